/*
 * Hosts the licence list and detail screens in one fragment container under a toolbar. onCreate
 * adds LicencesFragment once, onClose swaps in LicenceDetailFragment on the back stack, and
 * onTitleChanged lets the detail screen set the app bar title.
 */
package com.zenvavan.glocomgo.ui.settings.licences

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentContainerView
import app.databinding.ToolbarFragmentContainerBinding
import com.zenvavan.glocomgo6play.R

class LicencesActivity : AppCompatActivity(),
    LicencesFragment.LicencesFragmentCallback,
    LicenceDetailFragment.LicenceDetailCallback {
    /**
     * Kept from onCreate so that onClose can target the container by id.
     */
    private lateinit var fragmentContainer: FragmentContainerView

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, LicencesActivity::class.java)
        }
    }

    /**
     * Replaces whatever is in the container with a new detail fragment and records the transaction
     * on the back stack, so Back or the home button pops back to the previous fragment. The four
     * animations are enter, exit, pop enter and pop exit, in that order.
     */
    override fun onClose() {
        val fm = supportFragmentManager
        with(fm.beginTransaction()) {
            setCustomAnimations(
                R.anim.slide_in,
                R.anim.fade_out, // exit
                R.anim.fade_in, // popEnter
                R.anim.slide_out
            )
            setReorderingAllowed(true)
            addToBackStack(null)
            replace(fragmentContainer.id, LicenceDetailFragment.newInstance())
            commit()
        }
    }

    override fun onTitleChanged(appBarTitle: String) {
        supportActionBar?.title = appBarTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ToolbarFragmentContainerBinding>(
            this, R.layout.activity_licences
        )
        setSupportActionBar(binding.appBar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // After recreation the FragmentManager restores the existing fragments, so adding here
        // only on a fresh start avoids a second list fragment.
        if (savedInstanceState == null) {
            val fm = supportFragmentManager
            with(fm.beginTransaction()) {
                setReorderingAllowed(true)
                add(binding.fragmentContainer.id, LicencesFragment.newInstance())
                commit()
            }
        }
        fragmentContainer = binding.fragmentContainer
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
