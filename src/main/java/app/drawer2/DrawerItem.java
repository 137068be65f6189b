/*
 * Plain holder for one drawer entry's id, title, icon source, badge count and warning flag, which
 * DrawerAdapter reads when it binds a row.
 */
package app.drawer2;

import android.graphics.drawable.Drawable;

/**
 * Item shown in the drawer list.
 */
public class DrawerItem {

    int id;

    /**
     * When non-null, DrawerAdapter shows it untinted instead of the resource icon.
     */
    Drawable icon;

    int iconResourceId; // -1 means no icon.

    String title;

    /**
     * Starts at 0, which hides the badge.
     */
    int notificationCount;

    boolean warningVisible;

    /**
     * The icon stays null, the count 0 and the warning flag false until set elsewhere.
     */
    public DrawerItem(int id, String name, int iconResourceId) {
        this.title = name;
        this.iconResourceId = iconResourceId;
        this.id = id;
    }

    /**
     * Returns icon resource id.
     *
     * @return icon resource id
     */
    public int getIconResourceId() {
        return iconResourceId;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    public boolean isWarningVisible() {
        return warningVisible;
    }

    @Override
    public String toString() {
        // Leaves out the icon, badge count and warning flag.
        return "SimpleDrawerItem [" +
                "id=" + id +
                ", iconResourceId=" + iconResourceId +
                ", name=" + title +
                "]";
    }

}
