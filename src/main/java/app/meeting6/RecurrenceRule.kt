/*
 * Holds the editable state of a meeting's repeat settings as LiveData and turns it into two
 * outputs: an RRULE string for saving and a localized sentence for display. The secondary
 * constructor fills the state from a MeetingItem that already has a recurrence. toRuleString and
 * describe read the same fields independently, and the private helpers build the BY* part, the
 * FREQ name and the end phrase. Both outputs branch first on repeatMode and then on frequency, so
 * monthDetail and weekdays matter only for the monthly and weekly frequencies.
 */
package app.meeting6

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.zenvavan.glocomgo6play.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * This class is responsible for getting the recurrence rule in more human readable form
 */
class RecurrenceRule {

    /**
     * toRuleString treats any value other than 0 or 1, including null, as custom, while describe
     * returns an empty string for anything but 0, 1 or 2.
     */
    var repeatMode: MutableLiveData<Int> = MutableLiveData(0) // 0-NEVER, 1-EVERYDAY, 2-Weekly/Monthly
        private set

    var frequency = MutableLiveData<Int>(0) //0-DAILY,1-WEEKLY,2-MONTHLY
        private set

    var interval: MutableLiveData<Int> = MutableLiveData(1)
        private set

    var end: MutableLiveData<RecurrenceEnd> = MutableLiveData(RecurrenceEnd())
        private set

    var weekdays: MutableLiveData<BooleanArray?> = MutableLiveData(BooleanArray(7))
        private set

    var monthDetail: MutableLiveData<Any?> = MutableLiveData(null)
        private set

    /**
     * Each property gets a new LiveData object instead of having its value set, so observers
     * attached to the previous objects are not notified and callers must read the properties again
     * after a reset.
     */
    fun reset() {
        repeatMode = MutableLiveData(0)
        frequency = MutableLiveData(0)
        interval = MutableLiveData(1)
        end = MutableLiveData(RecurrenceEnd())
        weekdays = MutableLiveData(BooleanArray(7))
        monthDetail = MutableLiveData(null)
    }

    constructor()

    /**
     * constructor that sets data from MeetingItem model
     */
    constructor(meeting: MeetingItem): this() {

        // A null or empty recurrence leaves every field at its default, which reads as mode 0
        // (never).
        if (meeting.recurrence != null && meeting.recurrence!!.isNotEmpty()) {
            val freq = meeting.frequencyCode
            val ivl = meeting.interval
            repeatMode.setValue(2) //Custom
            frequency.setValue(freq)
            interval.setValue(ivl)

            val cnt = meeting.count
            // Only a count above 1 becomes a COUNT end; a count of 1 or less falls through to the
            // end timestamp, and a timestamp of 0 or less keeps the default RecurrenceEnd.
            if (cnt > 1) {
                end.setValue(RecurrenceEnd(SortOrder.COUNT, cnt.toLong()))
            } else {
                val endTs = meeting.endMillis
                if (endTs > 0)
                    end.setValue(RecurrenceEnd(SortOrder.DATE, endTs))
            }

            when(freq){
                1 ->{
                    val daysFlagArray = meeting.weekdayFlags
                    weekdays.setValue(daysFlagArray)
                }
                // A month-day number takes precedence over an ordinal weekday when both are
                // present.
                2 ->{
                    val monthDay = meeting.monthDay
                    if (monthDay != null)
                        monthDetail.setValue(monthDay)
                    else{
                        val orDay = meeting.ordinalDay
                        if (orDay != null)
                            monthDetail.setValue(orDay)
                    }
                }
            }
        }
    }

    /**
     * Helper to build the BY* section of the RRULE string.
     */
    private fun buildByPart(): String? {
        // Every result ends in ';' because toRuleString drops the final character. For example,
        // monthDetail Pair(2, "TU") gives "BYDAY=2TU;", 15 gives "BYMONTHDAY=15;", and any other
        // detail type yields null, so no BY part is added.
        val frq = frequency.value
        return when (frq) {
            // With no weekday selected this produces "BYDAY=;".
            1 -> "BYDAY=${selectedWeekdayCodes()};"
            2 -> {
                val detail = monthDetail.value
                when (detail) {
                    is Pair<*, *> -> {
                        val ord = detail.first
                        val day = detail.second
                        if (ord is Int && day is String) "BYDAY=$ord$day;" else null
                    }
                    is Int -> "BYMONTHDAY=$detail;"
                    else -> null
                }
            }
            else -> null
        }
    }

    /**
     * Helper to convert frequency code to RRULE FREQ value.
     */
    private fun frequencyName(): String = when (frequency.value) {
        // Null or unknown codes fall back to DAILY.
        0 -> "DAILY"
        1 -> "WEEKLY"
        2 -> "MONTHLY"
        else -> "DAILY"
    }

