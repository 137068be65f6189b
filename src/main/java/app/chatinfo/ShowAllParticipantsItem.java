/*
 * Data-free marker entry for the show-all row, view type 6.
 */
package app.chatinfo;

public class ShowAllParticipantsItem implements ChatInfoItem {
    @Override
    public int getViewType() {
        return 6;
    }
}
