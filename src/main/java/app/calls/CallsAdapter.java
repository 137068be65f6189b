/*
 * Binds CallItem rows for the active-calls list and forwards taps on a row, its hold button or its
 * hangup button to a CallListener. setCalls replaces the whole list and removeCall drops one
 * entry. getItemCount reads the same list, and both methods send the matching notify call so the
 * RecyclerView stays in step. The two status colours are resolved once in the constructor and
 * reused on every bind.
 */
package app.calls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import app.util2.GlideHelper;

public class CallsAdapter extends RecyclerView.Adapter {
    private CallListener listener;
    private Context context;
    private LayoutInflater inflater;
    private int activeColor, onHoldColor;

    /**
     * Starts empty, so getItemCount is 0 before setCalls is called. setCalls stores the caller's
     * list itself, so removeCall edits that same list object.
     */
    private List<CallItem> calls = new ArrayList<>();

    public CallsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        activeColor = context.getResources().getColor(R.color.green_500);
        onHoldColor = context.getResources().getColor(R.color.red_500);
    }

    /**
     * Scans the whole list and keeps the last matching index. With ids 4, 7, 7 and callId 7 it
     * removes index 2. When nothing matches, the list and the view are left untouched.
     */
    public void removeCall(int callId) {
        int pos = -1;
        for (int i = 0; i < calls.size(); i++) {
            if (calls.get(i).getCallId() == callId) {
                pos = i;
            }
        }
        if (pos > -1) {
            calls.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    public void setCalls(List<CallItem> calls) {
        this.calls = calls;
        notifyDataSetChanged();
    }

    public void setListener(CallListener l) {
        listener = l;
    }

    @Override
    public int getItemCount() {
        return calls.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CallViewHolder callViewHolder = (CallViewHolder) holder;
        final CallItem callItem = calls.get(position);
        callViewHolder.nameView.setText(callItem.getName());
        callViewHolder.numberView.setText(callItem.getNumber());
        // Hides the number line when it equals the name, so the same text is not shown twice.
        if (callItem.getName().equals(callItem.getNumber())) {
            callViewHolder.numberView.setVisibility(View.GONE);
        } else {
            callViewHolder.numberView.setVisibility(View.VISIBLE);
        }


        if (callItem.isOnHold()) {
            callViewHolder.statusView.setVisibility(View.VISIBLE);
            callViewHolder.statusView.setText(R.string.on_hold);
            callViewHolder.statusView.setTextColor(onHoldColor);
        } else {
            // Active calls hide the status line. Its text and colour are still reset because this
            // holder may be reused from an on-hold row.
            callViewHolder.statusView.setVisibility(View.GONE);
            callViewHolder.statusView.setText(R.string.active);
            callViewHolder.statusView.setTextColor(activeColor);
        }

        // An Integer avatar is used as a drawable resource id. Anything else, including null, goes
        // through GlideHelper with the CallItem as the model, a profile placeholder and a circle
        // crop.
        if (callItem.getAvatar() instanceof Integer) {
            callViewHolder.avatarView.setImageResource((Integer) callItem.getAvatar());
        } else {
            GlideHelper.with(callViewHolder.avatarView).load(callItem).placeholder(R.drawable.ic_profile).transform(new CircleCrop()).into(callViewHolder.avatarView);
        }
        // Listeners are set again on each bind and capture this bind's callItem. The guard drops
        // taps while the holder has no valid adapter position, such as during a removal.
        callViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callViewHolder.getAdapterPosition() > -1 && callViewHolder.getAdapterPosition() < calls.size() && listener != null && callItem != null) {
                    listener.onCallClicked(callItem.getCallId());
                }
            }
        });
        callViewHolder.holdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callViewHolder.getAdapterPosition() > -1 && callViewHolder.getAdapterPosition() < calls.size() && listener != null && callItem != null) {
                    // Requests the opposite of the row's current hold state.
                    listener.onHoldToggled(callItem.getCallId(), !callItem.isOnHold());
                }
            }
        });
        callViewHolder.hangupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callViewHolder.getAdapterPosition() > -1 && callViewHolder.getAdapterPosition() < calls.size() && listener != null && callItem != null) {
                    listener.onHangupClicked(callItem.getCallId());

                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CallViewHolder(inflater.inflate(R.layout.list_item_active_call, parent, false));
    }

    /**
     * Implemented by the host. Each callback receives the call id of the tapped row.
     */
    public interface CallListener {
        void onCallClicked(int callId);

        void onHangupClicked(int callId);

        void onHoldToggled(int callId, boolean toHold);
    }

    public static class CallViewHolder extends RecyclerView.ViewHolder {

        TextView nameView, numberView, statusView;
        ImageView holdButton, avatarView;
        View hangupButton;

        public CallViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.list_item_active_call_name);
            numberView = itemView.findViewById(R.id.list_item_active_call_number);
            statusView = itemView.findViewById(R.id.list_item_active_call_status);
            hangupButton = itemView.findViewById(R.id.list_item_active_call_hangup);
            holdButton = itemView.findViewById(R.id.list_item_active_call_hold);
            avatarView = itemView.findViewById(R.id.list_item_active_call_avatar);
        }
    }
}
