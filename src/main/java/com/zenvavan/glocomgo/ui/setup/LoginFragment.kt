package com.zenvavan.glocomgo.ui.setup

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.Constants
import com.zenvavan.glocomgo.pwcommand.DismissProgressEvent
import com.zenvavan.glocomgo.pwcommand.AllCertificatesAllowedEvent
import com.zenvavan.glocomgo.ui.main.MainActivity
import com.zenvavan.glocomgo.ui.setup.LoginActivityViewModel.LoginState
import com.zenvavan.glocomgo6play.R
import com.google.android.material.snackbar.Snackbar
import com.talbefen.MainActivity as MeetingMainActivity
import app.databinding.LoginFragmentBinding
import app.login.LoginActivityContainer
import app.login.LoginViewModelFactory
import app.profile.PasswordResetFragment
import app.credentials.LoginTypeResolver
import app.util2.GlideHelper
import app.util2.Logger
import app.util2.PermissionUtils
import branding.SoftBrand
import certificates.InvalidCertificatesBottomSheet
import app.login.sso.SsoEnterHostFragment
import app.login.sso.SsoWebPageFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements OnGlobalLayoutListener itself, so onGlobalLayout can re-check the keyboard scroll on
 * every layout pass of the root view.
 */
class LoginFragment : Fragment(), ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Assigned in onViewCreated. Reading loginViewModel before that throws, because
     * factoryProducer reads this lateinit field on first access.
     */
    private lateinit var loginActivityViewModelFactory: LoginViewModelFactory
    /**
     * Scoped to the activity through ownerProducer, so the instance and its state outlive this
     * fragment's view.
     */
    private val loginViewModel: LoginActivityViewModel by viewModels(
        ownerProducer = { requireActivity() },
        factoryProducer = { loginActivityViewModelFactory }
    )

    private val eventBus = EventBus.getDefault()
    /**
     * One dialog is created lazily and reused for every message; onDestroyView dismisses and drops
     * it.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Holds the indefinite snackbar currently on screen, if any, so dismissSnackbar can close it
     * before another screen is added or when the fragment stops.
     */
    private var snackbar: Snackbar? = null

    private var _binding: LoginFragmentBinding? = null
    /**
     * Throws a NullPointerException outside the window from onCreateView to onDestroyView, so
     * every caller below must run while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Each handler reads the field text from the binding at click time, so it sees whatever the
     * user has typed at that moment.
     */
    private fun setupClickListeners() {
        binding.doneButton.setOnClickListener { onLoginClicked(it) }
        binding.forgotPasswordText.setOnClickListener { onForgetPasswordClicked(it) }
        binding.scanQrButton.setOnClickListener { requestCameraPermissionAndScan(it) }
        binding.passwordField.setOnTouchListener { v, event -> togglePasswordVisibility(v, event) }
        binding.ssoButton.setOnClickListener { onSsoLoginClicked(it) }
        binding.meetingButton.setOnClickListener { openTalbeFen(it) }
    }

    /**
     * Adds the host-entry screen on top of this one instead of replacing it. The transaction is
     * recorded under SSO_LOGIN_FRAGMENT, so Back pops it and returns here.
     */
    private fun onSsoLoginClicked(view: View) {
        dismissSnackbar()
        requireActivity().supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .add(
                R.id.activity_login_content,
                SsoEnterHostFragment.newInstance(),
                SSO_LOGIN_FRAGMENT
            )
            .addToBackStack(SSO_LOGIN_FRAGMENT)
            .commit()
    }

    /**
     * Only forwards the raw field text. Validation and the resulting LoginState changes come back
     * through observeLoginState.
     */
    private fun onLoginClicked(view: View) {
        loginViewModel.loginWithCredentials(
            email = binding.emailField.text.toString(),
            password = binding.passwordField.text.toString(),
            serverAddress = binding.serverAddressField.text.toString()
        )
    }

    /**
     * Treats a finger lift inside the right-hand drawable area as a toggle. Example: right 1000
     * and drawable width 48 give a threshold of 1000 - 48 - 40 = 912, so a lift at rawX 930
     * toggles and one at 900 does not. compoundDrawables[2] is the end drawable and must be set,
     * or reading its bounds fails.
     */
    private fun togglePasswordVisibility(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            if (event.rawX >= binding.passwordField.right - binding.passwordField.compoundDrawables[2].bounds.width().toFloat() - 40) {
                // A null transformation means the text is currently shown, so this branch masks it
                // again and swaps the icon to ic_visibility; the other branch does the reverse.
                if (binding.passwordField.transformationMethod == null) {
                    binding.passwordField.transformationMethod = PasswordTransformationMethod.getInstance()
                    binding.passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_visibility_24dp, 0)
                } else {
                    binding.passwordField.transformationMethod = null
                    binding.passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_visibility_off_24dp, 0)
                }
                // Move cursor back to end of text
                binding.passwordField.setSelection(binding.passwordField.text.length)
            }
        }
        // Returning false leaves the event unconsumed, so the EditText still handles the touch for
        // focus and cursor placement.
        return false
    }

    /**
     * Starts the guest intent of the imported meeting activity. Nothing here finishes the login
     * activity, so Back returns to it.
     */
    private fun openTalbeFen(view: View) {
        requireActivity().startActivity(MeetingMainActivity.createGuestIntent(requireActivity()))
    }

    /**
     * Applies branding only when preferences hold a brand that was actually loaded from them and
     * Constants.INITIAL_INDEX equals 1; otherwise the layout's own icon and name stay.
     */
    private fun loadAppBranding(view: View) {
        val pref = App.getInstance().prefs
        val brand = SoftBrand.fromPreferences(pref)
        if (brand != null && brand.loadedFromPrefs) {
            if (Constants.INITIAL_INDEX == 1) {
                // Both views are expected in this layout; a missing id throws at the !!.
                val iconImageView: ImageView = view.findViewById(R.id.appIconImageView)!!
                val textView: TextView = view.findViewById(R.id.appNameTextView)!!

                if (!brand.logo.isNullOrEmpty()) {
                    GlideHelper.with(this).load(brand.logo).fitCenter().into(iconImageView)
                } else {
                    // Without a logo the icon is removed from the layout (GONE), while a missing
                    // company name only hides the text (INVISIBLE) and keeps its space.
                    iconImageView.visibility = View.GONE
                }

                if (!brand.companyName.isNullOrEmpty()) {
                    textView.text = brand.companyName
                } else {
                    textView.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Only the email and a non-empty server address are restored. The password field is never
     * prefilled here, and an empty saved server address leaves that field untouched.
     */
    private fun prefillCredentials() {
        val credentials = loginViewModel.getAutofillCredentials()
        if (credentials != null) {
            binding.emailField.setText(credentials.email)
            if (!credentials.serverAddress.isNullOrEmpty()) {
                binding.serverAddressField.setText(credentials.serverAddress)
            }
        }
    }

    private fun observeLoginState() {
        // Observing with viewLifecycleOwner detaches the observer in onDestroyView, so state
        // changes do not reach a cleared binding.
        loginViewModel.loginState.observe(viewLifecycleOwner) { loginState ->
            Logger.debug(TAG, "Login state change $loginState")
            when (loginState) {
                LoginState.INIT -> {
                    dismissProgressDialog()
                }
                LoginState.IN_PROGRESS -> {
                    val details = getString(R.string.logging_in)
                    showProgressDialog(details)
                }
                // FAILED carries its cause in loginState.loginResult. When that is null, only the
                // dialog is dismissed and nothing else is shown.
                LoginState.FAILED -> {
                    dismissProgressDialog()
                    loginState.loginResult?.let { handleLoginError(it) }
                }
                LoginState.SUCCESS -> {
                    // navigateToMain also finishes the host activity, so this is the last state
                    // this screen handles.
                    dismissProgressDialog()
                    navigateToMain()
                }
                else -> {}
            }
        }
    }

    /**
     * Reuses one dialog. If it is already showing, it is dismissed and shown again with the new
     * message, so consecutive calls never stack dialogs.
     */
    private fun showProgressDialog(details: String) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(requireContext(), R.style.MyDialogTheme)
        }

        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            it.setMessage(details)
            it.show()
        }
    }

    /**
     * Skipped when no activity is attached or the activity is finishing. The instance is kept so
     * showProgressDialog can reuse it.
     */
    private fun dismissProgressDialog() {
        val pDialog = progressDialog
        val activity = activity
        if (pDialog != null && activity != null && !activity.isFinishing) {
            pDialog.dismiss()
        }
    }

    /**
     * LENGTH_INDEFINITE keeps the message up until its action is tapped, dismissSnackbar runs, or
     * onStop closes it. The colours are read from resources on each call.
     */
    private fun showSnackbarWithAction(text: String, actionTitle: String, action: () -> Unit) {
        snackbar = Snackbar.make(binding.root, text, Snackbar.LENGTH_INDEFINITE)
            .setAction(actionTitle) { onSnackbarActionClick(action) }
            .setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.primaryBackgroundColor))
            .setActionTextColor(ContextCompat.getColor(requireContext(), R.color.secondaryColor))
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.accentColor))

        snackbar?.show()
    }

    /**
     * Runs the caller's action first and only then forgets the reference. An action that itself
     * calls dismissSnackbar, as the SSO_ENFORCED one does, has already cleared it by then.
     */
    private fun onSnackbarActionClick(action: () -> Unit) {
        action.invoke()
        snackbar = null
    }

    /**
     * Does nothing when no snackbar is held.
     */
    private fun dismissSnackbar() {
        snackbar?.dismiss()
        snackbar = null
    }

    /**
     * Maps each LoginResult to one UI reaction. Cases that add a fragment first dismiss any
     * snackbar so it does not sit over the new screen. Several results share a message; for
     * example, INCOMPATIBLE_VERSIONS, PW_CONNECTION_NOT_CREATED and VERSION_NOT_COMPATIBLE all
     * show connection_refused.
     */
    private fun handleLoginError(loginResult: LoginRepository.LoginResult) {
        when (loginResult) {

            // The password-change screen is added without a back-stack entry, so Back does not pop
            // it to reveal this form.
            LoginRepository.LoginResult.FIRST_LOGIN -> {
                dismissSnackbar()
                requireActivity().supportFragmentManager.beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.activity_login_content, ChangePasswordFragment())
                    .commit()
            }

            LoginRepository.LoginResult.ALREADY_LOGGED_IN -> {
                navigateToMain()
            }

            // loginResult.message fills the format argument of the exit message. Tapping OK
            // finishes the whole activity through finishActivityOnOk.
            LoginRepository.LoginResult.GENERATING_CRYPTOGRAPHIC_KEYS_FAILED -> {
                AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                    .setTitle(R.string.error_generating_keys)
                    .setMessage(getString(R.string.error_generating_keys_app_will_exit_, loginResult.message))
                    .setPositiveButton(R.string.ok, this::finishActivityOnOk)
                    .show()
            }

            // Dismisses the progress dialog here as well, not only through the FAILED state.
            // setCancelable(false) leaves OK as the only way out.
            LoginRepository.LoginResult.TIME_NOT_IN_SYNC -> {
                dismissProgressDialog()
                dismissSnackbar()
                AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                    .setTitle(R.string.couldnt_connect_to_server)
                    .setCancelable(false)
                    .setMessage(R.string.time_out_of_sync_error_message)
                    .setNegativeButton(R.string.ok, null)
                    .show()
            }

            LoginRepository.LoginResult.CONNECTION_FAILED -> {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.toast_login_failed, loginResult.message),
                    Toast.LENGTH_SHORT
                ).show()
            }

            // Shown on the activity's fragment manager with a null tag. A later
            // AllCertificatesAllowedEvent re-runs the credential login from the current fields.
            LoginRepository.LoginResult.INVALID_CERTIFICATES -> {
                InvalidCertificatesBottomSheet()
                    .show(requireActivity().supportFragmentManager, null)
            }

            // Marks the email field inline instead of opening a dialog.
            LoginRepository.LoginResult.MALFORMED_EMAIL_ADDRESS -> {
                binding.emailField.error = getString(R.string.not_valid_email_address)
            }

            LoginRepository.LoginResult.SUCCESS -> {
                navigateToMain()
            }

            // Shows loginResult.message unchanged, in a dialog that can only be closed with OK.
            LoginRepository.LoginResult.AUTHENTICATION_FAILED -> {
                AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                    .setTitle(R.string.couldnt_connect_to_server)
                    .setCancelable(false)
                    .setMessage(loginResult.message)
                    .setNegativeButton(R.string.ok, null)
                    .show()
            }

            // Added on top without a back-stack entry, like the first-login screen.
            LoginRepository.LoginResult.TFA_REQUIRED -> {
                dismissSnackbar()
                requireActivity().supportFragmentManager.beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.activity_login_content, TwoFactorAuthFragment.newInstance(0))
                    .commit()
            }

            LoginRepository.LoginResult.TFA_NOT_CONFIGURED -> {
                showTfaNotConfiguredDialog()
            }

            LoginRepository.LoginResult.INCOMPATIBLE_VERSIONS -> {
                Toast.makeText(requireContext(), R.string.connection_refused, Toast.LENGTH_SHORT).show()
            }

            LoginRepository.LoginResult.EMPTY_PASSWORD -> {
                Toast.makeText(requireContext(), R.string.password_is_missing, Toast.LENGTH_SHORT).show()
            }

            LoginRepository.LoginResult.NETWORK_NOT_CONNECTED -> {
                Toast.makeText(requireContext(), R.string.network_disconnected, Toast.LENGTH_SHORT).show()
            }

            LoginRepository.LoginResult.PW_CONNECTION_NOT_CREATED -> {
                Toast.makeText(requireContext(), R.string.connection_refused, Toast.LENGTH_SHORT).show()
            }

            LoginRepository.LoginResult.VERSION_NOT_COMPATIBLE -> {
                Toast.makeText(requireContext(), R.string.connection_refused, Toast.LENGTH_SHORT).show()
            }

            // OK dismisses the dialog and moves focus to the server address field through
            // refocusOnDialogOk.
            LoginRepository.LoginResult.DNS_RESOLUTION_FAILED -> {
                AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                    .setTitle(R.string.dns_resoultion_failed)
                    .setCancelable(false)
                    .setMessage(R.string.couldnt_resolve_dns_using_email_address)
                    .setPositiveButton(R.string.ok, this::refocusOnDialogOk)
                    .show()
            }

            // SSO_REQUEST_FAILED and SSO_LOGIN_REDIRECT_ERROR show the same text, with an action
            // that does nothing beyond closing the snackbar.
            LoginRepository.LoginResult.SSO_REQUEST_FAILED -> {
                showSnackbarWithAction(
                    getString(R.string.sso_login_failed_error_title),
                    getString(R.string.ok)
                ) {}
            }

            LoginRepository.LoginResult.SSO_LOGIN_REDIRECT_ERROR -> {
                showSnackbarWithAction(
                    getString(R.string.sso_login_failed_error_title),
                    getString(R.string.ok)
                ) {}
            }

            // For invalid, expired and device-not-found tokens, Retry reopens the SSO web page
            // through openSsoFragment, using the view model's server address or the profile's.
            LoginRepository.LoginResult.SSO_TOKEN_INVALID -> {
                showSnackbarWithAction(
                    getString(R.string.sso_invalid_token_error_message),
                    getString(R.string.retry),
                    this::openSsoFragment
                )
            }

            LoginRepository.LoginResult.SSO_TOKEN_EXPIRED -> {
                showSnackbarWithAction(
                    getString(R.string.sso_expired_token_error_message),
                    getString(R.string.retry),
                    this::openSsoFragment
                )
            }

            LoginRepository.LoginResult.SSO_DEVICE_NOT_FOUND -> {
                showSnackbarWithAction(
                    getString(R.string.sso_device_not_found_error_message),
                    getString(R.string.retry),
                    this::openSsoFragment
                )
            }

            // OK hands focus back to the email field so the user can log in with a password
            // instead.
            LoginRepository.LoginResult.SSO_DISABLED -> {
                showSnackbarWithAction(
                    getString(R.string.sso_disabled_error_message),
                    getString(R.string.ok)
                ) { binding.emailField.requestFocus() }
            }

            // Retry here goes back to host entry, the same transaction as the SSO button, rather
            // than straight to the web page. The action dismisses the snackbar before adding the
            // fragment.
            LoginRepository.LoginResult.SSO_ENFORCED -> {
                showSnackbarWithAction(
                    getString(R.string.sso_enforced_error_message),
                    getString(R.string.retry),
                ) {
                    dismissSnackbar()
                    requireActivity().supportFragmentManager.beginTransaction()
                        .setReorderingAllowed(true)
                        .add(
                            R.id.activity_login_content,
                            SsoEnterHostFragment.newInstance(),
                            SSO_LOGIN_FRAGMENT
                        )
                        .addToBackStack(SSO_LOGIN_FRAGMENT)
                        .commit()
                }
            }

            LoginRepository.LoginResult.PW_CONNECTION_ERROR -> {
                AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                    .setTitle(R.string.error)
                    .setMessage(loginResult.message)
                    .setPositiveButton(R.string.ok, null)
                    .show()
            }

            LoginRepository.LoginResult.UNKNOWN_ERROR -> {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.toast_login_failed, loginResult.message),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Its signature matches DialogInterface.OnClickListener so it can be passed as a method
     * reference. Finishing the activity ends the login screen entirely.
     */
    private fun finishActivityOnOk(dialogInterface: DialogInterface, i: Int) {
        activity?.finish()
    }

    /**
     * Focus is requested through post, so it runs on a later pass of the main thread after the
     * dismissal has been handled.
     */
    private fun refocusOnDialogOk(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
        binding.serverAddressField.post(this::requestFocusField)
    }

    private fun requestFocusField() {
        binding.serverAddressField.requestFocus()
    }

    /**
     * Shared by the TFA_NOT_CONFIGURED login result and the TFA_NOT_CONFIGURED_ERROR_CODE argument
     * handled in onViewCreated.
     */
    private fun showTfaNotConfiguredDialog() {
        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setTitle(R.string.tfa_not_configured_title)
            .setCancelable(false)
            .setMessage(R.string.tfa_not_configured_description)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * Treats the keyboard as open when the window's root is more than 150 px taller than this
     * fragment's root. It then scrolls just enough to keep the forgot-password link plus
     * PADDING_DP in view. Example: a window of 2000 and a root of 1200 differ by 800, which is
     * over 150. With the link bottom at 1300 and scrollY 0, 1300 + 32 - 0 = 1332 exceeds 1200, so
     * the view scrolls by 132.
     */
    private fun adjustScrollForKeyboard(rootView: View, forgotPasswordButton: TextView) {
        val wholeScreenHeight = rootView.rootView.height
        val screenHeightWithTheBottomButtons = rootView.height
        val differenceInHeight = wholeScreenHeight - screenHeightWithTheBottomButtons

        Logger.debug(TAG, "wholeScreenHeight: ${rootView.rootView.height}")
        Logger.debug(TAG, "screenHeightWithTheBottomButtons: ${rootView.height}")
        Logger.debug(TAG, "differenceInHeight: $differenceInHeight")
        Logger.debug(TAG, "forgotPasswordButtonBottom: ${forgotPasswordButton.bottom}")

        if (differenceInHeight > 150) {
            val alreadyScrolledFromTheTopBy = binding.scrollView.scrollY
            Logger.debug(
                TAG,
                "alreadyScrolledFromTheTopBy: $alreadyScrolledFromTheTopBy"
            )

            // Subtracting scrollY accounts for scrolling already done. On the next layout pass
            // after scrolling by 132 this gives 1332 - 132 = 1200, which no longer exceeds the
            // height, so scrolling stops. PADDING_DP is added directly to these pixel values.
            val forgotPasswordButtonTotalHeight =
                forgotPasswordButton.bottom + PADDING_DP - alreadyScrolledFromTheTopBy
            if (forgotPasswordButtonTotalHeight > screenHeightWithTheBottomButtons) {
                val destination =
                    forgotPasswordButtonTotalHeight - screenHeightWithTheBottomButtons
                Logger.debug(TAG, "scrollBy: $destination")
                binding.scrollView.scrollBy(0, destination)
            }
        }
    }

    /**
     * Requires a non-empty email; the server address may be empty and is passed on as-is. An empty
     * email returns before the dialog is shown, so no dialog is left open.
     */
    private fun onForgetPasswordClicked(view: View) {
        val email = binding.emailField.text.toString()
        val serverAddress = binding.serverAddressField.text.toString()

        if (email.isEmpty()) {
            binding.emailField.error = getString(R.string.label_field_neccessary)
            return
        }

        // Shows processing dialog on the main
        val details = getString(R.string.please_wait)
        showProgressDialog(details)

        // validateCredentials runs on the IO dispatcher and the result is handled on Main.
        // lifecycleScope cancels the job when the fragment is destroyed. Results that reach the
        // else branch leave the dialog up until another dismiss call or a DismissProgressEvent.
        lifecycleScope.launch(Dispatchers.IO) {

            val result = loginViewModel.validateCredentials(email, serverAddress)

            withContext(Dispatchers.Main) {
                when (result) {
                    LoginRepository.ServerCheckResult.SUCCESS -> {
                        dismissProgressDialog()
                        // Shown as a dialog fragment on parentFragmentManager, unlike the SSO and
                        // two-factor screens, which go through the activity's manager.
                        PasswordResetFragment()
                            .show(parentFragmentManager, PasswordResetFragment.TAG)
                    }

                    LoginRepository.ServerCheckResult.MALFORMED_EMAIL_ADDRESS -> {
                        dismissProgressDialog()
                        binding.emailField.error =
                            getString(R.string.label_field_invalid_email_address)
                    }

                    LoginRepository.ServerCheckResult.DNS_RESOLUTION_FAILED -> {
                        dismissProgressDialog()
                        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                            .setTitle(R.string.dns_resoultion_failed)
                            .setCancelable(false)
                            .setMessage(
                                R.string.couldnt_resolve_dns_using_email_address
                            )
                            .setPositiveButton(
                                R.string.ok
                            ) { dialogInterface: DialogInterface, i: Int ->
                                refocusOnDialogOk(dialogInterface, i)
                            }
                            .show()
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * When the camera permission is denied there are three paths. If a rationale is expected, it
     * asks again. If there is no rationale and the stored "don't ask again camera" flag is set, it
     * shows a dialog pointing to settings, because the system would not show its prompt.
     * Otherwise, as on a first request, it asks. When the permission is granted, the flag is
     * cleared and the scanner starts.
     */
    private fun requestCameraPermissionAndScan(view: View) {
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_DENIED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.CAMERA
                )
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.CAMERA),
                    CAMERA_PERMISSION_CODE
                )
            } else {
                if (PermissionUtils.getFlag(
                        requireActivity(),
                        "don't ask again camera"
                    )
                ) {
                    AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                        .setTitle(R.string.permission_needed)
                        .setMessage(
                            requireActivity().getString(
                                R.string.rationale_camera_qr_allow_in_settings,
                                requireContext().getString(R.string.app_name)
                            )
                        )
                        .setPositiveButton(R.string.ok, null)
                        .show()

                } else {
                    requestPermissions(
                        arrayOf(Manifest.permission.CAMERA),
                        CAMERA_PERMISSION_CODE
                    )
                }
            }
        } else {
            // Clearing the flag here resets the don't-ask-again state once the permission has been
            // granted again, for example from settings.
            PermissionUtils.setFlag(requireActivity(), "don't ask again camera", false)
            startQrScanner()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LoginFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Dismisses and drops the dialog before releasing the binding, so neither outlives the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        progressDialog?.dismiss()
        progressDialog = null
        _binding = null
    }

    /**
     * The steps run in a required order. initLoginActivityContainer must create the container
     * before it is read with !!, and the factory must be set before observeLoginState or
     * prefillCredentials touch loginViewModel.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Resets the session when the login screen is shown
        App.getInstance().sessionController.initLoginActivityContainer()
        // The !! throws if the container is still null after initialization.
        val loginActivityContainer: LoginActivityContainer = App.getInstance()
            .sessionController.loginActivityContainer!!

        // Creates the activity's view model factory
        loginActivityViewModelFactory = LoginViewModelFactory(loginActivityContainer)

        // Sets all the needed listeners for UI elements interactions
        setupClickListeners()

        // Observers login result from the view model to handle it
        observeLoginState()

        // Prefills the saved credentials
        prefillCredentials()

        // Brand Logo
        loadAppBranding(binding.root)

        // Display version
        binding.versionText.text = getString(R.string.version_, "7.3.3+build.378")

        // The error code stored by createInstance decides which dialog or snackbar greets the
        // user. A missing argument or 0 matches no branch, so nothing is shown. Example:
        // createInstance(193) routes through handleLoginError(SSO_DEVICE_NOT_FOUND) and shows its
        // Retry snackbar.
        arguments?.apply {

            when (getInt(PW_API_RESPONSE_ERROR_CODE, 0)) {
                TFA_NOT_CONFIGURED_ERROR_CODE -> showTfaNotConfiguredDialog()
                SSO_TOKEN_INVALID_ERROR_CODE -> handleLoginError(LoginRepository.LoginResult.SSO_TOKEN_INVALID)
                SSO_TOKEN_EXPIRED_ERROR_CODE -> handleLoginError(LoginRepository.LoginResult.SSO_TOKEN_EXPIRED)
                SSO_DEVICE_NOT_FOUND_ERROR_CODE -> handleLoginError(LoginRepository.LoginResult.SSO_DEVICE_NOT_FOUND)
                SSO_DISABLED_ERROR_CODE -> handleLoginError(LoginRepository.LoginResult.SSO_DISABLED)
                SSO_ENFORCED_ERROR_CODE -> handleLoginError(LoginRepository.LoginResult.SSO_ENFORCED)
            }
        }
    }

    /**
     * Handles only QR_CODE_SCAN_REQUEST_CODE. A cancelled scan or a missing RESULT extra becomes
     * an empty string, which is passed to validateEmail like any scanned text.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (requestCode == QR_CODE_SCAN_REQUEST_CODE) {
            val data = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getStringExtra("RESULT") ?: ""
            } else {
                ""
            }

            val loginType = loginViewModel.validateEmail(data)
            when (loginType) {
                // Any missing part of a password-login payload fills its field with an empty
                // string, overwriting what was typed.
                LoginTypeResolver.LoginType.PASSWORD_LOGIN -> {
                    val model = loginType.model
                    fillFields(model?.email ?: "", model?.password ?: "", model?.server ?: "")
                }

                // An SSO payload must carry a model with an ssoServer; either being null throws at
                // the !!.
                LoginTypeResolver.LoginType.SSO_LOGIN -> {
                    val model = loginType.model!!
                    handleSsoLogin(model.ssoServer!!)
                }

                LoginTypeResolver.LoginType.ERROR -> showQrNotRecognized()
            }
        }
    }

    private fun showQrNotRecognized() {
        Toast.makeText(
            requireContext(),
            R.string.qr_code_not_recognized,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Overwrites all three fields at once, including the password, so the user can tap Done
     * without typing.
     */
    private fun fillFields(email: String, password: String, serverAddress: String) {
        binding.emailField.setText(email)
        binding.passwordField.setText(password)
        binding.serverAddressField.setText(serverAddress)
    }

    /**
     * Stores the server in the view model first, so a later Retry from an SSO snackbar finds it in
     * openSsoFragment. It then checks on IO whether SSO is enabled and opens the web page only on
     * ENABLED. The other listed statuses show a snackbar whose OK does nothing more, and any other
     * status leaves the progress dialog up.
     */
    private fun handleSsoLogin(ssoServer: String) {
        loginViewModel.serverAddress = ssoServer

        val details = getString(R.string.sso_enabled_check)
        showProgressDialog(details)

        lifecycleScope.launch(Dispatchers.IO) {

            val status = loginViewModel.checkServerStatus(ssoServer)

            withContext(Dispatchers.Main) {
                when (status) {
                    LoginRepository.ServerStatus.ENABLED -> {
                        dismissProgressDialog()
                        dismissSnackbar()
                        requireActivity().supportFragmentManager.beginTransaction()
                            .setReorderingAllowed(true)
                            .add(
                                R.id.activity_login_content,
                                SsoWebPageFragment.newInstance(ssoServer),
                                SSO_LOGIN_FRAGMENT
                            )
                            .addToBackStack(SSO_LOGIN_FRAGMENT)
                            .commit()
                    }

                    LoginRepository.ServerStatus.DISABLED -> {
                        dismissProgressDialog()
                        showSnackbarWithAction(
                            getString(R.string.sso_disabled_error_message),
                            getString(R.string.ok)
                        ) {}
                    }

                    LoginRepository.ServerStatus.INVALID_HOST -> {
                        dismissProgressDialog()
                        showSnackbarWithAction(
                            getString(R.string.sso_invalid_host_address),
                            getString(R.string.ok)
                        ) {}
                    }

                    LoginRepository.ServerStatus.NO_NETWORK -> {
                        dismissProgressDialog()
                        showSnackbarWithAction(
                            getString(R.string.network_disconnected),
                            getString(R.string.ok)
                        ) {}
                    }

                    else -> { }
                }
            }
        }
    }

    /**
     * Finishes the login activity after starting MainActivity, so Back from the main screen does
     * not return here.
     */
    private fun navigateToMain() {
        startActivity(Intent(activity, MainActivity::class.java))
        activity?.finish()
    }

    /**
     * The scan result comes back in onActivityResult under QR_CODE_SCAN_REQUEST_CODE.
     */
    private fun startQrScanner() {
        startActivityForResult(
            Intent(activity, QrCodeReaderActivity::class.java),
            QR_CODE_SCAN_REQUEST_CODE
        )
    }

    /**
     * Only the first grant result is read, matching the single CAMERA request. A denial that
     * leaves no rationale to show means the user chose not to be asked again, so the flag is
     * stored for requestCameraPermissionAndScan. An empty array, as from an interrupted request,
     * changes nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startQrScanner()
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA)) {
                    PermissionUtils.setFlag(requireActivity(), "don't ask again camera", true)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The isRegistered guard is needed because EventBus throws when the same subscriber is
        // registered twice.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    /**
     * Called on every layout pass while registered, including when the keyboard opens or closes.
     */
    override fun onGlobalLayout() {
        adjustScrollForKeyboard(binding.root, binding.forgotPasswordText)
    }

    override fun onStart() {
        super.onStart()
        // Paired with the removal in onStop, so the listener does not run while the fragment is
        // stopped.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    /**
     * Unregistering in onPause means events posted while the fragment is paused are not delivered
     * to it.
     */
    override fun onPause() {
        eventBus.unregister(this)
        super.onPause()
    }

    /**
     * Also closes any indefinite snackbar when the fragment stops.
     */
    override fun onStop() {
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        dismissSnackbar()
        super.onStop()
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the dialog is touched there even when the
     * event is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DismissProgressEvent) {
        dismissProgressDialog()
    }

    /**
     * Repeats the same credential login as the Done button, using the current field values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AllCertificatesAllowedEvent) {
        loginViewModel.loginWithCredentials(
            email = binding.emailField.text.toString(),
            password = binding.passwordField.text.toString(),
            serverAddress = binding.serverAddressField.text.toString()
        )
    }

    /**
     * Falls back to the stored profile address when the view model has none. If the chosen address
     * is null, the !! throws.
     */
    private fun openSsoFragment() {
        dismissSnackbar()
        // Falls back to the stored profile server address when none is set
        val serverAddress = if (loginViewModel.serverAddress.isNullOrEmpty()) {
            App.getInstance().profile.serverAddress
        } else {
            loginViewModel.serverAddress
        }

        requireActivity().supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .add(
                R.id.activity_login_content,
                SsoWebPageFragment.newInstance(serverAddress!!),
                SSO_LOGIN_FRAGMENT
            )
            .addToBackStack(SSO_LOGIN_FRAGMENT)
            .commit()
    }

    /**
     * The error codes arrive through the fragment arguments and are mapped to LoginResult values
     * in onViewCreated. CAMERA_PERMISSION_CODE and QR_CODE_SCAN_REQUEST_CODE tag the permission
     * request and the scanner request.
     */
    companion object {
        private const val PW_API_RESPONSE_ERROR_CODE = "PW_API_RESPONSE_ERROR_CODE"
        private const val TFA_NOT_CONFIGURED_ERROR_CODE = 188
        private const val SSO_TOKEN_INVALID_ERROR_CODE = 191
        private const val SSO_TOKEN_EXPIRED_ERROR_CODE = 192
        private const val SSO_DEVICE_NOT_FOUND_ERROR_CODE = 193
        private const val SSO_DISABLED_ERROR_CODE = 194
        private const val SSO_ENFORCED_ERROR_CODE = 195
        private const val CAMERA_PERMISSION_CODE = 102
        private const val QR_CODE_SCAN_REQUEST_CODE = 1
        /**
         * Used both as the fragment tag and as the back-stack name of every SSO transaction.
         */
        private const val SSO_LOGIN_FRAGMENT = "LoginFragmentSSOStack"
        private const val TAG = "LoginFragment"
        /**
         * Extra pixels kept below the forgot-password link when scrolling for the keyboard.
         */
        private const val PADDING_DP = 32

        /**
         * The code is stored in the fragment arguments, so it survives recreation of the fragment
         * and is read again in each onViewCreated.
         */
        fun createInstance(pwApiResponseErrorCode: Int): LoginFragment {
            val loginFragment = LoginFragment()
            val args = Bundle()
            args.putInt(PW_API_RESPONSE_ERROR_CODE, pwApiResponseErrorCode)
            loginFragment.arguments = args
            return loginFragment
        }
    }
}
