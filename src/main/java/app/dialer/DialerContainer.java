/*
 * Holds the dependencies the dialer screen needs and builds its repository from them on demand.
 * The constructor rejects null arguments and stores each one. The repository is not created then;
 * a lazy holder builds it on the first getRepository call and reads the stored values back through
 * this class's getters. Later calls return that same DialerRepositoryImpl, so every view model
 * made from one container shares one repository. The getters only expose the stored references.
 */
package app.dialer;

import android.content.SharedPreferences;

import app.callbacks.UiCallbacks;
import app.notify.ConnectionStatus;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.AppContainer;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.roomdb.ExtensionDao;
import com.zenvavan.glocomgo.roomdb.MessageDao;

import data.favorite.FavoriteDao;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DialerContainer {

    @NotNull
    private final ExtensionDao extensionDao;
    @NotNull
    private final Profile profile;
    @NotNull
    private final MessageDao chatDao;
    @NotNull
    private final ConnectionStatus connectionStatus;
    @NotNull
    private final SharedPreferences sharedPreferences;
    @NotNull
    private final App app;
    @NotNull
    private final FavoriteDao favoriteDao;
    /**
     * Passed on to the repository, whose flushAnalytics calls its onUpdate.
     */
    @NotNull
    private final UiCallbacks analytics;
    @NotNull
    private final AppContainer appContainer;

    /**
     * Kotlin lazy holder for the DialerRepositoryImpl. Its default mode locks around the first
     * build, so concurrent first calls still yield a single instance.
     */
    @NotNull
    private final Lazy repositoryLazy;

    /**
     * Every argument is required. The prefs argument is stored as sharedPreferences and handed to
     * the repository under that role.
     */
    public DialerContainer(@NotNull ExtensionDao extensionDao, @NotNull Profile profile, @NotNull MessageDao chatDao, @NotNull ConnectionStatus connectionStatus, @NotNull SharedPreferences prefs, @NotNull App app, @NotNull FavoriteDao favoriteDao, @NotNull UiCallbacks analytics, @NotNull AppContainer appContainer) {
        Intrinsics.checkNotNullParameter(extensionDao, "extensionDao");
        Intrinsics.checkNotNullParameter(profile, "profile");
        Intrinsics.checkNotNullParameter(chatDao, "chatDao");
        Intrinsics.checkNotNullParameter(connectionStatus, "connectionStatus");
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(favoriteDao, "favoriteDao");
        Intrinsics.checkNotNullParameter(analytics, "analytics");
        Intrinsics.checkNotNullParameter(appContainer, "appContainer");
        this.extensionDao = extensionDao;
        this.profile = profile;
        this.chatDao = chatDao;
        this.connectionStatus = connectionStatus;
        this.sharedPreferences = prefs;
        this.app = app;
        this.favoriteDao = favoriteDao;
        this.analytics = analytics;
        this.appContainer = appContainer;
        // The lambda runs once, on the first getValue. Because every field is final, the
        // repository receives exactly the references stored by this constructor.
        repositoryLazy = LazyKt.lazy(new Function0<DialerRepositoryImpl>() {
            @Override
            public final DialerRepositoryImpl invoke() {
                return new DialerRepositoryImpl(
                    DialerContainer.this.getExtensionDao(),
                    DialerContainer.this.getProfile(),
                    DialerContainer.this.getChatDao(),
                    DialerContainer.this.getConnectionStatus(),
                    DialerContainer.this.getSharedPreferences(),
                    DialerContainer.this.getApp(),
                    DialerContainer.this.getFavoriteDao(),
                    DialerContainer.this.getAnalytics(),
                    DialerContainer.this.getAppContainer());
            }
        });
    }

    @NotNull
    public final UiCallbacks getAnalytics() {
        return analytics;
    }

    @NotNull
    public final App getApp() {
        return app;
    }

    @NotNull
    public final AppContainer getAppContainer() {
        return appContainer;
    }

    @NotNull
    public final MessageDao getChatDao() {
        return chatDao;
    }

    @NotNull
    public final ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    @NotNull
    public final DialerRepository getRepository() {
        // The cast is needed because the lazy holder is untyped. The first call builds the
        // repository, and later calls return the cached one.
        return (DialerRepository) repositoryLazy.getValue();
    }

    @NotNull
    public final ExtensionDao getExtensionDao() {
        return extensionDao;
    }

    @NotNull
    public final FavoriteDao getFavoriteDao() {
        return favoriteDao;
    }

    @NotNull
    public final SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    @NotNull
    public final Profile getProfile() {
        return profile;
    }
}
