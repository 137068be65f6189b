/*
 * Shows a paged list of SolsaBex contacts in which each row is either a contact title row or one
 * of its number rows. getItemViewType picks the holder type from the row's number type,
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. Title rows look
 * at the previous row's contactId to decide whether to draw a divider. Number rows mark their
 * check from the `items` list, and setting that list rebinds every visible row. All clicks are
 * passed to the ContactClickListener.
 */
package app.solsabex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.contact.model.ContactInfo
import app.contacts.solsabex.toRawContact
import app.phonebook2.SolsaBexContactNumber
import app.phonebook2.SolsaBexContactWithNumber
import com.zenvavan.glocomgo6play.R

/**
 * selectionMode hides the phone icon and makes a number-row click report a selected contact;
 * checkVisible shows a check mark on every number row.
 */
class SolsaBexAdapter(
    val contactClickListener: ContactClickListener,
    val selectionMode: Boolean,
    val checkVisible: Boolean
) : PagedListAdapter<SolsaBexContactWithNumber, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        private const val HOLDER_TYPE_TITLE = 0
        private const val HOLDER_TYPE_NUMBER = 1

        private val diffCallback = object : DiffUtil.ItemCallback<SolsaBexContactWithNumber>() {

            // Rows are matched by contactId together with the number and its type, so the title row
            // and each number row of one contact count as distinct items.
            override fun areItemsTheSame(oldItem: SolsaBexContactWithNumber,
                                         newItem: SolsaBexContactWithNumber) =
                    oldItem.contact.contactId == newItem.contact.contactId
                    && oldItem.contactNumber.number == newItem.contactNumber.number
                    && oldItem.contactNumber.type == newItem.contactNumber.type

            // Any change in email, name, company, contact type, number or number type counts as
            // new content, so DiffUtil rebinds that row.
            override fun areContentsTheSame(oldItem: SolsaBexContactWithNumber,
                                            newItem: SolsaBexContactWithNumber) =
                    oldItem.contact.contactId == newItem.contact.contactId
                    && oldItem.contact.email == newItem.contact.email
                    && oldItem.contact.fullName == newItem.contact.fullName
                    && oldItem.contact.company == newItem.contact.company
                    && oldItem.contact.contactType == newItem.contact.contactType
                    && oldItem.contactNumber.number == newItem.contactNumber.number
                    && oldItem.contactNumber.type == newItem.contactNumber.type
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null item becomes a title row, and TitleViewHolder.bind leaves it unfilled.
        val item = getItem(position) ?: return HOLDER_TYPE_TITLE
        // Only PHANTOM rows are titles. A contact listed as one PHANTOM row followed by two number
        // rows gives the types 0, 1, 1.
        return if (item.contactNumber.type != SolsaBexContactNumber.NumberType.PHANTOM) {
            HOLDER_TYPE_NUMBER
        } else {
            HOLDER_TYPE_TITLE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TitleViewHolder -> {
                // The first row has no previous row, so null is passed and no divider is drawn
                // above it.
                val previous = if (position > 0) {
                    getItem(position - 1)?.contact?.contactId
                } else {
                    null
                }
                holder.bind(previous, getItem(position))
            }
            is NumberViewHolder -> holder.bind(getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == HOLDER_TYPE_TITLE) {
            TitleViewHolder(inflater.inflate(R.layout.list_item_central_phonebook_contact_title, parent, false))
        } else {
            NumberViewHolder(inflater.inflate(R.layout.list_item_central_phonebook_contact_number, parent, false))
        }
    }

    /**
     * Title rows report only onContactClicked. Number rows report onContactSelected in selection
     * mode, and the other three callbacks otherwise.
     */
    interface ContactClickListener {
        fun onContactClicked(contactId: Long)
        fun onNumberInfoClicked(item: SolsaBexContactWithNumber)
        fun onNumberLongClicked(item: SolsaBexContactWithNumber): Boolean
        fun onContactSelected(contact: ContactInfo): Boolean
        fun onContactDetailsClicked(contactId: Long)
    }

    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val dividerView = itemView.findViewById<View>(R.id.solsaBexAdapterViewDivider)
        private val nameView = itemView.findViewById<TextView>(R.id.solsaBexAdapterTextViewName)
        private val companyView = itemView.findViewById<TextView>(R.id.solsaBexAdapterTextViewCompany)

        private fun bindContact(item: SolsaBexContactWithNumber) {
            nameView.text = item.contact.fullName.toString()
            companyView.text = item.contact.company
            // In selection mode no click listener is set on a title row.
            if (!selectionMode) {
                itemView.setOnClickListener {
                    contactClickListener.onContactClicked(item.contact.contactId)
                }
            }
        }

        // The divider is shown only when the previous row belongs to another contact
        private fun bindDivider(previous: Long?, item: SolsaBexContactWithNumber) {
            // When previous is null, the divider is hidden.
            if (previous != null) {
                if (previous != item.contact.contactId) {
                    dividerView.visibility = View.VISIBLE
                } else {
                    dividerView.visibility = View.GONE
                }
            } else {
                dividerView.visibility = View.GONE
            }
        }

        fun bind(previous: Long?, item: SolsaBexContactWithNumber?) {
            if (item == null) {
                return
            }
            bindContact(item)
            bindDivider(previous, item)
        }

    }

    inner class NumberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val typeView = itemView.findViewById<TextView>(R.id.solsaBexAdapterTextViewType)
        private val numberView = itemView.findViewById<TextView>(R.id.solsaBexAdapterTextViewNumber)
        private val checkView = itemView.findViewById<View>(R.id.solsaBexAdapterViewCheck)
        private val phoneImageView = itemView.findViewById<ImageView>(R.id.solsaBexAdapterImageViewPhone)

        private fun bindNumber(item: SolsaBexContactWithNumber) {
            // The label comes from the number type and is resolved against the row's own context.
            typeView.text = item.contactNumber.type.localizedLabel(itemView.context)
            numberView.text = item.contactNumber.number
            if (!checkVisible) {
                checkView.visibility = View.GONE
            } else {
                checkView.visibility = View.VISIBLE
                // The check is selected when `items` holds a contact equal to the one built from
                // this row, so how ContactInfo compares decides the match.
                checkView.isSelected = items.contains(item.toRawContact(itemView.context))
            }
            // The same view can be rebound to a different row, so each branch sets visibility and
            // listeners again rather than relying on earlier state.
            if (selectionMode) {
                phoneImageView.visibility = View.GONE
                itemView.setOnClickListener {
                    contactClickListener.onContactSelected(item.toRawContact(itemView.context))
                }
            } else {
                phoneImageView.visibility = View.VISIBLE
                itemView.setOnClickListener {
                    contactClickListener.onContactDetailsClicked(item.contact.contactId)
                }
                phoneImageView.setOnClickListener {
                    contactClickListener.onNumberInfoClicked(item)
                }
                phoneImageView.setOnLongClickListener {
                    contactClickListener.onNumberLongClicked(item)
                    // The long click is reported as handled whatever onNumberLongClicked returns.
                    return@setOnLongClickListener true
                }
            }
        }

        fun bind(item: SolsaBexContactWithNumber?) {
            if (item == null) {
                return
            }
            bindNumber(item)
        }
    }

    /**
     * Replacing the list triggers notifyDataSetChanged, because the check state of any visible
     * number row may depend on it. DiffUtil cannot see this list.
     */
    var items: List<ContactInfo> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

}
