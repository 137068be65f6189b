/*
 * Holds the label text of the delete row; view type 8 routes it to DeleteRenderer.
 */
package app.chatinfo;

public class DeleteItem implements ChatInfoItem{

    private String text;

    public DeleteItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getViewType() {
        return 8;
    }
}
