/*
 * Entry points that pass a context, view, fragment or activity to Glide.with, whose lifecycle then
 * governs the requests. Each one casts the returned RequestManager to GlideRequests.
 */
package app.util2;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideHelper {

    public static GlideRequests with(Context context){
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests with(View view){
        return (GlideRequests) Glide.with(view);
    }

    public static GlideRequests with(Fragment fragment){
        return (GlideRequests) Glide.with(fragment);
    }

    public static GlideRequests with(FragmentActivity fragmentActivity){
        return (GlideRequests) Glide.with(fragmentActivity);
    }
}
