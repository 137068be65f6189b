/*
 * Gives each chat message and session event kind a fixed numeric code from 1 to 25, and maps codes
 * back to kinds.
 */
package app.chat.model

enum class MessageType(val code: Int) {
    FILE_MESSAGE(1),
    TEXT_MESSAGE(2),
    VOICE_MESSAGE(3),
    REPLY(4),
    CREATE_GROUP(5),
    ADD_PARTICIPANTS_TO_GROUP(6),
    LEAVE_GROUP(7),
    REMOVE_FROM_GROUP(8),
    TYPING(9),
    MUTE_GROUP(10),
    PIN_SESSION(11),
    REORDER_PINNED_SESSIONS(12),
    MARK_SESSION_UNREAD(13),
    PIN_MESSAGE(14),
    RENAME_GROUP(15),
    ASSIGN_ADMIN(16),
    DELETE_SESSIONS(17),
    DELETE_MESSAGES(18),
    MESSAGE_INFO(19),
    MENTION(20),
    SHARED_GROUPS(21),
    REACTIONS(22),
    UPDATE_GROUP_ICON(23),
    TRANSFORM_GROUP(24),
    THREADS(25);

    companion object {
        /**
         * Each code is listed by hand, so a new constant also needs a branch here, or its code
         * returns null. Example: 23 gives UPDATE_GROUP_ICON, while 0 or 26 give null.
         */
        fun fromCode(code: Int): MessageType? {
            return when (code) {
                1 -> FILE_MESSAGE
                2 -> TEXT_MESSAGE
                3 -> VOICE_MESSAGE
                4 -> REPLY
                5 -> CREATE_GROUP
                6 -> ADD_PARTICIPANTS_TO_GROUP
                7 -> LEAVE_GROUP
                8 -> REMOVE_FROM_GROUP
                9 -> TYPING
                10 -> MUTE_GROUP
                11 -> PIN_SESSION
                12 -> REORDER_PINNED_SESSIONS
                13 -> MARK_SESSION_UNREAD
                14 -> PIN_MESSAGE
                15 -> RENAME_GROUP
                16 -> ASSIGN_ADMIN
                17 -> DELETE_SESSIONS
                18 -> DELETE_MESSAGES
                19 -> MESSAGE_INFO
                20 -> MENTION
                21 -> SHARED_GROUPS
                22 -> REACTIONS
                23 -> UPDATE_GROUP_ICON
                24 -> TRANSFORM_GROUP
                25 -> THREADS
                else -> null
            }
        }
    }
}
