/*
 * Wraps the item_meeting layout used for one meeting row: a ContactIconView and six TextViews for
 * name, title, date, time, participant count and an in-progress label. inflate creates the layout
 * and passes the root to bind, which finds each child by its ItemMeetingHistory-style id in a
 * fixed order and constructs the holder only when all seven are present; the first missing id is
 * named in the thrown exception.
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

  public final class ItemMeetingBinding {
   @NonNull
   private final ConstraintLayout rootView;

   /**
    * A ContactIconView widget from the app's UI package; bind casts the found view to this type.
    */
   @NonNull
   public final ContactIconView contactIcon;

   @NonNull
   public final TextView dateTextView;

   /**
    * Bound like every other field, so the layout must contain this label even if callers hide it.
    */
   @NonNull
   public final TextView inProgressTextView;

   @NonNull
   public final TextView nameTextView;

   @NonNull
   public final TextView participantCountTextView;

   @NonNull
   public final TextView timeTextView;

   @NonNull
   public final TextView titleTextView;

   /**
    * Private, so the only way to get an instance is through bind or inflate.
    */
   private ItemMeetingBinding(@NonNull ConstraintLayout rootView, @NonNull ContactIconView contactIcon,
       @NonNull TextView dateTextView, @NonNull TextView inProgressTextView,
       @NonNull TextView nameTextView, @NonNull TextView participantCountTextView,
       @NonNull TextView timeTextView, @NonNull TextView titleTextView) {
     this.rootView = rootView;
     this.contactIcon = contactIcon;
     this.dateTextView = dateTextView;
     this.inProgressTextView = inProgressTextView;
     this.nameTextView = nameTextView;
     this.participantCountTextView = participantCountTextView;
     this.timeTextView = timeTextView;
     this.titleTextView = titleTextView;
   }

   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ItemMeetingBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Attach is false so bind receives the row root rather than the parent; the parent still
     // gives layout params and must be non-null when attachToParent is true.
     View root = inflater.inflate(R.layout.item_meeting, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ItemMeetingBinding bind(@NonNull View rootView) {
     // Breaks out to the error below with the id of the first missing view.
     int id;
     missingId: {
       // Ids carry an ItemMeetingHistory part while field names do not; for example this one fills
       // contactIcon. Renaming an id means updating its lookup here.
       id = R.id.contactItemMeetingHistoryContactIconView;
       // A child with this id of any type other than ContactIconView throws ClassCastException
       // before the null check.
       ContactIconView contactIcon = (ContactIconView) ViewBindings.findChildViewById(rootView, id);
       if (contactIcon == null) {
         break missingId;
       }

       id = R.id.dateItemMeetingHistoryTextView;
       TextView dateTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
       if (dateTextView == null) {
         break missingId;
       }

       id = R.id.inProgressItemMeetingHistoryTextView;
       TextView inProgressTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
       if (inProgressTextView == null) {
         break missingId;
       }

       // Lookups stop at the first null, so if nameTextView and titleTextView are both missing
       // only nameTextView is reported.
       id = R.id.nameItemMeetingHistoryTextView;
       TextView nameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
       if (nameTextView == null) {
         break missingId;
       }

       id = R.id.participantCountItemMeetingHistoryTextView;
       TextView participantCountTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
       if (participantCountTextView == null) {
         break missingId;
       }

       id = R.id.timeItemMeetingHistoryTextView;
       TextView timeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
       if (timeTextView == null) {
         break missingId;
       }

       // Last lookup; reaching the constructor below means all seven children were found.
       id = R.id.titleItemMeetingHistoryTextView;
       TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
       if (titleTextView == null) {
         break missingId;
       }

       // The root is cast to ConstraintLayout only after every lookup succeeds.
       return new ItemMeetingBinding((ConstraintLayout) rootView, contactIcon, dateTextView,
           inProgressTextView, nameTextView, participantCountTextView, timeTextView, titleTextView);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
