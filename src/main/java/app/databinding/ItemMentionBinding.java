/*
 * Wraps the item_mention layout, a ConstraintLayout row with an avatar ContactIconView and a name
 * TextView. inflate creates the layout and passes the root to bind, which finds both children by
 * id and builds the holder only when both exist, otherwise throwing with the first missing id's
 * name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

  public final class ItemMentionBinding {
   @NonNull
   private final ConstraintLayout rootView;

   /**
    * Bound from mentionAvatarContactIconView and cast to the app's ContactIconView widget.
    */
   @NonNull
   public final ContactIconView avatarContactIcon;

   @NonNull
   public final TextView nameTextView;

   private ItemMentionBinding(@NonNull ConstraintLayout rootView,
       @NonNull ContactIconView avatarContactIcon, @NonNull TextView nameTextView) {
     this.rootView = rootView;
     this.avatarContactIcon = avatarContactIcon;
     this.nameTextView = nameTextView;
   }

   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ItemMentionBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Inflated without attaching so the row root, not the parent, is returned for binding;
     // attachToParent true needs a non-null parent.
     View root = inflater.inflate(R.layout.item_mention, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ItemMentionBinding bind(@NonNull View rootView) {
     // Breaks out to the error below with the id of the first missing view.
     int id;
     missingId: {
       // The avatar is looked up first, so with both children missing the error names
       // mentionAvatarContactIconView.
       id = R.id.mentionAvatarContactIconView;
       ContactIconView avatarContactIcon = (ContactIconView) ViewBindings.findChildViewById(rootView, id);
       if (avatarContactIcon == null) {
         break missingId;
       }

       id = R.id.mentionNameTextView;
       TextView nameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
       if (nameTextView == null) {
         break missingId;
       }

       // A root that is not a ConstraintLayout throws ClassCastException here, after both children
       // were found.
       return new ItemMentionBinding((ConstraintLayout) rootView, avatarContactIcon, nameTextView);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
