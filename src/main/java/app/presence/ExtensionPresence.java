/*
 * Holds one extension's presence as Gson fields under short JSON keys and turns them into UI
 * values: a color resource, a status label, a device label and a last-seen text. Ringing overrides
 * the stored icon through getStatusIcon, and the labels, toString and the DAO's insert all read
 * that value. onlineStatus is 1 while online; 0 means never connected, and any other value is read
 * as epoch seconds for the last-seen text.
 */
package app.presence;

import android.content.Context;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo6play.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

public class ExtensionPresence {
    @com.google.gson.annotations.SerializedName("ex")
    private String extension;

    @com.google.gson.annotations.SerializedName("sc")
    private int statusCode;

    @com.google.gson.annotations.SerializedName("sm")
    private String statusMessage;

    @com.google.gson.annotations.SerializedName("os")
    private long onlineStatus;

    @com.google.gson.annotations.SerializedName("ds")
    private long desktopStatus;

    @com.google.gson.annotations.SerializedName("ms")
    private int mobileStatus;

    @com.google.gson.annotations.SerializedName("ws")
    private int webStatus;

    @com.google.gson.annotations.SerializedName("si")
    private int statusIcon;

    @com.google.gson.annotations.SerializedName("ringing")
    private boolean ringing;

    /**
     * Package-private no-arg constructor; PresenceDaoImpl creates instances with it and fills
     * every field through the setters.
     */
    ExtensionPresence() {
    }

    /**
     * Maps by code alone: 1 and 2 give the destructive color, 3 gives the warning color, and 0 or
     * any unknown code gives the approve color. Unlike getStatusColor, it ignores ringing and the
     * idle-desktop rule.
     */
    public static int getColorForStatus(int statusCode) {
        switch (statusCode) {
            case 1:
            case 2:
                return R.color.destructiveColor;
            case 3:
                return R.color.warningColor;
            default:
                return R.color.approveColor;
        }
    }

    /**
     * Code 2 maps to the busy label here, while getStatusLabel maps it to the do-not-disturb
     * label; any unknown code falls to available.
     */
    public static int getLabelForStatus(int statusCode) {
        switch (statusCode) {
            case 1:
            case 2:
                return R.string.presence_busy;
            case 3:
                return R.string.presence_away;
            default:
                return R.string.presence_available;
        }
    }

