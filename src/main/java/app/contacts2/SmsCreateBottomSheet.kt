/*
 * Shows a bottom sheet that opens an SMS conversation from either a passed Intent or a phone
 * number, with a loading screen while the view model resolves it. The companion builders store the
 * input in the fragment arguments. onViewCreated reads those arguments, sets up the SMS controller
 * and the view model factory, and then takes either the intent path or the number path. When a
 * number cannot be used, the sheet switches to an edit layout where the user can correct it and
 * continue, cancel, or open a help dialog. The FINISH_ACTIVITY_EXTRA flag decides whether the host
 * activity is finished once the sheet closes.
 */
package app.contacts2

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.databinding.SmsCreateBottomSheetBinding
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.util2.PhoneNumberUtils2

class SmsCreateBottomSheet : BottomSheetDialogFragment() {
	/**
	 * Factory object for creating [SmsCreateBottomSheet] instances with different arguments.
	 */
	companion object {
		/**
		 * Creates a new instance of [SmsCreateBottomSheet] with the specified intent data.
		 *
		 * @param data the intent to be passed as an extra argument.
		 * @return a new instance of [SmsCreateBottomSheet].
		 */
		fun newInstanceWithIntent(data: Intent) = SmsCreateBottomSheet().apply {
			// The intent travels in the arguments Bundle rather than a constructor, so the
			// fragment can be recreated with its arguments; onViewCreated reads it under the same
			// key.
			arguments = Bundle().apply {
				putParcelable("INTENT_EXTRA", data)
			}
		}

		/**
		 * Creates a new instance of [SmsCreateBottomSheet] with the specified formatted number.
		 *
		 * @param formattedNumber the formatted number to be passed as an extra argument.
		 * @return a new instance of [SmsCreateBottomSheet].
		 */
		fun newInstanceWithNumber(formattedNumber: String) = SmsCreateBottomSheet().apply {
			arguments = Bundle().apply {
				putString("NUMBER_EXTRA", formattedNumber)
			}
		}

		/**
		 * Creates a new instance of [SmsCreateBottomSheet] with the specified formatted number and a flag to finish the activity.
		 *
		 * @param formattedNumber the formatted number to be passed as an extra argument.
		 * @param finishActivity flag to indicate whether to finish the activity.
		 * @return a new instance of [SmsCreateBottomSheet].
		 */
		fun newInstanceWithNumberAndFinish(formattedNumber: String, finishActivity: Boolean) = SmsCreateBottomSheet().apply {
			// For example, newInstance("123", true) stores NUMBER_EXTRA "123" and
			// FINISH_ACTIVITY_EXTRA true, so the number path runs and the activity finishes after
			// a successful dismiss.
			arguments = Bundle().apply {
				putString("NUMBER_EXTRA", formattedNumber)
				putBoolean("FINISH_ACTIVITY_EXTRA", finishActivity)
			}
		}

		// The names the sheet's callers use for the builders above.
		fun newInstance(formattedNumber: String) = newInstanceWithNumber(formattedNumber)

		fun newInstance(formattedNumber: String, finishActivity: Boolean) =
			newInstanceWithNumberAndFinish(formattedNumber, finishActivity)

		fun create(data: Intent) = newInstanceWithIntent(data)
	}

	private var binding: SmsCreateBottomSheetBinding? = null
	/**
	 * The lazy delegate reads smsCreateBottomSheetViewModelFactory on first access, so viewModel
	 * must not be touched before onViewCreated assigns the factory, or the lateinit property
	 * throws.
	 */
	private val viewModel: SmsCreateViewModel by viewModels { smsCreateBottomSheetViewModelFactory }
	private lateinit var smsCreateBottomSheetViewModelFactory: SmsCreateViewModelFactory

	/**
	 * Always dismisses; the host activity is finished only when the finish flag was set, and a
	 * missing flag counts as false.
	 */
	private fun dismissIfFinishRequested() {
		dismiss()
		if (arguments?.getBoolean("FINISH_ACTIVITY_EXTRA") == true) {
			requireActivity().finish()
		}
	}

