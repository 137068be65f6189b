/*
 * Shows a bottom sheet of actions for one attendee of an upcoming meeting, picked by index from
 * either the participants list or the merged contacts list. newInstance stores the index and the
 * list choice as arguments. onActivityCreated then gets the shared MeetingViewModel2, reads those
 * arguments and binds name, avatar and buttons, in that order, because binding needs both the view
 * model and the index. Each action writes a role or a removal into upcomingMeetingState and then
 * closes the sheet.
 */
package com.zenvavan.glocomgo.ui.meeting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.databinding.ParticipantMoreOptionsBinding
import app.meeting5.MeetingContainerViewModelFactory
import app.meeting5.MeetingViewModel2
import app.meeting5.ViewModelHost

class EditParticipantSheet : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView; reading binding outside that window throws.
     */
    private var _binding: ParticipantMoreOptionsBinding? = null
    private val binding get() = _binding!!

    private lateinit var meetingViewModelFactory: MeetingContainerViewModelFactory
    private lateinit var viewModel: MeetingViewModel2

    /**
     * Selects the list itemIndex points into: true for participantsLiveData, false for
     * mergedContacts.
     */
    private var usingParticipants: Boolean = false
    /**
     * -1 means no attendee: bindParticipant and every action return early on it.
     */
    private var itemIndex: Int = -1

    companion object {
        fun newInstance(participantIndex: Int, isUsingParticipant: Boolean): EditParticipantSheet {
            val bundle = Bundle()
            val fragment = EditParticipantSheet()
            bundle.putInt("KEY_MEETING_ITEM_INDEX", participantIndex)
            bundle.putBoolean("KEY_IS_USING_PARTICIPANTS", isUsingParticipant)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Writes role 15, which bindParticipant shows by hiding assign and showing remove.
     */
    private fun assignCoOrganizer() {
        if (itemIndex == -1) return
        if (usingParticipants) {
            viewModel.upcomingMeetingState.updateParticipantRole(itemIndex, 15)
        } else {
            viewModel.upcomingMeetingState.updateContactRole(itemIndex, 15)
        }
        dismiss()
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
        restoreState(arguments)
        bindParticipant()
    }

    /**
     * Uses a factory built from the session's meeting context and the host's ViewModelHost store,
     * so the sheet shares one MeetingViewModel2 with EditParticipantsFragment; a host activity
     * that is not a ViewModelHost makes the cast throw.
     */
    private fun initViewModel() {
        App.getInstance().sessionController.initMeetingState(requireActivity())
        val meetingContext =
            App.getInstance().sessionController.getMeetingContext(requireActivity())
        meetingViewModelFactory = MeetingContainerViewModelFactory(meetingContext)
        val host: ViewModelHost = requireActivity() as ViewModelHost
        val provider = ViewModelProvider(host.viewModel, meetingViewModelFactory)
        viewModel = provider[MeetingViewModel2::class.java]
    }

    private fun bindParticipant() {
        if (itemIndex == -1) return
        // A null list value leaves requestParticipant null, so name and avatar are set to null and
        // the extension check hides both role buttons.
        val requestParticipant = if (usingParticipants) {
            viewModel.upcomingMeetingState.participantsLiveData.value?.get(itemIndex)
        } else {
            viewModel.upcomingMeetingState.mergedContacts.value?.get(itemIndex)
        }
        binding.nameText.text = requestParticipant?.name
        binding.avatar.setAvatarUrl(requestParticipant?.avatarFileName)

        // Role actions are offered only when multiple organizers are enabled and for participants with an extension
        if (viewModel.isMultipleOrganizersEnabled()) {
            if (requestParticipant?.extension.isNullOrEmpty()) {
                binding.assignCoOrganizerButton.visibility = View.GONE
                binding.removeCoOrganizerButton.visibility = View.GONE
            } else {
                // Example: role 10 shows only assign, 15 only remove and 20 neither; any other
                // role matches no branch and leaves the layout's visibility as it is.
                when (requestParticipant?.role) {
                    10 -> {
                        binding.assignCoOrganizerButton.visibility = View.VISIBLE
                        binding.removeCoOrganizerButton.visibility = View.GONE
                    }
                    15 -> {
                        binding.assignCoOrganizerButton.visibility = View.GONE
                        binding.removeCoOrganizerButton.visibility = View.VISIBLE
                    }
                    20 -> {
                        binding.assignCoOrganizerButton.visibility = View.GONE
                        binding.removeCoOrganizerButton.visibility = View.GONE
                    }
                }
            }
        } else {
            binding.assignCoOrganizerButton.visibility = View.GONE
            binding.removeCoOrganizerButton.visibility = View.GONE
        }

        binding.assignCoOrganizerButton.setOnClickListener {
            assignCoOrganizer()
        }

        binding.removeCoOrganizerButton.setOnClickListener {
            removeCoOrganizer()
        }

        binding.removeParticipantButton.setOnClickListener {
            removeParticipant()
        }
    }

    /**
     * Reverse of assignCoOrganizer: writes role 10, which brings back the assign button.
     */
    private fun removeCoOrganizer() {
        if (itemIndex == -1) return
        if (usingParticipants) {
            viewModel.upcomingMeetingState.updateParticipantRole(itemIndex, 10)
        } else {
            viewModel.upcomingMeetingState.updateContactRole(itemIndex, 10)
        }
        dismiss()
    }

    /**
     * In contacts mode an entry matching the current user's id is kept, the sheet stays open and a
     * toast is shown instead.
     */
    private fun removeParticipant() {
        if (itemIndex == -1) return
        if (usingParticipants) {
            viewModel.upcomingMeetingState.removeParticipant(itemIndex)
            dismiss()
        } else {
            if (!viewModel.upcomingMeetingState.isParticipantMatch(itemIndex, viewModel.getCurrentUserId())) {
                viewModel.upcomingMeetingState.removeContact(itemIndex)
                dismiss()
            } else {
                Toast.makeText(
                    requireContext(),
                    R.string.can_not_remove_organizer,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Receives the fragment arguments, not saved state. Null arguments dismiss the sheet, and
     * itemIndex stays -1. A missing index key reads as 0 from Bundle.getInt, so only an explicit
     * -1 dismisses.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            usingParticipants = it.getBoolean("KEY_IS_USING_PARTICIPANTS")
            itemIndex = it.getInt("KEY_MEETING_ITEM_INDEX")
            if (itemIndex == -1) dismiss()
        } ?: dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ParticipantMoreOptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Drops the binding because the fragment can outlive its view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
