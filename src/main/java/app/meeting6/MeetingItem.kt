/*
 * Holds one meeting's fields as received and derives display text from them. Start and end times
 * come from UTC "yyyy-MM-dd HH:mm:ss" strings turned into epoch millis, with 0 when a time is
 * absent or cannot be parsed; the formatting methods then render those millis in the device's
 * default time zone. The recurrence getters all read the semicolon-separated recurrence string
 * through ruleValue, which returns an empty string for a missing key, so each getter picks its own
 * fallback. Nothing is cached: every property access parses again.
 */
package app.meeting6

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.format.DateFormat
import android.text.style.ForegroundColorSpan
import com.zenvavan.glocomgo.roomdb.Extension
import com.zenvavan.glocomgo6play.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Formatter
import java.util.Locale
import java.util.TimeZone
import app.meeting4.DirectNumber
import app.util2.TimeUtils

data class MeetingItem(
    val meetingId: String?,
    val number: String?,
    val name: String?,
    val status: Int?,
    val duration: Int?,
    val utcDateTime: String?,
    val hostExtension: String?,
    val participantCount: Int?,
    val description: String?,
    val joinLink: String?,
    val recurrence: String?,
    val recurringMeetingId: String?,
    val isPublic : Boolean,
    val utcEndTime: String?,
    val utcEndDateTime: String?,
    val coOrganizers: List<String>?
) {

    /**
     * Recomputed on each access; 0 when utcDateTime is null or malformed, which then formats as
     * the epoch.
     */
    val startMillis: Long
        get() {
            return utcDateTime.parseUtcMillis()
        }

    val endMillis: Long
        get() {
            return utcEndDateTime.parseUtcMillis()
        }

    /**
     * Index 0 is Monday through 6 for Sunday, matched by substring, so "BYDAY=MO,WE" sets indexes
     * 0 and 2; a missing BYDAY gives all false rather than null.
     */
    val weekdayFlags: BooleanArray?
        get() {
            val array = BooleanArray(7)
            val days = listOf("MO", "TU", "WE", "TH", "FR", "SA", "SU")
            try {
                val value = ruleValue("BYDAY")
                days.forEachIndexed { index, day ->
                    if (value.contains(day)) {
                        array[index] = true
                    }
                }
                return array
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

    /**
     * A missing BYMONTHDAY yields "", which fails toInt and returns null; "BYMONTHDAY=15" gives
     * 15.
     */
    val monthDay: Int?
        get() {
            try {
                val value = ruleValue("BYMONTHDAY")
                return value.toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            return null
        }

    /**
     * -1 means COUNT is absent or not a number; "COUNT=10" gives 10.
     */
    val count: Int
        get() {
            try {
                val value = ruleValue("COUNT")
                if (value.isNotEmpty()) {
                    return value.toInt()
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            return -1
        }

    /**
     * DAILY, a missing FREQ and any unknown value all map to 0, so they cannot be told apart from
     * the result.
     */
    val frequencyCode: Int
        get() {
            val s = ruleValue("FREQ")
            return when(s) {
                "WEEKLY" -> 1
                "MONTHLY" -> 2
                "DAILY" -> 0
                else -> 0
            }
        }

    /**
     * A missing or non-numeric INTERVAL falls back to 1.
     */
    val interval: Int
        get() {
            try {
                val s = ruleValue("INTERVAL")
                return s.toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                return 1
            }
        }

    /**
     * Splits values like "2TU" into (2, "TU"); a four-character value such as "-1FR" takes two
     * digits, giving (-1, "FR"). A plain "MO" fails toInt and an empty value fails substring, so
     * both give null.
     */
    val ordinalDay: Pair<Int, String>?
        get() {
            val value = ruleValue("BYDAY")
            val digits: Int = if (value.length == 4) 2 else 1
            try {
                val number = value.substring(0, digits).toInt()
                val day = value.substring(digits, value.length)
                return Pair(number, day);
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

    /**
     * Status 1 is returned as red spanned text; any other unknown or null status gives an empty
     * string.
     */
    fun getStatusText(context: Context): CharSequence {
        return when (status) {
            0 -> {
                context.getString(R.string.meeting_not_started)
            }

            1 -> {
                val span = ForegroundColorSpan(Color.RED)
                val str: String = context.getString(R.string.in_progress)
                val result = SpannableString(str)
                result.setSpan(span, 0, result.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                result
            }

            2 -> {
                context.getString(R.string.meeting_ended)
            }

            else -> {
                ""
            }
        }
    }
    
    /**
     * The string is always read as UTC with an English locale; a null receiver or a ParseException
     * yields 0.
     */
    private fun String?.parseUtcMillis(): Long {
        if (this != null) {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
            try {
                val date = simpleDateFormat.parse(this)
                return date?.time ?: 0
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        return 0
    }

    /**
     * Finds the first plain-text occurrence of the key, skips the key and one separator character,
     * and reads up to the next ';' or the end. For "FREQ=WEEKLY;INTERVAL=2" and key INTERVAL:
     * start 12, min 21, no later ';', result "2". A null recurrence or a missing key gives "".
     */
    private fun ruleValue(rule: String): String {
        try {
            recurrence?.let {
                val start = it.indexOf(rule)
                if (start >= 0) {
                    val min = start + rule.length + 1
                    val max = it.indexOf(";", min)
                    return it.substring(min, if (max < 0) it.length else max)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Duration is taken as minutes: 125 gives "2 h 5 m", 45 gives "45 m", and null gives "".
     */
    fun formatDuration(): String {
        val min = duration ?: return ""
        val hour = (min / 60)
        val mnt = (min % 60)
        return if (hour > 0) {
            Formatter().format("%d h %01d m", hour, mnt).toString()
        } else {
            Formatter().format("%01d m", mnt).toString()
        }
    }

    fun formatStartDateTime():String {
        val date = Date(startMillis)
        // Uses the default locale and zone; "z" appends the zone abbreviation.
        val dateFormat = SimpleDateFormat("MMMM, dd yyyy; h:mm z", Locale.getDefault())
        dateFormat.timeZone = TimeZone.getDefault()
        return dateFormat.format(date)
    }

    /**
     * The name comes from the passed extension, not from this item; hostExtension only decides
     * whether the "you" suffix is added, and two null extensions count as equal.
     */
    fun getDisplayName(selfExtension: String?, extension: Extension?, context: Context): String {
        val you = context.getString(R.string.you)
        val itemName = if (selfExtension == hostExtension) {
            extension?.name + " (" + you + ")"
        } else {
            extension?.name ?: ""
        }
        return itemName
    }

    fun formatRelativeDate(context: Context): String {
        val startMillis = startMillis
        val dateFormat: String
        val today = Calendar.getInstance()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = startMillis

        var relativeDate = ""

        // Only same-year dates get "Today" or "Yesterday"; a start on December 31 seen on January
        // 1 falls to the full-date branch. Other days of the current year, including future ones,
        // get the weekday format.
        if (today[Calendar.YEAR] == calendar[Calendar.YEAR]) {
            if (today[Calendar.DAY_OF_YEAR] == calendar[Calendar.DAY_OF_YEAR]) {
                dateFormat = "MMM d"
                relativeDate = context.getString(R.string.today) + ", "
            } else if (today[Calendar.DAY_OF_YEAR] - 1 == calendar[Calendar.DAY_OF_YEAR]) {
                dateFormat = "MMM d"
                relativeDate = context.getString(R.string.yesterday) + ", "
            } else {
                dateFormat = "EEE, MMM d"
            }
        } else {
            dateFormat = "MMM d, yyyy"
        }
        // Month and weekday names are always English, while the Today/Yesterday prefixes come from
        // resources.
        val format = SimpleDateFormat(dateFormat, Locale.ENGLISH)
        format.timeZone = TimeZone.getDefault()
        return relativeDate + format.format(Date(startMillis))
    }

    fun formatTimeRange(context: Context): String {
        val min = duration ?: return ""
        val startDateTime = startMillis
        // Minutes become milliseconds: 90 minutes adds 5,400,000 ms to the start.
        val endDateTime = startDateTime + min * 60 * 1000

        val format: SimpleDateFormat
        if (DateFormat.is24HourFormat(context)) {
            format = SimpleDateFormat("H:mm", Locale.getDefault())
        } else {
            format = SimpleDateFormat("h:mm aa", Locale.getDefault())
        }
        format.timeZone = TimeZone.getDefault()
        // uppercase turns "am"/"pm" into "AM"/"PM"; the trailing " / " separates the range from
        // whatever follows it.
        return "${format.format(startDateTime)} - ${format.format(endDateTime)} / ".uppercase()
    }


    /**
     * Sections keep a fixed order, each followed by a blank line, and any null field is skipped.
     * Dial-in numbers are added one per line only when the meeting is public and the list is
     * non-null.
     */
    fun buildShareText(context: Context, numbers: List<DirectNumber>?): String {
        var result = ""
        val subject = context.getString(R.string.subject)
        val time = context.getString(R.string.time)
        val meetingNumber = context.getString(R.string.meeting_number)
        val description = context.getString(R.string.description)
        val joinMeeting = context.getString(R.string.join_meeting)
        val dialNumber = context.getString(R.string.dial_number_to_join_meeting)
        if (name != null) {
            result += "$subject: $name\n\n"
        }
        if (utcDateTime != null) {
            result += "$time: ${formatStartDateTime()}\n\n"
        }
        if (this.description != null) {
            result += "$description\n${this.description}\n\n"
        }
        if (joinLink != null) {
            result += "$joinMeeting\n$joinLink\n\n"
        }
        if (number != null) {
            result += "$meetingNumber: $number\n\n"
        }
        if (isPublic) {
            numbers?.let {
                var numberList = ""
                it.forEach { item ->
                    numberList += item.number + "\n"
                }
                result += "$dialNumber\n$numberList"
            }
        }

        return result
    }

    /**
     * The pattern follows the device's 24-hour setting; the parsed UTC time is formatted in the
     * default zone because none is set on the formatter. A null utcDateTime returns the "unknown"
     * resource text.
     */
    fun formatMeetingDate(context: Context, timeUtils: TimeUtils) =
        if (utcDateTime != null) {
            var pattern = "MMMM dd, h:mm aa"
            if (android.text.format.DateFormat.is24HourFormat(context)) {
                pattern = "MMMM dd, H:mm"
            }
            SimpleDateFormat(pattern, Locale.getDefault()).format(
                timeUtils.parseDate(utcDateTime,
                    "yyyy-MM-dd HH:mm:ss",
                    TimeZone.getTimeZone("UTC"))
            )
        } else {
            context.getString(R.string.meeting_date_unknown)
        }

    companion object

}
