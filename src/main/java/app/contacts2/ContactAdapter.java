/*
 * Shows a list of extensions as compact rows in a RecyclerView and reports row taps to a
 * ContactSelectListener. Each row shows a name, an avatar with a letter and a presence icon, and a
 * subtitle. The subtitle is either the extension or, in multi-number mode, a summary of the SMS
 * number and phone numbers. A check indicator reflects membership in the list given to
 * setSelectedContacts. Extensions found in the already-added list get a red label and a hidden
 * indicator. The setters replace data and refresh the whole list with notifyDataSetChanged.
 */
package app.contacts2;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {

    /**
     * contacts is the list handed to the constructor and is edited in place by setContacts, so the
     * caller's list changes with it.
     */
    private List<Extension> contacts, selectedContacts;
    private List<String> addedNumbers;
    private List<ExtensionPhoneNumber> extensions = new ArrayList<>();

    private ContactSelectListener listener;
    private boolean showAll = false;
    private boolean multiNumber = false;
    private boolean selectable;
    private PickContactsActivity activity;

    public ContactAdapter(List<Extension> contacts, List<String> addedNumbers, ContactSelectListener listener, boolean showAll, boolean multiNumber, PickContactsActivity activity, boolean selectable) {
        this.listener = listener;
        this.contacts = contacts;
        // A null added-numbers list becomes empty so the contains check in binding needs no null
        // test.
        this.addedNumbers = addedNumbers == null ? new ArrayList<>() : addedNumbers;
        this.showAll = showAll;
        this.multiNumber = multiNumber;
        this.activity = activity;
        this.selectable = selectable;
    }

    /**
     * Builds the multi-number subtitle. The first shown number is the SMS DID when present, and it
     * also counts toward the total; otherwise it is the first phone number. Example: SMS DID "200"
     * and two phone numbers give count 3, so the text reads sms_number_more with "200" and 2 more.
     * With no DID and no phone numbers, count is 0 and no text is set.
     */
    private void bindSubtitle(ContactViewHolder holder, Extension item) {
        String sub = null;
        int count = item.getPhoneNumbers().size();
        if (multiNumber && item.getSmsDid() != null && !item.getSmsDid().isEmpty()) {
            sub = item.getSmsDid();
            count++;
        } else if (item.getPhoneNumbers().size() > 0) {
            sub = item.getPhoneNumbers().get(0).number;
        }
        if (count == 1) {
            holder.extView.setText(sub);
        } else if (count > 1) {
            holder.extView.setText(holder.itemView.getContext().getString(R.string.sms_number_more, sub, count - 1));
        }
    }

    // Listener when an item in the list is clicked, send it to the listener
    private void onItemClicked(Extension item, View view) {

        // Every tap reports isSms as true, whatever the mode.
        listener.onContactSelected(item, true);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int position) {
        Extension item = contacts.get(position);

        holder.nameView.setText(item.getName());
        if (multiNumber) {
            bindSubtitle(holder, item);
        } else {
            holder.extView.setText(item.getExtension());
        }
        holder.iconView.setLetter(item.getName());
        holder.iconView.setAvatarUrl(item.getAvatar());
        // Presence is looked up by the extension string; with no entry, 0 is passed so a reused
        // holder gets no leftover icon.
        if (App.getInstance().presenceById.containsKey(item.getExtension())) {
            int presenceIcon = App.getInstance().presenceById.get(item.getExtension()).getPresenceIcon();
            holder.iconView.setPresenceIcon(presenceIcon);
        } else {
            holder.iconView.setPresenceIcon(0);
        }
        // The lambda captures this row's item, so a reused holder gets a new listener on each
        // bind.
        holder.rootView.setOnClickListener(v -> onItemClicked(item, v));
        holder.rootView.setTag(holder.getAdapterPosition());

        // The indicator only shows in single-number mode and only when rows are selectable.
        if (multiNumber || !selectable) {
            holder.checkedIndicator.setVisibility(View.GONE);
        } else {
            holder.checkedIndicator.setVisibility(View.VISIBLE);
            holder.checkedIndicator.setSelected(selectedContacts.contains(item));
        }

        // For an already-added extension, the red label is appended to the subtitle set above and
        // the indicator is made invisible, which keeps its space in the layout.
        if (addedNumbers.contains(item.getExtension())) {

            String text = " " + holder.itemView.getContext().getString(R.string.already_added);
            holder.extView.append(AppUtils.colorText(text, Color.RED));
            holder.checkedIndicator.setVisibility(View.INVISIBLE);
        } else if (multiNumber) {
            bindSubtitle(holder, item);
        } else if (selectable) {
            holder.checkedIndicator.setVisibility(View.VISIBLE);
            holder.extView.setText(item.getExtension());
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_extension_compact, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onViewRecycled(ContactViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the avatar before the holder is reused so a later bind starts without the old
        // image.
        if (holder.iconView != null) {
            holder.iconView.resetAvatar();
        }
    }

    public void setContacts(List<Extension> contacts) {
        this.contacts.clear();
        this.contacts.addAll(contacts);

        notifyDataSetChanged();
    }

    public void setSelectedContacts(List<Extension> contacts) {
        selectedContacts = contacts;
        notifyDataSetChanged();
    }

    public void setExtensions(List<ExtensionPhoneNumber> contacts) {
        this.extensions = contacts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null contacts list counts as empty.
        return contacts == null ? 0 : contacts.size();
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        ContactIconView iconView;
        View rootView;
        TextView nameView;
        TextView extView;
        View checkedIndicator;

        /**
         * Looks up the child views once per inflated row so binding does not search the layout
         * again.
         */
        public ContactViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_extension_root);
            iconView =  itemView.findViewById(R.id.list_item_extension_contact_icon);
            nameView =  itemView.findViewById(R.id.list_item_extension_name);
            extView  =  itemView.findViewById(R.id.list_item_extension_ext);
            checkedIndicator  =  itemView.findViewById(R.id.list_item_extension_checked_indicator);
        }
    }

    /**
     * Receives the tapped extension and a flag for whether the pick is for SMS.
     */
    public interface ContactSelectListener {
        void onContactSelected(Extension extension, boolean isSms);
    }
}
