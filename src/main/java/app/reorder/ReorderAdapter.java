/*
 * Shows pinned chats as rows that can be dragged into a new order. The adapter holds the current
 * list, which setItems replaces wholesale, and hands each row and the drag callback to its view
 * holder. Binding picks a title, preview text and avatar according to the chat type. It also wires
 * the row's reorder handle so that pressing it asks the callback to start a drag. Recycled rows
 * have their avatar reset so that a reused view does not keep an earlier chat's picture.
 */
package app.reorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.ChatWithRelations;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import app.databinding.ReorderPinnedChatBinding;

import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util2.GroupChatIconUtils;

public final class ReorderAdapter extends RecyclerView.Adapter<ReorderAdapter.ReorderViewHolder> {
    /**
     * Implemented by the owner of the list, which receives the holder whose handle was pressed so
     * it can begin dragging that row.
     */
    public  interface  ReorderCallback {
        void onStartDrag(final ReorderViewHolder holder);
    }

    public static final class ReorderViewHolder extends RecyclerView.ViewHolder {
        /**
         * The constructor always sets this field; bind dereferences it directly, while
         * onViewRecycled null-checks it.
         */
        @Nullable
        private final ReorderPinnedChatBinding binding;

        public ReorderViewHolder(@NotNull ReorderPinnedChatBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Nullable
        public final ReorderPinnedChatBinding getBinding() {
            return this.binding;
        }

        @SuppressLint("ClickableViewAccessibility")
        public final void bind(@NotNull ChatWithRelations chat,
                               ReorderCallback callback) {
            Context context = itemView.getContext();
            // Only the exact type strings "group_chat" and "chat" produce a title; any other type
            // gets an empty name, no letter and no avatar call.
            boolean isGroupChat = Objects.equals(chat.type, "group_chat");
            String name;
            String  letter = null;
            // Group rows use the group name, or the localized group label when it is absent, and
            // take their icon from GroupChatIconUtils keyed by session id. The letter stays null,
            // so the avatar letter comes from the title.
            if (isGroupChat) {
                name = chat.groupName;
                if (name == null) {
                    name = App.getInstance().getString(R.string.group);
                }

                GroupChatIconUtils groupChatIconUtils = GroupChatIconUtils.INSTANCE;
                String sessionId = chat.sessionId;
                Uri iconUri = groupChatIconUtils.getIconUri(context, sessionId);
                this.binding.avatar.setGroupImage(iconUri);
            } else if (Objects.equals(chat.type, "chat")) {
                String extensionName = chat.remoteExtensionName;
                String avatarUrl = chat.remoteExtensionAvatar;
                if (extensionName != null) {
                    // Archived chats get the localized deleted label as a prefix, so with the name
                    // "Support" the title becomes that label, a space, then "Support". The letter
                    // still uses the bare extension name.
                    name = chat.archived ? App.getInstance().getString(R.string.extension_deleted) + " " + chat.remoteExtensionName : chat.remoteExtensionName;
                    letter = chat.remoteExtensionName;
                } else {
                    // Without an extension name the remote number is shown, falling back to the
                    // localized unknown label when that is also null.
                    name = chat.remoteExtensionNumber;
                    if (name == null) {
                        name = App.getInstance().getString(R.string.unknown);
                    }


                }
                // The avatar URL is checked separately from the name branch, so a missing URL
                // always clears the avatar instead of leaving an image from an earlier bind.
                if (avatarUrl != null) {
                    this.binding.avatar.setAvatarUrl(avatarUrl);
                } else {
                    this.binding.avatar.resetAvatar();
                }
            } else {
                name = "";
            }

            this.binding.nameText.setText(name);
            this.binding.lastMessageText.setText(chat.getPreviewText());
            // The letter prefers the extension name; otherwise it is the title itself, which may
            // be a number or a fallback label.
            this.binding.avatar.setLetter(letter != null ? letter : name);
            // The listener is attached again on every bind so it captures the current callback and
            // this holder.
            this.binding.reorderImage.setOnTouchListener((view, event) -> onItemTouch(callback,this,view,event));
        }
        private static boolean onItemTouch(ReorderCallback callback, ReorderViewHolder viewHolder,
                                           View view, MotionEvent event) {
            // Only the first finger-down starts a drag; moves and releases are ignored here.
            final boolean actionMasked = (event != null && event.getActionMasked() == MotionEvent.ACTION_DOWN);
            if (actionMasked && callback != null) {
                callback.onStartDrag(viewHolder);
            }
            // Returning true consumes every touch on the handle, including touches that start no
            // drag.
            return true;
        }
    }
    @NotNull
    private List<? extends ChatWithRelations> items;
    @Nullable
    private ReorderCallback listener ;
    /**
     * The adapter starts with an empty list, so getItemCount is zero until setItems is called.
     */
    public ReorderAdapter(ReorderCallback listener) {
        this.listener = listener;
        this.items = CollectionsKt.emptyList();
    }
    @NotNull
    public final List<ChatWithRelations> getItems() {
        // An unchecked cast of the stored wildcard list; callers get the same list object the
        // adapter holds.
        return (List<ChatWithRelations>) this.items;
    }
    @Override
    public void onBindViewHolder(@NotNull ReorderViewHolder holder, int position) {
        holder.bind(items.get(position),listener);
    }
    @NotNull
    @Override
    public ReorderViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ReorderPinnedChatBinding bind = ReorderPinnedChatBinding.inflate(inflater, parent, false);
        return new ReorderViewHolder(bind);
    }
    @Override
    public void onViewRecycled(@NotNull ReorderViewHolder holder) {
        super.onViewRecycled(holder);
        ReorderPinnedChatBinding binding = holder.getBinding();
        ContactIconView avatar;
        if (binding != null) {
            avatar = binding.avatar;
        } else {
            avatar = null;
        }
        // Errors from the reset are printed and swallowed so recycling can continue.
        if (avatar != null) {
            try {
                avatar.resetAvatar();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Replaces the list reference without copying and redraws every row; later changes made to the
     * list itself do not notify the adapter.
     */
    public final void setItems(@NotNull List<? extends ChatWithRelations> value) {
        this.items = value;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return this.items.size();
    }


}
