package com.zenvavan.glocomgo;

import app.camera2.CameraPermissions;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ApiHolder {
    /**
     * CameraPermissionHandler is created on the first getApi call and reused for this holder.
     */
    private final Lazy lazyApi =
            LazyKt.lazy(ApiHolderInitializer.INSTANCE);

    public final CameraPermissions getApi() {
        return (CameraPermissions) this.lazyApi.getValue();
    }
}
