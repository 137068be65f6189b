package com.zenvavan.glocomgo;

import com.google.firebase.FirebaseApp;
import com.zenvavan.glocomgo.testing.AndroidKeyStoreStandIn;

/**
 * Robolectric's application for the tests (it takes "Test" + the manifest's application class from the same
 * package). On a device FirebaseInitProvider starts Firebase before Application.onCreate; Robolectric runs no
 * content provider first, so this starts it; it also installs the device's AndroidKeyStore, which Robolectric
 * lacks (CredentialsCrypto opens it in App.onCreate), and has Retrofit call back on the main thread as on a device.
 * Then App goes on as it does on a device.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        // Android's runtime installs a handler for uncaught exceptions before the app starts, and Crashlytics hands
        // on to it (with none it ends the JVM): here it prints the exception. Robolectric binds Firebase Sessions'
        // service without a binder, so its client throws on a background thread.
        if (Thread.getDefaultUncaughtExceptionHandler() == null)
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        AndroidKeyStoreStandIn.install();
        // A device starts the app in a new process; the tests share one JVM, so FileProvider's cache of the
        // previous test's file roots, the default EventBus with the previous test's subscribers, the update
        // manager with the previous test's preferences, and Glide with the previous test's HTTP client go.
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            java.lang.reflect.Field updates = com.zenvavan.glocomgo.service.UpdateManager.class.getDeclaredField("instance");
            updates.setAccessible(true);
            updates.set(null, null);
            com.bumptech.glide.Glide.tearDown();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Retrofit hands its callbacks to a device's main thread (PasswordResetFragment shows its answer from one); it
        // tells a device by the VM's name, once, when it is first used.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new retrofit2.Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
