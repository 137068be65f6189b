/*
 * Hosts a dialog for editing an upcoming meeting's attendees, with a toolbar that carries search
 * and save and a MeetingParticipantsFragment in its body. On view creation it copies the current
 * participants into the shared view model's contacts, so edits work on that copy. Search text
 * flows into the state's search-query LiveData. Save without a Callback calls resetParticipants
 * and clearContacts and then dismisses. With a Callback, save passes the contacts to onSubmit and
 * leaves closing to the caller.
 */
package com.zenvavan.glocomgo.ui.meeting

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R
import app.databinding.DialogFragmentEditParticipantsBinding
import app.drawer.DrawerBaseActivity
import app.meeting.request.RequestParticipant
import app.meeting5.MeetingContainerViewModelFactory
import app.meeting5.MeetingViewModel2
import app.meeting5.ViewModelHost

class EditParticipantsFragment : DialogFragment() {

    private var _binding: DialogFragmentEditParticipantsBinding? = null
    private val binding get() = _binding!!
    /**
     * Set in onCreateOptionsMenu; the key listener reads it to tell whether search is expanded.
     */
    private var searchView: SearchView? = null
    /**
     * When null, the dialog closes itself on navigation and on save; otherwise those events go to
     * this callback.
     */
    private var callback: Callback? = null

    private lateinit var meetingViewModelFactory: MeetingContainerViewModelFactory
    private lateinit var viewModel: MeetingViewModel2

    companion object {
        fun newInstance(): EditParticipantsFragment {
            return EditParticipantsFragment()
        }

        fun newInstanceWithCallback(callback: Callback): EditParticipantsFragment {
            val fragment = EditParticipantsFragment()
            fragment.assignCallback(callback)
            return fragment
        }
    }

    private fun addParticipantsFragment() {
        val meetingParticipantsFragment = MeetingParticipantsFragment.newInstance(true)
        val transaction = childFragmentManager.beginTransaction()
            .replace(R.id.participantsFrameLayout, meetingParticipantsFragment)
        transaction.commit()
    }

    /**
     * Uses the same factory and store as EditParticipantSheet, so both work on one
     * MeetingViewModel2. addContacts seeds the contacts with the current participants, or with an
     * empty list if the LiveData holds no value yet.
     */
    private fun initViewModel() {
        App.getInstance().sessionController.initMeetingState(requireActivity())
        val meetingContext =
            App.getInstance().sessionController.getMeetingContext(requireActivity())
        meetingViewModelFactory = MeetingContainerViewModelFactory(meetingContext)
        val host: ViewModelHost = requireActivity() as ViewModelHost
        val provider = ViewModelProvider(host.viewModel, meetingViewModelFactory)
        viewModel = provider[MeetingViewModel2::class.java]
        viewModel.upcomingMeetingState.addContacts(viewModel.upcomingMeetingState.participantsLiveData.value ?: emptyList())
    }

    /**
     * Makes the dialog's toolbar the activity's support action bar, so the options menu inflates
     * into it; setHasOptionsMenu(true) triggers onCreateOptionsMenu.
     */
    fun setupToolbar() {
        val toolbar = binding.toolbarLayout.activityModuleToolbar
        toolbar.setTitle(R.string.edit_participants)
        toolbar.subtitle = null
        val mainActivity = requireActivity() as AppCompatActivity
        mainActivity.setSupportActionBar(toolbar)
        mainActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mainActivity.supportActionBar?.setHomeButtonEnabled(true)
        val activity = requireActivity()
        if (activity is DrawerBaseActivity) {
            val drawerActivity: DrawerBaseActivity = activity

            drawerActivity.setNotificationArea(binding.toolbarLayout.notificationArea)
        }
        toolbar.setNavigationOnClickListener {
            if (callback != null) {
                callback?.onCancel()
            } else {
                dismiss()
            }
        }
        setHasOptionsMenu(true)
    }

    private fun assignCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * Only a key-up with an expanded search is consumed; every other key event returns false and
     * gets the dialog's default handling.
     */
    private fun registerKeyListener() {
        // Back press while the search field is expanded collapses it instead of closing the dialog
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP && searchView?.isIconified == false) {
                    binding.toolbarLayout.activityModuleToolbar.collapseActionView()
                    return@setOnKeyListener true
                }
            }
            false
        }
    }

    /**
     * The view model must exist before the menu listeners use it, and the contacts are seeded
     * before the child participants list is added.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerKeyListener()
        initViewModel()
        setupToolbar()
        addParticipantsFragment()
    }

    override fun getTheme(): Int {
        return R.style.DialogTheme
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears items that the activity already placed in the shared action bar.
        menu.clear()
        inflater.inflate(R.menu.menu_search_save, menu)
        val searchItem = menu.findItem(R.id.menu_item_search)
        searchView = searchItem.actionView as SearchView
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                viewModel.upcomingMeetingState.getSearchQuery().value = newText
                return true
            }
        })
        // Setting an empty query also fires onQueryTextChange, which empties the search LiveData;
        // returning true replaces SearchView's default close handling.
        searchView?.setOnCloseListener {
            searchView!!.setQuery("", true)
            true
        }
        // Example: with a callback and a null contacts list, nothing is sent and the dialog stays
        // open.
        menu.findItem(R.id.menu_item_save).setOnMenuItemClickListener {
            if (callback == null) {
                viewModel.upcomingMeetingState.resetParticipants()
                viewModel.upcomingMeetingState.clearContacts()
                dismiss()
            } else {
                viewModel.upcomingMeetingState.getContacts()?.apply {
                    callback?.onSubmit(this)
                }
            }
            true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogFragmentEditParticipantsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This runs on every view teardown, including after onSubmit, so the copy seeded in
        // initViewModel is dropped each time.
        viewModel.upcomingMeetingState.clearContacts()
        _binding = null
    }

    /**
     * Lets a caller take over save and cancel; onSubmit receives the edited contacts list.
     */
    interface Callback {
        fun onSubmit(participants: List<RequestParticipant>)
        fun onCancel()
    }
}
