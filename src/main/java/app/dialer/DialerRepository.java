/*
 * Declares the data and actions the dialer screen uses: feature flags, connection state, favorites
 * keyed by reference id, chat and presence streams, configured numbers, starting a call and
 * flushing analytics.
 */
package app.dialer;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;

import app.presence.ExtensionWithPresenceView;

import com.zenvavan.glocomgo.roomdb.Chat;

import data.favorite.Favorite;

import org.jetbrains.annotations.NotNull;

public interface DialerRepository {

    boolean isWebRtcEnabled();

    boolean isConferenceEnabled();

    boolean isPresenceEnabled();

    /**
     * True when a favorite with this reference id is stored; addFavorite and removeFavorite change
     * the answer.
     */
    boolean hasFavorite(@NotNull String referenceId);

    boolean isAppReady();

    void startCall(@NotNull String number, @NotNull Context baseContext, @NotNull FragmentManager supportFragmentManager);

    void removeFavorite(@NotNull String referenceId);

    /**
     * Returns LiveData, so callers observe changes to the extension and its presence instead of
     * reading them once.
     */
    @NotNull
    LiveData<ExtensionWithPresenceView> getExtensionWithPresence(@NotNull String extensionUid);

    @NotNull
    String getSmsNumber();

    /**
     * Whether the account may send SMS at all.
     */
    boolean isSmsEnabled();

    boolean isConnected();

    boolean isNetworkAvailable();

    void addFavorite(@NotNull Favorite favorite);

    boolean isCallbackAlways();

    @NotNull
    LiveData<Chat> getChatByUserId(@NotNull String userId);

    @NotNull
    String getCallMonitorNumber();

    @NotNull
    String getVoicemailTransferNumber();

    void flushAnalytics();
}
