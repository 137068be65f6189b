/*
 * Hosts the top-level settings screen in the drawer base activity and picks the SettingsFragment
 * variant from the launching intent's action, so that callers can open general settings, feedback
 * or video settings directly. The static factories build those intents, and onCreate maps each
 * action to a fragment factory. Permission grants for two request codes reopen the feedback media
 * picker, and every picker result is forwarded to any attached DorbeTorDialogFragment. The base
 * class's event bus is registered in onResume and unregistered in onPause.
 */
package com.zenvavan.glocomgo.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.zenvavan.glocomgo.ui.chat.mediapicker.MediaPickerActivity;
import com.zenvavan.glocomgo6play.R;

import app.drawer.DrawerBaseActivity;

import dorbetor.DorbeTorDialogFragment;

import app.util2.Logger;

public class SettingsActivity extends DrawerBaseActivity {

    public static final String TAG = "SettingsActivity";

    /**
     * REORDER_TO_FRONT brings an instance of this activity that already exists to the front
     * instead of creating a new one; in that case onCreate does not run again for the new intent.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    /**
     * The action string set here must match the one onCreate compares against; if they differ, the
     * plain settings list is shown.
     */
    public static Intent newFeedbackIntent(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.setAction("ACTION_SHOW_FEEDBACK");
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    public static Intent newGeneralSettingsIntent(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.setAction("ACTION_SHOW_GENERAL_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    public static Intent newVideoSettingsIntent(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.setAction("ACTION_SHOW_VIDEO_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    /**
     * Opens the media picker with single selection and the feedback title; the result comes back
     * under request code 100 to onActivityResult, which hands it to the dialog fragments.
     */
    private void openFeedbackPicker() {
        Intent intent = new Intent(getBaseContext(), MediaPickerActivity.class);
        intent.putExtra("EXTRA_CHAT_NAME", getString(R.string.feedback));
        intent.putExtra("EXTRA_MAX_FILE_SIZE", 10);
        intent.putExtra("EXTRA_IS_MULTISELECT", false);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        startActivityForResult(intent, 100);
    }

    /**
     * The picker was started from the activity, so its result comes here rather than to a
     * fragment. Every attached DorbeTorDialogFragment gets it, whatever the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DorbeTorDialogFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
        setSupportActionBar(toolbar);

        // notificationArea, prefs and the drawer fields are not declared in this class, so they
        // belong to the base class; they are assigned after setContentView because findViewById
        // needs the inflated layout.
        notificationArea = findViewById(R.id.activity_settings_notifContainer);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        drawerPanel = findViewById(R.id.activity_modules_main_drawer);
        drawerList = findViewById(R.id.activity_modules_drawer_menu);
        drawerLayout = findViewById(R.id.activity_settings_drawer_layout);

        // The drawer stays closed and cannot be swiped open here; the Up button is the way out.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // A missing action becomes an empty string so the equals calls below cannot throw; an
        // empty or unknown action, as from newIntent, selects the plain SettingsFragment.
        String action = getIntent().getAction() != null ? getIntent().getAction() : "";

        SettingsFragment settingsFragment;

        if (action.equals("ACTION_SHOW_GENERAL_SETTINGS"))
            settingsFragment = SettingsFragment.newGeneralInstance();
        else if (action.equals("ACTION_SHOW_FEEDBACK"))
            settingsFragment = SettingsFragment.newFeedbackInstance();
        else if (action.equals("ACTION_SHOW_VIDEO_SETTINGS"))
            settingsFragment = SettingsFragment.newVideoInstance();
        else
            settingsFragment = new SettingsFragment();

        // On recreation the fragment manager restores the fragment, whose auto-open has already run.
        if (savedInstanceState != null)
            return;
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_settings_content, settingsFragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.info(TAG, "onOptionsItemSelected");

        int id = item.getItemId();

        // Up finishes the activity and returns to the screen beneath it, rather than navigating to
        // a declared parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        Logger.info(TAG, "onPause");
        // Unregistering before super.onPause pairs with the register call in onResume, so the
        // subscription lasts only from resume to pause.
        eventBus.unregister(this);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.info(TAG, "onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A grant for request code 106 or 109 opens the feedback picker; a denial, or an empty
        // result array when the request is interrupted, does nothing.
        switch (requestCode) {
            case 106:
            case 109:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFeedbackPicker();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");

        // The drawer is prepared on every resume, not only in onCreate; after that the bus is
        // registered and the connection notification is refreshed before finishIfLoggedOut runs.
        prepareDrawer(5);
        eventBus.register(this);
        updateConnectionStatusNotification();
        finishIfLoggedOut();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "onStop called");
    }

}
