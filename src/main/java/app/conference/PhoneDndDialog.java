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
     * The dialog is dismissed before the callback runs, so it is already gone even if the callback
     * throws.
     */
    private static final void showDndAlert$lambda$1(final Function1 function1, final Extension extension, final DialogInterface dialogInterface, final int n) {
        Intrinsics.checkNotNullParameter(function1, "$onCallClick");
        Intrinsics.checkNotNullParameter(extension, "$extension");
        dialogInterface.dismiss();
        function1.invoke(extension);
    }

    private static final void showDndAlert$lambda$2(final Function1 function1, final Extension extension, final DialogInterface dialogInterface, final int n) {
        Intrinsics.checkNotNullParameter(function1, "$onVoicemailClick");
        Intrinsics.checkNotNullParameter(extension, "$extension");
        dialogInterface.dismiss();
        function1.invoke(extension);
    }

    /**
     * Cancel only dismisses the dialog and invokes no callback.
     */
    private static final void showDndAlert$lambda$3(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }

    /**
     * Warns that the extension is in DND and offers call anyway, call voicemail or cancel. Each
     * chosen callback receives the same extension.
     */
    public void showDndAlert(final Context context, final Extension extension, final Function1<? super Extension, Unit> function1, final Function1<? super Extension, Unit> function2) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(extension, "extension");
        Intrinsics.checkNotNullParameter(function1, "onCallClick");
        Intrinsics.checkNotNullParameter(function2, "onVoicemailClick");
        // The extension's name is formatted into the message text.
        final String string = context.getString(R.string.phone_dnd_alert_message, new Object[] { extension.getName() });
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri\u2026_message, extension.name)");
        // Button roles: negative is call anyway (function1), neutral is voicemail (function2),
        // positive is cancel. Swapping the two function arguments swaps what those buttons do.
        new AlertDialog.Builder(context, R.style.AlertDialog).setTitle(R.string.phone_dnd).setMessage((CharSequence)string).setNegativeButton(R.string.call_now_anyway, (dialogInterface, n) -> showDndAlert$lambda$1(function1, extension, dialogInterface, n)).setNeutralButton(R.string.call_voicemail, (dialogInterface, n) -> showDndAlert$lambda$2(function2, extension, dialogInterface, n)).setPositiveButton(R.string.cancel, (dialogInterface, n) -> showDndAlert$lambda$3(dialogInterface, n)).show();
    }
}
