/*
 * Holds a UriDecoderFactory and builds a CameraImageLoaderImpl from it the first time
 * getCameraSync is called, then returns that same loader on every later call.
 */
package com.zenvavan.glocomgo;

import app.camera.UriDecoderFactory;
import app.camera2.CameraImageLoader;
import app.camera2.CameraImageLoaderImpl;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class CameraDownloadServices {
    private final UriDecoderFactory cameraDownloadUtils;
    private final Lazy lazyCameraSync;

    public CameraDownloadServices(UriDecoderFactory cameraDownloadUtils) {
        this.cameraDownloadUtils = cameraDownloadUtils;

        // The lambda captures the constructor argument, so the loader is built only when a caller
        // first asks for it.
        this.lazyCameraSync =
                LazyKt.lazy(() -> new CameraImageLoaderImpl(cameraDownloadUtils));
    }

    public final CameraImageLoader getCameraSync() {
        return (CameraImageLoader) this.lazyCameraSync.getValue();
    }
}
