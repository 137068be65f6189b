package app.voicemessage

import android.content.Context
import app.util2.Logger
import com.zenvavan.glocomgo.roomdb.ChatMessage2
import com.zenvavan.glocomgo.roomdb.ChatMessageDao
import com.masoudss.lib.WaveformSeekBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import linc.com.amplituda.Amplituda
import java.io.File
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.Executor

/**
 *
 * Constructs voice message data instance.
 *
 * @param chatExecutor Use to provide background thread to room database
 *
 */
class WaveformLoader(
    context: Context,
    private val chatExecutor: Executor,
    private val chatMessageDao: ChatMessageDao,
) : VoiceWaveformController {
    private val scope = CoroutineScope(newSingleThreadContext("voice-message-utils"))
    private val amplituda = Amplituda(context)

    // Stores ids of view holder waveforms for cancelling their load if necessary
    private val viewHolderWaveforms = HashMap<UUID, WeakReference<WaveformSeekBar>>()
    /**
     * Default waveform: 100 bars of 1 with the last set to 10, like the recorder's placeholder.
     */
    private val samples: IntArray = IntArray(100) { 1 }.also { it[it.lastIndex] = 10 }

    /**
     * Cancels the loading of a specific view holder specified by [viewHolderId]
     */
    override fun cancelLoading(viewHolderId: UUID) {
        // Clearing the weak reference makes get() return null. A load still pending for this
        // holder then draws nothing.
        viewHolderWaveforms[viewHolderId]?.clear()
        viewHolderWaveforms.remove(viewHolderId)
    }

    /**
     * Generates a waveform onto a [waveformSeekBar] for a voice message. If [file] is null
     * uses a default waveform.
     *
     * @param waveformSeekBar - weak reference to the waveform that should be drawn on
     * @param file - audio file that we should generate waveform from. If null, default waveform is shown
     */
    override fun loadWaveform(
        waveformSeekBar: WeakReference<WaveformSeekBar>,
        file: File?,
        viewHolderId: UUID
    ) {
        // Only weak references are kept. Entries stay in the map until cancelLoading removes them.
        viewHolderWaveforms[viewHolderId] = waveformSeekBar
        this.scope.launch {
            try {
                if (file == null) {
                    // The view is only touched on the main thread.
                    launch(Dispatchers.Main) {
                        waveformSeekBar.get()?.setSampleFrom(samples)
                    }
                    return@launch
                }
                // Generating waveform with Amplituda
                val list = ArrayList<Int>()
                // get() blocks the single worker thread, so loads run one at a time in the order
                // they were submitted.
                list.addAll(amplituda.processAudio(file).get().amplitudesAsList())
                // A final sample of 10 is appended, matching the peak of the default waveform.
                list.add(10)
                val sampleValues = list.toIntArray()
                launch(Dispatchers.Main) {
                    waveformSeekBar.get()?.setSampleFrom(sampleValues)
                }
            } catch (e: NullPointerException) {
                // A NullPointerException is logged as a cancelled load, not rethrown.
                Logger.log("VoiceMessageUtils", "Voice wave generation canceled")
            }
            // amplituda.processAudio() may throw this exception
            catch (e: UnsupportedOperationException) {
                e.printStackTrace()
                Logger.log("VoiceMessageUtils", "Unsupported operation exception")
            }
        }
    }


    override fun bindMessage(chatMessage: ChatMessage2) {
        // The message's voice file is gone: the message stays and only its local path is
        // forgotten, by uid on chatExecutor, off the caller's thread.
        chatExecutor.execute {
            chatMessageDao.updateLocalFilePath(chatMessage.uid, null)
        }
    }
}
