/*
 * Shows one meeting's details, read from a meeting ID passed in the fragment arguments, and offers
 * join, start, end, delete and clone actions for it. onViewCreated reads the ID, gets a shared
 * MeetingViewModel2 from the host activity, observes it and asks it for the meeting's details.
 * Each details emission caches the meeting and participants, works out the user's role and the
 * meeting's category, fills the views, sets which buttons are visible and rebinds their click
 * handlers. Start, end and delete events from the view model cause a refetch or close the screen.
 * The host activity must implement ViewModelHost and MeetingCallback, since the code casts to
 * both.
 */
package app.meeting5

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import databinding.FragmentMeetingInfoBinding
import app.meeting.request.RequestParticipant
import app.meeting6.MeetingItem
import app.meeting6.MeetingParticipantItem
import app.meeting6.MeetingWithParticipantsState
import app.meeting6.ScheduleMeetingViewModel
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R
import com.talbefen.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util2.AppUtils
import app.util2.Logger

class MeetingInfoFragment : Fragment() {
    /**
     * Category of the meeting, taken from its numeric status in updateMeetingState; it decides
     * which action buttons applyButtonVisibility shows.
     */
    enum class MeetingCategory(private val value: Int) {
        HISTORY(1), JOIN(2), SCHEDULE(3);

        companion object
    }
    /**
     * Latest meeting from the details LiveData; onDeleteButtonClicked and refreshMeetingNow read
     * it.
     */
    private var meetingItem: MeetingItem?=null
    /**
     * Latest participant list from the same emission; isCurrentUserCoOrganizer and
     * refreshMeetingNow read it.
     */
    private var participants: List<MeetingParticipantItem>?=null
    /**
     * Non-null only between onCreateView and onDestroyView; reach it through requireBinding.
     */
    private var binding: FragmentMeetingInfoBinding ?= null
    /**
     * Read first from the arguments, then replaced by the ID of each meeting that
     * updateMeetingState receives; the event observers compare against it.
     */
    private var meetingId: String? = null
    private var category: MeetingCategory?=null
    /**
     * Both role flags are recomputed by updateMeetingState on each details emission, and
     * applyButtonVisibility reads them.
     */
    private var isOrganizer = false
    private var isCoOrganizer = false
    /**
     * Assigned only in initViewModel, which runs only when a meeting ID argument exists.
     */
    private lateinit var meetingViewModelFactory: MeetingContainerViewModelFactory
    private lateinit var viewModel: MeetingViewModel2


    /**
     * Wires the UI to the view model. Details emissions drive rendering, and start, end and delete
     * events are handled only when their meetingId matches this screen's meeting. Must run after
     * initViewModel.
     */
    private fun observeViewModel() {
        viewModel.meetingDetails.observe(viewLifecycleOwner) { d ->
            if (d == null) return@observe
            meetingItem = d.meetingItem
            participants = d.participantList
            Logger.debug("MeetingInfoFragment","currentMeetingItem: $meetingItem")
            // While loading, only the progress frame is changed, and everything else keeps its current visibility.
            if(d.isLoading){
                requireBinding().progressMeetingFrameLayout.visibility = View.VISIBLE
            }else if (d.meetingItem != null) {
                requireBinding().progressMeetingFrameLayout.visibility = View.GONE
                requireBinding().contentMeetingInfoScrollView.visibility = View.VISIBLE
                requireBinding().buttonsMeetingInfoLinearLayout.visibility = View.VISIBLE
                requireBinding().meetingInfoContent.visibility = View.VISIBLE
                requireBinding().meetingFetchErrorTextView.visibility = View.GONE
                // updateMeetingState must run before applyButtonVisibility, because it sets the
                // category and role flags that the button logic reads.
                updateMeetingState(d.meetingItem)
                // Rebuilds the activity's options menu now that the meeting and roles are known.
                requireActivity().invalidateOptionsMenu()
                renderMeetingDetails(d.meetingItem)
                // showParticipants runs after renderMeetingDetails. When there are names to show,
                // it replaces the plain participant-count text in the participant label with the spanned version from
                // updateParticipantCount.
                showParticipants(d.participantList)
                showCoOrganizers(d.participantList)
                applyButtonVisibility()
                bindActionListeners(d.meetingItem)
            } else {
                requireBinding().progressMeetingFrameLayout.visibility = View.GONE
                requireBinding().contentMeetingInfoScrollView.visibility = View.GONE
                requireBinding().buttonsMeetingInfoLinearLayout.visibility = View.GONE
                requireBinding().meetingFetchErrorTextView.visibility = View.VISIBLE
            }
        }
        // A started or ended meeting changes its status, so the details are fetched again and the
        // buttons are re-evaluated for the new category.
        viewModel.getStartMeetingEvent().observe(viewLifecycleOwner) { e ->
            if (meetingId == null || meetingId != e.meetingId) return@observe
            viewModel.getMeetingDetails(meetingId!!)
        }
        viewModel.getEndMeetingEvent().observe(viewLifecycleOwner) { e ->
            if (meetingId == null || meetingId != e.meetingId) return@observe
            viewModel.getMeetingDetails(meetingId!!)
        }
        // The meeting no longer exists, so the screen is closed through the host's callback.
        viewModel.getDeleteMeetingEvent().observe(viewLifecycleOwner) { e ->
            if (meetingId == null || meetingId != e.meetingId) return@observe
            Toast.makeText(requireContext(), R.string.meeting_deleted, Toast.LENGTH_SHORT).show()
            (requireActivity() as MeetingCallback).onDismiss()
        }
    }

