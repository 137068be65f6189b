/*
 * Renders the mute toggle row (view type 2): a title and a switch whose state comes from a
 * MuteItem. createViewHolder inflates the layout, and the holder looks up its three views once.
 * bind then fills them on every recycle and, when a listener exists, routes taps on the whole
 * container to it.
 */
package app.chatinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo6play.R;

public class ChatInfoMuteAdapter extends BaseRenderer<MuteItem, ChatInfoMuteAdapter.MuteViewHolder> {
    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public void bind(ChatInfoItem item, MuteViewHolder holder, int position, ChatInfoAdapter.OnItemClickListener listener) {
        // bind casts to MuteItem without checking, so passing any other ChatInfoItem throws
        // ClassCastException.
        holder.titleView.setText(((MuteItem) item).getTitle());

        // A disabled item forces the switch off and greyed, ignoring isMuted. For example,
        // muted=true with enabled=false shows an unchecked, disabled switch.
        if (((MuteItem)item).isEnabled()) {
            holder.muteSwitch.setChecked(((MuteItem) item).isMuted());
            holder.muteSwitch.setEnabled(true);
        } else {
            holder.muteSwitch.setChecked(false);
            holder.muteSwitch.setEnabled(false);
        }

        // The tap target is the container, not the switch. With a null listener no handler is set
        // here, so the holder keeps any listener from an earlier bind.
        if (listener != null) {
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item, position);
                }
            });
        }
    }

    @Override
    public MuteViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.list_item_chat_info_mute, parent, false);
        return new MuteViewHolder(view);
    }

    public class MuteViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView titleView;
        Switch muteSwitch;

        public MuteViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.layout_chat_info_mute_item);
            titleView = itemView.findViewById(R.id.textview_chat_info_mute_item_title);
            muteSwitch = itemView.findViewById(R.id.switch_chat_info_mute_item);
        }
    }
}
