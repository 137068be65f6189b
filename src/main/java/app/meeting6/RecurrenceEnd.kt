/*
 * Pairs a recurrence end option, defaulting to NEVER, with an optional until value.
 */
package app.meeting6

class RecurrenceEnd(
    val option: SortOrder = SortOrder.NEVER,
    val until: Long? = null
)
