package sms;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import app.chat.response.SmsActionState;
import app.chatinfo.EditTextDialogFragment;
import app.mms.MmsSlide;
import app.mms.SmsMessage;

import com.zenvavan.glocomgo.App;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

/**
 * Sends SMS and MMS for the screens: the conference and contact screens start a conversation with
 * a picked or given number (the number picker's operations, under the names these callers use),
 * and the upload worker sends an MMS once its files are uploaded.
 */
public interface SmsSender extends SmsMmsSender {

    /** Starts a conversation with the single contact, number or extension number picked. */
    default void send(Context context, FragmentManager fragmentManager, Intent data,
                      EditTextDialogFragment.ConfirmListener confirmListener,
                      EditTextDialogFragment.InputValidator validator) {
        handlePickerResult(context, fragmentManager, data, confirmListener, validator);
    }

    /** The check of a number typed into the number dialog. */
    default EditTextDialogFragment.InputValidator createSenderFor(Context context) {
        return createValidator(context);
    }

    /** The check of a number typed into the number dialog, as the contact screen names it. */
    default EditTextDialogFragment.InputValidator getSenderNumber(Context context) {
        return createValidator(context);
    }

    /**
     * Opens the conversation with a valid number and returns true; otherwise shows the dialog to
     * correct it, whose confirmation goes to the listener and whose cancel button to
     * onCancelClick, and returns false.
     */
    default boolean startSms(String number, Context context, FragmentManager fragmentManager,
                             EditTextDialogFragment.ConfirmListener confirmListener,
                             EditTextDialogFragment.InputValidator validator,
                             Function0<Unit> onCancelClick) {
        return sendSmsMms(number, context, fragmentManager, confirmListener, validator, onCancelClick::invoke);
    }

    /** The old conversation list's names for the picker operations. */
    default void onContactsPicked(Context context, FragmentManager fragmentManager, Intent data,
                                  EditTextDialogFragment.ConfirmListener confirmListener,
                                  EditTextDialogFragment.InputValidator validator) {
        handlePickerResult(context, fragmentManager, data, confirmListener, validator);
    }

    default EditTextDialogFragment.ConfirmListener createDialogListener(Context context) {
        return createConfirmListener(context);
    }

    default EditTextDialogFragment.InputValidator createResultCallback(Context context) {
        return createValidator(context);
    }

    /** Sends a stored MMS whose file slides are uploaded; the result is the state of the send. */
    default Object sendMms(@NonNull SmsMessage message, @NonNull List<MmsSlide> slides,
                           @NonNull Continuation<? super SmsActionState> continuation) {
        return App.getInstance().sessionController.getSmsManager().sendSms(message, slides, continuation);
    }
}
