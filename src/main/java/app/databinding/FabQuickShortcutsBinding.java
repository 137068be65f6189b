/*
 * Wraps the fab_quick_shortcuts layout: a ConstraintLayout root containing two clickable
 * ConstraintLayout containers, a call count text and an image. inflate creates the layout and
 * passes its root to bind, which looks up the four children by id in a fixed order and constructs
 * the holder only when every one is found; otherwise it throws naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

  public final class FabQuickShortcutsBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final TextView callsCountTextView;

   /**
    * Typed as a ConstraintLayout rather than a button; it is a container view, and the same holds
    * for meetingsFab.
    */
   @NonNull
   public final ConstraintLayout callsFab;

   /**
    * Bound from the id imageView5, not from an id matching the field name.
    */
   @NonNull
   public final ImageView imageView;

   @NonNull
   public final ConstraintLayout meetingsFab;

   private FabQuickShortcutsBinding(@NonNull ConstraintLayout rootView,
       @NonNull TextView callsCountTextView, @NonNull ConstraintLayout callsFab,
       @NonNull ImageView imageView, @NonNull ConstraintLayout meetingsFab) {
     this.rootView = rootView;
     this.callsCountTextView = callsCountTextView;
     this.callsFab = callsFab;
     this.imageView = imageView;
     this.meetingsFab = meetingsFab;
   }

   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static FabQuickShortcutsBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Attach is false so the layout root, not the parent, comes back to be bound; the parent
     // still gives layout params, and attachToParent true needs it non-null.
     View root = inflater.inflate(R.layout.fab_quick_shortcuts, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static FabQuickShortcutsBinding bind(@NonNull View rootView) {
     // Breaks out to the error below with the id of the first missing view.
     int id;
     missingId: {
       // Order of lookups sets which id the error reports: with callsCountTextView and meetingsFab
       // both absent, callsCountTextView is named.
       id = R.id.callsCountTextView;
       TextView callsCountTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
       if (callsCountTextView == null) {
         break missingId;
       }

       id = R.id.callsFab;
       // A child with this id that is not a ConstraintLayout throws ClassCastException before the
       // null check runs.
       ConstraintLayout callsFab = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
       if (callsFab == null) {
         break missingId;
       }

       id = R.id.imageView5;
       ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
       if (imageView == null) {
         break missingId;
       }

       id = R.id.meetingsFab;
       ConstraintLayout meetingsFab = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
       if (meetingsFab == null) {
         break missingId;
       }

       // The root is cast last, so a root of another type fails here only after all four children
       // were found.
       return new FabQuickShortcutsBinding((ConstraintLayout) rootView, callsCountTextView, callsFab,
           imageView, meetingsFab);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
