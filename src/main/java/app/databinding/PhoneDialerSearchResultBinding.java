/*
 * Wraps the view_phone_dialer_search_result layout, one dialer search result row with a call
 * button, a contact icon and name and number texts. inflate creates the layout and passes the root
 * to bind, which looks up the four children by id in a fixed order and builds the holder only when
 * every lookup succeeds; otherwise it throws with the first missing id's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

  public final class PhoneDialerSearchResultBinding {
   @NonNull
   private final ConstraintLayout rootView;

   /**
    * An ImageButton, so a view with this id of another type throws ClassCastException during bind.
    */
   @NonNull
   public final ImageButton callButton;

   @NonNull
   public final ContactIconView contactIcon;

   @NonNull
   public final TextView nameTextView;

   @NonNull
   public final TextView numberTextView;

   private PhoneDialerSearchResultBinding(@NonNull ConstraintLayout rootView,
       @NonNull ImageButton callButton, @NonNull ContactIconView contactIcon,
       @NonNull TextView nameTextView, @NonNull TextView numberTextView) {
     this.rootView = rootView;
     this.callButton = callButton;
     this.contactIcon = contactIcon;
     this.nameTextView = nameTextView;
     this.numberTextView = numberTextView;
   }

   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static PhoneDialerSearchResultBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The layout name has a view_ prefix that the class name lacks. Attach is false so the row
     // root is returned for bind; attachToParent true needs a non-null parent.
     View root = inflater.inflate(R.layout.view_phone_dialer_search_result, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static PhoneDialerSearchResultBinding bind(@NonNull View rootView) {
     // Breaks out to the error below with the id of the first missing view.
     int id;
     missingId: {
       // The call button is checked first, so with several children missing the error names
       // phoneDialerSearchResultViewCallButton.
       id = R.id.phoneDialerSearchResultViewCallButton;
       ImageButton callButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
       if (callButton == null) {
         break missingId;
       }

       id = R.id.phoneDialerSearchResultViewContactIcon;
       // The cast happens before the null check: a missing icon yields null, but a view of the
       // wrong type throws ClassCastException.
       ContactIconView contactIcon = (ContactIconView) ViewBindings.findChildViewById(rootView, id);
       if (contactIcon == null) {
         break missingId;
       }

       id = R.id.phoneDialerSearchResultViewName;
       TextView nameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
       if (nameTextView == null) {
         break missingId;
       }

       id = R.id.phoneDialerSearchResultViewNumber;
       TextView numberTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
       if (numberTextView == null) {
         break missingId;
       }

       // The root is cast to ConstraintLayout only after all four children were found.
       return new PhoneDialerSearchResultBinding((ConstraintLayout) rootView, callButton,
           contactIcon, nameTextView, numberTextView);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
