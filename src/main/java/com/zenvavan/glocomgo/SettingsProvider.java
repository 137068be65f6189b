/*
 * Puts off building a RegisteredDevicesViewModel, which needs the app, an event bus and the app's
 * display name, until getSettings is first called.
 */
package com.zenvavan.glocomgo;

import com.zenvavan.glocomgo.ui.settings.RegisteredDevicesViewModel;
import com.zenvavan.glocomgo6play.R;

import org.greenrobot.eventbus.EventBus;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SettingsProvider {
    private final Lazy lazySettings;

    public SettingsProvider(
            App app,
            EventBus eventBus) {
        this.lazySettings = LazyKt.lazy(
                () -> {
                    // Resolved inside the lambda, so the string resource is read only when the
                    // view model is first built.
                    String appName = app.getString(R.string.app_name);
                    return new RegisteredDevicesViewModel(
                            app,
                            eventBus,
                            appName);
                });
    }

    public final RegisteredDevicesViewModel getSettings() {
        return (RegisteredDevicesViewModel) this.lazySettings.getValue();
    }
}
