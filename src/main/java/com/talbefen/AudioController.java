/*
 * Bridges Android audio output routing to React Native as the AudioController module. start
 * fetches the AudioManager and registers a device callback. That callback, setAudioDevice and
 * direct JS calls all lead to updateDeviceList, which lists the output devices by type and emits
 * them as an audioDevicesChanged event. Route changes and list updates run as tasks on one static
 * single-thread executor, so they run one at a time in submission order while sharing
 * currentDevice and audioManager. start must be called before the other methods, since
 * audioManager is only assigned there.
 */
package com.talbefen;

import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioController extends ReactContextBaseJavaModule {

    /**
     * Static, so every instance of the module queues its work onto the same worker thread.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Mapped to HEADPHONES, like the wired headphone and headset types.
     */
    private static final int TYPE_USB_HEADSET = 22;
    private final ReactApplicationContext reactContext;

    private AudioManager audioManager;
    /**
     * Makes repeated start calls register the callback only once; stop clears it so a later start
     * registers again.
     */
    private boolean inited = false;

    /**
     * Type string of the chosen route, matched against each listed device's type to set its
     * selected flag; empty until a route is chosen or taken from the system.
     */
    private String currentDevice = "";

    /**
     * Any device arrival or removal rebuilds and re-emits the whole list.
     */
    private final AudioDeviceCallback audioDeviceCallback = new AudioDeviceCallback() {
        @Override
        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
            updateDeviceList();
        }

        @Override
        public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
            updateDeviceList();
        }
    };

    AudioController(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        this.reactContext = reactApplicationContext;
    }

    /**
     * Types without a case map to an empty string, which updateDeviceList uses to leave those
     * devices out.
     */
    private String audioDeviceTypeToString(AudioDeviceInfo deviceInfo) {
        switch (deviceInfo.getType()) {
            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                return "HEADPHONES";
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                return "SPEAKER";
            case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
                return "EARPIECE";
            case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                return "BLUETOOTH";
            case TYPE_USB_HEADSET:
                return "HEADPHONES";
            default:
                return "";
        }
    }

    /**
     * Gives the display name sent to JS for a type string; unknown types get an empty name.
     */
    private String deviceTypeToName(String type) {
        switch (type) {
            case "BLUETOOTH":
                return "Bluetooth";
            case "EARPIECE":
                return "Phone";
            case "SPEAKER":
                return "Speaker";
            case "HEADPHONES":
                return "Headphones";
            default:
                return "";
        }
    }

    void runInThread(Runnable runnable) {
        executor.execute(runnable);
    }

    @ReactMethod
    public void setAudioDevice(final String deviceString) {
        runInThread(new Runnable() {
            @Override
            public void run() {
                // Each branch sets communication mode first, then switches Bluetooth SCO and the
                // speakerphone so that one route is left on. Any other string changes nothing but
                // still refreshes the list.
                if (deviceString.equals("BLUETOOTH")) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.startBluetoothSco();
                    audioManager.setBluetoothScoOn(true);
                    currentDevice = "BLUETOOTH";
                } else if (deviceString.equals("EARPIECE") || deviceString.equals("HEADPHONES")) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.stopBluetoothSco();
                    audioManager.setBluetoothScoOn(false);
                    audioManager.setSpeakerphoneOn(false);
                    // Earpiece and headphones get identical routing calls; only the recorded label
                    // differs.
                    currentDevice = deviceString.equals("EARPIECE") ? "EARPIECE" : "HEADPHONES";
                } else if (deviceString.equals("SPEAKER")) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.stopBluetoothSco();
                    audioManager.setBluetoothScoOn(false);
                    audioManager.setSpeakerphoneOn(true);
                    currentDevice = "SPEAKER";
                }

                // Called from the worker thread, this queues the refresh behind the current task,
                // so the emitted list already carries the new currentDevice.
                updateDeviceList();
            }
        });
    }

    @ReactMethod
    public void start() {
        if (!inited) {
            audioManager = (AudioManager) reactContext.getSystemService(
                    Context.AUDIO_SERVICE);

            // The callback itself only queues work on the executor, so no audio work runs on the
            // callback's thread.
            audioManager.registerAudioDeviceCallback(audioDeviceCallback, null);
            inited = true;
        }
    }

    @ReactMethod
    public void stop() {
        // Turns off speaker and SCO but leaves the audio mode and currentDevice unchanged, so the
        // previous choice is still marked selected after a restart.
        audioManager.unregisterAudioDeviceCallback(audioDeviceCallback);

        audioManager.setSpeakerphoneOn(false);
        audioManager.stopBluetoothSco();

        inited = false;
    }

    @ReactMethod
    public void updateDeviceList() {
        runInThread(new Runnable() {
            @Override
            public void run() {
                try {

                    AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);

                    // Seeded from the system's communication device on API 31 and later; if that
                    // device's type is unmapped it stays empty and is tried again on the next
                    // update.
                    if (currentDevice.equals("") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        AudioDeviceInfo communicationDevice = audioManager.getCommunicationDevice();
                        if (communicationDevice != null) {
                            currentDevice = audioDeviceTypeToString(communicationDevice);
                        }
                    }

                    boolean hasHeadphonesConnected = false;

                    // A first pass only looks for headphones, because the filter in the second
                    // pass needs that answer before any device is added.
                    for (AudioDeviceInfo audioDeviceInfo : devices) {

                        String type = audioDeviceTypeToString(audioDeviceInfo);

                        if(!type.isEmpty() && type.equals("HEADPHONES")) {

                            hasHeadphonesConnected = true;
                            break;
                        }
                    }

                    WritableArray deviceList = Arguments.createArray();

                    for (AudioDeviceInfo audioDeviceInfo : devices) {

                        String type = audioDeviceTypeToString(audioDeviceInfo);

                        // Connected headphones hide the earpiece
                        if(type.isEmpty() || (hasHeadphonesConnected && type.equals("EARPIECE"))) {

                            continue;
                        }

                        WritableMap device = Arguments.createMap();

                        device.putString("type", type);
                        device.putString("name", deviceTypeToName(type));
                        // The uid is the type itself, so two devices of the same type produce
                        // identical entries.
                        device.putString("uid", type);

                        device.putBoolean("selected", type.equals(currentDevice));

                        deviceList.pushMap(device);
                    }

                    notifyAudioDevices(deviceList);

                } catch (Throwable t) {
                    // Failed updates are silently ignored
                }
            }
        });
    }

    private void notifyAudioDevices(WritableArray array) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("audioDevicesChanged", array);
    }

    @Override
    public String getName() {
        return "AudioController";
    }
}
