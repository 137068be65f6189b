package recent;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.roomdb.RecentWithCount;

import app.chat.contextmenu.ChatTitleViews;
import app.chat.contextmenu.ContextMenuUtil;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Actions on recent entries: showing their details and their context menu.
 */
public interface RecentCallActions {
    /**
     * Show Recent Info detailed view
     *
     * @param context                 - context used to start the view
     * @param isActiveConference      - if a conference is shown or not
     * @param remoteNumber            - number of the recent entry
     * @param emails                  - emails of the recent entry
     * @param activeDynamicConference - active conferences by number
     */
    void showRecentInfo(
        Context context,
        boolean isActiveConference,
        String remoteNumber,
        List<String> emails,
        Map<String, ? extends Conference> activeDynamicConference
    );

    /**
     * Show context menu with actions for a recent entry.
     *
     * @param context                 - current context
     * @param fragment                - current fragment
     * @param recentCall              - current recent call entity to be handled
     * @param isActiveConference      - is the call conference is it active
     * @param extensionsMap           - PW extension list
     * @param contextMenuUtilTitle    - header
     * @param contextMenuUtilOption   - option item to manipulate with the context menu options
     * @param position                - position in list
     * @param editAndCallCallback     - callback for the edit and call option
     */
    void showContextMenu(
        Context context,
        Fragment fragment,
        RecentWithCount recentCall,
        boolean isActiveConference,
        ConcurrentHashMap<String, Extension> extensionsMap,
        ChatTitleViews contextMenuUtilTitle,
        ContextMenuUtil contextMenuUtilOption,
        int position,
        EditAndCallCallback editAndCallCallback
    );

    /**
     * RecentCallActionsImpl does not invoke this callback itself. It passes it to the recent call
     * option of the context menu.
     */
    interface EditAndCallCallback {
        /**
         * This callback is used in the context menu for the edit and call option
         *
         * @param remoteNumber - number to edit and call
         */
        void onEdit(String remoteNumber);
    }

    /**
     * Raised by showRecentInfo when isActiveConference is true but the conference map is null. It
     * is checked, yet that method declares nothing, so callers can only catch it as Exception.
     */
    final class ActiveConferenceException extends Exception {
        public ActiveConferenceException(String detailMessage) {
            super(detailMessage);
            // This runs after the superclass has stored the message, because super() must come
            // first.
            Intrinsics.checkNotNullParameter(detailMessage, "message");
        }
    }
}
