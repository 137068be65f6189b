/*
 * Builds the quick-actions dashboard card: it inflates the layout, wires six buttons and keeps
 * their visibility in step with the view model's chat, SMS and meeting flags. A click either
 * starts a repository request tagged with a request code or reports to the Callback. Results for
 * those requests come back through the handle*Result methods, which the hosting code must call
 * with the returned Intent. createContent also registers on the EventBus so that a newly created
 * group chat gets opened, and clearBindings unregisters it.
 */
package app.actions

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.dashboard.DashboardModule
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo6play.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuickActionsModuleView(
    private val viewModel: QuickActionsDashboardModuleViewModel,
    private val fragment: Fragment,
    private val eventBus: EventBus,
    private val callback: Callback
) : DashboardModule() {

    /**
     * Receives the schedule-meeting and instant-meeting clicks; each of those buttons passes its
     * own fixed set of three flags.
     */
    interface Callback {
        fun onAction(hasChatPermission: Boolean, isConference: Boolean, isSchedule: Boolean)
    }

    /**
     * These codes are passed with each picker request so the host can tell the results apart.
     */
    companion object {
        private const val CHAT_REQUEST_CODE = 2257
        private const val CONFERENCE_REQUEST_CODE = 2256
        private const val SMS_REQUEST_CODE = 5342
    }

    private var startConferenceView: View? = null
    private var newChatView: View? = null
    private var sendSmsView: View? = null
    private var joinMeetingView: View? = null
    private var instantMeetingView: View? = null
    private var scheduleMeetingView: View? = null

    override fun createContent(context: Context, root: ViewGroup, fragment: Fragment) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot true, inflate returns root itself, so the lookups below search the
        // whole container.
        val view = inflater.inflate(R.layout.dashboard_module_quick_actions, root, true)

        startConferenceView = view?.findViewById(R.id.quickActionsDashboardModuleViewStartConference)
        newChatView = view?.findViewById(R.id.quickActionsDashboardModuleViewNewChat)
        sendSmsView = view?.findViewById(R.id.quickActionsDashboardModuleViewSendSMSMMS)
        joinMeetingView = view?.findViewById(R.id.quickActionsDashboardModuleViewJoinMeeting)
        instantMeetingView = view?.findViewById(R.id.quickActionsDashboardModuleViewInstantMeeting)
        scheduleMeetingView = view?.findViewById(R.id.quickActionsDashboardModuleViewScheduleMeeting)

        // Listeners are bound before observing because setOnClickListener makes a view clickable;
        // updateSmsButton runs later and can turn that back off.
        bindClickListeners()
        observeViewModel()
        registerEventBus()
    }

    override fun clearBindings() {
        super.clearBindings()
        unregisterEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupChatCreated(groupChatCreatedEvent: PwEvents.MyGroupChatCreated) {
        viewModel.openGroupChat(fragment, groupChatCreatedEvent.chatId)
    }

    fun handleNewChatResult(data: Intent) = viewModel.createNewChat(fragment.requireContext(), data)

    fun handleSmsResult(data: Intent) = viewModel.sendSms(fragment, data)

    fun handleJoinResult(data: Intent) = viewModel.handleJoinResult(data)

    /**
     * The guard matters because EventBus throws if the same subscriber is registered twice, which
     * would happen if createContent ran again.
     */
    fun registerEventBus() {
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    fun unregisterEventBus() {
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
    }

    private fun observeViewModel() {
        // The chat and SMS observers each recompute both buttons, since SMS visibility also
        // depends on the chat flag. The other flag is read from its LiveData, which is non-null
        // because the view model seeds it.
        observeData(viewModel.chatDisabledLive, fragment) {
            updateNewChatVisibility(it)
            updateSmsButton(it, viewModel.smsEnabledLive.value!!)
        }
        observeData(viewModel.smsEnabledLive, fragment) {
            updateNewChatVisibility(viewModel.chatDisabledLive.value!!)
            updateSmsButton(viewModel.chatDisabledLive.value!!, it)
        }
        observeData(viewModel.meetingEnabledLive, fragment) {
            updateMeetingButtons(it)
        }
    }

    private fun bindClickListeners() {
        startConferenceView?.setOnClickListener(::onStartConferenceClick)
        newChatView?.setOnClickListener(::onNewChatClick)
        sendSmsView?.setOnClickListener(::onSendSmsClick)
        joinMeetingView?.setOnClickListener(::onJoinMeetingClick)
        instantMeetingView?.setOnClickListener(::onInstantMeetingClick)
        scheduleMeetingView?.setOnClickListener(::onScheduleMeetingClick)
    }

    private fun updateNewChatVisibility(chatDisabled: Boolean) {
        newChatView?.visibility = when (chatDisabled) {
            true -> View.GONE
            else -> View.VISIBLE
        }
    }

    private fun updateMeetingButtons(meetingEnabled: Boolean) {
        val visibility = when (meetingEnabled) {
            true -> View.VISIBLE
            else -> View.GONE
        }
        instantMeetingView?.visibility = visibility
        joinMeetingView?.visibility = visibility
        scheduleMeetingView?.visibility = visibility
    }

    /**
     * Example: smsEnabled false with chatDisabled true gives INVISIBLE, so the button keeps its
     * slot in the layout; false with false gives GONE; smsEnabled true shows it whatever the chat
     * flag is.
     */
    private fun updateSmsButton(chatDisabled: Boolean, smsEnabled: Boolean) {
        sendSmsView?.apply {
            visibility = when (smsEnabled) {
                true -> View.VISIBLE
                else -> {
                    when (chatDisabled) {
                        true -> View.INVISIBLE
                        else -> View.GONE
                    }
                }
            }
            isClickable = smsEnabled
        }
    }

    private fun joinMeeting() = viewModel.joinMeeting(fragment)

    /**
     * The chat picker opens with isSelectable true, while the conference request below passes
     * false.
     */
    private fun createNewChat() = viewModel.startChatRequest(fragment, CHAT_REQUEST_CODE, true)

    /**
     * Schedule passes true, false, true to the callback, and instant meeting passes false for all
     * three flags.
     */
    private fun scheduleMeeting() = callback.onAction(true, false, true)

    private fun startInstantMeeting() = callback.onAction(false, false, false)

    private fun startConference() = viewModel.startConferenceRequest(fragment, CONFERENCE_REQUEST_CODE, false)

    private fun sendSms() = viewModel.startSmsRequest(fragment, SMS_REQUEST_CODE)

    // On Click Listeners
    private fun onStartConferenceClick(view: View) = startConference()

    private fun onNewChatClick(view: View) = createNewChat()

    private fun onSendSmsClick(view: View) = sendSms()

    private fun onJoinMeetingClick(view: View) = joinMeeting()

    private fun onInstantMeetingClick(view: View) = startInstantMeeting()

    private fun onScheduleMeetingClick(view: View) = scheduleMeeting()
}
