// Stand-in for audiowave-progressbar (com.github.alxrm:audiowave-progressbar, served by no registry): what an AudioWaveView reports while its progress changes.
package rm.com.audiowave;

public interface OnProgressListener {

    /** The user touched the wave; progress in percent. */
    void onStartTracking(float progress);

    /** The user let go of the wave; progress in percent. */
    void onStopTracking(float progress);

    /** Progress (percent) changed, by the user's touch or by code. */
    void onProgressChanged(float progress, boolean byUser);
}
