/*
 * Handles conference navigation and join actions. Some actions open screens directly through
 * intents. Others post PwEvents on the EventBus the caller passes in. joinOngoingCall either
 * brings up existing calls to the conference number or starts a new call, and reports through its
 * Boolean result whether a call was shown or placed.
 */
package app.conference.nav

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.Fragment
import app.conference.ConferenceModel
import app.conference.ConferenceParticipantModel
import app.contact.model.ContactInfo
import app.util2.AppUtils
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.ui.phone.AddNumbersActivity
import com.zenvavan.glocomgo.ui.phone.ConferenceActivity
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity
import org.greenrobot.eventbus.EventBus
import org.pjsip.call.CallInfo
import org.pjsip.utils.PjSipException

class ConferenceNavigator : ConferenceNavigation {

    override fun openAddNumbers(fragment: Fragment, requestCode: Int) {
        // The add-numbers screen is opened with an empty string, and the result comes back to the
        // fragment under requestCode.
        val intent = AddNumbersActivity.createIntent(fragment.requireContext(), "")
        fragment.startActivityForResult(intent, requestCode)
    }

    override fun openConference(context: Context, conferenceUid: String) {
        ConferenceActivity.start(context, conferenceUid)
    }

    override fun handleContactSelection(data: Intent, eventBus: EventBus) {
        // Reads the extras returned from the contact picker and turns them into a StartConference
        // event carrying every selected number.
        val selectedContacts = data.getParcelableArrayListExtra<ContactInfo>("SELECTED_CONTACTS")
        val conferenceNumber = data.getStringExtra("EXTRA_CONFERENCE_NUMBER")

        val numbers = selectedContacts.map { it.number }
        val startConferenceEvent = PwEvents.StartConference().apply {
            setParticipantNumbers(numbers)
            setConferenceNumber(conferenceNumber)
            // The conference is flagged as numeric only when its number is made up of digits
            // alone.
            setNumeric(TextUtils.isDigitsOnly(conferenceNumber))
        }
        eventBus.post(startConferenceEvent)
    }

    override fun joinOngoingCall(
        eventBus: EventBus,
        context: Context,
        conference: ConferenceModel,
        currentUserExtension: String,
        calls: List<CallInfo>?
    ): Boolean {
        // Collects participants whose cid equals the current user's extension. Participants with a
        // null cid are skipped.
        val userInConferenceParticipants = ArrayList<ConferenceParticipantModel>()

        for (participant in conference.participants) {
            if (participant.cid == null) continue

            if (participant.cid == currentUserExtension) {
                userInConferenceParticipants.add(participant)
            }
        }
        // Starts as true because the else branch places a new call, and that counts as success.
        var wasInCall = true

        try {
            // Existing calls are searched only when the user is already a participant and a call
            // list was given. Otherwise a new outgoing call to the conference number is started.
            if (userInConferenceParticipants.firstOrNull() != null && calls != null) {
                wasInCall = false

                for (call in calls) {
                    val strippedRemote = AppUtils.stripCountryPrefix(call.remoteInfo)

                    // The remote is compared after its country prefix is stripped. Every matching
                    // call opens a screen, and when none match nothing opens and false is
                    // returned.
                    if (strippedRemote == conference.number) {
                        val intent = OngoingCallActivity.createOngoingCallIntent(context, call.id)
                        context.startActivity(intent)
                        wasInCall = true
                    }

                }
            } else {
                val intent = OngoingCallActivity.createMakeCallIntent(
                    context,
                    conference.number,
                    conference.displayName,
                    false,
                    true
                )
                context.startActivity(intent)
            }
        } catch (e: PjSipException) {
            e.printStackTrace()
            wasInCall = false
        }
        return wasInCall
    }


    override fun joinConference(eventBus: EventBus, context: Context, conference: ConferenceModel) {

        // Joining through this method only posts an event carrying the conference number and uid.
        // Other code handles the event.
        val joinConferenceEvent = PwEvents.JoinConference(conference.number).apply {
            setConferenceUid(conference.uid)
        }

        eventBus.post(joinConferenceEvent)

    }
}
