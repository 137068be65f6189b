/*
 * Renders the view type 8 row. bind casts the item to DeleteItem, shows its text in the title view
 * and, when a listener exists, reports clicks on the row's container with the item and its bound
 * position. Views are looked up once per holder, so recycling only reruns bind.
 */
package app.chatinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo6play.R;

public class DeleteRenderer extends BaseRenderer<DeleteItem, DeleteRenderer.DeleteHolder> {
    @Override
    public int getViewType() {
        return 8;
    }

    @Override
    public void bind(ChatInfoItem item, DeleteHolder holder, int itemPos, ChatInfoAdapter.OnItemClickListener onItemClickListener) {

        // The cast depends on only view type 8 items being routed here; an item of any other class
        // throws ClassCastException.
        DeleteItem deleteItem = (DeleteItem) item;
        holder.titleView.setText(deleteItem.getText());

        if (onItemClickListener != null) {
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(item, itemPos);
                }
            });
        }
    }

    @Override
    public DeleteHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_info_delete, parent, false);
        return new DeleteHolder(view);
    }

    public class DeleteHolder extends RecyclerView.ViewHolder {

        LinearLayout container;

        TextView titleView;

        public DeleteHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.layout_chat_info_delete_item);
            titleView = (TextView) view.findViewById(R.id.textview_chat_info_delete_item_title);
        }
    }
}
