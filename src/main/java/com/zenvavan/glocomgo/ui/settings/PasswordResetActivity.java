/*
 * Shows the password reset layout and logs each lifecycle callback under one tag; on creation it
 * also logs the extras of the launching intent.
 */
package com.zenvavan.glocomgo.ui.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.util2.Logger;

public class PasswordResetActivity extends FragmentActivity {

    /**
     * Shared tag for every log line from this activity.
     */
    private static String logTag = "PasswordResetActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(logTag, "onCreate called");

        setContentView(com.zenvavan.glocomgo6play.R.layout.activity_password_reset);

        // Logs the Bundle's text form, or "null" when the intent carries no extras.
        Logger.d(logTag, "extras: " + getIntent().getExtras());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(logTag, "onDestroy called");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(logTag, "onPause called");
    }

    /**
     * Adds nothing beyond the default state restore and logs nothing, unlike the other callbacks.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(logTag, "onResume called");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d(logTag, "onStart called");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(logTag, "onStop called");
    }

}
