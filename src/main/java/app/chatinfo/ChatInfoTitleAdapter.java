/*
 * Renders the title row (view type 3) from an EditableItem, showing its label in bold and its
 * title as an optional info line. The item's state picks between two looks: an admin icon with
 * destructive-coloured info text, or no icon with the info text's original colours. Because
 * holders are recycled, bind sets visibility and colour on both branches, so nothing carries over
 * from a previous item.
 */
package app.chatinfo;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo6play.R;

public class ChatInfoTitleAdapter extends BaseRenderer<EditableItem, ChatInfoTitleAdapter.ChatInfoTitleHolder> {
    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public void bind(ChatInfoItem item, ChatInfoTitleHolder holder, int position, ChatInfoAdapter.OnItemClickListener listener) {
        EditableItem titleItem = (EditableItem) item;
        holder.titleView.setText(titleItem.getLabel());
        holder.titleView.setTypeface(App.getInstance().boldFont);

        // Any state other than -1 counts as the admin case. For example, state 0 shows the icon
        // and paints the info text in the destructive colour, while -1 hides the icon.
        if (titleItem.getState() != -1) {
            holder.adminIcon.setVisibility(View.VISIBLE);
            holder.adminIcon.setImageResource(R.drawable.ic_admin);
            holder.infoView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.destructiveColor));
        } else {
            holder.adminIcon.setVisibility(View.GONE);
            // Restoring the captured colours matters on recycle. Without this, a holder first
            // bound with a non -1 state would keep the destructive colour.
            holder.infoView.setTextColor(holder.defaultInfoColors);
        }

        // TextUtils.isEmpty treats a null title and an empty one alike, so both hide the info line
        // instead of leaving a blank gap.
        if (!TextUtils.isEmpty(titleItem.getTitle())) {
            holder.infoView.setText(titleItem.getTitle());
            holder.infoView.setVisibility(View.VISIBLE);
        } else {
            holder.infoView.setVisibility(View.GONE);
        }
    }

    @Override
    public ChatInfoTitleHolder createViewHolder(ViewGroup parent) {
        // With a null parent, the application instance supplies the context for inflation.
        LayoutInflater layoutInflater = LayoutInflater.from(parent != null ? parent.getContext() : App.getInstance());
        View view = layoutInflater.inflate(R.layout.list_item_chat_info_title, parent, false);
        return new ChatInfoTitleHolder(view);
    }

    public static class ChatInfoTitleHolder extends RecyclerView.ViewHolder {

        TextView titleView, infoView;
        ImageView adminIcon;
        ColorStateList defaultInfoColors;

        public ChatInfoTitleHolder(View itemView) {
            super(itemView);
            adminIcon = itemView.findViewById(R.id.chatInfoFragmentIconImageView);
            titleView = itemView.findViewById(R.id.chatInfoFragmentTitleTextView);
            infoView = itemView.findViewById(R.id.chatInfoFragmentInfoTextView);
            // Captured before any bind changes the colour, so it holds the layout's own colour
            // list.
            defaultInfoColors = infoView.getTextColors();
        }
    }
}