    /**
     * Sets up the session's meeting state for the activity, then gets MeetingViewModel2 from the
     * store of the activity's own view model. Fragments using that same store therefore share one
     * instance.
     */
    private fun initViewModel(){
        requireActivity().let { act ->
            App.getInstance().sessionController.initMeetingState(act)
            val ctx = App.getInstance().sessionController.getMeetingContext(act)
            meetingViewModelFactory = MeetingContainerViewModelFactory(ctx)
            viewModel = ViewModelProvider(
                (act as ViewModelHost).getViewModel(),
                meetingViewModelFactory
            )[MeetingViewModel2::class.java]
        }
    }

    /**
     * True when a participant with role 15 has an extension equal to the current user ID. Null
     * participants give false.
     */
    private fun isCurrentUserCoOrganizer(): Boolean {
        return participants?.filter{ item -> item.role == 15 }?.any { it.extension == viewModel.getCurrentUserId() } ?: false
    }

    /**
     * Opens the meeting screen for the item. A null meeting ID or number is passed as an empty
     * string, along with the repository's user email and the current user name.
     */
    private fun launchMeetingActivity(item: MeetingItem) {
        val ctx = requireContext()
        val info = MainActivity.IntentFactory.createIntent(
            ctx,
            item.meetingId.orEmpty(),
            item.number.orEmpty(),
            viewModel.meetingRepository.getUserEmail(),
            viewModel.getCurrentUserName()
        )
        requireActivity().startActivity(info)
    }

