/*
 * Wraps the dialog_fragment_reorder layout: a ConstraintLayout root holding a reorder RecyclerView
 * and a Toolbar. inflate creates the layout and passes the root to bind, which finds both children
 * by id and builds the holder only when both exist, otherwise throwing with the missing id's name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

  public final class DialogFragmentReorderBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final RecyclerView reorderRecyclerView;

   @NonNull
   public final Toolbar toolbar;

   private DialogFragmentReorderBinding(@NonNull ConstraintLayout rootView,
       @NonNull RecyclerView reorderRecyclerView, @NonNull Toolbar toolbar) {
     this.rootView = rootView;
     this.reorderRecyclerView = reorderRecyclerView;
     this.toolbar = toolbar;
   }

   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   /**
    * Only this three-argument inflate exists here, so callers must always state a parent and
    * whether to attach.
    */
   @NonNull
   public static DialogFragmentReorderBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Inflated without attaching so the returned view is the layout root, not the parent;
     // attaching is done afterwards, which needs a non-null parent.
     View root = inflater.inflate(R.layout.dialog_fragment_reorder, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static DialogFragmentReorderBinding bind(@NonNull View rootView) {
     // Breaks out to the error below with the id of the first missing view.
     int id;
     missingId: {
       // The recycler view is checked first, so if both children are missing the error names
       // reorderRecyclerView.
       id = R.id.reorderRecyclerView;
       RecyclerView reorderRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
       if (reorderRecyclerView == null) {
         break missingId;
       }

       id = R.id.toolbar;
       Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
       if (toolbar == null) {
         break missingId;
       }

       // A root that is not a ConstraintLayout throws ClassCastException here, after both children
       // were found.
       return new DialogFragmentReorderBinding((ConstraintLayout) rootView, reorderRecyclerView,
           toolbar);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
