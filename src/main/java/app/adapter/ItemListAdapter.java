package app.adapter;

import android.widget.BaseAdapter;

import app.chat.contextmenu.ContextMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters that show context menu items (call options, context menus, extension
 * numbers): it keeps the items, and each subclass draws its rows.
 */
public abstract class ItemListAdapter extends BaseAdapter {

    private List<? extends ContextMenuItem> items;

    protected ItemListAdapter() {
        this(new ArrayList<ContextMenuItem>());
    }

    protected ItemListAdapter(List<? extends ContextMenuItem> items) {
        this.items = items;
    }

    public List<? extends ContextMenuItem> getItems() {
        return items;
    }

    /**
     * Replaces the items and redraws the list.
     */
    public void setItems(List<? extends ContextMenuItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public abstract Object getItem(int position);
}
