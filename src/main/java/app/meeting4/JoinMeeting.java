/*
 * Holds a meeting record decoded from JSON, with its join details, host data, time stamps and
 * socket and XMPP endpoints; each field is bound to a JSON key by @SerializedName. Getters exist
 * only for id, meetingId, joinLink and number, so the other fields are reached only through
 * equals, hashCode and toString. Those three overrides walk the same 31 fields in the same
 * alphabetical order, so a new field must be added to each of them to keep equal objects hashing
 * alike. State held in BaseModel takes no part in any of them.
 */
package app.meeting4;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor or setter in this class writes a field, so every field keeps Java's default of
 * null unless the JSON decoder fills it in.
 */
public final class JoinMeeting extends BaseModel {

    @SerializedName("id")
    private String id;

    /**
     * Stored apart from id and uuid, and equals checks each one separately: two records with the
     * same meetingId but different id are unequal.
     */
    @SerializedName("meeting_id")
    private String meetingId;

    @SerializedName("join_link")
    private String joinLink;

    /**
     * number is text, while joinNumber below is an Integer read from a different key; the two are
     * never merged and are compared independently.
     */
    @SerializedName("number")
    private String number;


    /**
     * Returns null when the JSON had no "id" key, since nothing here supplies a fallback; the
     * other getters behave the same way.
     */
    public final String getId() {
        return id;
    }

    public final String getJoinLink() {
        return joinLink;
    }

    public final String getMeetingId() {
        return meetingId;
    }

    public final String getNumber() {
        return number;
    }


    @SerializedName("alias")
    private String alias;

    @SerializedName("description")
    private String description;

    /**
     * equals and hashCode hand this list to List.equals and List.hashCode, so entry order matters
     * and each DirectNumber's own equals decides whether entries match.
     */
    @SerializedName("dids")
    private List<DirectNumber> dids;

    /**
     * Kept as raw text rather than a Boolean, so the flag is compared and printed exactly as it
     * arrived.
     */
    @SerializedName("disable_remote_control")
    private String disableRemoteControl;

    /**
     * A boxed Integer, so a missing key stays null instead of becoming 0; role, status, type and
     * joinNumber work the same way.
     */
    @SerializedName("duration")
    private Integer duration;

    @SerializedName("email")
    private String email;

    @SerializedName("host_email")
    private String hostEmail;

    @SerializedName("host_uuid")
    private String hostUuid;

    /**
     * Boxed Boolean with three states (true, false, or null when absent), and equals treats null
     * and false as different.
     */
    @SerializedName("is_external")
    private Boolean isExternal;

    @SerializedName("join_number")
    private Integer joinNumber;

    @SerializedName("name")
    private String name;

    @SerializedName("role")
    private Integer role;

    @SerializedName("ssp_address")
    private String sspAddress;

    @SerializedName("ssp_ws_url")
    private String sspWsUrl;

    @SerializedName("status")
    private Integer status;

    @SerializedName("type")
    private Integer type;

    /**
     * The four utc fields are kept as unparsed strings; nothing in this class parses or checks
     * their format.
     */
    @SerializedName("utc_date_time")
    private String utcDateTime;

    @SerializedName("utc_join_time")
    private String utcJoinTime;

    @SerializedName("utc_leave_time")
    private String utcLeaveTime;

    @SerializedName("utc_started_at_time")
    private String utcStartedAtTime;

    @SerializedName("uuid")
    private String uuid;

    /**
     * Like sspWsUrl, wsSipUrl and xmppWsUrl, this is a plain string with no URL parsing or
     * validation here.
     */
    @SerializedName("vc_ws_url")
    private String vcWsUrl;

    @SerializedName("ws_sip_url")
    private String wsSipUrl;

    @SerializedName("xmpp_address")
    private String xmppAddress;

    @SerializedName("xmpp_hostname")
    private String xmppHostname;

    @SerializedName("xmpp_password")
    private String xmppPassword;

    @SerializedName("xmpp_ws_url")
    private String xmppWsUrl;

