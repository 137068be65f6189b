/*
 * List item of view type 10 with an enabled flag, false by default.
 */
package app.chatinfo

class ToggleItem(
    val isEnabled: Boolean = false
) : ChatInfoItem {
    companion object {
        const val VIEW_TYPE = 10
    }

    override fun getViewType(): Int = VIEW_TYPE
}
