package app.favorites3

/**
 * Data object to hold favorite information
 *
 * @param type   The type of favorite
 * @param avatarUrl The URL of the favorite's avatar
 * @param name  The name of the favorite
 */
data class FavoriteViewModel(
    val type: FavoriteType,
    val avatarUrl: String?,
    val name: String,
    val extension: String? = null,
    val contactId: Long? = null
) {
    /**
     * EXTENSION entries carry the extension number; CONTACT entries carry the contactId instead.
     */
    enum class FavoriteType {
        EXTENSION,
        CONTACT
    }
}
