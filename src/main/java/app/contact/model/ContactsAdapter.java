/*
 * Shows the rows of a phone-contacts cursor in a RecyclerView, one row per phone number. The
 * adapter holds the cursor and the column indices found in it. onBindViewHolder moves the cursor
 * to each position, builds a ContactInfo from that row and fills the views. It hides avatar, name
 * and divider when a row shares its lookup key with the row above. Clicks go to the
 * OnContactActionListener, and the multi-select and picker flags decide the layout, the check
 * mark, the call button and which listener method a row tap reaches.
 */
package app.contact.model;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.calls.CallbackDialogs;
import app.util2.AppUtils;
import app.util2.Logger;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * RecyclerView adapter de listu contactov
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> {

    private static final String TAG = "g";

    /**
     * Receives the row actions: a plain row tap, a call-button tap, and a tap while in picker
     * mode.
     */
    public interface OnContactActionListener {
        void onRowClick(ContactInfo contactInfo, View view);

        void onCallClick(ContactInfo contactInfo);

        boolean onPickerSelect(ContactInfo contactInfo);
    }

    private Activity activity;
    private OnContactActionListener listener;
    private boolean multiSelectMode;
    /**
     * setPickerMode does not refresh the list. The flag therefore reaches rows only when they are
     * bound later, and reaches the layout only for holders created later.
     */
    private boolean pickerMode;
    /**
     * Each bound row is checked against this list through ContactInfo.equals, so entries must
     * carry the same ID, name, number and type label as the row.
     */
    private List<ContactInfo> selectedContacts = new ArrayList<>();
    public List<Long> selectedIds = new ArrayList<>();
    /**
     * When non-empty, the matching part of the name and number is underlined in each bound row.
     */
    private String filterQuery;

    /**
     * Column positions in the current cursor, refreshed by bindColumnIndices whenever a cursor is
     * set.
     */
    int idColumn;
    int numberColumn;
    int typeColumn;
    int nameColumn;
    int photoColumn;
    int lookupColumn;

    /**
     * True only while a non-null cursor is held; binding throws while it is false.
     */
    protected boolean cursorValid;

    protected Cursor cursor;
    /**
     * Index of the _id column used for stable item IDs, or -1 when there is no cursor.
     */
    protected int rowIdColumn;

    public ContactsAdapter(Activity activity, OnContactActionListener listener, Cursor cursor, boolean multiSelectMode) {
        this.activity = activity;
        this.listener = listener;
        this.multiSelectMode = multiSelectMode;
        setCursorInternal(cursor);
    }

    /**
     * Resolves the column indices of the phone contact fields in the current cursor.
     */
    private void bindColumnIndices() {
        // With the NORMALIZE_CONTACT_NUMBERS preference on, the number comes from DATA4, which
        // ContactsContract defines as the normalized number. Otherwise it comes from the number as
        // entered.
        final String _id = App.getInstance().prefs.getBoolean("NORMALIZE_CONTACT_NUMBERS", false) ? ContactsContract.CommonDataKinds.Phone.DATA4 : ContactsContract.CommonDataKinds.Phone.NUMBER;

        String[] cols = {
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                _id,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
        };

        // getColumnIndex gives -1 for a column the cursor lacks, so the cursor's projection must
        // include each of these, including whichever number column was chosen.
        idColumn = cursor.getColumnIndex(cols[0]);
        nameColumn = cursor.getColumnIndex(cols[1]);
        numberColumn = cursor.getColumnIndex(cols[2]);
        typeColumn = cursor.getColumnIndex(cols[3]);
        photoColumn = cursor.getColumnIndex(cols[4]);
        lookupColumn = cursor.getColumnIndex(cols[5]);
    }

    private void onCallClick(ContactInfo contactInfo, View v) {
        listener.onCallClick(contactInfo);
    }

    private static boolean onCallLongClick(ContactViewHolder b, ContactInfo contactInfo, View v) {
        Context context = b.itemView.getContext();
        // Long-pressing the call button opens the callback dialog for this row's number and name.
        // Returning true consumes the press, so no click follows.
        CallbackDialogs.INSTANCE.createCallbackDialog(context, contactInfo.getNumber(), contactInfo.getName()).create().show();
        return true;
    }

    private void onRowClick(ContactInfo contactInfo, ContactViewHolder b, View v) {
        Logger.log(TAG, "multiSelectMode: " + multiSelectMode + " pickerMode: " + pickerMode);
        // In picker mode a tap selects the contact instead of opening it.
        if (!pickerMode) {
            listener.onRowClick(contactInfo, b.itemView);
        } else {
            listener.onPickerSelect(contactInfo);
        }
    }

    public List<Long> getSelectedIds() {
        return selectedIds;
    }

    @Override
    public void onBindViewHolder(final ContactsAdapter.ContactViewHolder b, int position) {
        // Binding needs a held cursor that can reach the position; either failure throws rather
        // than showing a wrong row.
        if (!cursorValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        } else if (!this.cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        String prevLookupKey = "";
        // Rows of the same contact share a lookup key with the previous row
        if (position > 0 && cursor.moveToPrevious()) {
            prevLookupKey = cursor.getString(this.lookupColumn);
            cursor.moveToNext();
        }

        ContactInfo contactInfo = new ContactInfo();
        contactInfo.setContactId(cursor.getLong(this.idColumn));
        contactInfo.setName(cursor.getString(this.nameColumn));
        contactInfo.setNumber(cursor.getString(this.numberColumn));
        contactInfo.setNumberType(AppUtils.getNumberTypeLabel(b.itemView.getContext(), cursor.getInt(this.typeColumn)));
        contactInfo.setAvatarUri(cursor.getString(this.photoColumn));

        String lookupKey = cursor.getString(this.lookupColumn);
        b.nameView.setText(contactInfo.getName());

        // Example: rows 4 and 5 both carry lookup key k1, so row 5 hides avatar, name and divider,
        // while row 6 with key k2 shows them again. This grouping depends on a contact's rows
        // lying next to each other in the cursor.
        if (Objects.equals(prevLookupKey, lookupKey)) {
            contactInfo.setHideAvatarAndName(true);
        }

        if (contactInfo.isHideAvatarAndName()) {
            b.avatarContainer.setVisibility(View.GONE);
        } else {
            b.avatarContainer.setVisibility(View.VISIBLE);
        }

        // The first row never shows a divider, and neither does a row that continues the contact
        // above.
        if (position == 0) {
            b.dividerView.setVisibility(View.GONE);
        } else if (contactInfo.isHideAvatarAndName()) {
            b.dividerView.setVisibility(View.GONE);
        } else {
            b.dividerView.setVisibility(View.VISIBLE);
        }

        b.numberView.setText(contactInfo.getNumber());
        b.typeView.setText(contactInfo.getNumberType());
        // With a filter query present, underlined text replaces the plain text just set.
        if (!TextUtils.isEmpty(filterQuery)) {
            b.nameView.setText(AppUtils.underlineMatch(contactInfo.getName(), filterQuery));
            b.numberView.setText(AppUtils.underlineMatch(contactInfo.getNumber(), filterQuery));
        }

        b.iconView.setLetter(contactInfo.getName());
        // A row without a photo keeps only the letter; onViewRecycled clears any avatar left from
        // an earlier row.
        if (contactInfo.getAvatarUri() != null)
            b.iconView.setUri(contactInfo.getAvatarUri());

        if (multiSelectMode) {
            b.checkedIndicator.setVisibility(View.VISIBLE);
        } else {
            b.checkedIndicator.setVisibility(View.GONE);
        }

        // The ContactInfo is built afresh on each bind, so this lookup depends on equals rather
        // than on identity.
        b.checkedIndicator.setSelected(selectedContacts.contains(contactInfo));

        // The call button shows only in the plain list mode.
        b.callButton.setVisibility(multiSelectMode || pickerMode ? View.GONE : View.VISIBLE);

        b.callButton.setOnClickListener(v -> onCallClick(contactInfo, v));
        b.callButton.setOnLongClickListener(v -> onCallLongClick(b, contactInfo, v));

        b.itemView.setOnClickListener(v -> onRowClick(contactInfo, b, v));
    }

    @Override
    public ContactsAdapter.ContactViewHolder onCreateViewHolder(ViewGroup p, int vt) {
        LayoutInflater inflater = LayoutInflater.from(p.getContext());
        // The plain mode uses the full row layout; multi-select or picker mode uses the compact
        // one.
        View v = inflater.inflate(!multiSelectMode && !pickerMode ? R.layout.list_item_phone_contact : R.layout.list_item_phone_contact_compact, p, false);
        return new ContactsAdapter.ContactViewHolder(v);
    }

    @Override
    public void onViewRecycled(ContactViewHolder b) {
        super.onViewRecycled(b);
        // Clears the avatar so a recycled holder bound to a row without a photo does not show the
        // old one. The null check covers a layout that has no icon view.
        if (b.iconView != null)
            b.iconView.resetAvatar();
    }

    static class ContactViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ContactIconView iconView;
        TextView numberView;
        TextView typeView;
        View avatarContainer;
        View checkedIndicator;
        View dividerView;
        View callButton;

        public ContactViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.contact_list_item_name);
            iconView = v.findViewById(R.id.list_item_phone_contact_avatar);
            numberView = v.findViewById(R.id.contact_list_item_phone);
            typeView = v.findViewById(R.id.contact_list_item_phone_type);
            avatarContainer = v.findViewById(R.id.list_item_phone_contact_avatar_name);
            checkedIndicator = v.findViewById(R.id.contact_list_item_checked_indicator);
            dividerView = v.findViewById(R.id.list_item_phone_contact_divider);
            callButton = v.findViewById(R.id.list_item_phone_call);
        }
    }

    /**
     * Stores the list for getSelectedIds without refreshing the rows.
     */
    public void setSelectedIds(List<Long> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public void setPickerMode(boolean pickerMode) {
        this.pickerMode = pickerMode;
    }

    public void setFilterQuery(String filterQuery) {
        this.filterQuery = filterQuery;
    }

    public void setSelectedContacts(List<ContactInfo> selectedContacts) {
        this.selectedContacts = selectedContacts;
        // Refreshes every row so the check marks follow the new selection.
        notifyDataSetChanged();
    }

    void setCursorInternal(Cursor cursor) {
        boolean cursorPresent = cursor != null;
        this.cursor = cursor;
        this.cursorValid = cursorPresent;
        // getColumnIndexOrThrow throws when the cursor has no _id column, so such a cursor is
        // rejected at once.
        this.rowIdColumn = this.cursorValid ? cursor.getColumnIndexOrThrow("_id") : -1;
        // RecyclerView refuses setHasStableIds once observers are registered, so this must run
        // before the adapter is attached, as it does from the constructor.
        this.setHasStableIds(true);
        if (this.cursor != null) {
            bindColumnIndices();
        }
    }

    public Cursor swapCursor(Cursor cursor) {
        // Passing the cursor already held changes nothing and returns null rather than that
        // cursor.
        if (cursor == this.cursor)
            return null;

        Cursor oldCursor = this.cursor;
        this.cursor = cursor;

        if (this.cursor != null) {
            this.rowIdColumn = cursor.getColumnIndexOrThrow("_id");
            bindColumnIndices();
            this.cursorValid = true;
            notifyDataSetChanged();
        } else {
            // Announces the removal of the old cursor's rows; for example, 12 rows give
            // notifyItemRangeRemoved(0, 12). With no valid old cursor it announces 0.
            int removedCount = this.cursorValid ? oldCursor.getCount() : 0;
            rowIdColumn = -1;
            this.cursorValid = false;
            notifyItemRangeRemoved(0, removedCount);
        }
        // The old cursor is handed back still open, and closing it is left to the caller.
        return oldCursor;
    }

    @Override
    public int getItemCount() {
        return this.cursorValid && this.cursor != null ? this.cursor.getCount() : 0;
    }

    @Override
    public long getItemId(int pos) {
        // Moving the cursor here does not disturb binding, which moves to its own position first.
        // A failed move gives -1.
        if (hasStableIds() && this.cursorValid && this.cursor != null && this.cursor.moveToPosition(pos)) {
            return cursor.getLong(this.rowIdColumn);
        } else {
            return -1;
        }
    }
}
