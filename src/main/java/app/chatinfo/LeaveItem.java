/*
 * Holds the label text of the leave row; view type 7 routes it to LeaveRenderer.
 */
package app.chatinfo;

public class LeaveItem implements ChatInfoItem{

    private String text;

    public LeaveItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getViewType() {
        return 7;
    }
}
