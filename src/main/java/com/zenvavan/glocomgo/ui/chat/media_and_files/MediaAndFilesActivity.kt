/*
 * Shows the media and file messages of one chat session in a searchable list. onCreate reads the
 * session id, chat name, chat type and group flag from the launching intent, connects the session
 * controller and builds the view model factory. It then watches the view model's results, filling
 * the adapter or showing an empty-state text. Search text goes to the view model's searchQuery,
 * and list taps and long presses are passed on to the view model. Progress and removal events
 * arrive over EventBus only between onResume and onPause, and onDestroy disconnects the controller
 * that onCreate connected.
 */
package com.zenvavan.glocomgo.ui.chat.media_and_files

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.roomdb.ChatMessage2
import com.zenvavan.glocomgo6play.R
import app.databinding.MediaAndFilesBinding
import events.ProgressEvent
import events.RemovedFromServerEvent
import app.chat.media.DateHeaderDecoration
import app.chat.media.MediaAndFilesViewModel
import app.chat.media.MediaAndFilesViewModelFactory
import messageinfo.MoreInfoBottomSheet
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util2.Logger

class MediaAndFilesActivity : AppCompatActivity(), MediaAndFilesAdapter.Companion.MediaFileActionListener {

    private lateinit var binding: MediaAndFilesBinding
    private lateinit var adapter: MediaAndFilesAdapter
    private lateinit var mediaAndFilesViewModelFactory: MediaAndFilesViewModelFactory
    /**
     * The viewModels delegate is lazy and reads the factory on first access, so viewModel must not
     * be touched before onCreate assigns mediaAndFilesViewModelFactory.
     */
    private val viewModel: MediaAndFilesViewModel by viewModels { mediaAndFilesViewModelFactory }

    /**
     * These four fields are filled by readIntentExtras. The strings stay null when an extra is
     * absent, and isGroupActive falls back to false.
     */
    private var sessionId: String? = null
    private var chatName: String? = null
    private var chatType: String? = null
    private var isGroupActive: Boolean = false

