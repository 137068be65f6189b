/*
 * Holds two tile lists, pinned and available, each starting empty. Getters return the stored lists
 * themselves and setters store the given list by reference, so changes made through either are
 * seen by every holder.
 */
package app.dashboard2;

import java.util.ArrayList;
import java.util.List;

public class MenuTileGroups {
    private List<MenuTile> pinnedTiles = new ArrayList<>();
    private List<MenuTile> availableTiles = new ArrayList<>();

    public List<MenuTile> getAvailableTiles() {
        return availableTiles;
    }

    public List<MenuTile> getPinnedTiles() {
        return pinnedTiles;
    }

    public void setAvailableTiles(List<MenuTile> availableTiles) {
        this.availableTiles = availableTiles;
    }

    public void setPinnedTiles(List<MenuTile> pinnedTiles) {
        this.pinnedTiles = pinnedTiles;
    }
}
