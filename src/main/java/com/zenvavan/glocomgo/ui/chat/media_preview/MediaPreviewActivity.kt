/*
 * Shows a single chat media item full screen. The companion builders pack message details into
 * intent extras under string keys. onCreate copies those extras into the view model, whose
 * LiveData then picks the preview fragment, sets the toolbar title and shows or hides the system
 * bars and action bar. The view model factory needs a module from the session controller, so the
 * session must be ensured before the view model is first touched. Menu actions go to the view
 * model, and onDestroy stops the session unless the activity is only being recreated.
 */
package com.zenvavan.glocomgo.ui.chat.media_preview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.chat.MediaPreviewViewModelFactory
import app.databinding.MediaPreviewBinding
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R

class MediaPreviewActivity : AppCompatActivity() {
    companion object {
        /** The intent builders, as the file handler reaches them. */
        val factory get() = this

        /**
         * Writes every key that readIntentExtras reads except the two hide flags, which therefore
         * read back as false.
         */
        fun buildIntent(
            context: Context,
            senderName: String,
            chatId: Long,
            chatMessageId: Long,
            chatName: String,
            mediaType: MediaType,
            mediaUri: Uri,
            groupChatFlag: Boolean,
            messageBody: String,
            localFilePath: String?,
            messageInfo: String?,
            messageType: String
        ): Intent {
            val intent = Intent(context, MediaPreviewActivity::class.java)
            intent.putExtra("EXTRA_SENDER_NAME", senderName)
            intent.putExtra("EXTRA_CHAT_ID", chatId)
            intent.putExtra("EXTRA_CHAT_MESSAGE_ID", chatMessageId)
            intent.putExtra("EXTRA_CHAT_NAME", chatName)
            // Stored as the constant's name so readIntentExtras can rebuild it with valueOf, so
            // intents depend on the constant names staying as they are.
            intent.putExtra("EXTRA_MEDIA_TYPE", mediaType.name)
            intent.putExtra("EXTRA_MEDIA_URI", mediaUri)
            intent.putExtra("EXTRA_GROUP_CHAT_FLAG", groupChatFlag)
            intent.putExtra("EXTRA_MESSAGE_BODY", messageBody)
            intent.putExtra("EXTRA_LOCAL_FILE_PATH", localFilePath)
            intent.putExtra("EXTRA_MESSAGE_INFO", messageInfo)
            intent.putExtra("EXTRA_MESSAGE_TYPE", messageType)
            return intent
        }

        /**
         * Leaves out chat id, message id, chat name, group flag and message info, so the reader
         * falls back to -1, an empty name, false and null for them.
         */
        fun buildIntentWithFlags(
            context: Context,
            senderName: String,
            mediaType: MediaType,
            mediaUri: Uri,
            messageBody: String,
            localFilePath: String?,
            messageType: String,
            hideDelete: Boolean,
            hideForward: Boolean
        ): Intent {
            val intent = Intent(context, MediaPreviewActivity::class.java)
            intent.putExtra("EXTRA_MEDIA_TYPE", mediaType.name)
            intent.putExtra("EXTRA_SENDER_NAME", senderName)
            intent.putExtra("EXTRA_MEDIA_URI", mediaUri)
            intent.putExtra("EXTRA_MESSAGE_BODY", messageBody)
            intent.putExtra("EXTRA_LOCAL_FILE_PATH", localFilePath)
            intent.putExtra("EXTRA_MESSAGE_TYPE", messageType)
            intent.putExtra("EXTRA_HIDE_DELETE", hideDelete)
            intent.putExtra("EXTRA_HIDE_FORWARD", hideForward)
            return intent
        }
    }

    /**
     * OTHER is also the fallback when the type extra is missing, and it shows the unsupported text
     * instead of a fragment.
     */
    enum class MediaType {
        OTHER, IMAGE, VIDEO
    }

    /**
     * The factory lambda runs only on first access, so the lateinit factory must be assigned
     * before that; onCreate sets it before observeViewModel touches viewModel.
     */
    private val viewModel by viewModels<MediaPreviewActivityViewModel> {
        mediaPreviewActivityViewModelFactory
    }

    private lateinit var mediaPreviewActivityViewModelFactory: MediaPreviewViewModelFactory

    private lateinit var binding: MediaPreviewBinding
    private var windowInsetsController: WindowInsetsControllerCompat? = null

