/*
 * Turns a stored voice message into playable track data: a TrackInfo is built from the constructor
 * values, then mapped to an ExoPlayer MediaItem whose media id, URI, title and artist come from
 * it.
 */
package app.voice

import android.content.Context
import android.net.Uri
import com.zenvavan.glocomgo6play.R
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata

data class VoiceMessageAudioTrack(
        private val context: Context,
        val voiceMessageId: String,
        private val voiceMessageAuthorName: String,
        private val avatarUrl: String?,
        private val voiceMessagePath: String,
) {

    companion object

    /**
     * The title is always the localized voice message string, and the extension is fixed at m4a
     * whatever the path actually holds.
     */
    fun buildTrackInfo() = TrackInfo(
            id = voiceMessageId,
            name = context.getString(R.string.voice_message),
            artistName = voiceMessageAuthorName,
            path = voiceMessagePath,
            extension = "m4a",
            null,
            avatarUrl = avatarUrl,
    )

    fun toMediaItem(): MediaItem {
        // Going through buildTrackInfo keeps the MediaItem's id, URI, title and artist identical
        // to the TrackInfo built for the same message.
        val track = buildTrackInfo()
        val mediaMetadata = MediaMetadata.Builder()
                .setTitle(track.name)
                .setArtist(track.artistName)
                .build()
        return MediaItem.Builder()
                .setMediaId(track.id)
                .setUri(Uri.parse(track.path))
                .setMediaMetadata(mediaMetadata)
                .build()
    }
}
