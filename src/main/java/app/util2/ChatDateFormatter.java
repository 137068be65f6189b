/*
 * Turns epoch timestamps into English display strings with fixed patterns. Chat stamps are
 * labelled today or yesterday by comparing day-of-year and year in the device's default calendar
 * and time zone, and fall back to month and day otherwise.
 */
package app.util2;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Pair;

import com.zenvavan.glocomgo6play.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class ChatDateFormatter {

    public static String formatDate(long timeInMilliseconds, String dateFormat){
        // Stays empty when SimpleDateFormat rejects the pattern, such as a null or malformed one.
        // The exception is printed and swallowed.
        String date = "";
        try {
            Date dateTime = new Date(timeInMilliseconds);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
            date = simpleDateFormat.format(dateTime);
        }catch (Exception e){
            e.printStackTrace();
        }
        return date;
    }

    public static String formatChatTimestamp(long timeInNanoseconds, Context context) {
        // Only negative input returns an empty string; zero passes and formats as the epoch.
        if(timeInNanoseconds < 0) return "";
        // Converts nanoseconds to milliseconds in floating point and truncates, so 2_500_000 ns
        // becomes 2 ms.
        Date dateTime = new Date((long) (timeInNanoseconds*1E-6));
        Pair<Integer, Integer> messageDayAndYear = getDayAndYear(dateTime.getTime());
        Pair<Integer, Integer> currentDayAndYear = getDayAndYear(System.currentTimeMillis());
        // Yesterday is the calendar day 24 hours before now. Comparing year as well as day-of-year
        // keeps 1 January from matching a message sent on 1 January of a different year.
        Pair<Integer, Integer> yesterdayDayAndYear = getDayAndYear(System.currentTimeMillis()-DateUtils.DAY_IN_MILLIS);
        if(Objects.equals(messageDayAndYear.first, currentDayAndYear.first) && Objects.equals(messageDayAndYear.second, currentDayAndYear.second)) {
            // today
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(", HH:mm", Locale.ENGLISH);
            return context.getString(R.string.today)+simpleDateFormat.format(dateTime);
        } else if(Objects.equals(messageDayAndYear.first, yesterdayDayAndYear.first) && Objects.equals(messageDayAndYear.second, yesterdayDayAndYear.second)) {
            // yesterday
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(", HH:mm", Locale.ENGLISH);
            return context.getString(R.string.yesterday)+simpleDateFormat.format(dateTime);
        } else {
            // Older messages show no year, for example "Mar 5, 14:07". A message from an earlier
            // year looks the same.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d, HH:mm", Locale.ENGLISH);
            return simpleDateFormat.format(dateTime);
        }
    }

    /**
     * Day-of-year alone repeats every year, so it is paired with the year to identify one calendar
     * day.
     */
    private static Pair<Integer, Integer> getDayAndYear(long millis) {
        Date date = new Date(millis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new Pair<>(calendar.get(Calendar.DAY_OF_YEAR), calendar.get(Calendar.YEAR));

    }

    public static String formatTime(long timeInMilliseconds){
        Date dateTime = new Date(timeInMilliseconds);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        return simpleDateFormat.format(dateTime);
    }

    /**
     * The recent calls list's name for formatTime: "HH:mm".
     */
    public static String getHourMinuteFormat(long timeInMilliseconds) {
        return formatTime(timeInMilliseconds);
    }

    public static boolean isOlderThanDay(long timestamp) {
        // Counts elapsed milliseconds, not calendar days. A timestamp in the future gives false.
        return (System.currentTimeMillis() - timestamp >= DateUtils.DAY_IN_MILLIS);
    }

}
