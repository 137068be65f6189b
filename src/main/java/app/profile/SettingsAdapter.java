/*
 * Feeds settings rows to a list view, showing each SettingsItem with its title, description and
 * icon. The item's id serves as both the row id and the lookup key for findById. setItems replaces
 * the whole list and tells the view to redraw, and getView recycles rows through a ViewHolder
 * stored in each row's tag.
 */
package app.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.List;

import app.settings.SettingsItem;

public class SettingsAdapter extends BaseAdapter {

    private List<SettingsItem> items = new ArrayList<>();
    private LayoutInflater inflater;

    public SettingsAdapter(Context ctx) {
        this.inflater = LayoutInflater.from(ctx);
    }

    @Override
    public SettingsItem getItem(int i) {
        return items.get(i);
    }

    /**
     * Scans the list in order and returns the first item whose id equals key, or null when none
     * does, so callers must check the result.
     */
    public SettingsItem findById(int key) {
        for (SettingsItem item : items) {
            if (item.getId() == key) {
                return item;
            }
        }
        return null;
    }

    public void setItems(List<SettingsItem> items) {
        // Keeps a reference to the given list rather than a copy; notifyDataSetChanged makes the
        // list view redraw from it.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return getItem(i).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_settings, parent, false);
            // The holder caches the three child views once per inflated row, so recycled rows skip
            // findViewById.
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.titleView.setText(getItem(position).getTitle());
        holder.descriptionView.setText(getItem(position).getDescription());
        holder.iconView.setImageResource(getItem(position).getIconResId());

        return convertView;
    }

    static class ViewHolder {
        public TextView titleView;
        public TextView descriptionView;
        public ImageView iconView;

        public ViewHolder(View v) {
            titleView = (TextView) v.findViewById(R.id.list_item_settings_title);
            descriptionView = (TextView) v.findViewById(R.id.list_item_settings_description);
            iconView = (ImageView) v.findViewById(R.id.list_item_settings_icon);
        }
    }
}
