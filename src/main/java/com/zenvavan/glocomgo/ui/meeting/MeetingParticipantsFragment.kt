/*
 * Shows a meeting's participant list and lets the user add people by picking contacts or typing an
 * e-mail; additions go into the shared upcomingMeetingState of MeetingViewModel2. A boolean
 * argument picks the mode. When true, the fragment reads mergedContacts, adds through addContacts,
 * and shows a title and a public switch. When false, it uses participantsLiveData and
 * addParticipants and hides both controls. The view model comes from the host activity's
 * ViewModelHost store, so the host must implement that interface, and it is built only after the
 * session controller has initialised the meeting state.
 */
package com.zenvavan.glocomgo.ui.meeting

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.roomdb.Extension
import com.zenvavan.glocomgo.ui.main.PickContactsActivity
import com.zenvavan.glocomgo6play.R
import app.databinding.CreateMeetingParticipantBinding2
import app.meeting5.MeetingViewModel2
import app.meeting5.MeetingContainerViewModelFactory
import app.meeting5.ViewModelHost
import app.meeting.request.RequestParticipant
import app.meeting.request.RoomParticipantMapperKt
import app.util2.AppUtils
import app.util2.Logger

class MeetingParticipantsFragment : Fragment(), ParticipantsAdapter.ItemClickListener {
    private var _binding: CreateMeetingParticipantBinding2? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws,
     * because _binding is null there.
     */
    private val binding get() = _binding!!

