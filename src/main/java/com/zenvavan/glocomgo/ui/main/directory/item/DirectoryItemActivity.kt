/*
 * Shows a detail screen for either a PBX extension or a contact, chosen by the item-type extra of
 * the launching intent. onCreate starts the session controller (stopped again in onDestroy),
 * builds the view-model factory, and then either observes an extension-with-presence LiveData,
 * rebinding the extension and its presence on each emission, or binds a parcelled ContactInfo
 * once. The bound views get click handlers that place calls through OngoingCallActivity, open
 * chat, send email, show callback dialogs or toggle favourites held by the view model. The
 * isFavorite and currentExtension fields are shared between binding and those handlers. The
 * call-monitor menu item acts only after an extension emission has set currentExtension.
 */
package com.zenvavan.glocomgo.ui.main.directory.item

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.calls.CallbackDialogs
import app.conference.PhoneDndDialog
import app.contact.model.ContactInfo
import app.contacts2.SmsCreateBottomSheet
import app.databinding.ContactInfoButtonsBinding
import app.databinding.DirectoryItemBinding
import app.dialer.DialerViewModel
import app.dialer.DialerViewModelFactory
import app.presence.ExtensionPresence
import app.profile.PhoneNumber
import app.util2.AppUtils as Utils
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R
import com.zenvavan.glocomgo.pw.model.PbxwareConfig
import com.zenvavan.glocomgo.roomdb.Extension
import com.zenvavan.glocomgo.ui.chat.ChatActivity
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity
import data.favorite.Favorite
import app.locale.LocaleContextWrapper

class DirectoryItemActivity : AppCompatActivity() {

    private lateinit var binding: DirectoryItemBinding
    private lateinit var viewModelFactory: DialerViewModelFactory
    /**
     * The viewModels delegate is lazy and reads viewModelFactory on first access, so the factory
     * must be assigned in onCreate before anything touches viewModel, or the lateinit access
     * throws.
     */
    private val viewModel: DialerViewModel by viewModels {
        viewModelFactory
    }
    /**
     * Mirrors the selected state of the favourite button: read from the view model when binding,
     * flipped on every click, then passed to setFavorite.
     */
    private var isFavorite: Boolean = false
    /**
     * Last extension delivered by the LiveData. It stays null on the contact path, and the
     * call-monitor menu item does nothing while it is null.
     */
    private var currentExtension: Extension? = null


    private fun setupToolbar() {
        val toolbar = binding.toolbarInclude.activityModuleToolbar
        setSupportActionBar(toolbar)

        // The non-null assertion relies on setSupportActionBar above having just installed the
        // toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
    }

    private fun isFavoriteNumber(number: String): Boolean {
        return viewModel.hasFavorite(number)
    }

