package message

/**
 * A row of participant_extension_view: a chat participant with the name, number, avatar and
 * archived flag of its extension (null where the user has no extension).
 */
data class MessageEntity(
    val id: Long?,
    val chatId: Long?,
    val sessionId: String?,
    val userId: String?,
    val eName: String?,
    val eExtension: String?,
    val eAvatar: String?,
    val eArchived: Boolean
)
