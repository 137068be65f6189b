/*
 * Models a user record keyed by an extension number, with name, contact, department and phone
 * data. Gson fills it from the JSON keys named in @SerializedName. It crosses Android component
 * boundaries as a Parcelable and appears in lists as a DisplayItem. Equality and hashing use only
 * the extension number. getPhoneNumbers builds the PhoneNumber list lazily from the raw
 * mobile_phones maps. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order. widgetSelected, showInApp, smsDid, suspend and visible are not parcelled, so after
 * unparcelling they hold their field initializers: false, -1, null, 0, false.
 */
package com.zenvavan.glocomgo.roomdb;

import android.os.Parcel;
import android.os.Parcelable;

import app.contacts2.DisplayItem;
import app.profile.PhoneNumber;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Extension implements Parcelable, DisplayItem {

    /**
     * Because the class has a no-argument constructor, Gson keeps these initial values for keys
     * missing from the JSON. That gives empty strings for text, -1 for dnd and show_in_app, and 0
     * for suspend.
     */
    @SerializedName("user_id")
    private String userId;

    @SerializedName("extension")
    private String extension = "";

    public boolean isArchived() {
        return archived;
    }

    private boolean archived = false;

    @SerializedName("departments")
    private List<String> departments = new ArrayList<>();

    @SerializedName("description")
    private String description = "";

    @SerializedName("dnd")
    private int dnd = -1;

    @SerializedName("email")
    private String email = "";

    @SerializedName("name")
    private String name = "";

    @SerializedName("protocol")
    private String protocol = "";

    @SerializedName("voicemail")
    private String voicemail = "";

    @SerializedName("avatar")
    private String avatar = "";

    /**
     * Each map's first key becomes the PhoneNumber's first constructor argument, and that key's
     * value becomes its second.
     */
    @SerializedName("mobile_phones")
    private List<Map<String, String>> mobilePhones = new ArrayList<>();

    private List<PhoneNumber> phoneNumbers = new ArrayList<>();

    private boolean widgetSelected = false;

    @SerializedName("show_in_app")
    private int showInApp = -1;

    @SerializedName("sms_did")
    private String smsDid;

    @SerializedName("suspend")
    private int suspend = 0;

    private boolean visible;

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDepartments(List<String> departments) {
        this.departments = departments;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDnd(int dnd) {
        this.dnd = dnd;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<String> getDepartments() {
        return departments;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Joins the departments with ", " and no trailing separator. For example, ["Sales", "Support"]
     * gives "Sales, Support", and an empty list gives "".
     */
    public String joinDepartments() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < departments.size(); i++) {
            builder.append(departments.get(i));
            if (i + 1 < departments.size())
                builder.append(", ");
        }
        return builder.toString();
    }

    public void setPhoneNumbers(List<PhoneNumber> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public String getDescription() {
        return description;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public int getDnd() {
        return dnd;
    }

    public void setShowInApp(int showInApp) {
        this.showInApp = showInApp;
    }

    public String getEmail() {
        return email;
    }

    public void setSmsDid(String smsDid) {
        this.smsDid = smsDid;
    }

    public String getExtension() {
        return extension;
    }

    public void setSuspend(int suspend) {
        this.suspend = suspend;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<PhoneNumber> getPhoneNumbers() {
        // Converts only while phoneNumbers is empty. After the first conversion, later changes to
        // mobilePhones are not reflected. The returned list is the object's own list, not a copy.
        // For example, mobilePhones [{"a": "1"}] yields one PhoneNumber("a", "1").
        if (phoneNumbers.isEmpty() && mobilePhones != null && !mobilePhones.isEmpty()) {
            phoneNumbers.clear();
            for (Map<String, String> map : mobilePhones) {
                phoneNumbers.add(new PhoneNumber((String) map.keySet().toArray()[0], map.get(map.keySet().toArray()[0])));
            }
        }
        return phoneNumbers;
    }

    public void setVoicemail(String voicemail) {
        this.voicemail = voicemail;
    }

    public void setWidgetSelected(boolean widgetSelected) {
        this.widgetSelected = widgetSelected;
    }

    public String getProtocol() {
        return protocol;
    }

    public int getShowInApp() {
        return showInApp;
    }

    public String getSmsDid() {
        return smsDid;
    }

    public int getSuspend() {
        return suspend;
    }

    public String getUserId() {
        return userId;
    }

    public String getVoicemail() {
        return voicemail;
    }

    public boolean isWidgetSelected() {
        return widgetSelected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Uses only the extension number, matching hashCode, so equal objects always hash alike.
        Extension extension1 = (Extension) o;
        return Objects.equals(extension, extension1.extension);
    }

    @Override
    public int hashCode() {
        // A null extension hashes to 0.
        return extension != null ? extension.hashCode() : 0;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Always reports the constant type 1 to DisplayItem consumers.
     */
    @Override
    public int getType() {
        return 1;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public String toString() {
        return "Extension{" +
                "userId='" + userId + '\'' +
                ", extension='" + extension + '\'' +
                ", archived=" + archived +
                ", departments=" + departments +
                ", description='" + description + '\'' +
                ", dnd=" + dnd +
                ", email='" + email + '\'' +
                ", name='" + name + '\'' +
                ", protocol='" + protocol + '\'' +
                ", voiceMail='" + voicemail + '\'' +
                ", avatarFileName='" + avatar + '\'' +
                ", mobilePhones=" + mobilePhones +
                ", phoneNumbers=" + phoneNumbers +
                ", phoneNumbers=" + phoneNumbers +
                ", widgetSelected=" + widgetSelected +
                ", suspend=" + suspend +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one must be
     * mirrored in the other. Field initializers run before this body, so fields that are not
     * parcelled keep their defaults.
     */
    protected Extension(Parcel in) {
        userId = in.readString();
        archived = in.readInt() == 1;
        departments = in.createStringArrayList();
        description = in.readString();
        dnd = in.readInt();
        email = in.readString();
        extension = in.readString();
        name = in.readString();
        protocol = in.readString();
        voicemail = in.readString();
        avatar = in.readString();
        mobilePhones = new ArrayList<>();
        // readList fills a fresh list, using the Map class loader to rebuild the map entries
        // written by writeList.
        in.readList(mobilePhones, Map.class.getClassLoader());
        // Mirrors writeTypedList, rebuilding each element through PhoneNumber.CREATOR.
        phoneNumbers = in.createTypedArrayList(PhoneNumber.CREATOR);
    }

    @Override
    public int describeContents() {
        // 0 because nothing in the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(archived ? 1 : 0);
        dest.writeStringList(departments);
        dest.writeString(description);
        dest.writeInt(dnd);
        dest.writeString(email);
        dest.writeString(extension);
        dest.writeString(name);
        dest.writeString(protocol);
        dest.writeString(voicemail);
        dest.writeString(avatar);
        dest.writeList(mobilePhones);
        dest.writeTypedList(phoneNumbers);
    }

    /**
     * The static CREATOR is the field Android looks up to rebuild Extension instances from a
     * Parcel.
     */
    public static final Creator<Extension> CREATOR = new Creator<Extension>() {
        @Override
        public Extension createFromParcel(Parcel in) {
            return new Extension(in);
        }

        @Override
        public Extension[] newArray(int size) {
            return new Extension[size];
        }
    };

    /**
     * Gson uses this constructor when it exists, so the field initializers act as defaults.
     */
    public Extension() {

    }

    /** The extension number. */
    public String getNumber() {
        return getExtension();
    }

    /** The extension number, shown where the name is empty. */
    public String getFallbackName() {
        return getExtension();
    }

    /** The user id, which identifies the user in chats. */
    public String getJid() {
        return getUserId();
    }

    public String getAvatarFileName() {
        return getAvatar();
    }
}
