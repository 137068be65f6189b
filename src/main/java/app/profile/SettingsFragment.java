/*
 * Builds one settings screen picked by the SettingsItem passed in its arguments, loading the
 * storage, sound, security, general, advanced or meeting preference XML and wiring listeners onto
 * it. onActivityCreated caches the host activity, the application object and the default
 * SharedPreferences, which the later handlers depend on, and then dispatches on the item id. Most
 * change events go through onPreferenceChange, which acts per key: it calls restartPjsua after a
 * delay, toggles a manifest component, posts EventBus events or persists values. Media clearing
 * goes through WorkManager, as a periodic job chosen from a list value or as a one-time job
 * started from a confirmation dialog. The biometric switch is turned on only after a
 * BiometricPrompt succeeds.
 */
package app.profile;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.work.Data;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.ui.settings.CodecPriorityActivity;
import com.zenvavan.glocomgo.ui.settings.OpusConfigActivity;
import com.zenvavan.glocomgo.ui.settings.SubSettingsActivity;
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.CountryAndPhoneActivity;
import com.zenvavan.glocomgo.workers.ClearMediaStorageWorker;
import com.zenvavan.glocomgo6play.R;

import app.events.ForceTcpEvent;
import app.events.SipReregisterEvent;
import app.chat.model.MessageType;
import app.chat.model.PermissionChecker;

import app.util2.Logger;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import app.settings.SettingsItem;

/**
 * Serves as the change listener for several preferences it wires itself. The package-private
 * fields below are filled in onActivityCreated and stay null until it has run, so no handler may
 * fire before then.
 */
