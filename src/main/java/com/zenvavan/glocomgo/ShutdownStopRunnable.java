/*
 * Posted with a 500 ms delay by logout: posts StopNotifications on EventBus, then asks the PW
 * service, if one exists, to stop when idle.
 */
package com.zenvavan.glocomgo;

import org.greenrobot.eventbus.EventBus;

import com.zenvavan.glocomgo.pw.model.PwEvents;

class ShutdownStopRunnable implements Runnable {

    final App app;

    ShutdownStopRunnable(App app) {
        this.app = app;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new PwEvents.StopNotifications());

        if (App.getInstance().pwService != null) {
            App.getInstance().pwService.stopIfIdle();
        }
    }
}
