package app.chatinfo;

/**
 * The "add participants" row; carries no data. View type 5 must match AddParticipantRenderer.
 */
public class AddParticipantItem implements ChatInfoItem {
    @Override
    public int getViewType() {
        return 5;
    }
}
