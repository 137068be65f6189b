/*
 * Controls call audio on Android: it switches AudioManager between communication and normal mode,
 * requests and abandons transient audio focus, and turns the speakerphone, microphone mute and
 * Bluetooth SCO on or off. One shared instance binds the headset profile proxy and registers two
 * receivers. One receiver tracks SCO audio state in deviceConnected and pushes it, with the
 * speakerphone state, to listeners keyed by context hash. The other turns ACL connect and
 * disconnect broadcasts into delayed EventBus events. It also starts and stops ringing and plays
 * call tones on worker threads, and stop() resets the registration flags so the next getInstance
 * registers the receivers again.
 */
package app.bluetooth.audio;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ReceiverCallNotAllowedException;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import com.zenvavan.glocomgo.App;

import org.greenrobot.eventbus.EventBus;

import app.events.BluetoothConnected;
import app.events.BluetoothDisconnected;

import app.util2.Logger;

import ringer.Ringer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class BluetoothCallAudio {
    public static final String TAG = "b";

    private Context context;
    /**
     * Keyed by the hash code of the context passed to addListener, so there is one listener per
     * context; a second add with the same context replaces the first.
     */
    private ConcurrentHashMap<Integer, AudioStateListener> listeners;
    private AudioManager audioManager;
    private Ringer ringer;
    private SharedPreferences prefs;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothHeadset headset;
    private BluetoothProfile.ServiceListener profileListener;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private AudioFocusRequest focusRequest;
    private BroadcastReceiver bluetoothStateReceiver;
    private BroadcastReceiver voiceCommandReceiver;
    /**
     * Set only by the SCO state receiver: true on SCO connected, false on disconnected or a
     * missing state extra; every listener is sent this value.
     */
    private boolean deviceConnected;
    /**
     * Guards registerAclReceiver so the ACL receiver is registered once; stop() clears it.
     */
    private boolean aclRegistered;
    /**
     * Holds the last setBluetoothOn choice; it starts true, so isBluetoothOn reports true before
     * any call.
     */
    private boolean bluetoothOn = true;
    /**
     * Starts true so the first registerBluetoothStateReceiver registers; getAndSet(false) lets
     * only one caller in, and a failed registration or stop() sets it back to true.
     */
    private AtomicBoolean receiverPending = new AtomicBoolean(true);

    private static BluetoothCallAudio instance;

    /**
     * Returns the single shared instance, and only the first caller's context is kept. Every call
     * also retries the headset proxy while none is bound or pending. It registers the SCO and ACL
     * receivers again after stop() or after a failed registration.
     */
    public static BluetoothCallAudio getInstance(Context context) {
        if (instance == null)
            instance = new BluetoothCallAudio(context);

        // On the first call these repeat the constructor's registration, which the guards turn
        // into no-ops.
        instance.registerBluetoothStateReceiver();
        instance.registerAclReceiver();

        return instance;
    }

    protected BluetoothCallAudio(Context context) {
        Logger.debug(TAG, "created");
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.ringer = new Ringer(context);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.listeners = new ConcurrentHashMap<>();

        // From API 26 focus goes through an AudioFocusRequest, before that through a bare
        // listener; only one of focusRequest and focusListener is built, and setAudioInCall and
        // unsetAudioInCall choose the same branch with the same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attrs = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(attrs)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(new AudioManager.OnAudioFocusChangeListener() {
                        @Override
                        public void onAudioFocusChange(int focusChange) {
                        }
                    })
                    .build();
        } else {
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                }
            };
        }

        // A failure leaves bluetoothAdapter null, so requestHeadsetProxy returns at once, no proxy
        // is bound and getConnectedDevices returns an empty list.
        try {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        } catch (Exception exc) {
            Logger.warn(TAG, "Cant get default bluetooth adapter: " + exc);
        }

        registerBluetoothStateReceiver();
        registerAclReceiver();
    }

    private synchronized void registerAclReceiver() {
        if (aclRegistered) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // Registered on the stored context, the same one stop() unregisters it from.
        ContextCompat.registerReceiver(context, aclReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
        aclRegistered = true;
    }

    private void requestHeadsetProxy() {
        if (bluetoothAdapter == null) return;
        // From API 31 the headset calls need BLUETOOTH_CONNECT; without it nothing is bound and
        // headset stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) return;
        // Runs before the pending-listener check, so every call while no proxy is bound turns SCO
        // routing on whenever a headset profile is connected.
        if (bluetoothAdapter.isEnabled() && bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
            audioManager.setBluetoothScoOn(true);
        }

        // A set listener means a proxy request is already out or bound, so no second request is
        // made.
        if (profileListener != null) return;

        // The proxy arrives asynchronously, so headset stays null until onServiceConnected runs.
        profileListener = new BluetoothProfile.ServiceListener() {
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                Logger.debug(TAG, "onServiceConnected");
                if (profile == BluetoothProfile.HEADSET) {
                    headset = (BluetoothHeadset) proxy;
                }
            }

            public void onServiceDisconnected(int profile) {
                Logger.debug(TAG, "onServiceDisconnected");
                if (profile == BluetoothProfile.HEADSET) {
                    headset = null;
                }
            }
        };

        bluetoothAdapter.getProfileProxy(context, profileListener, BluetoothProfile.HEADSET);
    }

    private void notifyListeners() {
        // Walks a live view of the map; a listener removed between keySet and get comes back null
        // and is skipped. Each listener gets the SCO state plus the speakerphone state read fresh
        // from AudioManager.
        for (Integer key : listeners.keySet()) {
            AudioStateListener listener = listeners.get(key);
            if (listener == null) continue;
            listener.onAudioStateChanged(deviceConnected, isSpeakerphoneOn());
        }
    }

    private final BroadcastReceiver aclReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                Logger.debug(TAG, "BluetoothDevice.ACTION_ACL_CONNECTED");
                // The Handler binds to the looper of the thread running onReceive; the connect
                // event is posted 5000 ms after the ACL broadcast, and the disconnect event below
                // after 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new BluetoothConnected());
                    }
                }, 5000);
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                Logger.debug(TAG, "BluetoothDevice.ACTION_ACL_DISCONNECTED");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new BluetoothDisconnected());
                    }
                }, 1000);
            }
        }
    };

    public List<BluetoothDevice> getConnectedDevices() {
        List<BluetoothDevice> devices = new ArrayList<>();
        // Empty when no proxy is bound yet or, from API 31, BLUETOOTH_CONNECT is not granted.
        if (headset == null) return devices;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) return devices;
        devices = headset.getConnectedDevices();
        return devices;
    }

    public boolean isMicrophoneMuted() {
        return audioManager.isMicrophoneMute();
    }

    public boolean isSpeakerphoneOn() {
        return audioManager.isSpeakerphoneOn();
    }

    /**
     * Returns at once; the tone plays on a new thread, and a toneId outside 1 to 6 throws
     * IllegalArgumentException in that thread, not to this caller.
     */
    public void playInCallTone(int toneId) {
        Logger.debug(TAG, "playInCallTone tone=" + toneId);
        (new InCallTonePlayer(toneId)).start();
    }


    public interface AudioStateListener {
        public void onAudioStateChanged(boolean btConnected, boolean loudspeakerOn);
    }

    private class InCallTonePlayer extends Thread {
        private int toneId;

        InCallTonePlayer(int toneId) {
            this.toneId = toneId;
        }

        @Override
        public void run() {
            Logger.debug(TAG, "InCallTonePlayer.run(toneId = " + toneId + ")...");
            // Ids 4 and 6 keep these defaults: the acknowledgement tone at volume 80 for 1000 ms.
            // For example, id 2 keeps volume 80 and plays the busy tone for 4000 ms, while id 5
            // plays the prompt tone at 50 for 2000 ms.
            int toneType = ToneGenerator.TONE_PROP_ACK;
            int toneVolume = 80;
            int toneLengthMillis = 1000;

            // Maps the tone id to a tone type, volume and length
            switch (toneId) {
                case 1:
                    toneType = ToneGenerator.TONE_SUP_CALL_WAITING;
                    toneLengthMillis = 5000;
                    break;
                case 2:
                    toneType = ToneGenerator.TONE_SUP_BUSY;
                    toneLengthMillis = 4000;
                    break;
                case 3:
                    toneType = ToneGenerator.TONE_SUP_CONGESTION;
                    toneLengthMillis = 4000;
                    break;
                case 4:
                case 6:
                    break;
                case 5:
                    toneType = ToneGenerator.TONE_PROP_PROMPT;
                    toneVolume = 50;
                    toneLengthMillis = 2000;
                    break;
                default:
                    throw new IllegalArgumentException("Bad toneId: " + toneId);
            }

            // A new TonePlayer for each tone means playTone never finds a leftover generator.
            TonePlayer player = new TonePlayer(AudioManager.STREAM_VOICE_CALL, toneVolume);
            // playTone returns at once and the generator is released later on the main looper, so
            // this thread ends before the tone does.
            player.playTone(toneType, toneLengthMillis);
        }
    }


    public void addListener(Context context, AudioStateListener l) {
        // Calls back at once, so a new listener starts with the current state.
        listeners.put(context.hashCode(), l);
        l.onAudioStateChanged(deviceConnected, isSpeakerphoneOn());
    }

    public void stopBluetoothSco() {
        audioManager.stopBluetoothSco();
    }

    public void setAudioInCall() {
        Logger.debug(TAG, "setAudioInCall");
        Logger.debug(TAG, "isBluetoothScoAvailableOffCall: " + audioManager.isBluetoothScoAvailableOffCall());

        // Unmutes, enters communication mode, then asks for transient focus; unsetAudioInCall
        // undoes each of these steps.
        audioManager.setMicrophoneMute(false);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(focusRequest);
        } else {
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public void setBluetoothOn(boolean on) {
        Logger.debug(TAG, "setBluetoothOn on: " + on);
        Logger.info(TAG, "isBluetoothScoOn: " + audioManager.isBluetoothScoOn());
        Logger.info(TAG, "deviceConnected: " + deviceConnected);

        // Starting SCO connects asynchronously, and deviceConnected changes only when the state
        // receiver sees SCO_AUDIO_STATE_CONNECTED. Both branches turn the speaker off.
        if(on) {
            bluetoothOn = true;
            audioManager.setSpeakerphoneOn(false);
            audioManager.startBluetoothSco();
        } else {
            // Turns SCO routing off, then stops the SCO link; a disconnected broadcast, if one
            // follows, clears deviceConnected in the receiver.
            bluetoothOn = false;
            audioManager.setSpeakerphoneOn(false);
            audioManager.setBluetoothScoOn(false);
            stopBluetoothSco();
        }
    }

    public void setMicrophoneMute(boolean on) {
        Logger.debug(TAG, "setMicrophoneMute on=" + on);
        audioManager.setMicrophoneMute(on);
    }

    public void setSpeakerphoneOn(boolean on) {
        Logger.debug(TAG, "setSpeakerphoneOn on=" + on);
        // Unlike a mute change, a speaker change is pushed to listeners, which read the new state
        // from AudioManager.
        audioManager.setSpeakerphoneOn(on);
        notifyListeners();
    }

    public void registerBluetoothStateReceiver() {
        // Retries the headset proxy on every call while none is bound.
        if (headset == null) requestHeadsetProxy();
        if (receiverPending.getAndSet(false)) {
            bluetoothStateReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    Logger.debug(TAG, "bluetoothStateReceiver onReceive");
                    Logger.info(TAG, "action=" + intent.getAction());

                    if (intent.getAction().equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
                        Logger.debug(TAG, "bluetoothStateReceiver ACTION_SCO_AUDIO_STATE_UPDATED");

                        // -1 is the default when the extra is absent, and it is handled like a
                        // disconnect.
                        int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);

                        if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                            Logger.debug(TAG, "bluetoothStateReceiver SCO_AUDIO_STATE_CONNECTED");
                            Logger.debug(TAG, "setting Bluetooth SCO on...");

                            deviceConnected = true;

                            // On connect, the mode and SCO routing are set here too, so audio goes
                            // to the headset even if setAudioInCall has not run.
                            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                            audioManager.setBluetoothScoOn(true);
                            notifyListeners();
                        }

                        if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                            deviceConnected = false;
                            stopBluetoothSco();
                            notifyListeners();
                        }

                        if (state == -1) {
                            deviceConnected = false;
                            stopBluetoothSco();
                            notifyListeners();
                        }
                    }
                }
            };

            IntentFilter bluetoothFilter = new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
            bluetoothFilter.addAction(AudioManager.EXTRA_SCO_AUDIO_STATE);
            bluetoothFilter.addAction(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE);
            try {
                // Registered on the App instance, not the stored context; stop() unregisters it
                // from the same App instance.
                ContextCompat.registerReceiver(App.getInstance(), bluetoothStateReceiver, bluetoothFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
                Logger.debug(TAG, "Registered bluetooth state receiver");
            } catch (ReceiverCallNotAllowedException exc) {
                receiverPending.set(true);
                Logger.error(TAG, "Failed to register bluetooth state receiver " + exc);
            }
        }
    }

    public void startRing(String contact) {
        Logger.debug(TAG, "startRing contact=" + contact);

        // Starts only when not already ringing, so repeated calls produce one ring and one
        // onStartRinging.
        if (!ringer.isRinging()) {
            if (App.getInstance().pwService != null)
                App.getInstance().pwService.onStartRinging();

            // Falls back to the system default ringtone when no "ringtoneUri" preference is
            // stored. An empty one is Silent: no ringtone, as Android would play its fallback
            // ringtone for a uri it cannot open.
            String path = prefs.getString("ringtoneUri", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE).toString());
            Uri uri = Uri.parse(path);

            Logger.info(TAG, "ringtone uri: " + uri);

            Ringtone ringtone = path.isEmpty() ? null : RingtoneManager.getRingtone(context, uri);
            // Passes whether SCO and A2DP routing are on at the moment ringing starts.
            ringer.start(ringtone, audioManager.isBluetoothScoOn(), audioManager.isBluetoothA2dpOn());
        } else {
            Logger.debug(TAG, "Already ringing ....");
        }
    }

    public void stop() {
        Logger.debug(TAG, "stop");

        // Each unregister has its own try, so a receiver that was never registered does not block
        // the others.
        try {
            App.getInstance().unregisterReceiver(bluetoothStateReceiver);
            Logger.debug(TAG, "Unregister bluetoothStateReceiver");
        } catch (Exception exc) {
            Logger.warn(TAG, "Failed to unregister bluetoothStateReceiver: " + exc);
        }

        try {
            Logger.debug(TAG, "Unregister bluetoothConnectivityReceiverr");
            // The flags are reset before unregistering, so the next getInstance registers both
            // receivers again even if this unregister throws.
            receiverPending.set(true);
            aclRegistered = false;
            stopBluetoothSco();
            context.unregisterReceiver(aclReceiver);
        } catch (Exception exc) {
            Logger.warn(TAG, "Failed to unregister bluetoothConnectivityReceiver: " + exc);
        }

        try {
            Logger.debug(TAG, "Unregister voiceCommandReceiver");
            context.unregisterReceiver(voiceCommandReceiver);
        } catch (Exception exc) {
            Logger.warn(TAG, "Failed to unregister voiceCommandReceiver: " + exc);
        }

        // Only a bound proxy is closed; clearing the listener afterwards lets requestHeadsetProxy
        // ask for a new one.
        if (headset != null && bluetoothAdapter != null) {
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
            headset = null;
            profileListener = null;
        }
    }

    public void stopRing() {
        Logger.debug(TAG, "stopRing");

        // onStopRinging is sent only when ringing was actually stopped, which matches the single
        // onStartRinging from startRing.
        if (ringer != null) {
            if (ringer.isRinging()) {
                ringer.stop();

                if (App.getInstance().pwService != null)
                    App.getInstance().pwService.onStopRinging();
            }
        }
    }

    public void stopRingAndUnfocus() {
        Logger.debug(TAG, "stopRingAndUnfocus");
        stopRing();
    }

    public void removeListener(Context context) {
        // Removes whichever listener was added under this context's hash code.
        listeners.remove(context.hashCode());
    }

    /**
     * Reverses setAudioInCall: normal mode, mic unmuted, speaker off and SCO stopped. Focus is
     * abandoned with the same request or listener object used to request it, because AudioManager
     * matches on that object.
     */
    public void unsetAudioInCall() {
        Logger.debug(TAG, "unsetAudioInCall");

        audioManager.setMicrophoneMute(false);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        stopBluetoothSco();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        } else {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    public boolean isBluetoothOn() {
        return bluetoothOn;
    }

    /**
     * Ready for a call once the audio is in communication mode, which setAudioInCall sets.
     */
    public boolean isReady() {
        return audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION;
    }

    /**
     * Puts the audio into call mode (setAudioInCall) ahead of the call taking it.
     */
    public void prepare() {
        setAudioInCall();
    }
}
