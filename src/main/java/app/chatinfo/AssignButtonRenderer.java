/*
 * Renders the view type 10 row, whose only control is a text button. bind reads the item's enabled
 * flag to show or hide that button and, when it is shown, forwards taps to the adapter's listener
 * with the item and its bound position. The holder looks up the text view once in its constructor,
 * so bind reuses it each time the holder is recycled.
 */
package app.chatinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo6play.R;

/**
 * Renders view type 10. Items of this type must be ToggleItem, because bind casts to it.
 */
public final class AssignButtonRenderer extends BaseRenderer<ToggleItem, AssignButtonRenderer.AssignButtonHolder> {
    @Override
    public int getViewType() {
        return 10;
    }

    /**
     * Static helper called from the click lambda; a null listener makes the tap do nothing, so a
     * shown button with no listener is inert.
     */
    private static final void notifyItemClick(ChatInfoAdapter.OnItemClickListener onItemClickListener, ChatInfoItem item, int itemPos, View it) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(item, itemPos);
        }
    }

    @Override
    public void bind(ChatInfoItem item, AssignButtonHolder holder, final int itemPos, final ChatInfoAdapter.OnItemClickListener onItemClickListener) {
        ToggleItem assignItem = (ToggleItem) item;
        if (assignItem.isEnabled()) {
            holder.getTextView().setVisibility(View.VISIBLE);
            holder.getTextView().setOnClickListener((v) -> {
                AssignButtonRenderer.notifyItemClick(onItemClickListener, item, itemPos, v);
            });
        } else {
            // GONE rather than INVISIBLE also frees the space the button would take in the row.
            holder.getTextView().setVisibility(View.GONE);
        }
    }

    @Override
    public AssignButtonHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.list_item_chat_info_assign_button, parent, false);
        return new AssignButtonHolder(view);
    }

    public static final class AssignButtonHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public AssignButtonHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.chatInfoFragmentAssignAdminTextView);
            this.textView = (TextView) view;
        }

        public TextView getTextView() {
            return this.textView;
        }
    }
}
