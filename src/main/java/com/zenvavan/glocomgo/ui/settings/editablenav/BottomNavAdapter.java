/*
 * Keeps one ordered list of navigation rows, which are tiles (type 2) and title dividers (type 1),
 * and shows it in a RecyclerView. Tiles before the first divider count as the bottom menu, and
 * tiles after the last divider count as the side menu. Dragging starts as soon as a tile row is
 * touched, through the ItemTouchHelper passed in. moveItem reorders the list that the caller
 * passed in, since the constructor stores that reference, so the caller's later reads see the new
 * order.
 */
package com.zenvavan.glocomgo.ui.settings.editablenav;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard2.MenuTile;

import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class BottomNavAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NavItem> items;
    private LayoutInflater inflater;
    private Context context;
    private ItemTouchHelper itemTouchHelper;

    public BottomNavAdapter(Context context, ItemTouchHelper itemTouchHelper, List<NavItem> items) {
        this.context = context;
        this.items = items;
        this.itemTouchHelper = itemTouchHelper;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Walks backward from the end and stops at the first divider it meets, then reverses the
     * result to restore screen order. For example, [A, B, div, C, D] collects D and C, stops at
     * div, and returns [C, D]. With no divider, every tile is returned. The divider is never
     * added, so its null tile does not appear in the result.
     */
    public List<MenuTile> getSideMenuItems() {
        List<MenuTile> filtered = new ArrayList<>();

        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getType() == 1) {
                break;
            }
            filtered.add(items.get(i).getMenuItem());
        }

        Collections.reverse(filtered);

        return filtered;
    }

    /**
     * Takes tiles from the front until the first divider. For example, [A, B, div, C, D] gives [A,
     * B]. If the divider is first, the result is empty. If there is no divider, every tile is
     * returned.
     */
    public List<MenuTile> getBottomMenuItems() {
        List<MenuTile> filtered = new ArrayList<>();

        for (NavItem item : items) {
            if (item.getType() == 1) {
                break;
            }
            filtered.add(item.getMenuItem());
        }

        return filtered;
    }

    /**
     * Moves the item one step at a time so the rows in between keep their order, which matches
     * what notifyItemMoved reports. For example, from=1 and to=3 on [A, B, C, D] gives [A, C, D,
     * B]. The caller reverses a move by calling this again with the arguments swapped.
     */
    public void moveItem(int from, int to) {

        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(items, i, i - 1);
            }
        }

        notifyItemMoved(from, to);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the NavItem type, and onCreateViewHolder maps it to a layout.
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).name
                    .setText(items.get(position).getMenuItem().getTitle());

            int iconResId = items.get(position)
                    .getMenuItem()
                    .getIconResId(context);
            // Every tile icon is tinted with the accent colour before it is shown.
            Drawable iconDrawable = context.getResources().getDrawable(iconResId);

            iconDrawable.setTint(context.getResources().getColor(R.color.accentColor));
            ((ItemViewHolder) holder).icon
                    .setImageDrawable(iconDrawable);

            ((ItemViewHolder) holder).root.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Dragging starts on the first touch of a tile row rather than after a long
                    // press. Returning false leaves the event free for other handling.
                    if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        itemTouchHelper.startDrag(holder);
                    }
                    return false;
                }
            });
        }

        // Only divider rows show a title, which is read straight from the NavItem field.
        if (holder instanceof DividerViewHolder) {
            ((DividerViewHolder) holder).title
                    .setText(items.get(position).title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets the divider layout and type 2 gets the tile layout; any other type returns
        // null.
        switch (viewType) {
            case 1:
                return new DividerViewHolder(inflater.inflate(R.layout.list_item_bottom_nav_edit_divider, parent, false));
            case 2:
                return new ItemViewHolder(inflater.inflate(R.layout.list_item_bottom_nav_edit, parent, false));

            default:
                return null;
        }
    }

    /**
     * The inflated tile layout's root must be a LinearLayout, because the constructor casts it and
     * the touch listener is set on it.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView icon;
        public ImageView handle;
        public LinearLayout root;

        public ItemViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView;
            icon = itemView.findViewById(R.id.list_item_botton_nav_edit_icon);
            name = itemView.findViewById(R.id.list_item_botton_nav_edit_name);
            handle = itemView.findViewById(R.id.list_item_botton_nav_edit_handle);
        }
    }

    public class DividerViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public DividerViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.list_item_bottom_nav_edit_divider_name);
        }
    }

    /**
     * The constructor used sets the type. A title gives a divider (1) with no tile, and a tile
     * gives type 2 with a null title.
     */
    public static class NavItem {
        private int type;
        private String title;
        private MenuTile menuItem;

        public NavItem(String title) {
            this.title = title;
            type = 1;
        }

        public NavItem(MenuTile menuItem) {
            type = 2;
            this.menuItem = menuItem;
        }

        public MenuTile getMenuItem() {
            return menuItem;
        }

        public int getType() {
            return type;
        }
    }
}
