/*
 * Configuration screen for the extensions shortcut widget: it lists extensions from the session's
 * data source, lets the user toggle them into a horizontal row of selected shortcuts, and filters
 * the list through a search field in the toolbar. The activity first reports a cancelled result
 * carrying the widget id, and only the done button replaces it with an OK result before finishing.
 * Clicks in either list go through the view model, whose LiveData then drives both adapters, so
 * the view model stays the one holder of selection state. The session controller is initialized in
 * onCreate and released in onDestroy.
 */
package com.zenvavan.glocomgo.widgets.extensions

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.databinding.ExtensionsShortcutsConfigurationBinding
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.roomdb.Extension
import com.zenvavan.glocomgo6play.R
import shortcuts.ExtensionsShortcutsViewModel
import shortcuts.ExtensionsShortcutsViewModelFactory

class ExtensionsShortcutsConfigurationActivity : AppCompatActivity() {

    /**
     * Created lazily on first access, so viewModelFactory must be assigned before anything reads
     * viewModel; in onCreate the first read comes after the factory is built.
     */
    private val viewModel: ExtensionsShortcutsViewModel by viewModels {
        viewModelFactory
    }

    private lateinit var binding: ExtensionsShortcutsConfigurationBinding
    private lateinit var viewModelFactory: ExtensionsShortcutsViewModelFactory

    private lateinit var extensionsRecyclerAdapter: ExtensionsAdapter
    private lateinit var shortcutSelectedExtensionsRecyclerAdapter: ExtensionAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ExtensionsShortcutsConfigurationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before the factory is built, which reads extensionsDataSource and throws if it
        // is still null.
        App.getInstance().sessionController.initialize()

        // init viewModel factory
        viewModelFactory = ExtensionsShortcutsViewModelFactory(
            App.getInstance().sessionController.extensionsDataSource!!
        )

        setupToolbar()
        // Reports a cancelled result up front, so leaving by back, by the toolbar arrow or by any
        // path other than done gives the widget host RESULT_CANCELED.
        setWidgetResult(RESULT_CANCELED)

        extensionsRecyclerAdapter = ExtensionsAdapter(ExtensionSelectListener(), lifecycle.coroutineScope)
        shortcutSelectedExtensionsRecyclerAdapter = ExtensionAdapter(ShortcutSelectListener(), emptyList())
        (binding.selectionExtensionsRecyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        binding.selectionExtensionsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.selectionExtensionsRecyclerView.adapter = extensionsRecyclerAdapter
        //selected items adapter
        binding.selectedExtensionsRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.selectedExtensionsRecyclerView.adapter = shortcutSelectedExtensionsRecyclerAdapter

        // With preselected extensions the picker is hidden behind the logged-out message, and the
        // check below also skips observing, so neither list receives data.
        if (viewModel.hasPreselectedExtensions) {
            binding.loggedOutTextView.visibility = View.VISIBLE
            binding.extensionsShortcutContainer.visibility = View.GONE
        }

        setupClickListeners()

        if (!viewModel.hasPreselectedExtensions) {
            observeViewModel()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with initialize in onCreate.
        App.getInstance().sessionController.release()
    }

    private fun observeViewModel() {
        viewModel.extensions.observe(this) { extensions ->
            // Set extensions to adapter for display to user for selection
            extensionsRecyclerAdapter.submitList(extensions)
        }

        viewModel.selectedExtensions.observe(this) { selectedExtensions ->
            // show prepared row of selected extensions
            binding.selectionLinearLayout.visibility = if (selectedExtensions.isEmpty()) View.GONE else View.VISIBLE
            shortcutSelectedExtensionsRecyclerAdapter.setItems(selectedExtensions)
        }
    }

    private fun setupSearch(searchMenuItem: MenuItem?) {
        // The nullable cast gives null when the item has no action view, but it still throws if
        // the action view is of some other type.
        val searchView = searchMenuItem?.actionView as SearchView?
        searchView?.let { sView ->
            sView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // The text is wrapped in percent signs on both ends, so ab becomes %ab%; a
                    // null query becomes %null%.
                    viewModel.search("%$query%")
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    viewModel.search("%$newText%")
                    return true
                }
            })
            // Closing resets the search to an empty string; returning true tells SearchView the
            // close was handled, so its default close handling does not run.
            sView.setOnCloseListener {
                viewModel.search("")
                true
            }
        }
    }

    private fun setupToolbar() {
        val toolbarWrapping = binding.toolbarBinding.root.findViewById<Toolbar>(R.id.activity_module_toolbar)
        menuInflater.inflate(R.menu.menu_share, toolbarWrapping?.menu)
        // Takes the first entry of menu_share as the search item.
        val searchMenuItem = toolbarWrapping?.menu?.getItem(0)
        setupSearch(searchMenuItem)

        toolbarWrapping?.apply {
            setNavigationIcon(R.drawable.ic_arrow_back)
            setNavigationOnClickListener {
                finish()
            }
            setTitle(R.string.select_extensions_shortcuts)
            subtitle = ""
        }
    }

    private fun setWidgetResult(resultCode: Int) {
        // Echoes the widget id the activity was launched with, falling back to
        // INVALID_APPWIDGET_ID when the launch intent carries none.
        val resultValue = Intent().apply {
            putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                intent?.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)?: AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }
        setResult(resultCode, resultValue)
    }

    private fun setupClickListeners() {
        binding.deselectButton.setOnClickListener {
            viewModel.clearSelection()
        }

        binding.doneButton.setOnClickListener {
            // Replaces the cancelled result set in onCreate before closing.
            setWidgetResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Toggles the tapped extension in the full list by asking the view model for the opposite of
     * its current isWidgetSelected flag.
     */
    inner class ExtensionSelectListener: ExtensionsAdapter.OnExtensionClickListener {
        override fun onExtensionClick(extension: Extension) {
            viewModel.setExtensionSelected(extension, !extension.isWidgetSelected)
        }
    }

    /**
     * Same toggle for a tap in the selected row, so tapping a selected shortcut there deselects
     * it.
     */
    inner class ShortcutSelectListener: ExtensionAdapter.OnExtensionClickListener {
        override fun onExtensionClick(extension: Extension) {
            viewModel.setExtensionSelected(extension, !extension.isWidgetSelected)
        }
    }

}
