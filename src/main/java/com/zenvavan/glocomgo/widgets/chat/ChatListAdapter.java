/*
 * Lists chats in pages so the user can pick which ones appear in the chats widget. The paged
 * adapter diffs rows by chat id and treats contents as changed only when the pinned state or the
 * shown name fields differ. Each view holder keeps the chat it last bound. Its tap handler, set
 * once when the holder is made, reports that current chat to the listener.
 */
package com.zenvavan.glocomgo.widgets.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ChatsWidgetItemBinding;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.ChatWithRelations;
import com.zenvavan.glocomgo6play.R;

import java.util.Objects;

/**
 * The paged list of chats to choose for the chats widget; a chosen (pinned) chat shows a check
 * mark, and a tap reports the chat to the listener.
 */
public final class ChatListAdapter extends PagedListAdapter<ChatWithRelations, ChatListAdapter.ChatViewHolder> {
    /**
     * Receives the chat whose row was tapped; the adapter itself never changes the pinned state.
     */
    public interface OnChatClickListener {
        void onChatClick(ChatWithRelations chat);
    }

    private static final DiffUtil.ItemCallback<ChatWithRelations> DIFF_CALLBACK = new DiffUtil.ItemCallback<ChatWithRelations>() {
        @Override
        public boolean areItemsTheSame(@NonNull ChatWithRelations oldItem, @NonNull ChatWithRelations newItem) {
            // Row identity is the chat id alone.
            return oldItem.chatId == newItem.chatId;
        }

        @Override
        public boolean areContentsTheSame(@NonNull ChatWithRelations oldItem, @NonNull ChatWithRelations newItem) {
            // Contents count as equal when the pinned flag, group name and remote extension name
            // all match; Objects.equals treats two nulls as equal.
            return oldItem.pinned == newItem.pinned && Objects.equals(oldItem.groupName, newItem.groupName)
                    && Objects.equals(oldItem.remoteExtensionName, newItem.remoteExtensionName);
        }
    };

    private final OnChatClickListener listener;

    public ChatListAdapter(OnChatClickListener listener) {
        super(DIFF_CALLBACK);
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChatViewHolder(ChatsWidgetItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        // getItem can return null for a position whose page is not loaded yet; that row stays
        // unbound until the page arrives.
        ChatWithRelations chat = getItem(position);
        if (chat != null) {
            holder.bind(chat);
        }
    }

    final class ChatViewHolder extends RecyclerView.ViewHolder {
        private final ChatsWidgetItemBinding binding;
        private ChatWithRelations chat;

        ChatViewHolder(ChatsWidgetItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The listener is set once per holder and reads the chat field at tap time, so a
            // recycled holder reports the chat it was bound to last; before the first bind, a tap
            // reports nothing.
            binding.selectFrameLayout.setOnClickListener(view -> {
                if (chat != null) {
                    listener.onChatClick(chat);
                }
            });
        }

        void bind(ChatWithRelations chat) {
            this.chat = chat;
            String name;
            // Group chats are named by groupName or the group string and show the group icon.
            // Other chats fall back from extension name to extension number to the unknown string;
            // a chat with no name and number 201 is shown as 201.
            if ("group_chat".equals(chat.type)) {
                name = chat.groupName != null ? chat.groupName : App.getInstance().getString(R.string.group);
                binding.avatarContactIconView.setImageResource(R.drawable.contact_picker_group);
            } else {
                name = chat.remoteExtensionName != null ? chat.remoteExtensionName
                        : chat.remoteExtensionNumber != null ? chat.remoteExtensionNumber
                        : App.getInstance().getString(R.string.unknown);
                // The avatar is reset when there is no URL, so a recycled row does not keep the
                // previous chat's picture.
                if (chat.remoteExtensionAvatar != null) {
                    binding.avatarContactIconView.setAvatarUrl(chat.remoteExtensionAvatar);
                } else {
                    binding.avatarContactIconView.resetAvatar();
                }
            }
            // The same name feeds both the avatar letter and the label.
            binding.avatarContactIconView.setLetter(name);
            binding.sessionNameTextView.setText(name);
            // The check mark is set from pinned on every bind, so a recycled row never keeps the
            // previous chat's mark.
            binding.checkedView.setVisibility(chat.pinned ? View.VISIBLE : View.GONE);
        }
    }
}
