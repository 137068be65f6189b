/*
 * Turns the dashboard reply into the list of registered devices. refresh posts a
 * FetchDashboardData request. When a successful DashboardDataFetched event arrives on the main
 * thread, each extension contact becomes a RegisteredDeviceModel, and the whole list is published
 * through a StateFlow. Callers call register before they expect updates and unregister when done.
 * The flow starts as an empty list, and each successful reply replaces it entirely, so a contact
 * missing from a reply disappears from the list.
 */
package com.zenvavan.glocomgo.ui.settings;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.DashboardResponse;
import com.zenvavan.glocomgo.pw.model.PwEvents;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.greenrobot.eventbus.ThreadMode;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

public final class RegisteredDevicesViewModel {

    private final String appName;

    private final App app;

    private final EventBus eventBus;

    /**
     * The mutable holder stays private; outside code gets only the read-only view below, so the
     * list changes only in updateDevices.
     */
    private final MutableStateFlow<List<RegisteredDeviceModel>> devicesState = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());

    private final StateFlow<List<RegisteredDeviceModel>> devices = FlowKt.asStateFlow(devicesState);

    public RegisteredDevicesViewModel(App app, EventBus eventBus, String appName) {
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(eventBus, "eventBus");
        Intrinsics.checkNotNullParameter(appName, "appName");
        this.app = app;
        this.eventBus = eventBus;
        this.appName = appName;
    }

    /**
     * Offline, no request is sent and the list keeps its last value. The request goes through
     * EventBus.getDefault() rather than the injected eventBus. The reply reaches onDashboardDataUpdated
     * only while this object is registered.
     */
    public final void refresh() {
        if (!app.isNetworkAvailable()) {
            return;
        }
        EventBus.getDefault().post(new PwEvents.FetchDashboardData());
    }

    public final StateFlow<List<RegisteredDeviceModel>> getDevices() {
        return devices;
    }

    /**
     * The isRegistered guard makes repeated calls harmless, since EventBus throws when a
     * subscriber registers twice.
     */
    public final void register() {
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * Guarded the same way, so it can be called even if register never ran.
     */
    public final void unregister() {
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the StateFlow value is set there; a failed
     * reply leaves the previous list unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onDashboardDataUpdated(PwEvents.DashboardDataFetched event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (!event.isSuccess()) {
            return;
        }

        DashboardResponse dashboardResponse = event.getDashboardResponse();
        Intrinsics.checkNotNullExpressionValue(dashboardResponse, "event.dashboardResponse");

        updateDevices(dashboardResponse);
    }

    private void updateDevices(DashboardResponse dashboardResponse) {
        List<RegisteredDeviceModel> currentDevices = new ArrayList<>();

        // The type comes from the first matching substring of the lowercased user agent, in this
        // order: "ios" or "android" gives MOBILE, then "web" gives WEB, then the app name's first
        // word gives DESKTOP, and anything else gives DESKPHONE. For example, "Android 13 client"
        // gives MOBILE even if it also contains the app name.
        for (DashboardResponse.ExtensionInfo.Contact contact : dashboardResponse.getExtensionInfo().getContacts()) {
            RegisteredDeviceModel.DeviceType type;
            String userAgent = contact.getUserAgent();
            Intrinsics.checkNotNullExpressionValue(userAgent, "contact.userAgent");
            String lowerDeviceName = userAgent.toLowerCase();

            if (StringsKt.contains(lowerDeviceName, "ios", false)) {
                type = RegisteredDeviceModel.DeviceType.MOBILE;
            } else if (StringsKt.contains(lowerDeviceName, "android", false)) {
                type = RegisteredDeviceModel.DeviceType.MOBILE;
            } else if (StringsKt.contains(lowerDeviceName, "web", false)) {
                type = RegisteredDeviceModel.DeviceType.WEB;
            } else {
                // a user agent carrying the first word of the app name is the desktop client
                String lowerAppName = StringsKt.split(appName, new String[]{" "}, false, 0).get(0).toLowerCase();
                // lowerAppName is the text before the first space, lowercased and recomputed for
                // each contact; appName "Foo Bar" gives "foo".
                if (StringsKt.contains(lowerDeviceName, lowerAppName, false)) {
                    type = RegisteredDeviceModel.DeviceType.DESKTOP;
                } else {
                    type = RegisteredDeviceModel.DeviceType.DESKPHONE;
                }
            }

            String code;

            String iso = contact.getIsoCode();
            Intrinsics.checkNotNullExpressionValue(iso, "contact.countryIsoCode");
            String lowerIso = iso.toLowerCase();
            // the flag drawable for "do" is named "d_"
            if (Intrinsics.areEqual(lowerIso, "do")) {
                code = "d_";
            } else {
                // Every other code is only lowercased, so "GB" gives "gb".
                String isoCode = contact.getIsoCode();
                Intrinsics.checkNotNullExpressionValue(isoCode, "contact.countryIsoCode");
                code = isoCode.toLowerCase();
            }

            String deviceName = contact.getUserAgent();
            Intrinsics.checkNotNullExpressionValue(deviceName, "contact.userAgent");

            String ipAddressAndPort = contact.getAddress();
            Intrinsics.checkNotNullExpressionValue(ipAddressAndPort, "contact.ipAddressAndPort");

            currentDevices.add(new RegisteredDeviceModel(
                    type,
                    deviceName,
                    ipAddressAndPort,
                    code
            ));
        }

        // StateFlow skips a value equal to the current one, and ArrayList equality uses
        // RegisteredDeviceModel.equals, so an unchanged device list produces no new emission.
        devicesState.setValue(currentDevices);
    }

}
