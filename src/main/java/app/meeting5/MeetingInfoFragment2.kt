/*
 * Shows one meeting's details in a view pager: an info tab, plus a chat tab when chat history is
 * enabled and the meeting status is 2. onCreateView inflates the binding. onViewCreated gets the
 * view model from the activity's ViewModelHost, then sets up the toolbar and first tabs and starts
 * observing details. onStart requests details for the "meeting_id" argument, and each finished
 * update stores the meeting and participants, fetches direct numbers, rebuilds tabs on a status
 * change and recomputes the menu flags. Editing turns participants into sorted request
 * participants, stores them on the shared view model and hands off to the activity, which must
 * implement MeetingCallback and ViewModelHost.
 */
package app.meeting5

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.chat.meeting.MeetingChatFragment
import app.databinding.MeetingInfoMainBinding
import com.zenvavan.glocomgo.ui.ModuleActivity
import app.meeting.request.RequestParticipant
import app.meeting4.DirectNumber
import app.meeting5.MeetingInfoFragment.MeetingCategory
import app.meeting6.MeetingItem
import app.meeting6.MeetingParticipantItem
import app.meeting6.MeetingWithParticipantsState
import app.meeting6.ScheduleMeetingViewModel
import app.util2.AppUtils
import app.util2.Logger
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R
import kotlinx.coroutines.launch

class MeetingInfoFragment2 : Fragment() {
    private var meeting: MeetingItem? = null
    private var participants: List<MeetingParticipantItem>? = null
    /**
     * Stays null until the first finished details update, and also for statuses outside 0 to 2;
     * with null the menu keeps its inflated visibility.
     */
    private var meetingType: MeetingCategory? = null
    private var isHost: Boolean = false
    private var isInvited: Boolean = false
    /**
     * Filled asynchronously by refreshDids, so it can still be null or hold the previous meeting's
     * numbers when an invitation is copied.
     */
    private var dids: List<DirectNumber>? = null
    /**
     * Starts at 0 to match the info-only tabs built in onViewCreated. For example, a first update
     * with status 2 differs from 0 and rebuilds the tabs, while status 0 leaves them as they are.
     */
    private var meetingStatus: Int = 0

    // Bindings
    private var _binding: MeetingInfoMainBinding? = null
    /**
     * Throws if used before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    private lateinit var meetingViewModelFactory: MeetingContainerViewModelFactory
    private lateinit var viewModel: MeetingViewModel2

    /**
     * Shown only for recurring meetings. Yes edits this occurrence by meetingId with isEdit true;
     * Yes to all passes recurringMeetingId with isEdit false. Both pass isSingle true.
     */
    private fun showEditDialog() {
        val dlg = AlertDialog.Builder(requireActivity(), R.style.AlertDialog)
            .setTitle(R.string.confirmation_message)
            .setMessage(R.string.edit_all_occurrences)
            .setPositiveButton(R.string.yes) { dialog, which -> editOccurrence(dialog, which) }
            .setNeutralButton(R.string.yes_to_all) { dialog, which -> editAllOccurrences(dialog, which) }
            .setNegativeButton(R.string.cancel) { dialog, which -> dismissDialog(dialog, which) }
            .create()
        dlg.show()
    }

    private fun editOccurrence(dialog: DialogInterface, which: Int) {
        populateMeeting(meeting, participants, meeting?.meetingId, true, true)
    }

