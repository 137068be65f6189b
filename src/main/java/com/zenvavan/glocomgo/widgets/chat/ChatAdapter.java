/*
 * Shows a list of chats in a RecyclerView, one row per ChatWithRelations, using the contact picker
 * row layout. The adapter keeps the list it was given, or the one last passed to setItems. Each
 * holder stores the chat it was last bound to, so its click listener, set once when the holder is
 * created, passes the current item to the OnChatClickListener. render fills each row, choosing the
 * label, icon and avatar by the chat's type string.
 */
package com.zenvavan.glocomgo.widgets.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ContactPickerSelectedContactBinding;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.ChatWithRelations;
import com.zenvavan.glocomgo6play.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {
    /**
     * Receives the chat behind a tapped row; it is never called with null, because unbound holders
     * ignore taps.
     */
    public interface OnChatClickListener {
        void onChatClick(ChatWithRelations chat);
    }

    private final OnChatClickListener callback;
    /**
     * Stored by reference and not copied, so changes made to the list elsewhere only appear after
     * setItems is called again.
     */
    private List<? extends ChatWithRelations> items;

    public ChatAdapter(OnChatClickListener callback, List<? extends ChatWithRelations> items) {
        super();
        // Both arguments throw if null, so items is never null and getItemCount can call size
        // directly.
        Intrinsics.checkNotNullParameter(callback, "callback");
        Intrinsics.checkNotNullParameter(items, "items");
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToParent is false because RecyclerView adds the row view to itself later;
        // attaching it here as well would give the view two parents.
        ContactPickerSelectedContactBinding binding = ContactPickerSelectedContactBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.f\u2026.context), parent, false)");
        return new ChatViewHolder(binding);
    }

    public final void setItems(List<? extends ChatWithRelations> chats) {
        Intrinsics.checkNotNullParameter(chats, "chats");
        this.items = chats;
        // Full refresh: every visible row is rebound, since no difference between the old and new
        // lists is worked out.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class ChatViewHolder extends RecyclerView.ViewHolder {
        /**
         * Null until the first bind, and replaced on each later bind of this holder.
         */
        private ChatWithRelations chat;
        private final ContactPickerSelectedContactBinding binding;

        public ChatViewHolder(ContactPickerSelectedContactBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
            // Set once per holder. The lambda reads the holder's chat at tap time, so a recycled
            // holder reports whichever chat it shows now.
            binding.getRoot().setOnClickListener(view -> onItemClick(ChatViewHolder.this, ChatAdapter.this, view));
        }

        private static final void onItemClick(
                final ChatViewHolder holder, final ChatAdapter adapter, View it
        ) {
            Intrinsics.checkNotNullParameter(holder, "this$0");
            Intrinsics.checkNotNullParameter(adapter, "this$1");

            ChatWithRelations chat = holder.chat;

            if (chat != null) {
                adapter.callback.onChatClick(chat);
            }
        }

        private void render() {
            ChatWithRelations chat = this.chat;

            if (chat != null) {
                String name;
                String letter = null;

                // Group chats show the group name, or the localized group label when that name is
                // null, plus a fixed group icon; letter stays null here.
                if (Intrinsics.areEqual(chat.type, "group_chat")) {

                    name = chat.groupName;

                    if (name == null) {
                        name = App.getInstance().getString(R.string.group);
                    }

                    this.binding.contactIcon.setImageResource(R.drawable.contact_picker_group);
                } else if (Intrinsics.areEqual(chat.type, "chat")) {

                    // Direct chats prefer the extension name. For an archived chat the
                    // extension_deleted text is put in front, so a name of Sales becomes that
                    // text, a space and Sales.
                    name = chat.remoteExtensionName;

                    if (name != null) {
                        if (chat.archived) {
                            name = App.getInstance().getString(R.string.extension_deleted) + " " + chat.remoteExtensionName;
                        }

                        // The letter uses the bare extension name, so the prefix added for
                        // archived chats never becomes the initial.
                        letter = chat.remoteExtensionName;
                    } else {
                        // Without a name, the extension number is shown, then the unknown label;
                        // letter stays null, so the initial comes from the shown text.
                        name = chat.remoteExtensionNumber;

                        if (name == null) {
                            name = App.getInstance().getString(R.string.unknown);
                        }
                    }

                    String avatar = chat.remoteExtensionAvatar;

                    // The avatar is either set or reset on every bind of a direct chat, so a
                    // recycled row does not keep the previous chat's picture.
                    if (avatar != null) {
                        this.binding.contactIcon.setAvatarUrl(avatar);
                    } else {
                        this.binding.contactIcon.resetAvatar();
                    }
                } else {
                    // Any type string other than group_chat or chat gets an empty label.
                    name = "";
                }

                this.binding.nameTextView.setText(name);
                // Falls back to name whenever no letter was chosen: for groups, for direct chats
                // without a name and for other types.
                this.binding.contactIcon.setLetter(letter != null ? letter : name);
            }
        }

        public final void bind(ChatWithRelations chat) {
            Intrinsics.checkNotNullParameter(chat, "chat");
            // The field must be set before render, because render reads this.chat rather than a
            // parameter.
            this.chat = chat;
            render();
        }
    }
}
