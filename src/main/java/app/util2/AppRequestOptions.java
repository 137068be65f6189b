package app.util2;

import image.pipeline.g_2;

import android.graphics.Bitmap;

import cd.j_2;

import com.bumptech.glide.Priority;

import sd.h_2;

/**
 * The overrides only narrow the return type, so chained calls stay typed as AppRequestOptions.
 * Each cast holds only while the base returns this object or a copy of the same class.
 */
public final class AppRequestOptions extends h_2 {

    @Override
    public AppRequestOptions R() {
        return (AppRequestOptions) super.R();
    }

    @Override
    public AppRequestOptions S(boolean enabled) {
        return (AppRequestOptions) super.S(enabled);
    }

    @Override
    public AppRequestOptions T() {
        return (AppRequestOptions) super.T();
    }

    @Override
    public AppRequestOptions U() {
        return (AppRequestOptions) super.U();
    }

    @Override
    public AppRequestOptions V() {
        return (AppRequestOptions) super.V();
    }

    @Override
    public AppRequestOptions Y(int overrideWidth, int overrideHeight) {
        return (AppRequestOptions) super.Y(overrideWidth, overrideHeight);
    }

    @Override
    public AppRequestOptions Z(int placeholderId) {
        return (AppRequestOptions) super.Z(placeholderId);
    }

    @Override
    public AppRequestOptions a0(Priority priority) {
        return (AppRequestOptions) super.a0(priority);
    }

    /**
     * The type parameter Y ties the option to its value, so a mismatched pair fails to compile.
     */
    @Override
    public <Y> AppRequestOptions f0(g_2<Y> option, Y value) {
        return (AppRequestOptions) super.f0(option, value);
    }

    @Override
    public AppRequestOptions g0(ad.f_2 key) {
        return (AppRequestOptions) super.g0(key);
    }

    @Override
    public AppRequestOptions h0(float sizeMultiplier) {
        return (AppRequestOptions) super.h0(sizeMultiplier);
    }

    @Override
    public AppRequestOptions i0(boolean enabled) {
        return (AppRequestOptions) super.i0(enabled);
    }

    @Override
    public AppRequestOptions j0(ad.l_2<Bitmap> transformation) {
        return (AppRequestOptions) super.j0(transformation);
    }

    @Override
    public AppRequestOptions n0(boolean enabled) {
        return (AppRequestOptions) super.n0(enabled);
    }

    @Override
    public AppRequestOptions b(sd.a_2<?> requestOptions) {
        return (AppRequestOptions) super.b(requestOptions);
    }

    @Override
    public AppRequestOptions c() {
        return (AppRequestOptions) super.c();
    }

    @Override
    public AppRequestOptions f() {
        return (AppRequestOptions) super.f();
    }

    /**
     * The copy is cast back as well, so it must keep this runtime class or the cast throws.
     */
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions h(Class<?> resourceClass) {
        return (AppRequestOptions) super.h(resourceClass);
    }

    @Override
    public AppRequestOptions i(j_2 cacheStrategy) {
        return (AppRequestOptions) super.i(cacheStrategy);
    }

    @Override
    public AppRequestOptions j(jd.o_2 strategy) {
        return (AppRequestOptions) super.j(strategy);
    }

    @Override
    public AppRequestOptions k(int value) {
        return (AppRequestOptions) super.k(value);
    }
}
