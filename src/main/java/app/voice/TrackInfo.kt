package app.voice

/**
 * What a player needs of an audio track: its id, title, artist, file path and extension, its
 * length in milliseconds when known, and the artist's avatar.
 */
data class TrackInfo(
    val id: String,
    val name: String,
    val artistName: String,
    val path: String,
    val extension: String,
    val duration: Long?,
    val avatarUrl: String?,
)
