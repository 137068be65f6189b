/*
 * Keeps an in-memory list of media files for the ViewModel's lifetime; remove drops only the first
 * equal entry.
 */
package app.media

import androidx.lifecycle.ViewModel

class MediaFileViewModel : ViewModel() {

    val mediaFiles = mutableListOf<MediaFile>()

    fun addMediaFile(mediaFile: MediaFile) {
        mediaFiles.add(mediaFile)
    }

    fun clearMediaFiles() {

        mediaFiles.clear()
    }

    fun removeMediaFile(mediaFile: MediaFile) {

        mediaFiles.remove(mediaFile)
    }

    companion object
}
