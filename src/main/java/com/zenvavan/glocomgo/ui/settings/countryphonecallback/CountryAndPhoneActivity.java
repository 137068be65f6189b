/*
 * Sets the user's country and their callback number. The country comes from CountriesActivity,
 * which is started for a result with the current code and read back under the same extra key, then
 * saved on the profile. The numbers list observes the Room table and is rebuilt on each change. A
 * tap saves the chosen entry on the profile and hands its position to the DAO.
 */
package com.zenvavan.glocomgo.ui.settings.countryphonecallback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.List;

import app.country.Attachment;

/**
 * The callback setup: the user's country, which formats the numbers they dial, and which of their
 * callback numbers the PBX calls back on. Numbers are added and edited on MyPhoneNumbersActivity.
 */
public class CountryAndPhoneActivity extends AppCompatActivity {
    /**
     * Tags the country picker's request, so onActivityResult ignores results for any other
     * request.
     */
    private static final int REQUEST_COUNTRY = 301;

    private TextView countryView;
    private ListView numbersList;
    /**
     * Holds the entries in the same order as the list's rows, so a tapped position maps straight
     * to its entry.
     */
    private final List<Attachment> numbers = new ArrayList<>();

    public static Intent createIntent(Context context) {
        return new Intent(context, CountryAndPhoneActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_and_phone);
        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
        toolbar.setTitle(R.string.callback);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        countryView = findViewById(R.id.activity_country_and_phone_country);
        countryView.setOnClickListener(v -> {
            Intent intent = new Intent(this, CountriesActivity.class);
            intent.putExtra("COUNTRY_CODE", App.getInstance().profile.getCountryCode());
            startActivityForResult(intent, REQUEST_COUNTRY);
        });
        findViewById(R.id.activity_country_and_phone_edit_numbers).setOnClickListener(v ->
                startActivity(MyPhoneNumbersActivity.Companion.createIntent(this, false)));

        numbersList = findViewById(R.id.activity_country_and_phone_numbers);
        // Single choice lets the list keep one row checked; showNumbers sets which one from the
        // profile.
        numbersList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        numbersList.setOnItemClickListener((parent, view, position, id) -> selectNumber(numbers.get(position)));
        // LiveData delivers the current rows and each later change while the activity is started,
        // and drops the observer when the activity is destroyed.
        App.roomDb.getCallbackPhoneNumberDao().getAllLive().observe(this, this::showNumbers);
        showCountry();
    }

    private void showCountry() {
        String code = App.getInstance().profile.getCountryCode();
        countryView.setText(TextUtils.isEmpty(code) ? getString(R.string.set_country) : code);
    }

    /** The callback numbers, the one the PBX calls back on checked. Name holds the number. */
    private void showNumbers(List<Attachment> callbackNumbers) {
        numbers.clear();
        numbers.addAll(callbackNumbers);
        List<String> rows = new ArrayList<>();
        // Each row is the entry's number, then its name, two spaces apart.
        for (Attachment number : numbers) rows.add(number.getNumber() + "  " + number.getName());
        numbersList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, rows));
        String selected = App.getInstance().profile.getPwProxyCallbackNumber();
        // Checks the row whose name equals the saved callback number and unchecks the rest; with
        // no match, no row is checked.
        for (int i = 0; i < numbers.size(); i++) {
            numbersList.setItemChecked(i, numbers.get(i).getName().equals(selected));
        }
    }

    private void selectNumber(Attachment number) {
        Profile profile = App.getInstance().profile;
        // The profile stores the entry's name, the phone number, while the DAO call takes the
        // entry's position.
        profile.setPwProxyCallbackNumber(number.getName());
        profile.save();
        App.roomDb.getCallbackPhoneNumberDao().changeCallbackPhoneNumberAsync(number.getPosition());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted pick that carries data changes the country; a cancelled picker leaves
        // the profile and the view as they were.
        if (requestCode == REQUEST_COUNTRY && resultCode == RESULT_OK && data != null) {
            Profile profile = App.getInstance().profile;
            profile.setCountryCode(data.getStringExtra("COUNTRY_CODE"));
            profile.save();
            showCountry();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in onCreate; it finishes this screen and goes back
        // to the one that started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
