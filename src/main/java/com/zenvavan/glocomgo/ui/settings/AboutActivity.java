package com.zenvavan.glocomgo.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import branding.SoftBrand;
import app.databinding.ActivityAboutBinding;
import app.util2.GlideHelper;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.BuildConfig;
import com.zenvavan.glocomgo6play.R;

import java.util.Calendar;
import java.util.Objects;

public class AboutActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before any other method here reads it.
     */
    private ActivityAboutBinding binding;

    /**
     * Stays null until loadBranding runs; while null, every branding check falls through to the
     * unbranded path.
     */
    private SoftBrand branding = null;

    /**
     * On the branded path, each optional row is hidden when its branding value is empty instead of
     * showing a blank line.
     */
    private void populateViews() {
        if (branding != null && branding.getLoadedFromPrefs() && BuildConfig.INITIAL_INDEX == 1) {
            binding.copyTextView.setVisibility(View.GONE);
            binding.licenseTextView.setVisibility(View.GONE);

            // The company row needs both values; a name with an empty page hides the whole row.
            if (!TextUtils.isEmpty(branding.getCompanyName())
                && !TextUtils.isEmpty(branding.getCompanyPage())){

                String text = branding.getCompanyName() + "\n"
                    + branding.getCompanyPage();
                binding.companyTextView.setText(text);

            } else {
                binding.companyTextView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(branding.getHelpPage())) {
                binding.helpTextView.setText(getString(R.string.support_, branding.getHelpPage()));
            } else {
                binding.helpTextView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(branding.getChangeLogLink())) {
                // Html.fromHtml lets markup in the string resource render. The click listener is
                // set only here, so openChangelog is reached only when the link is non-empty.
                binding.changelogTextView.setText(Html.fromHtml(getString(R.string.changelog_, branding.getChangeLogLink())));
                binding.changelogTextView.setOnClickListener(this::openChangelog);
            } else {
                binding.changelogTextView.setVisibility(View.GONE);
            }

            // Both image views use the same logo URL; an empty URL hides both through loadImage.
            loadImage(binding.image, branding.getLogo());
            loadImage(binding.companyLogoImageView, branding.getLogo());

            binding.appNameTextView.setText(branding.getCompanyName());

            // The privacy rows stay visible only when a profile exists and its server address
            // equals one of two fixed addresses; a null profile hides them.
            if (App.getInstance().profile == null || (!Objects.equals(App.getInstance().profile.getServerAddress(), "203.0.113.1") && !Objects.equals(App.getInstance().profile.getServerAddress(), "203.0.113.2"))) {
                binding.privacyTextView.setVisibility(View.GONE);
                binding.privacyUrlTextView.setVisibility(View.GONE);
            }


        } else {
            //If not using branded version hide changelog link
            binding.changelogTextView.setVisibility(View.GONE);
        }
    }


    /**
     * REORDER_TO_FRONT brings an existing instance of this activity to the front instead of
     * stacking a new one.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    private void loadBranding() {
        SharedPreferences prefs = App.getInstance().prefs;
        branding = SoftBrand.Companion.fromPreferences(prefs);
    }

    private void setupToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.activity_module_toolbar);

        // Same condition as populateViews; otherwise the toolbar keeps the title from the layout.
        if (branding != null && branding.getLoadedFromPrefs() && BuildConfig.INITIAL_INDEX == 1) {
            mToolbar.setTitle(branding.getCompanyName());
        }

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void openChangelog(View v) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(branding.getChangeLogLink());
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * A non-empty URL is loaded and center-cropped into the view; an empty or null one removes the
     * view from layout.
     */
    private void loadImage(ImageView imageView, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideHelper.with(this)
                .load(imageUrl)
                .centerCrop()
                .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context with ViewPump routes view inflation through its interceptors
        // before any view is created.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        loadBranding();
        setupToolbar();

        // The version shown is a fixed string, not a value read from BuildConfig.
        binding.versionTextView
            .setText(getString(R.string.version_, "7.3.3+build.378"));

        // Without a profile the PBX version view keeps whatever text the layout gives it.
        if(App.getInstance().profile != null) {
            binding.pbxVersionTextView.setText(App.getInstance().profile.getPbxVersion());
        }
        binding.copyTextView
            .setText(getString(R.string.about_copy_, Calendar.getInstance().get(Calendar.YEAR)));

        // Must come after loadBranding, because every branch inside reads the branding field.
        populateViews();

    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Handle item selection

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so no entries from this activity appear in the
        // options menu.
        return true;
    }
}
