/*
 * Renders the chat-info row for view type 11 from the ChatInfoCreateInstantMeetingBinding layout
 * and reports taps to the adapter's listener. createViewHolder inflates a new binding and wraps it
 * in BindingViewHolder. bind attaches a click handler to the binding root, and that handler passes
 * the item and the bind-time position to dispatchClick. Nothing else in the row changes per item.
 */
package app.chatinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ChatInfoCreateInstantMeetingBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ChatInfoBindingAdapter extends BaseRenderer<HeaderItem, ChatInfoBindingAdapter.BindingViewHolder> {
    @Override
    public int getViewType() {
        return 11;
    }

    @Override
    public void bind(
            ChatInfoItem item,
            final BindingViewHolder holder,
            final int position,
            final ChatInfoAdapter.OnItemClickListener listener
    ) {
        Intrinsics.checkNotNullParameter(item, "item");

        Intrinsics.checkNotNullParameter(holder, "holder");
        // Setting the listener on every bind replaces the one from an earlier bind of this
        // recycled holder. This keeps the captured item and position current.
        holder.getBinding().getRoot().setOnClickListener((View.OnClickListener) (
                view) -> dispatchClick(listener, item, position, view));
    }

    @Override
    public BindingViewHolder createViewHolder(ViewGroup parent) {
        // Inflated without attaching. RecyclerView owns adding the view, and parent only supplies
        // layout params and context.
        ChatInfoCreateInstantMeetingBinding binding = ChatInfoCreateInstantMeetingBinding.inflate(
                LayoutInflater.from(parent != null ? parent.getContext() : null),
                parent, false
        );
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.f\u2026.context), parent, false)");
        return new ChatInfoBindingAdapter.BindingViewHolder(binding);
    }

    private static final void dispatchClick(ChatInfoAdapter.OnItemClickListener listener, ChatInfoItem $item, int $position, View it) {
        Intrinsics.checkNotNullParameter($item, "$item");
        // With no listener the tap is ignored. Only the item and position reach the listener, not
        // the view.
        if (listener != null) {
            listener.onItemClick($item, $position);
        }
    }

    public static final class BindingViewHolder
            extends RecyclerView.ViewHolder {
        private final ChatInfoCreateInstantMeetingBinding binding;

        public final ChatInfoCreateInstantMeetingBinding getBinding() {
            return this.binding;
        }

        public BindingViewHolder(ChatInfoCreateInstantMeetingBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");

            this.binding = binding;
        }
    }
}
