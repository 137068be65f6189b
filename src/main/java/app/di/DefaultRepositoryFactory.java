package app.di;

import app.chat.support.ChatThumbnailBinder;

import iq.o_2;

/**
 * Has no state of its own, so the single INSTANCE can be shared. Each invoke() call returns a new
 * ChatThumbnailBinder.
 */
final class DefaultRepositoryFactory extends o_2<ChatThumbnailBinder> implements hq.a_2<ChatThumbnailBinder> {
    public static final DefaultRepositoryFactory INSTANCE = new DefaultRepositoryFactory();

    DefaultRepositoryFactory() {
        super(0);
    }

    @Override
    public final ChatThumbnailBinder invoke() {
        return new ChatThumbnailBinder();
    }
}
