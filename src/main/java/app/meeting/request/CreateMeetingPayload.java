/*
 * Request body for creating a meeting: fourteen values that Gson serializes under snake_case keys
 * such as host_extension and utc_end_date_time. Every field is final and is set only in the
 * constructor, so all values must be known when the payload is built. Equals, hashCode and
 * toString then give it value semantics over the same fourteen fields.
 */
package app.meeting.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public final class CreateMeetingPayload extends BaseRequest {
    @SerializedName("alias")
    private final String alias;
    @SerializedName("host_extension")
    private final String hostExtension;
    /**
     * Boxed like tenantId and type, so it can be null; duration below is a primitive int and
     * always carries a number.
     */
    @SerializedName("is_public")
    private final Integer isPublic;
    @SerializedName("name")
    private final String name;
    /**
     * Each element serializes as its own object with email, extension and role keys.
     */
    @SerializedName("participants")
    private final List<RequestParticipantPayload> participants;
    @SerializedName("pin")
    private final String pin;
    @SerializedName("tenant_id")
    private final Integer tenantId;
    @SerializedName("type")
    private final Integer type;

    @SerializedName(value = "description")
    private final String description; // Meeting description (optional)

    @SerializedName("duration")
    private final int duration; // Meeting duration
    @SerializedName("recurrence")
    private final String recurrence; // Meeting recurrence

    @SerializedName("utc_end_date_time")
    private final String utcEndDateTime; // Meeting utc end date

    @SerializedName(value = "date_time")
    private final String dateTime; // Meeting date
    @SerializedName(value = "date_time_location")
    private final String dateTimeLocation;

    /**
     * Stores every argument as given, with no checks. The participants list is kept by reference,
     * not copied, so later changes to the caller's list show up in this payload.
     */
    public CreateMeetingPayload(String alias, String hostExtension, Integer isPublic, String name,
            List<RequestParticipantPayload> participants, String pin, Integer tenantId, Integer type,
            String description, int duration, String recurrence, String utcEndDateTime, String dateTime,
            String dateTimeLocation) {
        super();
        this.alias = alias;
        this.hostExtension = hostExtension;
        this.isPublic = isPublic;
        this.name = name;
        this.participants = participants;
        this.pin = pin;
        this.tenantId = tenantId;
        this.type = type;
        this.description = description;
        this.duration = duration;
        this.recurrence = recurrence;
        this.utcEndDateTime = utcEndDateTime;
        this.dateTime = dateTime;
        this.dateTimeLocation = dateTimeLocation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CreateMeetingPayload)) {
            return false;
        }
        CreateMeetingPayload other = (CreateMeetingPayload) o;
        // Compares all fourteen fields. Participants uses List.equals, so element order matters
        // and elements are matched with RequestParticipantPayload.equals. Nothing from BaseRequest
        // is compared.
        return Objects.equals(alias, other.alias)
                && Objects.equals(hostExtension, other.hostExtension)
                && Objects.equals(isPublic, other.isPublic)
                && Objects.equals(name, other.name)
                && Objects.equals(participants, other.participants)
                && Objects.equals(pin, other.pin)
                && Objects.equals(tenantId, other.tenantId)
                && Objects.equals(type, other.type)
                && Objects.equals(description, other.description)
                && duration == other.duration
                && Objects.equals(recurrence, other.recurrence)
                && Objects.equals(utcEndDateTime, other.utcEndDateTime)
                && Objects.equals(dateTime, other.dateTime)
                && Objects.equals(dateTimeLocation, other.dateTimeLocation);
    }

    @Override
    public int hashCode() {
        // Builds a 31-based polynomial in declaration order, with nulls counting as 0. Example:
        // with every reference field null and duration 30, result stays 0 until duration makes it
        // 30. The four later fields then multiply it by 31^4, giving 27,705,630. Larger values
        // wrap silently on int overflow.
        int result = alias == null ? 0 : alias.hashCode();
        result = result * 31 + (hostExtension == null ? 0 : hostExtension.hashCode());
        result = result * 31 + (isPublic == null ? 0 : isPublic.hashCode());
        result = result * 31 + (name == null ? 0 : name.hashCode());
        result = result * 31 + (participants == null ? 0 : participants.hashCode());
        result = result * 31 + (pin == null ? 0 : pin.hashCode());
        result = result * 31 + (tenantId == null ? 0 : tenantId.hashCode());
        result = result * 31 + (type == null ? 0 : type.hashCode());
        result = result * 31 + (description == null ? 0 : description.hashCode());
        result = result * 31 + Integer.hashCode(duration);
        result = result * 31 + (recurrence == null ? 0 : recurrence.hashCode());
        result = result * 31 + (utcEndDateTime == null ? 0 : utcEndDateTime.hashCode());
        result = result * 31 + (dateTime == null ? 0 : dateTime.hashCode());
        result = result * 31 + (dateTimeLocation == null ? 0 : dateTimeLocation.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order; participants prints through each element's
        // toString.
        return "CreateMeetingPayload(alias=" + alias + ", hostExtension=" + hostExtension + ", isPublic=" + isPublic
                + ", name=" + name + ", participants=" + participants + ", pin=" + pin + ", tenantId=" + tenantId
                + ", type=" + type + ", description=" + description + ", duration=" + duration + ", recurrence="
                + recurrence + ", utcEndDateTime=" + utcEndDateTime + ", dateTime=" + dateTime
                + ", dateTimeLocation=" + dateTimeLocation + ")";
    }
}
