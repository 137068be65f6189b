/*
 * Shows a screen where the user types a two-factor code, verifies it through the activity-scoped
 * view model off the main thread, and turns each LoginResult into navigation, a toast, a dialog or
 * a field error. onViewCreated must build the view model factory before viewModel is first
 * touched, because the lazy activityViewModels delegate reads that lateinit factory on first
 * access. The binding exists only between onCreateView and onDestroyView. While the fragment is
 * started, a global layout listener scrolls the back-to-login button above the soft keyboard. The
 * error code passed to newInstance decides whether the expired notice is shown.
 */
package com.zenvavan.glocomgo.ui.setup

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.TwoFactorAuthBinding
import app.login.LoginViewModelFactory
import app.util2.GlideHelper
import app.util2.Logger
import branding.SoftBrand
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.Constants
import com.zenvavan.glocomgo.ui.main.MainActivity
import com.zenvavan.glocomgo.ui.setup.LoginRepository2.LoginResult.*
import com.zenvavan.glocomgo6play.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TwoFactorAuthFragment : Fragment(), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep views alive
     * after its view is destroyed.
     */
    private var binding: TwoFactorAuthBinding? = null
    /**
     * Resolved lazily and scoped to the host activity; reading it before onViewCreated assigns the
     * factory throws UninitializedPropertyAccessException.
     */
    private val viewModel: LoginActivityViewModel by activityViewModels { loginActivityViewModelFactory }

    /**
     * Throws NullPointerException if called before onCreateView or after onDestroyView.
     */
    private fun getBinding(): TwoFactorAuthBinding = binding!!

    /**
     * Created on first use and reused for every later verification.
     */
    private var progressDialog: ProgressDialog? = null
    private lateinit var loginActivityViewModelFactory: LoginViewModelFactory

    private fun loadBranding() {
        val brand = SoftBrand.fromPreferences(App.getInstance().prefs)

        // Branding applies only when a brand was loaded from preferences and INITIAL_INDEX is 1;
        // otherwise the layout keeps its defaults.
        if (brand?.loadedFromPrefs == true && Constants.INITIAL_INDEX == 1) {
            if (!TextUtils.isEmpty(brand.logo)) {
                GlideHelper.with(this)
                    .load(brand.logo)
                    .centerCrop()
                    .into(getBinding().appIconImageView)
            } else {
                // GONE removes the icon's space, while a missing company name below uses INVISIBLE
                // and keeps its space.
                getBinding().appIconImageView.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(brand.companyName)) {
                getBinding().appNameTextView.text = brand.companyName
            } else {
                getBinding().appNameTextView.visibility = View.INVISIBLE
            }
        }
    }

    companion object {
        fun newInstance(errorCode: Int): TwoFactorAuthFragment {
            return TwoFactorAuthFragment().apply {
                // This key must match the one read in onViewCreated, or the code falls back to 0.
                arguments = Bundle().apply { putInt("PW_API_RESPONSE_ERROR_CODE", errorCode) }
            }
        }
    }

    private fun hideProgressDialog() {
        progressDialog?.let {
            val act = activity
            // Dismiss is skipped when the fragment is detached or its activity is finishing.
            if (act != null && !act.isFinishing) it.dismiss()
        }
    }

    private fun navigateToMain() {
        Intent(activity, MainActivity::class.java).apply {
            // Clearing the task means Back from the main screen cannot return to this login flow.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(this)
        }
        activity?.finish()
    }

    private fun onBackToLoginClicked(view: View) {
        // Restarts SSO login with 0; the result handlers below pass other codes.
        viewModel.startSsoLogin(requireActivity(), 0)
    }

    private fun onVerifyButton(view: View) {
        val otpCode = getBinding().authCodeEditText.text.toString()
        // Only an empty field is rejected here, so a code of spaces is still sent for
        // verification.
        if (otpCode.isEmpty()) {
            getBinding().authCodeEditText.error = getString(R.string.otp_code_required)
        } else {
            val codeVerifyMessage = getString(R.string.otp_code_verify)
            showProgressDialog(codeVerifyMessage)
            // Verification runs on the IO dispatcher, and the result is handled back on Main
            // because every branch touches the UI.
            lifecycleScope.launch(Dispatchers.IO) {
                val connectionResult = viewModel.verifyTwoFactorCode(otpCode)
                withContext(Dispatchers.Main) {
                    hideProgressDialog()

                    // Each of the sixteen LoginResult constants has a branch here, so a new
                    // constant needs a branch too.
                    when (connectionResult) {
                        // ALREADY_LOGGED_IN below leads to the same main screen.
                        SUCCESS -> navigateToMain()
                        NETWORK_NOT_CONNECTED -> {
                            Toast.makeText(
                                requireContext(),
                                R.string.network_disconnected,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        PW_CONNECTION_ERROR -> {
                            AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                                .setTitle(R.string.error)
                                .setMessage(connectionResult.message)
                                .setPositiveButton(R.string.ok, null)
                                .show()
                        }
                        INIT_LOGIN_FAIL -> {
                            AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                                .setTitle(R.string.error)
                                .setMessage(R.string.otp_code_send_failed)
                                .setPositiveButton(R.string.ok, null)
                                .show()
                        }
                        // VERSION_NOT_COMPATIBLE and INCOMPATIBLE_VERSIONS show this same
                        // connection_refused toast.
                        PW_CONNECTION_NOT_CREATED -> {
                            Toast.makeText(
                                requireContext(),
                                R.string.connection_refused,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        OTP_CODE_INVALID -> {
                            // The safe calls skip the error if the view was destroyed while
                            // verification ran.
                            binding?.authCodeEditText?.error =
                                getString(R.string.otp_code_invalid)
                        }
                        TFA_SERVICE_FAIL -> {
                            AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                                .setTitle(R.string.error)
                                .setMessage(R.string.tfa_service_down)
                                .setPositiveButton(R.string.ok, null)
                                .show()
                        }
                        TFA_DEVICE_NOT_FOUND -> {
                            // Sends the user back to SSO login with 186; FIRST_LOGIN below does
                            // the same with 104.
                            viewModel.startSsoLogin(
                                requireActivity(),
                                186
                            )
                        }
                        CONNECTION_FAILED -> {
                            // Formats the result's message into the login-failed text, as
                            // UNKNOWN_ERROR does below.
                            Toast.makeText(
                                requireContext(),
                                getString(
                                    R.string.toast_login_failed,
                                    connectionResult.message
                                ),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        AUTHENTICATION_FAILED -> {
                            // Not cancelable, so only the OK button closes it.
                            AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                                .setTitle(R.string.couldnt_connect_to_server)
                                .setCancelable(false)
                                .setMessage(connectionResult.message)
                                .setNegativeButton(R.string.ok, null)
                                .show()
                        }
                        ALREADY_LOGGED_IN -> {
                            navigateToMain()
                        }
                        VERSION_NOT_COMPATIBLE -> {
                            Toast.makeText(
                                requireContext(),
                                R.string.connection_refused,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        INCOMPATIBLE_VERSIONS -> {
                            Toast.makeText(
                                requireContext(),
                                R.string.connection_refused,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        FIRST_LOGIN -> {
                            viewModel.startSsoLogin(
                                requireActivity(),
                                104
                            )
                        }
                        UNKNOWN_ERROR -> {
                            Toast.makeText(
                                requireContext(),
                                getString(R.string.toast_login_failed, connectionResult.message),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        TIME_NOT_IN_SYNC -> {
                            // Uses a fixed string rather than the result's message.
                            AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                                .setTitle(R.string.couldnt_connect_to_server)
                                .setCancelable(false)
                                .setMessage(R.string.time_out_of_sync_error_message)
                                .setNegativeButton(R.string.ok, null)
                                .show()
                        }
                    }
                }
            }
        }

    }

    private fun bindClickListeners() {
        // Method references route each button's click to its handler with the clicked view.
        getBinding().verifyButton.setOnClickListener(::onVerifyButton)
        getBinding().backToLoginButton.setOnClickListener(::onBackToLoginClicked)
    }

    private fun showProgressDialog(message: String) {
        // If the dialog is already showing, it is dismissed and shown again with the new message.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(requireContext(), R.style.MyDialogTheme)
        }
        progressDialog?.let {
            if (it.isShowing) it.dismiss()
            it.setMessage(message)
            it.show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TwoFactorAuthBinding.inflate(inflater, container, false)
        // Resizing the activity window for the keyboard shrinks the root's height, and
        // adjustScrollForKeyboard depends on that change.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The container must exist before the factory is built; the non-null assertion throws if
        // it is still null.
        App.getInstance().sessionController.initLoginActivityContainer()
        loginActivityViewModelFactory = LoginViewModelFactory(App.getInstance().sessionController.loginActivityContainer!!)
        bindClickListeners()

        loadBranding()

        // The version label comes from a hard-coded string, not from package info.
        getBinding().appVersion.text = getString(R.string.version_, "7.3.3+build.378")

        // A missing key gives 0 and missing arguments give null; only 185 shows the expired
        // notice.
        val code = arguments?.getInt("PW_API_RESPONSE_ERROR_CODE", 0)

        getBinding().authExpiredTextView.visibility = if (code == 185) View.VISIBLE else View.GONE
    }

    override fun onStart() {
        super.onStart()
        // Registered here and removed in onStop, so the callback runs only while the fragment is
        // started.
        getBinding().root.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onStop() {
        getBinding().root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onStop()
    }

    override fun onGlobalLayout() {
        // Runs on every layout pass but scrolls only while the button is still covered, so
        // repeated calls settle.
        adjustScrollForKeyboard(getBinding().root, getBinding().backToLoginButton)
    }

    private fun adjustScrollForKeyboard(rootLayout: View, interestView: View) {
        val wholeScreenHeight = rootLayout.rootView.height
        val screenHeightWithTheBottomButtons = rootLayout.height
        // A height gap above 150 pixels is treated as the keyboard or system bars taking space.
        val differenceInHeight = wholeScreenHeight - screenHeightWithTheBottomButtons
        Logger.log("TwoFactorAuthFragment", "wholeScreenHeight: ${rootLayout.rootView.height}")
        Logger.log(
            "TwoFactorAuthFragment",
            "screenHeightWithTheBottomButtons: ${rootLayout.height}"
        )
        Logger.log("TwoFactorAuthFragment", "differenceInHeight: $differenceInHeight")
        Logger.log("TwoFactorAuthFragment", "forgotPasswordButtonBottom: ${interestView.bottom}")
        // if difference between full screen and screen with buttons is more than 150 then it's either keyboard or sys buttons
        if (differenceInHeight > 150) {
            val alreadyScrolledFromTheTopBy = getBinding().scrollView.scrollY
            Logger.log(
                "TwoFactorAuthFragment",
                "alreadyScrolledFromTheTopBy: $alreadyScrolledFromTheTopBy"
            )
            // The root's height is taken as the bottom edge of the visible scroll area.
            val scrollViewBottom = screenHeightWithTheBottomButtons
            // For example, with a 2000 pixel rootView and a 1200 pixel root, the gap is 800. With
            // scrollY 100 and a button bottom of 1350, 1350 + 32 − 100 = 1282 exceeds 1200, so the
            // view scrolls by 82. On the next pass scrollY is 182, giving exactly 1200, and no
            // further scroll happens.
            if (interestView.bottom + 32 - alreadyScrolledFromTheTopBy > scrollViewBottom) {
                val scrollBy =
                    interestView.bottom + 32 - alreadyScrolledFromTheTopBy - scrollViewBottom
                Logger.log("TwoFactorAuthFragment", "scrollBy: $scrollBy")
                getBinding().scrollView.scrollBy(0, scrollBy)
            }
        }
    }
}
