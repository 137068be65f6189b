/*
 * Builds a PreviewFileSource from the given UriDecoderFactory the first time
 * getCameraDownloadHelper is called and returns that same object on every later call. Kotlin's
 * lazy, in its default synchronized mode, runs the builder at most once even when calls arrive
 * concurrently.
 */
package com.zenvavan.glocomgo;

import app.camera.UriDecoderFactory;
import app.videopreview.PreviewFileProvider;
import app.videopreview.PreviewFileSource;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CameraDownloadModule {
    private final UriDecoderFactory cameraDownloadUtils;
    /**
     * Initialized before the constructor body assigns cameraDownloadUtils; this works because the
     * provider reads that field only on the first getValue.
     */
    private final Lazy<PreviewFileProvider> cameraDownloadLazy = LazyKt.lazy(new PreviewFileSourceProvider());

    public CameraDownloadModule(UriDecoderFactory uriDecoderFactory) {
        Intrinsics.checkParameterIsNotNull(uriDecoderFactory, "cameraDownloadUtils");
        this.cameraDownloadUtils = uriDecoderFactory;
    }

    private final class PreviewFileSourceProvider extends Lambda<PreviewFileSource> implements Function0<PreviewFileSource> {
        PreviewFileSourceProvider() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public PreviewFileSource invoke() {
            return new PreviewFileSource(CameraDownloadModule.this.cameraDownloadUtils);
        }
    }

    public final PreviewFileProvider getCameraDownloadHelper() {
        return this.cameraDownloadLazy.getValue();
    }
}
