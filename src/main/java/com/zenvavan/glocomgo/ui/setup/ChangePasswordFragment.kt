/*
 * Lets a user type a new password twice, checks the entries locally, then asks the activity-scoped
 * login view model to change it and reacts to the state it publishes. onViewCreated first builds
 * the view model factory from the session controller's login container, then wires the click
 * handlers and starts observing, so the factory exists before anything reads viewModel. Observed
 * states drive a single reused progress dialog and, on failure, a per-result reaction: an alert, a
 * toast, a field error, a fragment swap, a two-factor screen or an SSO login. Password rule
 * results from the view model are shown as red or green rows in a criteria dialog.
 */
package com.zenvavan.glocomgo.ui.setup

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.databinding.FragmentNewPasswordBinding
import app.login.LoginViewModelFactory
import app.util2.AppUtils
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.ui.main.MainActivity
import com.zenvavan.glocomgo.ui.setup.LoginNewPasswordRepository.ChangePasswordResult
import com.zenvavan.glocomgo6play.R

class ChangePasswordFragment : Fragment() {

    /**
     * Shared with the host activity. The factoryProducer lambda runs on the first read of
     * viewModel, so loginActivityViewModelFactory must already be assigned by then or the lateinit
     * read throws.
     */
    private val viewModel: LoginActivityViewModel by activityViewModels(
        factoryProducer = { loginActivityViewModelFactory }
    )

    /**
     * Created on the first IN_PROGRESS state and reused after that; it is dismissed and dropped in
     * onDestroyView.
     */
    private var progressDialog: ProgressDialog? = null
    private lateinit var loginActivityViewModelFactory: LoginViewModelFactory

    private var _binding: FragmentNewPasswordBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Holds only the most recently shown criteria dialog, so onStop can close it.
     */
    private var criteriaDialog: AlertDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentNewPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closing the dialog here keeps its window from outliving the view it was shown over.
        progressDialog?.dismiss()
        progressDialog = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The container is created and then read back; the !! throws if no container exists after
        // the init call.
        App.getInstance().sessionController.initLoginActivityContainer()
        val loginStorage = App.getInstance().sessionController.getLoginActivityContainer()!!
        loginActivityViewModelFactory = LoginViewModelFactory(loginStorage)

