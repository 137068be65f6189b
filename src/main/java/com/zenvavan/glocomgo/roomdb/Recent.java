/*
 * Holds one call-history entry. Server fields are mapped by Gson, while rowId, direction and type
 * are transient, so Gson skips them. Server JSON gives serverDirection, serverType and a timestamp
 * in seconds, and prepareForDisplay converts these in place into milliseconds and the app's
 * direction and type codes. It also fills the name, avatar and emails from a PBX extension or a
 * device contact. Emails are kept as JSON in emailsJson until parseEmails turns them into a list.
 * Same-day checks compare dd/MM/yyyy strings in the default time zone, and they drive both
 * isDuplicateOf and getDateLabel.
 */
package com.zenvavan.glocomgo.roomdb;

import android.content.Context;
import android.text.TextUtils;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo6play.R;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.util2.AppUtils;
import app.contact.model.ContactInfo;

public class Recent {

    /**
     * The server's "id" field maps to uuid; rowId is the local row id.
     */
    @com.google.gson.annotations.SerializedName("id") private String uuid;

    private transient long rowId;
    @com.google.gson.annotations.SerializedName("remoteNumber") private String remoteNumber;
    @com.google.gson.annotations.SerializedName("remoteName") private String remoteName;
    @com.google.gson.annotations.SerializedName("duration") private long duration;
    @com.google.gson.annotations.SerializedName("timestamp") private long timestamp;
    /**
     * -1 means the server did not send the field, and prepareForDisplay then leaves direction or
     * type untouched.
     */
    @com.google.gson.annotations.SerializedName("direction") private int serverDirection = -1;
    @com.google.gson.annotations.SerializedName("type") private int serverType = -1;
    /**
     * App direction codes are 0 incoming, 1 outgoing and 2 missed, as read by getDirectionIcon and
     * getDirectionText.
     */
    private transient int direction;
    /**
     * App type codes are 0 extension, 1 other number, 2 from server type 1, and 3 conference.
     */
    private transient int type;
    private String avatar;
    private String emailsJson;
    /**
     * Starts as an empty list and is replaced only by a successful parseEmails.
     */
    private List<String> emails = new ArrayList<>();
    private String groupCriteria;

    public Recent() {

    }

    public void setGroupCriteria(String criteria) {
        groupCriteria = criteria;
    }

    /**
     * Sets the app-side direction and type directly, so serverDirection and serverType stay -1 and
     * prepareForDisplay will not remap them.
     */
    public Recent(String remoteName, String remoteNumber, int type, String avatar, long date, int direction, long duration, String emailsJson) {
        this.remoteName = remoteName;
        this.remoteNumber = remoteNumber;
        this.type = type;
        this.avatar = avatar;
        this.timestamp = date;
        this.direction = direction;
        this.duration = duration;
        this.emailsJson = emailsJson;
    }