    /**
     * Builds RequestParticipant lists from the participants, stores them in two
     * ScheduleMeetingViewModel states on the shared view model, and asks the host to open its
     * join/schedule flow. A null meeting or list does nothing at all.
     */
    private fun updateParticipantLists(
        meetingItem: MeetingItem?,
        participantList: List<MeetingParticipantItem>?,
        email: String?,
        isStartMeeting: Boolean,
        isSchedule: Boolean
    ) {
        if (meetingItem == null) return
        if (participantList == null) return
        Logger.debug("MeetingInfoFragment","meetingItem: $meetingItem")
        Logger.debug("MeetingInfoFragment","participantList: $participantList")

        /** Isolate meetingWithParticipants*/
        val meetingWithParticipants = mutableListOf<RequestParticipant>()
        // A participant with an extension takes its avatar and name from the extension entity, or
        // an empty name if none is found. Without an extension there is no avatar, and the email,
        // or an empty string, serves as the name.
        participantList.forEach { participant ->
            if(participant.extension != null){
                val ext = viewModel.getExtensionEntity(participant.extension)
                meetingWithParticipants.add(
                    RequestParticipant(
                        participant.email,
                        participant.extension,
                        participant.role,
                        ext?.getAvatar(),
                        ext?.getName() ?: ""
                    )
                )
            }else{
                meetingWithParticipants.add(
                    RequestParticipant(
                        participant.email,
                        participant.extension,
                        participant.role,
                        null,
                        participant.email.orEmpty()
                    )
                )
            }
        }

        /** Isolate meetingParticipants*/
        val meetingParticipants = mutableListOf<RequestParticipant>()
        participantList.forEach { participant ->
            if(participant.extension != null){
                val ext = viewModel.getExtensionEntity(participant.extension)
                meetingParticipants.add(
                    RequestParticipant(
                        participant.email,
                        participant.extension,
                        participant.role,
                        ext?.getAvatar(),
                        ext?.getName() ?: ""
                    )
                )
            }else{
                meetingParticipants.add(
                    RequestParticipant(
                        participant.email,
                        participant.extension,
                        participant.role,
                        null,
                        participant.email.orEmpty()
                    )
                )
            }
        }

        /** Sort lists*/
        if(meetingWithParticipants.size > 1){
            // The lambda's parameters are swapped, so the comparison runs on (b, a) and sorts by
            // role in descending order: roles 0, 15, 5 come out as 15, 5, 0. With compareValues a
            // null role counts as smallest, so it would sort last.
            meetingWithParticipants.sortWith { second, first ->
                compareValues(first.role, second.role)
            }
        }
        if(meetingParticipants.size > 1){
            meetingParticipants.sortWith { second, first ->
                compareValues(first.role, second.role)
            }
        }

        /** Update values*/
        viewModel.upcomingMeetingState =
            ScheduleMeetingViewModel(meetingItem, meetingWithParticipants, email, viewModel.getConfigStore())
        viewModel.pastMeetingState =
            ScheduleMeetingViewModel(meetingItem, meetingParticipants, email, viewModel.getConfigStore())

        // The keyboard is hidden before control goes to the host activity.
        AppUtils.hideKeyboard(requireActivity())
        (requireActivity() as MeetingCallback).onJoinRequested(true, isSchedule, isStartMeeting, null, null)
    }

    /**
     * Clone action: copies the current meeting with its UTC time set to now, formatted by the
     * config store, and hands it on with no email, not as a start and not as a schedule. Does
     * nothing before a meeting has loaded.
     */
    private fun refreshMeetingNow(){
        val meetingItem = meetingItem ?: return
        val updatedMeeting = meetingItem.copy(
            utcDateTime = viewModel.getConfigStore().formatUtcDateTime(java.util.Calendar.getInstance())
        )
        updateParticipantLists(updatedMeeting, participants, null, false, false)
    }

    /**
     * A null or empty recurrence means a single meeting. Otherwise the user may delete this
     * occurrence or the whole series by recurringMeetingId.
     */
    private fun onDeleteButtonClicked(view: View) {
        val recurrence = meetingItem?.recurrence
        if (recurrence == null || recurrence.isEmpty()) {
            showDeleteMeetingDialog(meetingItem?.meetingId)
        } else {
            showDeleteRecurringDialog(meetingItem?.meetingId, meetingItem?.recurringMeetingId)
        }
    }

