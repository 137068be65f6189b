/*
 * Hosts the phone settings screens in one fragment container: the menu screen first, then the
 * contact sources screen when a fragment calls notifyChanged. The toolbar title follows whichever
 * fragment sits in the container and is refreshed on every back-stack change. Both back and the up
 * button pop the back stack until it is empty, and after that they close the activity. Opening and
 * final closing are reported to the app's session controller.
 */
package com.zenvavan.glocomgo.ui.settings.phone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.databinding.PhoneSettingsBinding
import app.settings.phone.SettingsListener
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R

class PhoneSettingsActivity : AppCompatActivity(), SettingsListener {
    private lateinit var binding: PhoneSettingsBinding

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, PhoneSettingsActivity::class.java)
        }
    }

    /**
     * Goes on the back stack so that back returns to the menu screen.
     */
    private fun showPhoneSettingsFragment() {
        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .addToBackStack(null)
            .replace(binding.fragmentContainer.id, PhoneSettingsFragment.newInstance())
            .commit()
    }

    // The first screen is not put on the back stack
    private fun showPhoneMenuFragment() {
        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .replace(binding.fragmentContainer.id, PhoneMenuFragment.newInstance())
            .commit()
    }

    private fun updateTitle() {
        // The listener runs after the stack has changed, so this is the fragment now shown.
        val fragment = supportFragmentManager.findFragmentById(binding.fragmentContainer.id)
        // Any other fragment type leaves the title as it is.
        when(fragment) {
            is PhoneMenuFragment -> {
                supportActionBar?.title = getString(R.string.phone)
            }
            is PhoneSettingsFragment -> {
                supportActionBar?.title = getString(R.string.dialer_contacts_sources)
            }
        }
    }

    override fun notifyChanged() {
        showPhoneSettingsFragment()
    }

    override fun onBackPressed() {
        // An empty stack means only the menu is showing, so the default handling closes the
        // activity.
        if (supportFragmentManager.backStackEntryCount == 0)
            super.onBackPressed()
        else
            supportFragmentManager.popBackStack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PhoneSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = getString(R.string.phone)
        }

        // After recreation the fragment manager restores its fragments itself, and adding the menu
        // again would place a second one on top.
        if (savedInstanceState == null) {
            showPhoneMenuFragment()
        }
        supportFragmentManager.addOnBackStackChangedListener {
            updateTitle()
        }

        val app = App.getInstance()
        // Paired with onSettingsClosed in onDestroy.
        app.sessionController.onSettingsOpened()
    }

    override fun onDestroy() {
        // Only when the activity is finishing, not on configuration changes
        if (!isChangingConfigurations) {
            val app = App.getInstance()
            app.sessionController.onSettingsClosed()
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // Up is handled exactly like back.
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }
}
