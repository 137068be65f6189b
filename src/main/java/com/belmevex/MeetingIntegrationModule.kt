package com.belmevex

import logging.Logger
import com.zenvavan.glocomgo.App
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import events.EventDispatcher
import meetingevents.AddParticipantEvent
import meetingevents.AddParticipantItem
import meetingevents.AssignItem
import meetingevents.ChatInfoItem
import meetingevents.ConfirmDialog
import meetingevents.DevOptionsViewModel
import meetingevents.MuteChangedEvent
import meetingevents.MuteParticipantEvent
import meetingevents.RemoveFromAudioEvent
import meetingevents.TextUtilsKt

/**
 * Bridge between the React Native layer and native code. Every method except
 * returnFromEndedMeeting only logs and posts one event to the default EventDispatcher, so any real
 * work happens in that event's subscribers.
 */
class MeetingIntegrationModule(context: ReactApplicationContext, val app: App): ReactContextBaseJavaModule(context) {


    companion object {

        const val TAG = "MeetingIntegrationModule"
    }

    /**
     * React Native looks this module up from JavaScript by this name, so changing TAG breaks the
     * JS callers.
     */
    override fun getName(): String {
        return TAG
    }

    @ReactMethod
    fun addParticipantToMeeting(meetingId: String) {
        Logger.log(TAG, "Add participants $meetingId")
        EventDispatcher.getDefault().post(AddParticipantEvent(meetingId))
    }

    @ReactMethod
    fun assignCoOrganizer(meetingId: String, participantId: String, assign: Boolean) {
        Logger.log(TAG, "Assing CoOrganizer $meetingId, participantId: $participantId, assign: $assign")
        EventDispatcher.getDefault().post(DevOptionsViewModel(meetingId, participantId, assign))
    }

    @ReactMethod
    fun muteAll(meetingId: String, userId: String) {
        Logger.log(TAG, "Mute all participatns in the meeting $meetingId, exclude user $userId")
        EventDispatcher.getDefault().post(ConfirmDialog(meetingId, userId))
    }

    @ReactMethod
    fun muteChanged(muted: Boolean) {
        Logger.log(TAG, "Mute changed. Muted: $muted")
        EventDispatcher.getDefault().post(MuteChangedEvent(muted))
    }

    @ReactMethod
    fun muteParticipant(meetingId: String, participantId: String) {
        Logger.log(TAG, "Mute participant in the meeting $meetingId, userID: $participantId")
        EventDispatcher.getDefault().post(MuteParticipantEvent(meetingId, participantId))
    }

    @ReactMethod
    fun removeFromAudio(meetingId: String, participantId: String) {
        Logger.log(TAG, "Remove from audio $meetingId, participantId $participantId")
        EventDispatcher.getDefault().post(RemoveFromAudioEvent(meetingId, participantId))
    }

    @ReactMethod
    fun removeFromMeeting(meetingId: String, participantId: String) {
        Logger.log(TAG, "Remove from meeting $meetingId, participantId: $participantId")
        EventDispatcher.getDefault().post(ChatInfoItem(meetingId, participantId))
    }

    @ReactMethod
    fun returnFromEndedMeeting(meetingId: String) {
        Logger.log(TAG, "Return from meeting $meetingId")
        // Unlike the other methods, this acts on App directly instead of posting an event.
        // meetingId is only logged.
        app.finishMainActivity()
    }

    @ReactMethod
    fun returnFromGuestLogin() {
        Logger.log(TAG, "Return from guest login")
        EventDispatcher.getDefault().post(AddParticipantItem())
    }

    @ReactMethod
    fun switchMeetingPrivacy(meetingId: String, isPublic: Boolean) {
        Logger.log(TAG, "Switch meetingPrivacy $meetingId, isPublic $isPublic")
        EventDispatcher.getDefault().post(AssignItem(meetingId, isPublic))
    }

    @ReactMethod
    fun videoChanged(videoOff: Boolean) {
        Logger.log(TAG, "Video changed. Video off: $videoOff")
        EventDispatcher.getDefault().post(TextUtilsKt(videoOff))
    }
}
