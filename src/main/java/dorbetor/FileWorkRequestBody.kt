package dorbetor

import androidx.work.Worker
import app.util2.Logger
import java.io.IOException
import java.io.InputStream
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okio.BufferedSink

/**
 * Class that writes requested content to [BufferedSink] and checks if worker has to be stopped.
 * It also converts requested content to ByteArray and writes to buffer [UNIT_SIZE].
 *
 * Overriding [writeTo] to have custom implementation on getting bytes, if compared to
 * extends RequestBody.create(MediaType.parse(contentType), file), because this check if
 * work is stopped.
 *
 * @param mWorker [Worker] that is calling server for data processing.
 * @param mInputStream [InputStream] of file that has to be sent.
 */

class FileWorkRequestBody(
    private val mWorker: Worker,
    private val mInputStream: InputStream
) : RequestBody() {

    companion object {
        private const val TAG = "FileWorkRequestBody"
        /**
         * This is 100 KiB, so 102400 bytes are read and written per chunk.
         */
        private const val UNIT_SIZE = 100 * 1024
    }

    private var call: retrofit2.Call<ResponseBody>? = null

    /**
     * contentLength is not overridden, so OkHttp sees the length as unknown (-1).
     */
    override fun contentType(): MediaType? = "multipart/form-data".toMediaTypeOrNull()

    /**
     * Used for reading file and writing to [BufferedSink] in byte arrays
     * by chunks with size of [UNIT_SIZE].
     *
     * @param sink [BufferedSink] sink where data are written.
     */
    override fun writeTo(sink: BufferedSink) {
        Logger.debug(TAG, "writeTo()")
        val buffer = ByteArray(UNIT_SIZE)
        var size: Int
        // The stop flag is checked before each read. After the worker stops, at most the chunk
        // already read is still written.
        try {
            while (!mWorker.isStopped) {
                size = mInputStream.read(buffer)
                if (size == -1) break
                Logger.debug(TAG, "writing:")
                sink.write(buffer, 0, size)
            }

            if (mWorker.isStopped) {
                Logger.debug(TAG, "stopped!")
                call?.cancel()
                throw IOException("Worker stopped before the upload was complete")
            }
        } finally {
            Logger.debug(TAG, "closeInputStream")
            // The stream is closed once writing ends or fails, so this body can be written only once.
            mInputStream.close()
        }
    }
}
