/*
 * Keeps its own list of entries, sorted by position when they are set, and reorders that list in
 * place as rows are dragged. The host gets drag starts through DragListener and edit or delete
 * taps through ItemActionListener, each carrying its row's entry. setEditMode rebinds every row to
 * show or hide the buttons.
 */
package com.zenvavan.glocomgo.ui.settings.countryphonecallback

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.country.Attachment
import app.databinding.ListItemEditPhoneNumberBinding
import java.util.Collections

/**
 * The callback numbers of MyPhoneNumbersActivity. In edit mode each row shows its edit and delete
 * buttons and a handle that starts a drag; the order after dragging is what getNumbers returns,
 * each entry's position set to its place in the list. As everywhere for these entries, number
 * holds the label and name the phone number.
 */
class SortableNumbersAdapter(
    private val dragListener: DragListener,
    private val actionListener: ItemActionListener
) : RecyclerView.Adapter<SortableNumbersAdapter.NumberViewHolder>() {

    interface DragListener {
        fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
    }

    interface ItemActionListener {
        fun onEditNumber(callbackNumber: Attachment)

        fun onDeleteNumber(callbackNumber: Attachment)
    }

    private val numbers = mutableListOf<Attachment>()
    private var editMode = false

    @SuppressLint("NotifyDataSetChanged")
    fun setNumbers(newNumbers: List<Attachment>) {
        numbers.clear()
        // sortedBy is stable, so entries with equal positions keep their incoming order.
        numbers.addAll(newNumbers.sortedBy { it.position })
        notifyDataSetChanged()
    }

    fun getNumbers(): List<Attachment> {
        // Renumbers the entries themselves, so four entries dragged into a new order come back
        // with positions 0 to 3; the returned list is a copy and does not change with later moves.
        numbers.forEachIndexed { index, number -> number.position = index }
        return numbers.toList()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setEditMode(enabled: Boolean) {
        editMode = enabled
        notifyDataSetChanged()
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        // If either index is outside the list, the move does nothing.
        if (fromPosition !in numbers.indices || toPosition !in numbers.indices) return
        if (fromPosition < toPosition) {
            // Adjacent swaps carry the item along and shift the items between by one: moving 0 to
            // 2 in A B C D gives B A C D, then B C A D.
            for (i in fromPosition until toPosition) Collections.swap(numbers, i, i + 1)
        } else {
            for (i in fromPosition downTo toPosition + 1) Collections.swap(numbers, i, i - 1)
        }
        // One move notification lets the view animate the row without rebinding it.
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NumberViewHolder =
        NumberViewHolder(ListItemEditPhoneNumberBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: NumberViewHolder, position: Int) {
        val item = numbers[position]
        val binding = holder.binding
        binding.phoneLabelTextView.text = item.number
        binding.phoneNumberTextView.text = item.name
        val editVisibility = if (editMode) View.VISIBLE else View.GONE
        binding.editImageView.visibility = editVisibility
        binding.deleteImageView.visibility = editVisibility
        binding.dragImageView.visibility = editVisibility
        binding.editImageView.setOnClickListener { actionListener.onEditNumber(item) }
        binding.deleteImageView.setOnClickListener { actionListener.onDeleteNumber(item) }
        // ACTION_DOWN on the handle starts the drag at once; returning false leaves the touch
        // unconsumed.
        binding.dragImageView.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) dragListener.onStartDrag(holder)
            false
        }
    }

    override fun getItemCount(): Int = numbers.size

    class NumberViewHolder(val binding: ListItemEditPhoneNumberBinding) : RecyclerView.ViewHolder(binding.root)
}
