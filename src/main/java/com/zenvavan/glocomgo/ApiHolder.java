package com.zenvavan.glocomgo;

import app.camera2.CameraPermissions;

import kotlin.Lazy;
import kotlin.LazyKt;
import phonebook.CentralPhoneBookApi;

public final class ApiHolder {
    /**
     * CameraPermissionHandler is created on the first getApi call and reused for this holder.
     */
    private final Lazy lazyApi =
            LazyKt.lazy(ApiHolderInitializer.INSTANCE);

    public final CameraPermissions getApi() {
        return (CameraPermissions) this.lazyApi.getValue();
    }

    /**
     * The central phone book client that an SSO login builds with the session's token, kept for
     * the session.
     */
    private CentralPhoneBookApi phoneBookApi;

    public final void setApi(CentralPhoneBookApi api) {
        this.phoneBookApi = api;
    }
}