    /**
     * Runs on every LiveData emission, so each click listener is re-set and captures the newest
     * ext. A null ext leaves the screen unchanged.
     */
    private fun bindExtension(ext: Extension?) {
        ext ?: return

        supportActionBar?.setTitle(R.string.extension)

        binding.avatar.setLetter(ext.name)
        binding.avatar.setAvatarUrl(ext.avatar)
        binding.avatar.setPresenceIconScaleFactor(6)
        binding.name.text = ext.name
        binding.ext.text = ext.extension
        binding.departments.text = ext.joinDepartments()

        // A dnd of 0 hides the DND label, and any other value shows it.
        if (ext.dnd == 0) binding.phoneStatusDndTextView.visibility = View.GONE
        else binding.phoneStatusDndTextView.visibility = View.VISIBLE

        // With conference enabled the chat button is hidden and no unread badge is observed.
        // Otherwise the badge tracks the chat for ext.userId.
        if (viewModel.isConferenceEnabled()) {
            binding.chat.visibility = View.GONE
        } else {
            observeUnreadCount(ext.userId)
        }

        updateCallButton()

        // Extensions are keyed in favourites by userId, while contacts use their contactId as a
        // string.
        isFavorite = isFavoriteNumber(ext.userId)

        binding.favorite.isSelected = isFavorite

        // The extra defaults to true, and createExtensionIntent never sets it, so extensions
        // opened through it always show the button.
        if (intent.getBooleanExtra(EXTRA_SHOW_FAVORITE, true)) binding.favorite.visibility =
            View.VISIBLE
        else binding.favorite.visibility =
            View.GONE

        binding.chat.setOnClickListener {
            openChat(ext.userId)
        }

        binding.callEmail.setOnClickListener {
            sendEmail(ext.email)
        }

        binding.callVoicemail.setOnClickListener {
            startVoicemailCall(ext.name, ext.extension)
        }

        binding.favorite.setOnClickListener {
            isFavorite = !isFavorite
            setFavorite(isFavorite, ext.userId, Favorite.FavoriteType.EXTENSION)

            binding.favorite.isSelected = isFavorite
        }

        binding.activityExtensionInfoCall.setOnClickListener {
            // Only dnd == 1 goes through the DND alert. Its two callbacks either place the call
            // anyway or dial voicemail for the extension.
            if (ext.dnd == 1) {
                PhoneDndDialog().showDndAlert(this, ext, { startCall(it.name, it.extension) }, { startVoicemailCall(it.name, it.extension) })
            }
            else startCall(ext.name, ext.extension)
        }

        binding.activityExtensionInfoCall.setOnLongClickListener { showCallMenu(ext.name, ext.extension) }

        // The phone section is bound when the extension has phone numbers or an SMS DID. Otherwise
        // its views keep their current visibility.
        if (ext.phoneNumbers.isEmpty()) {
            if (!ext.smsDid.isNullOrEmpty()) bindPhoneNumbers(ext)
        }
        else  {
            bindPhoneNumbers(ext)
        }

        // Emails are bound only for a non-empty address, so bindEmails is never reached with an
        // empty list from this path.
        if (!ext.email.isNullOrEmpty()) {
            bindEmails(listOf(ext.email))
        }
    }

    /**
     * Called once from onCreate. It replaces the button row with ContactInfoButtonsBinding, so the
     * favourite and email handlers for contacts live on v2's buttons, not on binding.favorite.
     */
    private fun bindContact(contact: ContactInfo?) {
        contact ?: return

        supportActionBar?.setTitle(R.string.contact)

        binding.buttons.removeAllViews()
        val v2 = ContactInfoButtonsBinding.inflate(layoutInflater, binding.buttons, true)
        binding.avatar.setPresenceIconScaleFactor(6)

        v2.callEmailButton.setOnClickListener {
            sendEmail(contact.emailsList.firstOrNull())
        }

        isFavorite = isFavoriteNumber(contact.contactId.toString())
        v2.favoriteButton.isSelected = isFavorite
        // This only hides the button; it is never made visible here.
        if (!intent.getBooleanExtra(EXTRA_SHOW_FAVORITE, true)) v2.favoriteButton.visibility = View.GONE

        v2.favoriteButton.setOnClickListener {
            isFavorite = !isFavorite
            setFavorite(isFavorite, contact.contactId.toString(), Favorite.FavoriteType.CONTACT)

            v2.favoriteButton.isSelected = isFavorite
        }

        binding.activityExtensionInfoCall.setOnClickListener { startCall(contact.name, contact.number) }
        binding.activityExtensionInfoCall.setOnLongClickListener { showCallMenu(contact.name, contact.number) }

        // Contacts carry no presence, so the presence detail rows are hidden.
        setDetailsVisibility(View.GONE)

        binding.name.text = contact.name
        binding.avatar.resetAvatar()
        binding.avatar.setLetter(contact.name[0].toString())
        binding.avatar.setUri(contact.avatarUri)
        bindPhoneList(contact.phoneNumbers)
        if (contact.emailsList.isNotEmpty()) {
            v2.callEmailButton.visibility = View.VISIBLE
            bindEmails(contact.emailsList)
        } else {
            v2.callEmailButton.visibility = View.GONE
        }
    }

    /**
     * Finishes this screen after launching the call, so leaving the call screen does not return
     * here.
     */
    private fun startCall(name: String, extension: String) {
        startActivity(OngoingCallActivity.createMakeCallIntent(this, extension, name, false, false))
        finish()
    }

    /**
     * Returning true consumes the long press, so the call button's click handler does not also
     * fire.
     */
    private fun showCallMenu(name: String, extension: String): Boolean {
        CallbackDialogs.instance.createCallbackDialog(this, extension, name).create().show()
        return true
    }

