/*
 * A value holder pairing a fixed user id with a changeable avatar. equals and hashCode both cover
 * the two fields.
 */
package app.util2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

public final class GroupChatIconParticipant {
    @NotNull
    private final String userId;
    @Nullable
    private String avatar;

    /**
     * userId must not be null, because hashCode dereferences it without a check.
     */
    public GroupChatIconParticipant(String userId, String avatar) {
        this.userId = userId;
        this.avatar = avatar;
    }

    @NotNull
    public final String getUserId() {
        return userId;
    }

    @Nullable
    public final String getAvatar() {
        return avatar;
    }

    /**
     * Changing the avatar changes equals and hashCode. An instance held in a HashSet, or used as a
     * HashMap key, must be removed before the change and re-added after it.
     */
    public final void setAvatar(@Nullable String avatar) {
        this.avatar = avatar;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof GroupChatIconParticipant)) {
            return false;
        } else {
            GroupChatIconParticipant participant = (GroupChatIconParticipant)other;
            if (!Objects.equals(userId, participant.userId)) {
                return false;
            } else {
                return Objects.equals(avatar, participant.avatar);
            }
        }
    }

    @Override
    public int hashCode() {
        int userIdHash = userId.hashCode();
        String avatarValue = avatar;
        int avatarHash;
        if (avatarValue == null) {
            avatarHash = 0;
        } else {
            avatarHash = avatarValue.hashCode();
        }

        // Uses the usual 31-multiplier combination, where a null avatar contributes 0. An id hash
        // of 10 with a null avatar gives 310.
        return userIdHash * 31 + avatarHash;
    }

    @NotNull
    @Override
    public String toString() {
        return "GroupChatIconParticipantWithAvatar(userId=" + userId + ", avatar=" + avatar + ")";
    }


}
