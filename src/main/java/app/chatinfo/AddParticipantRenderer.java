/*
 * Renders the row with view type 5. It inflates a fixed layout and, when a listener is given,
 * makes the whole row report clicks with the item and the position it was bound at. The row shows
 * no data from its item, so bind only wires the click.
 */
package app.chatinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo6play.R;

public class AddParticipantRenderer extends BaseRenderer<AddParticipantItem, AddParticipantRenderer.AddParticipantHolder> {
    @Override
    public int getViewType() {
        // Must equal the getViewType value of the items this renderer draws, because
        // ChatInfoAdapter picks renderers by the item's view type.
        return 5;
    }

    @Override
    public void bind(ChatInfoItem item, AddParticipantHolder holder, int itemPos, ChatInfoAdapter.OnItemClickListener onItemClickListener) {

        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(item, itemPos);
                }
            });
        }
    }

    @Override
    public AddParticipantHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_info_add_participant, parent, false);
        return new AddParticipantHolder(view);
    }

    public class AddParticipantHolder extends RecyclerView.ViewHolder {

        LinearLayout container;

        public AddParticipantHolder(View view) {
            super(view);
            // The layout's root view must be a LinearLayout, or this cast throws
            // ClassCastException when the holder is built.
            container = (LinearLayout) view;
        }
    }
}
