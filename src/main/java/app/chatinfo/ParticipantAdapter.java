/*
 * Renders a participant row (view type 4) with an avatar and a name from a ParticipantItem. The
 * holder looks up its views once. On every bind, the avatar letter and displayed name are set, the
 * avatar is reset, and a URL is applied only when the item has one. Taps on the container go to
 * the listener when one is given.
 */
package app.chatinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

public class ParticipantAdapter extends BaseRenderer<ParticipantItem, ParticipantAdapter.ParticipantViewHolder> {
    @Override
    public int getViewType() {
        return 4;
    }

    @Override
    public void bind(ChatInfoItem item, ParticipantViewHolder holder, int position, ChatInfoAdapter.OnItemClickListener listener) {
        // The letter uses the plain name, so the deleted-extension prefix from getName never
        // becomes the initial.
        holder.avatarView.setLetter(((ParticipantItem) item).getPlainName());
        holder.nameView.setText(((ParticipantItem) item).getName());
        // Reset runs on every bind, before the URL check. An item with a null avatar URL therefore
        // gets only the reset, never setAvatarUrl.
        holder.avatarView.resetAvatar();

        if (((ParticipantItem) item).getAvatarUrl() != null) {
            holder.avatarView.setAvatarUrl(((ParticipantItem) item).getAvatarUrl());
        }

        // With a null listener no handler is set, so a recycled holder keeps whatever handler an
        // earlier bind attached.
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
    public ParticipantViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.list_item_chat_info_participant, parent, false);
        return new ParticipantViewHolder(view);
    }

    public class ParticipantViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        ContactIconView avatarView;
        TextView nameView;

        public ParticipantViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.layout_chat_info_participant);
            avatarView = itemView.findViewById(R.id.contact_icon_view_chat_info_participant_avatar);
            nameView = itemView.findViewById(R.id.textview_chat_info_participant_name);
        }
    }
}