    public long getDesktopStatus() {
        return desktopStatus;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Builds the last-seen text from onlineStatus, taken as epoch seconds, and 0 short-circuits to
     * the never-connected text. Any exception inside returns an empty string instead of
     * propagating.
     */
    public String getLastSeenText() {
        if (onlineStatus == 0) {
            return App.getInstance().getString(R.string.presence_last_seen_, App.getInstance().getString(R.string.presence_status_never_connected));
        }

        try {
            Calendar current = Calendar.getInstance();
            // Read now because presence below is this same Calendar; after setTimeInMillis, these
            // calls would report the online time instead.
            long currentEpoch = current.getTimeInMillis();
            int currentDay = current.get(Calendar.DAY_OF_MONTH);

            // the same calendar is moved to the last online time
            Calendar presence = current;
            // Converts seconds to milliseconds, e.g. 90 becomes 90000.
            presence.setTimeInMillis(onlineStatus * 1000);
            presence.setTimeZone(TimeZone.getDefault());
            long presenceEpoch = presence.getTimeInMillis();
            Date presenceDate = presence.getTime();
            int onlineDay = presence.get(Calendar.DAY_OF_MONTH);

            // abs makes a future timestamp count the same as a past one at the same distance.
            long diff = Math.abs(currentEpoch - presenceEpoch);

            // Gives whole days, hours within the day and minutes within the day; e.g. a diff of
            // 27h 10m gives day 1 and hour 3. min is used only in the last branch, where day and
            // hour are both 0, so it is then below 60.
            long day = (diff / (1000 * 60 * 60 * 24));
            long hour = (diff / (1000 * 60 * 60) % 24);
            long min = (diff / (1000 * 60) % (60 * 24));

            String timeBack;
            // 360 days or more gives a fixed text, 2 to 359 days gives a month-day date, and
            // exactly 1 day gives "yesterday".
            if (day >= 360) {
                timeBack = App.getInstance().getString(R.string.presence_last_seen_a_long_time_ago);
            } else if (day >= 2) {
                // MMM dd
                DateFormat dateFormat = new SimpleDateFormat("MMM dd");
                // Formats in the presence calendar's zone, which was set to the device default
                // above.
                dateFormat.setTimeZone(TimeZone.getTimeZone(presence.getTimeZone().getID()));
                String formattedDate = dateFormat.format(presenceDate);
                timeBack = App.getInstance().getString(R.string.presence_last_seen_on, formattedDate);
            } else if (day == 1) {
                // HH:mm
                DateFormat dateFormat = new SimpleDateFormat("HH:mm");
                dateFormat.setTimeZone(TimeZone.getTimeZone(presence.getTimeZone().getID()));
                String formattedDate = dateFormat.format(presenceDate);
                timeBack = App.getInstance().getString(R.string.presence_last_seen_yesterday_at, formattedDate);
            } else if (hour > 0) {
                // HH:mm
                DateFormat dateFormat = new SimpleDateFormat("HH:mm");
                dateFormat.setTimeZone(TimeZone.getTimeZone(presence.getTimeZone().getID()));
                String formattedDate = dateFormat.format(presenceDate);
                // Under a day but at least an hour apart, a different day-of-month means midnight
                // passed. For example, online at 23:30 and checked at 01:15 gives hour 1 and the
                // yesterday text.
                if (currentDay == onlineDay) {
                    timeBack = App.getInstance().getString(R.string.presence_last_seen_today_at, formattedDate);
                } else {
                    timeBack = App.getInstance().getString(R.string.presence_last_seen_yesterday_at, formattedDate);
                }
            } else {
                // Here diff is under an hour: 45 minutes passes 45 to the n-minutes text, and
                // under one minute gives the less-than-a-minute text.
                if (min > 0) {
                    timeBack = App.getInstance().getString(R.string.presence_last_seen_n_minutes_ago, min);
                } else {
                    timeBack = App.getInstance().getString(R.string.presence_last_seen_less_than_a_min);
                }
            }

            return App.getInstance().getString(R.string.presence_last_seen_, timeBack);
        } catch (Exception e) {
            return "";
        }
    }

    public int getMobileStatus() {
        return mobileStatus;
    }

    public long getOnlineStatus() {
        return onlineStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExtensionPresence presence = (ExtensionPresence) o;
        return statusCode == presence.statusCode &&
                onlineStatus == presence.onlineStatus &&
                desktopStatus == presence.desktopStatus &&
                mobileStatus == presence.mobileStatus &&
                webStatus == presence.webStatus &&
                statusIcon == presence.statusIcon &&
                ringing == presence.ringing &&
                Objects.equals(extension, presence.extension) &&
                Objects.equals(statusMessage, presence.statusMessage);
    }

    /**
     * Checks in this order: idle desktop (code 0, desktopStatus above 1, icon 3) gives warning
     * even while ringing, then ringing gives destructive, then the code decides. It reads the raw
     * statusIcon field, so ringing does not hide the idle case here.
     */
    public int getStatusColor() {
        int statusCode = this.statusCode;

        if (statusCode == 0 && desktopStatus > 1 && statusIcon == 3) {
            return R.color.warningColor;
        }

        if (ringing) {
            return R.color.destructiveColor;
        }

        switch (statusCode) {
            case 1:
            case 2:
                return R.color.destructiveColor;
            case 3:
                return R.color.warningColor;
            case 0:
            default:
                return R.color.approveColor;
        }
    }

    /**
     * Checks the widest device combination first, so a narrower label never hides a wider one.
     * Mobile and web count only at exactly 1, and desktop counts at any positive value. When no
     * device is active, the result is an empty string.
     */
    public String getPresenceLabel(Context context) {
        String presence = "";
        if (getMobileStatus() == 1 && getDesktopStatus() > 0 && getWebStatus() == 1) {
            presence = context.getString(R.string.presence_desktop_mobile_and_web);
        } else if (getMobileStatus() == 1 && getDesktopStatus() > 0) {
            presence = context.getString(R.string.presence_desktop_and_mobile);
        } else if (getWebStatus() == 1 && getDesktopStatus() > 0) {
            presence = context.getString(R.string.presence_desktop_and_web);
        } else if (getWebStatus() == 1 && getMobileStatus() == 1) {
            presence = context.getString(R.string.presence_mobile_and_web);
        } else if (getMobileStatus() == 1) {
            presence = context.getString(R.string.presence_mobile);
        } else if (getWebStatus() == 1) {
            presence = context.getString(R.string.presence_web);
        } else if (getDesktopStatus() > 0) {
            presence = context.getString(R.string.presence_desktop);
        }
        return presence;
    }

    /**
     * onlineStatus 1 shows the status label; every other value, including 0, goes to the last-seen
     * text.
     */
    public String getDisplayStatus() {
        if (onlineStatus == 1) {
            // Online
            return getStatusLabel();
        } else {
            return getLastSeenText();
        }
    }

    /**
     * Uses a subset of the fields that equals compares (webStatus is left out), so equal objects
     * still hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(extension, statusCode, statusMessage, onlineStatus, desktopStatus, mobileStatus, statusIcon, ringing);
    }

    /**
     * Checks in this order: ringing, then icon 5 (on call), then a non-empty custom message, then
     * the idle-desktop rule, then the code. The first check fires only when ringing, because
     * getStatusIcon returns -1 only then.
     */
    public String getStatusLabel() {
        if (getStatusIcon() == -1) {
            return App.getInstance().getString(R.string.ringing);
        }

        if (statusIcon == 5) {
            return App.getInstance().getString(R.string.on_call);
        }

        if (statusMessage != null && !statusMessage.isEmpty()) {
            return statusMessage;
        }

        int statusCode = this.statusCode;
        if (statusCode == 0 && desktopStatus > 1 && statusIcon == 3) {
            return App.getInstance().getString(R.string.afk_desktop);
        }

        int statusLabelResourceId = R.string.presence_available;
        switch (statusCode) {
            case 1:
                statusLabelResourceId = R.string.presence_busy;
                break;
            case 2:
                statusLabelResourceId = R.string.presence_dnd;
                break;
            case 3:
                statusLabelResourceId = R.string.presence_away;
                break;
            case 0:
            default:
                break;
        }

        return App.getInstance().getString(statusLabelResourceId);
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Ringing replaces the stored icon with -1. PresenceDaoImpl binds this value, so a ringing row
     * is stored with status_icon -1 and still reads back as -1 after ringing is cleared.
     */
    public int getStatusIcon() {
        if (ringing) {
            return -1;
        }

        return statusIcon;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public int getWebStatus() {
        return webStatus;
    }

    public boolean isRinging() {
        return ringing;
    }

    public void setDesktopStatus(long desktopStatus) {
        this.desktopStatus = desktopStatus;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setMobileStatus(int mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public void setOnlineStatus(long onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    @Override
    public String toString() {
        // Prints getStatusIcon, so the icon shows as -1 while ringing.
        return "ExtensionPresence{" +
                "extension='" + extension + '\'' +
                ", statusCode=" + statusCode +
                ", statusMessage='" + statusMessage + '\'' +
                ", onlineStatus=" + onlineStatus +
                ", desktopStatus=" + desktopStatus +
                ", mobileStatus=" + mobileStatus +
                ", webStatus=" + webStatus +
                ", statusIcon=" + getStatusIcon() +
                ", ringing=" + ringing +
                '}';
    }

    public void setRinging(boolean ringing) {
        this.ringing = ringing;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusIcon(int statusIcon) {
        this.statusIcon = statusIcon;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setWebStatus(int webStatus) {
        this.webStatus = webStatus;
    }

    /** The presence icon code that ContactIconView.setPresenceIcon shows. */
    public int getPresenceIcon() {
        return getStatusIcon();
    }

    /** 1 while online. */
    public long getStatus() {
        return getOnlineStatus();
    }

    public static int labelForCode(int statusCode) {
        return getLabelForStatus(statusCode);
    }
}
