/*
 * Shows conferences in a RecyclerView with two row layouts: STATIC conferences get a name, number
 * and call button, and every other type gets the instant layout, which adds a participant count
 * and up to three participant names with avatars. updateConferences swaps in a new list and uses
 * ConferenceDiffCallback so the RecyclerView is told only about rows that changed.
 * getItemViewType, onCreateViewHolder and onBindViewHolder all read the same conferences list,
 * mapping STATIC to view type 0 and everything else to 1. Both holders send row and call-button
 * clicks to the ConferenceListener passed to the adapter, along with the conference they were last
 * bound to.
 */
package app.conference

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zenvavan.glocomgo6play.R
import com.bumptech.glide.Glide

class ConferencesAdapter(
    private val callback: ConferenceListener,
    private var conferences: List<ConferenceModel> = emptyList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives taps from both row types: the whole row goes to onConferenceClick and the call
     * button goes to onCallClick.
     */
    interface ConferenceListener {
        fun onConferenceClick(conference: ConferenceModel)
        fun onCallClick(conference: ConferenceModel)
    }

    /**
     * Computes the diff between the current and new lists on the calling thread before applying
     * it, so a long list costs work on that thread.
     */
    fun updateConferences(newConferencesList: List<ConferenceModel>) {
        val result = DiffUtil.calculateDiff(
            ConferenceDiffCallback(
                conferences,
                newConferencesList
            )
        )
        // The new list must be stored before dispatching, because the notifications make the
        // RecyclerView call getItemCount and onBindViewHolder, and these must already see the new
        // list.
        this.conferences = newConferencesList
        result.dispatchUpdatesTo(this)
    }

    /**
     * Treats two rows as the same item when their number matches, and as unchanged only when the
     * models are equal, so a renamed conference with the same number is rebound in place instead
     * of removed and re-inserted.
     */
    class ConferenceDiffCallback(
        private val oldList: List<ConferenceModel>,
        private val newList: List<ConferenceModel>
    ) :
        DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        /**
         * DiffUtil only asks this for pairs that areItemsTheSame accepted, so it compares the
         * whole model with equals.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].number == newList[newItemPosition].number
        }
    }

    /**
     * Row for STATIC conferences, which shows only the name, the number and a call button.
     */
    class StaticConferenceViewHolder(
        itemView: View,
        private val callback: ConferenceListener
    ) : RecyclerView.ViewHolder(itemView) {

        private val nameView: TextView =
            itemView.findViewById(R.id.listItemConferencesFragmentStaticConfNameTextView)
        private val numberView: TextView =
            itemView.findViewById(R.id.listItemConferencesFragmentStaticConfNumberTextView)
        private val callButton: ImageButton =
            itemView.findViewById(R.id.listItemConferencesFragmentStaticConfCallImageButton)

        /**
         * Stays null until bind runs, so a click is only valid after the holder has been bound, or
         * the !! below throws.
         */
        private var conference: ConferenceModel? = null

        /**
         * The listeners are set once per holder and read the conference field when clicked, so a
         * recycled holder reports whatever conference it was bound to most recently.
         */
        init {
            callButton.setOnClickListener { handleCallClick(it) }
            itemView.setOnClickListener { handleItemClick(it) }
        }

        private fun handleCallClick(v: View) {
            callback.onCallClick(conference!!)
        }

        private fun handleItemClick(v: View) {
            callback.onConferenceClick(conference!!)
        }

        fun bind(conference: ConferenceModel) {
            this.conference = conference

            nameView.text = conference.displayName
            numberView.text = conference.number
        }
    }

    /**
     * Row for non-STATIC conferences, with three fixed participant slots, each made of a frame, an
     * avatar and a name.
     */
    class InstantConferenceViewHolder(
        itemView: View,
        private val callback: ConferenceListener
    ) : RecyclerView.ViewHolder(itemView) {

        private val avatarOneFrame: FrameLayout =
            itemView.findViewById(R.id.listItemConferencesFragmentInstantConfAvatarOneFrame)
        private val avatarTwoFrame: FrameLayout =
            itemView.findViewById(R.id.listItemConferencesFragmentInstantConfAvatarTwoFrame)
        private val avatarThreeFrame: FrameLayout =
            itemView.findViewById(R.id.listItemConferencesFragmentInstantConfAvatarThreeFrame)

        private val nameView: TextView =
            itemView.findViewById(R.id.listItemConferencesFragmentInstantConfNameTextView)
        private val numberView: TextView =
            itemView.findViewById(R.id.listItemConferencesFragmentInstantConfNumberTextView)
        private val callButton: ImageButton =
            itemView.findViewById(R.id.listItemConferencesFragmentInstantConfCallImageButton)
        private val participantsCountView: TextView =
            itemView.findViewById(R.id.listItemConferencesFragmentInstantConfParticipantsCountTextView)

        private val avatarOneView: ImageView =
            itemView.findViewById(R.id.listItemConferencesFragmentInstantConfAvatarOneImageView)
        private val avatarTwoView: ImageView =
            itemView.findViewById(R.id.listItemConferencesFragmentInstantConfAvatarTwoImageView)
        private val avatarThreeView: ImageView =
            itemView.findViewById(R.id.listItemConferencesFragmentInstantConfAvatarThreeImageView)

        private val participantOneView: TextView =
            itemView.findViewById(R.id.listItemConferencesFragmentInstantConfParticipantOneTextView)
        private val participantTwoView: TextView =
            itemView.findViewById(R.id.listItemConferencesFragmentInstantConfParticipantTwoTextView)
        private val participantThreeView: TextView =
            itemView.findViewById(R.id.listItemConferencesFragmentInstantConfParticipantThreeTextView)

        private var conference: ConferenceModel? = null

        init {
            callButton.setOnClickListener { handleCallClick(it) }
            itemView.setOnClickListener { handleItemClick(it) }
        }

        private fun handleCallClick(v: View) {
            callback.onCallClick(conference!!)
        }

        private fun handleItemClick(v: View) {
            callback.onConferenceClick(conference!!)
        }

        /**
         * Fills one participant slot, or hides it when the slot has no participant.
         */
        private fun bindParticipant(
            participant: ConferenceParticipantModel?,
            nameView: TextView,
            avatarView: ImageView,
            frame: FrameLayout
        ) {
            participant?.let {
                nameView.visibility = View.VISIBLE
                avatarView.visibility = View.VISIBLE
                frame.visibility = View.VISIBLE

                nameView.text = it.name
                // Fetch the avatar using Glide
                if (it.avatarUri.isNullOrEmpty()) {
                    // Reached whenever avatarUri is null or empty, even if avatarGlideUrl is set,
                    // so the default ic_avatar drawable wins in that case.
                    Glide.with(itemView).load(R.drawable.ic_avatar).circleCrop().into(avatarView)
                } else if (it.avatarGlideUrl != null) {
                    // Only checked once avatarUri has text, and then avatarGlideUrl takes
                    // precedence over the plain avatarUri string.
                    Glide.with(itemView).load(it.avatarGlideUrl).circleCrop().into(avatarView)
                } else {
                    Glide.with(itemView).load(it.avatarUri).circleCrop().into(avatarView)
                }
            } ?: run {
                // GONE instead of INVISIBLE, so an empty slot takes up no room in the row.
                nameView.visibility = View.GONE
                avatarView.visibility = View.GONE
                frame.visibility = View.GONE
            }
        }

        /**
         * The three slots take the first three entries of participants in order, and getOrNull
         * fills missing ones with null. For example, two participants show slots one and two and
         * hide slot three.
         */
        fun bind(conference: ConferenceModel) {
            this.conference = conference

            nameView.text = conference.displayName
            numberView.text = conference.number
            // Shows participantCount from the model, not participants.size, so the number can
            // exceed the three slots shown.
            participantsCountView.text = conference.participantCount.toString()

            // Bind participants
            bindParticipant(
                conference.participants.getOrNull(0),
                participantOneView,
                avatarOneView,
                avatarOneFrame)
            bindParticipant(
                conference.participants.getOrNull(1),
                participantTwoView,
                avatarTwoView,
                avatarTwoFrame)
            bindParticipant(
                conference.participants.getOrNull(2),
                participantThreeView,
                avatarThreeView,
                avatarThreeFrame
            )
        }
    }

    /**
     * Must match the branching in onCreateViewHolder: 0 builds a static row and every other value
     * builds an instant row.
     */
    override fun getItemViewType(position: Int): Int {
        when (conferences[position].type) {
            ConferenceModel.ConferenceType.STATIC -> return 0
            else -> return 1
        }
    }

    companion object {
        const val AVATAR_LIMIT = 8
    }

    /**
     * Casts the holder according to the conference type, relying on getItemViewType having chosen
     * the matching holder for the same position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (conferences[position].type) {
            ConferenceModel.ConferenceType.STATIC -> {
                (holder as StaticConferenceViewHolder).bind(conferences[position])
            }

            ConferenceModel.ConferenceType.INSTANT -> {
                (holder as InstantConferenceViewHolder).bind(conferences[position])
            }

            else -> {
            }
        }
    }

    /**
     * Any viewType other than 0 falls through to the instant layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val view: View =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_conferences_fragment_static_conf, parent, false)
            return StaticConferenceViewHolder(view, callback)
        }

        val view: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_conferences_fragment_instant_conf, parent, false)
        return InstantConferenceViewHolder(view, callback)
    }

    override fun getItemCount(): Int {
        return conferences.size
    }
}
