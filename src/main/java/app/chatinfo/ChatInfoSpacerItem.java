/*
 * Data-free list entry that only reports view type 5.
 */
package app.chatinfo;

public class ChatInfoSpacerItem implements ChatInfoItem {
    @Override
    public int getViewType() {
        return 5;
    }
}
