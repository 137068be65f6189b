/*
 * Declares how a number picked from contacts or typed by the user is validated, confirmed and
 * opened as an SMS conversation; DefaultImpls lets callers omit the cancel listener of sendSmsMms.
 */
package sms;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import app.chatinfo.EditTextDialogFragment;

public interface SmsNumberPicker {

    /**
     * createValidator and createConfirmListener build the objects that are later passed back into
     * handlePickerResult and sendSmsMms.
     */
    EditTextDialogFragment.InputValidator createValidator(Context context);

    void handlePickerResult(Context context, FragmentManager fragmentManager, Intent data, EditTextDialogFragment.ConfirmListener onValueChangedListener, EditTextDialogFragment.InputValidator onValueValidateListener);

    EditTextDialogFragment.ConfirmListener createConfirmListener(Context context);

    boolean sendSmsMms(String number, Context context, FragmentManager fragmentManager, EditTextDialogFragment.ConfirmListener onValueChangedListener, EditTextDialogFragment.InputValidator onValueValidateListener, EditTextDialogFragment.CancelListener onValueCanceledListener);

    public static final class DefaultImpls {
        /**
         * Throws when handler is not null. Bit 32 of mask marks the sixth argument, the cancel
         * listener, as omitted, and the other arguments pass through unchanged. Example:
         * SmsNumberPickerImpl passes null with mask 32, so the picker receives a working listener
         * instead of null.
         */
        public static boolean sendSmsMms(
                SmsNumberPicker picker, String number, Context context, FragmentManager fragmentManager, EditTextDialogFragment.ConfirmListener onValueChangedListener, EditTextDialogFragment.InputValidator onValueValidateListener, EditTextDialogFragment.CancelListener onValueCanceledListener, int mask, Object handler
        ) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendSmsMms");
            } else {
                // Without an explicit cancel listener, cancelling does nothing
                if ((mask & 32) != 0) {
                    onValueCanceledListener = () -> noop();
                }

                return picker.sendSmsMms(number, context, fragmentManager, onValueChangedListener, onValueValidateListener, onValueCanceledListener);
            }
        }

        private static void noop() {
        }
    }
}
