/*
 * Lets the user mark the upcoming meeting as public and open the participant editor, working on
 * the upcomingMeetingState of a MeetingViewModel2 taken from the activity's ViewModelHost store.
 * Each time the view is created, it gets the view model, binds the public switch and the
 * participants label, and then fills the participant list from extension ids passed in the
 * arguments. The label follows the participants LiveData and shows a count once that list is
 * non-empty.
 */
package com.zenvavan.glocomgo.ui.meeting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.databinding.FragmentCreateMeetingScheduleParticipantBinding
import app.meeting.request.RequestParticipant
import app.meeting5.MeetingContainerViewModelFactory
import app.meeting5.MeetingViewModel2
import app.meeting5.ViewModelHost
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R

class MeetingExtensionsFragment : Fragment() {

    private val binding get() = _binding!!
    private var isEditMode = false
    private var _binding: FragmentCreateMeetingScheduleParticipantBinding? = null

    private lateinit var meetingViewModelFactory: MeetingContainerViewModelFactory
    private lateinit var viewModel: MeetingViewModel2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCreateMeetingScheduleParticipantBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isEditMode = arguments?.getBoolean(BUNDLE_IS_EDIT) ?: false

        initViewModel()

        bindViews()

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun bindViews() {
        // The switch starts from the stored isPublic value each time the view is built.
        binding.createMeetingSwitch.isChecked = viewModel.upcomingMeetingState.isPublic
        // A click listener is used instead of a checked-change listener, so the assignment above
        // does not write back. Only user taps set isPublic.
        binding.createMeetingSwitch.setOnClickListener {
            viewModel.upcomingMeetingState.isPublic = binding.createMeetingSwitch.isChecked
        }
        binding.editParticipantsTextView.setOnClickListener {
            // Opens EditParticipantsFragment as a dialog on the parent fragment manager.
            val dialog = EditParticipantsFragment.newInstance()
            dialog.show(parentFragmentManager, "EditParticipantsDialogFragment")
        }
        viewModel.upcomingMeetingState.participantsLiveData.observe(viewLifecycleOwner) {
            // A null or empty list shows the generic edit label; otherwise the list size fills the
            // count format, so three participants show that string with 3.
            if (it.isNullOrEmpty()) {
                binding.editParticipantsTextView.text = getString(R.string.edit_participants)
            } else {
                binding.editParticipantsTextView.text = getString(R.string._participants, it.size)
            }
        }

        // loadExtensions runs on every view creation, so a list passed in the arguments replaces
        // the state's participants each time the view is rebuilt.
        loadExtensions()
    }

    private fun initViewModel() {
        // Same lookup as in the schedule form: the activity must implement ViewModelHost, and the
        // provider returns the MeetingViewModel2 already in its store when there is one.
        App.getInstance().sessionController.initMeetingState(requireActivity())
        val meetingContext = App.getInstance().sessionController.getMeetingContext(requireActivity())
        meetingViewModelFactory = MeetingContainerViewModelFactory(meetingContext)
        val viewModelStore = (requireActivity() as ViewModelHost).getViewModel()
        val viewModelProvider = ViewModelProvider(viewModelStore, meetingViewModelFactory)
        viewModel = viewModelProvider.get(MeetingViewModel2::class.java)
    }

    private fun loadExtensions() {
        // With no list in the arguments, the state's participants are left as they are; an empty
        // list still calls setParticipants, with no entries.
        val meetingExtensionList = arguments?.getStringArrayList(BUNDLE_MEETING_EXTENSION_LIST)
        meetingExtensionList?.let {
            val participants = it.map { id ->
                val extension = App.getInstance().extensionsById[id]
                val extensionEmail = extension?.email
                val extensionNumber = extension?.extension
                val role = 10
                val avatarUrl = extension?.avatar
                val name = extension?.name ?: ""
                RequestParticipant(extensionEmail, extensionNumber, role, avatarUrl, name)
            }
            viewModel.upcomingMeetingState.setParticipants(participants)
        }
    }

    companion object {
        private const val BUNDLE_IS_EDIT = "BUNDLE_IS_EDIT"
        private const val BUNDLE_MEETING_EXTENSION_LIST = "BUNDLE_MEETING_EXTENSION_LIST"

        /**
         * extensionIds may be null, which loadExtensions treats as no list to apply.
         */
        fun newInstance(isEdit: Boolean, extensionIds: ArrayList<String>?): MeetingExtensionsFragment {
            val fragment = MeetingExtensionsFragment()
            val bundle = Bundle().apply {
                putBoolean(BUNDLE_IS_EDIT, isEdit)
                putStringArrayList(BUNDLE_MEETING_EXTENSION_LIST, extensionIds)
            }

            fragment.arguments = bundle

            return fragment
        }
    }
}
