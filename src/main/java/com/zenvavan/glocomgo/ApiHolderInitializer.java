/*
 * Supplies the no-argument factory that Kotlin's lazy delegate calls to build a
 * CameraPermissionHandler; one shared instance serves every caller.
 */
package com.zenvavan.glocomgo;

import app.camera2.CameraPermissionHandler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Creates the handler on first access of ApiHolder's lazy value.
final class ApiHolderInitializer extends Lambda<CameraPermissionHandler> implements Function0<CameraPermissionHandler> {
    public static final ApiHolderInitializer INSTANCE = new ApiHolderInitializer();

    ApiHolderInitializer() {
        // Arity 0 marks this lambda as taking no parameters, matching Function0.
        super(0);
    }

    @Override
    public final CameraPermissionHandler invoke() {
        return new CameraPermissionHandler();
    }
}