    private fun editAllOccurrences(dialog: DialogInterface, which: Int) {
        populateMeeting(meeting, participants, meeting?.recurringMeetingId, false, true)
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun observeDetails() {
        viewModel.meetingDetails.observe(viewLifecycleOwner) {
            // Null values are ignored, so the fields keep their last meeting.
            it ?: return@observe
            it.let { details ->
                applyDetails(details)
            }
        }
    }

    private fun navigateBack(view: View) {
        (requireActivity() as MeetingCallback).onDismiss()
    }

    private fun initViewModel() {
        // Meeting state must be initialised before getMeetingContext is read for the factory.
        App.getInstance().sessionController.initMeetingState(requireActivity())
        val meetingContext = App.getInstance().sessionController.getMeetingContext(requireActivity())
        meetingViewModelFactory = MeetingContainerViewModelFactory(meetingContext)
        // The store comes from the activity's ViewModelHost, so every fragment using that same
        // store gets this same MeetingViewModel2 instance.
        viewModel = ViewModelProvider(
            (requireActivity() as ViewModelHost).getViewModel(),
            meetingViewModelFactory
        )[MeetingViewModel2::class.java]
    }

    /**
     * Only participants with role 15 are checked. A null participant list gives false.
     */
    private fun isCurrentUserInvited(): Boolean {
        return participants
            ?.filter {it.role == 15}
            ?.any { it.extension == viewModel.getCurrentUserId() } ?: false
    }

    private fun populateMeeting(  meetingItem: MeetingItem?,
                                    participantList: List<MeetingParticipantItem>?,
                                    meetingId: String?,
                                    isEdit: Boolean,
                                    isSingle: Boolean) {
        // Nothing happens until details have supplied both the meeting and its participants.
        meetingItem ?: return
        participantList ?: return

        Logger.d("MeetingInfoMainFragment", "meetingItem: $meetingItem")
        Logger.d("MeetingInfoMainFragment", "participantList: $participantList")



        // Participants with an extension take their avatar and name from the extension entity,
        // with an empty name if no entity is found. Participants without one use their email as
        // the name, or an empty string if the email is null.
        val upcomingParticipants = mutableListOf<RequestParticipant>().apply {
            participantList.forEach {
                if(it.extension != null) {
                    val entity = viewModel.getExtensionEntity(it.extension)
                    add(
                        RequestParticipant(
                            it.email,
                            it.extension,
                            it.role,
                            entity?.avatar,
                            entity?.name ?: ""
                        )
                    )
                } else {
                    add(
                        RequestParticipant(
                            it.email,
                            null,
                            it.role,
                            null,
                            it.email ?: ""
                        )
                    )
                }

            }
        }

        // Built exactly like the upcoming list; the two lists differ only in the comparator
        // applied below.
        val pastParticipants = mutableListOf<RequestParticipant>().apply {
            participantList.forEach {
                if(it.extension != null) {
                    val entity = viewModel.getExtensionEntity(it.extension)
                    add(
                        RequestParticipant(
                            it.email,
                            it.extension,
                            it.role,
                            entity?.avatar,
                            entity?.name ?: ""
                        )
                    )
                } else {
                    add(
                        RequestParticipant(
                            it.email,
                            null,
                            it.role,
                            null,
                            it.email ?: ""
                        )
                    )
                }

            }
        }

        // Both comparators order by role, highest first. For example, roles 0, 15, 1 become 15, 1,
        // 0.
        if(upcomingParticipants.size > 1) {
            upcomingParticipants.sortWith(UpcomingRoleComparator())
        }
        if(pastParticipants.size > 1) {
            pastParticipants.sortWith(PastRoleComparator())
        }

        // Both states are set on the view model before the activity's onJoinRequested is called.
        viewModel.upcomingMeetingState = ScheduleMeetingViewModel(meetingItem, upcomingParticipants, meetingId, viewModel.getConfigStore())
        viewModel.pastMeetingState = ScheduleMeetingViewModel(meetingItem, pastParticipants, meetingId, viewModel.getConfigStore())

        AppUtils.hideKeyboard(requireActivity())
        (requireActivity() as MeetingCallback).onJoinRequested(true, isSingle, isEdit, null, null)


    }

    private fun applyDetails(details: MeetingWithParticipantsState) {
        meeting = details.meetingItem
        participants = details.participantList

        // Loading updates still replace meeting and participants, but skip the fetch, tab rebuild
        // and category update.
        if(!details.isLoading ){
            if ((meeting?.meetingId) != null) {
                refreshDids(meeting?.meetingId!!)
                // Tabs are rebuilt only when the meeting status changes
                if (meeting?.status != meetingStatus) {
                    // A null status is stored as 2, which later selects the history layout in
                    // setupTabs.
                    meetingStatus = meeting?.status ?: 2
                    setupTabs(meeting?.meetingId!!)
                }
            }
            updateMeetingType(details.meetingItem)
        }
    }

    private fun onEditClicked() {
        // A null or empty recurrence counts as a single meeting and is edited directly by its own
        // id.
        if(meeting?.recurrence.isNullOrEmpty()) {
            populateMeeting(meeting, participants, meeting?.meetingId, true, true)
        } else {
            showEditDialog()
        }
    }

    private fun setupTabs(meetingId: String) {
       // Status 2 is the HISTORY category. For example, with chat history enabled a status-2 meeting
       // gets two tabs (info and chat); otherwise only info.
       val isTabVisible = meetingStatus == 2
        val isChatHistoryEnabled = viewModel.isChatHistoryEnabled()
        val fragmentList = if(isChatHistoryEnabled && isTabVisible)
               arrayListOf(
                   MeetingInfoFragment.newInstance(meetingId),
                   MeetingChatFragment.newInstance(meetingId)
               )
       else
           arrayListOf(
                   MeetingInfoFragment.newInstance(meetingId)
               )

        // A new adapter replaces the old one on each call, and the tab fragments are owned by
        // childFragmentManager.
        val pagerAdapter = MeetingPagerAdapter(requireContext(), childFragmentManager, fragmentList)
        binding.viewPager.adapter = pagerAdapter
        // Passing true makes the tabs refresh when the adapter's content changes.
        binding.appBar.tabLayout.setupWithViewPager(binding.viewPager, true)
        AppUtils.applyTabTypeface(binding.appBar.tabLayout, App.getInstance().regularFont)
        if(isChatHistoryEnabled && isTabVisible) {
            binding.appBar.tabLayout.visibility = View.VISIBLE
        }
        else {
            binding.appBar.tabLayout.visibility = View.GONE
        }
    }

    private fun refreshDids(meetingID: String){
        // Runs in the fragment's lifecycle scope. The log prints the previous value, and the
        // result is stored only after the suspend call returns.
        lifecycleScope.launch {
            Logger.d("MeetingInfoMainFragment", "List<Did>: ${dids}")
            dids = viewModel.fetchDirectNumbers(meetingID)
        }
    }

    private fun updateMeetingType(meetingItem: MeetingItem?) {
        meetingItem ?: return

        val currentUserExtension = viewModel.getCurrentUserId()
        // isHost and isInvited are stored here for use by updateMenuVisibility.
        isHost = meetingItem.hostExtension == currentUserExtension
        isInvited = isCurrentUserInvited()

        meetingType = when (meetingItem.status) {
            2 -> MeetingCategory.HISTORY
            1 -> MeetingCategory.JOIN
            0 -> MeetingCategory.SCHEDULE
            else -> {
                null
            }
        }
    }

    /**
     * JOIN hides edit and shows copy. SCHEDULE shows edit only to the host or a role-15 invitee
     * and always shows copy. HISTORY hides both. The flags are read only when the menu is created.
     */
    private fun updateMenuVisibility(menu: Menu) {
        val editMenu = menu.findItem(R.id.item_meeting_edit)
        val copyMenu = menu.findItem(R.id.item_meeting_copy_invitation)

        when (meetingType) {
            MeetingCategory.JOIN -> {
                editMenu.isVisible = false
                copyMenu.isVisible = true
            }
            MeetingCategory.SCHEDULE -> {
                if (isHost || isInvited) {
                    editMenu.isVisible = true
                    copyMenu.isVisible = true
                } else {
                    editMenu.isVisible = false
                    copyMenu.isVisible = true
                }
            }
            MeetingCategory.HISTORY -> {
                editMenu.isVisible = false
                copyMenu.isVisible = false
            }
            else -> {}
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Share text is built from the current meeting and whatever dids holds at that moment.
            R.id.item_meeting_copy_invitation -> meeting?.let {
                AppUtils.copyResourceToClipboard(
                    requireContext(), R.string.copied,
                    it.buildShareText(
                        requireContext(),
                            dids
                    ))
            }
            R.id.item_meeting_edit ->  onEditClicked()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Details are requested on every start, so returning to the fragment reloads them.
     */
    override fun onStart() {
        super.onStart()
        val meetingID = arguments?.getString("meeting_id", null)
        if(meetingID != null) {
            viewModel.getMeetingDetails(meetingID)
        }
    }

    /**
     * initViewModel must run first, because setupTabs reads viewModel.isChatHistoryEnabled() and observeDetails
     * observes the view model.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initialize the ViewModels
        initViewModel()
        setupToolbar()
        // At this point meetingStatus is 0, so only the info tab is created until a details update
        // changes the status.
        val meetingID = arguments?.getString("meeting_id")
        if (meetingID != null) {
            setupTabs(meetingID)
        }

        observeDetails()
        setHasOptionsMenu(true)
    }

    fun setupToolbar() {
        val toolbar = binding.appBar.toolbar
        (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)
        // The custom toolbar view must be set before the back button below is looked up inside the
        // toolbar, and the !! throws if that button is missing.
        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
        actionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        actionBar?.setCustomView(R.layout.view_meeting_info_toolbar)

        if (requireActivity() is ModuleActivity) {
            (requireActivity() as ModuleActivity).setNotificationArea(binding.appBar.notificationArea)
        }

        setHasOptionsMenu(true)

        binding.appBar.toolbar.findViewById<ImageView>(R.id.backButton)!!.setOnClickListener {
            navigateBack(it)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Clears items already in the menu, so only menu_meeting_info's items remain.
        menu.clear()
        inflater.inflate(R.menu.menu_meeting_info, menu)

        updateMenuVisibility(menu)


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = MeetingInfoMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    companion object {
        /**
         * The id is stored under "meeting_id", the key read by onViewCreated and onStart.
         */
        fun newInstance(meetingId: String): MeetingInfoFragment2 {
            val fragment = MeetingInfoFragment2()
            val args = Bundle().apply {
                putString("meeting_id", meetingId)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * T is unconstrained, but compare casts both items to RequestParticipant, so any other element
     * type throws ClassCastException.
     */
    class UpcomingRoleComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues((b as RequestParticipant).role, (a as RequestParticipant).role)
    }

    /**
     * Same descending-role order as UpcomingRoleComparator.
     */
    class PastRoleComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues((b as RequestParticipant).role, (a as RequestParticipant).role)
    }
}
