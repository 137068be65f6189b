/*
 * Builds, but does not show, the dialog that stands before an outgoing call, chosen by the
 * callback number stored in the app profile. createCallbackDialog reads that number on each call
 * and passes it to one of two private builders. One builder confirms the call and starts the call
 * screen. The other sends the user to the country-and-phone settings instead. Both use the
 * AlertDialog style and a cancel button that only dismisses.
 */
package app.calls;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.CountryAndPhoneActivity;
import com.zenvavan.glocomgo6play.R;

/**
 * Creates callback-related dialogs for outgoing calls.
 * If callback number is set, shows a dialog to confirm placing the call via callback.
 * If not, shows a setup dialog to navigate to callback settings.
 */
public final class CallbackDialogs {

    /**
     * Single shared instance; the private constructor stops any other from being made, and the
     * class has no fields besides these two, so every caller can use this one object.
     */
    public static final CallbackDialogs instance = new CallbackDialogs();

    /** The same instance, under the name that the Java callers use. */
    public static final CallbackDialogs INSTANCE = instance;

    private CallbackDialogs() { }

    /**
     * Returns an unshown builder, so the caller must call show() or create() on it. The number is
     * read each time this runs, so a number saved in settings takes effect the next time.
     */
    public AlertDialog.Builder createCallbackDialog(final Context context,
                                                    final String calleeNumber,
                                                    final String calleeName) {
        String callbackNumber = App.getInstance().profile.getCallbackNumber();
        // An empty callback number counts as not set: "" leads to the setup dialog, while any
        // nonempty string leads to confirmation.
        if (callbackNumber.length() > 0) {
            return buildCallbackDialog(context, callbackNumber, calleeNumber, calleeName);
        } else {
            return buildSetupCallbackDialog(context);
        }
    }

    private AlertDialog.Builder buildCallbackDialog(final Context context,
                                                    final String callbackNumber,
                                                    final String calleeNumber,
                                                    final String calleeName) {
        String title = context.getString(R.string.callback);
        // The callback number is formatted into the message, so the user sees which number the
        // call will go through.
        String message = context.getString(R.string.use_callback_to_make_call, callbackNumber);

        return new AlertDialog.Builder(context, R.style.AlertDialog)
                .setTitle(title).setMessage(message)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    // The call screen starts only when the user confirms; the callee number and
                    // name go into the intent built by OngoingCallActivity.createIntent, along
                    // with the fixed flags true and false.
                    context.startActivity(OngoingCallActivity.createIntent(context, calleeNumber, calleeName, true,
                            false));
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
    }

    private AlertDialog.Builder buildSetupCallbackDialog(final Context context) {
        return new AlertDialog.Builder(context, R.style.AlertDialog)
                .setTitle(R.string.callback).setMessage(R.string.setup_callback_first)
                .setPositiveButton(R.string.set_callback, (dialog, which) -> {
                    // Only opens settings and places no call, so the user must start the call
                    // again after saving a number.
                    context.startActivity(new Intent(context, CountryAndPhoneActivity.class));
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
    }
}
