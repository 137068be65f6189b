/*
 * An in-call dialpad dialog that sends pressed digits as DTMF on the call given by the
 * EXTRA_CALL_ID argument. Each digit is appended to pendingKeys and restarts a delayed
 * SendDtmfTask on a main-thread handler. Digits typed within the delay are therefore sent
 * together, in press order, once typing pauses. The delay comes from the DTMF_DELAY preference
 * read in onCreate, and key tones follow the DIALPAD_TONES preference.
 */
package app.calls;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.widgets.Dialpad;
import com.zenvavan.glocomgo6play.R;

import java.util.concurrent.CopyOnWriteArrayList;

import org.pjsip.utils.PjSipException;

import app.util2.AppUtils;
import app.util2.Logger;

public class DialpadDialog extends DialogFragment implements View.OnClickListener,
        Dialpad.DialpadListener{

    static String TAG = "f";
    private Dialpad dialpad;
    /**
     * A single shared instance, so removeCallbacks in onDigit can cancel the run that is still
     * pending.
     */
    private SendDtmfTask sendKeysTask = new SendDtmfTask();
    private Handler handler = new Handler();
    /**
     * Digits waiting for the next SendDtmfTask run, in press order.
     */
    private CopyOnWriteArrayList<String> pendingKeys = new CopyOnWriteArrayList<>();
    private int dtmfDelayMs;
    private int callId = -1;

    private class SendDtmfTask implements Runnable {

        @Override
        public void run() {
            Logger.debug(TAG, "dtmf keys to send: " + pendingKeys);
            // A PjSipException on one digit is printed, and the remaining digits are still sent.
            // The list is then cleared in full.
            for (String d : pendingKeys) {
                Logger.debug(TAG, "sending key: " + d);
                try {
                    App.getInstance().pwService.sendDtmf(callId, d);
                } catch (PjSipException e) {
                    e.printStackTrace();
                }
            }
            pendingKeys.clear();
        }
    }

    @Override
    public void onDial(String number, boolean dialNow) {

    }

    @Override
    public void onResume() {
        Dialog dialog = getDialog();
        // Sets a fixed window of 300 by 410 dp, converted to pixels, before super.onResume runs.
        dialog.getWindow().setLayout(AppUtils.dpToPx(300), AppUtils.dpToPx(410));
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(TAG, "onViewCreated");
        getDialog().setTitle(null);
    }

    @Override
    public void onVoicemail() {

    }

    @Override
    public void onDigit(String digit) {
        // Each press cancels the pending send and schedules a new one. The delay is the preference
        // value times 1000 ms, so a value of 2 waits 2000 ms. With the default 0 the task is
        // posted with no delay.
        pendingKeys.add(digit);
        handler.removeCallbacks(sendKeysTask);
        handler.postDelayed(sendKeysTask, dtmfDelayMs * 1000);
    }

    @Override
    public void onSendSms(String msg) {

    }

    @Override
    public void onAddNumber(String number) {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        dtmfDelayMs = App.getInstance().prefs.getInt("DTMF_DELAY", 0);
        // Bundle.getInt without a default returns 0 when the extra is missing.
        callId = getArguments().getInt("EXTRA_CALL_ID");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fragment_in_call_volume_control_ok) {
            getDialog().dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");
        final View view = inflater.inflate(R.layout.fragment_in_call_dialpad, container, false);
        dialpad = view.findViewById(R.id.fragment_in_call_dialpad);
        dialpad.setDialpadListener(this);
        dialpad.setTonesEnabled(App.getInstance().prefs.getBoolean("DIALPAD_TONES", true));

        view.findViewById(R.id.fragment_in_call_dialpad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.fragment_in_call_dialpad_close).setVisibility(View.GONE);
        // Window.requestFeature has to be called before the content view is set. DialogFragment
        // sets the content view only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }
}
