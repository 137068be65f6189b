package com.zenvavan.glocomgo;

import com.google.firebase.FirebaseApp;

/**
 * Robolectric's application for the tests (it takes "Test" + the manifest's application class from the same
 * package). On a device FirebaseInitProvider starts Firebase before Application.onCreate; Robolectric runs no
 * content provider first, so this starts it, then App goes on as it does on a device.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
