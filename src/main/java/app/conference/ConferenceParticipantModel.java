package app.conference;

import com.bumptech.glide.load.model.GlideUrl;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value class. Equality and hashing use all four fields. Only name must be non-null; the other
 * fields may be null.
 */
public final class ConferenceParticipantModel {

    private final String name;
    private final String cid;
    private final String avatarUri;
    private final GlideUrl avatarGlideUrl;

    public ConferenceParticipantModel(final String name, final String cid, final String avatarUri, final GlideUrl avatarGlideUrl) {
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
        // areEqual treats two nulls as equal, which matches hashCode giving 0 for a null field.
        return Intrinsics.areEqual(this.name, conferenceParticipantModel.name) && Intrinsics.areEqual(this.cid, conferenceParticipantModel.cid) && Intrinsics.areEqual(this.avatarUri, conferenceParticipantModel.avatarUri) && Intrinsics.areEqual(this.avatarGlideUrl, conferenceParticipantModel.avatarGlideUrl);
    }

    @Override
    public int hashCode() {
        // name cannot be null here because the constructor checked it. The nullable fields below
        // contribute 0 when null.
        final int hashCode = this.name.hashCode();
        final String cid = this.cid;
        int hashCode2 = 0;
        int hashCode3;
        if (cid == null) {
            hashCode3 = 0;
        }
        else {
            hashCode3 = cid.hashCode();
        }
        final String avatarUri = this.avatarUri;
        int hashCode4;
        if (avatarUri == null) {
            hashCode4 = 0;
        }
        else {
            hashCode4 = avatarUri.hashCode();
        }
        final GlideUrl avatarGlideUrl = this.avatarGlideUrl;
        if (avatarGlideUrl != null) {
            hashCode2 = avatarGlideUrl.hashCode();
        }
        // Fields are combined with the usual 31 multiplier. For example, if every part hashes to
        // 1: ((1*31+1)*31+1)*31+1 = 30784.
        return ((hashCode * 31 + hashCode3) * 31 + hashCode4) * 31 + hashCode2;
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
