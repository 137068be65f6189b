package app.chat.model

/**
 * Chat feature permissions, read from the profile's feature flags: bit n of the flags is the
 * feature with code (id) n, as the server's feature events set them. The default flags
 * (Long.MAX_VALUE) allow every feature.
 */
object PermissionChecker {

    /**
     * True when the feature with this id is enabled in flags. Ids outside 0..62 are never enabled.
     */
    @JvmStatic
    fun check(featureId: Int, flags: Long): Boolean =
        featureId in 0..62 && flags and (1L shl featureId) != 0L

    @JvmStatic
    fun isAllowed(type: MessageType, flags: Long): Boolean = check(type.code, flags)

    @JvmStatic
    fun isGranted(type: MessageType, flags: Long): Boolean = check(type.code, flags)

    @JvmStatic
    fun getPermission(type: MessageType, flags: Long): Boolean = check(type.code, flags)
}
