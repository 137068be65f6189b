package com.zenvavan.glocomgo;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.zenvavan.glocomgo6play.R;

import app.util2.Logger;

/**
 * The lock screen that App starts over a resumed screen while biometric unlock is on. A
 * successful unlock marks the app as backgrounded, as enabling the setting does, so the screens
 * resumed next are not locked again until App clears that mark after a minute in the
 * background. Cancelling or failing the prompt closes the app's task.
 */
public class BiometricAuthenticationActivity extends AppCompatActivity {
    private static final String TAG = "BiometricAuthActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BiometricPrompt biometricPrompt = new BiometricPrompt(this, ContextCompat.getMainExecutor(this),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errCode, CharSequence errString) {
                        super.onAuthenticationError(errCode, errString);
                        Logger.debug(TAG, "Error authenticating, errCode: " + errCode);
                        Toast.makeText(BiometricAuthenticationActivity.this, getString(R.string.biometric_auth_failed), Toast.LENGTH_SHORT).show();
                        finishAffinity();
                    }

                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        Logger.debug(TAG, "Authentication successful");
                        App.getInstance().backgrounded = true;
                        finish();
                    }
                });

        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.biometric_unlock))
                .setSubtitle(getString(R.string.biometric_prompt_authorization_subtitle))
                .setConfirmationRequired(false)
                .setDeviceCredentialAllowed(true)
                .build();
        biometricPrompt.authenticate(promptInfo);
    }

    /**
     * Back leaves the app locked instead of revealing the screen below.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
