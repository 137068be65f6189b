/*
 * Country picker that AddPhoneNumberActivity starts for a result. It builds one Country for every
 * code from Locale.getISOCountries, labelled with its display name and code and paired with a flag
 * drawable looked up by name. The list is sorted by label, and the entry matching the COUNTRY_CODE
 * extra is preselected. Tapping an entry returns its code and label as COUNTRY_CODE and
 * COUNTRY_NAME with RESULT_OK. The toolbar's home action finishes without setting a result, so the
 * caller sees RESULT_CANCELED. The search box filters the list through the adapter as the user
 * types.
 */
package com.zenvavan.glocomgo.ui.settings.countryphonecallback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import app.country.Country;
import app.country.CountryAdapter;

import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.util2.Logger;

public class CountriesActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        SearchView.OnQueryTextListener {

    public static final String TAG = "CountriesActivity";

    private CountryAdapter adapter;
    /**
     * Filled once in onCreate and handed to CountryAdapter.
     */
    private List<Country> countries = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_countries);

        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView countriesList = findViewById(R.id.activity_countries_list);
        Intent intent = getIntent();
        String countryCode = intent.getStringExtra("COUNTRY_CODE");
        Logger.logInfo(TAG, "countryCode: " + countryCode);
        String[] arrCountryIsoCode = Locale.getISOCountries();
        String country;
        int position = 0;
        for (String countryIsoCode : arrCountryIsoCode) {
            // Drawables are named by the lowercase code, so "GB" looks up "gb"; getIdentifier
            // returns 0 when no drawable has that name.
            String code = countryIsoCode.toLowerCase();
            // the flag drawable for "do" is named "d_"
            if (code.equals("do")) {
                code = "d_";
            }
            country = new Locale("", countryIsoCode).getDisplayCountry();
            // The label gets " (XX)" appended, for example "United Kingdom (GB)", and the sort
            // below orders by this label.
            country += " (" + countryIsoCode + ")";
            countries.add(new Country(country,countryIsoCode,getResources().getIdentifier(code, "drawable",getPackageName())));
        }
        // String.compareTo is case-sensitive and not locale-aware, so entries follow the UTF-16
        // order of their display names.
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country o1, Country o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        // The match ignores case, so "gb" and "GB" both select it; with no match or a null extra,
        // position stays 0 and the first country is checked.
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getCode().equalsIgnoreCase(countryCode)) {
                position = i;
                break;
            }
        }
        countriesList.setOnItemClickListener(this);
        countriesList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new CountryAdapter(this, countries);
        countriesList.setAdapter(adapter);
        // The checked row stays highlighted because CHOICE_MODE_SINGLE was set above.
        countriesList.setItemChecked(position, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.countries, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_countries_search);
        ((SearchView) searchItem.getActionView())
                .setOnQueryTextListener(this);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter through the parent, not from the countries field.
        Country country = (Country) parent.getItemAtPosition(position);
        String selectedCountryCode = country.getCode();
        Intent intent = new Intent();
        intent.putExtra("COUNTRY_CODE", selectedCountryCode);
        intent.putExtra("COUNTRY_NAME", country.getName());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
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
        Logger.logDebug(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.logDebug(TAG, "onStop");
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke filters the list again; returning true marks the change as handled.
        adapter.getFilter().filter(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to the SearchView's default handling.
        return false;
    }
}
