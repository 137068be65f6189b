/*
 * Runs a phone dialer screen: a keypad view whose typed number is passed to a view model, with the
 * view model's contact results listed below it. onViewCreated wires the keypad listener, the
 * result adapter and the toolbar, then observes the view model's live data to drive the call
 * button, clear button, badge and list. The keypad slides in and out with short translate
 * animations: dragging a non-empty list hides it, while an empty list, a result tap or Back brings
 * it back. Dial actions go through the view model, and its result selects a follow-up such as a
 * toast, a country dialog or the system dial screen. The session controller is told when the
 * dialer opens and, outside configuration changes, when it closes.
 */
package com.zenvavan.glocomgo.ui.phone.dialer

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.contextmenu.ChatTitleViews
import app.chat.contextmenu.ContextMenuDialogFragment
import app.chat.contextmenu.ContextMenuUtil
import app.databinding.PhoneDialerBinding
import com.zenvavan.glocomgo.ui.ModuleActivity
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R
import dialer.DialerViewModelFactory
import dialer.search.DialerSearchResult

class PhoneDialerFragment : Fragment() {

    companion object {

        /**
         * Argument keys, read back once in processArgumentsInstanceState.
         */
        private const val EXTRA_SHOW_NUMBER = "EXTRA_SHOW_NUMBER"
        private const val EXTRA_SHOW_RECENT_CALLS = "EXTRA_SHOW_RECENT_CALLS"

        /**
         * Stores the number to prefill and the open-recents flag in the arguments bundle, so both
         * survive when the system recreates the fragment.
         */
        fun newInstance(numberToShow: String, showRecentCalls: Boolean): PhoneDialerFragment {
            return PhoneDialerFragment().apply {
                this.arguments = Bundle().apply {
                    putString(EXTRA_SHOW_NUMBER, numberToShow)
                    putBoolean(EXTRA_SHOW_RECENT_CALLS, showRecentCalls)
                }
            }
        }
    }

    /**
     * The host activity must implement this, because the fragment casts requireActivity() to it
     * without a check and the cast throws ClassCastException otherwise.
     */
    interface Callback {

        fun showRecentCalls()
    }

    /**
     * Non-null only between onCreateView and onDestroyView, and read through requireBinding.
     */
    private var binding: PhoneDialerBinding? = null

    /**
     * Assigned in onViewCreated and read lazily by the viewModels delegate, so viewModel must not
     * be touched before that assignment; once the view model exists, later factories go unused.
     */
    private lateinit var viewModelFactory: DialerViewModelFactory
    private val viewModel: PhoneDialerViewModel by viewModels { viewModelFactory }

    /**
     * Lives inside the recent-calls menu item's action view and stays null until
     * onPrepareOptionsMenu runs, which is why setRecentCallsBadge writes to it with ?. calls.
     */
    private var recentCallsBadge: TextView? = null

    private lateinit var phoneDialerSearchResultAdapter: SearchResultAdapter
    /**
     * A single listener instance serves every view of this fragment and reaches the current view
     * through requireBinding.
     */
    private val dialerCallback = DialerCallback()

    //INITIALIZATION
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PhoneDialerBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The root view needs focus for its key listener to receive Back.
        view.setupBackKeyListener()

        // Paired with onDialerClosed in onDestroy.
        App.getInstance().sessionController.onDialerOpened()

        // The !! makes a missing phone manager throw here rather than inside the view model.
        viewModelFactory =
            DialerViewModelFactory(App.getInstance().sessionController.getPhoneManager()!!)

        view.setupToolbar()

        // The adapter gets the view lifecycle's coroutine scope, so its work ends with the view
        // rather than with the fragment.
        phoneDialerSearchResultAdapter = SearchResultAdapter(
            SearchResultListener(),
            viewLifecycleOwner.lifecycle.coroutineScope
        )

        requireBinding().dialerView.setCallback(dialerCallback)

        requireBinding().searchResultsRecyclerView.adapter = phoneDialerSearchResultAdapter
        requireBinding().searchResultsRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        // The contacts observer submits to the adapter, which is assigned above.
        observeViewModel()

        requireBinding().dialerButton.setOnClickListener {
            animateShowDialpad()
        }

