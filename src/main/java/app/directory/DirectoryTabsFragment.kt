/*
 * Shows extensions, contacts and directory pages in a ViewPager with a tab strip. onViewCreated
 * sets up the toolbar and links a drawer host if present. It then builds the tabs, and when
 * newInstance asked for favorites it jumps to the directory page. Views are reachable only between
 * onCreateView and onDestroyView.
 */
package app.directory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.conference.DirectoryFragment
import app.contact.model.ContactsListFragment
import app.contacts2.ContactsPagerAdapter
import app.databinding.FragmentDirectoryMainBinding
import app.drawer.DrawerBaseActivity
import app.util2.AppUtils
import com.zenvavan.glocomgo.App
import app.search.ExtensionsFragment
import com.zenvavan.glocomgo6play.R

class DirectoryTabsFragment: Fragment()
{
    private var _binding: FragmentDirectoryMainBinding? = null

    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView.
     */
    val binding: FragmentDirectoryMainBinding
        get() = _binding!!

    private lateinit var pagerAdapter: ContactsPagerAdapter

    companion object
    {
        private const val EXTRA_SHOW_FAVORITES_FLAG = "EXTRA_SHOW_FAVORITES_FLAG"

        fun newInstance(showFavorites: Boolean): DirectoryTabsFragment
        {
            return DirectoryTabsFragment(). apply {
                arguments = Bundle(). apply {
                    putBoolean(EXTRA_SHOW_FAVORITES_FLAG, showFavorites)
                }
            }
        }
    }

    private fun setupTabs()
    {
        // Order matters: refreshExtensionsTab casts page 0 to ExtensionsFragment, so moving that
        // fragment breaks the cast.
        val fragmentsList = listOf(ExtensionsFragment. newInstance(), ContactsListFragment(), DirectoryFragment()). toMutableList()
        pagerAdapter = ContactsPagerAdapter(requireContext(), childFragmentManager, fragmentsList)

        binding. viewPager. apply {
            adapter = pagerAdapter
        }

        // Passing true makes the tab strip rebuild its tabs when the adapter's data changes.
        binding. viewAppbarTabs. tabLayout. setupWithViewPager(binding. viewPager, true)
        AppUtils. applyTabTypeface(binding. viewAppbarTabs. tabLayout, App. getInstance(). regularFont)
    }

    /**
     * Finds the DirectoryFragment page, index 2 with the list above, and shows it. If several
     * match, the last wins. If none match, the index stays -1 and the current page is kept.
     */
    private fun selectFavoritesTab()
    {
        var adapterIndex = -1

        for(i in 0 until pagerAdapter. count)
        {
            if(pagerAdapter. getItem(i) is DirectoryFragment)
            {
                adapterIndex = i
            }
        }

        if(adapterIndex != -1) binding. viewPager. currentItem = adapterIndex
    }

    /**
     * The host must be an AppCompatActivity or the cast throws; the action bar is non-null because
     * the toolbar was just installed.
     */
    fun setupToolbar()
    {
        val toolbar = binding. root. findViewById<Toolbar>(R. id. toolbar)

        toolbar. setTitle(R. string. directory)
        toolbar. setSubtitle(null)
        (getActivity() as AppCompatActivity). setSupportActionBar(toolbar)
        (getActivity() as AppCompatActivity). getSupportActionBar() !!. setDisplayHomeAsUpEnabled(true)
        (getActivity() as AppCompatActivity). getSupportActionBar() !!. setHomeButtonEnabled(true)
    }

    fun refreshExtensionsTab()
    {
        // Only scrolls the list when it is not already at the top.
        val fragment = pagerAdapter. getItem(0) as ExtensionsFragment

        if(fragment. canScrollToTop())
        {
            fragment. scrollToTop()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        _binding = FragmentDirectoryMainBinding. inflate(inflater, container, false)
        return binding. root
    }

    // Called once the view is created
    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super. onViewCreated(view, savedInstanceState)
        
        setupToolbar()

        if(getActivity() is DrawerBaseActivity)
        {
            (getActivity() as DrawerBaseActivity?) !!. drawerToggle. syncState()
            (getActivity() as DrawerBaseActivity?) !!. setNotificationArea(binding. viewAppbarTabs. notificationArea)
        }

        // Must run before selectFavoritesTab, which reads the lateinit pagerAdapter.
        setupTabs()

        // Missing arguments or a missing flag count as false.
        val showFavorites = arguments?. getBoolean(EXTRA_SHOW_FAVORITES_FLAG, false) == true

        if(showFavorites) selectFavoritesTab()
    }

    override fun onDestroyView()
    {
        // Drops the binding so the fragment holds no views after they are destroyed.
        _binding = null
        super. onDestroyView()
    }
}
