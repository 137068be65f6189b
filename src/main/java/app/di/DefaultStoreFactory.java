package app.di;

import app.voicemessage.VoiceMessageRecorder;

import iq.o_2;

/**
 * Has no state of its own, so the single INSTANCE can be shared. Each invoke() call returns a new
 * VoiceMessageRecorder.
 */
final class DefaultStoreFactory extends o_2<VoiceMessageRecorder> implements hq.a_2<VoiceMessageRecorder> {
    public static final DefaultStoreFactory INSTANCE = new DefaultStoreFactory();

    DefaultStoreFactory() {
        super(0);
    }

    @Override
    public final VoiceMessageRecorder invoke() {
        return new VoiceMessageRecorder();
    }
}
