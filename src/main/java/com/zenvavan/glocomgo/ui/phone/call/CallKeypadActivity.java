/*
 * Full-screen keypad over an ongoing call that sends tapped digits as DTMF tones to the call whose
 * id arrives in EXTRA_CALL_ID. Digits collect in pendingKeys and are flushed by DtmfSender once no
 * key has been tapped for DTMF_DELAY seconds, so a quick sequence goes out as one batch. The
 * activity listens for call updates from the app's PwService between onCreate and onDestroy and
 * closes itself, without a transition animation, when its own call disconnects.
 */
package com.zenvavan.glocomgo.ui.phone.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.ui.widgets.Dialpad;
import com.zenvavan.glocomgo.ui.widgets.KeypadButton;
import com.zenvavan.glocomgo6play.R;

import java.util.concurrent.CopyOnWriteArrayList;

import org.pjsip.call.CallInfo;
import org.pjsip.utils.PjSipException;

import app.util2.Logger;

public class CallKeypadActivity extends AppCompatActivity implements PwService.CallInfoListener {

    public static final String TAG = "CallKeypadActivity";
    private DtmfSender dtmfSender = new DtmfSender();
    private Handler handler = new Handler();
    /**
     * Read from preferences in seconds, default 0, and converted to milliseconds when the sender
     * is scheduled.
     */
    private int dtmfDelay;
    /**
     * Copy-on-write iteration works on a snapshot, so the sender's loop is not disturbed by keys
     * added while it runs.
     */
    private CopyOnWriteArrayList<String> pendingKeys = new CopyOnWriteArrayList<>();

    /**
     * Stays -1 when the intent carries no call id.
     */
    private int callId = -1;

    private class DtmfSender implements Runnable {

        @Override
        public void run() {
            Logger.debug(TAG, "dtmf keys to send: " + pendingKeys);
            // Keys go out in tap order; a key that fails is printed and the loop continues with
            // the next.
            for (String key : pendingKeys) {
                Logger.debug(TAG, "sending key: " + key);
                try {
                    App.getInstance().pwService.sendDtmf(callId, key);
                } catch (PjSipException e) {
                    e.printStackTrace();
                }
            }

            // Every buffered key is dropped after a run, including any that failed to send.
            pendingKeys.clear();
        }
    }

    @Override
    public void onCallInfo(CallInfo callInfo) {
        Logger.debug(TAG, "onCallStateChanged " + callInfo);

        // 6 is the disconnected invite state
        if (callId == callInfo.getId() && callInfo.getInvState() == 6) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Zero animations make the exit immediate, the same as the close button and the disconnect
        // path.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        callId = intent.getIntExtra("EXTRA_CALL_ID", -1);
        dtmfDelay = App.getInstance().prefs.getInt("DTMF_DELAY", 0);

        setContentView(R.layout.activity_call_keypad);
        KeypadButton dialer_1 = findViewById(R.id.dialer_1);
        dialer_1.findViewById(R.id.view_keypad_button_icon).setVisibility(View.GONE);

        findViewById(R.id.activity_call_keypad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, 0);
            }
        });

        Dialpad dialpad = findViewById(R.id.activity_call_keypad);
        dialpad.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        dialpad.setCallButtonShown(false);
        dialpad.setDialpadListener(new Dialpad.DialpadListener() {
            @Override
            public void onDigit(String dtmf) {
                pendingKeys.add(dtmf);
                // Removing the pending run before reposting makes it a debounce: with DTMF_DELAY
                // 2, taps of 1, 2 and 3 each under two seconds apart are sent together two seconds
                // after the 3.
                handler.removeCallbacks(dtmfSender);
                handler.postDelayed(dtmfSender, dtmfDelay * 1000);
            }

            @Override
            public void onDial(String ext, boolean audio) {

            }

            @Override
            public void onAddNumber(String number) {

            }

            @Override
            public void onSendSms(String ext) {

            }

            @Override
            public void onVoicemail() {

            }
        });

        // Registered here and removed in onDestroy.
        App.getInstance().pwService.registerCallStateListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (App.getInstance().pwService != null) {
            App.getInstance().pwService.unregisterCallStateListener(this);
        }
    }

    public static void start(Context context, int callId) {
        Intent intent = new Intent(context, CallKeypadActivity.class);
        intent.putExtra("EXTRA_CALL_ID", callId);
        context.startActivity(intent);
    }
}
