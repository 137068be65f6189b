/*
 * Shows paged recent-call rows in a RecyclerView, with a DiffUtil callback that matches rows by
 * rowId and rebinds them when any listed field changes. Each view holder fills in the avatar,
 * title, time, direction icon and call button, and wires click handlers through to a Listener. The
 * conferences map is keyed by number and replaced as a whole by setConferences. It decides whether
 * a conference row gets a call button, and it is handed to the listener on clicks. getItemOrNull
 * guards every positional lookup, so out-of-range positions are skipped instead of throwing.
 */
package app.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.calls.CallbackDialogs;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.roomdb.Recent;
import com.zenvavan.glocomgo.roomdb.RecentWithCount;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import androidx.paging.PagedListAdapter;

import app.util2.ChatDateFormatter;

public class RecentAdapter extends PagedListAdapter<RecentWithCount, RecentAdapter.RecentViewHolder> {
    /**
     * Rows count as the same item when their rowId matches; contents are compared over the eight
     * fields below, so a change only in some other field does not rebind the row.
     */
    private static DiffUtil.ItemCallback<RecentWithCount> DIFF_CALLBACK = new DiffUtil.ItemCallback<RecentWithCount>() {
        @Override
        public boolean areItemsTheSame(@NonNull RecentWithCount oldItem, @NonNull RecentWithCount newItem) {
            return oldItem.getRowId() == newItem.getRowId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull RecentWithCount oldItem, @NonNull RecentWithCount newItem) {
            return Objects.equals(oldItem.getRemoteName(), newItem.getRemoteName()) &&
                    Objects.equals(oldItem.getRemoteNumber(), newItem.getRemoteNumber()) &&
                    Objects.equals(oldItem.getType(), newItem.getType()) &&
                    Objects.equals(oldItem.getAvatar(), newItem.getAvatar()) &&
                    Objects.equals(oldItem.getTimestamp(), newItem.getTimestamp()) &&
                    Objects.equals(oldItem.getDirection(), newItem.getDirection()) &&
                    Objects.equals(oldItem.getDuration(), newItem.getDuration()) &&
                    Objects.equals(oldItem.getUnreadCount(), newItem.getUnreadCount());
        }
    };

    /**
     * The holders read this field when they bind and when a click happens, so after setConferences
     * every later click passes the new map.
     */
    private HashMap<String, Conference> conferences = new HashMap<>();

    protected RecentAdapter(Listener listener) {
        super(DIFF_CALLBACK);

        this.listener = listener;
    }

    private Listener listener;

    /**
     * Row taps, row long-presses and call-button taps are all forwarded here. The long-press
     * result decides whether the event is consumed.
     */
    interface Listener {
        void onItemClicked(Recent recent, HashMap<String, Conference> conferences);
        boolean onItemLongClicked(RecentWithCount recent);
        void onCallClicked(RecentWithCount recent, HashMap<String, Conference> conferences);
    }

    /**
     * An inner class, so its handlers read the adapter's current listener and conferences fields
     * rather than copies.
     */
    class RecentViewHolder extends RecyclerView.ViewHolder {
        private ContactIconView contactIcon;
        private TextView nameText;
        private TextView timeText;
        private ImageView directionIcon;
        private ImageButton callButton;

        public RecentViewHolder(@NonNull View itemView) {
            super(itemView);

            contactIcon = itemView.findViewById(R.id.list_item_recent_contact_icon);
            nameText = itemView.findViewById(R.id.list_item_recent_name_text_view);
            timeText = itemView.findViewById(R.id.list_item_recent_time_text_view);
            callButton = itemView.findViewById(R.id.list_item_recent_call_image_button);
            directionIcon = itemView.findViewById(R.id.list_item_recent_direciton_image_view);
        }

        /**
         * Holders are reused across rows, so each step sets its views for this item and overwrites
         * state left by a previous row.
         */
        public void bind(RecentWithCount item) {
            bindAvatar(item);
            bindName(item);
            bindTime(item);
            bindDirectionIcon(item);
            bindCallVisibility(item);
            bindActions(item);
        }

        private void bindAvatar(RecentWithCount item) {
            String text = item.getDisplayTitle();
            contactIcon.setLetter(text);

            // Type 0 takes its avatar from the contact index by remote number. Other types use the
            // stored avatar URI, or the default avatar drawable when the remote name is empty.
            // With no avatar and a non-empty name, only the letter set above is applied here.
            if (item.getType() == 0) {

                contactIcon.setAvatarUrl(App.getInstance().contactIndex.getAvatarUrl(item.getRemoteNumber()));

            } else {
                if (item.getAvatar() != null) {
                    contactIcon.setUri(item.getAvatar());
                } else if (item.getRemoteName().isEmpty()) {
                    contactIcon.setImageResource(R.drawable.ic_avatar);
                }
            }

        }

        private void bindName(RecentWithCount recentWithCount) {
            nameText.setText(recentWithCount.getDisplayTitle());
        }

