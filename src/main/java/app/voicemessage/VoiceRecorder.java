package app.voicemessage;

import android.content.Context;

import androidx.lifecycle.LiveData;

import java.io.File;
import java.io.IOException;

/**
 * The recorder exposes its state, amplitudes and duration as LiveData so observers get updates.
 */
public interface VoiceRecorder {
    /**
     * @return the current state of the recorder.
     */
    LiveData<RecordingStatus> getRecordingState();

    LiveData<Integer[]> getAmplitudes();

    LiveData<Integer> getDuration();

    /**
     * This declares IOException, so callers must handle a start that fails.
     */
    void startRecording(Context context, String outPath) throws IOException;

    void stopRecording();

    /**
     * @return Current state of recorder - recording or not.
     */
    boolean isRecording();

    File getOutputFile();

    void prepare(Context context);

    void setPaused(boolean paused);

    public enum RecordingStatus {
        RECORDING, STOPPED
    }
}
