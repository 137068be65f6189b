/*
 * Binds RecentCallViewModel rows and a number-keyed conference map into RecyclerView rows.
 * setRecentCalls and setConferences each replace their data wholesale and redraw every row.
 * onBindViewHolder checks the row's number against the map and passes the result to the view
 * holder, which fills the views and routes presses to the listener.
 */
package app.calls.recent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenvavan.glocomgo.pw.model.Conference
import com.zenvavan.glocomgo6play.R

/**
 * The rows of the dashboard's recent calls: avatar, name, time with the call's direction, and a
 * call button. A number under which a dynamic conference is running shows as live.
 */
class RecentCallsAdapter(
    private var recentCalls: List<RecentCallViewModel>,
    private val listener: RecentCallActionListener
) : RecyclerView.Adapter<RecentCallsAdapter.RecentCallViewHolder>() {

    /**
     * Starts empty, so no row shows as live until setConferences is called. Keys must equal
     * RecentCallViewModel.number exactly.
     */
    private var conferences: Map<String, Conference> = emptyMap()

    /**
     * Separate callbacks for a press and a long press, on the row and on its call button.
     */
    interface RecentCallActionListener {
        fun onItemClick(recentCall: RecentCallViewModel)
        fun onItemLongClick(recentCall: RecentCallViewModel)
        fun onCallButtonClick(recentCall: RecentCallViewModel)
        fun onCallButtonLongClick(recentCall: RecentCallViewModel)
    }

    fun setRecentCalls(recentCalls: List<RecentCallViewModel>) {
        this.recentCalls = recentCalls
        // notifyDataSetChanged rebinds every visible row, because no diff is computed.
        notifyDataSetChanged()
    }

    fun setConferences(conferences: Map<String, Conference>) {
        this.conferences = conferences
        // The full redraw is needed because each row's live state depends on this map.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = recentCalls.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentCallViewHolder =
        RecentCallViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_recent_call, parent, false))

    override fun onBindViewHolder(holder: RecentCallViewHolder, position: Int) {
        // For example, a map containing "8001" makes a row with number "8001" bind with
        // liveConference true.
        holder.bind(recentCalls[position], conferences.containsKey(recentCalls[position].number))
    }

    inner class RecentCallViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatarView: ImageView = itemView.findViewById(R.id.listItemRecentCallAvatarImageView)
        private val nameView: TextView = itemView.findViewById(R.id.listItemRecentCallNameTextView)
        private val timeView: TextView = itemView.findViewById(R.id.listItemRecentCallTimeTextView)
        private val directionView: ImageView = itemView.findViewById(R.id.listItemRecentCallDirectionImageView)
        private val callButton: ImageButton = itemView.findViewById(R.id.listItemRecentCallCallImageButton)

        fun bind(recentCall: RecentCallViewModel, liveConference: Boolean) {
            // ifEmpty falls back to the number, so a row with name "" and number "5551234" shows
            // "5551234".
            nameView.text = recentCall.name.ifEmpty { recentCall.number }
            timeView.text = if (liveConference) itemView.context.getString(R.string.active) else recentCall.time
            // A resource id of 0 means no direction icon; GONE gives up its space.
            if (recentCall.directionImageResource != 0) {
                directionView.setImageResource(recentCall.directionImageResource)
                directionView.visibility = View.VISIBLE
            } else {
                directionView.visibility = View.GONE
            }
            // A null avatar loads the ic_avatar drawable instead.
            Glide.with(itemView).load(recentCall.avatar ?: R.drawable.ic_avatar).circleCrop().into(avatarView)
            // INVISIBLE keeps the button's space so rows stay aligned. A live conference shows the
            // button even when the number is not callable.
            callButton.visibility = if (recentCall.isCallable || liveConference) View.VISIBLE else View.INVISIBLE
            // Holders are recycled, so the listeners are replaced on every bind and always report
            // the row currently shown.
            itemView.setOnClickListener { listener.onItemClick(recentCall) }
            // Returning true consumes the long press, so the plain click does not also fire.
            itemView.setOnLongClickListener { listener.onItemLongClick(recentCall); true }
            callButton.setOnClickListener { listener.onCallButtonClick(recentCall) }
            callButton.setOnLongClickListener { listener.onCallButtonLongClick(recentCall); true }
        }
    }
}
