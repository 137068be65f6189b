/*
 * Narrows the return type of Glide's request builder so that chained calls keep yielding
 * AppRequestBuilder instead of the plain RequestBuilder. Every override passes its arguments
 * unchanged to the parent method and casts the result, and no option is read or stored here. The
 * unchecked casts hold because each parent call returns either this builder or, for clone, a copy
 * made from it, and that copy keeps the same runtime class.
 */
package app.util2;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;


import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

import java.io.File;


public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Package-private, so instances are made only by code in app.util2. The arguments go straight
     * to the parent, which binds the builder to the given Glide instance, request manager, result
     * class and context.
     */
    AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Appends a listener to those already registered, unlike listener, which replaces them.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType>requestListener) {
        return (AppRequestBuilder <TranscodeType>) super.addListener(requestListener);
    }

    /**
     * Merges another options object into this builder; values set in requestOptions take the place
     * of ones already here.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * centerCrop, centerInside and circleCrop each add a Bitmap transformation sized to the
     * target. The crops fill the target and trim the overflow, while centerInside fits the image
     * inside without cropping.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> centerCrop() {
        return (AppRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> centerInside() {
        return (AppRequestBuilder<TranscodeType>) super.centerInside();
    }

    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> circleCrop() {
        return (AppRequestBuilder<TranscodeType>) super.circleCrop();
    }

    /**
     * Returns a separate builder with the same options and model, so a shared base request can be
     * varied without changing it.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * Sets the resource class that loaded data is decoded into before it is transcoded to
     * TranscodeType.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> decode(Class<?>  resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    /**
     * Chooses whether the source data, the transformed result, both or neither are written to and
     * read from disk.
     */
    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy cacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(cacheStrategy);
    }

    /**
     * Chooses how the image is scaled down during decoding relative to the requested size.
     */
    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    /**
     * Drawable resource id shown when the load fails.
     */
    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> error(int value) {
        return (AppRequestBuilder<TranscodeType>) super.error(value);
    }

    /**
     * Runs the given request as a fallback when this one fails.
     */
    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> error(RequestBuilder<TranscodeType> requestBuilder) {
        return (AppRequestBuilder<TranscodeType>) super.error(requestBuilder);
    }

    /**
     * Replaces any listeners added earlier with this single one.
     */
    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType>  listener(RequestListener<TranscodeType>  requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    /**
     * The load overloads only set the model: a Uri, File, Integer resource id, String path or URL,
     * or any Object Glide has a loader for. A later load call replaces the model.
     */
    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType>  load(Uri  model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType>  load(File  model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType>  load(Integer  model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType>  load(Object  model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> load(String  string) {
        return (AppRequestBuilder<TranscodeType>) super.load(string);
    }

    /**
     * Freezes the options, so Glide throws if they are changed afterwards unless auto-clone is on.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> lock() {
        return (AppRequestBuilder<TranscodeType>) super.lock();
    }

    /**
     * When enabled, the load succeeds only from the memory or disk cache and fails instead of
     * fetching the source.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean enabled) {
        return (AppRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(enabled);
    }

    /**
     * The optional transformations apply only to resource types that support them and skip the
     * others, where the plain variants would throw.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    /**
     * Fixes the decoded size in pixels instead of using the target view's size.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        return (AppRequestBuilder<TranscodeType>) super.override(overrideWidth, overrideHeight);
    }

    /**
     * Drawable resource id shown while the load is in progress.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> placeholder(int placeholderId) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(placeholderId);
    }

    /**
     * Orders this load against other loads waiting in Glide's queue.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> priority(Priority  priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    /**
     * Stores a typed value for an Option that decoders or encoders read; a later set with the same
     * option replaces it.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  <Y> AppRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    /**
     * Adds the Key to the cache key, so changing it makes earlier cached results miss.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> signature(Key key) {
        return (AppRequestBuilder<TranscodeType>) super.signature(key);
    }

    /**
     * Scales the target size by a factor between 0 and 1, so 0.5 with a 200 by 100 target decodes
     * at 100 by 50.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * When enabled, the memory cache is neither read nor written for this load; the disk cache is
     * not affected.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> skipMemoryCache(boolean enabled) {
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(enabled);
    }

    /**
     * Applies a single Bitmap transformation in place of any set earlier.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    /**
     * Sets the animation used when the result is shown.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (AppRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    /**
     * Runs animated resources on Glide's separate animation executor pool.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  AppRequestBuilder<TranscodeType>  useAnimationPool(boolean isEnabled) {
        return (AppRequestBuilder<TranscodeType>) super.useAnimationPool(isEnabled);
    }
}
