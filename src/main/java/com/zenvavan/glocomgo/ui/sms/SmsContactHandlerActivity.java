/*
 * Takes an intent pointing at a device contact and starts an SMS to one of that contact's phone
 * numbers. onCreate first requires a network connection and SMS enabled with a non-empty SMS
 * number; otherwise it shows a toast and finishes. It then reads the contact's lookup key from the
 * intent and queries all phone rows for that key. With no number it fails, with several it asks
 * the user to pick, and with one it goes straight to sendSmsTo. sendSmsTo either shows the SMS
 * create sheet or hands the number to SmsSender with callbacks that open the SMS screen or simply
 * finish.
 */
package com.zenvavan.glocomgo.ui.sms;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.sms.old.SmsActivityOld;
import com.zenvavan.glocomgo6play.R;

import app.contacts2.SmsCreateBottomSheet;
import contacts.ContactMimeTypes;
import app.chatinfo.EditTextDialogFragment.ConfirmListener;
import app.sms.PhoneContact;
import sms.SmsSender;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SmsContactHandlerActivity extends AppCompatActivity {

    /**
     * Returns "" when the intent type is not the contact MIME type, when the data URI is missing,
     * or when the query gives a null cursor or no rows; otherwise it returns LOOKUP_KEY from the
     * first row. The try-with-resources closes the cursor on every return.
     */
    private final String getLookupKeyFromIntent() {
        // Maps a null type to "" so the comparison below needs no null check.
        String type = getIntent().getType() == null ? "" : getIntent().getType();
        if (!Objects.equals(type, ContactMimeTypes.CONTACT_TYPE)) return "";

        Uri uri = getIntent().getData();
        if (uri == null) return "";
        String[] projection = { ContactsContract.Data.LOOKUP_KEY };
        try (Cursor cursor = this.getApplicationContext().getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor == null) return "";
            if (cursor.moveToFirst()) {
                String lookupKey = cursor.getString(cursor.getColumnIndex(projection[0]));
                return lookupKey;
            }
            return "";
        }
    }

    /**
     * Collects every phone row for the lookup key, sorted by display name, and picks the next step
     * from how many numbers it found. A null cursor returns without finishing or telling the user.
     */
    private final void queryContactNumbers(String contactLookupKey) {

        String[] projection =
                new String[] {
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                        ContactsContract.CommonDataKinds.Phone.TYPE
                };
        String[] lookupKeyArgs = new String[] { contactLookupKey };
        ContentResolver contentResolver = getContentResolver();
        Uri contactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // No wildcards are added, so the key is matched as given, although any % or _ inside it
        // would act as SQL wildcards.
        String selection = "lookup LIKE ?";
        String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC";

        try (Cursor cursor = contentResolver.query(contactUri, projection, selection, lookupKeyArgs, sortOrder)) {
            if (cursor == null) return;

            int displayIndex = cursor.getColumnIndex(projection[0]);
            int numberIndex = cursor.getColumnIndex(projection[1]);
            int typeIndex = cursor.getColumnIndex(projection[2]);

            List<String> phoneNumbers = new ArrayList<>();
            List<String> phoneTypeNames = new ArrayList<>();


            while (cursor.moveToNext()) {
                String phoneNumber = cursor.getString(numberIndex);
                String typeName = AppUtils.getNumberTypeLabel(this, cursor.getInt(typeIndex));

                phoneNumbers.add(phoneNumber);
                // The picker label is the number followed by its type label in parentheses. Index
                // i in this list always matches index i in phoneNumbers, which showNumberPicker
                // relies on.
                phoneTypeNames.add(phoneNumber + " (" + typeName + ")");
            }

            // Zero numbers shows the failure toast and finishes, two or more opens the picker, and
            // exactly one sends at once.
            if (phoneNumbers.isEmpty()) {
                Toast.makeText(this, R.string.sending_sms_failed, Toast.LENGTH_SHORT).show();
                finish();
            } else if (phoneNumbers.size() > 1) {
                showNumberPicker(phoneNumbers, phoneTypeNames);
            } else {
                sendSmsTo(phoneNumbers.get(0));
            }
        }
    }

    private final void sendSmsTo(String number) {

        // On the sheet path this method does not finish the activity.
        if (App.getInstance().profile.shouldShowSmsCreateSheet()) {
            SmsCreateBottomSheet sheet = SmsCreateBottomSheet.Companion.newInstance(number, true);
            sheet.show(this.getSupportFragmentManager(), null);
        }
        else {
            SmsSender smsSender = App.getInstance().sessionController.getSmsSender();
            Context context = getBaseContext();
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            // Opens the SMS screen for whatever number the confirm dialog returns.
            ConfirmListener confirmListener = new ConfirmListener() {
                public final void onConfirm(String it) {
                    SmsContactHandlerActivity.openSmsActivity(SmsContactHandlerActivity.this, it);
                }
            };

            // The add-to-contact action ends the activity without sending anything.
            Function0<Unit> onAddToContactClick = () -> {
                finishWithoutSend(SmsContactHandlerActivity.this);
                return Unit.INSTANCE;
            };
            // Finishes only when startSms returns true; on false the activity stays open.
            if (smsSender.startSms(number, context, fragmentManager, confirmListener, smsSender.getSenderNumber(context), onAddToContactClick)) {
                finish();
            }
        }
    }

    private static final void openSmsActivity(SmsContactHandlerActivity activity, String it) {

        // A null or empty number is ignored and the activity stays open.
        if (it == null || it.length() <= 0) return;

        PhoneContact phoneContact = new PhoneContact(PhoneContact.Companion.normalize(it));

        // Launches from the base context; the number is normalized first so the SMS screen gets a
        // consistent form.
        SmsActivityOld.Launcher launcher = SmsActivityOld.Companion;
        Context baseContext = activity.getBaseContext();
        launcher.launch(baseContext, phoneContact);

        activity.finish();
    }

    private static final void finishWithoutSend(SmsContactHandlerActivity activity) {
        activity.finish();
    }

    /**
     * Shows the labels in items and sends to the number at the same index in numbers. Cancel
     * finishes the activity, and setCancelable(false) stops back presses or outside taps from
     * closing the dialog and leaving the activity open with nothing on screen.
     */
    private final void showNumberPicker(List<String> numbers, List<String> items) {

        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this, R.layout.list_item_call_contact, R.id.callContactTextView, items);
        final SmsContactHandlerActivity activity = this;

        AlertDialog.Builder builder =
                new AlertDialog.Builder(this, R.style.AlertDialog)
                        .setTitle(R.string.select_number_for_sms);

        builder.setAdapter(arrayAdapter, (dialog, i) -> {
            activity.sendSmsTo(numbers.get(i));
        })
                .setNegativeButton(R.string.cancel, (dialog, i) -> {
                    activity.finish();
                })
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!App.getInstance().isNetworkAvailable()) {
            Toast.makeText(this, R.string.check_network_connection, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // getSmsNumber must not return null, since its length is read directly; an empty number
        // falls through to the not-enabled toast.
        if (App.getInstance().profile.isSmsEnabled()) {
            String smsNumber = App.getInstance().profile.getSmsNumber();

            boolean hasNoNumber = smsNumber.length() == 0;
            if (!hasNoNumber) {
                // An empty lookup key from getLookupKeyFromIntent is still queried, which can end
                // on the no-number failure toast.
                queryContactNumbers(getLookupKeyFromIntent());
                return;
            }
        }
        Toast.makeText(this, R.string.sms_not_enabled, Toast.LENGTH_SHORT).show();
        finish();
    }
}