    /**
     * This must run before the results observer is attached, because that observer calls
     * adapter.updateList on the lateinit adapter.
     */
    private fun setupRecyclerView() {
        // Passing the activity as the listener routes row taps to onItemClick and onItemLongClick.
        adapter = MediaAndFilesAdapter(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(baseContext)
        binding.recyclerView.addItemDecoration(DateHeaderDecoration(baseContext))


    }

    /**
     * Both typing and submitting push the same wrapped text into the view model, so the list
     * filters on every keystroke.
     */
    private fun setupSearch(view: SearchView) {
        view.run {
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    Logger.d(TAG, "onQueryTextChange")
                    // The text is wrapped in percent signs on both sides, so typing pdf sets the
                    // query to %pdf%.
                    viewModel.searchQuery.value = "%$newText%"
                    return true
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    Logger.d(TAG, "onQueryTextSubmit")
                    viewModel.searchQuery.value = "%$query%"
                    return true
                }
            })
            // Returning true from the close listener tells SearchView the close was handled, so
            // its default clear-and-collapse behaviour does not run.
            setOnCloseListener(SearchView.OnCloseListener { onSearchClose() })
        }
    }

    private fun onSearchClose(): Boolean {
        Logger.d(TAG, "SearchView.OnCloseListener onClose")
        return true
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.activity_module_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.let { actionBar ->
            actionBar.run {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
                setDisplayShowTitleEnabled(true)
                title = getString(R.string.media_files)
                // This depends on readIntentExtras having run first. With no chat name, the
                // subtitle is an empty string.
                subtitle = chatName ?: ""
            }
        }
    }

    /**
     * The button index is ignored and the dialog is just dismissed.
     */
    private fun dismissDialog(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    private fun readIntentExtras() {
        intent.run {
            sessionId = getStringExtra(EXTRA_SESSION_ID)
            chatName = getStringExtra(EXTRA_CHAT_NAME)
            chatType = getStringExtra(EXTRA_CHAT_TYPE)
            isGroupActive = getBooleanExtra(EXTRA_IS_GROUP_ACTIVE, false)
        }
    }

    /**
     * A missing name or type is passed to the view model as an empty string, not null.
     */
    override fun onItemClick(chatMessage: ChatMessage2) {
        viewModel.onMessageClick(this, chatMessage, chatName ?: "", chatType ?: "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MediaAndFilesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readIntentExtras()
        // This connect is balanced by the disconnect in onDestroy.
        App.getInstance().sessionController.connect()
        mediaAndFilesViewModelFactory = MediaAndFilesViewModelFactory(
            App.getInstance().profile,
            sessionId!!,
            App.getInstance().sessionController.mediaAndFilesContainer()!!
        )
        setupToolbar()
        setupRecyclerView()
        viewModel.run {
            // results is nullable, and when it is null no observer is attached, so neither the
            // list nor the empty text changes visibility.
            results?.observe(this@MediaAndFilesActivity) {
                Logger.d(TAG, "it size: ${it.isNotEmpty()}")
                if (it.isNotEmpty()) {
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.noFilesTextView.visibility = View.GONE
                    adapter.updateList(it)
                } else {
                    binding.recyclerView.visibility = View.GONE
                    binding.noFilesTextView.visibility = View.VISIBLE
                }
            }
        }
        // Start with an empty search filter
        viewModel.searchQuery.value = ""
        App.getInstance().sessionController.foreground().update()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_media_files, menu)
        val item = menu?.findItem(R.id.menu_item_search)?.actionView
        // The cast requires the search menu item to carry a SearchView action view; a missing item
        // makes the cast throw.
        setupSearch(item as SearchView)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        App.getInstance().sessionController.disconnect()
    }

    override fun onItemLongClick(chatMessage: ChatMessage2) {
        // The lambda lets the view model open the more-info sheet through this activity without
        // holding its fragment manager logic.
        viewModel.showMessageDetails(this, supportFragmentManager, chatMessage, chatType ?: "", isGroupActive) {
            createMoreInfoSheet(chatMessage)
        }
    }

    /**
     * This runs on the main thread and only while registered, which is between onResume and
     * onPause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(progressEvent: ProgressEvent) {
        Logger.d(TAG, "progressEvent: $progressEvent")
        adapter.updateProgress(progressEvent.progress)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(removedFromServerEvent: RemovedFromServerEvent) {
        Logger.d(TAG, "removedFromServerEvent: $removedFromServerEvent")
        // This tells the user the file is unavailable, using an OK button that only closes the
        // dialog.
        val builder = AlertDialog.Builder(this, R.style.AlertDialog)
        builder.setTitle(R.string.file_unavailable)
        builder.setMessage(R.string.no_longer_available)
        builder.setPositiveButton(R.string.ok) { di, i -> dismissDialog(di, i) }
        builder.create()
        builder.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow closes the screen and returns true. Other items go to the superclass,
            // whose result is returned.
            android.R.id.home -> finish()
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here and registering in onResume keeps calls balanced, since EventBus
        // throws if the same subscriber registers twice.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    companion object {

        private const val TAG = "MediaAndFilesActivity"

        const val EXTRA_SESSION_ID = "EXTRA_SESSION_ID"
        const val EXTRA_CHAT_NAME = "EXTRA_CHAT_NAME"
        const val EXTRA_CHAT_TYPE = "EXTRA_CHAT_TYPE"
        const val EXTRA_IS_GROUP_ACTIVE = "EXTRA_IS_GROUP_ACTIVE"

        /**
         * Callers should build the launch intent here so the extra keys match what
         * readIntentExtras reads.
         */
        fun createIntent(context: Context, chatSessionId: String, chatName: String, chatType: String, isGroupActive: Boolean) = Intent(context, MediaAndFilesActivity::class.java).apply {
            putExtra(EXTRA_SESSION_ID, chatSessionId)
            putExtra(EXTRA_CHAT_NAME, chatName)
            putExtra(EXTRA_CHAT_TYPE, chatType)
            putExtra(EXTRA_IS_GROUP_ACTIVE, isGroupActive)
        }

        /**
         * This gives the same intent as createIntent, with identical arguments.
         */
        fun newIntent(context: Context, chatSessionId: String, chatName: String, chatType: String, isGroupActive: Boolean) =
            createIntent(context, chatSessionId, chatName, chatType, isGroupActive)
    }

    /**
     * This looks up the peer's extension for its name, shows the sheet with the message's reply
     * content under a fixed tag, and returns the sheet it showed.
     */
    fun createMoreInfoSheet(chatMessage: ChatMessage2): MoreInfoBottomSheet {
        val ext = App.getInstance().getExtensionByPeer(chatMessage.peer)
        val moreBottomSheet = MoreInfoBottomSheet.newInstance(ext.name, chatMessage.getReplyContent(baseContext))
        moreBottomSheet.show(supportFragmentManager, "MoreInfoBottomSheet")
        return moreBottomSheet
    }
}
