/*
 * Exposes picture-in-picture controls to JavaScript as PipModule. It turns JS calls into events on
 * the application's default EventBus, so native code subscribed there can react without any reply
 * going back to JavaScript.
 */
package com.talbefen;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import meetingevents.EnableMeetingPip;
import meetingevents.ScreenSharingActive;

import org.greenrobot.eventbus.EventBus;

/**
 * enablePip and readScreenSharingActive build an event from their flag and pass it to
 * EventBus.getDefault().post. The other methods do nothing.
 */
public class PipModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;

    public PipModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "PipModule";
    }

    @ReactMethod
    public void enablePip(boolean state) {
        // A new event is posted on every call, even when the flag matches the one sent before.
        EventBus.getDefault().post(new EnableMeetingPip(state));
    }

    @ReactMethod
    public void enterPipMode(boolean b) {
    }

    @ReactMethod
    public void exitPipMode() {
    }

    @ReactMethod
    public void readScreenSharingActive(boolean active) {
        // Subscribers to ScreenSharingActive on the default bus receive the flag unchanged.
        EventBus.getDefault().post(new ScreenSharingActive(active));
    }

    @ReactMethod
    public void handleLeavingMeeting() {
    }
}
