package com.zenvavan.glocomgo.roomdb

// Names under which some callers import the classes of this package.

typealias GroupChatIconParticipantEntry = GroupChatIconParticipant

typealias VoicemailRecord = Voicemail

typealias Message2 = ChatMessage2
