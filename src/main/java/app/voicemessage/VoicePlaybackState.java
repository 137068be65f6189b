/*
 * Carries the playback snapshot of one voice message: a track, a duration fixed at construction,
 * and a progress, elapsed time and status that setters update in place. Equality and hashing cover
 * all five fields, so two states are equal only when every value matches.
 */
package app.voicemessage;

import app.voice.VoiceMessageAudioTrack;

import kotlin.jvm.internal.Intrinsics;

public final class VoicePlaybackState {

    /**
     * May be null: the constructor does not check it, and equals and hashCode handle a null track
     * explicitly.
     */
    private final VoiceMessageAudioTrack track;
    private float progress;
    private final float duration;
    private float timeProgress;
    private PlaybackStatus state;

    public VoicePlaybackState(VoiceMessageAudioTrack track, float progress, float duration, float timeProgress, PlaybackStatus state) {
        // Only the status is checked for null; hashCode calls state.hashCode directly and depends
        // on it.
        Intrinsics.checkNotNullParameter(state, "state");
        this.track = track;
        this.progress = progress;
        this.duration = duration;
        this.timeProgress = timeProgress;
        this.state = state;
    }

    public final VoiceMessageAudioTrack getTrack() {
        return track;
    }

    public final float getProgress() {
        return progress;
    }

    public final float getTimeProgress() {
        return timeProgress;
    }

    public final PlaybackStatus getState() {
        return state;
    }

    public final void setProgress(float progress) {
        this.progress = progress;
    }

    public final void setState(PlaybackStatus playbackStatus) {
        Intrinsics.checkNotNullParameter(playbackStatus, "<set-?>");
        this.state = playbackStatus;
    }

    public final void setTimeProgress(float timeProgress) {
        this.timeProgress = timeProgress;
    }

    public enum PlaybackStatus {
        PLAYING, PAUSED, STOPPED
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof VoicePlaybackState)) return false;

        VoicePlaybackState that = (VoicePlaybackState) other;

        if (!Intrinsics.areEqual(track, that.track)) return false;
        // Float.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0, matching the
        // bit-based Float.hashCode used below.
        if (Float.compare(progress, that.progress) != 0) return false;
        if (Float.compare(duration, that.duration) != 0) return false;
        if (Float.compare(timeProgress, that.timeProgress) != 0) return false;
        return state == that.state;
    }

    @Override
    public int hashCode() {
        // Mutable fields feed the hash, so the value changes after setProgress, setTimeProgress or
        // setState; a state should not be mutated while it is a key in a hash-based collection.
        int result = track == null ? 0 : track.hashCode();
        result = 31 * result + Float.hashCode(progress);
        result = 31 * result + Float.hashCode(duration);
        result = 31 * result + Float.hashCode(timeProgress);
        result = 31 * result + state.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "VoiceMessagePlaybackState(voiceMessageAudioTrack=" + track + ", progress=" + progress +
                ", duration=" + duration + ", timeProgress=" + timeProgress +
                ", state=" + state + ")";
    }
}
