/*
 * Shows a horizontal strip of favorites on the dashboard, or an empty-state label when the
 * observed list is empty. createContent inflates the layout, binds the three views, attaches the
 * adapter, starts observing viewModel.favorites and wires the show-all label to the callback. Each
 * observed list replaces the adapter data and flips visibility. Taps on an item go through
 * FavoriteClickListener, which asks the view model for the extension or contact behind the
 * favorite and opens DirectoryItemActivity for it.
 */
package app.favorites3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.DashboardModule
import com.zenvavan.glocomgo.ui.main.directory.item.DirectoryItemActivity
import com.zenvavan.glocomgo6play.R

class FavoritesDashboardModule(
    private val viewModel: FavoritesDashboardModuleViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val fragment: Fragment,
    private val callback: OnShowAllListener
) : DashboardModule() {

    /**
     * These views stay null until createContent runs, and every use goes through ?. so earlier
     * calls do nothing.
     */
    private var showAllTextView: TextView? = null
    private var favoritesRecyclerView: RecyclerView? = null
    private var noFavoritesTextView: TextView? = null

    private val favoritesAdapter = FavoritesAdapter(emptyList(), FavoriteClickListener())

    /**
     * The fragment parameter shadows the constructor's fragment here, but setupRecyclerView and
     * the click listener use the constructor's one.
     */
    override fun createContent(context: Context, root: ViewGroup, fragment: Fragment) {
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.dashboard_module_favorites, root, true)

        showAllTextView = view.findViewById(R.id.favoritesDashboardModuleTextViewShowAll)
        favoritesRecyclerView = view.findViewById(R.id.favoritesDashboardModuleRecyclerViewFavorites)
        noFavoritesTextView = view.findViewById(R.id.favoritesDashboardModuleTextViewNoFavorites)

        // The adapter is attached before observing starts, so the first emitted list lands in a
        // RecyclerView that already has its layout manager and adapter.
        setupRecyclerView()
        observeFavorites()

        bindShowAllClick()
    }

    private fun bindShowAllClick() {
        showAllTextView?.setOnClickListener {
            onShowAllClicked(it)
        }
    }

    private fun onShowAllClicked(it: View?) {
        callback.onClick()
    }

    private fun observeFavorites() {
        observeData(viewModel.favorites, lifecycleOwner, object : Observer<List<FavoriteViewModel>> {
            override fun onChanged(favorites: List<FavoriteViewModel>) {
                val isEmpty = favorites.isEmpty()

                favoritesAdapter.setFavorites(favorites)
                // The two views are toggled as opposites: an empty list shows only the label, and
                // a list of 3 shows only the strip.
                noFavoritesTextView?.visibility = if (isEmpty) View.VISIBLE else View.GONE
                favoritesRecyclerView?.visibility = if (isEmpty) View.GONE else View.VISIBLE
            }
        })
    }

    private fun setupRecyclerView() {
        favoritesRecyclerView?.apply {
            layoutManager = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = favoritesAdapter
        }
    }

    interface OnShowAllListener {
        fun onClick()
    }

    /**
     * Any type other than EXTENSION, which with the two defined types means CONTACT, takes the
     * contact path; if the view model returns null for either lookup, the tap does nothing.
     */
    inner class FavoriteClickListener : FavoritesAdapter.OnFavoriteClickListener {
        override fun onFavoriteClick(favorite: FavoriteViewModel) {
            if (favorite.type == FavoriteViewModel.FavoriteType.EXTENSION) {
                val extension = viewModel.getFavoriteExtension(favorite)
                if (extension != null) {
                    val context = fragment.requireContext()
                    val intent = DirectoryItemActivity.createExtensionIntent(context, extension.userId)
                    fragment.startActivity(intent)
                }
            } else {
                val contactInfo = viewModel.getFavoriteDetails(favorite)
                if (contactInfo != null) {
                    val context = fragment.requireContext()
                    val contactIntent =
                        DirectoryItemActivity.Companion.createContactIntent(context, contactInfo, true)
                    fragment.startActivity(contactIntent)
                }
            }
        }
    }
}
