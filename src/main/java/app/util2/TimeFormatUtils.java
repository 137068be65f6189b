/*
 * Turns durations into text: seconds into a minutes-and-seconds phrase, and milliseconds into
 * zero-padded clock strings with or without an hours field.
 */
package app.util2;

import java.util.Locale;

public class TimeFormatUtils {

    public static String formatMinutesSeconds(long sec){
        long min = sec / 60;
        long s = sec % 60;

        Logger.debug("FormattingUtils", " m=" + min + " s=" + s);

        // 125 seconds gives 2 min 5 sec; a width of 1 adds no padding.
        return String.format(Locale.getDefault(), "%01d min %01d sec", min, s);
    }

    public static String formatHoursMinutesSeconds(long millis){
        StringBuffer buf = new StringBuffer();
        // 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, so 01:02:05, and leftover
        // milliseconds are dropped.
        int hours   = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        buf
                .append(String.format("%02d", hours))
                .append(":")
                .append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", seconds));

        return buf.toString();
    }

    public static String formatMinutesSecondsWithHours(long millis){
        StringBuffer buf = new StringBuffer();
        int hours   = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        // Hours are folded into minutes, so the same 3,725,000 ms gives 62:05.
        buf
                .append(String.format("%02d", minutes + hours * 60))
                .append(":")
                .append(String.format("%02d", seconds));

        return buf.toString();
    }
}
