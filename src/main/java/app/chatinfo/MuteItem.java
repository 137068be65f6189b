/*
 * Data for the mute toggle row. enabled decides whether the switch shows muted at all, and view
 * type 2 pairs it with ChatInfoMuteAdapter.
 */
package app.chatinfo;

public class MuteItem implements ChatInfoItem {

    private String title;
    private boolean muted;
    private boolean enabled;

    public MuteItem(String title, boolean muted, boolean enabled) {
        this.title = title;
        this.muted = muted;
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * The only mutable field. The switch reflects a change only once the row is bound again.
     */
    public void setMuted(boolean muted) { this.muted = muted; }

    public boolean isEnabled() { return enabled; }

    @Override
    public int getViewType() {
        return 2;
    }
}
