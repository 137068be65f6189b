package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

import sd.h_2;

/**
 * Every builder this class hands out is an AppRequestBuilder, so callers get the app's own builder
 * and options types.
 */
public class GlideRequests extends com.bumptech.glide.l_2 {

    public GlideRequests(com.bumptech.glide.c_2 glide, pd.l_2 lifecycle, pd.r_2 requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    protected void B(@NonNull h_2 toSet) {
        if (toSet instanceof AppRequestOptions) {
            super.B(toSet);
        } else {
            // Other option types are passed to b on a new AppRequestOptions, so super.B only ever
            // receives AppRequestOptions.
            super.B(new AppRequestOptions().b(toSet));
        }
    }

    @NonNull
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> b(@NonNull Class<ResourceType> resourceClass) {
        // The casts in the overrides below hold only while the superclass creates its builders
        // through this method.
        return new AppRequestBuilder<>(w, this, resourceClass, x);
    }

    @NonNull
    @Override
    public AppRequestBuilder<Bitmap> f() {
        return (AppRequestBuilder<Bitmap>) super.f();
    }

    @NonNull
    @Override
    public AppRequestBuilder<Drawable> k() {
        return (AppRequestBuilder<Drawable>) super.k();
    }

    @Override
    public AppRequestBuilder<Drawable> s(@Nullable Uri uri) {
        return (AppRequestBuilder<Drawable>) super.s(uri);
    }

    @Override
    public AppRequestBuilder<Drawable> t(@Nullable File file) {
        return (AppRequestBuilder<Drawable>) super.t(file);
    }

    @Override
    public AppRequestBuilder<Drawable> u(@Nullable Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.u(resourceId);
    }

    @Override
    public AppRequestBuilder<Drawable> v(@Nullable Object model) {
        return (AppRequestBuilder<Drawable>) super.v(model);
    }

    @Override
    public AppRequestBuilder<Drawable> w(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) super.w(string);
    }
}