        // Hides the keypad when the user starts dragging the list, but only when there are results
        // to scroll; contacts.value!! expects the view model to hold a list already.
        requireBinding().searchResultsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && viewModel.contacts.value!!.isNotEmpty()) {
                    animateHideDialpad()
                }
            }
        })

        // Arguments are handled last, once the keypad view, its listener and the observers are in
        // place.
        arguments?.let { safeArgs ->
            processArgumentsInstanceState(safeArgs)
        }
    }

    /**
     * The menu appears only because setupToolbar calls setHasOptionsMenu(true).
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.phone_dialer, menu)
    }

    /**
     * This runs each time the menu is prepared, so the badge reference and the click listener are
     * fetched and set again every time.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val menuItem = menu.findItem(R.id.phoneDialerRecentCallsMenuItem)

        val actionView = menuItem.actionView!!
        recentCallsBadge = actionView.findViewById(R.id.recentCallsAlertBadgeMissedCallsCountTextView)

        actionView.setOnClickListener {
            // The view model is reset before the activity switches to recent calls.
            viewModel.reset()
            (requireActivity() as Callback).showRecentCalls()
        }

        // The badge shows the current search text; searchText.value!! expects a value already set.
        setRecentCallsBadge(viewModel.searchText.value!!)

        super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()

        // Called with nulls so the view model refreshes its phone state on every resume.
        viewModel.onPhoneStateChanged(null, null)

        // Key tones use the view model's settings only when canCallback() is true; otherwise null
        // is passed.
        if (viewModel.canCallback()) {
            requireBinding().dialerView.setKeyTones(viewModel.getSettings())
        } else {
            requireBinding().dialerView.setKeyTones(null)
        }
    }

    override fun onDestroy() {
        // A configuration change destroys and rebuilds the fragment, and in that case the dialer
        // session is not closed.
        if (!requireActivity().isChangingConfigurations) {
            App.getInstance().sessionController.onDialerClosed()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops view references after the view is gone; requireBinding throws until the next
        // onCreateView.
        binding = null
    }

    /**
     * The toolbar is looked up under the binding root and the notification area under the receiver
     * view, and the activity is cast to AppCompatActivity without a check.
     */
    private fun View.setupToolbar() {
        val toolbar = requireBinding().root.findViewById<Toolbar>(R.id.activity_module_toolbar)
            .apply {
                setTitle(R.string.phone)
                subtitle = null
            }

        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.setHomeButtonEnabled(true)
        // Only a ModuleActivity host syncs its drawer toggle and receives the notification
        // wrapper.
        if (activity is ModuleActivity) {
            (activity as ModuleActivity).drawerToggle.syncState()
            val moduleActivity = activity as ModuleActivity
            moduleActivity.setNotificationArea(this.findViewById<View>(R.id.notif_wrapper) as FrameLayout)
        }
        setHasOptionsMenu(true)
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they are removed in onDestroyView and added
     * again for each new view.
     */
    private fun observeViewModel() {
        viewModel.connectionState.observe(viewLifecycleOwner) {
            setCallButtonState(it)
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            requireBinding().dialerView.setExtraOptionsEnabled(it)
        }

        viewModel.contacts.observe(viewLifecycleOwner) {
            // An empty result list leaves nothing to scroll, so the keypad is shown again.
            if (it.isEmpty()) {
                animateShowDialpad()
            }

            phoneDialerSearchResultAdapter.submitList(it)
        }

        viewModel.searchText.observe(viewLifecycleOwner) {
            setRecentCallsBadge(it)
        }

        viewModel.searchEnabled.observe(viewLifecycleOwner) {
            requireBinding().dialerView.setClearButtonVisible(it)
        }

        // This observer and the two below ignore their emitted value and rerun viewModel.dial with
        // the keypad's current number, the same call made on each keystroke.
        viewModel.callbackEnabled.observe(viewLifecycleOwner) {
            viewModel.run {
                dial(requireContext(), requireBinding().dialerView.dialedNumber)
            }
        }

        viewModel.visible.observe(viewLifecycleOwner) {
            viewModel.run {
                dial(requireContext(), requireBinding().dialerView.dialedNumber)
            }
        }

        viewModel.dialEnabled.observe(viewLifecycleOwner) {
            viewModel.run {
                dial(requireContext(), requireBinding().dialerView.dialedNumber)
            }
        }
    }

    /**
     * Back is consumed only while the keypad is hidden: it slides the keypad back and returns
     * true; otherwise false lets the normal Back handling run.
     */
    private fun View.setupBackKeyListener() {
        this.isFocusableInTouchMode = true
        this.requestFocus()
        this.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                requireBinding().dialerView.visibility == View.INVISIBLE) {
                animateShowDialpad()

                true
            } else {
                false
            }
        }
    }

    private fun processArgumentsInstanceState(arguments: Bundle) {
        // A missing argument defaults to "", which leaves the keypad as it is.
        val numberToShow = arguments.getString(EXTRA_SHOW_NUMBER, "")
        if (numberToShow.isNotEmpty()) {
            requireBinding().dialerView.setDialedNumber(numberToShow)
        }

        // Asked for once: a view made again (Back from the recents) shows the dialer.
        if (arguments.getBoolean(EXTRA_SHOW_RECENT_CALLS, false)) {
            arguments.remove(EXTRA_SHOW_RECENT_CALLS)
            (requireActivity() as Callback).showRecentCalls()
        }
    }

    /**
     * INVISIBLE keeps the badge's layout space; for example, search text "12" shows "12" and ""
     * hides it.
     */
    private fun setRecentCallsBadge(value: String) {
        if (value.isEmpty()) {
            recentCallsBadge?.visibility = View.INVISIBLE
        } else {
            recentCallsBadge?.visibility = View.VISIBLE
            recentCallsBadge?.text = value
        }
    }

    private fun setCallButtonState(callButtonState: DialerView.CallButtonState) {
        requireBinding().dialerView.setCallButtonState(callButtonState)
    }

    /**
     * Throws NullPointerException when called outside the view's lifetime, for example from a
     * listener that fires after onDestroyView.
     */
    private fun requireBinding(): PhoneDialerBinding {
        return binding!!
    }

    //UI EVENTS
    private fun animateShowDialpad() {
        // Returns early while an earlier animation is still running or when the keypad is already
        // shown, so repeated triggers don't stack animations.
        if (requireBinding().dialerView.animation != null &&
            !requireBinding().dialerView.animation.hasEnded()) {
            return
        }
        if (requireBinding().dialerView.visibility == View.VISIBLE) {
            return
        }

        // Starts one view-height below its resting spot and slides up; with a height of 600 px it
        // begins 600 px lower.
        val animation: Animation = TranslateAnimation(
            0f,
            0f,
            requireBinding().dialerView.height.toFloat(),
            0f
        )
        animation.duration = 200L
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // Visibility switches at the start, so the keypad is drawn while it slides in and
                // the toggle button disappears at once.
                requireBinding().dialerButton.visibility = View.INVISIBLE
                requireBinding().dialerView.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        requireBinding().dialerView.startAnimation(animation)
    }

    /**
     * Mirror of animateShowDialpad, with the same guards against running animations and an
     * already-hidden keypad.
     */
    private fun animateHideDialpad() {
        if (requireBinding().dialerView.animation != null &&
            !requireBinding().dialerView.animation.hasEnded()) {
            return
        }
        if (requireBinding().dialerView.visibility == View.INVISIBLE) {
            return
        }

        val animation: Animation = TranslateAnimation(
            0f,
            0f,
            0f,
            requireBinding().dialerView.height.toFloat()
        )
        animation.duration = 200L
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                // Visibility switches only at the end, so the keypad stays visible while it slides
                // out.
                requireBinding().dialerView.visibility = View.INVISIBLE
                requireBinding().dialerButton.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation?) {}

        })

        requireBinding().dialerView.startAnimation(animation)
    }

    //NUMBER DIAL HANDLING
    inner class DialerCallback : DialerView.DialerListener {

        /**
         * Every change to the typed number passes the full current string to the view model.
         */
        override fun onDialedNumberChanged(dialedNumber: String) {
            viewModel.dial(requireContext(), dialedNumber)
        }

        /**
         * When connected, the view model shows a number dialog; otherwise a false result from
         * dialNumber shows the sms_not_enabled toast.
         */
        override fun onOptionsClick() {
            if (viewModel.isConnected()) {
                viewModel.showNumberDialog(this@PhoneDialerFragment, requireBinding().dialerView.dialedNumber)
            } else {
                if (!viewModel.dialNumber(requireContext(), parentFragmentManager,
                        requireBinding().dialerView.dialedNumber)) {
                    Toast.makeText(requireContext(), R.string.sms_not_enabled, Toast.LENGTH_LONG).show()
                }
            }
        }

        override fun onCallClick() {
            handleDial(false, requireBinding().dialerView.dialedNumber)
        }

        override fun onClearClick() {
            requireBinding().dialerView.setDialedNumber("")
        }

        override fun onCallLongClick() {
            handleDial(true, requireBinding().dialerView.dialedNumber)
        }

        /**
         * Long-pressing 1 dials the view model's stored number, not the keypad text.
         */
        override fun onKey1LongClick() {
            handleDial(false, viewModel.dialedNumber)
        }

        /**
         * Clears the keypad before dialing; the result then chooses a follow-up. An empty keypad
         * gives NUMBER_EMPTY, which fills the keypad with getOwnNumber().
         */
        private fun handleDial(callback: Boolean, dialedNumber: String) {
            requireBinding().dialerView.setDialedNumber("")
            val result =
                viewModel.dialNumberWithResult(requireContext(), dialedNumber, callback)
            when (result) {
                PhoneDialerViewModel.DialResult.NUMBER_EMPTY ->
                    requireBinding().dialerView.setDialedNumber(viewModel.getOwnNumber())
                PhoneDialerViewModel.DialResult.CALLBACK_NO_NUMBER ->
                    viewModel.showCountryDialog(requireContext())
                PhoneDialerViewModel.DialResult.EMERGENCY_NUMBER -> {
                    // ACTION_DIAL opens the system dialer with the number filled in, and the user
                    // places the call there.
                    val emergencyIntent = Intent(Intent.ACTION_DIAL).apply {
                        data = Uri.parse("tel:$dialedNumber")
                    }

                    requireContext().startActivity(emergencyIntent)
                }
                PhoneDialerViewModel.DialResult.DEBUG_TOGGLE_NUMBER -> {
                    // Debug mode and debug logging flip separately, so if they differed they still
                    // differ afterwards; debug options then follow the new debug mode, and the
                    // toast reports that mode.
                    App.getInstance().profile.setDebugMode(!App.getInstance().profile.isDebugMode())
                    App.getInstance().profile.setDebugLogging(!App.getInstance().profile.isDebugLogging())
                    App.getInstance().profile.setDebugOptionsEnabled(App.getInstance().profile.isDebugMode())
                    if (App.getInstance().profile.isDebugMode()) {
                        Toast.makeText(requireContext(), getString(R.string.debug_mode_enabled), Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(requireContext(), getString(R.string.debug_mode_disabled), Toast.LENGTH_SHORT).show()
                    }
                }
                PhoneDialerViewModel.DialResult.NO_NETWORK ->
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.cant_make_call_without_network),
                        Toast.LENGTH_SHORT
                    ).show()
                else -> return
            }
        }
    }

    inner class SearchResultListener : SearchResultAdapter.Listener {
        /**
         * Tapping a result reveals the keypad and fills it with that result's number.
         */
        override fun onItemClick(dialerSearchResult: DialerSearchResult) {
            animateShowDialpad()
            requireBinding().dialerView.setDialedNumber(dialerSearchResult.number)
        }

        /**
         * The call button on a result clears the keypad and dials at once without callback; the
         * dial result is not checked.
         */
        override fun onButtonClick(dialerSearchResult: DialerSearchResult) {
            requireBinding().dialerView.setDialedNumber("")
            viewModel.dialNumberWithResult(
                requireContext(),
                dialerSearchResult.number,
                false
            )
        }

        /**
         * The header shows the result's name, number and avatar. A message option is added only
         * for extensions while chat is enabled, an email option only when at least one address was
         * collected, and details and copy options always.
         */
        override fun onItemLongClick(dialerSearchResult: DialerSearchResult) {
            val contextMenuDialog = ContextMenuDialogFragment()

            val emails = mutableListOf<String>()

            // add extension email
            dialerSearchResult.extension?.let { extension ->
                emails.add(extension.email)
            }

            // add contact emails
            dialerSearchResult.contactInfo?.let { contactInfo ->
                emails.addAll(contactInfo.emailsList)
            }

            val providersView = ChatTitleViews.instance.createTitleView(requireContext(),
                dialerSearchResult.name,
                dialerSearchResult.number,
                dialerSearchResult.avatarUrl)

            contextMenuDialog.headerView = providersView

            if (!App.getInstance().profile.isChatDisabled() &&
                DialerSearchResult.ResultType.EXTENSION == dialerSearchResult.type) {
                contextMenuDialog.addItem(ContextMenuUtil.createSendMessageOption(requireContext(), dialerSearchResult.number))
            }
            if (emails.isNotEmpty()) {
                contextMenuDialog.addItem(ContextMenuUtil.createEmailOption(requireContext(), parentFragmentManager, emails))
            }

            contextMenuDialog.addItem(ContextMenuUtil.createViewDetailsOption(requireContext(), dialerSearchResult))
            contextMenuDialog.addItem(
                ContextMenuUtil.createCopyOption(
                    context!!,
                    dialerSearchResult.number,
                    getString(R.string.number_copied_to_clipboard)
                )
            )

            contextMenuDialog.show(parentFragmentManager, PhoneDialerFragment::class.java.simpleName)
        }

        /**
         * A long press on a result's button dials with callback set to true, leaves the keypad
         * unchanged and ignores the dial result.
         */
        override fun onButtonLongClick(dialerSearchResult: DialerSearchResult) {
            viewModel.dialNumberWithResult(
                requireContext(),
                dialerSearchResult.number,
                true
            )
        }
    }
}