	private fun onInvalidNumberContinue() {
		val finishRequested = arguments?.getBoolean("FINISH_ACTIVITY_EXTRA") == true
		val number = getBinding().invalidNumberEdit.text.toString()

		// An empty edit field only shows a toast and leaves the invalid-number layout open for
		// another try.
		if (number.isEmpty()) {
			Toast.makeText(requireContext(), R.string.sms_validate_empty_number, Toast.LENGTH_SHORT)
				.show()
		} else {
			// The keyboard is hidden before the edit layout is replaced by the loading screen.
			val imm = ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)!!
			imm.hideSoftInputFromWindow(view?.windowToken, 0)
			getBinding().invalidNumberLayout.visibility = View.GONE
			getBinding().loadingScreen.visibility = View.VISIBLE
			viewLifecycleOwner.lifecycleScope.launch {
				val conversation = viewModel.loadConversation(number)
				// Checks that the coroutine was not cancelled while loading, since the view
				// lifecycle scope is cancelled when the view is destroyed and the UI would then be
				// gone.
				if (isActive) {
					viewModel.createConversation(conversation, this@SmsCreateBottomSheet)
					dismiss()
					if (finishRequested) {
						requireActivity().finish()
					}
				}
			}
		}
	}

	private fun showInvalidNumberDialog() {
		AlertDialog.Builder(requireContext(), R.style.AlertDialog)
			.setTitle(R.string.sms_number_invalid)
			.setMessage(
				requireContext().getString(
					R.string.sms_number_invalid_option_description,
					PhoneNumberUtils2.formatNumber(App.getInstance().profile.getNumber())
				)
			)
			.setCancelable(true)
			.setPositiveButton(R.string.ok, this::dismissDialog)
			.create()
			.show()
	}

	private fun dismissDialog(di: DialogInterface, i: Int) {
		di.dismiss()
	}

	/**
	 * The view model resolves the intent into conversation data. A null result from
	 * createConversation means success, so the sheet closes. A non-null result swaps the loading
	 * screen back to the edit layout, prefilled with the number it carries.
	 */
	private fun createSmsConversation(intent: Intent, finishRequested: Boolean) {
		getBinding().invalidNumberLayout.visibility = View.GONE
		getBinding().loadingScreen.visibility = View.VISIBLE
		viewLifecycleOwner.lifecycleScope.launch {
			try {
				val data = viewModel.handleIntent(requireContext(), parentFragmentManager, viewLifecycleOwner.lifecycleScope, intent)
				if (isActive) {
					val invalidResult = viewModel.createConversation(data, this@SmsCreateBottomSheet)
					if (invalidResult == null) {
						dismiss()
						if (finishRequested) {
							requireActivity().finish()
						}
					} else {
						with(getBinding()) {
							loadingScreen.visibility = View.GONE
							invalidNumberLayout.visibility = View.VISIBLE
							invalidNumberEdit.setText(invalidResult.number)
						}
					}
				}
			} catch (e: Exception) {
				// isAdded guards requireContext, which would throw once the fragment is detached;
				// in that case the failure is dropped.
				if (isAdded) {
					viewModel.initSms(requireContext())
				}
			}
		}
	}

	private fun createSmsConversationForNumber(number: String, finishRequested: Boolean) {
		getBinding().invalidNumberLayout.visibility = View.GONE
		getBinding().loadingScreen.visibility = View.VISIBLE
		val formatted = viewModel.formatNumber(number)
		viewLifecycleOwner.lifecycleScope.launch {
			try {
				// When formatNumber returns null, no loading is attempted and the raw input is
				// shown in the edit field for correction.
				if (formatted == null) {
					with(getBinding()) {
						loadingScreen.visibility = View.GONE
						invalidNumberLayout.visibility = View.VISIBLE
						invalidNumberEdit.setText(number)
					}
				} else {
					val conversation = viewModel.loadConversation(number)
					if (isActive) {
						val invalidResult = viewModel.createConversation(conversation, this@SmsCreateBottomSheet)
						if (invalidResult == null) {
							dismiss()
							if (finishRequested) {
								requireActivity().finish()
							}
						}
					}
				}
			} catch (e: Exception) {
				if (isAdded) {
					viewModel.initSms(requireContext())
				}
			}
		}
	}

	/**
	 * Gets the binding object for the bottom sheet dialog.
	 *
	 * @return a [SmsCreateBottomSheetBinding] object.
	 */
	private fun getBinding(): SmsCreateBottomSheetBinding = binding!!

	/**
	 * The SMS controller must be initialised before the factory is built, because the factory
	 * requires a non-null controller (the `!!` throws otherwise).
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		App.getInstance().sessionController.initSmsController()
		smsCreateBottomSheetViewModelFactory = SmsCreateViewModelFactory(App.getInstance().sessionController.getSmsController()!!)

		val intent = arguments?.getParcelable<Intent>("INTENT_EXTRA")
		val formattedNumber = arguments?.getString("NUMBER_EXTRA")
		val finishRequested = arguments?.getBoolean("FINISH_ACTIVITY_EXTRA") == true

		// An intent takes priority over a number. If neither is present, or the number is the
		// empty string, the sheet just dismisses.
		if (intent == null) {
			if (formattedNumber == null || formattedNumber.isEmpty()) {
				dismiss()
			} else {
				createSmsConversationForNumber(formattedNumber, finishRequested)
			}
		} else {
			createSmsConversation(intent, finishRequested)
		}
	}

	override fun getTheme(): Int {
		return R.style.BottomSheetDialogTheme
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// The binding is valid only between here and onDestroyView; getBinding throws outside that
		// window.
		binding = SmsCreateBottomSheetBinding.inflate(inflater, container, false)
		getBinding().title.setTypeface(App.getInstance().boldFont)
		getBinding().invalidNumberContinueButton.setOnClickListener(this::onContinueClick)
		getBinding().invalidNumberCancelButton.setOnClickListener(this::onCloseClick)
		getBinding().invalidNumberInfo.setOnClickListener(this::onHelpClick)
		return getBinding().root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// The binding is cleared so the destroyed view hierarchy is not held by the fragment.
		binding = null
	}

	/**
	 * The click handlers ignore the clicked view and forward to the matching action, so
	 * onCreateView can bind them by method reference.
	 */
	private fun onContinueClick(view: View) = onInvalidNumberContinue()

	private fun onCloseClick(view: View) = dismissIfFinishRequested()

	private fun onHelpClick(view: View) = showInvalidNumberDialog()
}
