/*
 * Binds a list of picked contacts, extensions and phone numbers to a RecyclerView, one row with an
 * icon and a name each. Items arrive all at once through setItems. Each bind picks a display name,
 * an icon letter and an avatar source from the item type, and falls back to a number when the name
 * is empty. Taps go back to the SelectedContactListener with the bound position and item. Recycled
 * rows have their avatar reset, so a later row without an avatar does not show the old image.
 */
package com.zenvavan.glocomgo.ui.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.List;

import app.contact.model.ContactInfo;
import app.contacts2.DisplayItem;
import app.contacts2.ExtensionPhoneNumber;
import app.contacts2.PhoneNumber;

public class SelectedContactAdapter extends RecyclerView.Adapter<SelectedContactAdapter.SelectedContactViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<DisplayItem> items = new ArrayList<>();
    private SelectedContactListener listener;

    public interface SelectedContactListener {
        void onItemSelected(int position, DisplayItem item);
    }

    public SelectedContactAdapter(Context context, SelectedContactListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    public class SelectedContactViewHolder extends RecyclerView.ViewHolder {
        ContactIconView icon;
        TextView nameView;

        public SelectedContactViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.contacticon_list_item_contact_picker_selected_contact_contact_icon);
            nameView = itemView.findViewById(R.id.textview_list_item_contact_picker_selected_contact_name);
        }
    }

    @Override
    public void onBindViewHolder(SelectedContactViewHolder holder, final int position) {
        final DisplayItem item = items.get(position);
        String name = item.getName();
        String letter = name;

        // item types: 0 contact, 1 extension, 2 phone number, 3 extension phone number
        if (TextUtils.isEmpty(name)) {
            // An empty name falls back to a number. An extension whose extension is 205 shows
            // "205" as both name and letter, and a contact shows its number with the letter "#". A
            // type 3 item gets no fallback and keeps its empty name and letter.
            if (item.getType() == 1) {
                name = ((Extension)item).getExtension();
                letter = name;
            } else if (item.getType() == 0) {
                name = ((ContactInfo)item).getNumber();
                letter = "#";
            } else if (item.getType() == 2) {
                name = ((PhoneNumber)item).getFormattedNumber();
            }
        }

        // This check runs whether or not a name was found, so a type 2 item named Alice still
        // shows Alice next to a "#" icon.
        if(item.getType() == 2) {
            // phone numbers show "#" instead of a letter
            letter = "#";
        }

        holder.nameView.setText(name);
        holder.icon.setLetter(letter);
        // Type 2 items set no avatar source, so they rely on onViewRecycled to clear any image
        // left from an earlier binding of the holder.
        if(item.getType() == 1) {
            holder.icon.setAvatarUrl(((Extension)item).getAvatar());
        } else if(item.getType() == 0) {
            holder.icon.setUri(((ContactInfo)item).getAvatarUri());
        } else if(item.getType() == 3) {
            holder.icon.setAvatarUrl(((ExtensionPhoneNumber)item).getExtension());
        }

        // The position is captured at bind time. setItems rebinds every row through
        // notifyDataSetChanged, which keeps the captured value current after the list is swapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected(position, item);
            }
        });
    }

    @Override
    public SelectedContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedContactViewHolder(inflater.inflate(R.layout.list_item_contact_picker_selected_contact, parent, false));
    }

    @Override
    public void onViewRecycled(SelectedContactViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.icon != null) {
            holder.icon.resetAvatar();
        }
    }

    public void setItems(List<DisplayItem> items) {
        // Keeps the caller's list by reference and redraws all rows. A null list is accepted and
        // counts as zero items.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
