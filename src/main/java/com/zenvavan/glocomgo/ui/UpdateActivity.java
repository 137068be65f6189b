/*
 * Screen that shows the stored changelog and one action button whose role depends on update data
 * kept in default SharedPreferences. With ACTION_CHECK_FOR_UPDATES it posts a check request on the
 * EventBus and shows a spinner, and onEvent takes the UpdateCheckEvent, rereads link and version,
 * and rebuilds changelog and button. The button starts a new check, a download through
 * UpdateDownloadService once storage permission is granted, or installation of the downloaded APK.
 * Download progress arrives through UpdateResultReceiver into a progress dialog, and a finished
 * download triggers the install click.
 */
package com.zenvavan.glocomgo.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.encoding.base64.Base64Decoder;
import com.zenvavan.glocomgo.service.UpdateCheckEvent;
import com.zenvavan.glocomgo.service.UpdateDownloadService;
import com.zenvavan.glocomgo.service.UpdateManager;
import com.zenvavan.glocomgo.service.UpdateReminderService;
import app.util2.AppUtils;
import app.util2.Logger;
import app.util2.PermissionUtils;
import com.zenvavan.glocomgo6play.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import android.support.v4.os.ResultReceiver;

public class UpdateActivity extends AppCompatActivity {

    private static final String TAG = UpdateActivity.class.getSimpleName();

    private SwipeRefreshLayout swipeRefresh;
    private SharedPreferences prefs;
    private Button actionButton;
    private String updateLink;
    private String updateVersion;
    private ProgressDialog progressDialog;
    /**
     * It is created with the activity, so its Handler uses the main thread's looper and every
     * download callback below runs on the UI thread.
     */
    private ResultReceiver resultReceiver = new UpdateResultReceiver();

    /**
     * This assumes showProgressDialog has run; it is called only for results 200 and 300, which
     * follow startDownload.
     */
    private void dismissProgress() {
        progressDialog.cancel();
    }

    /**
     * The action makes onCreate start an update check at once if the network is up.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.setAction("ACTION_CHECK_FOR_UPDATES");
        context.startActivity(intent);
    }

    /**
     * The button is disabled so a second tap cannot start a parallel download; the 200 or 300
     * result, or updateButton, enables it again.
     */
    private void startDownload() {
        actionButton.setEnabled(false);
        showProgressDialog();
        UpdateDownloadService.start(this, resultReceiver, updateLink, updateVersion);
    }

