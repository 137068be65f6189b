/*
 * Holds one context-menu entry: title, optional subtitle, icon resource (-1 for none), a checked
 * flag and a click listener. ContextMenuDialogFragment calls the listener through dispatchClick
 * when the entry's row is tapped. Items compare by priority alone, lower first, and addItemSorted
 * keeps that order.
 */
package app.chat.contextmenu;

import android.view.View;

import androidx.annotation.NonNull;

public class ContextMenuItem implements Comparable {
    public interface ItemClickListener {
        void onClick(View v);
    }

    private int type;
    /**
     * Items built without a priority get 1. compareTo reads only this field, so items with equal
     * priorities compare as equal whatever their titles.
     */
    private int priority = 1;
    private int iconResId = -1;
    private String title;
    private String subtitle;
    private ItemClickListener listener;
    private boolean checked = false;

    @Override
    public int compareTo(@NonNull Object o) {
        // A non-item argument compares as equal instead of throwing.
        if (o instanceof ContextMenuItem) {
            ContextMenuItem item = (ContextMenuItem) o;
            return Integer.compare(getPriority(), item.getPriority());
        }
        return 0;
    }

    public ContextMenuItem(int type, int priority, String title) {
        this.type = type;
        this.priority = priority;
        this.title = title;
    }

    public ContextMenuItem(String title) {
        this.title = title;
    }

    public ContextMenuItem(String title, ItemClickListener listener) {
        this.title = title;
        this.listener = listener;
    }

    public ContextMenuItem(String title, String subtitle, ItemClickListener listener) {
        this.title = title;
        this.subtitle = subtitle;
        this.listener = listener;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getPriority() {
        return priority;
    }

    public int getType() {
        return type;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void dispatchClick(View v) {
        // With no listener, a tap only dismisses the menu.
        if (listener != null)
            listener.onClick(v);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public ItemClickListener getListener() {
        return listener;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
