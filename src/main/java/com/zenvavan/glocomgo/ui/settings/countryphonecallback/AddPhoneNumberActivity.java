/*
 * Screen for adding a callback phone number. The user picks a country, which comes from the intent
 * extra or from CountriesActivity through onActivityResult, then types a number and a label and
 * taps save. Saving parses the input into E.164 form. Then, on a background thread, it checks the
 * DAO for a duplicate and, if the number is new, posts the stored list plus the new entry as a
 * SetPhoneNumbers event. The screen finishes when a CallbackPhonesChangedEvent follows its own
 * save, which depends on the EventBus registration made in onStart.
 */
package com.zenvavan.glocomgo.ui.settings.countryphonecallback;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.roomdb.CallbackPhoneNumberDao;
import com.zenvavan.glocomgo6play.R;

import app.country.Attachment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.Locale;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.greenrobot.eventbus.ThreadMode;

import app.util2.AppUtils;
import app.util2.Logger;
import app.util2.PermissionUtils;
import app.util2.PhoneUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

public class AddPhoneNumberActivity extends AppCompatActivity
        implements View.OnClickListener {

    private LinearLayout wrapperLayout;
    private TextView countryText, countryCodeText, detectedNumberText;
    private EditText labelInput, phoneNumberInput;
    private Button saveButton;

    /**
     * Region code such as "GB", set by the onCreate extra, the picker result or the detected
     * number; while it is null or empty, save returns silently.
     */
    private String countryCode = "";

    /**
     * Set on the background thread when a save posts its event and read on the main thread in
     * onEvent; it keeps this screen from closing on phone-list changes it did not cause.
     */
    private boolean phoneNumberAdded = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Returns (number, region), or two empty strings. Reading needs READ_PHONE_NUMBERS above API
     * 26 and READ_PHONE_STATE otherwise; without the permission both values stay empty. When both
     * are found, the number is reformatted to E.164, and a parse failure keeps the raw number.
     */
    private Pair<String, String> detectDeviceNumber() {
        String detectedPhoneNumber = "";
        String detectedCountryCode = "";
        Context context = getBaseContext();
        if (context == null) {
            return new Pair<>("", "");
        }
        String permission;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            permission = Manifest.permission.READ_PHONE_NUMBERS;
        } else {
            permission = Manifest.permission.READ_PHONE_STATE;
        }
        if (PermissionUtils.hasPermission(context, permission)) {
            detectedPhoneNumber = PhoneUtils.INSTANCE.getPhoneNumber(context);
            detectedCountryCode = PhoneUtils.INSTANCE.getSimCountryCode(context);
        }
        if (!TextUtils.isEmpty(detectedPhoneNumber) && !TextUtils.isEmpty(detectedCountryCode)) {
            try {
                PhoneNumber phoneNumber = PhoneNumberUtil.getInstance().parse(detectedPhoneNumber, detectedCountryCode);
                detectedPhoneNumber = PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
            } catch (NumberParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new Pair<>(detectedPhoneNumber, detectedCountryCode);
    }

    private void bindViews() {
        wrapperLayout = findViewById(R.id.activity_add_phone_number_wrapper);
        countryText = findViewById(R.id.activity_add_phone_number_country);

        labelInput = findViewById(R.id.activity_add_phone_number_label);

        countryCodeText = findViewById(R.id.activity_add_phone_number_country_code);
        phoneNumberInput = findViewById(R.id.activity_add_phone_number);

        detectedNumberText = findViewById(R.id.useDetectedNumberTextView);

        saveButton = findViewById(R.id.activity_add_phone_number_save);
    }

    /**
     * The caller passes the starting region, which onCreate reads back under the same
     * EXTRA_COUNTRY_CODE key.
     */
    public static Intent createIntent(Context context, String countryCode) {
        Intent intent = new Intent(context, AddPhoneNumberActivity.class);
        intent.putExtra("EXTRA_COUNTRY_CODE", countryCode);
        return intent;
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * The hint is hidden unless both number and region were found, but the click handler is
     * attached either way; applyDetectedNumber checks both again, so a click with missing data
     * does nothing.
     */
    private void setupDetectedNumber() {
        Pair<String, String> detectedData = detectDeviceNumber();
        if (detectedData == null) {
            return;
        }

        String phoneNumber = detectedData.first;
        String countryCode = detectedData.second;

        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(countryCode)) {
            detectedNumberText.setVisibility(View.GONE);
        } else {
            detectedNumberText.setVisibility(View.VISIBLE);
        }

        detectedNumberText.setOnClickListener(view ->
                applyDetectedNumber(phoneNumber, countryCode, view)
        );
    }

    private void applyDetectedNumber(String phoneNumber, String countryCode, View view) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        if (TextUtils.isEmpty(countryCode)) {
            return;
        }

        // A Locale with only a region gives the country name in the device language; for example
        // "GB" gives "United Kingdom" in English.
        Locale locale = new Locale("", countryCode);
        String country = locale.getDisplayCountry();
        countryText.setText(country);
        this.countryCode = countryCode;
        // getCountryCodeForRegion gives the dialing code, for example 44 for "GB", so the prefix
        // becomes "+44".
        String countryCodePrefix = "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(this.countryCode);
        countryCodeText.setText(countryCodePrefix);

        try {
            // The number field is filled only when the number starts with that prefix:
            // "+447700900123" with "+44" leaves "7700900123". Otherwise only the country changes.
            if (phoneNumber.startsWith(countryCodePrefix)) {
                String numberWithoutCode = phoneNumber.substring(countryCodePrefix.length());
                phoneNumberInput.setText(numberWithoutCode);
                labelInput.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDuplicateNumberError() {
        phoneNumberInput.setError(getString(R.string.could_not_insert_number_present));
    }

    /**
     * Runs on the background executor so the DAO lookups stay off the main thread. The DAO is only
     * read here: the new entry is appended to the full stored list and the whole list is posted as
     * one event. A duplicate E.164 number instead shows a field error, posted to the main thread
     * because views are touched there.
     */
    private void savePhoneNumber(String fullNumber, String label) {
        CallbackPhoneNumberDao callbackPhoneNumberDao = App.getInstance().roomDb.getCallbackPhoneNumberDao();
        if (callbackPhoneNumberDao.findByNumber(fullNumber) == null) {

            int flagResId = AppUtils.getCountryFlagResId(getBaseContext(), fullNumber, countryCode);

            List<Attachment> currentPhoneNumbers = callbackPhoneNumberDao.getAll();

            currentPhoneNumbers.add(new Attachment(fullNumber, label, flagResId));
            phoneNumberAdded = true;
            EventBus.getDefault().post(new PwEvents.SetPhoneNumbers(currentPhoneNumbers));
        } else {
            App.getInstance().getExecutorProvider().mainThread().execute(this::showDuplicateNumberError);
        }
    }

    private void showInvalidNumberDialog(String countryCode) {
        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(R.string.error)
                .setMessage(getString(R.string.not_valid_number_for_, countryCode))
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebug("AddPhoneNumberActivity", "[onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode + "]");
        // A cancelled picker, or any request code other than 1, leaves the chosen country
        // unchanged.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // These keys match the ones CountriesActivity puts in its result; COUNTRY_NAME already
            // carries the " (XX)" suffix, like the text onCreate builds.
            String countryCode = data.getStringExtra("COUNTRY_CODE");
            String countryName = data.getStringExtra("COUNTRY_NAME");
            Logger.logDebug("AddPhoneNumberActivity", "countryCode: " + countryCode);
            countryText.setText(countryName);
            this.countryCode = countryCode;
            String phoneCountryCode = "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(this.countryCode);
            countryCodeText.setText(phoneCountryCode);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_add_phone_number_wrapper:
                // Request code 1 ties the picker's result to onActivityResult, and the current
                // region is passed so the picker preselects it.
                Intent intent = new Intent(this, CountriesActivity.class);
                intent.putExtra("COUNTRY_CODE", countryCode);
                startActivityForResult(intent, 1);
                break;

            case R.id.activity_add_phone_number_save:
                App app = App.getInstance();
                // With no connection, save stops at a toast before any field is checked.
                if (!app.networkMonitor.isConnected()) {
                    Toast.makeText(getBaseContext(), R.string.check_network_connection, Toast.LENGTH_SHORT).show();
                    return;
                }
                String phoneNumber = phoneNumberInput.getText().toString();
                String label = labelInput.getText().toString();

                // A missing region stops the save without any message.
                if (TextUtils.isEmpty(countryCode)) {
                    return;
                }
                if (TextUtils.isEmpty(phoneNumber)) {
                    phoneNumberInput.setError(getString(R.string.label_field_neccessary));
                    return;
                }
                if (TextUtils.isEmpty(label)) {
                    labelInput.setError(getString(R.string.label_field_neccessary));
                    return;
                }

                // The saved number is the parsed number in E.164 form, for example
                // "07700900123" in GB gives "+447700900123".
                final PhoneNumber parsedNumber;

                try {
                    parsedNumber = PhoneNumberUtil.getInstance().parse(phoneNumber, countryCode);
                } catch (NumberParseException e) {
                    e.printStackTrace();
                    showInvalidNumberDialog(countryCode);
                    return;
                }

                // A second check on the raw input rejects numbers of impossible length for the
                // region even when parsing succeeded; both failures show the same dialog.
                if (!PhoneNumberUtil.getInstance().isPossibleNumber(phoneNumber, countryCode)) {
                    showInvalidNumberDialog(countryCode);
                    return;
                }

                final String fullNumber = PhoneNumberUtil.getInstance().format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
                // The task captures label and fullNumber; the outcome arrives later through
                // onEvent, or as a field error for a duplicate.
                App.getInstance().getExecutorProvider().background().execute(
                        () -> savePhoneNumber(fullNumber, label));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug("AddPhoneNumberActivity", "onCreate");

        Intent intent = getIntent();
        // The extra may be null when the activity starts without createIntent; the isEmpty checks
        // here and in the save path treat null like empty.
        countryCode = intent.getStringExtra("EXTRA_COUNTRY_CODE");

        setContentView(R.layout.activity_add_phone_number);
        setupToolbar();
        bindViews();

        setupDetectedNumber();

        wrapperLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        if (!TextUtils.isEmpty(countryCode)) {
            Locale locale = new Locale("", countryCode);
            String country = locale.getDisplayCountry();
            String countryText = country + " (" + countryCode + ")";
            this.countryText.setText(countryText);
            String countryCodePrefix = "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode);
            countryCodeText.setText(countryCodePrefix);
        }

        // The result stays RESULT_CANCELED, as no other call in this class changes it.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.CallbackPhonesChangedEvent event) {
        // Only the first change event after this screen's own save closes it; clearing the flag
        // first keeps a later event from calling finish again.
        if (phoneNumberAdded) {
            phoneNumberAdded = false;
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

}
