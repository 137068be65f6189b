/*
 * Bottom sheet that lists the email addresses passed in its arguments as radio buttons and, on OK,
 * sends the checked address through a view model. Each address is stored in the view model's
 * values map under its hash code, and the same hash code is used as the radio button id, so the
 * checked id leads straight back to the address. The email module is initialised when the view is
 * created and released when it is destroyed, and the view model's factory is built from that
 * module. newInstance puts the address list into the arguments this sheet reads.
 */
package app.email2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.viewModels
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.databinding.FragmentSendEmailBottomSheetBinding

class EmailSelectionSheet : BottomSheetDialogFragment() {
    private var _binding: FragmentSendEmailBottomSheetBinding? = null
    private val binding get() = _binding!!

    private lateinit var sendEmailViewModelFactory: SendEmailViewModelFactory
    /**
     * The factory is read lazily on first access to viewModel, so it must be assigned in
     * onViewCreated before any use.
     */
    private val viewModel: SendEmailViewModel by viewModels { sendEmailViewModelFactory }

    private fun onSendClicked(view: View) {
        val email = viewModel.values[binding.emailOptionsGroup.checkedRadioButtonId]
        viewModel.sendEmail(email!!, requireContext())
        dismiss()
    }

    private fun onCancelClicked(view: View) = dismiss()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        App.getInstance().sessionController.initEmailModule()
        val emailModule = App.getInstance().sessionController.getEmailModule()!!

        sendEmailViewModelFactory = SendEmailViewModelFactory(emailModule)

        // A missing argument leaves the group empty, but the buttons are still wired.
        val emailsList = arguments?.getStringArray(EMAILS_LIST_EXTRA)

        if (emailsList != null) {
            // The first address is preselected
            var isFirst = true;
            for (email in emailsList) {
                viewModel.values[email.hashCode()] = email
                val radioButton = RadioButton(requireContext())
                radioButton.id = email.hashCode()
                radioButton.text = email
                radioButton.typeface = App.getInstance().regularFont
                radioButton.buttonTintList = AppCompatResources.getColorStateList(requireContext(), R.color.radio_button_color)

                // Only the first address is checked, so OK has a selection whenever the list is
                // non-empty.
                if (isFirst) {
                    radioButton.isChecked = true
                    isFirst = false
                }

                binding.emailOptionsGroup.addView(radioButton)
            }
        }

        initClickListeners()
    }

    private fun initClickListeners() {
        binding.okButton.setOnClickListener { onSendClicked(it) }
        binding.cancelButton.setOnClickListener { onCancelClicked(it) }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSendEmailBottomSheetBinding.inflate(inflater, container, false)
        binding.title.typeface = App.getInstance().boldFont
        binding.okText.typeface = App.getInstance().regularFont
        binding.cancelText.typeface = App.getInstance().boldFont
        return binding.root
    }

    override fun onDestroyView() {
        App.getInstance().sessionController.releaseEmailModule()
        super.onDestroyView()
        // Clearing the binding after the view is destroyed drops the view references, and the
        // binding must not be used after this.
        _binding = null
    }

    companion object {
        private const val EMAILS_LIST_EXTRA = "EMAILS_LIST_EXTRA"

        fun newInstance(emailsList: List<String>): EmailSelectionSheet {
            val bundle = Bundle()
            bundle.putStringArray(EMAILS_LIST_EXTRA, emailsList.toTypedArray())
            val fragment = EmailSelectionSheet()
            fragment.arguments = bundle
            return fragment
        }
    }
}