    /**
     * The positive button's listener is replaced after show(), so tapping it does not dismiss the
     * dialog on its own. The dialog therefore stays open when offline or when no meeting ID is
     * known.
     */
    private fun showEndMeetingDialog(view: View) {
        val dialog = AlertDialog.Builder(requireActivity(), R.style.AlertDialog)
            .setTitle(R.string.confirmation_message)
            .setMessage(R.string.are_you_sure_end_meeting)
            .setPositiveButton(R.string.yes) { _, _ -> }
            .setNegativeButton(R.string.cancel) { d, _ -> d.dismiss() }
            .create()

        dialog.show()

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            if(!viewModel.isOnline()){
                Toast.makeText(view.context, R.string.check_network_connection, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val id = meetingId ?: return@setOnClickListener
            dialog.dismiss()
            // Runs on the main thread because endMeeting touches views; endMeeting moves the
            // network call to IO itself.
            lifecycleScope.launch (Dispatchers.Main){
                endMeeting(id)
            }
        }
    }

    /**
     * Shows the progress overlay, calls the view model off the main thread and hides the overlay
     * again. It counts as success only if a meeting comes back with the same ID, and then
     * refetches the details so the status and buttons refresh.
     */
    private suspend fun endMeeting(meetingId: String){
        setLoading(true)
        val meeting = withContext(Dispatchers.IO) {
            viewModel.endMeeting(meetingId)
        }
        Logger.debug("MeetingInfoFragment","endMeeting: $meeting")
        setLoading(false)
        if (meeting == null || meeting.meetingId != meetingId) {
            Toast.makeText(requireContext(), R.string.failed_to_end_meeting, Toast.LENGTH_SHORT).show()
            return
        }
        viewModel.getMeetingDetails(meetingId)
    }

    /**
     * Joins after a network check. Another running meeting, seen through mainActivityAlive, blocks
     * the join unless the meeting number equals the extension of the current call; in that case
     * the join goes ahead. A null number does nothing.
     */
    private fun onJoinButtonClicked(view: View, item: MeetingItem){
        if(!viewModel.isOnline()){
            Toast.makeText(view.context, R.string.check_network_connection, Toast.LENGTH_SHORT).show()
            return
        }
        item.number ?: return
        val meetingNumber = item.number
        val isInExtensionCall = meetingNumber == App.getInstance().sessionController.getCallTransferState().currentCall?.getExtension()
        if (App.getInstance().mainActivityAlive && !isInExtensionCall) {
            AlertDialog.Builder(requireActivity(), R.style.AlertDialog)
                .setTitle(R.string.meeting_already_running)
                .setMessage(R.string.only_one_meeting_can_run_at_a_time)
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                }.show()
            return
        }
        // The analytics event is recorded before the meeting activity is launched.
        lifecycleScope.launch(Dispatchers.Main) {
            Logger.debug("MeetingInfoFragment","Analytics: joinMeetingEvent")
            viewModel.getAnalyticsRepository().joinMeetingEvent(false)
            launchMeetingActivity(item)
        }
    }

