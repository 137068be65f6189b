/*
 * Row data for view type 3: a fixed label plus a mutable info line and state. setIcon and
 * setSubtitle are aliases that write state and title.
 */
package app.chatinfo;

public class EditableItem implements ChatInfoItem {

    /**
     * Starts empty rather than null, so getTitle returns a string before setSubtitle is called.
     */
    private String title = "";
    private int state = -1;

    private String label;

    public EditableItem(String label) {
        this.label = label;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** The admin icon: any value but -1 shows it (ChatInfoTitleAdapter). */
    public void setIcon(int icon) {
        setState(icon);
    }

    /** The info line under the label. */
    public void setSubtitle(String subtitle) {
        setTitle(subtitle);
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int getViewType() {
        return 3;
    }
}
