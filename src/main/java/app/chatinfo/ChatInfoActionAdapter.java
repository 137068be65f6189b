/*
 * Renders the chat-info row for view type 13 from the ChatInfoMediaAndFilesBinding layout and
 * forwards taps to the adapter's listener. createViewHolder inflates a fresh binding and wraps it
 * in a holder. bind then puts a click handler on the binding root. That handler calls
 * dispatchClick with the item and position captured at bind time. The holder keeps only the
 * binding, so bind can reach the root view.
 */
package app.chatinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ChatInfoMediaAndFilesBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ChatInfoActionAdapter extends BaseRenderer<DividerItem, ChatInfoActionAdapter.ActionViewHolder> {
    @Override
    public int getViewType() {
        return 13;
    }

    @Override
    public void bind(ChatInfoItem item, final ActionViewHolder holder, final int position, final ChatInfoAdapter.OnItemClickListener listener) {
        Intrinsics.checkNotNullParameter(item, "item");

        Intrinsics.checkNotNullParameter(holder, "holder");
        // The lambda captures the position passed to this bind call. Each rebind replaces the
        // root's click listener, so a tap reports the position from the latest bind.
        holder.getBinding().getRoot().setOnClickListener((View.OnClickListener) (
                view) -> dispatchClick(listener, item, position, view));
    }

    @Override
    public ActionViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the root's layout params are resolved against it.
        ChatInfoMediaAndFilesBinding binding = ChatInfoMediaAndFilesBinding.inflate(
                LayoutInflater.from(parent != null ? parent.getContext() : null),
                parent, false
        );
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.f\u2026.context), parent, false)");
        return new ChatInfoActionAdapter.ActionViewHolder(binding);
    }

    private static final void dispatchClick(ChatInfoAdapter.OnItemClickListener listener, ChatInfoItem $item, int $position, View it) {
        Intrinsics.checkNotNullParameter($item, "$item");
        // A null listener turns the tap into a no-op. The clicked view argument is not used.
        if (listener != null) {
            listener.onItemClick($item, $position);
        }
    }

    public static final class ActionViewHolder
            extends RecyclerView.ViewHolder {
        private final ChatInfoMediaAndFilesBinding binding;

        public final ChatInfoMediaAndFilesBinding getBinding() {
            return this.binding;
        }

        public ActionViewHolder(ChatInfoMediaAndFilesBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");

            this.binding = binding;
        }
    }
}
