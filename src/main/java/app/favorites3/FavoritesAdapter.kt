/*
 * Adapts a list of FavoriteViewModel to rows inflated from list_item_dashboard_favorite.
 * setFavorites swaps the list and redraws every row. FavoriteViewHolder fills a row with the name,
 * an initial letter, an image source and a click listener. When a row scrolls away, onViewRecycled
 * clears its avatar so that a reused row does not keep the previous favorite's image.
 */
package app.favorites3

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvavan.glocomgo.ui.widgets.ContactIconView
import com.zenvavan.glocomgo6play.R

/**
 * The dashboard's favorites row: one avatar with its name per favorite extension or contact.
 */
class FavoritesAdapter(
    private var favorites: List<FavoriteViewModel>,
    private val listener: OnFavoriteClickListener
) : RecyclerView.Adapter<FavoritesAdapter.FavoriteViewHolder>() {

    @SuppressLint("NotifyDataSetChanged")
    fun setFavorites(favorites: List<FavoriteViewModel>) {
        this.favorites = favorites
        // No diff is computed, so every visible row is rebound even when only one favorite
        // changed. The lint warning about this is suppressed above.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = favorites.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_dashboard_favorite, parent, false)
        return FavoriteViewHolder(view)
    }

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        holder.bind(favorites[position])
    }

    override fun onViewRecycled(holder: FavoriteViewHolder) {
        super.onViewRecycled(holder)
        // The avatar is cleared here because bind sets no image for a contact with a null
        // avatarUrl. Without this reset, such a row could show an image left over from another
        // favorite.
        holder.avatarView.resetAvatar()
    }

    inner class FavoriteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Public so that onViewRecycled in the adapter can reset it.
         */
        val avatarView: ContactIconView = itemView.findViewById(R.id.list_item_dashboard_favorite_avatar)
        private val nameView: TextView = itemView.findViewById(R.id.list_item_dashboard_favorite_name)

        fun bind(favorite: FavoriteViewModel) {
            nameView.text = favorite.name
            avatarView.setLetter(favorite.name)
            // Extensions carry an avatar file name, contacts the uri of their photo.
            if (favorite.type == FavoriteViewModel.FavoriteType.EXTENSION) {
                avatarView.setAvatarUrl(favorite.avatarUrl)
            } else if (favorite.avatarUrl != null) {
                avatarView.setUri(favorite.avatarUrl)
            }
            // The lambda captures this favorite. Each bind replaces the listener, so a reused row
            // always reports the favorite it currently shows.
            itemView.setOnClickListener { listener.onFavoriteClick(favorite) }
        }
    }

    interface OnFavoriteClickListener {
        fun onFavoriteClick(favorite: FavoriteViewModel)
    }
}
