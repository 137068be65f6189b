/*
 * Gives typed access to three child views of the fragment_meeting_chat layout, a TextView, a
 * RecyclerView and a SwipeRefreshLayout, under a ConstraintLayout root. inflate creates the layout
 * and calls bind. bind looks each child up by ID in that order and builds the binding only after
 * all three are found. The first absent child raises a NullPointerException that names it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentMeetingChatBinding {
    private final ConstraintLayout rootView;
    public final TextView emptyChatRecordsTextView;
    public final RecyclerView meetingChatRecyclerView;
    public final SwipeRefreshLayout meetingSwipeRefreshLayout;

    private FragmentMeetingChatBinding(ConstraintLayout rootView, TextView emptyChatRecordsTextView, RecyclerView meetingChatRecyclerView, SwipeRefreshLayout meetingSwipeRefreshLayout) {
        this.rootView = rootView;
        this.emptyChatRecordsTextView = emptyChatRecordsTextView;
        this.meetingChatRecyclerView = meetingChatRecyclerView;
        this.meetingSwipeRefreshLayout = meetingSwipeRefreshLayout;
    }

    public static FragmentMeetingChatBinding bind(View view) {
        // Set before each lookup so the shared throw names the first missing view; for example,
        // with the TextView present but no meetingChatRecyclerView, id stays
        // R.id.meetingChatRecyclerView.
        int id = R.id.emptyChatRecordsTextView;
        TextView emptyChatRecordsTextView = (TextView) ViewBindings.findChildViewById(view, R.id.emptyChatRecordsTextView);
        if (emptyChatRecordsTextView != null) {
            id = R.id.meetingChatRecyclerView;
            RecyclerView meetingChatRecyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.meetingChatRecyclerView);
            if (meetingChatRecyclerView != null) {
                id = R.id.meetingSwipeRefreshLayout;
                // A view with this ID that is not a SwipeRefreshLayout fails the cast with
                // ClassCastException rather than the missing-view error.
                SwipeRefreshLayout meetingSwipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, R.id.meetingSwipeRefreshLayout);
                if (meetingSwipeRefreshLayout != null) {
                    return new FragmentMeetingChatBinding((ConstraintLayout) view, emptyChatRecordsTextView, meetingChatRecyclerView, meetingSwipeRefreshLayout);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static FragmentMeetingChatBinding inflate(LayoutInflater inflater, ViewGroup group, boolean attachToParent) {
        // group only supplies layout params here; it must be non-null if attachToParent is true.
        View view = inflater.inflate(R.layout.fragment_meeting_chat, group, false);
        if (attachToParent) {
            group.addView(view);
        }
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
