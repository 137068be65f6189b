/*
 * Opens a settings page for one SettingsItem: start puts the item into the intent, and onCreate
 * reads it back and passes it to the app.profile SettingsFragment factory. The service connection
 * stores the bound PwService or null. As a result, getService returns null until the connection
 * completes and again after it is lost.
 */
package com.zenvavan.glocomgo.ui.settings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo6play.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.profile.SettingsFragment;

import app.settings.SettingsItem;

/**
 * Shows a SettingsFragment (app.profile) for one SettingsItem and keeps PwService bound while the activity is
 * started.
 */
public class SubSettingsActivity extends AppCompatActivity {

    private App app;
    private PwService pwService;
    private boolean serviceBound;

    /**
     * The item travels as a Parcelable extra that onCreate reads back under the same key; changing
     * the key on only one side yields a null item.
     */
    public static void start(Activity from, SettingsItem item) {
        Intent intent = new Intent(from, SubSettingsActivity.class);
        intent.putExtra("EXTRA_SETTINGS_ITEM", item);

        from.startActivity(intent);
    }


    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    public PwService getService() {
        return pwService;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView, so the toolbar and fragment
        // views are inflated with it.
        setTheme(R.style.SettingsPreferenceTheme);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subsettings);

        app = (App)getApplication();

        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        SettingsItem item = (SettingsItem) getIntent().getParcelableExtra("EXTRA_SETTINGS_ITEM");

        // This uses the framework FragmentManager from getFragmentManager, not the support one,
        // which matches the Fragment type the app.profile SettingsFragment factory returns.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_subsettings_content, SettingsFragment.newInstance(item))
                .commit();
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to PwService.PwBinder, so the service must return that type when
            // bound.
            setService(SubSettingsActivity.this, ((PwService.PwBinder)service).getService());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            setService(SubSettingsActivity.this, null);
        }
    };

    static void setService(SubSettingsActivity activity, PwService service) {
        activity.pwService = service;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The return value of bindService records whether a connection was set up, and onStop
        // checks it before unbinding.
        serviceBound = bindService(new Intent(this, PwService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinding is skipped only when the binding from onStart was not made.
        if(serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything keeps the options menu empty.
        return true;
    }
}
