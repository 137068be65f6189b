/*
 * Shows a full-screen prompt for one incoming call, even over the lock screen, and lets the user
 * answer or reject it. onCreate reads the call id from the launch intent and binds to PwService.
 * When the binding connects, handlePwServiceConnected registers this activity as a call listener,
 * loads the call, starts a ring or in-call tone and fills the caller views. Answering hands the
 * call to OngoingCallActivity and rejecting hangs it up. State callbacks close the prompt once the
 * call reaches state 5 or 6, and onDestroy stops the ring, unregisters and unbinds.
 */
package com.zenvavan.glocomgo.ui.phone.call;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.call.CallInfo;
import org.pjsip.utils.PjSipException;

import app.bluetooth.audio.BluetoothCallAudio;
import app.locale.LocaleContextWrapper;
import app.util2.AppUtils;
import app.util2.Logger;
import app.voice.CallDisplayInfo;
import org.greenrobot.eventbus.EventBus;

public class IncomingCallActivity extends AppCompatActivity implements View.OnClickListener, PwService.CallInfoListener {

	private static final String TAG = IncomingCallActivity.class.getSimpleName();
	TextView callerName;
	TextView callerNumber;
	ContactIconView callerAvatar;
	View answerButton;
	View rejectButton;
	boolean handled = false;
	App app;
	private PwServiceConnection serviceConnection;
	/**
	 * Id of the call this prompt shows. It is -1 until onCreate reads the extra, and a repeat
	 * launch can replace it. Callbacks for any other id are ignored.
	 */
	private int callId = -1;
	/**
	 * Set when the binding connects and cleared when it is lost. While it is null, answer does
	 * nothing and state callbacks close the prompt.
	 */
	private PwService pwService;

