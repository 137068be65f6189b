/*
 * Turns timestamps into display strings and back: relative dates, minute/second durations,
 * two-digit hour and minute fields, and fixed "yyyy-MM-dd HH:mm:ss" strings in the local or UTC
 * zone, plus parsing by a caller-given pattern. Each call builds its own Calendar and
 * SimpleDateFormat, so no formatter state is shared between calls. The format and parse methods
 * catch any exception, log it and return an empty string or null instead of throwing.
 */
package app.util2

import android.content.Context
import com.zenvavan.glocomgo6play.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Formatter
import java.util.Locale
import java.util.TimeZone

class TimeUtils {

    enum class TimeType {
        HOURS,
        MINUTES
    }

    companion object {

    }

    /**
     * Zero means no timestamp and yields an empty string. Otherwise a time today shows as HH:mm,
     * the previous day-of-month in the same month and year shows the localized yesterday string,
     * and anything else shows MM/dd/yyyy; both calendars use the default zone.
     */
    fun formatRelativeDate(timeInMillis: Long, context: Context): String {
        if (timeInMillis == 0L) {
            return ""
        }
        val today = Calendar.getInstance()
        val messageDateTime = Calendar.getInstance()
        messageDateTime.timeInMillis = timeInMillis

        var dateString: String
        if (messageDateTime.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                messageDateTime.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
            if (today.get(Calendar.DAY_OF_MONTH) == messageDateTime.get(Calendar.DAY_OF_MONTH)) {
                val df = SimpleDateFormat("HH:mm", Locale.getDefault())
                dateString = df.format(Date(timeInMillis))
            } else if (today.get(Calendar.DAY_OF_MONTH) - messageDateTime.get(Calendar.DAY_OF_MONTH) == 1) {
                dateString = context.getString(R.string.yesterday)
            } else {
                val df = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
                dateString = df.format(Date(timeInMillis))
            }
        } else {
            val df = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
            dateString = df.format(Date(timeInMillis))
        }

        return dateString
    }

    /**
     * Splits seconds into whole minutes and leftover seconds: 125 gives min 2 and sec 5, so the
     * first branch yields "2 h 5 m", while 45 gives min 0 and the second branch yields "45 m".
     */
    fun formatDuration(duration: Int): String {
        val sec = duration % 60
        val min = duration / 60

        var time: String
        if (min > 0) {
            time = Formatter().format("%d h %01d m", min, sec).toString()
        } else {
            time = Formatter().format("%01d m", sec).toString()
        }

        return time
    }

    fun Date.formatHours(): String {
        return formatTime(TimeType.HOURS)
    }

    fun Date.formatMinutes(): String {
        return formatTime(TimeType.MINUTES)
    }

    /**
     * Reads the date through a default-zone Calendar; the hour is the 24-hour field and both
     * values are zero-padded to two digits, so 21:05 gives "21" and "05".
     */
    fun Date.formatTime(timeType: TimeType): String {
        val calendar = Calendar.getInstance()
        calendar.time = this

        return when (timeType) {
            TimeType.HOURS -> String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY))
            TimeType.MINUTES -> String.format("%02d", calendar.get(Calendar.MINUTE))
        }
    }

    /**
     * Locale.US keeps the output digits ASCII whatever the device locale is; only the zone differs
     * from formatUtcDateTime.
     */
    fun formatLocalDateTime(calendar: Calendar): String {
        try {
            val date = calendar.time
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            dateFormat.timeZone = TimeZone.getDefault()
            return dateFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error("TimeUtils", Unit.toString())
            return ""
        }

    }

    fun formatUtcDateTime(calendar: Calendar): String {
        try {
            val date = calendar.time
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            val utcTimeZone = TimeZone.getTimeZone("UTC")
            dateFormat.timeZone = utcTimeZone
            return dateFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error("TimeUtils", Unit.toString())
            return ""
        }

    }

    fun parseDate(dateString: String, dateFormat: String, zone: TimeZone?): Date? {
        try {
            val dateFormat = SimpleDateFormat(dateFormat, Locale.US)
            // A null zone leaves the formatter on the default zone; unparseable input or a bad
            // pattern lands in the catch and returns null.
            zone?.let { dateFormat.timeZone = it }
            return dateFormat.parse(dateString)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error("TimeUtils", Unit.toString())
            return null
        }

    }

    /** [parseDate] under the name the notifications read a meeting's start time with. */
    fun parse(dateString: String, dateFormat: String, zone: TimeZone?): Date? = parseDate(dateString, dateFormat, zone)

    /** The two-digit hour of [date], for callers outside a TimeUtils scope. */
    fun getHours(date: Date): String = date.formatHours()

    /** The two-digit minute of [date], for callers outside a TimeUtils scope. */
    fun getMinutes(date: Date): String = date.formatMinutes()
}
