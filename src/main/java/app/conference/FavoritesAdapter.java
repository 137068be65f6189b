/*
 * Backs a RecyclerView list that mixes favorite extensions, phone contacts and group rows that
 * wrap Views built elsewhere, with one Item per row whose type picks the holder. In normal mode a
 * row tap or call-button press goes straight to FavoriteActionListener. In picker mode the call
 * button is hidden and a row tap reports the row's selection state to the listener, then re-reads
 * the selection lists the adapter holds to redraw the check indicator. Selection and already-added
 * lists come from the caller. The caller fills getItems() and must call setPickerMode before
 * holders are created, because the layout is chosen when a holder is built.
 */
package app.conference;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.calls.CallbackDialogs;
import app.contact.model.ContactInfo;
import app.util2.AppUtils;
import app.util2.Logger;

import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.List;

class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Activity activity;

    private List<FavoritesAdapter.Item> items;

    private FavoriteActionListener listener;

    /**
     * Phone numbers of contacts that are already added, matched against ContactInfo.getNumber();
     * such rows get a hidden indicator, a red suffix and no selection on tap.
     */
    private ArrayList<String> addedContactIds;

    /**
     * Extension numbers of favorites that are already added, matched against
     * Extension.getExtension() in the same way as addedContactIds.
     */
    private ArrayList<String> addedFavoriteIds;

    /**
     * Shows or hides the check indicator on every contact and favorite row, separately from
     * pickerMode; an already-added row still switches it to INVISIBLE.
     */
    private boolean checkVisible;

    /**
     * Read both when holders are created (layout choice) and on every bind or tap, so holders
     * built earlier keep the layout they were inflated with.
     */
    private boolean pickerMode;

    /**
     * Membership is tested with contains(), so ContactInfo.equals decides whether a row shows as
     * checked.
     */
    private List<ContactInfo> selectedContacts;

    private List<Extension> selectedFavorites;

    /**
     * All lists start empty, so contains() checks work before any setter is called.
     */
    public FavoritesAdapter(Activity activity, FavoriteActionListener listener)
    {
        this.activity = activity;
        items = new ArrayList<>();
        this.listener = listener;
        selectedContacts = new ArrayList<>();
        selectedFavorites = new ArrayList<>();
        addedFavoriteIds = new ArrayList<>();
        addedContactIds = new ArrayList<>();
    }

    /**
     * Opens the callback dialog for the contact's number and name; returning true marks the long
     * press as consumed, so no ordinary click follows it.
     */
    private static boolean onContactLongClick(final ContactInfo contact, View view)
    {
        CallbackDialogs.instance.createCallbackDialog(view.getContext(),
                contact.getNumber(), contact.getName()).create().show();
        return true;
    }

    /**
     * In picker mode an already-added favorite ignores the tap; otherwise the listener gets the
     * state before the tap. Outside picker mode the tap selects the favorite.
     */
    private void onFavoriteClick(final Extension extension, final ContactViewHolder holder, View view)
    {
        if (pickerMode)
        {
            // Read before the listener runs, so it reports the old state, for example false for a
            // favorite not yet in selectedFavorites.
            boolean isChecked = selectedFavorites.contains(extension);
            if (addedFavoriteIds.contains(extension.getExtension()))
            {
                return; //Must return, cannot check already added favorite!
            }

            listener.onFavoriteChecked(extension, isChecked);

            // Read again after the listener, so the indicator shows whatever change the listener
            // made to the same list object.
            holder.checkedIndicator.setSelected(selectedFavorites.contains(extension));
        }
        else
        {
            listener.onFavoriteSelected(extension);
        }
    }

    /**
     * Clears the avatar before a contact holder is reused for another row; group holders have no
     * avatar and are skipped.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder)
    {
        super.onViewRecycled(holder);
        if (!(holder instanceof ContactViewHolder))
        {
            return;
        }
        ContactViewHolder contactViewHolder = (ContactViewHolder)holder;
        ContactIconView avatarView = contactViewHolder.avatarView;
        if (avatarView != null)
        {
            avatarView.resetAvatar();
        }
    }

    private static boolean onFavoriteLongClick(final Extension extension, View view)
    {
        CallbackDialogs.instance.createCallbackDialog(view.getContext(),
                extension.getExtension(), extension.getName()).create().show();
        return true;
    }

    public List<Item> getItems()
    {
        return items;
    }

    /**
     * Unlike the selection setters, this does not call notifyDataSetChanged, so visible rows keep
     * their old marks until the next bind.
     */
    public void setAddedContactIds(ArrayList<String> addedContactIds)
    {
        this.addedContactIds = addedContactIds;
    }

    public void setAddedFavoriteIds(ArrayList<String> addedFavoriteIds)
    {
        this.addedFavoriteIds = addedFavoriteIds;
    }

    public void setCheckVisible(boolean checkVisible)
    {
        this.checkVisible = checkVisible;
    }

    public void setPickerMode(boolean pickerMode)
    {
        this.pickerMode = pickerMode;
    }

    /**
     * Keeps the caller's list object itself, so later changes by the caller or listener show on
     * the next bind or tap.
     */
    public void setSelectedContacts(List<ContactInfo> selectedContacts)
    {
        this.selectedContacts = selectedContacts;
        notifyDataSetChanged();
    }

    public void setSelectedFavorites(List<Extension> selectedFavorites)
    {
        this.selectedFavorites = selectedFavorites;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * Returns the Item type constant, which onCreateViewHolder uses to pick the holder class and
     * layout.
     */
    @Override
    public int getItemViewType(int position)
    {
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof ContactViewHolder)
        {
            final ContactViewHolder favoriteHolder = (ContactViewHolder) holder;
            Logger.log("FavoritesAdapter", "pickerMode: " + pickerMode);
            // Set on every bind because reused holders keep the visibility of their last row; the
            // already-added branch below can still override it.
            if (checkVisible)
            {
                favoriteHolder.checkedIndicator.setVisibility(View.VISIBLE);
            }
            else
            {
                favoriteHolder.checkedIndicator.setVisibility(View.GONE);
            }
            favoriteHolder.callButton.setVisibility(pickerMode ? View.GONE : View.VISIBLE);
            // Any other item reaching a ContactViewHolder is taken as a contact, since only
            // favorite and contact types create this holder.
            if (items.get(position).type == Item.TYPE_FAVORITE)
            {
                // The listeners below capture this object, so later taps act on the item that was
                // bound here.
                final Extension favorite = items.get(favoriteHolder.getBindingAdapterPosition()).favorite;
                favoriteHolder.nameView.setText(items.get(position).getFavorite().getName());
                favoriteHolder.numberView.setText(items.get(position).getFavorite().getExtension());
                favoriteHolder.avatarView.setLetter(items.get(position).getFavorite().getName());
                favoriteHolder.avatarView.setAvatarUrl(items.get(position).getFavorite().getAvatar());
                favoriteHolder.checkedIndicator.setSelected(selectedFavorites.contains(favorite));
                // setText above resets the number text first, so the red suffix is appended once
                // per bind and does not pile up on reuse. INVISIBLE keeps the indicator's space,
                // so the row layout does not shift.
                if (addedFavoriteIds.contains(favorite.getExtension()))
                {
                    favoriteHolder.checkedIndicator.setVisibility(View.INVISIBLE);
                    String already = holder.itemView.getContext().getResources().getString(R.string.already_added);
                    favoriteHolder.numberView.append(AppUtils.colorText(already, Color.RED));
                }

                favoriteHolder.callButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        listener.onFavoriteCall(favorite);
                    }
                });
                // Long press on the call button opens the callback dialog instead of placing the
                // call.
                favoriteHolder.callButton.setOnLongClickListener(view -> onFavoriteLongClick(favorite, view));
                favoriteHolder.itemView.setOnClickListener(view -> onFavoriteClick(favorite, favoriteHolder, view));
            }
            else
            {
                final ContactInfo contact = items.get(favoriteHolder.getBindingAdapterPosition()).contact;
                favoriteHolder.nameView.setText(items.get(position).getContact().getName());
                // Shows the number followed by its number type in parentheses.
                favoriteHolder.numberView.setText(items.get(position).getContact().getNumber()
                        + " (" + items.get(position).getContact().getNumberType() + ")");
                favoriteHolder.avatarView.setLetter(items.get(position).getContact().getName());
                // Contacts load their avatar from a URI, while favorites pass a URL string.
                favoriteHolder.avatarView.setUri(items.get(position).getContact().getAvatarUri());
                favoriteHolder.checkedIndicator.setSelected(selectedContacts.contains(contact));

                if (addedContactIds.contains(contact.getNumber()))
                {
                    favoriteHolder.checkedIndicator.setVisibility(View.INVISIBLE);
                    String already = favoriteHolder.itemView.getContext().getResources().getString(R.string.already_added);
                    favoriteHolder.numberView.append(AppUtils.colorText(already, Color.RED));
                }

                favoriteHolder.callButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        listener.onContactCall(contact);
                    }
                });
                favoriteHolder.callButton.setOnLongClickListener(view -> onContactLongClick(contact, view));
                // Same flow as onFavoriteClick, but the contact's handler is written inline here.
                favoriteHolder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (pickerMode)
                        {
                            if (addedContactIds.contains(contact.getNumber()))
                            {
                                return;
                            }
                            // This is the state before the listener runs. The indicator is then
                            // re-read after the listener has updated the selection.
                            boolean isChecked = selectedContacts.contains(contact);
                            listener.onContactChecked(contact, isChecked);
                            favoriteHolder.checkedIndicator.setSelected(selectedContacts.contains(contact));
                        }
                        else
                        {
                            listener.onContactClick(contact, favoriteHolder.itemView);
                        }
                    }
                });
            }
        }

        // Group rows host a View held by the Item rather than inflated views.
        if (holder instanceof GroupViewHolder)
        {
            GroupViewHolder groupViewHolder = (GroupViewHolder)holder;
            // Drops the View a previous item left in this reused container.
            groupViewHolder.container.removeAllViews();

            // A View can have only one parent, and addView throws if it already has one, so it is
            // first detached from the container it was last bound to.
            if (items.get(position).getView().getParent() != null)
            {
                ((ViewGroup)items.get(position).getView().getParent())
                        .removeView(items.get(position).getView());
            }

            groupViewHolder.container.addView(items.get(position).getView());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        // i is the view type from getItemViewType.
        switch (i)
        {
            case FavoritesAdapter.Item.TYPE_CONTACT:
            case FavoritesAdapter.Item.TYPE_FAVORITE:
                // Picker mode uses the compact row layout; both layouts must provide the five ids
                // looked up in ContactViewHolder.
                View rootView = inflater.inflate(pickerMode ? R.layout.list_item_favorite_compact
                        : R.layout.list_item_favorite, viewGroup, false);
                return new FavoritesAdapter.ContactViewHolder(rootView);

            case FavoritesAdapter.Item.TYPE_GROUP:
                return new FavoritesAdapter.GroupViewHolder(new FrameLayout(viewGroup.getContext()));

            // Any type value outside the three constants also gets an empty FrameLayout group
            // holder.
            default:
                return new FavoritesAdapter.GroupViewHolder(new FrameLayout(viewGroup.getContext()));
        }
    }

    /**
     * Called from the row and call-button handlers; the checked argument is always the selection
     * state from before the tap.
     */
    public interface FavoriteActionListener
    {
        void onContactCall(ContactInfo contact);

        void onContactChecked(ContactInfo contact, boolean checked);

        void onContactClick(ContactInfo contact, View view);

        void onFavoriteCall(Extension favorite);

        void onFavoriteChecked(Extension favorite, boolean checked);

        void onFavoriteSelected(Extension favorite);
    }

    /**
     * Looks up the row's views once by id, so binds reuse them without searching again.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder
    {
        ContactIconView avatarView;

        View callButton;

        View checkedIndicator;

        TextView nameView;

        TextView numberView;

        public ContactViewHolder(View rootView)
        {
            super(rootView);

            nameView = rootView.findViewById(R.id.list_item_favorite_name);
            numberView = rootView.findViewById(R.id.list_item_favorite_number);
            avatarView = rootView.findViewById(R.id.list_item_favorite_avatar);

            callButton = rootView.findViewById(R.id.list_item_favorite_call);
            checkedIndicator = rootView.findViewById(R.id.list_item_favorite_checked_indicator);
        }
    }

    /**
     * The root is the FrameLayout created in onCreateViewHolder, and it serves directly as the
     * container for a group's View.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder
    {
        ViewGroup container;

        public GroupViewHolder(View rootView)
        {
            super(rootView);
            container = (ViewGroup) rootView;
        }
    }

    /**
     * Each constructor sets exactly one payload and its matching type, so the getters for the
     * other two payloads return null.
     */
    public static class Item
    {
        /**
         * These values are returned as RecyclerView view types, so they must stay distinct.
         */
        public static final int TYPE_CONTACT = 2;

        public static final int TYPE_FAVORITE = 1;

        public static final int TYPE_GROUP = 3;

        private ContactInfo contact;

        private Extension favorite;

        private int type;

        private View view;

        public Item(Extension extension)
        {
            favorite = extension;
            type = TYPE_FAVORITE;
        }

        public Item(ContactInfo c)
        {
            contact = c;
            type = TYPE_CONTACT;
        }

        public Item(View v)
        {
            view = v;
            type = TYPE_GROUP;
        }

        public ContactInfo getContact()
        {
            return contact;
        }

        public Extension getFavorite()
        {
            return favorite;
        }

        public int getType()
        {
            return type;
        }

        public View getView()
        {
            return view;
        }
    }
}
