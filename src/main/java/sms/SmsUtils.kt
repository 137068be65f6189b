package sms

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.chat.response.ConversationClosed
import app.chat.response.ConversationOpened
import app.chat.response.ConversationState
import app.chat.response.ConversationsEmpty
import app.chat.response.SmsConversationLoaded
import app.contact.model.ContactInfo
import app.contacts2.ExtensionPhoneNumber
import app.contacts2.PhoneNumber
import app.mms.SmsConversation
import app.sms.PhoneContact
import app.util2.PhoneNumberUtils2
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.roomdb.Extension
import com.zenvavan.glocomgo.ui.main.PickContactsActivity
import com.zenvavan.glocomgo.ui.sms.SmsActivity
import com.zenvavan.glocomgo6play.R
import kotlinx.coroutines.CoroutineScope

/**
 * Number and title rules of the SMS screens, and the start of a conversation with a picked or typed
 * number: the number is checked against the PBX's country, the conversation is created or loaded
 * on the PBX by the SMS manager, and its screen is opened.
 */
class SmsUtils(
    private val profile: Profile,
    private val app: App,
    private val smsManager: SmsManager2
) : SmsUtils2 {

    /** Tells why no conversation could be opened: no network, or SMS off for this extension. */
    override fun initialize(context: Context) {
        val message = if (!app.isNetworkAvailable()) R.string.check_network_connection else R.string.sms_not_enabled
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /** Lets the user pick one contact or number to send an SMS to. */
    override fun launchPicker(fragment: Fragment, requestCode: Int) {
        fragment.startActivityForResult(
            PickContactsActivity.createContactsIntent(fragment.requireContext(), ArrayList()),
            requestCode
        )
    }

    /**
     * The conversation with the number picked in the contact picker: loaded when the number is
     * valid, [ConversationOpened] with the number when it has to be corrected first, and
     * [ConversationsEmpty] when nothing was picked.
     */
    override suspend fun importFromIntent(
        context: Context,
        fragmentManager: FragmentManager,
        coroutineScope: CoroutineScope,
        intent: Intent
    ): ConversationState {
        val number = pickedNumber(intent) ?: return ConversationsEmpty.INSTANCE
        val formatted = formatNumber(number) ?: return ConversationOpened(number)
        return smsManager.loadConversation(formatted) ?: ConversationClosed.INSTANCE
    }

    private fun pickedNumber(intent: Intent): String? {
        intent.getParcelableArrayListExtra<ContactInfo>(PickContactsActivity.EXTRA_SELECTED_CONTACTS)
            ?.singleOrNull()?.let { return it.number }
        intent.getParcelableArrayListExtra<PhoneNumber>(PickContactsActivity.EXTRA_SELECTED_NUMBERS)
            ?.singleOrNull()?.let { return it.formattedNumber }
        intent.getParcelableArrayListExtra<ExtensionPhoneNumber>("EXTRA_SELECTED_EXTENSION_NUMBERS")
            ?.singleOrNull()?.let { return it.number }
        return null
    }

    /**
     * Opens the screen of a loaded conversation and returns null. A number that has to be
     * corrected comes back to the caller; a conversation the PBX refused is reported.
     */
    override fun createOpened(conversationState: ConversationState?, fragment: Fragment): ConversationOpened? {
        when (conversationState) {
            is SmsConversationLoaded -> SmsActivity.start(fragment.requireContext(), conversationState.smsConversation.sessionId)
            is ConversationOpened -> return conversationState
            is ConversationClosed -> Toast.makeText(fragment.requireContext(), R.string.sending_sms_failed, Toast.LENGTH_SHORT).show()
            else -> {}
        }
        return null
    }

    /** The extensions whose SMS number is this number: they share the conversation. */
    override fun getExtensionsForNumber(number: String?): List<Extension> {
        val normalized = normalizeNumber(number)
        if (normalized.isEmpty()) return emptyList()
        return app.extensionsById.values.filter { normalizeNumber(it.smsDid) == normalized }
    }

    /** Digits and "+" only. */
    override fun normalizeNumber(number: String?): String = PhoneContact.normalize(number ?: "")

    override fun formatNumber(number: String?): String? {
        val normalized = normalizeNumber(number)
        if (!isValidNumber(normalized)) return null
        return PhoneNumberUtils2.formatE164(normalized, profile.pbxCountryPrefix)
    }

    /** Whether an SMS can go to the number, read in the PBX's country. */
    fun isValidNumber(number: String): Boolean =
        PhoneNumberUtils2.isValidForCountry(normalizeNumber(number), profile.pbxCountryPrefix)

    /** The title of a conversation: the extension's or contact's name, else the number. */
    fun buildTitle(conversation: SmsConversation?, extensionName: String?): String {
        if (conversation == null) return ""
        return when {
            conversation.extensionUserId != null && !extensionName.isNullOrEmpty() -> extensionName
            !conversation.name.isNullOrEmpty() -> conversation.name!!
            else -> conversation.number
        }
    }

    /** The text of the letter avatar: the name the title shows. */
    fun letterFor(conversation: SmsConversation?, extensionName: String?): String = buildTitle(conversation, extensionName)
}
