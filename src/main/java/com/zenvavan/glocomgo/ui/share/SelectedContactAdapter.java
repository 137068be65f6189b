/*
 * Shows the chats picked for sharing as rows of icon and name, and reports a tap on a row to a
 * listener. bindContact chooses the label and icon by chat type. Group chats use the group name,
 * or a generic label, with the uploaded image or a generated icon. One-to-one chats use the
 * extension name, then its number, then an "unknown" label, and add a deleted marker when
 * archived. setContacts swaps the list and redraws every row, and setListener must be called
 * before the first tap. onViewRecycled clears the avatar so a reused row never shows the previous
 * chat's picture.
 */
package com.zenvavan.glocomgo.ui.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.roomdb.ChatWithRelations;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.List;

import app.util2.GroupChatIconUtils;

public class SelectedContactAdapter extends RecyclerView.Adapter<SelectedContactAdapter.SelectedContactViewHolder> {
    /**
     * Starts empty so the list shows no rows before setContacts is called; a later null list is
     * also read as zero rows by getItemCount.
     */
    private List<ChatWithRelations> contacts = new ArrayList<>();

    private SelectedContactListener listener;

    /**
     * A null contact leaves the row as it was. contact.type must not be null, because equals is
     * called on it. Any type other than "group_chat" or "chat" sets an empty name and letter and
     * leaves the icon image untouched.
     */
    private void bindContact(ChatWithRelations contact, SelectedContactViewHolder holder) {
        if (contact != null) {
            String displayName = "";
            // Only a named extension sets this; otherwise the icon letter falls back to the
            // display name, such as the group name or the extension number.
            String letter = null;

            if (contact.type.equals("group_chat")) {
                displayName = contact.groupName;
                if (displayName == null) {
                    displayName = App.getInstance().getString(R.string.group);
                }
                // Use the uploaded group image if there is one, else the generated group icon.
                FileUploadResponse fileUploadResponse = contact.getLastFileInfo();
                if (fileUploadResponse != null) {
                    holder.contactIcon.loadContactAvatar(fileUploadResponse.getId(), fileUploadResponse.getName());
                } else {
                    holder.contactIcon.setGroupImage(GroupChatIconUtils.INSTANCE.getIconUri(holder.contactIcon.getContext(), contact.sessionId));
                }
            } else if (contact.type.equals("chat")) {
                if (contact.remoteExtensionName != null) {
                    displayName = contact.remoteExtensionName;
                    // For an archived extension named "Sales", the row reads the deleted label
                    // followed by " Sales", while the icon letter still comes from "Sales" alone.
                    if (contact.archived) {
                        displayName = App.getInstance().getString(R.string.extension_deleted) + " " + contact.remoteExtensionName;
                    }
                    letter = contact.remoteExtensionName;
                } else if (contact.remoteExtensionNumber != null) {
                    displayName = contact.remoteExtensionNumber;
                } else {
                    displayName = App.getInstance().getString(R.string.unknown);
                }

                if (contact.remoteExtensionAvatar != null) {
                    holder.contactIcon.setAvatarUrl(contact.remoteExtensionAvatar);
                } else {
                    holder.contactIcon.resetAvatar();
                }
            }
            holder.nameView.setText(displayName);
            holder.contactIcon.setLetter(letter != null ? letter : displayName);
        }
    }

    @Override
    public void onBindViewHolder(final SelectedContactViewHolder holder, int pos) {
        final ChatWithRelations contact = this.contacts.get(pos);
        bindContact(contact, holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the listener set by setListener; with none set, a tap fails on the null
                // field.
                listener.onContactClick(contact);
            }
        });
    }

    @Override
    public SelectedContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_contact_picker_selected_contact, parent, false));
    }

    @Override
    public void onViewRecycled(SelectedContactViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.contactIcon != null) {
            holder.contactIcon.resetAvatar();
        }
    }

    public void setListener(SelectedContactListener listener) {
        this.listener = listener;
    }

    public void setContacts(List<ChatWithRelations> contacts) {
        // Keeps the caller's list itself, so later changes to it appear only after another notify
        // call.
        this.contacts = contacts;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return this.contacts == null ? 0 : this.contacts.size();
    }

    public class SelectedContactViewHolder extends RecyclerView.ViewHolder {
        ContactIconView contactIcon;
        TextView nameView;

        public SelectedContactViewHolder(View itemView) {
            super(itemView);
            contactIcon = itemView.findViewById(R.id.contacticon_list_item_contact_picker_selected_contact_contact_icon);
            nameView = itemView.findViewById(R.id.textview_list_item_contact_picker_selected_contact_name);
        }
    }

    public interface SelectedContactListener {
        void onContactClick(ChatWithRelations session);
    }
}