    private lateinit var adapter: ParticipantsAdapter
    /**
     * Chooses which list of upcomingMeetingState is shown, added to and checked for duplicate
     * e-mails.
     */
    private var isUsingParticipants: Boolean = false
    private lateinit var meetingViewModelFactory: MeetingContainerViewModelFactory
    private lateinit var viewModel: MeetingViewModel2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CreateMeetingParticipantBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing arguments bundle gives false, which is the participantsLiveData mode.
        isUsingParticipants = arguments?.getBoolean(BUNDLE_IS_USING_PARTICIPANTS) ?: false
        // setupViewModel must run first, because the adapter's constructor reads the organizer
        // setting, the user's role and the user's id from the view model.
        setupViewModel()
        adapter = ParticipantsAdapter(
            this,
            viewModel.isMultipleOrganizersEnabled(),
            viewModel.getCurrentUserRole(),
            viewModel.getCurrentUserId()
        )
        // setupViews starts the LiveData observers, which call into the adapter, so the adapter
        // has to exist before this call.
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the reference so the fragment does not keep the destroyed view hierarchy; binding
        // throws until the next onCreateView.
        _binding = null
    }

    private fun onPickContactsClicked(fragment: MeetingParticipantsFragment, view: View) {
        fragment.openContactPicker()
    }

    private fun onInviteByEmailClicked(fragment: MeetingParticipantsFragment, view: View) {
        fragment.showInviteDialog()
    }

    private fun setupViews() {
        binding.apply {
            setupRecycler()

            addParticipantsTextView.setOnClickListener(fun(view: View) {
                onPickContactsClicked(this@MeetingParticipantsFragment, view)
            })
            inviteByEmailTextView.setOnClickListener(fun(view: View) {
                onInviteByEmailClicked(this@MeetingParticipantsFragment, view)
            })
            // The title and switch appear only in merged-contacts mode. In the other mode,
            // updateTitle still sets the hidden title's text.
            if (isUsingParticipants) {
                titleTextView.visibility = View.VISIBLE
                titleTextView.text = getString(R.string.participants)
                meetingSwitch.visibility = View.VISIBLE
                meetingSwitch.setOnClickListener(fun(view: View) {
                    // Each click copies the switch's current checked state into the shared
                    // isPublic flag.
                    viewModel.upcomingMeetingState.isPublic = meetingSwitch.isChecked
                })
            } else {
                titleTextView.visibility = View.GONE
                meetingSwitch.visibility = View.GONE
            }
        }
    }

    private fun setupRecycler() {
        binding.apply {
            // The custom divider drawable is applied only if the resource resolves; otherwise the
            // decoration keeps its default divider.
            val itemDecoration = DividerItemDecoration(requireContext(), LinearLayout.VERTICAL)
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.line_divider
            )?.let {
                itemDecoration.setDrawable(
                    it
                )
            }
            participantsRecyclerView.addItemDecoration(itemDecoration)
            participantsRecyclerView.adapter = adapter
        }

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again for each new view.
        observeParticipants()
    }

    private fun setupViewModel() {
        // Meeting state is initialised on the session controller before the factory is built from
        // getMeetingContext.
        App.getInstance().sessionController
            .initMeetingState(requireActivity())

        meetingViewModelFactory =
            MeetingContainerViewModelFactory(
                App.getInstance().sessionController
                    .getMeetingContext(requireActivity())
            )
        viewModel =
            ViewModelProvider(
                (requireActivity() as ViewModelHost).getViewModel(),
                meetingViewModelFactory
            )[MeetingViewModel2::class.java]
    }

    /**
     * Each emission replaces the adapter's whole list and then recomputes the count shown in the
     * title.
     */
    private fun observeParticipants() {
        if (isUsingParticipants) {
            viewModel.upcomingMeetingState.mergedContacts.observe(
                viewLifecycleOwner
            ) { participants ->
                adapter.setItems(participants)
                updateTitle()
            }

        } else {
            viewModel.upcomingMeetingState.participantsLiveData.observe(
                viewLifecycleOwner
            ) { participants ->
                adapter.setItems(participants)
                updateTitle()
            }
        }
    }

    private fun openContactPicker() {
        // The extensions already in the active list go to the picker; every other argument is the
        // same on each launch.
        val selectExtensions = if (isUsingParticipants) {
            viewModel.upcomingMeetingState.getMergedExtensions()
        } else {
            viewModel.upcomingMeetingState.getParticipantExtensions()
        }
        // The picked extensions come back in onActivityResult under PICK_CONTACTS_REQUEST_CODE.
        startActivityForResult(
            PickContactsActivity.createConferenceIntent(
                requireContext(),
                selectExtensions,
                ArrayList(),
                "",
                -1,
                true
            ),
            PICK_CONTACTS_REQUEST_CODE
        )
    }

    private fun showInviteDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_with_edit_text, null)
        val alertDialog: AlertDialog = AlertDialog.Builder(requireActivity(), R.style.AlertDialog)
            .setTitle(getString(R.string.invite_by_email))
            .setView(dialogView)
            .setPositiveButton(R.string.invite, fun(di: DialogInterface, i: Int) {})
            .setNegativeButton(R.string.cancel, fun(dialog: DialogInterface, i: Int) {
                dialog.dismiss()
            })
            .create()
        alertDialog.show()
        // getButton is read only after show(), since the dialog's buttons are not available before
        // that.
        val okButton: Button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        okButton.setOnClickListener(fun(view: View) {
            onEmailSubmitted(dialogView, this@MeetingParticipantsFragment, alertDialog, view)
        })
    }

    /** Adds to the list: the picker leaves out those already in it, and an invited e-mail is one more. */
    private fun addParticipants(participants: List<RequestParticipant>) {
        // The mode decides whether the new people join the contacts list or the participants list.
        if (isUsingParticipants) {
            viewModel.upcomingMeetingState.addContacts(participants)
        } else {
            viewModel.upcomingMeetingState.addParticipants(participants)
        }
    }

    /**
     * Builds the participants label followed by the item count at 80% text size; for example, 3
     * items give the label plus " (3)". With no items, only the label is shown.
     */
    private fun updateTitle() {
        val titleText = SpannableStringBuilder()
        val nameText = SpannableString(getString(R.string.participants))
        titleText.append(nameText)
        if (adapter.itemCount > 0) {
            val numberText =
                SpannableString(" (" + adapter.itemCount + ")")
            numberText.setSpan(
                RelativeSizeSpan(0.8f),
                0,
                numberText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            titleText.append(numberText)
        }
        binding.titleTextView.text = titleText
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.log("CreateMeetingParticipan", "onActivityResult: ")
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the contact picker that carries data is handled; any other result
        // is logged and ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_CONTACTS_REQUEST_CODE && data != null) {
            val selectedExtensions: List<Extension>? =
                data.getParcelableArrayListExtra("EXTRA_SELECTED_EXTENSIONS")
            // Each picked extension is mapped with the value 10, the same value used for an e-mail
            // invite; a missing extra yields an empty list.
            val participants: List<RequestParticipant> =
                selectedExtensions?.map { extension -> RoomParticipantMapperKt.toParticipant(extension, 10) }
                    ?: emptyList()
            addParticipants(participants)
        }
    }

    /**
     * The sheet receives the row index and the mode, so it works on the same list the adapter
     * shows.
     */
    override fun onItemClicked(position: Int) {
        EditParticipantSheet.newInstance(position, isUsingParticipants)
            .show(childFragmentManager, null)
    }

    companion object {
        private const val BUNDLE_IS_USING_PARTICIPANTS = "BUNDLE_IS_USING_PARTICIPANTS"
        const val PICK_CONTACTS_REQUEST_CODE: Int = 1

        fun newInstance(isUsingParticipants: Boolean): MeetingParticipantsFragment {
            val fragment = MeetingParticipantsFragment()
            val args = Bundle()
            args.putBoolean(BUNDLE_IS_USING_PARTICIPANTS, isUsingParticipants)
            fragment.arguments = args
            return fragment
        }

        /**
         * Runs its checks in order: an empty field, then an invalid address, then an address
         * already in the active list. Each failing check sets an error on the field and returns
         * with the dialog still open; only a new, valid address is added, after which the dialog
         * is dismissed.
         */
        private fun onEmailSubmitted(
            dialogView: View?,
            fragment: MeetingParticipantsFragment,
            alertDialog: AlertDialog,
            view: View
        ) {
            val editText: EditText? = dialogView?.findViewById(R.id.alertDialogEditText)
            val email = editText?.text?.toString()
            if (email.isNullOrEmpty()) {
                editText?.error =
                    fragment.getString(R.string.label_field_neccessary)
                return
            }
            if (AppUtils.isValidEmail(email)) {
                // The address fills both the first and the last constructor argument, and 10
                // matches the value the contact-picker mapping uses.
                val participant =
                    RequestParticipant(
                        email,
                        null,
                        10,
                        null,
                        email
                    )
                val participants: List<RequestParticipant>? =
                    if (fragment.isUsingParticipants) {
                        fragment.viewModel.upcomingMeetingState.mergedContacts
                            .value
                    } else {
                        fragment.viewModel.upcomingMeetingState
                            .participantsLiveData.value
                    }
                // The duplicate check relies on RequestParticipant's equality. If the active list
                // has no value yet, the check passes.
                if (participants?.contains(participant) == true) {
                    editText?.error =
                        fragment.getString(R.string.email_address_added)
                    return
                }
                fragment.addParticipants(listOf(participant))
            } else {
                editText?.error =
                    fragment.getString(R.string.not_valid_email_address)
                return
            }
            alertDialog.dismiss()
        }
    }
}
