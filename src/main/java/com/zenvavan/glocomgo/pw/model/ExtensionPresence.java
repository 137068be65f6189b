/*
 * A Gson model of one extension's presence, read from short JSON keys and turned into UI strings
 * and color resource ids. The status codes map 1 and 2 to busy, 3 to away and anything else to
 * available. A special case treats code 0 with desktop status above 1 and icon 3 as away.
 * getDisplayStatus picks between two texts: the status text when onlineStatus is 1, and otherwise
 * a relative last-seen text that reads onlineStatus as Unix seconds. Several methods load strings
 * through the App singleton, so they need the application instance to exist.
 */
package com.zenvavan.glocomgo.pw.model;

import android.content.Context;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo6play.R;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

public class ExtensionPresence {

    @SerializedName("ex")
    private String extension;
    @SerializedName("sc")
    private int statusCode;
    @SerializedName("sm")
    private String statusMessage;
    @SerializedName("os")
    private long onlineStatus;
    @SerializedName("ds")
    private long desktopStatus;
    @SerializedName("ms")
    private int mobileStatus;
    @SerializedName("ws")
    private int webStatus;
    @SerializedName("si")
    private int statusIcon;

    /**
     * Maps from the code alone; unlike getStatusColor, it ignores the desktop and icon fields.
     */
    public static int getColorForStatus(int statusCode) {
        switch (statusCode) {
            case 1:
            case 2:
                return R.color.presence_busy;
            case 3:
                return R.color.presence_away;
            default:
                return R.color.presence_available;
        }
    }

    /**
     * Maps code 2 to the busy label, while getStatusText shows code 2 as do-not-disturb.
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
     * Builds a "last seen" phrase, with 0 meaning the extension never connected. Any exception
     * during the calculation returns an empty string.
     */
    public String getLastSeenText() {
        String result;
        if (onlineStatus == 0) {
            return App.getInstance().getString(R.string.presence_last_seen_,
                    App.getInstance().getString(R.string.presence_status_never_connected));
        }
        try {
            Calendar dateClient = Calendar.getInstance();
            Calendar dateConverted = Calendar.getInstance();

            long dateClientUnix = dateClient.getTimeInMillis();
            int dateClientDay = dateClient.get(Calendar.DAY_OF_MONTH);

            // Converts seconds to milliseconds; onlineStatus is a long, so the product is computed
            // in long. The device's default zone drives both the day-of-month and the formatting.
            dateConverted.setTimeInMillis(onlineStatus * 1000);
            dateConverted.setTimeZone(TimeZone.getDefault());
            long dateConvertedUnix = dateConverted.getTimeInMillis();
            Date dateRaw = dateConverted.getTime();
            int dateConvertedDay = dateConverted.get(Calendar.DAY_OF_MONTH);

            // Uses the absolute value, so a timestamp in the future is handled like the same gap
            // in the past.
            long diffMillis = Math.abs(dateClientUnix - dateConvertedUnix);
            // Example: a gap of 26 h 5 min gives diffDays 1, diffHours 26 % 24 = 2 and diffMinutes
            // 1565 % 1440 = 125. The minutes branch is reached only when days and hours are both
            // 0, so there it is under 60.
            long diffDays = diffMillis / (24 * 60 * 60 * 1000);
            long diffHours = (diffMillis / (60 * 60 * 1000)) % 24;
            long diffMinutes = (diffMillis / (60 * 1000)) % 1440;

            // The branches run from largest gap to smallest: 360 or more days, then 2 or more days
            // shown as a month and day, then exactly 1 day shown as yesterday, then whole hours,
            // then minutes, then under a minute.
            if (diffDays >= 360) {
                result = App.getInstance().getString(R.string.presence_last_seen_a_long_time_ago);
            } else if (diffDays >= 2) {
                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd");
                sdf.setTimeZone(TimeZone.getTimeZone(dateConverted.getTimeZone().getID()));

                result = App.getInstance().getString(R.string.presence_last_seen_on, sdf.format(dateRaw));
            } else if (diffDays == 1) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                sdf.setTimeZone(TimeZone.getTimeZone(dateConverted.getTimeZone().getID()));

                result = App.getInstance().getString(R.string.presence_last_seen_yesterday_at, sdf.format(dateRaw));
            } else if (diffHours > 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                sdf.setTimeZone(TimeZone.getTimeZone(dateConverted.getTimeZone().getID()));

                // Under a day but at least an hour: a day-of-month different from today's reads as
                // yesterday. Example: now 01:30, seen 23:00 gives yesterday at 23:00.
                if (dateClientDay == dateConvertedDay)
                    result = App.getInstance().getString(R.string.presence_last_seen_today_at, sdf.format(dateRaw));
                else
                    result = App.getInstance().getString(R.string.presence_last_seen_yesterday_at, sdf.format(dateRaw));
            } else if (diffMinutes > 0) {
                result = App.getInstance().getString(R.string.presence_last_seen_n_minutes_ago, diffMinutes);
            } else
                result = App.getInstance().getString(R.string.presence_last_seen_less_than_a_min);

            // Every branch's phrase is wrapped in the same last-seen template.
            return App.getInstance().getString(R.string.presence_last_seen_, result);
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
        // Compares all eight fields. hashCode leaves out webStatus, which still gives equal
        // objects equal hashes.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExtensionPresence that = (ExtensionPresence) o;
        return statusCode == that.statusCode &&
                onlineStatus == that.onlineStatus &&
                desktopStatus == that.desktopStatus &&
                mobileStatus == that.mobileStatus &&
                webStatus == that.webStatus &&
                statusIcon == that.statusIcon &&
                extension.equals(that.extension) &&
                Objects.equals(statusMessage, that.statusMessage);
    }

