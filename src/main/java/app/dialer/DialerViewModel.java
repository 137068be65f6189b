/*
 * Exposes the dialer repository to the UI through a ViewModel, so it lasts across configuration
 * changes of the screen. Every method checks its non-null arguments and then forwards to the
 * repository unchanged. The class keeps no other state, caches nothing and does no threading, so
 * each call costs whatever the repository call costs. LiveData results are the repository's own
 * objects.
 */
package app.dialer;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.presence.ExtensionWithPresenceView;

import com.zenvavan.glocomgo.roomdb.Chat;

import data.favorite.Favorite;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DialerViewModel extends ViewModel {

    @NotNull
    private final DialerRepository repository;

    public DialerViewModel(@NotNull DialerRepository repository) {
        super();
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    public final void removeFavorite(@NotNull String referenceId) {
        Intrinsics.checkNotNullParameter(referenceId, "referenceId");
        // No thread switch happens here; the repository call runs on whatever thread calls this
        // method.
        this.repository.removeFavorite(referenceId);
    }

    @NotNull
    public final LiveData<Chat> getChatByUserId(@NotNull String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        // Returns the repository's LiveData as is, so observers get chat updates for that remote
        // id.
        return repository.getChatByUserId(userId);
    }

    @NotNull
    public final String getCallMonitorNumber() {
        return repository.getCallMonitorNumber();
    }

    @NotNull
    public final LiveData<ExtensionWithPresenceView> getExtensionWithPresence(@NotNull String extensionUid) {
        Intrinsics.checkNotNullParameter(extensionUid, "extensionUid");
        return repository.getExtensionWithPresence(extensionUid);
    }

    public final boolean isSmsEnabled() {
        return repository.isSmsEnabled();
    }

    @NotNull
    public final String getSmsNumber() {
        return repository.getSmsNumber();
    }

    @NotNull
    public final String getVoicemailTransferNumber() {
        return repository.getVoicemailTransferNumber();
    }

    public final void addFavorite(@NotNull Favorite favorite) {
        Intrinsics.checkNotNullParameter(favorite, "favorite");
        // Like removeFavorite, the insert runs synchronously on the calling thread as far as this
        // class is concerned.
        repository.addFavorite(favorite);
    }

    public final boolean isCallbackAlways() {
        return repository.isCallbackAlways();
    }

    public final boolean isConferenceEnabled() {
        return repository.isConferenceEnabled();
    }

    public final boolean isAppReady() {
        return repository.isAppReady();
    }

    public final boolean hasFavorite(@NotNull String referenceId) {
        Intrinsics.checkNotNullParameter(referenceId, "referenceId");
        // True while a favorite row exists for the id; add and remove change the result.
        return repository.hasFavorite(referenceId);
    }

    public final boolean isNetworkAvailable() {
        return repository.isNetworkAvailable();
    }

    public final boolean isConnected() {
        return repository.isConnected();
    }

    public final boolean isWebRtcEnabled() {
        return repository.isWebRtcEnabled();
    }

    public final boolean isPresenceEnabled() {
        return repository.isPresenceEnabled();
    }

    public final void flushAnalytics() {
        // Triggers the analytics callback's update through the repository.
        repository.flushAnalytics();
    }

    public final void startCall(@NotNull String number, @NotNull Context baseContext, @NotNull FragmentManager supportFragmentManager) {
        Intrinsics.checkNotNullParameter(number, "number");
        Intrinsics.checkNotNullParameter(baseContext, "baseContext");
        Intrinsics.checkNotNullParameter(supportFragmentManager, "supportFragmentManager");
        repository.startCall(number, baseContext, supportFragmentManager);
    }

}
