/*
 * Holds a message DAO and a profile, and builds one ChatsWidgetRepositoryImpl from them the first
 * time getRepository() is called. Later calls return that same instance, so the constructor only
 * stores its arguments and does no repository work.
 */
package app.chat.config;

import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.roomdb.MessageDao;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.functions.Function0;

public final class ChatsWidgetConfigurationContainer {

    private final MessageDao chatDao;

    private final Profile profile;

    private final Lazy repository;

    public ChatsWidgetConfigurationContainer(MessageDao messageDao, Profile profile) {
        Intrinsics.checkNotNullParameter(messageDao, "chatDao");
        Intrinsics.checkNotNullParameter(profile, "profile");
        chatDao = messageDao;
        this.profile = profile;
        final class RepositoryInitializer extends Lambda<ChatsWidgetRepositoryImpl>
                implements Function0<ChatsWidgetRepositoryImpl> {
            RepositoryInitializer() {
                super(0);
            }

            @Override
            public final ChatsWidgetRepositoryImpl invoke() {
                return new ChatsWidgetRepositoryImpl(chatDao, profile);
            }
        }
        // Kotlin's lazy() defaults to synchronized mode, so the initializer runs once even when
        // getRepository() is first called from several threads.
        repository = LazyKt.lazy(
                new RepositoryInitializer()
        );
    }

    /**
     * The cast holds because the initializer only returns ChatsWidgetRepositoryImpl.
     */
    public final ChatsWidgetRepository getRepository() {
        return (ChatsWidgetRepository) repository.getValue();
    }

}