    /**
     * An existing session with a non-null sessionId is reopened by its chatId. Otherwise a new
     * chat is started with the userId.
     */
    private fun openChat(userId: String) {
        val chat = App.roomDb.chatDao.getSessionByRemote(userId)
        if (chat?.sessionId != null) ChatActivity.startChat(this, chat.chatId)
        else ChatActivity.startChatWithContact(this, userId)
    }

    /**
     * A null or empty address only shows a toast. If startActivity throws on the mailto chooser,
     * the exception is caught and turned into a toast.
     */
    private fun sendEmail(email: String?) {
        if (email.isNullOrEmpty()) Toast.makeText(this, R.string.no_email_specified, Toast.LENGTH_SHORT).show()
        else {
            val selectorIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null))
            try { startActivity(Intent.createChooser(selectorIntent, getString(R.string.send_email))) }
            catch (ex: Exception) { Toast.makeText(this, R.string.no_emai_client_found, Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * The dialled number is the transfer prefix followed by the extension: prefix "500" and
     * extension "1001" give "5001001". An empty prefix shows a toast, and no call is placed.
     */
    private fun startVoicemailCall(name: String, extension: String) {
        if (viewModel.getVoicemailTransferNumber().isEmpty())
            Toast.makeText(this, R.string.voicemail_number_not_configured, Toast.LENGTH_SHORT).show()
        else {
            val number = viewModel.getVoicemailTransferNumber() + extension
            startActivity(OngoingCallActivity.createMakeCallIntent(this, number, name, false, false))
            finish()
        }
    }

    /**
     * The order of checks decides the colour. Not ready is grey first. Network plus
     * callback-always is yellow even when connected, then connected is green, network alone is
     * yellow, and anything else is grey. For example, connected with callback-always gives yellow,
     * not green.
     */
    private fun updateCallButton() {
        val v = binding.activityExtensionInfoCall
        val isConnected = viewModel.isConnected()
        val isNetworkAvailable = viewModel.isNetworkAvailable()
        val isCallbackAlways = viewModel.isCallbackAlways()

        if (!viewModel.isAppReady()) {
            v.setIconBackground(R.drawable.grey_button)
        } else if (isNetworkAvailable && isCallbackAlways) {
            v.setIconBackground(R.drawable.yellow_button)
        } else if (isConnected) {
            v.setIconBackground(R.drawable.green_button)
        } else if (isNetworkAvailable) {
            v.setIconBackground(R.drawable.yellow_button)
        } else {
            v.setIconBackground(R.drawable.grey_button)
        }
    }

    /**
     * Adding flushes analytics before storing the favourite. Removing goes by id alone, so type is
     * unused in that branch.
     */
    private fun setFavorite(status: Boolean, userId: String, type: Favorite.FavoriteType) {
        if (status) {
            viewModel.flushAnalytics()
            viewModel.addFavorite(Favorite(userId, type))
        } else viewModel.removeFavorite(userId)
    }

    /**
     * Sets the main screen's height to the visible area below the toolbar. apply returns the view
     * itself, so requestLayout is called on that view.
     */
    private fun resizeMainScreen() {
        val params = binding.activityExtensionInfoMainScreen.apply {
            val height = computeScreenHeight()
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.height = height
            layoutParams = params
        }
        params.requestLayout()
    }

    /**
     * A null presence clears the avatar icon to 0, hides the detail rows and makes presenceMain
     * INVISIBLE, so it still keeps its space. For a non-null presence, the status-message rows
     * hide only when statusIcon is 4, statusCode is 0 and there is no message.
     */
    private fun bindPresence(presence: ExtensionPresence?) {

        //set all UI elements related to presence
        presence?.let { p ->
            if (p.statusIcon == 4
                && p.statusCode == 0 && p.statusMessage.isNullOrEmpty()) {
                binding.statusMessage.visibility = View.GONE
                binding.statusMessageText.visibility = View.GONE
            }
            else {
                binding.statusMessage.visibility = View.VISIBLE
                binding.statusMessageText.visibility = View.VISIBLE
            }

            binding.avatar.setPresenceIcon(p.statusIcon)
            // Colour choice: statusIcon 5 uses the inactive indicator colour, then desktopStatus 1
            // uses the presence's own statusColor, and everything else uses the placeholder
            // colour.
            val statusDisplay: CharSequence = if (p.statusIcon == 5) {
                Utils.colorText(p.displayStatus, ContextCompat.getColor(this, R.color.video_recording_indicator_circle_inactive))
            }
            else if (p.desktopStatus == 1L) Utils.colorText(p.displayStatus, ContextCompat.getColor(this, p.statusColor))
            else Utils.colorText(p.displayStatus, ContextCompat.getColor(this, R.color.placeholderColor))

            binding.presenceMain.text = statusDisplay
            binding.statusMessageText.text = statusDisplay
            setDetailsVisibility(View.VISIBLE)
            binding.presenceMain.visibility = View.VISIBLE

            // setDetailsVisibility first shows all five rows. This branch then hides the pair that
            // does not apply: last-seen rows when desktopStatus is 1, otherwise the logged-in-via
            // and devices rows.
            if (p.desktopStatus == 1L) {
                val labelText =  p.getPresenceLabel(this)
                binding.presenceDevicesText.text = labelText
                setDetailsVisibility(View.VISIBLE)
                binding.lastSeen.visibility = View.GONE
                binding.lastSeenText.visibility =View.GONE
            }
            else {
                binding.lastSeenText.text = p.getLastSeenText()
                setDetailsVisibility(View.VISIBLE)
                binding.loggedInVia.visibility = View.GONE
                binding.presenceDevicesText.visibility = View.GONE
            }
        } ?: run {
            binding.avatar.setPresenceIcon(0)
            setDetailsVisibility(View.GONE)
            binding.presenceMain.visibility = View.INVISIBLE
        }
    }

    /**
     * Toggles all five presence detail views together; callers then hide individual rows as
     * needed.
     */
    private fun setDetailsVisibility(visibility: Int) {
        binding.presenceMessage.visibility = visibility
        binding.lastSeen.visibility = visibility
        binding.lastSeenText.visibility = visibility
        binding.loggedInVia.visibility = visibility
        binding.presenceDevicesText.visibility = visibility
    }

    /**
     * Builds a fresh adapter on each call. A tap opens the mail chooser the same way sendEmail
     * does, and a long press copies the address and consumes the event.
     */
    private fun bindEmails(emails: List<String>) {
        if (emails.isEmpty()) {
            binding.emailAddress.visibility = View.GONE
            binding.emailAddressRecyclerView.visibility =View.GONE
        }
        else {
            binding.emailAddress.visibility = View.VISIBLE
            binding.emailAddressRecyclerView.visibility = View.VISIBLE
            val emailListener = object : DirectoryEmailAdapter.EmailListener {
                override fun onEmailClick(email: String) {
                    val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null))
                    try { startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email))) }
                    catch (ex: Exception) { Toast.makeText(this@DirectoryItemActivity, getString(R.string.no_emai_client_found), Toast.LENGTH_SHORT).show() }
                }

