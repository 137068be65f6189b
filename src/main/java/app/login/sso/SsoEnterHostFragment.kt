/*
 * Asks for a server host for single sign-on, checks it through the view model shared with the
 * activity, and then either opens the web login page on top or shows an error. onViewCreated
 * builds the view-model factory before anything reads viewModel, then applies stored branding and
 * wires the two buttons. A confirm click validates the field and shows a progress dialog. It then
 * runs the server check on the IO dispatcher and handles each status back on the main thread.
 * While the fragment is started, a global layout listener scrolls the form so the back button
 * stays above the soft keyboard.
 */
package app.login.sso

import android.app.ProgressDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.FragmentSsoEnterHostBinding
import app.login.LoginViewModelFactory
import app.util2.AppUtils
import app.util2.GlideHelper
import app.util2.Logger
import branding.SoftBrand
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.Constants
import com.zenvavan.glocomgo.ui.setup.LoginActivityViewModel
import com.zenvavan.glocomgo.ui.setup.LoginRepository
import com.zenvavan.glocomgo6play.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SsoEnterHostFragment :
    Fragment(),
    ViewTreeObserver.OnGlobalLayoutListener {
    companion object {
        private const val TAG = "SsoEnterHostFragment"
        /**
         * Used as raw pixels: adjustScrollForKeyboard multiplies it by 4, leaving a 32-pixel
         * margin below the watched button.
         */
        private const val DEFAULT_PADDING = 8

        fun newInstance() = SsoEnterHostFragment().apply {
            arguments = Bundle()
        }
    }

    private var _binding: FragmentSsoEnterHostBinding? = null
    /**
     * Non-null accessor that throws if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    /**
     * Must be assigned in onViewCreated before viewModel is first read, because the delegate below
     * only asks for the factory on first access.
     */
    private lateinit var loginActivityViewModelFactory: LoginViewModelFactory

    /**
     * Scoped to the activity, so every fragment of that activity asking this way gets the same
     * LoginActivityViewModel.
     */
    private val viewModel by activityViewModels<LoginActivityViewModel> { loginActivityViewModelFactory }

    /**
     * Created on first use by showProgressDialog and reused for every later message; released in
     * onDestroyView.
     */
    private var progressDialog: ProgressDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentSsoEnterHostBinding.inflate(inflater, container, false)

        // With ADJUST_RESIZE the window shrinks the root view when the keyboard opens, which is
        // the height drop that adjustScrollForKeyboard measures. The mode is set on the whole
        // activity window and is not restored here.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The container must be initialised before it is fetched; the !! throws if the session
        // controller still returns null.
        App.getInstance().sessionController.initLoginActivityContainer()
        loginActivityViewModelFactory = LoginViewModelFactory(
            App.getInstance().sessionController.getLoginActivityContainer()!!
        )

        loadSsoBranding()
        binding.appVersionTextView.text =
            getString(R.string.version_, "7.3.3+build.378")

        // The error label stays hidden until a server check reports a failure.
        binding.ssoErrorTextView.visibility = View.GONE

        bindClickListeners()
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and removed in onStop, so layout callbacks only run while the
        // fragment is started.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onStop() {
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onStop()
    }

    override fun onDestroyView() {
        // Closes any dialog still on screen before the view goes away, so no dialog outlives the
        // fragment's view.
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroyView()
    }

    override fun onGlobalLayout() {
        // The back button is the view that is kept above the keyboard.
        adjustScrollForKeyboard(binding.root, binding.backToLoginButton)
    }

    private fun loadSsoBranding() {
        val ssoBrand = SoftBrand.fromPreferences(App.getInstance().prefs)
        // Branding is applied only when a brand was restored from preferences and INITIAL_INDEX
        // equals 1. Otherwise the layout's own icon and name stay as they are.
        if (ssoBrand !== null && ssoBrand.loadedFromPrefs) {
            if (Constants.INITIAL_INDEX == 1) {
                binding.appIconImageView.let {
                    if (!TextUtils.isEmpty(ssoBrand.logo)) {
                        GlideHelper.with(this@SsoEnterHostFragment).load(ssoBrand.logo).fitCenter()
                            .into(it)
                    } else {
                        // GONE removes the icon's space entirely, while the empty name below uses
                        // INVISIBLE and keeps its space.
                        it.visibility = View.GONE
                    }
                }
                binding.appNameTextView.let {
                    if (!TextUtils.isEmpty(ssoBrand.companyName)) {
                        it.text = ssoBrand.companyName
                    } else {
                        it.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    private fun dismissProgressDialog() {
        progressDialog?.let { pd ->
            if (activity != null && activity?.isFinishing != true) {
                pd.dismiss()
            }
        }
    }

    private fun bindClickListeners() {
        binding.continueButton.setOnClickListener(::onConfirmButtonClick)
        binding.backToLoginButton.setOnClickListener(::onBackToLoginClick)
    }

    private fun onConfirmButtonClick(v: View) {
        // Clears any dialog and error left over from an earlier attempt before a new check starts.
        dismissProgressDialog()
        AppUtils.hideKeyboard(requireContext())
        binding.ssoErrorTextView.visibility = View.GONE

        // Only an empty field is rejected here. Text made of spaces still goes to the server
        // check.
        if (binding.ssoLoginHostEditText.text.isEmpty()) {
            binding.ssoLoginHostEditText.error =
                getString(R.string.sso_empty_host_address)
            return
        }

        showProgressDialog(getString(R.string.sso_enabled_check))

        // Check the server off the main thread, then update the UI on it
        val host = binding.ssoLoginHostEditText.text.toString()
        // The coroutine runs in the fragment's lifecycleScope, so it is cancelled when the
        // fragment's lifecycle is destroyed. The result handling therefore never runs after that
        // point.
        lifecycleScope.launch(Dispatchers.IO) {
            val result = viewModel.checkServerStatus(host)
            withContext(Dispatchers.Main) {
                when (result) {
                    LoginRepository.ServerStatus.ENABLED -> {
                        showProgressDialog(getString(R.string.opening_sso_page))
                        // Adds the web page fragment on top instead of replacing this one, and
                        // records the step on the back stack. Going back returns to this form with
                        // the host still filled in. The host is read again from the field at this
                        // point.
                        requireActivity().supportFragmentManager.beginTransaction()
                            .apply {
                                this.setReorderingAllowed(true)
                                this.add(
                                    R.id.activity_login_content,
                                    SsoWebPageFragment.newInstance(binding.ssoLoginHostEditText.text.toString()),
                                    "LoginFragmentSSOStack"
                                )
                                this.addToBackStack("LoginFragmentSSOStack")
                            }
                            .commit()
                        // commit is asynchronous, so the dialog can close before the new fragment
                        // actually appears.
                        dismissProgressDialog()
                    }

                    LoginRepository.ServerStatus.DISABLED -> {
                        dismissProgressDialog()
                        binding.ssoErrorTextView.text = getString(R.string.sso_login_unavailable)
                        binding.ssoErrorTextView.visibility = View.VISIBLE
                    }

                    // An invalid host is reported on the input field itself rather than in the
                    // error label.
                    LoginRepository.ServerStatus.INVALID_HOST -> {
                        dismissProgressDialog()
                        binding.ssoLoginHostEditText.error =
                            getString(R.string.sso_invalid_host_address)
                    }

                    LoginRepository.ServerStatus.NO_NETWORK -> {
                        dismissProgressDialog()
                        binding.ssoErrorTextView.text =
                            getString(R.string.network_disconnected_error)
                        binding.ssoErrorTextView.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }
        }
    }

    private fun onBackToLoginClick(v: View) {
        // Pops the most recent entry of the activity's fragment back stack.
        requireActivity().supportFragmentManager.popBackStack()
    }

    private fun showProgressDialog(message: String) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(requireContext(), R.style.MyDialogTheme)
        }
        progressDialog?.let { pd ->
            if (pd.isShowing) {
                pd.dismiss()
            }
            pd.setMessage(message)
            pd.show()
        }
    }

    private fun adjustScrollForKeyboard(
        root: View,
        forgotPasswordButton: View
    ) {
        val wholeScreenHeight = root.rootView.height
        val screenHeightWithTheBottomButtons = root.height
        // The window height minus the root height. For example, 2000 − 1200 = 800 when the
        // keyboard has resized the window.
        val differenceInHeight =
            wholeScreenHeight - screenHeightWithTheBottomButtons
        Logger.logDebug(TAG, "wholeScreenHeight: ${root.rootView.height}")
        Logger.logDebug(TAG, "screenHeightWithTheBottomButtons: ${root.height}")
        Logger.logDebug(TAG, "differenceInHeight: $differenceInHeight")
        Logger.logDebug(TAG, "forgotPasswordButtonBottom: ${forgotPasswordButton.bottom}")
        // A drop of more than 150 pixels is treated as the keyboard being open. Smaller
        // differences cause no scrolling.
        if (differenceInHeight > 150) {
            val alreadyScrolledFromTheTopBy = binding.scrollView.scrollY

            Logger.logDebug(TAG, "alreadyScrolledFromTheTopBy: $alreadyScrolledFromTheTopBy")
            // Example: with the button bottom at 1300 and scrollY at 50, 1300 + 32 − 50 = 1282,
            // which exceeds 1200. The view then scrolls by 82 so the button ends 32 pixels above
            // the visible bottom.
            if (forgotPasswordButton.bottom + DEFAULT_PADDING * 4 - alreadyScrolledFromTheTopBy > screenHeightWithTheBottomButtons) {
                val scrollBy =
                    forgotPasswordButton.bottom + DEFAULT_PADDING * 4 - alreadyScrolledFromTheTopBy - screenHeightWithTheBottomButtons
                Logger.logDebug(TAG, "scrollBy: $scrollBy")
                binding.scrollView.scrollBy(0, scrollBy)
            }
        }
    }
}
