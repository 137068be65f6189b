/*
 * Wraps the activity_chat_camera layout, whose root view is itself a FragmentContainerView, in a
 * small holder object. Both inflate overloads inflate that layout and pass the root to bind, which
 * checks for null and casts it, so the same view is stored as both rootView and fragmentContainer.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import com.zenvavan.glocomgo6play.R;

  public final class ActivityChatCameraBinding {
   @NonNull
   private final FragmentContainerView rootView;

   @NonNull
   public final FragmentContainerView fragmentContainer;

   private ActivityChatCameraBinding(@NonNull FragmentContainerView rootView,
       @NonNull FragmentContainerView fragmentContainer) {
     this.rootView = rootView;
     this.fragmentContainer = fragmentContainer;
   }

   @NonNull
   public FragmentContainerView getRoot() {
     return rootView;
   }

   @NonNull
   public static ActivityChatCameraBinding inflate(@NonNull LayoutInflater inflater) {
     // Passes no parent and no attach, so the inflated root gets no layout params from a parent
     // and stays detached until the caller adds it.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityChatCameraBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Attach is false so that inflate returns the inflated root rather than the parent, while a
     // non-null parent still supplies layout params; attaching is then done by hand.
     // attachToParent true needs a non-null parent.
     View root = inflater.inflate(R.layout.activity_chat_camera, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ActivityChatCameraBinding bind(@NonNull View rootView) {
     if (rootView == null) {
       throw new NullPointerException("rootView");
     }

     // The root is the container itself, so a root of any other view type throws
     // ClassCastException here.
     FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

     return new ActivityChatCameraBinding((FragmentContainerView) rootView, fragmentContainer);
   }
 }
