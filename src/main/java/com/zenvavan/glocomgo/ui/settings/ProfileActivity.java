/*
 * Shows the signed-in user's profile: name, extension, avatar, presence, a rebuilt list of
 * department, phone, email, SMS and server entries, and a list of registered devices supplied by a
 * DeviceListViewModel through LiveData. A new avatar goes through a chain of activity results:
 * camera (111) or gallery (112), then a square crop, then a resize through ImageUtils, then upload
 * by posting a ChangeAvatar event on EventBus. When the connection is down, the upload is stored
 * as pending and sent from update() once the observed connection state reports a connection.
 * Server replies arrive as EventBus events, which are delivered only between onResume and onPause.
 */
package com.zenvavan.glocomgo.ui.settings;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.AppContainer;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.events.AvatarChangeEvent;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.credentials.CredentialsCrypto;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import app.presence.ExtensionPresence;
import app.profile.DeviceListViewModel;
import app.profile.PhoneNumber;
import app.profile.PresenceDialogFragment;
import app.profile.ProfileViewModelFactory;
import app.util2.AppUtils;
import app.util2.ImageUtils;
import app.util2.Logger;
import app.util2.PermissionUtils;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks for the change-avatar button, and observes App's connectionState between onStart
 * and onStop so that a queued avatar upload can be sent.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, Observer {

    public static final String TAG = "ProfileActivity";

    /**
     * The shared container is read once, when the activity is constructed; onCreate initialises
     * its connection store and onDestroy releases its contact store.
     */
    private AppContainer sessionManager = App.getInstance().sessionController;

    private TextView nameView;
    private TextView extensionView;
    private ContactIconView avatarView;
    private LinearLayout extraInfoContainer;
    private RecyclerView devicesRecyclerView;
    private TextView noDevicesView;
    private RegisteredDevicesAdapter devicesAdapter;

    /**
     * Absolute path of the file the camera app writes into. It is saved in onSaveInstanceState and
     * restored in onCreate, so that request 111 can still find the photo if the activity was
     * recreated while the camera was open.
     */
    private String currentPhotoPath;
    /**
     * File URI that cropImage creates and hands to the cropper as its output; the crop result
     * branch of onActivityResult reads the image back from here instead of from the result intent.
     */
    private Uri cropOutputUri;
    private String resizedAvatarPath;

    /**
     * Set together with pendingAvatarPath by uploadAvatar when offline; update() sends the stored
     * path once connected and clears both, so the upload is posted only once.
     */
    private boolean avatarChangePending;
    private String pendingAvatarPath;

    /**
     * Single dialog shared by showProgress and hideProgress; the image-processing dialogs in
     * onActivityResult and resizeAvatarImage are separate local instances.
     */
    private ProgressDialog progressDialog;

    private android.view.View.OnClickListener presenceClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View view) {
            synchronized (this) {
                // Skips showing the presence editor when the activity is already finishing,
                // because committing a fragment then is not wanted.
                if (!isFinishing()) {
                    PresenceDialogFragment dialog = PresenceDialogFragment.newInstance();
                    dialog.show(getSupportFragmentManager(), "fragment_edit_presence");
                }
            }
        }
    };

    private ProfileViewModelFactory viewModelFactory;
    private DeviceListViewModel viewModel;

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context routes view inflation in this activity through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logDebug(TAG, "onActivityResult requestCode=" + requestCode
                + " resultCode=" + resultCode);
        // Cancelled or failed results from any of the three steps are ignored, which leaves the
        // avatar unchanged.
        if (resultCode == RESULT_OK) {

            // photo taken with the camera
            if (requestCode == 111) {
                Logger.logInfo(TAG, "REQUEST_TAKE_PHOTO mCurrentPhotoPath=" + currentPhotoPath);
                Uri fullImageUri = Uri.parse("file://" + currentPhotoPath);
                cropImage(fullImageUri);
            }
            // image picked from the gallery
            if(requestCode == 112){
                // Non-cancelable, so the user cannot leave while the picked image is being copied;
                // the callback cancels it before cropping starts.
                final ProgressDialog progressDialog = new ProgressDialog(this, R.style.MyDialogTheme);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.processing_image));
                progressDialog.show();
                // The URI of the copied image, not the picker's own URI, is the one passed on to
                // cropImage.
                ImageUtils.copyImageToTempDir(this, data.getData(), new ImageUtils.OnUriReady() {
                    @Override
                    public void onUriReady(Uri uri) {
                        progressDialog.cancel();
                        cropImage(uri);
                    }
                });
            }
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // The cropped file is read from cropOutputUri, because setOutputUri in cropImage
                // directed the cropper to write there.
                resizeAvatarImage(cropOutputUri);

            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.activity_profile_change_avatar)
            showAvatarSourcePopup(view);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Restores only the camera path; any other avatar-flow state starts empty after
        // recreation.
        if (savedInstanceState != null) {
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
        }

        sessionManager.initConnectionStore();

        nameView = findViewById(R.id.activity_profile_name);
        extensionView = findViewById(R.id.activity_profile_extension);
        avatarView = findViewById(R.id.activity_profile_avatar);
        extraInfoContainer = findViewById(R.id.activity_profile_extra);
        noDevicesView = findViewById(R.id.activityProfileTextViewNoRegisteredDevices);

        // The adapter must exist before observeDevices runs, because the first LiveData value goes
        // straight to devicesAdapter.
        setupDevicesList();

        findViewById(R.id.activity_profile_change_avatar).setOnClickListener(this);
        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nameView.setText(App.getInstance().profile.getDisplayName());
        extensionView.setText(App.getInstance().profile.getExtension());
        avatarView.setAvatarUrl(App.getInstance().profile.getAvatarUrl());

        // Builds the info list from the profile as it is now; the phone rows are rebuilt again
        // when GotMobilePhones arrives.
        rebuildInfoEntries();

        avatarChangePending = false;

        viewModelFactory = new ProfileViewModelFactory(sessionManager.getChatStatsSource());

        // Scoped to this activity, so the same view model and its device list survive a
        // configuration change.
        viewModel =
                new ViewModelProvider(this, viewModelFactory).get(DeviceListViewModel.class);
        observeDevices();
    }

    @Override
    protected void onDestroy() {
        // On rotation the activity is recreated at once, so the store is kept; it is released only
        // when the activity is really going away.
        if(!isChangingConfigurations()) {
            sessionManager.releaseContactStore();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.GotMobilePhones event) {
        Logger.logDebug(TAG, "[onEvent GotMobilePhones]");
        rebuildInfoEntries();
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
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume; events posted while paused, including avatar
        // replies, do not reach this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        Logger.logDebug(TAG, "onRequestPermissionsResult");
        // Code 102 is shared by the camera-only and camera-plus-storage requests. The first entry
        // of grantResults, matching the first permission in whichever array was requested, decides
        // whether the camera launches; an empty result from a cancelled request launches nothing.
        if (requestCode == 102) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                launchCameraCapture();
            else if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                launchCameraCapture();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration must come before the post below, so that the GotMobilePhones reply can be
        // delivered to this activity.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new PwEvents.GetMobilePhones());
        updatePresenceView();
        // Fetches the device list again on each resume; new values reach updateDevicesList through
        // the observer set up in onCreate.
        viewModel.refresh();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The observer is attached only while started, so a pending avatar can be flushed only
        // while the activity is visible.
        App.getInstance().connectionState.addObserver(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        App.getInstance().connectionState.deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Sends the pending avatar only when all three hold; a connection notification that
        // arrives while nothing is pending does nothing.
        if (avatarChangePending
                && App.getInstance().connectionState.isPwConnected()
                && pendingAvatarPath != null) {
            EventBus.getDefault().post(new PwEvents.ChangeAvatar(pendingAvatarPath));
            avatarChangePending = false;
            pendingAvatarPath = null;
        }
    }

    /**
     * Dismisses only the shared dialog opened by showProgress; it is called when an avatar reply
     * arrives.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.MyExtensionPresenceUpdated event) {
        Logger.logDebug(TAG, "[onEvent MyExtensionPresenceUpdated]");
        updatePresenceView();
        avatarView.setPresenceIcon(App.getInstance().profile.getPresenceIcon());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ExtensionsPresenceRefreshed event) {
        Logger.logDebug(TAG, "[onEvent ExtensionsPresenceRefreshed]");
        updatePresenceView();
        avatarView.setPresenceIcon(App.getInstance().profile.getPresenceIcon());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AvatarChangeEvent event) {
        // Reacts only to avatar changes from this user's own extension. The new URL is read from
        // the profile rather than from the event.
        if (event != null && event.getFromExtension() != null
                && Objects.equals(event.getFromExtension(),
                App.getInstance().profile.getExtension())) {
            String url = App.getInstance().profile.getAvatarUrl();
            avatarView.setAvatarUrl(url);
            // An empty URL means there is no custom avatar, so the view falls back to its default
            // image.
            if (url.isEmpty()) {
                avatarView.resetAvatar();
            }

            // Keeps the cached Extension object and its Room row in line with the new URL; both
            // are skipped when this user's extension is not in the cache.
            Extension extension = App.getInstance().extensionsById.get(App.getInstance().profile.getExtension());
            if (extension != null) {
                extension.setAvatar(url);

                App.getInstance().getRoomDb().getExtensionDao().updateAvatar(
                        App.getInstance().profile.getUserId(), url);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.AvatarChangeResponse event) {
        Logger.logDebug(TAG, "onEvent " + event.getClass().getSimpleName());
        // Closes the progress dialog opened by uploadAvatar or resetAvatar, then reports the
        // result; on failure the server's message is shown in the toast.
        hideProgress();
        if (event.success) {
            Toast.makeText(this, R.string.toast_avatar_changed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.toast_avatar_change_failed, event.message),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true so the long press is consumed and no click follows it.
     */
    private boolean copySmsNumber(View view) {
        String snackbarMessage = getBaseContext().getString(R.string.copied);
        AppUtils.copyToClipboard(getBaseContext(),
                snackbarMessage, App.getInstance().profile.getSmsNumber());
        return true;
    }

    private boolean copyServerAddress(View view) {
        String snackbarMessage = getBaseContext().getString(R.string.copied);
        AppUtils.copyToClipboard(getBaseContext(),
                snackbarMessage, App.getInstance().profile.getServerAddress());
        return true;
    }

    /**
     * Clears the container first, so repeated calls from onCreate and GotMobilePhones never
     * duplicate rows. The order is department, phones, email, optional SMS, then server; every row
     * except the last one, the server row, is followed by a divider.
     */
    private void rebuildInfoEntries() {
        // remove all extra entries
        extraInfoContainer.removeAllViews();

        // re-add all extra entries from scratch
        View v;
        TextView title, value;
        ImageView icon;

        // -- department(s)
        v = LayoutInflater.from(this).inflate(R.layout.view_my_profile_info_entry, extraInfoContainer, false);

        title = v.findViewById(R.id.view_my_profile_info_entry_title);
        value = v.findViewById(R.id.view_my_profile_info_entry_value);
        icon = v.findViewById(R.id.view_my_profile_info_entry_icon);

        // The department row shows no title, only its value and icon.
        title.setVisibility(View.GONE);
        value.setText(App.getInstance().profile.getDepartmentsText());
        icon.setImageResource(R.drawable.sht_ic_departments_blue);

        extraInfoContainer.addView(v);

        LayoutInflater.from(this).inflate(R.layout.view_my_profile_info_divider, extraInfoContainer, true);

        // -- phone number(s)
        for (int i = 0; i < App.getInstance().profile.getPhoneNumbers().size(); i++) {
            PhoneNumber number = App.getInstance().profile.getPhoneNumbers().get(i);

            v = LayoutInflater.from(this).inflate(R.layout.view_my_profile_info_entry, extraInfoContainer, false);

            title = v.findViewById(R.id.view_my_profile_info_entry_title);
            value = v.findViewById(R.id.view_my_profile_info_entry_value);
            icon = v.findViewById(R.id.view_my_profile_info_entry_icon);

            title.setText(number.label);
            value.setText(number.number);

            // Only the first number shows the phone icon. Later rows use INVISIBLE rather than
            // GONE, so the space is kept and the values stay aligned; for example, with three
            // numbers, rows 1 and 2 have a blank icon slot.
            if (i > 0)
                icon.setVisibility(View.INVISIBLE);
            else
                icon.setImageResource(R.drawable.sht_ic_phone_blue);
            // A long press copies that row's number to the clipboard.
            v.setOnLongClickListener(v1 -> onDeviceLongClick(number, v1));


            extraInfoContainer.addView(v);

            LayoutInflater.from(this).inflate(R.layout.view_my_profile_info_divider, extraInfoContainer, true);
        }

        // -- email
        v = LayoutInflater.from(this).inflate(R.layout.view_my_profile_info_entry, extraInfoContainer, false);

        title = v.findViewById(R.id.view_my_profile_info_entry_title);
        value = v.findViewById(R.id.view_my_profile_info_entry_value);
        icon = v.findViewById(R.id.view_my_profile_info_entry_icon);

        title.setText(R.string.email);
        // The email comes from CredentialsCrypto in decrypted form, not from the profile; the
        // long-press copy reads it again.
        value.setText(CredentialsCrypto.INSTANCE.getDecryptedEmail());
        icon.setImageResource(R.drawable.sht_ic_email_blue);
        v.setOnLongClickListener(v1 -> onEmailLongClick(v1));
        extraInfoContainer.addView(v);

        LayoutInflater.from(this).inflate(R.layout.view_my_profile_info_divider, extraInfoContainer, true);

        // -- sms
        if(App.getInstance().profile.isSmsEnabled()
                && !App.getInstance().profile.getSmsNumber().isEmpty()) {
            v = LayoutInflater.from(this).inflate(R.layout.view_my_profile_info_entry, extraInfoContainer, false);

            title = v.findViewById(R.id.view_my_profile_info_entry_title);
            value = v.findViewById(R.id.view_my_profile_info_entry_value);
            icon = v.findViewById(R.id.view_my_profile_info_entry_icon);

            title.setText(R.string.sms_number);
            value.setText(App.getInstance().profile.getSmsNumber());
            icon.setImageResource(R.drawable.sht_ic_sms_blu);
            v.setOnLongClickListener(v1 -> copySmsNumber(v1));
            extraInfoContainer.addView(v);

            LayoutInflater.from(this).inflate(R.layout.view_my_profile_info_divider, extraInfoContainer, true);
        }

        // -- server
        v = LayoutInflater.from(this).inflate(R.layout.view_my_profile_info_entry, extraInfoContainer, false);

        title = v.findViewById(R.id.view_my_profile_info_entry_title);
        value = v.findViewById(R.id.view_my_profile_info_entry_value);
        icon = v.findViewById(R.id.view_my_profile_info_entry_icon);

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        // Maps the profile's region to its calling code and back to the main region for that code.
        // For example, "US" gives 1 and then "US"; regions that share a calling code map to that
        // code's main region.
        String sRegionCode = phoneUtil.getRegionCodeForCountryCode(phoneUtil.getCountryCodeForRegion(App.getInstance().profile.getCountryCode()));
        Locale loc = new Locale("", sRegionCode);
        // The country name is shown in the device's default locale, e.g. "United States" for an
        // English locale.
        String country = loc.getDisplayCountry();

        title.setVisibility(View.GONE);
        value.setText (App.getInstance().profile.getServerAddress() + " (" + country + ")");
        icon.setImageResource(R.drawable.sht_ic_server_blue);
        v.setOnLongClickListener(v1 -> copyServerAddress(v1));
        extraInfoContainer.addView(v);

    }

    /**
     * Used on API 30 and above, where only the camera permission is needed; the rationale dialog's
     * OK button makes the request itself.
     */
    private void requestCameraPermission() {
        boolean bHasCameraPermission = PermissionUtils.hasPermission(this,
                Manifest.permission.CAMERA);
        String rationale = "";

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            rationale = getString(R.string.rationale_camera_, getString(R.string.app_name));
        }

        if (!rationale.isEmpty()) { // Explain why the permission is needed.
            showPermissionRationale(rationale);
        } else {
            // With no rationale to show and the permission already held, nothing is requested
            // here.
            if (!bHasCameraPermission) // Camera permission not yet granted.
            {
                final String[] permissions = {Manifest.permission.CAMERA};

                ActivityCompat.requestPermissions(this, permissions,
                        102);
            }
        }
    }

    private void resetAvatar() {
        // Unlike uploadAvatar, a reset is not queued while offline; the user is asked to check the
        // network instead.
        if (App.getInstance().connectionState.isPwConnected()) {
            showProgress(getString(R.string.uploading_new_avatar));
            EventBus.getDefault().post(new PwEvents.ResetAvatar());
        } else {
            Toast.makeText(getBaseContext(), R.string.check_network_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void resizeAvatarImage(Uri imageUri) {
        // A null URI means cropImage could not create an output file, so there is nothing to
        // resize.
        if (imageUri == null) {
            Toast.makeText(this, R.string.cant_use_selected_image, Toast.LENGTH_SHORT).show();
            return;
        }

        Logger.logDebug(TAG, "resizeImage imageUri=" + imageUri.toString());

        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.MyDialogTheme);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.resizing_image));
        progressDialog.show();

        ImageUtils.saveAvatar(this, imageUri, new ImageUtils.AvatarSaveCallback() {
            @Override
            public void onSaved(Uri uri) {
                progressDialog.dismiss();
                // Uploads the resized copy, not the crop output; the progress dialog is closed
                // first because uploadAvatar opens its own.
                uploadAvatar(uri.toString());
                resizedAvatarPath = uri.toString();

            }

            @Override
            public void onFailed(String error) {
                progressDialog.dismiss();
                Toast.makeText(ProfileActivity.this, R.string.error_processing_image, Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void uploadAvatar(String path) {
        // The progress dialog is shown in both branches; when offline it stays open until the
        // queued upload is sent and its AvatarChangeResponse arrives.
        showProgress(getString(R.string.uploading_new_avatar));
        if (App.getInstance().connectionState.isPwConnected()) {
            EventBus.getDefault().post(new PwEvents.ChangeAvatar(path));
        } else {
            avatarChangePending = true;
            pendingAvatarPath = path;
            // Starts the service so that a connection can come up; update() then sends the stored
            // path.
            PwService.startPwService(this);
        }
    }

    private void updatePresenceView() {
        View presenceView = findViewById(R.id.linear_layout_view_my_profile_info_entry_presence);
        TextView presence = presenceView.findViewById(R.id.view_my_profile_info_entry_presence_msg);

        presence.setText(App.getInstance().profile.getPresenceMessage());
        // The text color is looked up from the presence code, while the message text comes from
        // the profile.
        presence.setTextColor(ContextCompat.getColor(this, ExtensionPresence.getColorForStatus(App.getInstance().profile.getPresenceCode())));

        // Called on every resume and presence event; setting the same listener again is harmless.
        presenceView.setOnClickListener(presenceClickListener);

        avatarView.setPresenceIcon(App.getInstance().profile.getPresenceIcon());
    }

    private void setupDevicesList() {
        devicesRecyclerView = findViewById(
                R.id.activityProfileRecyclerViewRegisteredDevices);
        devicesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list; the view model observer fills it in.
        devicesAdapter = new RegisteredDevicesAdapter(new ArrayList<>(),
                new DeviceClickListener());
        devicesRecyclerView.setAdapter(devicesAdapter);
    }

    private void showAvatarSourcePopup(View v) {
        Logger.logDebug(TAG, "showAvatarSourcePopup");
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.inflate(R.menu.popup_avatar_sources);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.popup_avatar_sources_gallery: {

                        openGallery();

                    }
                    break;

                    case R.id.popup_avatar_sources_camera: {
                        // Check for the camera permission
                        boolean bHasCameraPermission = PermissionUtils.hasPermission(
                                ProfileActivity.this, Manifest.permission.CAMERA);
                        // From API 30 (R) only the camera permission is checked; below that, write
                        // access to external storage is also required before launching the camera.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                            if (bHasCameraPermission){

                                launchCameraCapture();

                            } else {

                                requestCameraPermission();

                            }
                        } else {
                            boolean bHasExternalStoragePermission = PermissionUtils.hasPermission(
                                    ProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                            if (bHasCameraPermission && bHasExternalStoragePermission) {
                                // We are good.
                                launchCameraCapture();

                            } else {
                                requestCameraAndStoragePermissions();

                            }
                        }

                    }
                    break;

                    case R.id.reset_to_default_avatar:
                        resetAvatar();

                        break;
                    default:
                        break;
                }
                // Returns true for every item, including unknown ones, so the menu click is always
                // consumed.
                return true;
            }
        });
        popupMenu.show();
    }

    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent,
                getString(R.string.select_picture)), 112);
    }

    private void observeDevices() {
        // Bound to this activity's lifecycle, so list updates reach the views only while the
        // activity is active.
        viewModel.getDevices().observe(
                this,
                this::updateDevicesList
        );
    }

    private void cropImage(Uri sourceUri) {
        Logger.logDebug(TAG, "cropImage inputUri=" + sourceUri);
        // A timestamp prefix plus createTempFile's random part gives a unique name such as
        // 20240101_120000_cropped_123.jpg.
        String prefix = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
                + "_cropped_";

        File dir = new File(this.getFilesDir() + "/my_avatars");
        // The result of mkdirs is not checked; a missing directory shows up as an IOException from
        // createTempFile.
        dir.mkdirs();

        try {
            // If the file cannot be created, the cropper is not started and cropOutputUri keeps
            // whatever value it had before.
            File img = File.createTempFile(prefix, ".jpg", dir);
            cropOutputUri = Uri.parse("file://" + img.getAbsolutePath());
            CropImage
                    .activity(sourceUri)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setAspectRatio(1, 1)
                    .setFixAspectRatio(true)
                    .setAutoZoomEnabled(true)
                    .setMultiTouchEnabled(true)
                    .setShowCropOverlay(true)
                    .setCropMenuCropButtonTitle(getString(R.string.save))
                    .setOutputUri(cropOutputUri)
                    .start(this);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        // REORDER_TO_FRONT brings an existing instance forward instead of stacking a second
        // profile screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    private void updateDevicesList(List<RegisteredDeviceModel> devices) {
        // An empty list shows the placeholder text and hides the list; either way the adapter
        // receives the new list.
        if (devices.isEmpty()) {
            noDevicesView.setVisibility(View.VISIBLE);
            devicesRecyclerView.setVisibility(View.GONE);
        } else {
            noDevicesView.setVisibility(View.GONE);
            devicesRecyclerView.setVisibility(View.VISIBLE);
        }
        devicesAdapter.setDevices(devices);
    }

    /**
     * Copies the phone number of the long-pressed row; returns true to consume the long press.
     */
    private boolean onDeviceLongClick(PhoneNumber phoneNumber, View v) {
        String snackbarMessage = getBaseContext().getString(R.string.copied);
        AppUtils.copyToClipboard(getBaseContext(),
                snackbarMessage, phoneNumber.number);
        return true;
    }

    private boolean onEmailLongClick(View v) {
        String snackbarMessage = getBaseContext().getString(R.string.copied);
        AppUtils.copyToClipboard(getBaseContext(),
                snackbarMessage, CredentialsCrypto.INSTANCE.getDecryptedEmail());
        return true;
    }

    public void showProgress(String message) {

        // Reuses one dialog; dismissing before showing lets a second call replace the message
        // without stacking dialogs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.MyDialogTheme);
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Opens a details dialog for the device tapped in the registered devices list.
     */
    private class DeviceClickListener implements RegisteredDevicesAdapter.OnDeviceClickListener {

        @Override
        public void onDeviceSelected(RegisteredDeviceModel device) {
            RegisteredDeviceInfoDialogFragment
                    .Companion
                    .newInstance(device)
                    .show(getSupportFragmentManager(), null);
        }
    }

    private void showPermissionRationale(String rationale) {
        // The OK button requests only the camera permission, under code 102, whichever rationale
        // text was shown; Cancel just closes the dialog.
        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(R.string.permission_needed)
                .setMessage(rationale)
                .setPositiveButton(R.string.ok,
                        (dialogInterface, i) -> ActivityCompat.requestPermissions(ProfileActivity.this,
                                new String[]{Manifest.permission.CAMERA},
                                102))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void launchCameraCapture() {
        Logger.logDebug(TAG, "takePictureUsingCamera");
        // Stops early with a toast on devices that have no camera.
        if (!App.getInstance().hasCamera()) {
            Toast.makeText(this, R.string.no_camera, Toast.LENGTH_SHORT).show();
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Launches only if some app can handle the capture intent; otherwise the menu choice
            // does nothing.
            if (takePictureIntent.resolveActivity(this.getPackageManager())
                    != null) {
                File photoFile = null;
                try {
                    photoFile = ImageUtils.createTempImageFile();
                    // The path is stored before launch so that request 111 can rebuild the file
                    // URI after the camera returns.
                    currentPhotoPath = photoFile.getAbsolutePath();
                } catch (IOException ex) {
                    Logger.logWarning(TAG, "Error creating picture file");
                    Logger.logWarning(TAG, ex.getMessage());
                }

                // A failed file creation is only logged, and no camera is launched.
                if (photoFile != null) {
                    // A content URI from FileProvider, with the authority package name plus
                    // ".provider", lets the camera app write the full-size photo into this file.
                    Uri photoURI = FileProvider.getUriForFile(ProfileActivity.this,
                            getApplicationContext().getPackageName() + ".provider",
                            photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, 111);
                    Logger.logInfo(TAG, "requestCode =111");
                }
            }
        }
    }

    private void requestCameraAndStoragePermissions() {
        boolean bHasCameraPermission = PermissionUtils.hasPermission(this,
                Manifest.permission.CAMERA);
        boolean bHasExternalStoragePermission = PermissionUtils.hasPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String rationale = "";

        boolean bShouldShowRationaleCamera = ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.CAMERA);
        boolean bShouldShowRationaleStorage = ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Chooses the rationale text by which permissions the system says need an explanation; if
        // neither does, the request is made directly.
        if (bShouldShowRationaleCamera && bShouldShowRationaleStorage) {
            rationale =
                    getString(R.string.rationale_camera_external_storage_,
                            getString(R.string.app_name));
        } else if (bShouldShowRationaleCamera) {
            rationale = getString(R.string.rationale_camera_, getString(R.string.app_name));
        } else if (bShouldShowRationaleStorage) {
            rationale =
                    getString(R.string.rationale_external_storage_, getString(R.string.app_name));
        }

        if (!rationale.isEmpty()) { // Explain why the permissions are needed.
            showPermissionRationale(rationale);
        } else {
            String[] permissions = new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Requests only what is missing. With camera granted and storage missing the array is
            // [WRITE_EXTERNAL_STORAGE]; with storage granted it is [CAMERA]; with neither granted
            // both are requested.
            if (bHasCameraPermission || bHasExternalStoragePermission) {
                if (!bHasCameraPermission) { // External storage permission available.
                    permissions = new String[]{Manifest.permission.CAMERA};
                } else if (!bHasExternalStoragePermission) {
                    permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }
            }

            ActivityCompat.requestPermissions(this, permissions,
                    102);
        }

    }

}
