/*
 * Renders view type 14 rows from a view-binding layout; its text view is switched to the app's
 * bold font when the holder is created. bind only forwards row clicks, with the item and its bound
 * position, when a listener is present.
 */
package app.chatinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;

import app.databinding.ChatInfoTransformBinding;

public final class TypefaceItemRenderer extends BaseRenderer<SpacerItem, TypefaceItemRenderer.TypefaceItemHolder> {


    /**
     * Has no null check of its own; bind installs the lambda that calls it only when the listener
     * is non-null.
     */
    private static final void notifyItemClick(ChatInfoAdapter.OnItemClickListener onItemClickListener, ChatInfoItem item, int itemPos, View it) {
        onItemClickListener.onItemClick(item, itemPos);
    }

    @Override
    public int getViewType() {
        return 14;
    }

    @Override
    public void bind(ChatInfoItem item, TypefaceItemHolder holder, final int itemPos, final ChatInfoAdapter.OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener((v) -> {
                TypefaceItemRenderer.notifyItemClick(onItemClickListener, item, itemPos, v);
            });
        }
    }

    @Override
    public TypefaceItemHolder createViewHolder(ViewGroup parent) {
        ChatInfoTransformBinding view = ChatInfoTransformBinding.inflate(LayoutInflater.from(parent != null ? parent.getContext() : null), parent, false);
        view.textView.setTypeface(App.getInstance().boldFont);
        return new TypefaceItemHolder(view);
    }

    public final class TypefaceItemHolder extends RecyclerView.ViewHolder {
        /**
         * Only the binding's root is kept, since bind changes no child views after creation.
         */
        public TypefaceItemHolder(ChatInfoTransformBinding binding) {
            super(binding.getRoot());
        }
    }
}
