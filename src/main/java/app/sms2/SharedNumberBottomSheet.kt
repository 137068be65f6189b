/*
 * Shows the shared phone number of one SMS conversation and the extensions assigned to it in a
 * bottom sheet. newInstance puts the conversation session id into the fragment arguments.
 * onCreateView inflates the binding and sets fonts and the close action. onViewCreated builds the
 * view model factory, starts observing, and then asks the view model to fetch by that id. The
 * LiveData results fill the number text, the count text and the list. The binding lives only
 * between onCreateView and onDestroyView.
 */
package app.sms2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.databinding.FragmentSmsSharedNumberBottomSheetBinding

class SharedNumberBottomSheet : BottomSheetDialogFragment() {
    companion object {
        private const val SESSION_ID_EXTRA = "SESSION_ID_EXTRA"
        private const val BOTTOM_SHEET_THEME = R.style.BottomSheetDialogTheme

        fun newInstance(smsConversationSessionId: String): SharedNumberBottomSheet {
            val bundle = Bundle()
            bundle.putString(SESSION_ID_EXTRA, smsConversationSessionId)

            val fragment = SharedNumberBottomSheet()
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * The factory lambda runs only on first access to viewModel, so viewModelFactory must be
     * assigned before that; onViewCreated sets it before observeViewModel first reads viewModel.
     */
    private val viewModel: SharedNumberViewModel by viewModels { viewModelFactory }
    private lateinit var viewModelFactory: SmsSharedNumberViewModelFactory
    private var adapter: SmsSharedNumberAdapter? = null
    private var binding: FragmentSmsSharedNumberBottomSheetBinding? = null

    private fun observeViewModel() {
        // Both observers are tied to viewLifecycleOwner, so they stop before onDestroyView clears
        // the binding that they dereference.
        viewModel.conversation.observe(viewLifecycleOwner) {
            binding!!.sharedNumberTextView.text = it.number
        }

        viewModel.sharedExtensions.observe(viewLifecycleOwner) {
            // The number of assigned extensions is passed as the format argument of the string
            // resource.
            binding!!.sharedNumberAssignedUsersCountTextView.text = context?.getString(R.string.shared_number_assigned_users, it.size)

            // Each emission builds a new adapter and layout manager instead of updating the old
            // ones.
            adapter = SmsSharedNumberAdapter(it)
            binding!!.sharedNumberExtensionsRecyclerView.adapter = adapter
            binding!!.sharedNumberExtensionsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        }
    }

    private fun onCloseClicked(v: View) {
        dismiss()
    }

    override fun getTheme(): Int = BOTTOM_SHEET_THEME

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The data source is initialised before it is read; the !! throws if it is still null
        // afterwards.
        App.instance.sessionController.initSmsDataSource()
        val smsDatabaseSource = App.instance.sessionController.smsDataSource!!

        viewModelFactory = SmsSharedNumberViewModelFactory(smsDatabaseSource)
        observeViewModel()

        // Without arguments or a session id, nothing is fetched and the views keep their layout
        // defaults.
        arguments?.let {
            it.getString(SESSION_ID_EXTRA)?.let { conversationSessionId ->
                viewModel.fetchSmsConversationDetails(smsConversationSessionId = conversationSessionId)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSmsSharedNumberBottomSheetBinding.inflate(inflater, container, false)

        binding!!.sharedNumberDescriptionTextView.typeface = App.instance.regularFont
        binding!!.sharedNumberTextView.typeface = App.instance.regularFont
        binding!!.sharedNumberAssignedUsersCountTextView.typeface = App.instance.boldFont
        binding!!.sharedNumberTitleTextView.typeface = App.instance.regularFont

        binding!!.sharedNumberCloseButton.setOnClickListener {
            this.onCloseClicked(it)
        }

        return binding!!.root
    }

    override fun onResume() {
        super.onResume()

        App.instance.sessionController.onSmsScreenResumed()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding here stops the fragment from holding views after they are
        // destroyed.
        binding = null
    }
}