public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Log tag passed to every Logger call in this class.
     */
    public static final String TAG = "a0";
    AppCompatActivity activity;
    SharedPreferences sharedPreferences;
    /**
     * Passed as the Cancel listener of the set-country dialog, which EditTextPreference can serve
     * because it implements DialogInterface.OnClickListener.
     */
    public EditTextPreference editPreference;
    App app;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, and
     * onPreferenceChange uses it to post the delayed restartPjsua calls.
     */
    private Handler handler = new Handler();

    /**
     * CLEAR_NOW opens a confirmation dialog before any deletion. CLEAR_WHEN reschedules the
     * periodic worker whenever its value really changes.
     */
    private void addStoragePreferences() {
        addPreferencesFromResource(R.xml.preferences_storage_and_media);
        getPreferenceScreen().findPreference("CLEAR_NOW").setOnPreferenceClickListener(this::onClearNowClick);

        ListPreference listPreference = (ListPreference) getPreferenceScreen().findPreference("CLEAR_WHEN");
        // The lambda captures listPreference so onClearWhenChange can compare the incoming value
        // with the one currently stored.
        listPreference.setOnPreferenceChangeListener((preference, newValue) -> onClearWhenChange(listPreference,
                preference, newValue));
    }

    /**
     * Enabling the biometric lock happens only here, after a successful prompt. The change
     * listener in addSecurityPreferences returns false for the "on" request, so the switch stays
     * off until onAuthenticationSucceeded writes the preference and checks it.
     */
    private void startBiometricAuth() {
        // Callbacks run on the main executor so they can show toasts and touch the switch
        // directly.
        final Executor executor = ContextCompat.getMainExecutor(activity);
        BiometricPrompt biometricPrompt = new BiometricPrompt(activity, executor,
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errCode, CharSequence errString) {
                        super.onAuthenticationError(errCode, errString);
                        Logger.debug(TAG, "Error authenticating, errCode: " + errCode);
                        Toast.makeText(activity, getString(R.string.biometric_auth_failed), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                        Logger.debug(TAG, "Authenticating failed");
                    }

                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        Logger.debug(TAG, "Authentication successful");
                        // commit() writes synchronously and reports success. The switch is checked
                        // only when the write succeeded, so the UI never shows "on" while the
                        // stored value is still false.
                        if (sharedPreferences.edit().putBoolean("BIOMETRIC_AUTHENTICATION", true).commit()) {
                            // biometric auth is enabled
                            ((SwitchPreference) findPreference("BIOMETRIC_AUTHENTICATION")).setChecked(true);
                            App.getInstance().backgrounded = true;
                            Toast.makeText(activity, getString(R.string.biometric_successful), Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(activity, getString(R.string.biometric_unable_to_turn_on), Toast.LENGTH_SHORT).show();
                    }
                });

        // Device credential fallback is allowed and no explicit confirm tap is required after a
        // passive biometric match.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.biometric_unlock))
                .setSubtitle(getString(R.string.biometric_prompt_authorization_subtitle))
                .setConfirmationRequired(false)
                .setDeviceCredentialAllowed(true)
                .build();

        biometricPrompt.authenticate(promptInfo);
    }

    /**
     * Yes leads to clearMediaStorage, which may still refuse when files are in transit. Cancel
     * only dismisses the dialog.
     */
    private void showClearStorageDialog() {
        new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.AlertDialog)
                .setTitle(R.string.confirmation_message)
                .setMessage(R.string.confirmation_delete_internal_media)
                .setPositiveButton(R.string.yes, (dialog, which) -> onConfirmClearStorage(dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dismissDialog(dialog, which))
                .create().show();
    }

    /**
     * Shown from enqueueClearStorageWork when the clear request was refused because outgoing files
     * still exist.
     */
    private void showFilesNotSentDialog() {
        new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.AlertDialog)
                .setTitle(R.string.files_being_sent)
                .setMessage(R.string.files_not_yet_sent)
                .setPositiveButton(R.string.ok, (dialog, which) -> dismissOkDialog(dialog, which))
                .create().show();
    }

    /**
     * The dialog is not cancelable, so the user must pick Cancel or open the country settings
     * screen. Choosing the latter starts CountryAndPhoneActivity without changing the formatting
     * preference.
     */
    private void showSetCountryDialog() {
        new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setCancelable(false)
                .setTitle(R.string.set_country)
                .setMessage(R.string.set_country_to_enable_auto_formatting)
                .setNegativeButton(R.string.cancel, editPreference)
                .setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(CountryAndPhoneActivity.createIntent(getActivity()));
                    }
                })
                .show();
    }

    /**
     * Returning false leaves the click unconsumed. The dialog is the only action.
     */
    private boolean onClearNowClick(Preference preference) {
        showClearStorageDialog();
        return false;
    }

    /**
     * For example, stored "0" and new "2": the value is set to "2" and the worker is rescheduled
     * to run every day, and true is returned. Choosing the current value again returns false and
     * schedules nothing. A value outside "0" to "3" is stored but leaves the existing schedule
     * untouched.
     */
    private boolean onClearWhenChange(ListPreference listPreference, Preference preference,
                                      Object newValue) {
        String value = listPreference.getValue();
        String newStringValue = (String) newValue;
        // Guards against rescheduling when the same entry is picked again. Each reschedule
        // replaces the periodic work and restarts its interval.
        if (!newStringValue.equals(value)) {
            listPreference.setValue(newStringValue);
            // Every seven days
            if (newStringValue.equals("0") || newStringValue.equals("1")) {
                scheduleClearingWorker(TimeUnit.DAYS, 7);
            } else if (newStringValue.equals("2") || newStringValue.equals("3")) {
                scheduleClearingWorker(TimeUnit.DAYS, 1);
            }
            return true;
        }
        return false;
    }

    /**
     * The dialog arguments are unused. Confirmation simply starts the clearing path.
     */
    private void onConfirmClearStorage(DialogInterface dialog, int which) {
        // Start clearing worker
        clearMediaStorage();
    }

    /**
     * Hands off to the disk IO executor so the Room count query inside enqueueClearStorageWork
     * runs off the main thread.
     */
    private void clearMediaStorage() {
        Executor executor = App.getInstance().getAppExecutors().diskIO();
        executor.execute(() -> {
            enqueueClearStorageWork();
        });
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissOkDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * All three conditions must hold at once: battery not low, device charging and device idle.
     * Periodic clearing therefore waits for an idle, charging device.
     */
    private Constraints buildWorkConstraints() {
        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        constraintsBuilder.setRequiresBatteryNotLow(true);
        constraintsBuilder.setRequiresCharging(true);
        constraintsBuilder.setRequiresDeviceIdle(true);
        return constraintsBuilder.build();
    }

    /**
     * Unique periodic work named VALUE_CLEAR_WHEN with REPLACE, so each new choice cancels the
     * previous schedule instead of stacking a second one. For example, (DAYS, 7) runs the worker
     * at most once per seven days, whenever the constraints allow.
     */
    private void scheduleClearingWorker(TimeUnit timeUnit, int intervalDuration) {
        Logger.debug(TAG, "scheduleClearingWorker: ");

        // The clearstorageuid entry carries the unique work name, which lets the worker tell the
        // periodic run from the one-time run.
        Data inputData = new Data.Builder().putString("clearstorageuid", "VALUE_CLEAR_WHEN").build();
        Constraints workConstraints = buildWorkConstraints();

        PeriodicWorkRequest periodicWorkRequest =
                new PeriodicWorkRequest.Builder(ClearMediaStorageWorker.class, intervalDuration,
                        timeUnit)
                        .setInputData(inputData)
                        .setConstraints(workConstraints)
                        .addTag("CLEAR_STORAGE_PERIODIC_TAG")
                        .build();

        WorkManager.getInstance(App.getInstance())
                .enqueueUniquePeriodicWork("VALUE_CLEAR_WHEN", ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequest);
    }

    /**
     * Runs on the disk IO executor. When any file is still being sent, nothing is enqueued and the
     * user is told why. Otherwise one-time work with no constraints is enqueued, so it can start
     * right away.
     */
    private void enqueueClearStorageWork() {
        // Check if there are files being sent
        int filesBeingSent = App.roomDb.getMessageDao().countFilesBeingSent();
        Logger.debug(TAG, "filesBeingSent: " + filesBeingSent);
        if (filesBeingSent > 0) {
            // The dialog must be built on the main thread, so it is posted to the main-thread
            // executor.
            Executor executor = App.getInstance().getAppExecutors().mainThread();
            executor.execute(() -> {
                showFilesNotSentDialog();
            });
            return;
        }
        // No files being sent, clear now
        Data inputData = new Data.Builder().putString("clearstorageuid", "VALUE_CLEAR_NOW").build();
        OneTimeWorkRequest oneTimeWorkRequest =
                new OneTimeWorkRequest.Builder(ClearMediaStorageWorker.class)
                        .setInputData(inputData)
                        .addTag("CLEAR_STORAGE_ONE_TIME_TAG")
                        .build();

        // REPLACE under the name VALUE_CLEAR_NOW means that a second tap while a clear is pending
        // cancels the earlier request and keeps only the newest.
        WorkManager.getInstance(App.getInstance())
                .enqueueUniqueWork("VALUE_CLEAR_NOW", ExistingWorkPolicy.REPLACE, oneTimeWorkRequest);
    }

    /**
     * The SettingsItem goes into the arguments Bundle so it survives fragment recreation.
     * onActivityCreated reads it back under the same key.
     */
    public static SettingsFragment newInstance(SettingsItem settingsItem) {
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_SETTINGS_ITEM", settingsItem);
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When chat is disabled, the whole chat category is disabled. Otherwise the category and the
     * accumulate checkbox are enabled and routed to onPreferenceChange, which also persists the
     * value.
     */
    private void updateAccumulateUnreadPref() {
        CheckBoxPreference accumulatePref = (CheckBoxPreference) getPreferenceScreen().findPreference("ACCUMULATE_UNREAD_COUNT");
        PreferenceCategory category = (PreferenceCategory) getPreferenceScreen().findPreference("CHAT_CATEGORY");
        if (App.getInstance().profile.isChatDisabled()) {
            category.setEnabled(false);
        } else {
            category.setEnabled(true);
            accumulatePref.setEnabled(true);
            accumulatePref.setOnPreferenceChangeListener(this);
        }
    }

    /**
     * Fed by the chat-count LiveData. For example, null or 0 chats disables the accumulate
     * checkbox, while 3 chats defers to updateAccumulateUnreadPref, which still applies the
     * chat-disabled check.
     */
    private void onAccumulateCountChanged(Integer count) {
        if (count == null || count == 0) {
            Preference preference = getPreferenceScreen().findPreference("ACCUMULATE_UNREAD_COUNT");
            preference.setEnabled(false);
        } else {
            updateAccumulateUnreadPref();
        }
    }

    /**
     * The WEB_RTC_EC checkbox goes through onPreferenceChange. The tail length is edited in a
     * custom dialog and stored as an int in milliseconds, defaulting to 30.
     */
    private void addAdvancedPreferences() {
        addPreferencesFromResource(R.xml.preferences_advanced);

        CheckBoxPreference webRtcEc = (CheckBoxPreference) getPreferenceScreen().findPreference("WEB_RTC_EC");
        webRtcEc.setOnPreferenceChangeListener(this);

        Preference webRtcTail = getPreferenceScreen().findPreference("WEB_RTC_EC_TAIL");
        // For example, a stored 30 shows the summary "30ms".
        webRtcTail.setSummary(App.getInstance().prefs.getInt("WEB_RTC_EC_TAIL", 30)
                + "ms");
        webRtcTail.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.view_dialog_webrtc_tail,
                        null);
                final androidx.appcompat.app.AlertDialog tailDialog =
                        new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                                .setTitle(R.string.webrtc_tail_length)
                                .setView(dialogView)
                                .create();
                tailDialog.show();

                // Re-read on every click so the field shows the last saved value, not the one
                // captured when the screen was built.
                int webrtcTail = App.getInstance().prefs.getInt("WEB_RTC_EC_TAIL", 30);
                EditText webRtcTailEt = (EditText) dialogView.findViewById(R.id.view_dialog_webrtc_tail);
                webRtcTailEt.setText(String.valueOf(webrtcTail));
                // Puts the cursor after the existing digits so the user can edit from the end.
                webRtcTailEt.setSelection(webRtcTailEt.getText().length());

                dialogView.findViewById(R.id.view_dialog_webrtc_tail_cancel)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tailDialog.dismiss();
                            }
                        });

                dialogView.findViewById(R.id.view_dialog_webrtc_tail_ok)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String newTail = webRtcTailEt.getText().toString();
                                // isDigitsOnly returns true for an empty string, so the emptiness
                                // check is needed. A minus sign, a space or a decimal point is
                                // rejected, which keeps the value non-negative.
                                if (TextUtils.isEmpty(newTail) || !TextUtils.isDigitsOnly(newTail)) {
                                    webRtcTailEt.setError(getString(R.string.invalid_value_for_webrtc_tail));
                                } else {
                                    int tailValue;
                                    // Digits alone can still overflow. For example, "9999999999"
                                    // is above 2147483647, so parseInt throws and the error is
                                    // shown on the field instead.
                                    try {
                                        tailValue = Integer.parseInt(newTail);
                                    } catch (NumberFormatException e) {
                                        // too large for an int
                                        webRtcTailEt.setError(getString(R.string.invalid_value_for_webrtc_tail));
                                        return;
                                    }
                                    // A value of 0 is accepted. apply() saves asynchronously, and
                                    // the summary is updated at once from tailValue.
                                    App.getInstance().prefs.edit().putInt("WEB_RTC_EC_TAIL",
                                            tailValue).apply();
                                    webRtcTail.setSummary(tailValue + "ms");
                                    tailDialog.dismiss();
                                }
                            }
                        });

                // Returning false leaves the click unconsumed. All saving happens in the dialog
                // buttons.
                return false;
            }
        });
    }

    /**
     * Wires the general screen, then strips several softphone entries from it after inflation.
     */
    private void addGeneralPreferences() {
        // Load general preferences
        addPreferencesFromResource(R.xml.preferences_general);

        final Preference dtmfDelay = getPreferenceScreen().findPreference("DTMF_DELAY");
        // DTMF_DELAY holds the index of the chosen entry, from 0 to 3. For example, 0 shows the
        // default label, 1 the one-second label, and 2 the formatted "s" string with 2.
        int currentDelay = App.getInstance().prefs.getInt("DTMF_DELAY", 0);
        if (currentDelay == 0) {
            dtmfDelay.setSummary(R.string.dtmf_delay_default);
        } else if (currentDelay == 1) {
            dtmfDelay.setSummary(R.string.dtmf_delay_1_s);
        } else {
            dtmfDelay.setSummary(getString(R.string.dtmf_delay_s_, currentDelay));
        }
        dtmfDelay.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                int currentDelay = App.getInstance().prefs.getInt("DTMF_DELAY", 0);
                // The array order must match the stored index, because currentDelay preselects
                // data[currentDelay] and the click handler stores which directly.
                final String[] data = new String[]{getString(R.string.dtmf_delay_default),
                        getString(R.string.dtmf_delay_1_s), getString(R.string.dtmf_delay_2_s),
                        getString(R.string.dtmf_delay_3_s)};

                new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                        .setTitle(R.string.dtmf_delay)
                        .setSingleChoiceItems(data, currentDelay, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The index is saved as the delay value and the summary takes the
                                // matching label, so both stay in step.
                                App.getInstance().prefs.edit().putInt("DTMF_DELAY", which).apply();
                                dtmfDelay.setSummary(data[which]);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();

                return false;
            }
        });

        CheckBoxPreference qosPreference = (CheckBoxPreference) getPreferenceScreen().findPreference("QOS_ENABLED");
        qosPreference.setOnPreferenceChangeListener(this);

        CheckBoxPreference sipOverMobilePref = (CheckBoxPreference) getPreferenceScreen().findPreference("sipOverMobile");
        sipOverMobilePref.setOnPreferenceChangeListener(this);

        CheckBoxPreference pushNotificationsEnabled = (CheckBoxPreference) getPreferenceScreen().findPreference("PUSH_NOTIFICATIONS_ENABLED");
        pushNotificationsEnabled.setOnPreferenceChangeListener(this);

        CheckBoxPreference callWaitingEnabled = (CheckBoxPreference) getPreferenceScreen().findPreference("CALL_WAITING_ENABLED");
        callWaitingEnabled.setOnPreferenceChangeListener(this);

        CheckBoxPreference dialerIntegration = (CheckBoxPreference) getPreferenceScreen().findPreference("DIALER_INTEGRATION");
        dialerIntegration.setOnPreferenceChangeListener(this);

        // With the THREADS feature allowed, the accumulate pref is set up at once. Otherwise the
        // chat count decides it and is re-evaluated on every change of the chat list.
        if (PermissionChecker.isAllowed(MessageType.THREADS, App.getInstance().profile.getFeatureFlags())) {
            updateAccumulateUnreadPref();
        } else {
            // observeChats is mapped to its size and observed with the activity as LifecycleOwner,
            // so updates stop when the activity is destroyed.
            androidx.lifecycle.Transformations.map(app.getRoomDb().getChatDao().observeChats(), chats -> chats.size()).observe(this.activity, count -> onAccumulateCountChanged(count));
        }

        // Returning false vetoes turning the option on while no country code is set, and the
        // dialog offers to set one.
        getPreferenceScreen().findPreference("AUTO_NUMBER_FORMATTING")
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        if (TextUtils.isEmpty(app.profile.getCountryCode())) {
                            showSetCountryDialog();
                            return false;
                        }
                        return true;
                    }
                });

        getPreferenceScreen().findPreference("CODEC_PRIORITIES")
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        startActivity(new Intent(getActivity(), CodecPriorityActivity.class));
                        return true;
                    }
                });

        getPreferenceScreen().findPreference("OPUS_CONFIG")
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        startActivity(new Intent(getActivity(), OpusConfigActivity.class));
                        return true;
                    }
                });

        // These entries are removed after the XML is inflated, so they never appear on this screen
        // even though the resource still declares them.
        PreferenceCategory softphone = (PreferenceCategory) getPreferenceScreen().findPreference("SOFTPHONE");

        softphone.removePreference(getPreferenceScreen().findPreference("IGNORE_INCOMING_CALLS"));

        // remove call recording preferences
        softphone.removePreference(getPreferenceScreen().findPreference("RECORDED_CALL_STATS"));
        softphone.removePreference(getPreferenceScreen().findPreference("RECORD_CALLS"));
        softphone.removePreference(getPreferenceScreen().findPreference("RECORD_CALL_STATS"));

        softphone.removePreference(getPreferenceScreen().findPreference("PROXIMITY_CONTROLS_SCREEN"));
        softphone.removePreference(getPreferenceScreen().findPreference("CALLS_DRY_RUN"));
    }

    /**
     * Only inflates the meeting XML. Its preferences save through their own default persistence,
     * with no listeners here.
     */
    private void addMeetingPreferences() {
        addPreferencesFromResource(R.xml.preferences_meeting);
    }

    private void addSecurityPreferences() {
        // Load security preferences
        addPreferencesFromResource(R.xml.preferences_security);

        // Turning the switch off is accepted at once. Turning it on is always refused here,
        // because the prompt's success callback checks it later.
        getPreferenceScreen().findPreference("BIOMETRIC_AUTHENTICATION").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                boolean enabled = (boolean) o;
                boolean status = false;
                String errorMsg = null;

                // Disabling needs no authentication: status becomes true and a "disabled" toast
                // follows.
                if (!enabled) {
                    status = true;
                    errorMsg = getString(R.string.biometric_disabled);
                } else { // device features check
                    BiometricManager biometricManager = BiometricManager.from(activity);
                    // Only BIOMETRIC_STRONG capability is checked before showing the prompt. Each
                    // failure code maps to its own toast message.
                    switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
                        case BiometricManager.BIOMETRIC_SUCCESS:
                            // the switch is turned on once authentication succeeds
                            startBiometricAuth();
                            break;
                        case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                            errorMsg = getString(R.string.biometric_no_hardware);
                            break;
                        case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                            errorMsg = getString(R.string.biometric_hardware_unavailable);
                            break;
                        case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                            errorMsg = getString(R.string.biometric_not_enrolled);
                            break;
                        default:
                            errorMsg = getString(R.string.biometric_unable_to_turn_on);
                            break;
                    }
                }

                if (errorMsg != null)
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();

                // false keeps the switch as it was, and true lets the preference persist the new
                // value.
                return status;
            }
        });
    }

    /**
     * The summary is computed from the ringtoneUri key, not from the RingtonePreference's own
     * stored value. Changes go through onPreferenceChange, which keeps ringtoneUri in sync.
     */
    private void addSoundPreferences() {
        // Load sound preferences
        addPreferencesFromResource(R.xml.preferences_sounds);

        // If no URI is stored, the system default ringtone is used; an empty one is Silent.
        // getRingtone can return null, which leaves the summary empty.
        Uri ringtoneUri = Uri.parse(sharedPreferences.getString("ringtoneUri",
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE).toString()));
        Ringtone ringtone = RingtoneManager.getRingtone(activity, ringtoneUri);
        String ringtoneName = "";

        // An empty stored URI means Silent. A URI that RingtoneManager cannot resolve leaves
        // ringtoneName as the empty string.
        if (ringtoneUri.toString().isEmpty()) {
            ringtoneName = getString(R.string.prefs_silent);
        } else if (ringtone != null) {
            ringtoneName = ringtone.getTitle(activity);
        }

        Logger.info(TAG, "ringtone uri: " + ringtoneUri);
        // The cast requires the "ringtone" key in the XML to be a RingtonePreference.
        Preference ringtoneTitle = (RingtonePreference) getPreferenceScreen().findPreference(
                "ringtone");
        ringtoneTitle.setSummary(ringtoneName);
        ringtoneTitle.setOnPreferenceChangeListener(this);
    }

    /**
     * Must run before any handler here, since it sets activity, app and sharedPreferences. It
     * requires the EXTRA_SETTINGS_ITEM argument set by newInstance and a host with a support
     * action bar.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug(TAG, "onActivityCreated");
        app = (App) getActivity().getApplicationContext();
        activity = (AppCompatActivity) getActivity();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);

        SettingsItem settingsItem = getArguments().getParcelable("EXTRA_SETTINGS_ITEM");
        activity.getSupportActionBar().setTitle(settingsItem.getTitle());

        // The item id picks the screen: 10 storage, 3 sound, 12 security, 0 general, 8 advanced,
        // 15 meeting. Any other id leaves the screen empty apart from the title.
        switch (settingsItem.getId()) {
            case 10:
                addStoragePreferences();
                break;
            case 3:
                addSoundPreferences();
                break;
            case 12:
                addSecurityPreferences();
                break;
            case 0:
                addGeneralPreferences();
                break;
            case 8:
                addAdvancedPreferences();
                break;
            case 15:
                addMeetingPreferences();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Calls toString on newValue, so a null new value would throw here before any branch runs.
        Logger.debug(TAG, "onPreferenceChange " + preference.getKey() + " newValue=" + newValue.toString());
        if (preference.getKey().equals("STUN_ENABLED")
                || (preference.getKey().equals("STUN_SERVERS"))) {
            // The 500 ms delay lets the new value be persisted first, since true is only returned
            // afterwards. The host is looked up inside the runnable because the fragment may be
            // detached by then.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The cast requires the host to be a SubSettingsActivity. A null activity or
                    // service skips the restart.
                    SubSettingsActivity activity = (SubSettingsActivity) getActivity();
                    PwService pwService = activity != null ? activity.getService() : null;
                    if (pwService != null) {
                        pwService.restartPjsua(false);
                    }
                }
            }, 500);

            return true;
        }

        if (preference.getKey().equals("QOS_ENABLED")
                || preference.getKey().equals("WEB_RTC_EC")) {
            // Same delayed restartPjsua as the STUN branch, applied to the QoS and echo-canceller
            // toggles.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SubSettingsActivity activity = (SubSettingsActivity) getActivity();
                    PwService pwService = activity != null ? activity.getService() : null;
                    if (pwService != null) {
                        pwService.restartPjsua(false);
                    }
                }
            }, 500);

            return true;
        }

        // Enables or disables the external call intent handler activity in the manifest.
        // DONT_KILL_APP keeps the running process alive through the change.
        if (preference.getKey().equals("DIALER_INTEGRATION")) {
            boolean value = (boolean) newValue;
            PackageManager pm = getActivity().getApplicationContext().getPackageManager();
            ComponentName cm
                    = new ComponentName("com.zenvavan.glocomgo6play",
                    "com.zenvavan.glocomgo.ui.phone.call.ExternalCallIntentHandlerActivity");
            pm.setComponentEnabledSetting(cm,
                    value ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            return true;
        }

        // Only one case tears SIP down: the device is on mobile data and the option is being
        // turned off. Then the account is removed, the SIP state is marked disabled and a
        // re-register event is posted. Every other combination starts the service.
        if (preference.getKey().equals("sipOverMobile")) {
            // On mobile data
            if (app.isOnMobileData()) {
                // Sip is being disabled, send sipReregisterEvent to re-register
                if (!Boolean.parseBoolean(newValue.toString())) {
                    SubSettingsActivity activity = (SubSettingsActivity) getActivity();
                    // A null service skips removeAccount and the status update, but the
                    // SipReregisterEvent below is still posted.
                    PwService pwService = activity.getService();
                    if (pwService != null) {
                        pwService.removeAccount();
                        App.getInstance().connectionStatus.setSipState(false, 0, getString(R.string.sip_disabled_on_mobile));
                    }
                    EventBus.getDefault().post(new SipReregisterEvent());
                } else {
                    // Sip service is enabled on mobile data, start it
                    PwService.startPwService(activity);
                }
            } else {
                // Not on mobile data, start it
                PwService.startPwService(activity);
            }
        }

        if (preference.getKey().equals("FORCE_TCP")) {
            // Posts the event for any change of FORCE_TCP, whichever way it is toggled.
            EventBus.getDefault().post(new ForceTcpEvent());
        }

        if (preference.getKey().equals("PUSH_NOTIFICATIONS_ENABLED")) {
            // Prompts listeners of connectionStatus to refresh after the push setting changes.
            App.getInstance().connectionStatus.notifyChanged();
        }

        if (preference.getKey().equals("ringtone")) {
            Logger.info(TAG, "new ringtone: " + newValue.toString());

            // RingtonePreference passes the picked URI as a string, which is parsed only to look
            // up its title.
            String ringtoneUri = newValue.toString();
            String ringtoneName = "";

            // RingtonePreference reports Silent as an empty string. That path shows the silent
            // label, and the empty string is stored as ringtoneUri like any other pick.
            if (ringtoneUri.isEmpty()) {
                ringtoneName = getString(R.string.prefs_silent);
            } else {
                Uri ringtone = Uri.parse(ringtoneUri);
                Ringtone picked = RingtoneManager.getRingtone(activity, ringtone);
                if (picked != null) {
                    ringtoneName = picked.getTitle(activity);
                }
            }
            // Stored under ringtoneUri, separate from the preference's own "ringtone" key, because
            // addSoundPreferences reads ringtoneUri to build the summary.
            sharedPreferences.edit().putString("ringtoneUri", ringtoneUri).apply();

            preference.setSummary(ringtoneName);
        }

        if (preference.getKey().equals("ACCUMULATE_UNREAD_COUNT")) {
            // Persisted explicitly as well, on top of the preference's own save after true is
            // returned.
            sharedPreferences.edit().putBoolean("ACCUMULATE_UNREAD_COUNT", (Boolean) newValue).apply();
        }

        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Logger.debug(TAG, "onPreferenceClick key=" + preference.getKey());
        return true;
    }
}
