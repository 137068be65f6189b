package app.util2

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.channels.consumeEach

/**
 * Computes list diffs off the main thread and dispatches the resulting
 * updates to a [ListUpdateCallback].
 */
class AsyncDiffer<T : Any>(
    private val itemCallback: DiffUtil.ItemCallback<T>,
    private val listUpdateCallback: ListUpdateCallback,
    coroutineScope: CoroutineScope
) {

    public constructor(
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
        itemCallback: DiffUtil.ItemCallback<T>,
        coroutineScope: CoroutineScope
    ) : this(itemCallback, AdapterUpdateCallback(adapter), coroutineScope)

    /** List that was last submitted to differ. */
    private var currentList: List<T>? = null

    /** Unmodifiable getter for the last list that was submitted. */
    var readOnlyList: List<T> = listOf()
        private set

    /**
     * The channel is conflated, so only the newest pending action is kept and any earlier one not
     * yet taken is dropped. Each list is diffed against the last one applied, not against every
     * list that was submitted.
     */
    @OptIn(ObsoleteCoroutinesApi::class)
    private val updateChannel = coroutineScope.actor<DiffAction<T>>(
        capacity = Channel.CONFLATED
    ) {
        @Suppress("DeferredResultUnused")
        consumeEach {
            // Stops consuming once the scope is cancelled, so no further updates reach the
            // callback.
            if (!isActive) return@actor

            when (it) {
                is DiffAction.Insert -> {
                    // With nothing shown yet there is nothing to diff against, so the whole list
                    // is reported as inserted.
                    if (currentList == null) {
                        insertList(it.newList)
                    } else {
                        newDiffCallback(currentList!!, it.newList, itemCallback)
                            .let { diff ->
                                submitUpdate(it.newList, diff)
                            }
                    }
                }
                is DiffAction.ResetAction -> currentList?.let { clearList(it.size) }
            }
        }
    }

    /**
     * Update the list based on the [newList] submitted.
     */
    fun submitList(newList: List<T>?) {
        // A null list clears the view. It does nothing if no list is currently shown.
        if (newList == null) {
            updateChannel.trySend(DiffAction.ResetAction)
        } else {
            updateChannel.trySend(DiffAction.Insert(newList))
        }
    }

    /** Clears out the [currentList] from view. */
    private suspend fun clearList(count: Int) = withContext(Dispatchers.Main) {
        // State is cleared before onRemoved for the same reason: observers see an empty list when
        // notified.
        currentList = null
        readOnlyList = listOf()
        listUpdateCallback.onRemoved(0, count)
    }

    /**
     * Initialize a new [ListDiffCallback] based on the [oldList] and [newList] submitted,
     * using the [itemCallback] to assert for items, and content equality.
     */
    private fun newDiffCallback(
        oldList: List<T?>,
        newList: List<T?>,
        itemCallback: DiffUtil.ItemCallback<T>
    ): ListDiffCallback<T> = ListDiffCallback(oldList, newList, itemCallback)

    /** Inserts a new [list] into view. */
    private suspend fun insertList(list: List<T>) = withContext(Dispatchers.Main) {
        currentList = list
        // This is a view of the submitted list, not a copy, so later changes to that list show
        // through.
        readOnlyList = list.let(Collections::unmodifiableList)

        listUpdateCallback.onInserted(0, list.size)
    }

    /**
     * Calculates a new diff based on the [newList] and callback,
     * posting any updates that may have been made to the parent list.
     */
    private suspend fun submitUpdate(
        newList: List<T>,
        callback: DiffUtil.Callback
    ) = withContext(Dispatchers.Default) {
        // The diff runs on Default. If the coroutine is cancelled meanwhile, the old list stays
        // and no updates are dispatched.
        val result = DiffUtil.calculateDiff(callback)
        if (!coroutineContext.isActive) return@withContext

        // The list is swapped and the updates are dispatched in one Main block, so an adapter
        // reading readOnlyList during the callbacks already sees the new size.
        withContext(Dispatchers.Main) {
            currentList = newList
            readOnlyList = newList.let(Collections::unmodifiableList)

            result.dispatchUpdatesTo(listUpdateCallback)
        }
    }

    /**
     * Adapter wrapper class to dispatch updates to.
     */
    public class AdapterUpdateCallback(
        private val adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>
    ) : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int): Unit =
            adapter.notifyItemRangeInserted(position, count)
        override fun onRemoved(position: Int, count: Int): Unit =
            adapter.notifyItemRangeRemoved(position, count)
        override fun onChanged(position: Int, count: Int, payload: Any?): Unit =
            adapter.notifyItemRangeChanged(position, count, payload)
        override fun onMoved(fromPosition: Int, toPosition: Int): Unit =
            adapter.notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Diff callback implementation for the contents within a list.
     */
    private class ListDiffCallback<T>(
        private val oldList: List<T?>,
        private val newList: List<T?>,
        private val itemCallback: DiffUtil.ItemCallback<T>
    ) : DiffUtil.Callback() {
        override fun getNewListSize(): Int = newList.size
        override fun getOldListSize(): Int = oldList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            return when {
                oldItem != null && newItem != null ->
                    itemCallback.areItemsTheSame(oldItem, newItem)
                // Two null slots count as the same item. A null paired with a non-null item throws
                // AssertionError.
                oldItem == null && newItem == null -> true
                else -> throw AssertionError()
            }
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            return when {
                oldItem != null && newItem != null ->
                    itemCallback.areContentsTheSame(oldItem, newItem)
                oldItem == null && newItem == null -> true
                else -> false
            }
        }
    }

    /**
     * Wrapper class to queue actions to be sent to the differ.
     */
    private sealed class DiffAction<out T> {
        data class Insert<T>(val newList: List<T>) : DiffAction<T>()
        object ResetAction : DiffAction<Nothing>()
    }
}