    /**
     * Helper to produce a human description of the end date / count.
     */
    private fun endText(context: Context): String {
        return when (end.value?.option) {
            SortOrder.COUNT -> {
                // The count is stored in the Long field until, and it is converted back to Int for
                // the plural string.
                val count = end.value?.until ?: return ""
                if (count > 1) context.getString(R.string.for_n_time, count.toInt()) else context.getString(R.string.for_one_time)
            }
            SortOrder.DATE -> {
                try {
                    // For a DATE end, until holds epoch milliseconds, which are formatted in the
                    // device locale.
                    val date = Date(end.value?.until ?: return "")
                    val sdf = SimpleDateFormat("dd. MMM yyyy.", Locale.getDefault())
                    val strDate = sdf.format(date)
                    context.getString(R.string.until_n, strDate)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            }
            SortOrder.NEVER ->
                ""
            else -> ""
        }
    }

    /**
     * Helper that converts the boolean weekday array into a comma-separated
     * list of two-letter codes e.g. "MO,WE,FR".
     */
    private fun selectedWeekdayCodes(): String {
        // Index i of the flag array maps to WEEKDAY_CODES[i], Monday first. For example,
        // [true,false,true,false,true,false,false] becomes "MO,WE,FR,", and the last comma is then
        // cut.
        val daysArray = weekdays.value
        var days = ""
        daysArray?.forEachIndexed { i, isActive ->
            if (isActive) {
                days += "${WEEKDAY_CODES[i]},"
            }
        }
        return if (days.isEmpty()) {
            days
        } else {
            days.substring(0, days.length - 1)
        }
    }

    /**
     * Build and return RRULE string that will be used to create/update meeting
     */
    fun toRuleString(): String {
        var rRule = ""
        // Mode 0 returns an empty string, and mode 1 ignores frequency, interval and end entirely.
        when (repeatMode.value) {
            0 -> {}
            1 -> { //DAILY
                rRule = "FREQ=DAILY;INTERVAL=1"
            }
            else -> { //CUSTOM
                // Each part is appended with a trailing ';' so that a single cut at the end cleans
                // up the string. For example, weekly with interval 2, count 5 and Monday gives
                // "FREQ=WEEKLY;INTERVAL=2;COUNT=5;BYDAY=MO".
                rRule = "FREQ=${frequencyName()};"
                rRule += "INTERVAL=${interval.value};"

                // Only a COUNT end is written here; a DATE end adds nothing to the string.
                if (end.value?.option == SortOrder.COUNT)
                    rRule += "COUNT=${end.value?.until};"

                buildByPart()?.let { rRule += it }

                rRule = rRule.substring(0, rRule.length - 1)
            }
        }

        return rRule
    }

    /**
     * Get human readable form of the recurrence rule
     */
    fun describe(context: Context): String = when (repeatMode.value) {
        0 -> context.getString(R.string.never)
        1 -> context.getString(R.string.everyday)
        2 -> {
            when (frequency.value) {
                0 -> {
                    // A null interval reads as 1, which selects the singular "daily" text.
                    val ivl = interval.value ?: 1
                    val base = if (ivl > 1) context.getString(R.string.repeats_every_n_days, ivl) else context.getString(R.string.repeats_daily)
                    "$base ${endText(context)}"
                }
                1 -> {
                    val ivl = interval.value ?: 1
                    val base = if (ivl > 1) context.getString(R.string.repeats_every_n_weeks, ivl) else context.getString(R.string.repeats_weekly)
                    val full = weekdays.value ?: BooleanArray(7)
                    // The localized day names are indexed by the same position as the boolean
                    // flags.
                    val days = context.resources.getTextArray(R.array.weekdays)

                    var str = ""
                    full.forEachIndexed { i, isActive ->
                        if (isActive) {
                            str += "${days[i]}, "
                        }
                    }
                    // This removes the trailing ", " separator; when no day is selected, str stays
                    // empty.
                    if (str.length > 2)
                        str = str.substring(0, str.length - 2)

                    val on = context.getString(R.string.on_, str)

                    "$base $on ${endText(context)}"
                }
                2 -> {
                    val ivl = interval.value ?: 1
                    val base = if (ivl > 1) context.getString(R.string.repeats_every_n_months, ivl) else context.getString(R.string.repeats_monthly)

                    val rec = monthDetail.value
                    var detail = ""
                    when (rec) {
                        is Pair<*, *> -> {
                            val first = rec.first
                            val second = rec.second
                            if (first is Int && second is String) {
                                // Ordinals 1 to 4 get their own words, and any other value, such
                                // as -1 or 5, is shown as last.
                                val week = when (first) {
                                    1 -> context.getString(R.string.first)
                                    2 -> context.getString(R.string.second)
                                    3 -> context.getString(R.string.third)
                                    4 -> context.getString(R.string.fourth)
                                    else -> context.getString(R.string.last)
                                }

                                // An unrecognized code yields an empty day name, so only the
                                // ordinal word is shown.
                                val day = when (second) {
                                    "MO" -> context.getString(R.string.monday_full)
                                    "TU" -> context.getString(R.string.tuesday_full)
                                    "WE" -> context.getString(R.string.wednesday_full)
                                    "TH" -> context.getString(R.string.thursday_full)
                                    "FR" -> context.getString(R.string.friday_full)
                                    "SA" -> context.getString(R.string.saturday_full)
                                    "SU" -> context.getString(R.string.sunday_full)
                                    else -> ""
                                }

                                detail = "$week $day"
                            }
                        }
                        is Int -> detail = context.getString(R.string.on_day_n, rec)
                    }

                    "$base $detail ${endText(context)}"
                }
                else -> ""
            }
        }
        else -> ""
    }

    /**
     * WEEKDAY_CODES is shared by selectedWeekdayCodes to map flag positions to RRULE day codes.
     */
    companion object {
        /**
         * Two-letter RRULE weekday codes, Monday first.
         */
        private val WEEKDAY_CODES = arrayListOf("MO", "TU", "WE", "TH", "FR", "SA", "SU")
    }
}