                override fun onEmailLongClick(email: String): Boolean {
                    Utils.copyToClipboard(baseContext, baseContext.getString(R.string.copied), email)
                    return true
                }
            }

            binding.emailAddressRecyclerView.adapter = DirectoryEmailAdapter(emailListener, emails)
        }
    }

    /**
     * The SMS DID entry is added first, and only when the extension has one, SMS is enabled and
     * the SMS number is non-empty. The extension's own numbers follow. For example, an SMS DID
     * plus two numbers gives three rows, SMS first. A DID with SMS disabled and no numbers gives
     * an empty list, which hides the section.
     */
    private fun bindPhoneNumbers(ext: Extension) {
        val smsEnabled = viewModel.isSmsEnabled()
        val smsNumber = viewModel.getSmsNumber()
        val phones = ArrayList<PhoneNumber>()

        if (!ext.smsDid.isNullOrEmpty() && smsEnabled && smsNumber.isNotEmpty()) {
            val title = getString(R.string.sms_number)
            phones.add(PhoneNumber(ext.smsDid, title))
        }

        if (!ext.phoneNumbers.isNullOrEmpty()) phones.addAll(ext.phoneNumbers)

        bindPhoneList(phones)
    }

    /**
     * Contact taps dial the number directly and, unlike startCall, keep this screen open. Long
     * presses show the callback dialog. Number taps open the SMS sheet when presence is enabled,
     * and otherwise hand the call to the view model.
     */
    private fun bindPhoneList(phoneNumbers: List<PhoneNumber>) {
        if (phoneNumbers.isEmpty()) {
            binding.phoneNumbers.visibility = View.GONE
            binding.phoneNumbersRecyclerView.visibility =View.GONE
        }
        else {
            binding.phoneNumbers.visibility = View.VISIBLE
            binding.phoneNumbersRecyclerView.visibility = View.VISIBLE
            val phoneListener = object : PhoneNumberAdapter.PhoneNumberListener {
                override fun onContactLongClick(label: String, number: String): Boolean {
                    CallbackDialogs.instance.createCallbackDialog(this@DirectoryItemActivity, number, label).create().show()
                    return true
                }

                override fun onContactClick(label: String, number: String) {
                    val intent = OngoingCallActivity.createMakeCallIntent(this@DirectoryItemActivity, number, label, false, false)
                    startActivity(intent)
                }

                override fun onNumberClick(number: String) {
                    if (viewModel.isPresenceEnabled()) {
                        val bottomSheet = SmsCreateBottomSheet.newInstance(number)
                        bottomSheet.show(supportFragmentManager, null)
                    } else {
                        val context: Context = baseContext
                        viewModel.startCall(number, context, supportFragmentManager)
                    }
                }

                override fun onNumberLongClick(number: String): Boolean {
                    Utils.copyToClipboard(baseContext, baseContext.getString(R.string.copied), number)
                    return true
                }
            }

            binding.phoneNumbersRecyclerView.adapter = PhoneNumberAdapter(phoneListener, phoneNumbers)
        }
    }

    /**
     * Observes with this activity as lifecycle owner. A null chat or a count of 0 or less hides
     * the badge. Counts above 99 are capped in the text: 7 shows "7", and 150 shows "99+".
     */
    private fun observeUnreadCount(userId: String) {
        val chatLiveData = viewModel.getChatByUserId(userId)

        chatLiveData.observe(this) { chat ->
            if (chat == null) {
                binding.chatNotification.visibility = View.GONE
                return@observe
            }

            val unreadCount = chat.unreadCount
            if (unreadCount > 0) {
                val displayValue = if (unreadCount > 99) {
                    "99+"
                } else {
                    unreadCount.toString()
                }

                binding.chatNotification.visibility = View.VISIBLE
                binding.chatNotification.text = displayValue
            } else {
                binding.chatNotification.visibility = View.GONE
            }
        }
    }

    /**
     * Display height minus the content view's top minus the action bar height. For example, a 2000
     * px display, content top 80 and toolbar 150 give 1770. A missing action bar counts as 0.
     */
    private fun computeScreenHeight(): Int {
        val wm = windowManager
        val screenSize = Point()
        val toolbarHeight = supportActionBar?.height ?: 0
        val paddingTop = (findViewById<View>(android.R.id.content) as ViewGroup).top

        wm.defaultDisplay.getSize(screenSize)

        return screenSize.y - paddingTop - toolbarHeight
    }

    /**
     * Wraps the base context before super so resources and strings resolve through
     * LocaleContextWrapper. newBase is asserted non-null.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase!!))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DirectoryItemBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Paired with stop() in onDestroy. The container is asserted non-null right after start,
        // and the factory must exist before viewModel is first used below.
        App.getInstance().sessionController.start()
        viewModelFactory = DialerViewModelFactory(App.getInstance().sessionController.getContainer()!!)

        setupToolbar()

        // A missing type extra falls back to the extension path.
        val type = intent.getIntExtra(EXTRA_ITEM_TYPE, TYPE_EXTENSION)

        binding.callToBottom.setOnClickListener {
            // Scrolls 800 px down smoothly toward the lower part of the screen.
            binding.parallaxScroll.smoothScrollBy(0, 800)
        }

        if (type == TYPE_EXTENSION) {
            // A missing extension extra becomes an empty string before the lookup.
            val extension = intent.getStringExtra(EXTRA_EXTENSION).orEmpty()
            val extensionLiveData = viewModel.getExtensionWithPresence(extension)

            // Null emissions are ignored and leave the previous binding in place. Each non-null
            // one is converted to an entity and a presence and rebinds both.
            extensionLiveData.observe(this) { data ->
                data?.let {
                    val ext = it.toEntity()

                    currentExtension = ext
                    bindExtension(ext)
                    bindPresence(it.toPresence())
                }
            }
        } else {
            // The contact is read once. If the extra is absent, nothing is bound.
            intent.getParcelableExtra<ContactInfo>(EXTRA_CONTACT)?.let { bindContact(it) }
        }
    }

    /**
     * The menu is inflated only for extensions when the call_monitor enhanced service is enabled.
     * Returning true in every case still lets the options menu be shown, empty for other cases.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val type = intent.getIntExtra(EXTRA_ITEM_TYPE, TYPE_EXTENSION)
        val isCallMonitorEnabled = PbxwareConfig.getInstance(this)
            .isEnhancedServiceEnabled("call_monitor")

        if (type == TYPE_EXTENSION && isCallMonitorEnabled) {
            menuInflater.inflate(R.menu.activity_extension_info, menu)
        }

        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        App.getInstance().sessionController.stop()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.activity_extension_info_call_monitor -> {
                // Without a call-monitor number, the item falls through to the default handling.
                if (viewModel.getCallMonitorNumber().isEmpty()){
                    return super.onOptionsItemSelected(item)
                }

                // The dialed number is the call monitor number followed by the extension. Nothing
                // happens before the first extension emission.
                currentExtension?.let { ext ->
                    val number = viewModel.getCallMonitorNumber() + ext.extension
                    // The call screen shows the extension name with a suffix, e.g. "Reception"
                    // becomes "Reception (Call Monitor)".
                    val name = ext.name + " (Call Monitor)"
                    startActivity(OngoingCallActivity.createMakeCallIntent(this, number,
                        name, false, false))
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // The scroll to the top is posted with a 300 ms delay on each resume, so it runs after the
        // views have settled.
        binding.parallaxScroll.postDelayed({
            binding.parallaxScroll.smoothScrollTo(0, 0)
        }, 300)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs on every focus change, gained or lost, by which point the window is laid out and
        // the toolbar height and content top are known.
        resizeMainScreen()
    }

    /**
     * Extra keys and the item-type values read back in onCreate and onCreateOptionsMenu.
     */
    companion object {
        private const val EXTRA_EXTENSION = "EXTRA_EXTENSION"
        private const val EXTRA_CONTACT = "EXTRA_CONTACT"
        private const val EXTRA_ITEM_TYPE = "EXTRA_ITEM_TYPE"
        private const val EXTRA_SHOW_FAVORITE = "EXTRA_SHOW_FAVORITE"
        private const val TYPE_EXTENSION = 1
        private const val TYPE_CONTACT = 2

        /**
         * Does not set EXTRA_SHOW_FAVORITE, so the default of true applies. A null extension is
         * read back as an empty string.
         */
        fun createExtensionIntent(context: Context, extension: String?): Intent {
            return Intent(context, DirectoryItemActivity::class.java).apply {
                putExtra(EXTRA_EXTENSION, extension)
                putExtra(EXTRA_ITEM_TYPE, TYPE_EXTENSION)
            }
        }

        /**
         * The central phone book's name for createContactIntent.
         */
        fun createIntent(context: Context, contact: ContactInfo?, showFavorite: Boolean): Intent =
            createContactIntent(context, contact, showFavorite)

        /**
         * The contact is read back with getParcelableExtra. A null contact leaves the screen
         * unbound apart from the toolbar.
         */
        fun createContactIntent(context: Context, contact: ContactInfo?, showFavorite: Boolean): Intent {
            return Intent(context, DirectoryItemActivity::class.java).apply {
                putExtra(EXTRA_CONTACT, contact)
                putExtra(EXTRA_ITEM_TYPE, TYPE_CONTACT)
                putExtra(EXTRA_SHOW_FAVORITE, showFavorite)
            }
        }
    }
}
