/*
 * Marker list item whose only data is its view type, 12.
 */
package app.chatinfo

class FooterItem : ChatInfoItem {
    companion object {
        const val VIEW_TYPE = 12
    }

    override fun getViewType(): Int = VIEW_TYPE
}
