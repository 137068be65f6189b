/*
 * Immutable value object for one conference participant: a required display name plus an optional
 * caller ID, avatar URI and Glide URL for loading the avatar. Equality and hashing cover all four
 * fields, so two instances holding the same values match in sets and maps, and toString prints
 * every field.
 */
package app.conference;

import com.bumptech.glide.load.model.GlideUrl;

import kotlin.jvm.internal.Intrinsics;

public final class ConferenceParticipantModel {

    private final String name;
    private final String cid;
    private final String avatarUri;
    private final GlideUrl avatarGlideUrl;

    public ConferenceParticipantModel(final String name, final String cid, final String avatarUri, final GlideUrl avatarGlideUrl) {
        // Only name is rejected when null; the other three fields may be null, and equals,
        // hashCode and toString all allow for that.
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.cid = cid;
        this.avatarUri = avatarUri;
        this.avatarGlideUrl = avatarGlideUrl;
    }

    public final GlideUrl getAvatarGlideUrl() {
        return this.avatarGlideUrl;
    }

    public final String getAvatarUri() {
        return this.avatarUri;
    }

    public final String getCid() {
        return this.cid;
    }

    public final String getName() {
        return this.name;
    }

    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConferenceParticipantModel)) {
            return false;
        }
        final ConferenceParticipantModel conferenceParticipantModel = (ConferenceParticipantModel) o;
        // Compares the four fields in order; Intrinsics.areEqual treats two nulls as equal, and
        // the instanceof test makes a null argument return false.
        return Intrinsics.areEqual(this.name, conferenceParticipantModel.name) && Intrinsics.areEqual(this.cid, conferenceParticipantModel.cid) && Intrinsics.areEqual(this.avatarUri, conferenceParticipantModel.avatarUri) && Intrinsics.areEqual(this.avatarGlideUrl, conferenceParticipantModel.avatarGlideUrl);
    }

    @Override
    public int hashCode() {
        final int nameHash = this.name.hashCode();
        final String cid = this.cid;
        int avatarGlideUrlHash = 0;
        int cidHash;
        if (cid == null) {
            cidHash = 0;
        }
        else {
            cidHash = cid.hashCode();
        }
        final String avatarUri = this.avatarUri;
        int avatarUriHash;
        if (avatarUri == null) {
            avatarUriHash = 0;
        }
        else {
            avatarUriHash = avatarUri.hashCode();
        }
        final GlideUrl avatarGlideUrl = this.avatarGlideUrl;
        if (avatarGlideUrl != null) {
            avatarGlideUrlHash = avatarGlideUrl.hashCode();
        }
        // Multiply-by-31 mix over the same four fields equals uses, with 0 for each null field, so
        // equal objects hash alike. Example: a name hash of 7 with every other field null gives
        // ((7*31)*31)*31 = 208537; larger hashes wrap around in int arithmetic.
        return ((nameHash * 31 + cidHash) * 31 + avatarUriHash) * 31 + avatarGlideUrlHash;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ConferenceParticipantModel(name=");
        sb.append(this.name);
        sb.append(", cid=");
        sb.append(this.cid);
        sb.append(", avatarUri=");
        sb.append(this.avatarUri);
        sb.append(", avatarGlideUrl=");
        sb.append(this.avatarGlideUrl);
        sb.append(')');
        return sb.toString();
    }
}
