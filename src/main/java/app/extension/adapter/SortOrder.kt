/*
 * Maps a stored integer code to a sort order, and any code other than 1 falls back to
 * alphabetical.
 */
package app.extension.adapter

enum class SortOrder(val value: Int) {
    SORT_BY_ONLINE_STATUS(1), SORT_ALPHABETICALLY(2);

    companion object {
        fun fromValue(value: Int): SortOrder {
            return if (value == SORT_BY_ONLINE_STATUS.value) {
                SORT_BY_ONLINE_STATUS
            } else {
                SORT_ALPHABETICALLY
            }
        }
    }
}