        private void bindTime(RecentWithCount recentWithCount) {
            timeText.setText(ChatDateFormatter.formatTime(recentWithCount.getTimestamp()));
        }

        private void bindDirectionIcon(RecentWithCount recentWithCount) {
            // Direction 0 shows incoming, 1 outgoing and 2 missed; any other value hides the icon.
            if (recentWithCount.getDirection() == 0) {
                directionIcon.setImageResource(R.drawable.ic_incoming_call);
            } else if (recentWithCount.getDirection() == 1) {
                directionIcon.setImageResource(R.drawable.ic_outgoing_call);
            } else if (recentWithCount.getDirection() == 2) {
                directionIcon.setImageResource(R.drawable.ic_missed_call);
            } else {
                directionIcon.setVisibility(View.GONE);
            }
        }

        private void bindCallVisibility(RecentWithCount recentWithCount) {
            // A non-conference row gets the button only when it is dialable. A conference row gets
            // it only while its number is a key in conferences: "800" shows it with {"800": conf}
            // and hides it once a setConferences list lacks "800".
            if (!recentWithCount.isConference() && recentWithCount.isDialable()) {
                bindCallButton(recentWithCount);
            } else if (recentWithCount.isConference()) {
                if (conferences.containsKey(recentWithCount.getRemoteNumber())) {
                    bindCallButton(recentWithCount);
                } else {
                    callButton.setVisibility(View.GONE);
                }
            } else {
                callButton.setVisibility(View.GONE);
            }
        }

        private void bindCallButton(RecentWithCount recentWithCount) {
            callButton.setVisibility(View.VISIBLE);

            // The handlers are set again on every bind so that they capture this item and not one
            // bound earlier to the same holder.
            callButton.setOnClickListener(v -> onCallButtonClicked(recentWithCount, v));
            callButton.setOnLongClickListener(v -> onCallButtonLongClicked(recentWithCount, v));
        }

        private void bindActions(RecentWithCount recentWithCount) {
            itemView.setOnClickListener(v -> {
                onRowClicked(recentWithCount, v);
            });

            itemView.setOnLongClickListener(v -> {
                return onRowLongClicked(recentWithCount, v);
            });
        }

        private void onCallButtonClicked(RecentWithCount recentWithCount, View view) {
            if (listener != null) listener.onCallClicked(recentWithCount, conferences);
        }

        private static boolean onCallButtonLongClicked(RecentWithCount recentWithCount, View view) {
            // Types 2 and 3 return false, leaving the long-press unconsumed. Every other type
            // opens a callback dialog prefilled with the remote number and name, and consumes the
            // event.
            if (recentWithCount.getType() == 2 || recentWithCount.getType() == 3) {
                return false;
            } else {
                Context context = view.getContext();

                CallbackDialogs.INSTANCE.createCallbackDialog(
                        context,
                        recentWithCount.getRemoteNumber(),
                        recentWithCount.getRemoteName()
                ).create().show();

                return true;
            }
        }

        private void onRowClicked(RecentWithCount recentWithCount, View view) {
            if (listener != null) listener.onItemClicked(recentWithCount, conferences);
        }

        private boolean onRowLongClicked(RecentWithCount recentWithCount, View view) {
            // With no listener this returns false, so the long-press is not consumed.
            return (listener != null) ? listener.onItemLongClicked(recentWithCount) : false;
        }
    }

    /**
     * super.getItem may throw IndexOutOfBoundsException for a position outside the current list;
     * this turns that into null for onBindViewHolder and getItemId.
     */
    protected RecentWithCount getItemOrNull(int position) {
        try {
            return super.getItem(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecentViewHolder holder,
                                int position) {
        RecentWithCount item = getItemOrNull(position);
        // When no item exists at this position, the holder keeps whatever it showed before.
        if (item != null) {
            holder.bind(item);
        }
    }

    @NonNull
    @Override
    public RecentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recent, parent, false);
        return new RecentViewHolder(view);
    }

    @Override
    public void onViewRecycled(@NonNull RecentViewHolder holder) {
        super.onViewRecycled(holder);
        // Resets the avatar as the holder is recycled, so it does not carry an image into its next
        // row. Any exception is swallowed so recycling still completes.
        ContactIconView icon = holder.contactIcon;
        if (icon != null) {
            try {
                icon.resetAvatar();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * A new map is built rather than mutating the old one. If two conferences share a number, the
     * later one in the list wins.
     */
    public void setConferences(ArrayList<Conference> conferencesList) {
        HashMap<String, Conference> conferencesMap = new HashMap<>();

        for (Conference conference : conferencesList) {
            conferencesMap.put(conference.getNumber(), conference);
        }

        conferences = conferencesMap;
        // Call-button visibility of any row can depend on the map, and the diff callback does not
        // compare conferences, so every row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        Recent item = getItemOrNull(position);
        // Uses the database rowId as the item id, and -1 when the position has no item.
        return (item != null) ? item.getRowId() : -1L;
    }
}
