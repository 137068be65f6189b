/*
 * Declares how a waveform is loaded into a seek bar for a message id, how loading is cancelled by
 * that id, and how a chat message is bound.
 */
package app.voicemessage;

import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.masoudss.lib.WaveformSeekBar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

public interface VoiceWaveformController {
    void cancelLoading(UUID messageId);

    void loadWaveform(WeakReference<WaveformSeekBar> seekBar, File file, UUID messageId);

    void bindMessage(ChatMessage2 message);
}
