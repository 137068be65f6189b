package app.conference.nav

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.conference.ConferenceModel
import org.greenrobot.eventbus.EventBus
import org.pjsip.call.CallInfo

/**
 * Where the conference screens lead: picking numbers, the conference screen, joining a conference
 * and starting one from the numbers picked. ConferenceNavigator implements it; the conference
 * contract calls it under the names of its own actions, which hand on to the same members.
 */
interface ConferenceNavigation {

    fun openAddNumbers(fragment: Fragment, requestCode: Int)

    fun openConference(context: Context, conferenceUid: String)

    fun handleContactSelection(data: Intent, eventBus: EventBus)

    /**
     * Opens the user's call in the conference when there is one, else dials the conference;
     * false when the call could not be started.
     */
    fun joinOngoingCall(eventBus: EventBus, context: Context, conference: ConferenceModel,
                        currentUserExtension: String, calls: List<CallInfo>?): Boolean

    fun joinConference(eventBus: EventBus, context: Context, conference: ConferenceModel)

    fun openConferenceForResult(fragment: Fragment, requestCode: Int) = openAddNumbers(fragment, requestCode)

    fun joinConference(eventBus: EventBus, context: Context, conference: ConferenceModel,
                       currentUserExtension: String, calls: List<CallInfo>?): Boolean =
        joinOngoingCall(eventBus, context, conference, currentUserExtension, calls)

    fun openConferenceInfo(eventBus: EventBus, context: Context, conference: ConferenceModel) =
        joinConference(eventBus, context, conference)

    fun openConferenceChat(context: Context, conferenceUid: String) = openConference(context, conferenceUid)

    fun handleConferenceResult(data: Intent, eventBus: EventBus) = handleContactSelection(data, eventBus)
}
