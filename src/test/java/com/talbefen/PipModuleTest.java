/*
 * Drives PipModule the way the React Native bridge would, by finding its @ReactMethod methods by
 * name through reflection, and checks that each call posts its event on the default EventBus. The
 * test instance subscribes to both event types and records them in arrival order. It registers
 * before the calls and unregisters after each test.
 */
package com.talbefen;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import meetingevents.EnableMeetingPip;
import meetingevents.ScreenSharingActive;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The meeting app's picture-in-picture calls reach the meeting screen as the events it subscribes to. */
@RunWith(RobolectricTestRunner.class)
public class PipModuleTest {
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onPip(EnableMeetingPip event) {
        events.add(event);
    }

    @Subscribe
    public void onScreenSharing(ScreenSharingActive event) {
        events.add(event);
    }

    @After
    public void unregister() {
        // Unregistering keeps the default bus from holding this test instance and its list after
        // the test ends.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void javaScriptCallsPostTheMeetingScreenEvents() throws Exception {
        EventBus.getDefault().register(this);
        PipModule module = new PipModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        assertEquals("PipModule", module.getName());

        callAsJavaScript(module, "enablePip", true);
        callAsJavaScript(module, "readScreenSharingActive", false);

        assertEquals(new EnableMeetingPip(true), events.get(0));
        assertEquals(new ScreenSharingActive(false), events.get(1));
    }

    /** JavaScript reaches a module's methods by name, and only those marked @ReactMethod. */
    private static void callAsJavaScript(Object module, String name, Object... args) throws Exception {
        // getMethods lists only public methods, inherited ones included. The first one with the
        // right name and the annotation is invoked; a same-named method without the annotation is
        // passed over, so the test ends in NoSuchMethodException.
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) {
                method.invoke(module, args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }
}