    /**
     * For OTHER, an already committed fragment stays in the container, only hidden along with it.
     */
    private fun changeMediaFragment(mediaType: MediaType) {
        when (mediaType) {
            MediaType.IMAGE -> {
                binding.fragmentContainer.visibility = View.VISIBLE
                binding.unsupportedTextView.visibility = View.GONE
                showImageFragment()
            }

            MediaType.VIDEO -> {
                binding.fragmentContainer.visibility = View.VISIBLE
                binding.unsupportedTextView.visibility = View.GONE
                showVideoFragment()
            }

            MediaType.OTHER -> {
                binding.fragmentContainer.visibility = View.GONE
                binding.unsupportedTextView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Driven by uiHidden: true hides both the system bars and the action bar, false shows both.
     */
    private fun changeUiControlsVisibility(hide: Boolean) {
        if (hide) hideSystemBars() else showSystemBars()
    }

    private fun hideSystemBars() {
        windowInsetsController?.hide(WindowInsetsCompat.Type.systemBars())
        supportActionBar?.hide()
    }

    /**
     * replace leaves at most one preview fragment in the container, and each IMAGE emission
     * commits a fresh instance.
     */
    private fun showImageFragment() {
        supportFragmentManager.beginTransaction().apply {
            setReorderingAllowed(true)
            replace(binding.fragmentContainer.id, MediaPreviewFragment.newInstance())
        }.commit()
    }

    private fun showVideoFragment() {
        supportFragmentManager.beginTransaction().apply {
            setReorderingAllowed(true)
            replace(binding.fragmentContainer.id, VideoPreviewFragment.newInstance())
        }.commit()
    }

    /**
     * Missing values fall back to -1 for ids, "" for names and OTHER for the type; a type string
     * that names no constant makes valueOf throw IllegalArgumentException.
     */
    private fun readIntentExtras(intent: Intent) {
        viewModel.setSenderName(intent.getStringExtra("EXTRA_SENDER_NAME") ?: "")
        viewModel.setChatName(intent.getStringExtra("EXTRA_CHAT_NAME") ?: "")
        viewModel.chatId = intent.getLongExtra("EXTRA_CHAT_ID", -1L)
        viewModel.setMessageId(intent.getLongExtra("EXTRA_CHAT_MESSAGE_ID", -1L))
        viewModel.setMediaType(
            MediaType.valueOf(
                intent.getStringExtra("EXTRA_MEDIA_TYPE") ?: MediaType.OTHER.name
            )
        )
        // Null when the extra is absent, so setMediaUri receives a nullable value.
        viewModel.setMediaUri(intent.getParcelableExtra("EXTRA_MEDIA_URI"))
        viewModel.setGroupChatFlag(intent.getBooleanExtra("EXTRA_GROUP_CHAT_FLAG", false))
        viewModel.messageBody = intent.getStringExtra("EXTRA_MESSAGE_BODY")
        viewModel.localFilePath = intent.getStringExtra("EXTRA_LOCAL_FILE_PATH")
        viewModel.messageInfo = intent.getStringExtra("EXTRA_MESSAGE_INFO")
        viewModel.messageType = intent.getStringExtra("EXTRA_MESSAGE_TYPE")
        viewModel.hideDelete = intent.getBooleanExtra("EXTRA_HIDE_DELETE", false)
        viewModel.hideForward = intent.getBooleanExtra("EXTRA_HIDE_FORWARD", false)
    }

    /**
     * Observers are tied to this activity's lifecycle and deliver values only once it is started,
     * after binding and the toolbar exist.
     */
    private fun observeViewModel() {
        viewModel.uiHidden.observe(this, this::changeUiControlsVisibility)
        viewModel.chatName.observe(this, this::updateChatName)
        viewModel.mediaType.observe(this, this::changeMediaFragment)
    }

    private fun showSystemBars() {
        windowInsetsController?.show(WindowInsetsCompat.Type.systemBars())
        supportActionBar?.show()
    }

    private fun applyWindowInsetsListener() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            applyInsetsMargins(v, insets)
        }
    }

    /**
     * Moves the toolbar clear of the system bars, for example a 63 px status bar gives a topMargin
     * of 63, and the insets are returned unconsumed so child views still get them.
     */
    private fun applyInsetsMargins(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        (binding.toolbar.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = systemBars.top
            rightMargin = systemBars.right
            leftMargin = systemBars.left
            bottomMargin = systemBars.bottom
            // Reassigning layoutParams requests a new layout so the changed margins take effect.
            binding.toolbar.layoutParams = this
        }
        return insets
    }

    /**
     * An empty name keeps the current title, which is the case for intents from
     * buildIntentWithFlags.
     */
    private fun updateChatName(chatName: String) {
        if (chatName.isNotEmpty()) {
            supportActionBar?.title = chatName
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MediaPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Clear the light status bar flag
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()

        // Held in a nullable field, so hideSystemBars and showSystemBars do nothing if it is null.
        windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        // While the bars are hidden, a swipe shows them only for a moment.
        windowInsetsController?.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        windowInsetsController?.isAppearanceLightStatusBars = false
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        applyWindowInsetsListener()

        // ensureSession runs before messageActionsModule is read, and the !! throws if the module
        // is still null.
        with(App.getInstance().sessionController) {
            ensureSession()
            mediaPreviewActivityViewModelFactory = MediaPreviewViewModelFactory(
                messageActionsModule!!
            )
        }

        // Observers are attached before the extras are read, so the first values set by
        // readIntentExtras reach changeMediaFragment and updateChatName.
        observeViewModel()
        readIntentExtras(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu
        menuInflater.inflate(R.menu.media_preview_menu, menu)

        // Hide delete and forward items if actions are hidden
        val deleteMenuItem = menu.findItem(R.id.action_delete)
        // Both items are looked up before any removal, so the visibility change applies even if
        // delete is removed below.
        val forwardMenuItem = menu.findItem(R.id.action_forward)
        // Hiding actions hides both delete and forward together, while the deletion check below
        // affects delete alone.
        if (viewModel.isHideActions()) {
            deleteMenuItem.isVisible = false
            forwardMenuItem.isVisible = false
        }

        // Remove delete from menu if deletion is not allowed
        if (!viewModel.isDeleteAllowed()) {
            menu.removeItem(R.id.action_delete)
        }

        return true
    }

    override fun onDestroy() {
        // True during a configuration change such as rotation, so the session survives the
        // activity being recreated.
        if (!isChangingConfigurations) {
            App.getInstance().sessionController.stop()
        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Volume keys are handed to the view model and not passed on
        return when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                // Returning false reports the key as not consumed by this method.
                viewModel.setMuted(false)
                false
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            R.id.action_delete -> {
                // The finish callback closes the preview once the view model's delete completes,
                // whereas share and forward leave it open.
                viewModel.delete(this) { finish() }
                return true
            }

            R.id.action_share -> {
                viewModel.share(this)
                return true
            }

            R.id.action_forward -> {
                viewModel.forward(this)
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