    public int getStatusColor() {
        // Same mapping as getColorForStatus, except that code 0 with desktop status above 1 and
        // icon 3 shows the away color.
        if (statusCode == 0 && desktopStatus > 1 && statusIcon == 3) {
            return R.color.presence_away;
        }
        switch (statusCode) {
            case 1:
            case 2:
                return R.color.presence_busy;
            case 3:
                return R.color.presence_away;
            case 0:
            default:
                return R.color.presence_available;
        }
    }

    public String getPlatformLabel(Context context) {
        // Checks combinations before single platforms, so the fullest label wins. Mobile and web
        // count only when exactly 1, and desktop counts when above 0. Example: mobile 1, desktop
        // 0, web 1 gives the mobile-and-web label; no active platform gives an empty string.
        if (getMobileStatus() == 1 && getDesktopStatus() > 0 && getWebStatus() == 1) {
            return context.getString(R.string.presence_desktop_mobile_and_web);
        } else if (getMobileStatus() == 1 && getDesktopStatus() > 0) {
            return context.getString(R.string.presence_desktop_and_mobile);
        } else if (getWebStatus() == 1 && getDesktopStatus() > 0) {
            return context.getString(R.string.presence_desktop_and_web);
        } else if (getWebStatus() == 1 && getMobileStatus() == 1) {
            return context.getString(R.string.presence_mobile_and_web);
        } else if (getMobileStatus() == 1) {
            return context.getString(R.string.presence_mobile);
        } else if (getWebStatus() == 1) {
            return context.getString(R.string.presence_web);
        } else if (getDesktopStatus() > 0) {
            return context.getString(R.string.presence_desktop);
        } else {
            return "";
        }
    }

    public String getDisplayStatus() {
        // onlineStatus doubles as a flag: 1 means online now, and any other value is treated as a
        // last-seen timestamp in seconds.
        if (onlineStatus == 1) {
            return getStatusText();
        } else {
            return getLastSeenText();
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(extension, statusCode, statusMessage, onlineStatus, desktopStatus, mobileStatus, statusIcon);
    }

    public String getStatusText() {
        // status message has priority
        if (statusMessage == null || statusMessage.isEmpty()) {
            int labelRes;
            if (statusCode == 0 && desktopStatus > 1 && statusIcon == 3) {
                return App.getInstance().getString(R.string.afk_desktop);
            }
            switch (statusCode) {
                // default shares the branch with case 0, so unknown codes read as available.
                default:
                case 0:
                    labelRes = R.string.presence_available;
                    break;
                case 1:
                    labelRes = R.string.presence_busy;
                    break;
                case 2:
                    labelRes = R.string.presence_dnd;
                    break;
                case 3:
                    labelRes = R.string.presence_away;
                    break;
            }
            return App.getInstance().getString(labelRes);
        } else {
            return statusMessage;
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getStatusIcon() {
        return statusIcon;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public int getWebStatus() {
        return webStatus;
    }

    @Override
    public String toString() {
        return "ExtensionPresence{" +
                "extension='" + extension + '\'' +
                ", statusCode=" + statusCode +
                ", statusMessage='" + statusMessage + '\'' +
                ", onlineStatus=" + onlineStatus +
                ", desktopStatus=" + desktopStatus +
                ", mobileStatus=" + mobileStatus +
                ", webStatus=" + webStatus +
                ", statusIcon=" + statusIcon +
                '}';
    }
}
