/*
 * Renders the view type 7 row. The holder finds its container and title once. bind casts the item
 * to LeaveItem and puts its text in the title; if a listener was passed, it also forwards
 * container clicks with the item and the position it was bound at.
 */
package app.chatinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo6play.R;

public class LeaveRenderer extends BaseRenderer<LeaveItem, LeaveRenderer.LeaveHolder>{
    @Override
    public int getViewType() {
        return 7;
    }

    @Override
    public void bind(ChatInfoItem item, LeaveHolder holder, int itemPos, ChatInfoAdapter.OnItemClickListener onItemClickListener) {

        // An item of any other class under view type 7 throws ClassCastException here, so
        // LeaveItem's type number and this renderer's must stay equal.
        LeaveItem leaveItem = (LeaveItem) item;
        holder.titleView.setText(leaveItem.getText());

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
    public LeaveHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_info_leave, parent, false);
        return new LeaveHolder(view);
    }

    public class LeaveHolder extends RecyclerView.ViewHolder {

        LinearLayout container;

        TextView titleView;

        public LeaveHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.layout_chat_info_leave_item);
            titleView = (TextView) view.findViewById(R.id.textview_chat_info_leave_item_title);
        }
    }
}
