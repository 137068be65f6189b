package app.conference.nav

import android.content.Intent
import androidx.fragment.app.Fragment
import app.contact.model.ContactInfo
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.pwcommand.CallRegistry
import com.zenvavan.glocomgo.pwcommand.ConferenceRegistry
import com.zenvavan.glocomgo.ui.phone.AddNumbersActivity
import org.greenrobot.eventbus.EventBus

/**
 * Starts a conference from the dashboard and the conferences screen: the numbers are picked in
 * AddNumbersActivity, and its result either adds them to the call of a conference that is already
 * running or asks the PBX to start a new conference with them.
 */
class CreateConference {

    /**
     * Opens the number picker; several numbers can always be picked there, so multiple only
     * tells whether more than one is expected.
     */
    fun openCreateConference(fragment: Fragment, requestCode: Int, multiple: Boolean) {
        fragment.startActivityForResult(AddNumbersActivity.createIntent(fragment.requireContext(), ""), requestCode)
    }

    fun start(fragment: Fragment, requestCode: Int, multiple: Boolean) = openCreateConference(fragment, requestCode, multiple)

    /**
     * Reads SELECTED_CONTACTS and EXTRA_CONFERENCE_NUMBER from the picker's result. The user's own
     * extension is left out of the numbers. Nothing is sent when no number remains.
     */
    fun handleCreateResult(data: Intent, conferencesManager: ConferenceRegistry, callsManager: CallRegistry,
                           profile: Profile, eventBus: EventBus) {
        val contacts = data.getParcelableArrayListExtra<ContactInfo>("SELECTED_CONTACTS") ?: return
        val numbers = ArrayList(contacts.mapNotNull { it.number }.filter { it.isNotEmpty() && it != profile.extension })
        if (numbers.isEmpty()) return
        val conferenceNumber = data.getStringExtra("EXTRA_CONFERENCE_NUMBER")
        val conference = if (conferenceNumber.isNullOrEmpty()) null else conferencesManager.getConferenceById(conferenceNumber)
        val call = conference?.let { callsManager.getCallByConferenceId(it.uid) }
        if (call != null) {
            eventBus.post(PwEvents.AddToCall(call.uid).apply { setParticipantNumbers(numbers) })
        } else {
            eventBus.post(PwEvents.StartConference().apply { setParticipantNumbers(numbers) })
        }
    }

    fun handleResult(data: Intent, conferencesManager: ConferenceRegistry, callsManager: CallRegistry,
                     profile: Profile, eventBus: EventBus) = handleCreateResult(data, conferencesManager, callsManager, profile, eventBus)
}
