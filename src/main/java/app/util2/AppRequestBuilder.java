package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import cd.j_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

import java.io.File;

import sd.g_2;

/**
 * Narrows every chained call to AppRequestBuilder so app code keeps this type through a chain.
 * Each override only delegates and casts. The casts are unchecked and rely on the base returning
 * this builder or a copy of it.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Package-private, so builders are created only from within app.util2.
     */
    AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * An unchecked cast: generics are erased, so a wrong runtime class would only surface later,
     * where the result is used as AppRequestBuilder.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> o0(g_2 <TranscodeType>requestListener) {
        return (AppRequestBuilder <TranscodeType>) super.o0(requestListener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> b(sd.a_2<?> requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.b(requestOptions);
    }

    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> d() {
        return (AppRequestBuilder<TranscodeType>) super.d();
    }

    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> e() {
        return (AppRequestBuilder<TranscodeType>) super.e();
    }

    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> f() {
        return (AppRequestBuilder<TranscodeType>) super.f();
    }

    /**
     * The copy is cast back too. If its runtime class ever differed from this one, this line would
     * throw ClassCastException.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> h(Class<?>  resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.h(resourceClass);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> i(j_2 cacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.i(cacheStrategy);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> j(jd.o_2 imageTransformation) {
        return (AppRequestBuilder<TranscodeType>) super.j(imageTransformation);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> k(int value) {
        return (AppRequestBuilder<TranscodeType>) super.k(value);
    }

    /**
     * The argument is typed only as RequestBuilder, so a plain base builder may be passed. Only
     * the returned value is cast.
     */
    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> u0(RequestBuilder<TranscodeType> requestBuilder) {
        return (AppRequestBuilder<TranscodeType>) super.u0(requestBuilder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType>  C0(g_2<TranscodeType>  requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.C0(requestListener);
    }

    /**
     * These model overloads differ only by parameter type. Java picks the overload by the
     * argument's static type, so a Uri held in an Object variable reaches G0, not D0.
     */
    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType>  D0(Uri  model) {
        return (AppRequestBuilder<TranscodeType>) super.D0(model);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType>  E0(File  model) {
        return (AppRequestBuilder<TranscodeType>) super.E0(model);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType>  F0(Integer  model) {
        return (AppRequestBuilder<TranscodeType>) super.F0(model);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType>  G0(Object  model) {
        return (AppRequestBuilder<TranscodeType>) super.G0(model);
    }

    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> H0(String  string) {
        return (AppRequestBuilder<TranscodeType>) super.H0(string);
    }

    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> R() {
        return (AppRequestBuilder<TranscodeType>) super.R();
    }

    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> S(boolean responseNull) {
        return (AppRequestBuilder<TranscodeType>) super.S(responseNull);
    }

    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> T() {
        return (AppRequestBuilder<TranscodeType>) super.T();
    }

    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> U() {
        return (AppRequestBuilder<TranscodeType>) super.U();
    }

    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> V() {
        return (AppRequestBuilder<TranscodeType>) super.V();
    }

    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> Y(int overrideWidth, int overrideHeight) {
        return (AppRequestBuilder<TranscodeType>) super.Y(overrideWidth, overrideHeight);
    }

    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> Z(int placeholderId) {
        return (AppRequestBuilder<TranscodeType>) super.Z(placeholderId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> a0(Priority  priority) {
        return (AppRequestBuilder<TranscodeType>) super.a0(priority);
    }

    /**
     * Y binds the option to its value type, so a mismatched pair is rejected at compile time.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  <Y> AppRequestBuilder<TranscodeType> f0(ad.g_2<Y> option, Y value) {
        return (AppRequestBuilder<TranscodeType>) super.f0(option, value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> g0(ad.f_2 decodeFormat) {
        return (AppRequestBuilder<TranscodeType>) super.g0(decodeFormat);
    }

    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> h0(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.h0(sizeMultiplier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> i0(boolean useAnimationPool) {
        return (AppRequestBuilder<TranscodeType>) super.i0(useAnimationPool);
    }

    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> j0(ad.l_2<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.j0(transformation);
    }

    /**
     * The transition must accept TranscodeType or a supertype of it.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> M0(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (AppRequestBuilder<TranscodeType>) super.M0(transitionOptions);
    }

    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType>  n0(boolean isEnabled) {
        return (AppRequestBuilder<TranscodeType>) super.n0(isEnabled);
    }
}
