/*
 * A supervised transfer runs while the source call waits. createIntent packs the source call id
 * and the callee's number and name. onCreate shows the callee, using the extension directory or
 * else the raw number, registers for call info and places a new call to the callee. onCallInfo
 * follows that new call and shows the Finish button once it connects. If it disconnects, the
 * source call is reinvited and a dialog ends the activity. Finish transfers the source call to the
 * new one and returns RESULT_OK, while Cancel or Up reinvites the source call and hangs up the new
 * one.
 */
package com.zenvavan.glocomgo.ui.phone.call.transfer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo6play.R;

import org.pjsip.call.CallInfo;
import org.pjsip.utils.PjSipException;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import app.util2.AppUtils;
import app.util2.GlideHelper;
import app.util2.Logger;

import app.locale.LocaleContextWrapper;

public class SupervisedCallTransferActivity extends AppCompatActivity implements View.OnClickListener, PwService.CallInfoListener {

    private static String TAG = "SupervisedCallTransferActivity";

    /**
     * Kept private, so the source call id reaches this activity only through createIntent.
     */
    private static String EXTRA_SOURCE_CALL_ID = "EXTRA_SOURCE_CALL_ID";
    public static String ACTION_TRANSFER_CALL = "ACTION_TRANSFER_CALL";
    public static String EXTRA_CALLEE = "EXTRA_CALLEE";
    public static String EXTRA_CALLEE_NAME = "EXTRA_CALLEE_NAME";

    private ImageView avatarView;
    private TextView nameView;
    private TextView statusView;
    private TextView extensionView;
    private View finishButton;

    /**
     * Both ids stay -1 when the intent lacks the extra or when makeCall throws.
     */
    private int sourceCallId = -1;
    private int newCallId = -1;
    private String calleeExtension;
    private String calleeName;

    /**
     * Kept so onDestroy can dismiss whichever dialog onCallInfo last created and showed.
     */
    AlertDialog alertDialog = null;

    /**
     * The two try blocks are separate, so the new call is still hung up if the reinvite fails. The
     * activity finishes only when the hangup succeeds; otherwise an alert is shown and it stays
     * open.
     */
    private void cancelTransfer() {
        // Reinvite the source call
        try {
            App.getInstance().pwService.reinviteCall(sourceCallId);
        } catch (PjSipException e) {
            e.printStackTrace();
            AppUtils.showAlert(this,
                    getResources().getString(R.string.error),
                    getResources().getString(R.string.error_reinviting_call) + e.getMessage());
        }


        try {
            App.getInstance().pwService.hangupCall(newCallId);
            finish();
        } catch (PjSipException e) {
            e.printStackTrace();
            AppUtils.showAlert(this,
                    getResources().getString(R.string.error),
                    getResources().getString(R.string.error_hanging_up_call) + e.getMessage());
        }

    }

    /**
     * The action is set to ACTION_TRANSFER_CALL and the callee number goes under EXTRA_CALLEE,
     * which onCreate reads back as calleeExtension.
     */
    public static Intent createIntent(
            Context context,
            int sourceCallId,
            String calleeNumber,
            String calleeName
    ) {
        Intent intent = new Intent(context, SupervisedCallTransferActivity.class);
        intent.setAction(ACTION_TRANSFER_CALL);
        intent.putExtra(EXTRA_SOURCE_CALL_ID, sourceCallId);
        intent.putExtra(EXTRA_CALLEE, calleeNumber);
        intent.putExtra(EXTRA_CALLEE_NAME, calleeName);
        return intent;
    }

    /**
     * The signature matches DialogInterface.OnClickListener so the OK button can call it; both
     * arguments are ignored.
     */
    private void finishAfterDialog(DialogInterface dialogInterface, int i) {
        finish();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Resources for this activity are resolved through the context that
        // LocaleContextWrapper.wrap returns.
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }

    @Override
    public void onCallInfo(CallInfo callInfo) {
        // The listener receives info for every call, including the source call, so anything not
        // about the new call is dropped.
        if (callInfo.getId() != newCallId) return;

        Logger.debug(TAG, "onCallStateChanged " + callInfo);

        Logger.debug(TAG, "inv state: " + callInfo.getInvState());

        // Invite session states of the new call
        switch (callInfo.getInvState()) {
            // Codes 0, 1, 3 and 4 only change the status label; code 2 and any code not listed
            // leave the screen as it is.
            case 0:
                statusView.setText(R.string.calling);
                break;
            case 1:
                statusView.setText(R.string.connecting);
                break;
            case 3:
                statusView.setText(R.string.connecting);
                break;
            case 4:
                statusView.setText(R.string.connecting);
                break;
            case 5:
                // Finish becomes visible only in state 5, so a transfer can be completed only
                // after the new call is labeled connected.
                finishButton.setVisibility(View.VISIBLE);
                statusView.setText(R.string.connected);
                break;
            case 6:

                // Hiding Finish here stops a transfer from being started to a call that has ended.
                finishButton.setVisibility(View.GONE);

                statusView.setText(R.string.disconnected);

                // Reinvite the source call
                try {
                    // If the reinvite throws, the error dialog replaces the usual one and the
                    // return skips it, so the activity stays open.
                    App.getInstance().pwService.reinviteCall(sourceCallId);
                } catch (PjSipException e) {
                    e.printStackTrace();
                    alertDialog = AppUtils.createAlert(this,
                            getResources().getString(R.string.error),
                            getResources().getString(R.string.error_reinviting_call) + e.getMessage()
                    );
                    alertDialog.show();
                    return;
                }

                // The message uses calleeName, which onCreate may have replaced with the directory
                // name, together with the callee number. Pressing OK finishes the activity.
                alertDialog =
                        new AlertDialog.Builder(this, R.style.AlertDialog)
                                .setTitle(R.string.error)
                                .setMessage(getString(R.string.didnt_accept_the_call,
                                        calleeName,
                                        calleeExtension))
                                .setPositiveButton(R.string.ok, (dialog, which) -> finishAfterDialog(dialog, which))
                                .create();

                alertDialog.show();
                break;

        }


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_supervised_call_transfer_finish) {
            try {
                // RESULT_OK is set only if transferCall returns without an exception; on failure
                // the activity stays open and keeps the RESULT_CANCELED set in onCreate.
                App.getInstance().pwService.transferCall(sourceCallId, newCallId);
                setResult(RESULT_OK);
                finish();
            } catch (PjSipException e) {
                e.printStackTrace();
                AppUtils.showAlert(this,
                        getResources().getString(R.string.error),
                        getResources().getString(R.string.error_transferring_call) + e.getMessage());
            }
        } else if (id == R.id.activity_supervised_call_transfer_cancel) {
            cancelTransfer();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "onCreate");
        // Without the extra, the source id is -1.
        sourceCallId = getIntent().getIntExtra(EXTRA_SOURCE_CALL_ID, -1);
        calleeExtension = getIntent().getStringExtra(EXTRA_CALLEE);
        calleeName = getIntent().getStringExtra(EXTRA_CALLEE_NAME);

        setContentView(R.layout.activity_supervised_call_transfer);

        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        avatarView = findViewById(R.id.activity_supervised_call_transfer_avatar);
        nameView = findViewById(R.id.activity_supervised_call_transfer_name);
        statusView = findViewById(R.id.activity_supervised_call_transfer_status);
        extensionView = findViewById(R.id.activity_supervised_call_transfer_extension);

        finishButton = findViewById(R.id.activity_supervised_call_transfer_finish);
        // Finish starts hidden and is shown only by onCallInfo in state 5.
        finishButton.setVisibility(View.GONE);
        finishButton.setOnClickListener(this);

        View cancelButton = findViewById(R.id.activity_supervised_call_transfer_cancel);
        cancelButton.setOnClickListener(this);

        // Paired with unregisterCallStateListener in onDestroy.
        App.getInstance().pwService.registerCallStateListener(this);

        // The directory is keyed by the callee number string, and a null result falls back to
        // showing the raw number with an empty extension line.
        Extension contact = App.getInstance().extensionsById.get(calleeExtension);

        Logger.debug(TAG, "extension=" + contact);

        if (contact != null) {
            nameView.setText(contact.getName());
            extensionView.setText(contact.getExtension());

            // The directory name replaces the name from the intent, so the disconnect dialog shows
            // the directory name.
            calleeName = contact.getName();

            // The placeholder profile icon shows until the avatar loads, and the image is cropped
            // to a circle.
            GlideHelper.with(this)
                        .load(AppUtils.buildAvatarRequest(contact.getAvatar()))
                        .placeholder(R.drawable.ic_profile)
                        .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions().circleCrop())
                    .into(avatarView);
        } else {
            nameView.setText(calleeExtension);
            extensionView.setText("");
        }

        try {
            // The returned id becomes the filter in onCallInfo and the target of transferCall and
            // hangupCall.
            newCallId = App.getInstance().pwService.makeCall(calleeExtension, false, false);
        } catch (PjSipException e) {
            Logger.error(TAG, "Error making call: " + e);
            e.printStackTrace();
            AppUtils.showAlert(this,
                    getResources().getString(R.string.error),
                    getResources().getString(R.string.error_making_call_) + e.getMessage());
        }

        // This is the default result; only a successful Finish changes it to RESULT_OK.
        setResult(RESULT_CANCELED);

    }

    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        // pwService is checked for null here before unregistering, though onCreate uses it without
        // a check.
        if (App.getInstance().pwService != null) {
            App.getInstance().pwService.unregisterCallStateListener(this);
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // cancelTransfer finishes the activity only when the hangup succeeds, so this second
            // finish closes the screen even when it fails.
            cancelTransfer();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