    /**
     * Compares calendar days, not 24-hour spans. For example, 23:59 and 00:01 on the next day give
     * different dd/MM/yyyy strings, so the result is false.
     */
    public boolean isSameDay(long timestamp) {
        DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date date1 = new Date(this.timestamp);
        Date date2 = new Date(timestamp);

        return Objects.equals(sdf.format(date1), sdf.format(date2));
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public void setRemoteNumber(String remoteNumber) {
        this.remoteNumber = remoteNumber;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTimestamp(long date) {
        this.timestamp = date;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEmailsJson(String emailsJson) {
        this.emailsJson = emailsJson;
    }

    public boolean isDuplicateOf(Recent other) {
        // A null other gives false. Otherwise the two entries must share a direction, a remote
        // number (two null numbers count as equal) and a calendar day.
        return other != null && this.getDirection() == other.getDirection()
                && Objects.equals(getRemoteNumber(), other.getRemoteNumber())
                && this.isSameDayAs(other);
    }

    // fills the email list from the stored JSON
    public void parseEmails(com.google.gson.Gson gson) {
        String json = getEmailsJson();
        if (!TextUtils.isEmpty(json)) {
            // On malformed JSON the exception is printed and emails keeps its previous value.
            try {
                emails = (List<String>) gson.fromJson(json, new TypeToken<List<String>>() {}.getType());
            } catch (com.google.gson.JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public String getAvatar() {
        return avatar;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getDirection() {
        return direction;
    }

    public long getDuration() {
        return duration;
    }

    public String getEmailsJson() {
        return emailsJson;
    }

    public List<String> getEmails() {
        return emails;
    }

    public String getGroupCriteria() {
        return groupCriteria;
    }

    public long getRowId() {
        return rowId;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public String getRemoteNumber() {
        return remoteNumber;
    }

    public int getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isConference() {
        // Type 3 is what prepareForDisplay assigns for server type 2.
        return type == 3;
    }

    public boolean isDialable() {
        // Only digits, #, + and * are accepted. For example, "*97" and "+15551234" are dialable,
        // while "ext 12" and an empty string are not.
        return !TextUtils.isEmpty(remoteNumber) && remoteNumber.matches("^[0-9#\\+\\*]+$");
    }

    /**
     * Same day test as isSameDay, taking a Recent; other must be non-null, which isDuplicateOf
     * checks before calling this.
     */
    public boolean isSameDayAs(Recent other) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date date1 = new Date(timestamp);
        Date date2 = new Date(other.getTimestamp());

        String day1 = sdf.format(date1);
        String day2 = sdf.format(date2);
        return day1.equals(day2);
    }

    @Override
    public String toString() {
        return "Recent{" +
                "id=" + rowId +
                ", uuid='" + uuid + '\'' +
                ", number='" + remoteNumber + '\'' +
                ", name='" + remoteName + '\'' +
                ", duration=" + duration +
                ", date=" + timestamp +
                ", serverDirection=" + serverDirection +
                ", serverType=" + serverType +
                ", direction=" + direction +
                ", type=" + type +
                ", avatar='" + avatar + '\'' +
                ", groupCriteria=" + groupCriteria +
                ", emails=" + emailsJson+
                '}';
    }

    public static void prepareForDisplay(Recent recent) {
        // Converts seconds to milliseconds, so 1500 becomes 1500000. Each call multiplies again,
        // so an entry must go through this method only once.
        recent.timestamp = recent.timestamp * 1000;

        // Server direction 0 maps to 0 incoming, 1 maps to 2 missed and 2 maps to 1 outgoing. Any
        // other server value leaves direction unchanged.
        if(recent.serverDirection != -1){
            if(recent.serverDirection == 0){
                recent.direction = 0;
            } else if(recent.serverDirection == 1){
                recent.direction = 2;
            } else if(recent.serverDirection == 2){
                recent.direction = 1;
            }
        }

        if(recent.serverType != -1){
            if(recent.serverType == 0){
                // For server type 0, a remote number found among the known extensions becomes type
                // 0, taking the extension's avatar and a one-element email list.
                Extension extension = App.getInstance().extensionsById.get(recent.remoteNumber);
                if (extension != null) {
                    recent.type = 0;
                    recent.avatar = extension.getAvatar();
                    List<String> emails = new ArrayList<>();
                    emails.add(extension.getEmail());
                    recent.emailsJson = App.getInstance().jsonMapper.toJson(emails);
                } else {
                    // A number that is not an extension becomes type 1 and is enriched from a
                    // device contact when one matches.
                    recent.type = 1;

                    ContactInfo contactInfo = AppUtils.findContactByNumber(recent.remoteNumber);
                    if (contactInfo != null) {
                        appendRemoteName(recent, contactInfo.getName());
                        recent.avatar = contactInfo.getAvatarUri();
                        List<String> emails = AppUtils.lookupEmails(recent.remoteNumber);
                        recent.emailsJson = App.getInstance().jsonMapper.toJson(emails);
                    } else if(recent.remoteNumber != null && recent.remoteNumber.startsWith("*")) {
                        if(recent.remoteNumber.equals(App.getInstance().profile.getMusicOnHoldNumber())){
                            recent.remoteName = App.getInstance().getBaseContext().getString(R.string.music_on_hold);
                        } else if (recent.remoteNumber.equals(App.getInstance().profile.getVoicemailNumber())){
                            recent.remoteName = App.getInstance().getBaseContext().getString(R.string.voicemail);
                        }
                    }
                }

            } else if(recent.serverType == 1){
                // Server type 1 maps to 2, and server type 2 maps to 3 with a fixed conference
                // name. Other values leave type unchanged.
                recent.type = 2;
            } else if(recent.serverType == 2){
                recent.type = 3;
                recent.remoteName = App.getInstance().getBaseContext().getString(R.string.dynamic_conference);
            }
        }
    }

    private static void appendRemoteName(Recent recent, String contactName) {
        // An empty contact name, or one equal to the current name, changes nothing. An empty
        // remoteName with contact "Sales" becomes "Sales". A remoteName "Reception" with contact
        // "Sales" becomes "Sales (Reception)".
        if (!TextUtils.equals(recent.remoteName, contactName) && !TextUtils.isEmpty(contactName)) {
            if (TextUtils.isEmpty(recent.remoteName)) {
                recent.remoteName = contactName;
            } else {
                recent.remoteName = contactName + " (" + recent.remoteName + ")";
            }
        }
    }

    public int getDirectionIcon() {
        // Returns -1 for any direction outside 0 to 2, so callers must check before using it as a
        // resource id.
        int icon = -1;
        if(direction == 0) {
            icon = R.drawable.ic_incoming_call;
        } else if(direction == 1) {
            icon = R.drawable.ic_outgoing_call;
        } else if(direction == 2) {
            icon = R.drawable.ic_missed_call;
        }
        return icon;
    }

    public String getDirectionText(Context context) {
        String infoText = "";
        // A null context or an unknown direction gives an empty string.
        if(context == null){
            return infoText;
        }

        if(direction == 0) {
            infoText = context.getString(R.string.incoming_call_recent_info);
        } else if(direction == 1) {
            infoText = context.getString(R.string.outgoing_call_recent_info);
        } else if(direction == 2) {
            infoText = context.getString(R.string.missed_call_recent_info);
        }
        return infoText;
    }

    public String getDateLabel(Context context) {
        long currentDate = System.currentTimeMillis();
        // Subtracts 86,400,000 ms to get yesterday. Entries from earlier days are labelled with an
        // English month name, such as "March 05, 2020".
        long yesterday = currentDate -24*3600*1000;
        String label;
        if (isSameDay(currentDate)) {
            label = context.getString(R.string.today);
        } else if (isSameDay(yesterday)) {
            label = context.getString(R.string.yesterday);
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH);
            label = simpleDateFormat.format(new Date(timestamp));
        }
        return label;
    }

    /**
     * These getters are aliases that delegate to the main getters and add no logic of their own.
     */
    public String getName() {
        return getRemoteName();
    }

    public String getNumber() {
        return getRemoteNumber();
    }

    public void loadEmails(com.google.gson.Gson gson) {
        parseEmails(gson);
    }

    public long getDate() {
        return getTimestamp();
    }

    public List<String> getEmailsList() {
        return getEmails();
    }
}
