/*
 * Lists a contact's phone numbers in a RecyclerView, with each row showing the number, its label,
 * a call button and an SMS button. Click handlers are attached once per view holder in init and
 * read the PhoneNumber most recently passed to bind, so a recycled holder reports the row it now
 * displays. Each handler forwards the number, and sometimes the label, to the PhoneNumberListener
 * given to the constructor. SMS button visibility depends on the app profile rather than on the
 * number, so all rows show or hide it together.
 */
package com.zenvavan.glocomgo.ui.main.directory.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListItemPhoneNumbersBinding
import app.profile.PhoneNumber
import com.zenvavan.glocomgo.App

class PhoneNumberAdapter(
        val listener: PhoneNumberListener,
        private val items: List<PhoneNumber>
    ): RecyclerView.Adapter<PhoneNumberAdapter.PhoneNumberViewHolder>() {

    inner class PhoneNumberViewHolder(
            private val binding: ListItemPhoneNumbersBinding
    ): RecyclerView.ViewHolder(binding.root) {

        /**
         * Stays null until the first bind; until then every handler passes empty strings.
         */
        private var phoneNumber: PhoneNumber? = null

        fun bind(phoneNumber: PhoneNumber) {
            this.phoneNumber = phoneNumber

            with (binding) {
                phoneNumbersNumber.text = phoneNumber.number
                phoneNumbersLabel.text = phoneNumber.label

                val smsEnabled = App.getInstance().profile.isSmsEnabled
                val smsNumber = App.getInstance().profile.smsNumber
                // The SMS button appears only when the profile enables SMS and has a non-empty SMS
                // number. For example, SMS enabled with an empty number hides it.
                if (smsEnabled && smsNumber.isNotEmpty()) {
                    smsButton.visibility = View.VISIBLE
                } else {
                    smsButton.visibility = View.GONE
                }
            }

        }

        init {
            // A long press on the row and a tap on SMS report only the number, while a tap or long
            // press on the call button reports both the label and the number.
            binding.root.setOnLongClickListener(::onRootLongClick)
            binding.smsButton.setOnClickListener(::onNumberClick)
            binding.callButton.setOnClickListener(::onContactClick)
            binding.callButton.setOnLongClickListener(::onContactLongClick)
        }


        private fun onRootLongClick(view: View): Boolean {
            return listener.onNumberLongClick(phoneNumber?.number ?: "")
        }

        private fun onNumberClick(view: View) {
            listener.onNumberClick(phoneNumber?.number ?: "")
        }

        private fun onContactClick(view: View) {
            listener.onContactClick(phoneNumber?.label ?: "", phoneNumber?.number ?: "")
        }

        private fun onContactLongClick(view: View): Boolean {
            return listener.onContactLongClick(phoneNumber?.label ?: "", phoneNumber?.number ?: "")
        }
    }

    override fun onBindViewHolder(holder: PhoneNumberViewHolder, position: Int) {
        // The position indexes straight into items, whose size getItemCount reports.
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneNumberViewHolder {
        val binding = ListItemPhoneNumbersBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
        )
        return PhoneNumberViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }


    /**
     * Each long-click method returns whether the long click was consumed.
     */
    interface PhoneNumberListener {
        fun onNumberLongClick(number: String): Boolean
        fun onNumberClick(number: String)
        fun onContactClick(label: String, number: String)
        fun onContactLongClick(label: String, number: String): Boolean
    }

    companion object
}
