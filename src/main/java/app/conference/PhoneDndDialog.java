/*
 * Warns that a called extension is in do-not-disturb and offers three ways on: call it anyway,
 * reach its voicemail, or cancel. showDndAlert builds the dialog and shows it at once. The static
 * helpers are the button handlers; each dismisses the dialog first, and the two call choices then
 * hand the same extension to the matching callback.
 */
package app.conference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo6play.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PhoneDndDialog
{
    /**
     * Dismissing before the callback runs means the dialog is already closed if the callback opens
     * another screen or throws.
     */
    private static final void onCallAnyway(final Function1 onCallClick, final Extension extension, final DialogInterface dialogInterface, final int which) {
        Intrinsics.checkNotNullParameter(onCallClick, "$onCallClick");
        Intrinsics.checkNotNullParameter(extension, "$extension");
        dialogInterface.dismiss();
        onCallClick.invoke(extension);
    }

    private static final void onCallVoicemail(final Function1 onVoicemailClick, final Extension extension, final DialogInterface dialogInterface, final int which) {
        Intrinsics.checkNotNullParameter(onVoicemailClick, "$onVoicemailClick");
        Intrinsics.checkNotNullParameter(extension, "$extension");
        dialogInterface.dismiss();
        onVoicemailClick.invoke(extension);
    }

    /**
     * Cancel only closes the dialog; neither callback runs.
     */
    private static final void onCancel(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
    }

    /**
     * Closing the dialog by back press or an outside touch, which AlertDialog allows by default,
     * also runs neither callback.
     */
    public void showDndAlert(final Context context, final Extension extension, final Function1<? super Extension, Unit> onCallClick, final Function1<? super Extension, Unit> onVoicemailClick) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(extension, "extension");
        Intrinsics.checkNotNullParameter(onCallClick, "onCallClick");
        Intrinsics.checkNotNullParameter(onVoicemailClick, "onVoicemailClick");
        // The extension's name fills the message's format argument.
        final String message = context.getString(R.string.phone_dnd_alert_message, new Object[] { extension.getName() });
        Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.stri\u2026_message, extension.name)");
        // Button roles: negative is call anyway (onCallClick), neutral is voicemail (onVoicemailClick),
        // positive is cancel. Swapping the two function arguments swaps what those buttons do.
        new AlertDialog.Builder(context, R.style.AlertDialog).setTitle(R.string.phone_dnd).setMessage(message).setNegativeButton(R.string.call_now_anyway, (dialogInterface, which) -> onCallAnyway(onCallClick, extension, dialogInterface, which)).setNeutralButton(R.string.call_voicemail, (dialogInterface, which) -> onCallVoicemail(onVoicemailClick, extension, dialogInterface, which)).setPositiveButton(R.string.cancel, (dialogInterface, which) -> onCancel(dialogInterface, which)).show();
    }
}
