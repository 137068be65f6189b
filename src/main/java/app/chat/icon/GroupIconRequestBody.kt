/*
 * Streams an InputStream as an octet-stream upload body and stops early when the owning worker is
 * stopped. The Retrofit call set through setCall is then cancelled. The stream is closed after
 * every write attempt, so one instance can be written only once.
 */
package app.chat.icon

import androidx.work.CoroutineWorker
import app.util2.Logger
import com.zenvavan.glocomgo.api.FileUploadResponse
import java.io.IOException
import java.io.InputStream
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import retrofit2.Call

class GroupIconRequestBody(private val worker: CoroutineWorker, private val inputStream: InputStream): RequestBody()
{
    private var call: Call<FileUploadResponse>? = null

    // we use call to cancel
    fun setCall(call: Call<FileUploadResponse>?)
    {
        this. call = call
    }

    override fun contentType(): MediaType?
    {
        return "application/octet-stream". toMediaTypeOrNull()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink)
    {
        // Copies in 100 KB chunks, checking the worker's stop flag before each read.
        val buf = ByteArray(102400)

        try
        {
            while(!worker. isStopped)
            {
                val read = inputStream. read(buf)

                if(read == -1) break
                sink. write(buf, 0, read)
            }

            // Reaching here while stopped means the loop ended early; setCall must have run before
            // the write, or nothing is cancelled.
            if(worker. isStopped) call?. cancel()
        }
        finally
        {
            Logger. log("GroupIconWorkRequestBod", "closeInputStream")

            inputStream. close()
        }
    }
}
