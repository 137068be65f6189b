/*
 * Implements SmsSender by handing each call unchanged to a single SmsNumberPickerImpl, so the
 * validator, confirm listener, picker result handling and send all come from that picker.
 */
package sms;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import app.chatinfo.EditTextDialogFragment;

/**
 * The app's SMS sender (see SmsSender), built on the number picker: it checks numbers against the
 * PBX's country and opens the conversation screen.
 */
public final class SmsCapabilities implements SmsSender {
    /**
     * Created once with each SmsCapabilities and kept for its life, so all four calls reach the
     * same picker object.
     */
    private final SmsNumberPicker picker = new SmsNumberPickerImpl();

    @Override
    public EditTextDialogFragment.InputValidator createValidator(Context context) {
        return picker.createValidator(context);
    }

    /**
     * The Intent data and the caller's dialog listeners are passed through untouched; this class
     * adds no checks of its own.
     */
    @Override
    public void handlePickerResult(Context context, FragmentManager fragmentManager, Intent data,
                                   EditTextDialogFragment.ConfirmListener onValueChangedListener,
                                   EditTextDialogFragment.InputValidator onValueValidateListener) {
        picker.handlePickerResult(context, fragmentManager, data, onValueChangedListener, onValueValidateListener);
    }

    @Override
    public EditTextDialogFragment.ConfirmListener createConfirmListener(Context context) {
        return picker.createConfirmListener(context);
    }

    @Override
    public boolean sendSmsMms(String number, Context context, FragmentManager fragmentManager,
                              EditTextDialogFragment.ConfirmListener onValueChangedListener,
                              EditTextDialogFragment.InputValidator onValueValidateListener,
                              EditTextDialogFragment.CancelListener onValueCanceledListener) {
        // The boolean is the picker's own result, returned unchanged.
        return picker.sendSmsMms(number, context, fragmentManager, onValueChangedListener,
                onValueValidateListener, onValueCanceledListener);
    }
}