    /**
     * Value equality over all 31 fields that returns on the first mismatch; the order of the
     * checks affects only how soon it stops, not the result.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Also covers null, since instanceof is false for null; because the class is final this is
        // an exact type check.
        if (!(other instanceof JoinMeeting)) {
            return false;
        }
        JoinMeeting joinMeeting = (JoinMeeting) other;
        // Intrinsics.areEqual counts two nulls as equal and otherwise calls equals on the left
        // value, so a null field matches only another null.
        if (!Intrinsics.areEqual(this.alias, joinMeeting.alias)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, joinMeeting.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dids, joinMeeting.dids)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.disableRemoteControl, joinMeeting.disableRemoteControl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.duration, joinMeeting.duration)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.email, joinMeeting.email)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.hostEmail, joinMeeting.hostEmail)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.hostUuid, joinMeeting.hostUuid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, joinMeeting.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.isExternal, joinMeeting.isExternal)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.joinLink, joinMeeting.joinLink)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.joinNumber, joinMeeting.joinNumber)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.meetingId, joinMeeting.meetingId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, joinMeeting.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.number, joinMeeting.number)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.role, joinMeeting.role)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sspAddress, joinMeeting.sspAddress)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sspWsUrl, joinMeeting.sspWsUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, joinMeeting.status)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.type, joinMeeting.type)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.utcDateTime, joinMeeting.utcDateTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.utcJoinTime, joinMeeting.utcJoinTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.utcLeaveTime, joinMeeting.utcLeaveTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.utcStartedAtTime, joinMeeting.utcStartedAtTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uuid, joinMeeting.uuid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vcWsUrl, joinMeeting.vcWsUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.wsSipUrl, joinMeeting.wsSipUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.xmppAddress, joinMeeting.xmppAddress)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.xmppHostname, joinMeeting.xmppHostname)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.xmppPassword, joinMeeting.xmppPassword)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.xmppWsUrl, joinMeeting.xmppWsUrl)) {
            return false;
        }
        return true;
    }

    /**
     * A 31-multiplier fold in the same field order as equals, so objects that are equal get the
     * same hash; each null field adds 0, so an object with every field null hashes to 0, and
     * overflow wraps around as usual for int.
     */
    @Override
    public int hashCode() {
        int result = 0;
        // Position matters: if only alias is set to "a" (hash 97), the remaining 30 steps each
        // multiply by 31 and add 0, giving 97 times 31 to the 30th power modulo 2 to the 32nd, not
        // 97.
        result = 31 * result + (this.alias == null ? 0 : this.alias.hashCode());
        result = 31 * result + (this.description == null ? 0 : this.description.hashCode());
        result = 31 * result + (this.dids == null ? 0 : this.dids.hashCode());
        result = 31 * result + (this.disableRemoteControl == null ? 0 : this.disableRemoteControl.hashCode());
        result = 31 * result + (this.duration == null ? 0 : this.duration.hashCode());
        result = 31 * result + (this.email == null ? 0 : this.email.hashCode());
        result = 31 * result + (this.hostEmail == null ? 0 : this.hostEmail.hashCode());
        result = 31 * result + (this.hostUuid == null ? 0 : this.hostUuid.hashCode());
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 31 * result + (this.isExternal == null ? 0 : this.isExternal.hashCode());
        result = 31 * result + (this.joinLink == null ? 0 : this.joinLink.hashCode());
        result = 31 * result + (this.joinNumber == null ? 0 : this.joinNumber.hashCode());
        result = 31 * result + (this.meetingId == null ? 0 : this.meetingId.hashCode());
        result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
        result = 31 * result + (this.number == null ? 0 : this.number.hashCode());
        result = 31 * result + (this.role == null ? 0 : this.role.hashCode());
        result = 31 * result + (this.sspAddress == null ? 0 : this.sspAddress.hashCode());
        result = 31 * result + (this.sspWsUrl == null ? 0 : this.sspWsUrl.hashCode());
        result = 31 * result + (this.status == null ? 0 : this.status.hashCode());
        result = 31 * result + (this.type == null ? 0 : this.type.hashCode());
        result = 31 * result + (this.utcDateTime == null ? 0 : this.utcDateTime.hashCode());
        result = 31 * result + (this.utcJoinTime == null ? 0 : this.utcJoinTime.hashCode());
        result = 31 * result + (this.utcLeaveTime == null ? 0 : this.utcLeaveTime.hashCode());
        result = 31 * result + (this.utcStartedAtTime == null ? 0 : this.utcStartedAtTime.hashCode());
        result = 31 * result + (this.uuid == null ? 0 : this.uuid.hashCode());
        result = 31 * result + (this.vcWsUrl == null ? 0 : this.vcWsUrl.hashCode());
        result = 31 * result + (this.wsSipUrl == null ? 0 : this.wsSipUrl.hashCode());
        result = 31 * result + (this.xmppAddress == null ? 0 : this.xmppAddress.hashCode());
        result = 31 * result + (this.xmppHostname == null ? 0 : this.xmppHostname.hashCode());
        result = 31 * result + (this.xmppPassword == null ? 0 : this.xmppPassword.hashCode());
        result = 31 * result + (this.xmppWsUrl == null ? 0 : this.xmppWsUrl.hashCode());
        return result;
    }

    /**
     * Prints every field in equals order, with null fields shown as the text null.
     */
    @Override
    public String toString() {
        return "JoinMeeting(alias=" + this.alias + ", description=" + this.description + ", dids=" + this.dids + ", disableRemoteControl=" + this.disableRemoteControl + ", duration=" + this.duration + ", email=" + this.email + ", hostEmail=" + this.hostEmail + ", hostUuid=" + this.hostUuid + ", id=" + this.id + ", isExternal=" + this.isExternal + ", joinLink=" + this.joinLink + ", joinNumber=" + this.joinNumber + ", meetingId=" + this.meetingId + ", name=" + this.name + ", number=" + this.number + ", role=" + this.role + ", sspAddress=" + this.sspAddress + ", sspWsUrl=" + this.sspWsUrl + ", status=" + this.status + ", type=" + this.type + ", utcDateTime=" + this.utcDateTime + ", utcJoinTime=" + this.utcJoinTime + ", utcLeaveTime=" + this.utcLeaveTime + ", utcStartedAtTime=" + this.utcStartedAtTime + ", uuid=" + this.uuid + ", vcWsUrl=" + this.vcWsUrl + ", wsSipUrl=" + this.wsSipUrl + ", xmppAddress=" + this.xmppAddress + ", xmppHostname=" + this.xmppHostname + ", xmppPassword=" + this.xmppPassword + ", xmppWsUrl=" + this.xmppWsUrl + ')';
    }
}