    /**
     * Lines are joined without separators, and on a read error the text read so far is returned.
     * The result is placed as-is inside the head element of the changelog page.
     */
    private String readChangelogStyle() {
        InputStream inputStream = getResources().openRawResource(R.raw.css);
        StringBuilder responseStrBuilder = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String inputStr;
        try {
            while ((inputStr = bufferedReader.readLine()) != null) {
                responseStrBuilder.append(inputStr);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return responseStrBuilder.toString();
    }

    /**
     * Request code 104 is the one onRequestPermissionsResult checks before it starts the download.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't check the "Don't ask again" checkbox.
            showPermissionRationale(getString(R.string.rationale_external_storage_, getString(R.string.app_name)));
        } else {
            // Request the permission and wait for callback in onRequestPermissionsResult
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    104);
        }
    }

    /**
     * Stores the version now offered under UPDATE_IGNORE_VERSION; nothing else on this screen
     * changes.
     */
    private void ignoreVersion() {
        prefs.edit().putString("UPDATE_IGNORE_VERSION", updateVersion).apply();
    }

    /**
     * Schedules UpdateReminderService for now plus the given weeks; for example, remindLater(2)
     * fires 14 days from now. It also sets UPDATE_REMINDER_SET, which that service requires before
     * it shows anything.
     */
    private void remindLater(int weeks) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.WEEK_OF_YEAR, weeks);
        Intent intent = UpdateReminderService.createIntent(this);
        // The request code comes from the current time. FLAG_CANCEL_CURRENT cancels any existing
        // PendingIntent with the same request code and intent before this one is made.
        PendingIntent pendingIntent = PendingIntent.getService(this,
                (int) System.currentTimeMillis() / 1000, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, so the alarm is delivered at the first wake-up after the
        // set time.
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
        prefs.edit().putBoolean("UPDATE_REMINDER_SET", true).apply();
    }

    /**
     * Each download gets a new dialog that cannot be cancelled. Max 100 matches the whole
     * percentages the service sends, and a null number format hides the n/100 counter.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this, R.style.MyDialogTheme);
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setTitle(R.string.downloading_update);
        progressDialog.setMessage(getString(R.string.downloading_update));
        progressDialog.show();
    }

    /**
     * Shows a dialog with the given rationale; confirming it requests the storage permission again,
     * cancelling just dismisses the dialog.
     */
    private void showPermissionRationale(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
        builder.setTitle(R.string.permission_needed);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ActivityCompat.requestPermissions(UpdateActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        104);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * The stored UPDATE_CHANGELOG is Base64 of UTF-8 HTML. When it is empty, or decoding throws
     * IOException, the R.string.changelog text is shown instead.
     */
    private void loadChangelog() {
        String changelog = prefs.getString("UPDATE_CHANGELOG", "");
        WebViewClient client = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.debug(TAG, "onPageFinished");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
        };
        String lastChangelog = getString(R.string.changelog);
        if (!changelog.isEmpty()) {
            byte[] data;
            try {
                data = Base64Decoder.decode(changelog);
                lastChangelog = new String(data, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String htmlString = "<html><head>" + readChangelogStyle() + "</head><body>";
        htmlString += lastChangelog + "</body></html>";
        WebView webView = findViewById(R.id.activity_update_changelog);
        webView.setWebViewClient(client);
        // With a null base URL the page is loaded as about:blank.
        webView.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);
    }

    /**
     * Sets the button for one of three states: no usable version, an APK not yet on disk, or a
     * downloaded APK. Each call replaces the click listener, so repeated calls from onResume,
     * onEvent and the receiver leave just one listener.
     */
    private void updateButton() {
        Logger.debug(TAG, "version=" + updateVersion);
        // A version that is exactly "223.0.0" (223 turned into text, plus ".0.0") is treated like
        // an empty one, so the button offers a new check instead of a download.
        if (updateVersion.isEmpty() || updateVersion.equals(String.valueOf(223) + ".0.0")) {

            // Check for update
            actionButton.setText(R.string.check_for_updates);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post("ACTION_CHECK_FOR_UPDATES");
                    AppUtils.setRefreshing(swipeRefresh, true);
                }
            });
        } else {
            actionButton.setEnabled(true);
            // Is update downloaded?
            final File file = new File(AppUtils.getUpdateFilePath(updateVersion));
            // The content URI is built before the existence check, but only the install listener
            // uses it, and only on Android N and later.
            final Uri contentUri = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".provider", file);
            // A directory at the APK path is deleted so that the download can write a file there.
            // After a download, this test fails and the install branch runs.
            if (!file.exists() || file.isDirectory()) {
                // Must check if directory, so we can start download again
                if (file.exists() && file.isDirectory()) {
                    file.delete();
                }
                // Download and install
                actionButton.setText(R.string.download_and_install_udpate);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean storageGranted = PermissionUtils.hasPermission(UpdateActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        Logger.debug(TAG, "Storage granted: " + storageGranted );
                        // Without the permission the download waits for
                        // onRequestPermissionsResult, which starts it if the user grants it.
                        if (storageGranted) {
                            startDownload();
                        } else {
                            requestStoragePermission();
                        }
                    }
                });
            } else {
                // Install click
                actionButton.setText(R.string.install_update);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // From API 24 (N) the APK goes to the installer as a FileProvider
                            // content URI with a read grant. Older versions get a plain file URI
                            // with the APK MIME type.
                            int sdkVersion = Build.VERSION.SDK_INT;
                            if (sdkVersion >= Build.VERSION_CODES.N) {
                                Logger.debug(TAG, "Build version " + sdkVersion
                                        + " greater or equal than 24, trying ACTION_INSTALL_PACKAGE");
                                Intent pkgintent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                                pkgintent.setData(contentUri);
                                pkgintent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(pkgintent);
                            } else {
                                Logger.debug(TAG, "Build version" + sdkVersion + " less than 24, trying ACTION_VIEW");
                                Uri uri = Uri.fromFile(file);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e.getMessage());
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with ViewPump so its interceptors apply to the views this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        actionButton = findViewById(R.id.activity_update_action);
        swipeRefresh = findViewById(R.id.activity_update_swipe_refresh);
        // Pull-to-refresh is off; the layout serves only as a spinner, turned on and off through
        // AppUtils.setRefreshing while a check runs.
        swipeRefresh.setEnabled(false);
        // Now get the data
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The empty-string defaults give updateButton non-null values when nothing has been stored
        // yet.
        updateLink = prefs.getString("UPDATE_LINK", "");
        updateVersion = prefs.getString("UPDATE_VERSION", "");
        loadChangelog();
        // The UpdateManager instance is obtained before any check request is posted, and the
        // returned object is not kept.
        UpdateManager.getInstance(this);
        // Registering before the post below lets the reply reach onEvent, and onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        String action = getIntent().getAction();
        // Only the action set by start triggers an automatic check. Without a network a toast is
        // shown and the spinner is not started.
        if (!TextUtils.isEmpty(action) && action.equals("ACTION_CHECK_FOR_UPDATES")) {
            if (App.getInstance().isNetworkConnected()) {
                EventBus.getDefault().post("ACTION_CHECK_FOR_UPDATES");
                AppUtils.setRefreshing(swipeRefresh, true);
            } else {
                Toast.makeText(this, R.string.network_disconnected, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_update, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers this on the UI thread. Link and version are reread so the button
     * and changelog reflect whatever the check stored. Result 0 shows the new-version toast, and
     * any other value shows the not-available one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateCheckEvent event) {
        AppUtils.setRefreshing(swipeRefresh, false);
        updateLink = prefs.getString("UPDATE_LINK", "");
        updateVersion = prefs.getString("UPDATE_VERSION", "");
        Toast.makeText(this, (event.getResult() == 0 ? R.string.new_version_available : R.string.update_not_available), Toast.LENGTH_SHORT).show();
        loadChangelog();
        updateButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_activity_update_ignore_version:
                ignoreVersion();
                return true;

            case R.id.menu_activity_update_remind_1_week:
                remindLater(1);
                return true;

            case R.id.menu_activity_update_remind_2_week:
                remindLater(2);
                return true;

            case android.R.id.home:
                finish();
                return true;

            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        Logger.debug(TAG, "onRequestPermissionsResult");

        // Only request code 104 is handled. A denial or an empty result leaves the button
        // unchanged and shows no message.
        if (requestCode == 104) {
            // Check if the only required permission has been granted
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted
                startDownload();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the button follows the APK on disk, for example after returning
        // from the installer. onCreate has already loaded the preferences by then.
        updateButton();
    }

    /**
     * Maps the service's result codes onto the screen: 100 moves the bar to the "progress" value
     * in resultData. 200 ends the download and starts the install, and 300 ends it with a failure
     * toast.
     */
    @SuppressLint("RestrictedApi")
    private class UpdateResultReceiver extends ResultReceiver {
        public UpdateResultReceiver() {
            super(new Handler());
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            Logger.debug(TAG, "UpdateResultReceiver onReceiveResult resultCode=" + resultCode);
            if (resultCode == 100) {
                int progress = resultData.getInt("progress");
                progressDialog.setProgress(progress);
            }
            if (resultCode == 200) {
                // Download complete
                dismissProgress();
                actionButton.setEnabled(true);
                // Install
                actionButton.setText(R.string.install_update);
                // updateButton now finds the APK on disk and sets the install listener, and the
                // click 200 ms later starts the install without a tap.
                updateButton();
                actionButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Trigger install
                        actionButton.performClick();
                    }
                }, 200);
            }
            if (resultCode == 300) {
                // Download failed
                dismissProgress();
                // Enabling the button lets the user tap download again, since its download
                // listener is unchanged.
                actionButton.setEnabled(true);
                Toast.makeText(UpdateActivity.this, R.string.download_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