    /**
     * Starts the meeting on the server, then opens it. Unlike join, any running meeting screen
     * blocks this with no exception for the current call.
     */
    private fun onStartButtonClicked(view: View, item: MeetingItem){
        if(!viewModel.isOnline()){
            Toast.makeText(view.context, R.string.check_network_connection, Toast.LENGTH_SHORT).show()
            return
        }
        val meetingId = meetingId ?: return
        if (App.getInstance().mainActivityAlive) {
            AlertDialog.Builder(requireActivity(), R.style.AlertDialog)
                .setTitle(R.string.meeting_already_running)
                .setMessage(R.string.only_one_meeting_can_run_at_a_time)
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                }.show()
            return
        }
        // The overlay is shown and the analytics event is sent before the request, so the event is
        // recorded even if the start fails.
        setLoading(true)
        Logger.debug("MeetingInfoFragment","Analytics startMeeting")
        viewModel.getAnalyticsRepository().startMeetingEvent(false)
        // The request runs on IO and the result is handled on Main, because the toast and overlay
        // need the UI thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val req = viewModel.startMeeting(meetingId)
            Logger.debug("MeetingInfoFragment","startMeeting: $req")
            withContext(Dispatchers.Main){
                setLoading(false)
                // Success requires a non-null response whose error is null or empty, and the
                // meeting also needs a number. Anything else shows the failure toast.
                if (req != null && req.error.isNullOrEmpty() && item.number != null) {
                    launchMeetingActivity(item)
                } else {
                    Toast.makeText(requireContext(), R.string.failed_to_start_meeting, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Recomputes the meeting ID, organizer and co-organizer flags and category from the item. A
     * null item leaves all of them unchanged.
     */
    private fun updateMeetingState(item: MeetingItem?) {
        item ?: return

        meetingId = item.meetingId
        val currentId = viewModel.getCurrentUserId()
        // The user is the organizer when the meeting's host extension equals the current user ID.
        isOrganizer = item.hostExtension == currentId
        isCoOrganizer = isCurrentUserCoOrganizer()
        // Status 2, 1 and 0 map to HISTORY, JOIN and SCHEDULE. Any other value gives null, and
        // applyButtonVisibility then leaves the buttons untouched.
        category = when (item.status) {
            2 -> MeetingCategory.HISTORY
            1 -> MeetingCategory.JOIN
            0 -> MeetingCategory.SCHEDULE
            else -> null
        }
    }

    /**
     * Sets all five buttons for each category and role. HISTORY shows only clone, and only to the
     * organizer or a co-organizer. JOIN shows join to everyone, plus end to the organizer or a
     * co-organizer. SCHEDULE shows start and delete to the organizer or a co-organizer, and
     * nothing to others.
     */
    private fun applyButtonVisibility() {
        val cat = category ?: return

        when (cat) {
            MeetingCategory.HISTORY -> {
                if (!isOrganizer && !isCoOrganizer) {
                    requireBinding().joinMeetingInfoButton.visibility = View.GONE
                    requireBinding().startMeetingInfoButton.visibility = View.GONE
                    requireBinding().cloneMeetingInfoButton.visibility = View.GONE
                    requireBinding().deleteMeetingInfoButton.visibility = View.GONE
                    requireBinding().endMeetingInfoButton.visibility = View.GONE
                } else {
                    requireBinding().joinMeetingInfoButton.visibility = View.GONE
                    requireBinding().startMeetingInfoButton.visibility = View.GONE
                    requireBinding().cloneMeetingInfoButton.visibility = View.VISIBLE
                    requireBinding().deleteMeetingInfoButton.visibility = View.GONE
                    requireBinding().endMeetingInfoButton.visibility = View.GONE
                }
            }

            MeetingCategory.JOIN -> {
                if (!isOrganizer && !isCoOrganizer) {
                    requireBinding().joinMeetingInfoButton.visibility = View.VISIBLE
                    requireBinding().startMeetingInfoButton.visibility = View.GONE
                    requireBinding().cloneMeetingInfoButton.visibility = View.GONE
                    requireBinding().deleteMeetingInfoButton.visibility = View.GONE
                    requireBinding().endMeetingInfoButton.visibility = View.GONE
                } else {
                    requireBinding().joinMeetingInfoButton.visibility = View.VISIBLE
                    requireBinding().startMeetingInfoButton.visibility = View.GONE
                    requireBinding().cloneMeetingInfoButton.visibility = View.GONE
                    requireBinding().deleteMeetingInfoButton.visibility = View.GONE
                    requireBinding().endMeetingInfoButton.visibility = View.VISIBLE
                }
            }

            MeetingCategory.SCHEDULE -> {
                if (!isOrganizer && !isCoOrganizer) {
                    requireBinding().joinMeetingInfoButton.visibility = View.GONE
                    requireBinding().startMeetingInfoButton.visibility = View.GONE
                    requireBinding().cloneMeetingInfoButton.visibility = View.GONE
                    requireBinding().deleteMeetingInfoButton.visibility = View.GONE
                    requireBinding().endMeetingInfoButton.visibility = View.GONE
                } else {
                    requireBinding().joinMeetingInfoButton.visibility = View.GONE
                    requireBinding().startMeetingInfoButton.visibility = View.VISIBLE
                    requireBinding().cloneMeetingInfoButton.visibility = View.GONE
                    requireBinding().deleteMeetingInfoButton.visibility = View.VISIBLE
                    requireBinding().endMeetingInfoButton.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The overlay gets a tinted background while loading and a transparent one when hidden, so it
     * can dim the content behind it.
     */
    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            requireBinding().progressMeetingFrameLayout.visibility = View.VISIBLE
            requireBinding().progressMeetingFrameLayout.background = ColorDrawable(Color.argb(26, 0, 0, 0)) // 10% black
        } else {
            requireBinding().progressMeetingFrameLayout.visibility = View.GONE
            requireBinding().progressMeetingFrameLayout.background = ColorDrawable(Color.argb(0, 0, 0, 0)) // transparent
        }
    }

    /**
     * Lists the role 15 participants as comma-separated names, or hides the section when there are
     * none. The current user's name gets the "you" string in parentheses. Example: co-organizers A
     * (the user) and B give "A (you) , B".
     */
    private fun showCoOrganizers(list: List<MeetingParticipantItem>?) {
        val coorganizerList = list?.filter { it.role == 15 }
        if (!coorganizerList.isNullOrEmpty()){
            requireBinding().coOrganizerMeetingInfoLayout.visibility = View.VISIBLE
            requireBinding().coOrganizerMeetingInfoLabel.text = getString(R.string.coorganizers)
            var names = ""
            coorganizerList.forEachIndexed { i, participant ->
                val separator = if (i < coorganizerList.size - 1) ", " else ""
                val you = getString(R.string.you)
                if (participant.extension != null) {
                    val ext = viewModel.getExtensionEntity(participant.extension)
                    // The current user is matched through the extension entity's own extension, so
                    // a participant with no entity found is never marked as the user.
                    val isMe = ext?.getExtension() == viewModel.getCurrentUserId()
                    names += if (isMe) {
                        ext?.getName()+ " ($you) " + separator
                    } else {
                        ext?.getName() + separator
                    }
                } else if (participant.email != null) {
                    names += participant.email + separator
                }
            }
            requireBinding().coOrganizerMeetingInfoTextView.text = names
        } else{
            requireBinding().coOrganizerMeetingInfoLayout.visibility = View.GONE
        }
    }

    /**
     * Fills the static detail rows from the item. The labels are bolded first, even when the item
     * is null.
     */
    private fun renderMeetingDetails(item: MeetingItem?) {
        applyBoldLabels()

        item ?: return

        val ext = viewModel.getExtensionEntity(item.hostExtension)
        val binding = requireBinding()

        // The host name is set only when an extension entity is found for hostExtension. Otherwise
        // the organizer text keeps its current text.
        ext?.let {
            binding.organizerMeetingInfoTextView.text = item.getDisplayName(viewModel.getCurrentUserId(), it, requireContext())
        }

        binding.subjectMeetingInfoTextView.text = item.name

        // Only a null description hides its layout; an empty string is still shown.
        item.description?.let {
            binding.descriptionMeetingInfoLayout.visibility = View.VISIBLE
            binding.descriptionMeetingInfoTextView.text = item.description
        } ?: run {
            binding.descriptionMeetingInfoLayout.visibility = View.GONE
        }
        // The public row is shown only for public meetings.
        requireBinding().isPublicMeetingInfoLayout.visibility = if (item.isPublic) View.VISIBLE else View.GONE

        binding.numberMeetingInfoTextView.text = item.number
        binding.startMeetingInfoTextView.text = item.formatMeetingDate(requireContext(), viewModel.getConfigStore())
        binding.durationMeetingInfoTextView.text = item.formatDuration()
        binding.statusMeetingInfoTextView.text = item.getStatusText(requireContext())
        // Sets the label from the meeting's participantCount; showParticipants may replace it with
        // a count of the list.
        binding.participantMeetingInfoLabel.text = getString(R.string.participants_, item.participantCount)

        // Each row copies its value text to the clipboard on long press; the text is read at the
        // time of the press, so later updates are copied.
        setCopyOnLongClick(binding.organizerMeetingInfoLayout, binding.organizerMeetingInfoTextView)
        setCopyOnLongClick(binding.coOrganizerMeetingInfoLayout, binding.coOrganizerMeetingInfoTextView)
        setCopyOnLongClick(binding.subjectMeetingInfoLayout, binding.subjectMeetingInfoTextView)
        setCopyOnLongClick(binding.descriptionMeetingInfoLayout, binding.descriptionMeetingInfoTextView)
        setCopyOnLongClick(binding.numberMeetingInfoLayout, binding.numberMeetingInfoTextView)
        setCopyOnLongClick(binding.startMeetingInfoLayout, binding.startMeetingInfoTextView)
        setCopyOnLongClick(binding.durationMeetingInfoLayout, binding.durationMeetingInfoTextView)
        setCopyOnLongClick(binding.statusMeetingInfoLayout, binding.statusMeetingInfoTextView)
        setCopyOnLongClick(binding.participantMeetingInfoLayout, binding.participantMeetingInfoTextView)

    }

    /**
     * Joins participant names like showCoOrganizers, including the "you" marker. If the joined
     * text is empty, as with a null or empty list, the participant section is hidden.
     */
    private fun showParticipants(list: List<MeetingParticipantItem>?) {
        var names: CharSequence = ""
        list?.forEachIndexed { i, participant ->
            val separator = if (i < list.size - 1) ", " else ""
            val you = getString(R.string.you)
            if (participant.extension != null) {
                val ext = viewModel.getExtensionEntity(participant.extension)
                val isMe = ext?.getExtension() == viewModel.getCurrentUserId()
                names = if (isMe) {
                    names.toString() + ext?.getName() + " ($you) " + separator
                } else {
                    names.toString() + ext?.getName() + separator
                }
            } else if (participant.email != null) {
                names = names.toString() + participant.email + separator
            }
        }

        // The text can also be empty with a non-empty list, when no participant has an extension
        // or an email.
        if (names.isEmpty()) {
            requireBinding().participantMeetingInfoLayout.visibility = View.GONE
        } else {
            requireBinding().participantMeetingInfoLayout.visibility = View.VISIBLE
            requireBinding().participantMeetingInfoTextView.visibility = View.VISIBLE
            requireBinding().participantMeetingInfoTextView.text = names
            updateParticipantCount(list!!) // Safe here because list is non-null and non-empty
        }
    }

    /**
     * Leaves meetingId null when there are no arguments or no stored ID, and onViewCreated then
     * wires nothing.
     */
    private fun readMeetingIdArgument() {
        meetingId = arguments?.getString(ARG_MEETING_ID)
    }

    /**
     * Called on every details emission with the new item, so each button acts on the latest
     * meeting that was rendered.
     */
    private fun bindActionListeners(item: MeetingItem) {
        requireBinding().joinMeetingInfoButton.setOnClickListener { onJoinButtonClicked(it, item) }
        requireBinding().startMeetingInfoButton.setOnClickListener { onStartButtonClicked(it, item) }
        requireBinding().deleteMeetingInfoButton.setOnClickListener { onDeleteButtonClicked(it) }
        requireBinding().endMeetingInfoButton.setOnClickListener { showEndMeetingDialog(it) }
        requireBinding().cloneMeetingInfoButton.setOnClickListener { refreshMeetingNow() }
    }

    private fun setCopyOnLongClick(view: View, textView: TextView) {
        view.setOnLongClickListener { copyTextOnLongClick(textView) }
    }

    /**
     * Returning true consumes the long click, so no normal click follows it.
     */
    private fun copyTextOnLongClick(textViewToCopy: TextView): Boolean {
        val textToCopy = textViewToCopy.text.toString()
        AppUtils.copyToClipboard(requireContext(), getString(R.string.copied), textToCopy)
        AppUtils.hideKeyboard(requireContext())
        return true
    }

    /**
     * Any exception from setting the typefaces is only printed, so rendering goes on.
     */
    private fun applyBoldLabels() {
        val binding = requireBinding()
        try {
            binding.organizerMeetingInfoLabel.setTypeface(null, Typeface.BOLD)
            binding.coOrganizerMeetingInfoLabel.setTypeface(null, Typeface.BOLD)
            binding.subjectMeetingInfoLabel.setTypeface(null, Typeface.BOLD)
            binding.descriptionMeetingInfoLabel.setTypeface(null, Typeface.BOLD)
            binding.numberMeetingInfoLabel.setTypeface(null, Typeface.BOLD)
            binding.startMeetingInfoLabel.setTypeface(null, Typeface.BOLD)
            binding.durationMeetingInfoLabel.setTypeface(null, Typeface.BOLD)
            binding.statusMeetingInfoLabel.setTypeface(null, Typeface.BOLD)
            binding.participantMeetingInfoLabel.setTypeface(null, Typeface.BOLD)
            binding.isPublicMeetingInfoLabel.setTypeface(null, Typeface.BOLD)
            binding.joinMeetingInfoButton.setTypeface(null, Typeface.BOLD)
            binding.startMeetingInfoButton.setTypeface(null, Typeface.BOLD)
            binding.cloneMeetingInfoButton.setTypeface(null, Typeface.BOLD)
            binding.deleteMeetingInfoButton.setTypeface(null, Typeface.BOLD)
            binding.endMeetingInfoButton.setTypeface(null, Typeface.BOLD)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Positive deletes only this occurrence by meetingId; neutral deletes the whole series by
     * seriesId. Both listeners are set after show() so the dialog is not dismissed before
     * deleteMeeting's checks pass.
     */
    private fun showDeleteRecurringDialog(meetingId: String?, seriesId: String?) {
        Logger.debug("MeetingInfoFragment","currentMeetingItem: $meetingItem")

        val dialog = AlertDialog.Builder(requireActivity(), R.style.AlertDialog)
            .setTitle(R.string.confirmation_message)
            .setMessage(R.string.delete_recurring_meeting)
            .setPositiveButton(R.string.yes) { _, _ -> }
            .setNeutralButton(R.string.yes_to_all) { _, _ -> }
            .setNegativeButton(R.string.cancel) { d, _ -> d.dismiss() }
            .create()

        dialog.show()

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            deleteMeeting(dialog, meetingId)
        }

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener {
            deleteMeeting(dialog, seriesId)
        }
    }

    /**
     * Same pattern as the recurring dialog, with one delete option for the meeting's own ID.
     */
    private fun showDeleteMeetingDialog(meetingId: String?) {
        Logger.debug("MeetingInfoFragment","currentMeetingItem: $meetingItem")

        val dialog = AlertDialog.Builder(requireActivity(), R.style.AlertDialog)
            .setTitle(R.string.confirmation_message)
            .setMessage(R.string.are_you_sure_delete_meeting)
            .setPositiveButton(R.string.yes) { _, _ -> }
            .setNegativeButton(R.string.cancel) { d, _ -> d.dismiss() }
            .create()

        dialog.show()

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener{ deleteMeeting(dialog, meetingId) }
    }

    /**
     * Dismisses the dialog only after the network check and a non-null ID pass; otherwise the
     * dialog stays open. On success the overlay is kept and the screen is closed through the host;
     * on failure the overlay is hidden and a toast is shown.
     */
    private fun deleteMeeting(dialog: AlertDialog, meetingId: String?) {
        if(!viewModel.isOnline()){
            Toast.makeText(context, R.string.check_network_connection, Toast.LENGTH_SHORT).show()
            return
        }
        val id = meetingId ?: return
        dialog.dismiss()
        setLoading(true)
        lifecycleScope.launch(Dispatchers.IO) {
            val success = viewModel.deleteMeeting(id)
            withContext(Dispatchers.Main){
                if(success){
                    Toast.makeText(context, R.string.meeting_deleted, Toast.LENGTH_SHORT).show()
                    (requireActivity() as MeetingCallback).onDismiss()
                }
                else{
                    setLoading(false)
                    Toast.makeText(context, R.string.failed_to_delete_meeting, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Throws NullPointerException if called outside the view's lifetime, such as from a coroutine
     * that resumes after onDestroyView.
     */
    private fun requireBinding(): FragmentMeetingInfoBinding {
        return binding!!
    }

    /**
     * Sets the label to the participants string plus the list size at 80% text size. Example:
     * three participants give the label followed by " (3)" in smaller text.
     */
    private fun updateParticipantCount(participantList: List<MeetingParticipantItem>) {
        val spannable = SpannableStringBuilder().apply {
            append(SpannableString(getString(R.string.participants)))

            if (participantList.isNotEmpty()) {
                val countSpan = SpannableString(" (${participantList.size})").apply {
                    setSpan(RelativeSizeSpan(0.8f), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                append(countSpan)
            }
        }
        requireBinding().participantMeetingInfoLabel.text = spannable
    }
    /**
     * The callback is tied to the view lifecycle, so it is removed when the view is destroyed.
     * Back then closes the screen through the host instead of the default handling.
     */
    private fun registerBackHandler() {
        val activity = activity as? ComponentActivity ?: return
        activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            (requireActivity() as MeetingCallback).onDismiss()
        }
    }

    /**
     * Order matters: the ID must be read before the view model can be set up, and observers are
     * attached before the fetch so its result is received. Without an ID nothing is wired and
     * nothing is fetched.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        readMeetingIdArgument()

        if (meetingId != null) {
            registerBackHandler()
            initViewModel()
            observeViewModel()
        }
        meetingId?.let { viewModel.getMeetingDetails(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is created here and cleared in onDestroyView, which sets the window in which
        // requireBinding works.
        binding = FragmentMeetingInfoBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    /**
     * Clears the shared view model's details when the fragment itself is destroyed, not just its
     * view.
     */
    override fun onDestroy() {
        viewModel.clearMeetingDetails()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the destroyed view hierarchy is not kept alive by the
        // fragment.
        binding = null
    }

    companion object {
        /**
         * Bundle key shared by newInstance, which writes the ID, and readMeetingIdArgument, which
         * reads it.
         */
        private const val ARG_MEETING_ID = "meeting_id"

        /**
         * Factory method to create a new instance of this fragment
         * with the given meeting ID passed as an argument.
         */
        fun newInstance(meetingId: String): MeetingInfoFragment =
            MeetingInfoFragment().apply {
                arguments = bundleOf(ARG_MEETING_ID to meetingId)
            }
    }
}
