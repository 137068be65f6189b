/*
 * Handles "tel:" URIs from other apps and turns them into an outgoing call via
 * OngoingCallActivity. When both the SIP and pw connections are already up, the call starts at
 * once. Otherwise PwService is started, a non-cancelable progress dialog is shown, and the
 * activity waits as an Observer of connectionState, re-checking readiness on every notification.
 * onCreate and onStart both parse the intent, so a fresh launch runs handleIntent twice. onStop
 * removes the observer and finishes the activity if it is not already finishing, so leaving the
 * screen abandons a pending call.
 */
package com.zenvavan.glocomgo.ui.phone.call;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo6play.R;

import app.util2.Logger;

import java.util.Observable;
import java.util.Observer;

/**
 * Handles intent, and places a call if sipphone is alive
 */

public class ExternalCallIntentHandlerActivity extends AppCompatActivity implements Observer {
    private ProgressDialog progressDialog;
    private SharedPreferences preferences;
    /**
     * Set by startCall so that a notification still in flight closes the activity instead of
     * placing a second call. onStart clears it.
     */
    private boolean finishOnUpdate = false;
    private String number;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("ExternalCallIntentHandlerActivity", "[onCreate]");
        // java.util.Observable ignores a duplicate addObserver, so the repeat call in onStart does
        // not cause double notifications.
        App.getInstance().connectionState.addObserver(this);
        preferences= PreferenceManager.getDefaultSharedPreferences(this);

        Intent intent = getIntent();
        Uri uri = intent.getData();
        // A missing URI or a non-"tel" scheme leads to no handling at all.
        if (uri != null && "tel".equals(uri.getScheme())) {
            number = PhoneNumberUtils.getNumberFromIntent(intent, this);

            if (number != null) {
                Logger.debug("ExternalCallIntentHandlerActivity", "number: " + number);
                handleIntent(number);
            } else {
                Toast.makeText(this, R.string.couldnt_extract_number,
                        Toast.LENGTH_LONG).show();
                finish();
            }

        }
    }



    private void handleIntent(String number) {
        Logger.log("ExternalCallIntentHandlerActivity", "[handleIntent]");

        // The network check runs before the logged-out check. Each failure shows a toast, finishes
        // the activity and returns.
        if (!App.getInstance().isNetworkAvailable()) {
            Toast.makeText(this, R.string.cant_make_call_without_network,
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        if (App.getInstance().profile.isLoggedOut()) {
            Toast.makeText(this, R.string.cant_make_call_when_logged_out,
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        boolean useSip = App.getInstance().connectionState.isSipConnected();
        boolean pwState = App.getInstance().connectionState.isPwConnected();

        Logger.debug("ExternalCallIntentHandlerActivity", "sipConnected: " + useSip);
        Logger.debug("ExternalCallIntentHandlerActivity", "pwConnected: " + pwState);

        // The "appQuit" flag is written through App's preferences object, not this activity's
        // preferences field.
        App.getInstance().preferences.edit().putBoolean("appQuit", false).apply();

        // Both connections must be up to call immediately. If only one is up, the activity starts
        // the service and waits for update().
        if (!(pwState && useSip)) {
            showProgress();
            PwService.startPwService(ExternalCallIntentHandlerActivity.this);
        } else {
            startActivity(OngoingCallActivity.createMakeCallIntent(this,
                    number, "", false, false));

            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().connectionState.deleteObserver(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resets the flag so a restarted activity can wait for connections again.
        finishOnUpdate = false;
        App.getInstance().connectionState.addObserver(this);

        preferences= PreferenceManager.getDefaultSharedPreferences(this);

        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null && "tel".equals(uri.getScheme())) {
            number = PhoneNumberUtils.getNumberFromIntent(intent, this);

            if (number != null) {
                Logger.debug("ExternalCallIntentHandlerActivity", "number: " + number);
                handleIntent(number);
            } else {
                Toast.makeText(this, R.string.couldnt_extract_number,
                        Toast.LENGTH_LONG).show();
                finish();
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        App.getInstance().connectionState.deleteObserver(this);

        // If the activity is not already finishing, stopping it drops the pending call.
        if (!isFinishing()) {
            dismissProgress();
            finish();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        Logger.log("ExternalCallIntentHandlerActivity", "update from " + observable.getClass().getSimpleName());

        if (finishOnUpdate) {
            finish();

            return;
        }

        connectIfReady();
    }

    /**
     * Three checks run in order, and the first one that passes places the call. The first passes
     * when pw is connected, "useCallbackAlways" is set and the profile has callback numbers. The
     * second passes when the device is on mobile data, "sipOverMobile" (default true) is set and
     * pw is connected. The third passes when both SIP and pw are connected. If none passes,
     * nothing happens until the next notification.
     */
    private synchronized void connectIfReady() {
        boolean useCallbackAlways = preferences.getBoolean("useCallbackAlways", false);
        boolean sipOverMobile = preferences.getBoolean("sipOverMobile", true);

        // 1. check if callback always (profile check)
        if(App.getInstance().connectionState.isPwConnected() && useCallbackAlways && !App.getInstance().profile.getCallbackNumbers().isEmpty()){
            startCall(number);
            return;
        }

        // 2. check if on mobile (network check)

        if(App.getInstance().isOnMobileData() && sipOverMobile && App.getInstance().connectionState.isPwConnected()){
            startCall(number);
            return;
        }

        // if both are connected
        if(App.getInstance().connectionState.isSipConnected() && App.getInstance().connectionState.isPwConnected()) {
            startCall(number);
            return;
        }
    }

    private void startCall(String number){
        // The observer is removed first so later connection changes cannot start a second call.
        App.getInstance().connectionState.deleteObserver(this);

        dismissProgress();

        finishOnUpdate = true;

        startActivity(OngoingCallActivity.createMakeCallIntent(ExternalCallIntentHandlerActivity.this,
                number, "", false, false));

        finish();
    }

    private void showProgress() {
        dismissProgress();
        progressDialog = new ProgressDialog(this);

        progressDialog.setCancelable(false);
        this.progressDialog.setMessage(getString(R.string.connecting_to_server));

        // The dialog is built even when the activity is finishing, but in that case it is not
        // shown.
        if(isFinishing()){
            return;
        }

        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
