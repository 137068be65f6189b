/*
 * Renders the view type 9 row, which carries no item data. bind only attaches the adapter's click
 * listener to an inner container, reporting the item and the position it was bound at.
 */
package app.chatinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo6play.R;

public class CreateConferenceRenderer extends BaseRenderer<CreateConferenceItem, CreateConferenceRenderer.CreateConferenceHolder> {
    @Override
    public int getViewType() {
        return 9;
    }

    @Override
    public void bind(ChatInfoItem item, CreateConferenceHolder holder, int itemPos, ChatInfoAdapter.OnItemClickListener onItemClickListener) {

        if (onItemClickListener != null) {
            // Clicks are taken by the inner layout_chat_info_conf container rather than the whole
            // row, so only taps that reach that container are reported.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(item, itemPos);
                }
            });
        }
    }

    @Override
    public CreateConferenceHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_info_create_conf, parent, false);
        return new CreateConferenceHolder(view);
    }

    public class CreateConferenceHolder extends RecyclerView.ViewHolder {

        LinearLayout container;

        public CreateConferenceHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.layout_chat_info_conf);
        }
    }
}
