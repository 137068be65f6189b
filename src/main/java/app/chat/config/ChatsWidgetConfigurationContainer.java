package app.chat.config;

import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.roomdb.MessageDao;

import iq.Intrinsics;
import iq.Lambda;

import vp.Lazy;
import vp.i_2;

import hq.Function0;

/**
 * Holds the dao and profile that build the widget repository.
 */
public final class ChatsWidgetConfigurationContainer {

    private final MessageDao chatDao;

    private final Profile profile;

    private final Lazy repository;

    public ChatsWidgetConfigurationContainer(MessageDao messageDao, Profile profile) {
        Intrinsics.g(messageDao, "chatDao");
        Intrinsics.g(profile, "profile");
        chatDao = messageDao;
        this.profile = profile;
        // Captures the constructor's dao and profile, so the repository always uses the same ones
        // as this container.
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
        repository = i_2.a(
                new RepositoryInitializer()
        );
    }

    public final ChatsWidgetRepository getRepository() {
        // Returns the Lazy's value through the ChatsWidgetRepository interface.
        return (ChatsWidgetRepository) repository.getValue();
    }

}
