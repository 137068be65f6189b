/*
 * Serves as an app widget's configuration screen, where the user picks which chats the widget
 * shows. onCreate starts a session, builds the view model from that session's widget container,
 * and first sets a cancelled result; the Done button replaces it with RESULT_OK. One list shows
 * all chats, filtered by the toolbar search, and tapping a chat there toggles its pinned flag. A
 * horizontal strip shows viewModel.chats, and tapping a chat there unpins it. Both lists are
 * observed only when neither view-model check in onCreate holds; otherwise a message replaces the
 * selection, and the session is stopped in onDestroy.
 */
package com.zenvavan.glocomgo.widgets.chat

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.chat.config.ChatWidgetConfigViewModel
import app.chat.config.ChatsWidgetViewModelFactory
import app.databinding.ActivityChatsWidgetConfigurationBinding
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.roomdb.ChatWithRelations
import com.zenvavan.glocomgo6play.R
import kotlin.collections.emptyList

class ChatsWidgetConfigurationActivity : AppCompatActivity() {

    private lateinit var binding: ActivityChatsWidgetConfigurationBinding

    private lateinit var viewModelFactory: ChatsWidgetViewModelFactory
    /**
     * The view model is created lazily on first access, so viewModelFactory must be assigned in
     * onCreate before anything touches viewModel.
     */
    private val viewModel by viewModels<ChatWidgetConfigViewModel> {
        viewModelFactory
    }

    /**
     * Both adapters are built with the activity; their listeners are inner classes so they can
     * reach the activity's viewModel.
     */
    private val chatListAdapter = ChatListAdapter(ChatToggleListener())
    private val selectedChatsAdapter = ChatAdapter(ChatRemoveListener(), emptyList())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityChatsWidgetConfigurationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        App.getInstance().sessionController.startSession()
        // The !! makes onCreate throw if the session controller still has no widget container
        // after startSession.
        val container = App.getInstance().sessionController.widgetContainer!!
        viewModelFactory = ChatsWidgetViewModelFactory(container)

        // Initially set up activity result to closed
        setWidgetResult(false)

        setupToolbar()

        // Turning off change animations stops rows from cross-fading when a toggle updates a chat
        // in place.
        if (binding.selectionChatsRecyclerView.itemAnimator is SimpleItemAnimator) {
            val simpleItemAnimator = binding.selectionChatsRecyclerView.itemAnimator as SimpleItemAnimator
            simpleItemAnimator.supportsChangeAnimations = false
        }
        binding.selectionChatsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.selectionChatsRecyclerView.adapter = chatListAdapter

        binding.selectedChatsRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.selectedChatsRecyclerView.adapter = selectedChatsAdapter

        // Only the first matching branch runs, so when both checks hold only the no-sessions text
        // is shown.
        when {
            viewModel.isChatWidgetEnabled() -> {
                binding.noSessionsTextView.visibility = View.VISIBLE
                binding.selectWidgetChatsContainer.visibility = View.GONE
            }
            viewModel.hasAnyChats() -> {
                binding.selectWidgetChatsContainer.visibility = View.GONE
                binding.chatDisabledTextView.visibility = View.VISIBLE
            }
        }

        setupClickListeners()

        // The lists are observed only when neither branch above hid the selection container.
        if (!viewModel.isChatWidgetEnabled() && !viewModel.hasAnyChats()) {
            observeViewModel()
        }
    }

    private fun observeViewModel() {
        // An empty page list swaps the chat list for the logged-out text.
        viewModel.pagedChats.observe(this) {
            if (it.isNotEmpty()) {
                binding.selectionChatsRecyclerView.visibility = View.VISIBLE
                binding.loggedOutTextView.visibility = View.GONE

                chatListAdapter.submitList(it)
            } else {
                binding.selectionChatsRecyclerView.visibility = View.GONE
                binding.loggedOutTextView.visibility = View.VISIBLE
            }

        }

        // The strip is hidden while this list is empty, but the adapter still receives the empty
        // list.
        viewModel.chats.observe(this) {
            if (it.isEmpty()) {
                binding.selectionLayout.visibility = View.GONE
            } else {
                binding.selectionLayout.visibility = View.VISIBLE
            }

            selectedChatsAdapter.setItems(it)
        }
    }

    private fun setupSearchMenu(searchMenuItem: MenuItem?) {
        // If the menu item or its action view is missing, the safe calls below leave search unset.
        val searchMenuView = searchMenuItem?.actionView as SearchView?

        searchMenuView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // The text is wrapped in % on both sides, the substring pattern form used by SQL
                // LIKE; for example "ab" becomes "%ab%".
                viewModel.searchQuery.value = "%$newText%"
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                viewModel.searchQuery.value = "%$query%"
                return true
            }
        })

        searchMenuView?.setOnCloseListener {
            // Closing resets the query to an empty string. Returning true tells SearchView the
            // close was handled, so its default clear-and-collapse is skipped.
            viewModel.searchQuery.value = ""
            return@setOnCloseListener true
        }
    }

    private fun setupToolbar() {
        val toolbar = binding.toolbarLayout.root.findViewById<Toolbar>(R.id.activity_module_toolbar)
        menuInflater.inflate(R.menu.menu_share, toolbar?.menu)

        // The first item of the inflated menu is treated as the search item.
        setupSearchMenu(toolbar?.menu?.getItem(0))

        toolbar?.setNavigationIcon(R.drawable.ic_arrow_back)

        toolbar?.setNavigationOnClickListener { finish() }

        toolbar?.setTitle(R.string.widget_chats_select)
        toolbar?.subtitle = ""
    }

    /**
     * The widget host reads this result when the activity finishes. The RESULT_CANCELED set at the
     * start of onCreate makes a back or navigation exit count as a cancelled setup. The widget ID
     * comes from the launching intent and falls back to INVALID_APPWIDGET_ID.
     */
    private fun setWidgetResult(success: Boolean) {
        val widgetId = intent?.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID) ?: AppWidgetManager.INVALID_APPWIDGET_ID
        // Setup activity result so that appropriate actions are taken when activity is closed
        val resultValue = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        setResult(if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED, resultValue)
    }

    private fun setupClickListeners() {
        binding.deselectButton.setOnClickListener { viewModel.refreshChats() }
        binding.doneButton.setOnClickListener {
            setWidgetResult(true)
            finish()
        }
    }

    /**
     * Stops the session started in onCreate before the activity is torn down.
     */
    override fun onDestroy() {
        App.getInstance().sessionController.stopSession()
        super.onDestroy()
    }

    /**
     * Tapping a chat in the main list flips its pinned flag.
     */
    inner class ChatToggleListener : ChatListAdapter.OnChatClickListener {
        override fun onChatClick(chat: ChatWithRelations) {
            viewModel.updateChatState(chat.chatId, !chat.pinned)
        }
    }

    /**
     * Tapping a chat in the selected strip always sets its pinned flag to false.
     */
    inner class ChatRemoveListener : ChatAdapter.OnChatClickListener {
        override fun onChatClick(chat: ChatWithRelations) {
            viewModel.updateChatState(chat.chatId, false)
        }
    }
}
