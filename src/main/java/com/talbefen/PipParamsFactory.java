/*
 * Returns a fresh, unconfigured PictureInPictureParams builder on every call.
 */
package com.talbefen;

import android.app.PictureInPictureParams;

public final class PipParamsFactory {
    public static PictureInPictureParams.Builder newPipParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
