package app.image

/**
 * Declaration order sets the ranking that max compares, so keep LOW to HIGH.
 */
internal enum class Priority {
    LOW,
    MEDIUM,
    HIGH;

    companion object {
        // Returns the higher of the two priorities.
        @JvmStatic
        fun max(priority1: Priority, priority2: Priority): Priority =
            if (priority1.ordinal > priority2.ordinal) priority1 else priority2
    }

}
