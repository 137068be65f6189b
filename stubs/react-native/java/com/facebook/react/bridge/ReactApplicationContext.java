// Stand-in for React Native (react-android ships Android native libraries only, so it can't run on the JVM): the React context of the application.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context);
    }
}
