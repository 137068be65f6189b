/*
 * Feeds a list of DrawerItem objects to a list view, one row per item inflated from the
 * drawer_item layout. getView reuses recycled rows through a ViewHolder kept in each row's tag,
 * then fills in the title, a count badge, an icon and a warning marker from the item at that
 * position. The constructor stores the caller's list by reference, so getCount and getItem always
 * read its current contents.
 */
package app.drawer2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavan.glocomgo.ui.widgets.CheckableDrawerItemLayout;
import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for drawer items.
 */
public class DrawerAdapter extends BaseAdapter {

    private Context context;
    LayoutInflater inflater;
    List<DrawerItem> items = new ArrayList<DrawerItem>();
    public boolean multiSelect = false;
    private int selectedPosition = -1;
    private int highlightedPosition = -1;

    public DrawerAdapter(Context context, List<DrawerItem> list) {
        inflater = LayoutInflater.from(context);
        // The list is kept, not copied, so the caller's later edits reach the adapter; a null list
        // would make getCount throw.
        this.items = list;
        this.context = context;
    }

    @Override
    public DrawerItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id shifts when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // attachToRoot is false because the list view adds the row to itself.
            convertView = inflater.inflate(R.layout.drawer_item, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else vh = (ViewHolder) convertView.getTag();
        vh.name.setText(getItem(position).getTitle());
        // The count is turned into a String here; setText with a bare int would treat the number
        // as a string resource id.
        vh.notificationBadge.setText(getItem(position).getNotificationCount() + "");
        // Only a count of exactly zero hides the badge; a negative count is still shown.
        vh.notificationBadge.setVisibility((getItem(position).getNotificationCount() == 0 ? View.GONE : View.VISIBLE));
        // Each branch sets visibility explicitly because a recycled row may still show another
        // item's state.
        if (getItem(position).getIconResourceId() == -1) vh.icon.setVisibility(View.GONE);
        else {
            // A Drawable already set on the item wins over its resource id and is shown without
            // the accent tint.
            if (getItem(position).icon != null)
                vh.icon.setImageDrawable(getItem(position).icon);
            else {
                int iconRes = getItem(position).getIconResourceId();
                Drawable drawable = context.getResources().getDrawable(iconRes);
                drawable.setTint(context.getResources().getColor(R.color.accentColor));
                vh.icon.setImageDrawable(drawable);
            }
            vh.icon.setVisibility(View.VISIBLE);
        }
        vh.warningIcon.setVisibility((getItem(position).isWarningVisible() ? View.VISIBLE : View.GONE));
        return convertView;
    }

    /**
     * Looks up each child view once per inflated row, so recycled rows skip repeated findViewById
     * calls.
     */
    static class ViewHolder {
        public ImageView icon;
        public TextView name;
        public CheckableDrawerItemLayout item;
        public TextView notificationBadge;
        public ImageView warningIcon;

        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.drawer_grid_item_icon);
            name = (TextView) view.findViewById(R.id.drawer_grid_item_name);
            item = (CheckableDrawerItemLayout) view.findViewById(R.id.drawer_grid_item);
            notificationBadge = (TextView) view.findViewById(R.id.drawer_grid_item_notif);
            warningIcon = (ImageView) view.findViewById(R.id.drawer_grid_item_warning);
        }
    }
}
