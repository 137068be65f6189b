/*
 * Mutable text for a view type 1 row, which TextRenderer shows as a centred heading of at most
 * three lines.
 */
package app.chatinfo;

public class TextItem implements ChatInfoItem{
    private String text;

    public TextItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
