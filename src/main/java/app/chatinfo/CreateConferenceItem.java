/*
 * Data-free item whose view type 9 selects CreateConferenceRenderer.
 */
package app.chatinfo;

public class CreateConferenceItem implements ChatInfoItem{
    @Override
    public int getViewType() {
        return 9;
    }
}
