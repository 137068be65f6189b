/*
 * Implements the dialer repository by reading from injected sources and keeps no state beyond
 * those references. Feature flags and numbers come from the Profile, link state from
 * ConnectionStatus, the callback setting from SharedPreferences, and favorites and chats from the
 * DAOs. Calls are placed through the AppContainer's call initiator. Methods with non-null return
 * types check the source's value and fail at once if it is null rather than passing null on.
 */
package app.dialer;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;

import app.callbacks.UiCallbacks;
import app.notify.ConnectionStatus;
import app.presence.ExtensionWithPresenceView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.AppContainer;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.roomdb.Chat;
import com.zenvavan.glocomgo.roomdb.ExtensionDao;
import com.zenvavan.glocomgo.roomdb.MessageDao;

import data.favorite.Favorite;
import data.favorite.FavoriteDao;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DialerRepositoryImpl implements DialerRepository {

    private final ExtensionDao extensionDao;
    private final Profile profile;
    private final MessageDao chatDao;
    private final ConnectionStatus connectionStatus;
    private final SharedPreferences sharedPreferences;
    private final App app;
    private final FavoriteDao favoriteDao;
    private final UiCallbacks analytics;
    private final AppContainer appContainer;

    /**
     * Takes the same arguments in the same order that DialerContainer passes in its lazy builder,
     * and each one is required.
     */
    public DialerRepositoryImpl(@NotNull ExtensionDao extensionDao, @NotNull Profile profile, @NotNull MessageDao chatDao, @NotNull ConnectionStatus connectionStatus, @NotNull SharedPreferences prefs, @NotNull App app, @NotNull FavoriteDao favoriteDao, @NotNull UiCallbacks analytics, @NotNull AppContainer appContainer) {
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
    }

    @Override
    public boolean isWebRtcEnabled() {
        // Answers from the profile's SMS-permissions flag, which callers see as the WebRTC
        // setting.
        return profile.isSmsPermissionsEnabled();
    }

    @Override
    public boolean isConferenceEnabled() {
        // Returns the profile's chat-disabled flag as the conference setting.
        return profile.isChatDisabled();
    }

    @Override
    public boolean isPresenceEnabled() {
        // Presence is reported from whether the profile has the SMS sync service.
        return profile.isSmsSyncServicePresent();
    }

    @Override
    public boolean hasFavorite(@NotNull String referenceId) {
        Intrinsics.checkNotNullParameter(referenceId, "referenceId");
        // Any stored row for the id counts; a null from the DAO means none.
        return favoriteDao.findByReferenceId(referenceId) != null;
    }

    @Override
    public boolean isAppReady() {
        // Readiness is taken from the App object's network check alone.
        return app.isNetworkAvailable();
    }

    @Override
    public void startCall(@NotNull String number, @NotNull Context baseContext, @NotNull FragmentManager supportFragmentManager) {
        Intrinsics.checkNotNullParameter(number, "number");
        Intrinsics.checkNotNullParameter(baseContext, "baseContext");
        Intrinsics.checkNotNullParameter(supportFragmentManager, "supportFragmentManager");
        // Placing the call is delegated to the call initiator, with the number and context passed
        // as given.
        appContainer.getCallInitiator().placeCall(number, baseContext);
    }

    @Override
    public void removeFavorite(@NotNull String referenceId) {
        Intrinsics.checkNotNullParameter(referenceId, "referenceId");
        favoriteDao.deleteByReferenceId(referenceId);
    }

    @NotNull
    @Override
    public LiveData<ExtensionWithPresenceView> getExtensionWithPresence(@NotNull String extensionUid) {
        Intrinsics.checkNotNullParameter(extensionUid, "extensionUid");
        // Returns the DAO's LiveData directly, so the caller observes the DAO's updates.
        LiveData<ExtensionWithPresenceView> liveData = extensionDao.getExtensionWithPresence(extensionUid);
        // Fails here if the DAO returns null, which keeps the non-null contract of the interface.
        Intrinsics.checkNotNullExpressionValue(liveData, "extensionDao.getExtensio\u2026ithPresence(extensionUid)");
        return liveData;
    }

    @Override
    public boolean isSmsEnabled() {
        return profile.isSmsEnabled();
    }

    @NotNull
    @Override
    public String getSmsNumber() {
        String smsNumber = profile.getSmsNumber();
        Intrinsics.checkNotNullExpressionValue(smsNumber, "profile.smsNumber");
        return smsNumber;
    }

    @Override
    public boolean isConnected() {
        // Connected means the SIP link is up, which is separate from the link that
        // isNetworkAvailable reports.
        return connectionStatus.isSipConnected();
    }

    @Override
    public boolean isNetworkAvailable() {
        // Reports isPwConnected from the connection status, not the App network check that
        // isAppReady uses.
        return connectionStatus.isPwConnected();
    }

    @Override
    public void addFavorite(@NotNull Favorite favorite) {
        Intrinsics.checkNotNullParameter(favorite, "favorite");
        favoriteDao.insert(favorite);
    }

    @Override
    public boolean isCallbackAlways() {
        // Reads the useCallbackAlways preference and defaults to false when it was never stored.
        return sharedPreferences.getBoolean("useCallbackAlways", false);
    }

    @NotNull
    @Override
    public LiveData<Chat> getChatByUserId(@NotNull String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        // Chats are looked up by remote id, so userId must be the remote party's id.
        LiveData<Chat> liveData = chatDao.findLiveByRemote(userId);
        Intrinsics.checkNotNullExpressionValue(liveData, "chatDao.findLiveByRemote(userId)");
        return liveData;
    }

    @NotNull
    @Override
    public String getCallMonitorNumber() {
        String callMonitorNumber = profile.getCallMonitorNumber();
        Intrinsics.checkNotNullExpressionValue(callMonitorNumber, "profile.callMonitorNumber");
        return callMonitorNumber;
    }

    @NotNull
    @Override
    public String getVoicemailTransferNumber() {
        String voicemailTransferNumber = profile.getVoicemailTransferNumber();
        Intrinsics.checkNotNullExpressionValue(voicemailTransferNumber, "profile.voicemailTransferNumber");
        return voicemailTransferNumber;
    }

    @Override
    public void flushAnalytics() {
        // Flushing means calling onUpdate on the UiCallbacks given at construction.
        analytics.onUpdate();
    }
}
