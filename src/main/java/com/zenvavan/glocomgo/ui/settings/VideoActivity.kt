/*
 * A settings screen that turns a surveillance video feature on or off and edits its URL, reading
 * both from the app profile and writing changes back to it. onCreate inflates the binding and sets
 * up the toolbar, then bindSettings loads the profile values into the switch and text field before
 * it attaches the listeners. Turning the switch saves the flag, enables or disables the URL field,
 * and adds or removes a tile in the shared navigation config held by App. After a tile is added or
 * removed, the config is serialized to JSON and stored in preferences under NAV_SETTINGS. The text
 * watcher saves the URL to the profile on each edit.
 */
package com.zenvavan.glocomgo.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.widget.CompoundButton

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R

import app.dashboard2.MenuTile
import app.databinding.VideoActivityBinding
import app.util2.Logger

class VideoActivity : AppCompatActivity() {

    private lateinit var binding: VideoActivityBinding

    companion object {

        /**
         * Returns an explicit intent with no extras, since the screen reads everything from the
         * profile.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, VideoActivity::class.java)
        }

        /**
         * The handler lives in the companion and takes the activity as a parameter, so it reaches
         * the private binding and nav helpers through that instance.
         */
        private fun onSurveillanceToggled(activity: VideoActivity, button: CompoundButton, isChecked: Boolean) {
            App.getInstance().profile.setSurveillanceEnabled(isChecked)
            // The URL field can be edited only while surveillance is on, matching the initial
            // state that bindSettings sets.
            activity.binding.urlEditText.isEnabled = isChecked
            if (isChecked) {
                activity.addSurveillanceNavItem()
            } else {
                activity.removeSurveillanceNavItem()
            }
        }

    }

    // Nav items of kind 12 are the surveillance entry
    private fun findSurveillanceNavItem(list: List<MenuTile>): MenuTile? {
        // A linear scan that returns the first match; if a list held two such tiles, only the
        // first would be found.
        for (item: MenuTile in list) {
            if (item.kind == 12) {
                return item
            }
        }

        return null
    }


    private fun bindSettings() {
        val surveillanceEnabled = App.getInstance().profile.isSurveillanceEnabled()
        val surveillanceUrl = App.getInstance().profile.getSurveillanceUrl()

        Logger.log("VideoActivity", "surveillanceEnabled: $surveillanceEnabled")
        Logger.log("VideoActivity", "surveillanceUrl: $surveillanceUrl")

        binding.titleTextView.typeface = App.getInstance().boldFont
        binding.urlTextView.typeface = App.getInstance().boldFont
        // These values are set before the listeners are attached, so loading them neither calls
        // the toggle handler nor writes the URL back to the profile.
        binding.videoSwitch.isChecked = surveillanceEnabled
        binding.urlEditText.setText(surveillanceUrl)
        binding.urlEditText.isEnabled = surveillanceEnabled
        binding.videoSwitch.setOnCheckedChangeListener { button, checked ->  onSurveillanceToggled(this, button, checked) }
        binding.urlEditText.addTextChangedListener(SurveillanceUrlWatcher())
    }


    private fun setupToolbar() {
        // The !! throws if the layout has no view with the toolbar id.
        val toolbar = findViewById<Toolbar>(R.id.activity_module_toolbar)!!
        toolbar.title = getString(R.string.video)

        setSupportActionBar(toolbar)

        // Pressing the resulting up arrow arrives in onOptionsItemSelected as android.R.id.home.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    private fun removeSurveillanceNavItem() {
        // Pinned tiles are searched first; availableTiles is searched only when none is found
        // there, so at most one tile is removed per call.
        val navItem = findSurveillanceNavItem(App.getInstance().navConfig.pinnedTiles)

        if (navItem != null) {
            App.getInstance().navConfig.pinnedTiles.remove(navItem)
            App.getInstance().navTilesChanged = true
            // The whole nav config is serialized again, and apply() writes it in the background,
            // replacing the previous NAV_SETTINGS value.
            val json = App.getInstance().jsonMapper.toJson(App.getInstance().navConfig)
            App.getInstance().prefs.edit().putString("NAV_SETTINGS", json).apply()
        }
        else {
            val navItem = findSurveillanceNavItem(App.getInstance().navConfig.availableTiles)
            if (navItem != null) {
                App.getInstance().navConfig.availableTiles.remove(navItem)
                App.getInstance().navTilesChanged = true
                val json = App.getInstance().jsonMapper.toJson(App.getInstance().navConfig)
                App.getInstance().prefs.edit().putString("NAV_SETTINGS", json).apply()
            }
        }
    }

    private fun addSurveillanceNavItem() {
        // Returns early when either list already holds the tile, so turning the switch on
        // repeatedly never adds a second copy.
        val navItem = findSurveillanceNavItem(App.getInstance().navConfig.pinnedTiles)

        if (navItem != null) {
            return
        }

        val drawerNavItem = findSurveillanceNavItem(App.getInstance().navConfig.availableTiles)
        if (drawerNavItem != null) {
            return
        }

        // The new tile goes into availableTiles, not pinnedTiles.
        val item = MenuTile(12, "ic_surveillance")
        App.getInstance().navConfig.availableTiles.add(item)
        val json = App.getInstance().jsonMapper.toJson(App.getInstance().navConfig)
        App.getInstance().prefs.edit().putString("NAV_SETTINGS", json).apply()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VideoActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        bindSettings()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up item finishes this activity instead of navigating to a parent, while other items
        // get the default handling.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        }
        else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * A nested class, not an inner one, so it holds no reference to the activity and writes
     * straight to the app profile.
     */
    class SurveillanceUrlWatcher internal constructor() : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            Logger.log("VideoActivity", "afterTextChanged: $editable")
            // Runs after every change, so each keystroke is saved at once instead of on leaving
            // the screen.
            App.getInstance().profile.setSurveillanceUrl(editable.toString())
        }

        /**
         * Only logs; the URL is saved solely in afterTextChanged.
         */
        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            Logger.log("VideoActivity", "beforeTextChanged")
        }

        override fun onTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            Logger.log("VideoActivity", "onTextChanged")
        }
    }
}
