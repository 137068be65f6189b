/*
 * A zero-argument factory for the voice recorder in CoreDependencies; each invoke returns a new
 * VoiceMessageRecorder, and the holding Lazy keeps only the first one.
 */
package app.di;

import app.voicemessage.VoiceMessageRecorder;

import kotlin.jvm.internal.Lambda;

final class DefaultStoreFactory extends Lambda<VoiceMessageRecorder> implements kotlin.jvm.functions.Function0<VoiceMessageRecorder> {
    public static final DefaultStoreFactory INSTANCE = new DefaultStoreFactory();

    DefaultStoreFactory() {
        super(0);
    }

    @Override
    public final VoiceMessageRecorder invoke() {
        return new VoiceMessageRecorder();
    }
}
