// Stand-in for React Native (react-android ships Android native libraries only, so it can't run on the JVM): starts the React context and shows a plain view in place of the React component.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    public void onCreate(Bundle savedInstanceState) {
        loadApp(mainComponentName);
    }

    /**
     * Starts the React context with the app's native modules; the component itself is JavaScript,
     * so a text stands in for it, naming the component and its launch options.
     */
    protected void loadApp(String appKey) {
        getReactInstanceManager().createReactContextInBackground();
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setText("The meeting screen (" + appKey + ") runs in React Native, which this build does not include.\n"
                + getLaunchOptions());
        activity.setContentView(view);
    }
}
