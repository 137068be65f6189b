/*
 * Wraps the fragment_meetings_history layout: an empty-state text, a RecyclerView inside a
 * SwipeRefreshLayout, and an included toolbar. inflate creates the layout and passes the root to
 * bind, which finds each view by id, wraps the toolbar view in its own ToolbarLayoutBinding, and
 * constructs the holder only when all four lookups succeed; any miss throws with the missing id's
 * resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

  public final class FragmentMeetingsHistoryBinding {
   @NonNull
   private final ConstraintLayout rootView;

   /**
    * Bound from the id historyEmptyMeetingHistoryTextView, whose name differs from this field's.
    */
   @NonNull
   public final TextView emptyMeetingHistoryTextView;

   @NonNull
   public final RecyclerView meetingHistoryRecyclerView;

   @NonNull
   public final SwipeRefreshLayout meetingHistorySwipeRefreshLayout;

   /**
    * A nested binding object rather than a view, created in bind from the view found under
    * meetingHistoryToolbarLayout.
    */
   @NonNull
   public final ToolbarLayoutBinding toolbarLayout;

   private FragmentMeetingsHistoryBinding(@NonNull ConstraintLayout rootView,
       @NonNull TextView emptyMeetingHistoryTextView,
       @NonNull RecyclerView meetingHistoryRecyclerView,
       @NonNull SwipeRefreshLayout meetingHistorySwipeRefreshLayout,
       @NonNull ToolbarLayoutBinding toolbarLayout) {
     this.rootView = rootView;
     this.emptyMeetingHistoryTextView = emptyMeetingHistoryTextView;
     this.meetingHistoryRecyclerView = meetingHistoryRecyclerView;
     this.meetingHistorySwipeRefreshLayout = meetingHistorySwipeRefreshLayout;
     this.toolbarLayout = toolbarLayout;
   }

   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static FragmentMeetingsHistoryBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Inflating without attaching makes inflate return the layout root that bind expects; adding
     // to the parent afterwards needs a non-null parent.
     View root = inflater.inflate(R.layout.fragment_meetings_history, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static FragmentMeetingsHistoryBinding bind(@NonNull View rootView) {
     // Breaks out to the error below with the id of the first missing view.
     int id;
     missingId: {
       // The fixed lookup order decides which id is reported: if the empty-state text and the
       // toolbar are both absent, the text view's id is named.
       id = R.id.historyEmptyMeetingHistoryTextView;
       TextView emptyMeetingHistoryTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
       if (emptyMeetingHistoryTextView == null) {
         break missingId;
       }

       id = R.id.meetingHistoryRecyclerView;
       // Both the recycler view and its SwipeRefreshLayout are looked up directly under the root
       // by id, so the binding does not depend on how deeply they are nested.
       RecyclerView meetingHistoryRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
       if (meetingHistoryRecyclerView == null) {
         break missingId;
       }

       id = R.id.meetingHistorySwipeRefreshLayout;
       SwipeRefreshLayout meetingHistorySwipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
       if (meetingHistorySwipeRefreshLayout == null) {
         break missingId;
       }

       id = R.id.meetingHistoryToolbarLayout;
       // Kept as a plain View and checked for null before being handed to
       // ToolbarLayoutBinding.bind.
       View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
       if (toolbarLayout == null) {
         break missingId;
       }
       ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

       // The root is cast to ConstraintLayout only here, after every child was found.
       return new FragmentMeetingsHistoryBinding((ConstraintLayout) rootView,
           emptyMeetingHistoryTextView, meetingHistoryRecyclerView, meetingHistorySwipeRefreshLayout,
           binding_toolbarLayout);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
