/*
 * Holds the meeting record that Gson reads from JSON, one field per key named in its
 * @SerializedName, covering names, times, host details and a set of address and URL strings. Only
 * id and isPublic have getters. equals, hashCode and toString each walk the same 26 fields in the
 * same order. A field added here must go into all three, so that equal objects keep hashing alike.
 */
package app.meeting4;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class UpdateMeeting extends BaseModel {

    @SerializedName("alias")
    private String alias;
    /**
     * dateTime, dateTimeLocation and utcDateTime stay raw strings; nothing here parses or compares
     * them as times.
     */
    @SerializedName("date_time")
    private String dateTime;
    @SerializedName("date_time_location")
    private String dateTimeLocation;
    @SerializedName("description")
    private String description;
    /**
     * Boxed Integer fields stay null when their key is missing from the JSON, and equals and
     * hashCode treat that null as its own value, distinct from 0.
     */
    @SerializedName("duration")
    private Integer duration;
    @SerializedName("host_email")
    private String hostEmail;
    @SerializedName("host_participant_id")
    private Integer hostParticipantId;
    /**
     * Order matters: equals uses List.equals, so the same URLs in another order make two objects
     * unequal.
     */
    @SerializedName("ice_server_urls")
    private List<String> iceServerUrls;
    @SerializedName("id")
    private String id;
    @SerializedName("is_public")
    private Integer isPublic;
    @SerializedName("join_link")
    private String joinLink;
    @SerializedName("name")
    private String name;
    @SerializedName("number")
    private String number;
    @SerializedName("pbx_id")
    private Integer pbxId;
    @SerializedName("ssp_address")
    private String sspAddress;
    @SerializedName("ssp_presenter_url")
    private String sspPresenterUrl;
    @SerializedName("ssp_ws_url")
    private String sspWsUrl;
    @SerializedName("status")
    private Integer status;
    @SerializedName("tenant_id")
    private Integer tenantId;
    @SerializedName("type")
    private Integer type;
    @SerializedName("utc_date_time")
    private String utcDateTime;
    @SerializedName("vc_ws_url")
    private String vcWsUrl;
    @SerializedName("vss_ws_url")
    private String vssWsUrl;
    @SerializedName("xmpp_address")
    private String xmppAddress;
    @SerializedName("xmpp_hostname")
    private String xmppHostname;
    @SerializedName("xmpp_ws_url")
    private String xmppWsUrl;

    /**
     * Returns the JSON id string, or null if the key was absent.
     */
    public final String getId() {
        return id;
    }

    /**
     * May return null, so unboxing the result to int without a check would throw.
     */
    public final Integer getIsPublic() {
        return isPublic;
    }

    @Override
    public boolean equals(Object other) {
        // The same instance returns at once, before the 26 field checks.
        if (this == other) return true;
        // The class is final, so instanceof cannot admit a subclass and break symmetry.
        if (!(other instanceof UpdateMeeting)) return false;
        UpdateMeeting that = (UpdateMeeting) other;
        // Checks stop at the first differing field; areEqual counts two nulls as equal and
        // otherwise calls equals on this object's value.
        if (!Intrinsics.areEqual(this.alias, that.alias)) return false;
        if (!Intrinsics.areEqual(this.dateTime, that.dateTime)) return false;
        if (!Intrinsics.areEqual(this.dateTimeLocation, that.dateTimeLocation)) return false;
        if (!Intrinsics.areEqual(this.description, that.description)) return false;
        if (!Intrinsics.areEqual(this.duration, that.duration)) return false;
        if (!Intrinsics.areEqual(this.hostEmail, that.hostEmail)) return false;
        if (!Intrinsics.areEqual(this.hostParticipantId, that.hostParticipantId)) return false;
        // A null list and an empty list do not match here.
        if (!Intrinsics.areEqual(this.iceServerUrls, that.iceServerUrls)) return false;
        if (!Intrinsics.areEqual(this.id, that.id)) return false;
        if (!Intrinsics.areEqual(this.isPublic, that.isPublic)) return false;
        if (!Intrinsics.areEqual(this.joinLink, that.joinLink)) return false;
        if (!Intrinsics.areEqual(this.name, that.name)) return false;
        if (!Intrinsics.areEqual(this.number, that.number)) return false;
        if (!Intrinsics.areEqual(this.pbxId, that.pbxId)) return false;
        if (!Intrinsics.areEqual(this.sspAddress, that.sspAddress)) return false;
        if (!Intrinsics.areEqual(this.sspPresenterUrl, that.sspPresenterUrl)) return false;
        if (!Intrinsics.areEqual(this.sspWsUrl, that.sspWsUrl)) return false;
        if (!Intrinsics.areEqual(this.status, that.status)) return false;
        if (!Intrinsics.areEqual(this.tenantId, that.tenantId)) return false;
        if (!Intrinsics.areEqual(this.type, that.type)) return false;
        if (!Intrinsics.areEqual(this.utcDateTime, that.utcDateTime)) return false;
        if (!Intrinsics.areEqual(this.vcWsUrl, that.vcWsUrl)) return false;
        if (!Intrinsics.areEqual(this.vssWsUrl, that.vssWsUrl)) return false;
        if (!Intrinsics.areEqual(this.xmppAddress, that.xmppAddress)) return false;
        if (!Intrinsics.areEqual(this.xmppHostname, that.xmppHostname)) return false;
        if (!Intrinsics.areEqual(this.xmppWsUrl, that.xmppWsUrl)) return false;

        // Reached only when all 26 fields match.
        return true;
    }

    @Override
    public int hashCode() {
        String string = this.alias;
        // The fold starts from alias's hash rather than 31 times a seed, so an object with every
        // field null hashes to 0.
        int result = (string != null ? string.hashCode() : 0);
        string = this.dateTime;
        result = (31 * result) + (string != null ? string.hashCode() : 0);
        string = this.dateTimeLocation;
        result = (31 * result) + (string != null ? string.hashCode() : 0);
        string = this.description;
        result = (31 * result) + (string != null ? string.hashCode() : 0);
        Integer integer = this.duration;
        // Integer.hashCode is the value itself, so a duration of 30 adds exactly 30 at this step,
        // before the later multiplications.
        result = (31 * result) + (integer != null ? integer.hashCode() : 0);
        string = this.hostEmail;
        result = (31 * result) + (string != null ? string.hashCode() : 0);
        integer = this.hostParticipantId;
        result = (31 * result) + (integer != null ? integer.hashCode() : 0);
        List<String> list = this.iceServerUrls;
        // An empty list hashes to 1 under the List contract, not the 0 used for null, which keeps
        // the two apart just as equals does.
        result = (31 * result) + (list != null ? list.hashCode() : 0);
        string = this.id;
        result = (31 * result) + (string != null ? string.hashCode() : 0);
        integer = this.isPublic;
        result = (31 * result) + (integer != null ? integer.hashCode() : 0);
        string = this.joinLink;
        result = (31 * result) + (string != null ? string.hashCode() : 0);
        string = this.name;
        result = (31 * result) + (string != null ? string.hashCode() : 0);
        string = this.number;
        result = (31 * result) + (string != null ? string.hashCode() : 0);
        integer = this.pbxId;
        result = (31 * result) + (integer != null ? integer.hashCode() : 0);
        string = this.sspAddress;
        result = (31 * result) + (string != null ? string.hashCode() : 0);
        string = this.sspPresenterUrl;
        result = (31 * result) + (string != null ? string.hashCode() : 0);
        string = this.sspWsUrl;
        result = (31 * result) + (string != null ? string.hashCode() : 0);
        integer = this.status;
        result = (31 * result) + (integer != null ? integer.hashCode() : 0);
        integer = this.tenantId;
        result = (31 * result) + (integer != null ? integer.hashCode() : 0);
        integer = this.type;
        result = (31 * result) + (integer != null ? integer.hashCode() : 0);
        string = this.utcDateTime;
        result = (31 * result) + (string != null ? string.hashCode() : 0);
        string = this.vcWsUrl;
        result = (31 * result) + (string != null ? string.hashCode() : 0);
        string = this.vssWsUrl;
        result = (31 * result) + (string != null ? string.hashCode() : 0);
        string = this.xmppAddress;
        result = (31 * result) + (string != null ? string.hashCode() : 0);
        string = this.xmppHostname;
        result = (31 * result) + (string != null ? string.hashCode() : 0);
        string = this.xmppWsUrl;
        // Int overflow wraps without error as the fold runs through 26 fields, so the result can
        // be negative; it only has to agree with equals.
        result = (31 * result) + (string != null ? string.hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        // Prints all 26 fields with their values, showing nulls as "null".
        return "UpdateMeeting(alias=" + this.alias + ", dateTime=" + this.dateTime + ", dateTimeLocation=" + this.dateTimeLocation + ", description=" + this.description + ", duration=" + this.duration + ", hostEmail=" + this.hostEmail + ", hostParticipantId=" + this.hostParticipantId + ", iceServerUrls=" + this.iceServerUrls + ", id=" + this.id + ", isPublic=" + this.isPublic + ", joinLink=" + this.joinLink + ", name=" + this.name + ", number=" + this.number + ", pbxId=" + this.pbxId + ", sspAddress=" + this.sspAddress + ", sspPresenterUrl=" + this.sspPresenterUrl + ", sspWsUrl=" + this.sspWsUrl + ", status=" + this.status + ", tenantId=" + this.tenantId + ", type=" + this.type + ", utcDateTime=" + this.utcDateTime + ", vcWsUrl=" + this.vcWsUrl + ", vssWsUrl=" + this.vssWsUrl + ", xmppAddress=" + this.xmppAddress + ", xmppHostname=" + this.xmppHostname + ", xmppWsUrl=" + this.xmppWsUrl + ")";
    }
}
