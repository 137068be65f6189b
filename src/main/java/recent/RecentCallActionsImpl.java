/*
 * Turns a recent call entry into UI. showRecentInfo launches RecentInfoActivity with the number,
 * any emails and an active-conference flag as intent extras. showContextMenu builds a
 * ContextMenuDialogFragment whose items depend on the entry and on the extension map, and the
 * passed ContextMenuUtil creates each item. The class holds no state, and every input comes in
 * through parameters. A private helper lets the checked ActiveConferenceException escape a method
 * that declares no throws clause.
 */
package recent;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.chat.contextmenu.ChatTitleViews;
import app.chat.contextmenu.ContextMenuDialogFragment;
import app.chat.contextmenu.ContextMenuUtil;

import app.util2.AppUtils;

import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.roomdb.RecentWithCount;
import com.zenvavan.glocomgo.ui.phone.recent.RecentInfoActivity;
import com.zenvavan.glocomgo6play.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Default implementation of recent call actions.
 */
public final class RecentCallActionsImpl implements RecentCallActions {

    @Override
    public void showRecentInfo(
        Context context,
        boolean isActiveConference,
        String remoteNumber,
        List<String> emails,
        Map<String, ? extends Conference> activeDynamicConference
    ) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(remoteNumber, "number");
        Intrinsics.checkNotNullParameter(emails, "emails");

        // show a "Recent Info"
        Intent infoPage = new Intent(context, RecentInfoActivity.class);
        infoPage.putExtra("EXTRA_RECENT_NUMBER", remoteNumber);
        // Emails are copied into an ArrayList because the string-list intent extra takes that
        // type. With an empty list, no EXTRA_EMAILS key is set at all.
        if (!emails.isEmpty()) {
            ArrayList<String> emailParcelableList = new ArrayList<>();
            emailParcelableList.addAll(emails);
            infoPage.putStringArrayListExtra("EXTRA_EMAILS", emailParcelableList);
        }
        if (isActiveConference) {
            // The conference map is required only when isActiveConference is true. In that case a
            // null map aborts before any activity starts, and the checked
            // ActiveConferenceException is thrown through sneakyThrow.
            if (activeDynamicConference == null) {
                throw sneakyThrow(new ActiveConferenceException(
                    "Trying to show conference, activeDynamicConference can't be null"
                ));
            }

            // The flag is added only when the number is a key of the map. If isActiveConference is
            // true but the map lacks the number, the page still opens, just without
            // EXTRA_ACTIVE_CONFERENCE.
            if (activeDynamicConference.containsKey(remoteNumber)) {
                infoPage.putExtra("EXTRA_ACTIVE_CONFERENCE", true);
            }
        }
        context.startActivity(infoPage);
    }


    @Override
    public void showContextMenu(
        Context context,
        Fragment fragment,
        RecentWithCount recentCall,
        boolean isActiveConference,
        ConcurrentHashMap<String, Extension> extensionsMap,
        ChatTitleViews contextMenuUtilTitle,
        ContextMenuUtil contextMenuUtilOption,
     int position,
        EditAndCallCallback editAndCallCallback
    ) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(recentCall, "recentCall");
        Intrinsics.checkNotNullParameter(extensionsMap, "extensionsMap");
        Intrinsics.checkNotNullParameter(contextMenuUtilTitle, "contextMenuUtilTitle");
        Intrinsics.checkNotNullParameter(contextMenuUtilOption, "contextMenuUtilOption");
        Intrinsics.checkNotNullParameter(editAndCallCallback, "editAndCallCallback");

        // Conference entries and entries that are not dialable get no menu at all, and the method
        // returns silently without building a dialog.
        if (recentCall.isConference() || !recentCall.isDialable()) {
            return;
        }

        ContextMenuDialogFragment dialog = new ContextMenuDialogFragment();
        dialog.setHeaderView(contextMenuUtilTitle.createRecentTitleView(context, recentCall));
        // The add-contact option rests on AppUtils.isCallable, a separate check from the
        // isDialable test above.
        if (AppUtils.isCallable(recentCall)) {
            dialog.addItem(
                contextMenuUtilOption.createAddContactOption(
                    fragment,
                    recentCall.getRemoteNumber(),
                    position
                )
            );
        }
        // Send message is offered only outside an active conference and only when the remote
        // number is a key of extensionsMap. For example, a number that is a key still gets no
        // message option if isActiveConference is true.
        if (!isActiveConference && extensionsMap.containsKey(recentCall.getRemoteNumber())) {
            dialog.addItem(
                contextMenuUtilOption.createSendMessageOption(context, recentCall.getRemoteNumber())
            );
        }
        // Once the early return is passed, the call and copy options are always added, after the
        // optional ones. The items are therefore added in the order add contact, send message,
        // call, copy.
        dialog.addItem(contextMenuUtilOption.createRecentCallOption(fragment, recentCall, editAndCallCallback));
        dialog.addItem(
            contextMenuUtilOption.createCopyOption(
                context,
                recentCall.getRemoteNumber(),
                context.getString(R.string.number_copied_to_clipboard)
            )
        );
        // The dialog is shown through the fragment's child fragment manager, so it belongs to that
        // fragment rather than to the activity.
        dialog.show(fragment.getChildFragmentManager(), "Recent Call Action");
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception is thrown
        // unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...), and the method never returns normally.
        throw (T) thrown;
    }
}
