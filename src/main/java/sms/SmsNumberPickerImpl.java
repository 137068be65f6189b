/*
 * Turns a contact picker result or a typed number into an open SMS conversation.
 * handlePickerResult takes the single selected contact, phone number or extension number,
 * normalizes it and hands it to sendSmsMms, which checks it against the PBX country prefix. A
 * valid number is formatted to E.164 and opened. An invalid one brings up an editable dialog whose
 * confirm listener and validator are the ones created here. ConfirmSmsListener opens the corrected
 * number, and EmptyNumberValidator rejects an empty entry.
 */
package sms;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;

import androidx.fragment.app.FragmentManager;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.sms.old.SmsActivityOld;
import com.zenvavan.glocomgo6play.R;

import app.contact.model.ContactInfo;
import app.chatinfo.EditTextDialogFragment;
import app.contacts2.ExtensionPhoneNumber;
import app.contacts2.PhoneNumber;
import app.sms.PhoneContact;
import app.util2.PhoneNumberUtils2;

public final class SmsNumberPickerImpl implements SmsNumberPicker {
    @Override
    public EditTextDialogFragment.InputValidator createValidator(Context context) {
        return new EmptyNumberValidator(context);
    }

    @Override
    public void handlePickerResult(Context context, FragmentManager fragmentManager, Intent data, EditTextDialogFragment.ConfirmListener onValueChangedListener, EditTextDialogFragment.InputValidator emptyNumberValidator) {
        // getParcelableArrayListExtra returns null for a missing extra, which the null checks
        // below cover.
        var contactInfos = data.getParcelableArrayListExtra("EXTRA_SELECTED_CONTACTS");
        var phoneNumbers = data.getParcelableArrayListExtra("EXTRA_SELECTED_NUMBERS");
        var extensionNumbers = data.getParcelableArrayListExtra("EXTRA_SELECTED_EXTENSION_NUMBERS");

        // Contacts are checked before phone numbers and extension numbers, and a list counts only
        // when it has exactly one entry. Example: with two contacts and one phone number selected,
        // the phone number is opened; if no list has exactly one entry, nothing happens.
        if (null != contactInfos && 1 == contactInfos.size()) {
            var number = PhoneContact.Companion.normalize(((ContactInfo) contactInfos.get(0)).getNumber());
            // Mask 32 with a null cancel listener makes DefaultImpls substitute a no-op.
            DefaultImpls.sendSmsMms(this, number, context, fragmentManager, onValueChangedListener, emptyNumberValidator, null, 32, null);
        } else if (null != phoneNumbers && 1 == phoneNumbers.size()) {
            var number = PhoneContact.Companion.normalize(((PhoneNumber) phoneNumbers.get(0)).getFormattedNumber());
            DefaultImpls.sendSmsMms(this, number, context, fragmentManager, onValueChangedListener, emptyNumberValidator, null, 32, null);
        } else if (null != extensionNumbers && 1 == extensionNumbers.size()) {
            var numberToSend = PhoneContact.Companion.normalize(((ExtensionPhoneNumber) extensionNumbers.get(0)).getNumber());
            DefaultImpls.sendSmsMms(this, numberToSend, context, fragmentManager, onValueChangedListener, emptyNumberValidator, null, 32, null);
        }
    }

    @Override
    public EditTextDialogFragment.ConfirmListener createConfirmListener(Context context) {
        return new ConfirmSmsListener(context);
    }

    private final void showInvalidNumberDialog(
            Context context,
            FragmentManager fragmentManager,
            String number,
            EditTextDialogFragment.ConfirmListener confirmListener,
            EditTextDialogFragment.InputValidator inputValidator,
            EditTextDialogFragment.CancelListener cancelListener
    ) {
        String noExtensionInfo;
        String titleString = context.getString(R.string.sms_number_invalid);
        // The description embeds the PBX country calling code, read from the profile at this
        // point.
        noExtensionInfo = context.getString(
                R.string.sms_number_invalid_option_description, PhoneNumberUtils2.formatCallingCode(App.getInstance().profile.getPbxCountryPrefix())
        );
        String cancelString = context.getString(R.string.cancel);
        String okString = context.getString(R.string.continue_option);
        // Gets the rejected, normalized number as its starting value, together with the caller's
        // listeners and validator.
        EditTextDialogFragment dialog = EditTextDialogFragment.newInstanceWithCancel(
                titleString, noExtensionInfo, number, true, cancelString, okString, confirmListener, inputValidator, cancelListener
        );
        dialog.setInputType(InputType.TYPE_CLASS_PHONE);
        dialog.show(fragmentManager, "fragment_edit_number");
    }

    @Override
    public boolean sendSmsMms(String number, Context context, FragmentManager fragmentManager, EditTextDialogFragment.ConfirmListener onValueChangedListener, EditTextDialogFragment.InputValidator emptyNumberValidator, EditTextDialogFragment.CancelListener onValueCanceledListener) {
        var countryPrefix = App.getInstance().profile.getPbxCountryPrefix();
        // Normalizes here as well, so a caller may pass a raw number.
        var phoneNumber = PhoneContact.Companion.normalize(number);
        if (!PhoneNumberUtils2.isValidForCountry(phoneNumber, countryPrefix)) {
            this.showInvalidNumberDialog(context, fragmentManager, phoneNumber, onValueChangedListener, emptyNumberValidator, onValueCanceledListener);
            // False tells the caller that no conversation was opened; the dialog's confirm
            // listener decides what happens next.
            return false;
        }

        // Only a number that passed the country check is formatted, and the conversation is opened
        // with its E.164 form.
        String normalizedNumber = PhoneNumberUtils2.formatE164(phoneNumber, countryPrefix);
        PhoneContact contact = new PhoneContact(normalizedNumber);
        SmsActivityOld.Companion.open(context, contact);
        return true;
    }

    public static final class EmptyNumberValidator implements EditTextDialogFragment.InputValidator {
        private final Context context;

        public EmptyNumberValidator(Context context) {
            this.context = context;
        }

        @Override
        public String validate(String input) {
            // Any non-empty text passes, spaces included, and gets null as the result. Null or
            // empty input returns the error text. Example: " " passes, while "" gets
            // sms_validate_empty_number.
            if (input != null && input.length() != 0) {
                return null;
            } else {
                return this.context.getString(R.string.sms_validate_empty_number);
            }
        }
    }

    public static final class ConfirmSmsListener implements EditTextDialogFragment.ConfirmListener {
        private final Context context;

        public ConfirmSmsListener(Context context) {
            this.context = context;
        }

        @Override
        public void onConfirm(String result) {
            // Empty or null input opens nothing. A non-empty entry is normalized and opened
            // directly, without the country check or the E.164 formatting that sendSmsMms applies.
            if (result != null && result.length() > 0) {
                PhoneContact contact = new PhoneContact(PhoneContact.Companion.normalize(result));
                SmsActivityOld.Companion.open(this.context, contact);
            }

        }
    }
}
