/*
 * A zero-argument function that CoreDependencies uses for its thumbnail binder; each invoke
 * creates a new ChatThumbnailBinder, and caching is left to the Lazy that calls it.
 */
package app.di;

import app.chat.support.ChatThumbnailBinder;

import kotlin.jvm.internal.Lambda;

final class DefaultRepositoryFactory extends Lambda<ChatThumbnailBinder> implements kotlin.jvm.functions.Function0<ChatThumbnailBinder> {
    public static final DefaultRepositoryFactory INSTANCE = new DefaultRepositoryFactory();

    DefaultRepositoryFactory() {
        super(0);
    }

    @Override
    public final ChatThumbnailBinder invoke() {
        return new ChatThumbnailBinder();
    }
}