	/**
	 * With CLEAR_TOP and SINGLE_TOP, a prompt already on top of its task gets the intent in
	 * onNewIntent instead of a second instance being created. NEW_TASK allows starting it from a
	 * non-activity context.
	 */
	public static Intent createIntent(Context context, int callId) {
		Intent intent = new Intent(context, IncomingCallActivity.class);
		intent.putExtra("EXTRA_CALL_ID", callId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_SINGLE_TOP);

		return intent;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(LocaleContextWrapper.wrap(base));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The button listeners are set last, so answer and reject stay inert until a call's info has
	 * been read. The avatar shows the name's letter unless the call has an avatar URI.
	 */
	void initializeUi(CallInfo callInfo) {
		Logger.debug(TAG, "initializeUi");

		CallDisplayInfo displayInfo = new CallDisplayInfo(callInfo);
		callerName.setText(displayInfo.getDisplayName());
		callerNumber.setText(displayInfo.getNumber());
		callerAvatar.setLetter(displayInfo.getDisplayName());

		// The number line is hidden when it would repeat the name, e.g. when both are "1001".
		if (Objects.equals(displayInfo.getDisplayName(), displayInfo.getNumber())) {
			callerNumber.setVisibility(View.GONE);
		}

		if (displayInfo.getAvatarUri() != null) {
			callerAvatar.resetAvatar();
			callerAvatar.setUri(displayInfo.getAvatarUri());
		}
		answerButton.setOnClickListener(this);
		rejectButton.setOnClickListener(this);
	}

	/**
	 * Updates for other calls are dropped, and a lost service closes the prompt. The isFinishing
	 * check keeps finish from running again when the answer path has already closed the prompt.
	 */
	@Override
	public void onCallInfo(CallInfo callInfo) {
		Logger.debug(TAG, "onCallStateChanged " + callInfo);
		if (callId != callInfo.getId())
			return;

		if (pwService == null) {
			finish();
			return;
		}

		int currentCallState = callInfo.getInvState();
		// 6 = disconnected, 5 = confirmed
		if (currentCallState == 6 || currentCallState == 5) {
			BluetoothCallAudio.getInstance(this).stopRingAndUnfocus();
			if (!isFinishing())
				finish();
		}
	}

	/**
	 * Every tap stops the ring first. Answer is refused with a toast while a phone call is active.
	 * Otherwise wake locks are taken, the call is answered and the ongoing-call screen opens
	 * before this prompt closes. A PjSipException keeps the prompt open until OK is pressed on the
	 * error dialog.
	 */
	@Override
	public void onClick(View view) {
		BluetoothCallAudio.getInstance(this).stopRingAndUnfocus();
		if (view.getId() == R.id.activity_incoming_call_answer) {
			if (pwService != null) {
				if (pwService.isInPhoneCall()) {
					Toast.makeText(this, R.string.action_unavailable_while_phone_call, Toast.LENGTH_SHORT).show();
					return;
				}
				App app = App.getInstance();
				app.acquireWakeLocks();
				try {
					PwService.startPwService(this);
					pwService.answerCall(callId);
					startActivity(OngoingCallActivity.createOngoingCallIntent(this, callId));
					finish();
				} catch (PjSipException e) {
					e.printStackTrace();
					AppUtils.showAlert(this, getResources().getString(R.string.error),
							getResources().getString(R.string.error_answering_call) + e.getMessage());

					new AlertDialog.Builder(this, R.style.AlertDialog)
							.setTitle(R.string.error)
							.setMessage(getResources().getString(R.string.error_answering_call) + e.getMessage())
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									BluetoothCallAudio.getInstance(IncomingCallActivity.this).stopRingAndUnfocus();
									finish();
								}
							}).show();

				}
			}
		}
		// If hangup throws, the prompt stays open until OK is pressed on the error dialog.
		if (view.getId() == R.id.activity_incoming_call_reject) {
			try {
				pwService.hangupCall(callId);
				finish();
			} catch (PjSipException e) {
				e.printStackTrace();
				new AlertDialog.Builder(this, R.style.AlertDialog)
						.setTitle(R.string.error)
						.setMessage(getString(R.string.error_hanging_up_, e.getMessage()))
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								BluetoothCallAudio.getInstance(IncomingCallActivity.this).stopRingAndUnfocus();
								finish();
							}
						}).show();
			}
		}
	}

	/**
	 * The window flags let the prompt show over the lock screen, turn the screen on and keep it
	 * on. The call id is read before binding, so handlePwServiceConnected knows which call to
	 * load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, getApplicationContext().getPackageName() + ".onIncomingCall");
		wakeLock.setReferenceCounted(false);

		app = (App) getApplicationContext();
		callId = getIntent().getIntExtra("EXTRA_CALL_ID", -1);

		setContentView(R.layout.activity_incoming_call);
		Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
		setSupportActionBar(toolbar);

		answerButton = findViewById(R.id.activity_incoming_call_answer);
		rejectButton = findViewById(R.id.activity_incoming_call_reject);
		callerName = findViewById(R.id.activity_incoming_call_caller);
		callerNumber = findViewById(R.id.activity_incoming_call_number);
		callerAvatar = findViewById(R.id.activity_incoming_call_avatar);

		serviceConnection = new PwServiceConnection();
		// BIND_AUTO_CREATE creates the service if needed. The caller views stay empty until
		// onServiceConnected runs.
		bindService(new Intent(this, PwService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug(TAG, "onDestroy");
		EventBus.getDefault().unregister(this);
		// The ring is stopped here as well, so the prompt cannot close and leave the ring playing.
		BluetoothCallAudio.getInstance(IncomingCallActivity.this).stopRingAndUnfocus();
		// The listener is removed only while a service is connected; the binding from onCreate always goes.
		if (pwService != null) {
			pwService.unregisterCallStateListener(this);
		}
		unbindService(serviceConnection);
	}

	/**
	 * Runs on the main thread for string events on the default bus. Only CALL_STATE_RINGING acts,
	 * by silencing this prompt's ring, and other strings are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(String eventType) {
		Logger.debug(TAG, "onEvent " + eventType);
		switch (eventType) {
			case "CALL_STATE_IDLE":
				break;
			case "CALL_STATE_RINGING":
				BluetoothCallAudio.getInstance(IncomingCallActivity.this).stopRingAndUnfocus();
				break;
			case "CALL_STATE_OFFHOOK":
				break;
		}
	}

	/**
	 * Volume-down silences the ring. Both volume keys return true, so the default handling never
	 * sees them. Other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.debug(TAG, "onKeyDown: ");
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				Logger.debug(TAG, "onKeyDown: KEYCODE_VOLUME_DOWN");
				BluetoothCallAudio.getInstance(getBaseContext()).stopRingAndUnfocus();
				Logger.debug(TAG, "onKeyDown: KEYCODE_VOLUME_UP");
				return true;
			case KeyEvent.KEYCODE_VOLUME_UP:
				return true;
			default:
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.debug(TAG, "onNewIntent");
		// A repeat launch may carry another call id: the prompt takes that call and, once the
		// service is connected, shows it as the first launch did, without the last caller's
		// number line and picture.
		setIntent(intent);
		// The current id is the default, so an intent without the extra keeps the same call.
		callId = intent.getIntExtra("EXTRA_CALL_ID", callId);
		if (pwService != null) {
			callerNumber.setVisibility(View.VISIBLE);
			callerAvatar.resetAvatar();
			handlePwServiceConnected();
		}
	}

	/**
	 * An EXTRA_HANDSET_ONHOOK extra answers by clicking the answer button, so it gets the same
	 * checks as a tap, including the refusal during a phone call.
	 */
	private void handleIntent(Intent intent) {
		Logger.debug(TAG, "handleIntent");
		if (intent.hasExtra("EXTRA_HANDSET_ONHOOK")) {
			answerButton.performClick();
		}
	}

	/**
	 * The listener is registered before the call state is read. The full ring plays only when this
	 * is the sole call and no phone call is active. Otherwise an in-call tone plays over the
	 * existing call. handleIntent runs last so the buttons already have listeners when an on-hook
	 * extra from the launch or a repeat launch clicks answer.
	 */
	private void handlePwServiceConnected() {
		// Also called from onNewIntent. A missing call, a call in state 6 or a lookup error closes
		// the prompt before handleIntent runs.
		Logger.debug(TAG, "handlePwServiceConnected");
		pwService.registerCallStateListener(this);

		try {
			CallInfo callInfo = pwService.getCallInfo(callId);
			if (callInfo != null) {
				if (callInfo.getInvState() == 6) {
					// call is already disconnected
					finish();
					return;
				} else {
					if (pwService.getCallsCount() == 1 && !pwService.isInPhoneCall()) {
						BluetoothCallAudio.getInstance(this).startRing("");
					} else {
						BluetoothCallAudio.getInstance(this).playInCallTone(1);
					}
					initializeUi(callInfo);
				}
			} else {
				finish();
				return;
			}
		} catch (PjSipException e) {
			e.printStackTrace();
			finish();
			return;
		}
		handleIntent(getIntent());
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.debug(TAG, "onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.debug(TAG, "onStop");
	}

	/**
	 * The binder is cast to PwService.PwBinder, so this connection only works with PwService's
	 * binder. Losing the service clears the reference and closes the prompt.
	 */
	private class PwServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Logger.debug(TAG, "onServiceConnected " + name.getClassName());
			pwService = ((PwService.PwBinder) service).getService();
			handlePwServiceConnected();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logger.debug(TAG, "onServiceDisconnected " + name.getClassName());
			pwService = null;
			finish();
		}
	}
}
