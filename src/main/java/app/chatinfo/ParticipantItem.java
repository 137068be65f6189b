/*
 * One chat participant: id, name, number, avatar URL, and active and deleted flags. It is sortable
 * by raw name, and getName adds a localized deleted label for deleted participants. Its view type
 * 4 pairs it with ParticipantAdapter.
 */
package app.chatinfo;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo6play.R;

public class ParticipantItem implements ChatInfoItem, Comparable {

    private String id;
    private String name;
    private String number;
    private boolean active;
    private boolean deleted;
    private String avatarUrl;

    public ParticipantItem(String id, String name, String number, String avatarUrl, boolean deleted, boolean active) {
        this.id = id;
        this.number = number;
        this.active = active;
        this.deleted = deleted;
        this.name = name;
        this.avatarUrl = avatarUrl;
    }

    /**
     * Orders by raw name with case-sensitive String.compareTo. A null name throws
     * NullPointerException, and a non-ParticipantItem argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return this.name.compareTo(((ParticipantItem) o).name);
    }

    @Override
    public int getViewType() {
        return 4;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getName() {
        // A deleted participant shows as the localized deleted label, a space, then the name.
        // getPlainName returns the bare name for initials and sorting.
        return isDeleted() ? App.getInstance().getString(R.string.extension_deleted) + " " + name : name;
    }

    public String getNumber() {
        return number;
    }

    public String getPlainName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