        setupListeners()
        observeChangePasswordState()
    }

    /**
     * Checks run in order (empty new password, empty retype, mismatch) and stop at the first
     * failure, so only one field error is set per click. For example, "abc" and "abd" put the
     * mismatch error on the retype field. Strength is not checked here; a WEAK_PASSWORD result
     * later opens the criteria dialog instead.
     */
    private fun onSaveClicked(view: View) {
        AppUtils.hideKeyboard(requireContext())
        val password = binding.newPasswordEditText.text.toString()
        val retypedPassword = binding.retypePasswordEditText.text.toString()

        if (password.isEmpty()) {
            binding.newPasswordEditText.error = getString(R.string.label_field_neccessary)
            return
        }

        if (retypedPassword.isEmpty()) {
            binding.retypePasswordEditText.error = getString(R.string.label_field_neccessary)
            return
        }

        if (password != retypedPassword) {
            binding.retypePasswordEditText.error = getString(R.string.password_missmatch)
            return
        }

        // The outcome arrives through changePasswordState, not as a return value.
        viewModel.changePassword(password)
    }

    private fun onCheckCriteriaClicked(view: View) {
        // validatePassword returns the failed rule codes that showCriteriaDialog colours row by
        // row.
        showCriteriaDialog(viewModel.validatePassword(binding.newPasswordEditText.text.toString()))
    }

    private fun onToggleVisibilityClicked(view: View) {
        // A null transformation method means the text is currently shown in the clear. Both fields
        // always switch together, and the button label names the next action.
        if (binding.newPasswordEditText.transformationMethod == null) {
            binding.newPasswordEditText.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.retypePasswordEditText.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.visibilityToggleButton.setText(R.string.show_passwords)
        } else {
            binding.newPasswordEditText.transformationMethod = null
            binding.retypePasswordEditText.transformationMethod = null
            binding.visibilityToggleButton.setText(R.string.hide_passwords)
        }

        // Replacing the transformation method moves the cursor, so it is put back at the end of
        // each field.
        binding.newPasswordEditText.setSelection(binding.newPasswordEditText.text.length)
        binding.retypePasswordEditText.setSelection(binding.retypePasswordEditText.text.length)
    }

    private fun setupListeners() {
        binding.newPasswordDoneButton.setOnClickListener { onSaveClicked(it) }
        binding.visibilityToggleButton.setOnClickListener { onToggleVisibilityClicked(it) }
        // The method reference fits View.OnClickListener because its only parameter is the clicked
        // View.
        binding.pwdStrengthInfo.setOnClickListener(this::onCheckCriteriaClicked)
    }

    // region View/state observing
    private fun observeChangePasswordState() {
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // binding is never read after that.
        viewModel.changePasswordState.observe(viewLifecycleOwner) { state ->
            onChangePasswordState(state)
        }
    }

    /**
     * INIT and SUCCESS close the progress dialog, IN_PROGRESS shows it with the changing-password
     * message, and FAILED closes it and then dispatches on the attached result.
     */
    private fun onChangePasswordState(state: LoginActivityViewModel.ChangePasswordState) {
        when (state) {
            LoginActivityViewModel.ChangePasswordState.INIT -> {
                dismissProgressDialog()
            }

            LoginActivityViewModel.ChangePasswordState.IN_PROGRESS -> {
                val progressMessage = getString(R.string.changing_password)
                showProgressDialog(progressMessage)
            }

            // The host activity is finished right after MainActivity starts, so the progress
            // dialog is dismissed before navigating.
            LoginActivityViewModel.ChangePasswordState.SUCCESS -> {
                dismissProgressDialog()
                navigateToMain()
            }

            LoginActivityViewModel.ChangePasswordState.FAILED -> {
                dismissProgressDialog()
                // FAILED must carry a changePasswordResult; a null value throws here.
                val result = state.changePasswordResult!!
                handleLoginError(result)
            }
        }
    }

    /**
     * FAIL and PW_CONNECTION_ERROR show the result's own message in an alert. Network and
     * refused-connection results only show a short toast. Results not listed fall to the empty
     * else branch and show nothing.
     */
    private fun handleLoginError(result: ChangePasswordResult) {
        when (result) {
            ChangePasswordResult.FAIL -> {
                AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                    .setTitle(R.string.error)
                    .setMessage(result.message)
                    .setPositiveButton(R.string.ok, null)
                    .show()
            }

            ChangePasswordResult.WEAK_PASSWORD -> {
                // The rule codes are recomputed from the field's current text, not taken from the
                // failed result.
                showCriteriaDialog(viewModel.validatePassword(binding.newPasswordEditText.text.toString()))
            }

            ChangePasswordResult.SAME_PASSWORD -> {
                binding.newPasswordEditText.error = getString(R.string.password_cant_be_same_as_old)
            }

            ChangePasswordResult.NETWORK_NOT_CONNECTED -> {
                Toast.makeText(requireContext(), R.string.network_disconnected, Toast.LENGTH_SHORT).show()
            }

            ChangePasswordResult.ANDROID_EDITION_NOT_ALLOWED -> {
                AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                    .setTitle(R.string.android_edition_not_allowed)
                    .setMessage(result.message)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        val fm = parentFragmentManager
                        // Pressing OK replaces whatever is in the login content container with a
                        // new LoginFragment, which takes the user back to sign-in.
                        fm.beginTransaction().replace(R.id.activity_login_content, LoginFragment())
                            .commit()
                    }
                    .show()
            }

            ChangePasswordResult.PW_CONNECTION_ERROR -> {
                AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                    .setTitle(R.string.error)
                    .setMessage(result.message)
                    .setPositiveButton(R.string.ok, null)
                    .show()
            }

            ChangePasswordResult.PW_CONNECTION_NOT_CREATED -> {
                Toast.makeText(requireContext(), R.string.connection_refused, Toast.LENGTH_SHORT)
                    .show()
            }

            // The dialog cannot be cancelled, so only its OK button closes it.
            ChangePasswordResult.TIME_NOT_IN_SYNC -> {
                AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                    .setTitle(R.string.couldnt_connect_to_server)
                    .setCancelable(false)
                    .setMessage(R.string.time_out_of_sync_error_message)
                    .setNegativeButton(R.string.ok, null)
                    .show()
            }

            ChangePasswordResult.TFA_REQUIRED -> {
                // The two-factor fragment is added on top of this one through the activity's
                // fragment manager rather than replacing it, so this fragment stays underneath.
                requireActivity().supportFragmentManager.beginTransaction().apply {
                    setReorderingAllowed(true)
                    add(R.id.activity_login_content, TwoFactorAuthFragment.newInstance(0))
                }.commit()
            }

            ChangePasswordResult.TFA_NOT_CONFIGURED -> {
                // Login is handed to the view model's SSO flow with the host activity and the
                // number 188, as passed.
                viewModel.startSsoLogin(requireActivity(), 188)
            }

            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Each of the six rows is red with a cross if its code is in errorCodes, otherwise green with
     * a check: 1 min chars, 3 lowercase, 2 uppercase, 4 digits, 5 special, 6 allowed. For example,
     * [1, 4] marks min chars and digits red and the other four green. An empty list marks every
     * row green.
     */
    private fun showCriteriaDialog(errorCodes: List<Int>) {
        // Inflated without a parent because the dialog supplies the container through setView.
        val contentView = layoutInflater.inflate(R.layout.view_password_strength_criterias, null) as LinearLayout
        val colorGreen = ContextCompat.getColor(requireContext(), R.color.primaryColor)
        val colorRed = ContextCompat.getColor(requireContext(), R.color.red_500)

        // min chars
        val tvMinChars = contentView.findViewById<TextView>(R.id.tv_min_chars)!!
        // Each !! throws if the criteria layout lacks the expected view id.
        val ciMinChars = contentView.findViewById<ImageView>(R.id.ci_min_chars)!!

        when {
            errorCodes.contains(1) -> {
                tvMinChars.setTextColor(colorRed)
                ciMinChars.setImageResource(R.drawable.ic_close_red_24dp)
            }

            else -> {
                tvMinChars.setTextColor(colorGreen)
                ciMinChars.setImageResource(R.drawable.ic_check_black_24dp)
            }
        }

        // lowercase
        val tvLCase = contentView.findViewById<TextView>(R.id.tv_lowercase)!!
        val ciLCase = contentView.findViewById<ImageView>(R.id.ci_lowercase)!!

        when {
            errorCodes.contains(3) -> {
                tvLCase.setTextColor(colorRed)
                ciLCase.setImageResource(R.drawable.ic_close_red_24dp)
            }

            else -> {
                tvLCase.setTextColor(colorGreen)
                ciLCase.setImageResource(R.drawable.ic_check_black_24dp)
            }
        }

        // uppercase
        val tvUCase = contentView.findViewById<TextView>(R.id.tv_uppercase)!!
        val ciUCase = contentView.findViewById<ImageView>(R.id.ci_uppercase)!!

        when {
            errorCodes.contains(2) -> {
                tvUCase.setTextColor(colorRed)
                ciUCase.setImageResource(R.drawable.ic_close_red_24dp)
            }

            else -> {
                tvUCase.setTextColor(colorGreen)
                ciUCase.setImageResource(R.drawable.ic_check_black_24dp)
            }
        }

        // digits
        val tvDigits = contentView.findViewById<TextView>(R.id.tv_digit)!!
        val ciDigits = contentView.findViewById<ImageView>(R.id.ci_digit)!!

        when {
            errorCodes.contains(4) -> {
                tvDigits.setTextColor(colorRed)
                ciDigits.setImageResource(R.drawable.ic_close_red_24dp)
            }

            else -> {
                tvDigits.setTextColor(colorGreen)
                ciDigits.setImageResource(R.drawable.ic_check_black_24dp)
            }
        }

        // special
        val tvSpecial = contentView.findViewById<TextView>(R.id.tv_special)!!
        val ciSpecial = contentView.findViewById<ImageView>(R.id.ci_special)!!

        when {
            errorCodes.contains(5) -> {
                tvSpecial.setTextColor(colorRed)
                ciSpecial.setImageResource(R.drawable.ic_close_red_24dp)
            }

            else -> {
                tvSpecial.setTextColor(colorGreen)
                ciSpecial.setImageResource(R.drawable.ic_check_black_24dp)
            }
        }

        // allowed
        val tvAllowed = contentView.findViewById<TextView>(R.id.tv_allowed)!!
        val ciAllowed = contentView.findViewById<ImageView>(R.id.ci_allowed)!!

        when {
            errorCodes.contains(6) -> {
                ciAllowed.setImageResource(R.drawable.ic_close_red_24dp)
                tvAllowed.setTextColor(colorRed)
            }

            else -> {
                tvAllowed.setTextColor(colorGreen)
                ciAllowed.setImageResource(R.drawable.ic_check_black_24dp)
            }
        }

        // Replaces any earlier reference, so a criteria dialog shown before this one is no longer
        // tracked for onStop.
        criteriaDialog = AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setTitle(R.string.password_criteria_info)
            .setView(contentView)
            .setPositiveButton(R.string.ok) { it, _ ->
                it.dismiss()
            }
            .show()
    }

    /**
     * The activity is finished right after MainActivity starts, so Back does not return to the
     * password screen.
     */
    private fun navigateToMain() {
        startActivity(Intent(activity, MainActivity::class.java))
        activity?.finish()
    }

    private fun showProgressDialog(message: String) {
        // Created lazily once, then reused for later IN_PROGRESS states.
        if (progressDialog == null)
            progressDialog = ProgressDialog(requireContext(), R.style.MyDialogTheme)

        progressDialog?.let {
            // Only the dismiss depends on isShowing. The new message is set and the dialog shown
            // every time, so a dialog that is already open is re-shown with the latest text.
            if (it.isShowing) it.dismiss(); it.setMessage(message); it.show()
        }
    }

    private fun dismissProgressDialog() {
        // The dialog is left alone when the fragment is detached or the activity is finishing.
        // Because activity is checked for null first, requireActivity does not throw here.
        if (progressDialog != null && activity != null && !requireActivity().isFinishing) {
            progressDialog?.dismiss()
        }
    }

    override fun onStop() {
        // Dismisses the criteria dialog before the fragment stops, also while the activity is
        // finishing.
        if (criteriaDialog != null) {
            criteriaDialog?.dismiss()
        }

        // super.onStop runs only after the criteria dialog has been closed.
        super.onStop()
    }
    // endregion
}
