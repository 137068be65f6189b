/*
 * Contract for one row kind in ChatInfoAdapter: its view type key, how its holder is created, and
 * how it binds an item, which implementations cast to their own type.
 */
package app.chatinfo;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRenderer<Item extends ChatInfoItem, VH extends RecyclerView.ViewHolder> {

    public abstract int getViewType();

    public abstract void bind(ChatInfoItem item, VH holder, int itemPos, ChatInfoAdapter.OnItemClickListener onItemClickListener);

    public abstract VH createViewHolder(ViewGroup parent);

}
