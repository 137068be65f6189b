package app.voicemessage

import android.content.Context
import android.media.MediaRecorder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import linc.com.amplituda.Amplituda
import java.io.File
import java.io.IOException

/**
 * A util class for voice message recording.
 */
class VoiceMessageRecorder : VoiceRecorder {

    // Media recorder
    private var recorder: MediaRecorder? = null

    // Voice message file path on device internal storage
    private var audioFilePath: String? = null

    // Live data for tracking the duration of recording in seconds
    private val elapsedSeconds = MutableLiveData(0)
    private val elapsedSecondsLive: LiveData<Int> = elapsedSeconds

    // LiveData object with current recorder state
    private val mutableState =
        MutableLiveData(VoiceRecorder.RecordingStatus.STOPPED)
    private val state: LiveData<VoiceRecorder.RecordingStatus> = mutableState

    // Live-data of the amplitudes for the audio-waves
    private val mutableAmplitudes = MutableLiveData(Array(100) { 1 })

    override fun getAmplitudes(): LiveData<Array<Int>> = mutableAmplitudes

    // Coroutine scope for recorder functions
    private val scope = CoroutineScope(newSingleThreadContext("VoiceMessageRecorderUtils"))

    /**
     * Starts recording audio on the [context]
     */
    @Throws(IOException::class, IllegalStateException::class)
    override fun startRecording(context: Context, fileName: String) {
        // MediaRecorder needs this order: source, then format, then encoder and output file, then
        // prepare, then start. Any other order throws IllegalStateException.
        recorder = MediaRecorder().apply {
            try {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setAudioChannels(1)
                // Mono AAC at 44100 Hz and 96000 bps, written to an MPEG-4 file.
                setAudioSamplingRate(44100)
                setAudioEncodingBitRate(96000)
                audioFilePath = resolveFilePath(context, fileName)
                setOutputFile(audioFilePath)
                prepare()
                start()
            } catch (e: Exception) {
                release()
                throw e
            }
        }

        // Generating the waves based on the current recording
        val wave = Array(100) { 1 }
        // Placeholder wave until prepare replaces it: 99 bars of 1 and a final bar of 10.
        wave[wave.size - 1] = 10
        mutableAmplitudes.postValue(wave)

        // Starting recording timer
        startRecordingTimer(context)

        // Updating the recording state
        mutableState.postValue(VoiceRecorder.RecordingStatus.RECORDING)
    }

    /**
     * Stops recording audio
     */
    @Synchronized
    override fun stopRecording() {
        recorder?.apply {
            try {
                stop()
            } finally {
                release()
                recorder = null
            }
        }
        recorder = null

        // Updating the recording state
        mutableState.postValue(VoiceRecorder.RecordingStatus.STOPPED)
    }

    override fun prepare(context: Context) {
        scope.launch {
            val amplituda = Amplituda(context)
            if (!audioFilePath.isNullOrEmpty()) {
                amplituda.processAudio(audioFilePath).get({ data ->
                    if (data.amplitudesAsList().size > 1) {
                        // Only a result with more than one amplitude replaces the wave. Its last
                        // entry is forced to 1.
                        mutableAmplitudes.postValue(
                            data.amplitudesAsList().also { it[it.lastIndex] = 1 }.toTypedArray()
                        )
                    }
                }, { it.printStackTrace() })
            }
        }
    }

    override fun getOutputFile(): File? {
        if (audioFilePath == null) {
            return null
        }
        return File(audioFilePath!!)
    }

    /**
     *  @return true if currently recording
     */
    override fun isRecording(): Boolean {
        // Recording is judged only by whether the recorder exists. stopRecording is the only place
        // that sets it back to null.
        return recorder != null
    }

    override fun getRecordingState() = state

    /**
     * @param paused true to delete the last recorded file, false to only forget its path
     */
    override fun setPaused(paused: Boolean) {
        // With false the file stays on disk and only its path is dropped.
        if (!paused) {
            audioFilePath = null
            return
        }

        // Delete the last recorded file
        scope.launch {
            // This runs on the single-thread scope, so it is queued behind earlier work launched
            // there, such as prepare.
            audioFilePath.let {
                if (!it.isNullOrEmpty()) {
                    File(it).delete()
                    audioFilePath = null
                }
            }
        }
    }

    /**
     * Returns the current recording duration
     */
    override fun getDuration() = elapsedSecondsLive

    /**
     * @return the recording file path
     */
    private fun resolveFilePath(context: Context, fileName: String): String {
        return buildFilePath(context, fileName)
    }

    private fun buildFilePath(context: Context, fileName: String): String {
        val messagesDirPath =
            context.getDir("voice-messages", Context.MODE_PRIVATE).absolutePath
        // The name gets ".m4a" appended, so "abc" becomes abc.m4a. getDir creates the private
        // directory if it does not exist.
        val path = File("$messagesDirPath/$fileName.m4a")
        return path.absolutePath
    }

    /**
     * Starts recording timer to measure the duration of the recording.
     * The recording is stopped once it reaches 119 seconds.
     */
    private fun startRecordingTimer(context: Context) {
        scope.launch {
            var seconds = 0
            elapsedSeconds.postValue(0)
            if (recorder == null) return@launch

            while (true) {
                if (seconds == 119) return@launch

                // One tick per second. After 119 ticks the recording is stopped, which caps it
                // just under two minutes.
                delay(1_000)
                seconds++
                elapsedSeconds.postValue(seconds)

                if (seconds == 119) {
                    // stopRecording runs here on the timer's thread, not on the caller's.
                    stopRecording()
                }

                // The loop ends once the recorder is null, whether this timer or another caller
                // stopped it.
                if (recorder == null) return@launch
            }
        }
    }

    companion object
}
