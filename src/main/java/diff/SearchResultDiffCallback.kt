package diff

import androidx.recyclerview.widget.DiffUtil
import dialer.search.DialerSearchResult

/**
 * Dialer search hits are the same item when their ids match, and unchanged when they are equal in
 * all fields (the found character positions included).
 */
class SearchResultDiffCallback : DiffUtil.ItemCallback<DialerSearchResult>() {

    override fun areItemsTheSame(oldItem: DialerSearchResult, newItem: DialerSearchResult): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: DialerSearchResult, newItem: DialerSearchResult): Boolean =
        oldItem == newItem
}
