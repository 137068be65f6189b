/*
 * Shows the single sign-on page for a host inside a WebView. newInstance puts the host into the
 * arguments, onCreateView reads it back, and onViewCreated builds the view-model factory, installs
 * a link-routing client and loads the address. If the host is empty, nothing is loaded and the
 * WebView stays blank.
 */
package app.login.sso

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.databinding.FragmentSsoLoginBinding
import app.login.LoginViewModelFactory
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.ui.setup.LoginActivityViewModel

class SsoWebPageFragment : Fragment() {
    companion object {
        private const val EXTRA_HOST = "EXTRA_HOST"

        fun newInstance(host: String): SsoWebPageFragment {
            return SsoWebPageFragment().apply {
                val args = Bundle()
                args.putString(EXTRA_HOST, host)
                this.arguments = args
            }
        }
    }

    private var _binding: FragmentSsoLoginBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, which sets _binding back to null.
     */
    private val binding get() = _binding!!

    private lateinit var loginActivityViewModelFactory: LoginViewModelFactory

    private val viewModel by activityViewModels<LoginActivityViewModel> { loginActivityViewModelFactory }

    private lateinit var host: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSsoLoginBinding.inflate(inflater, container, false)

        // If the arguments or the key are missing, host becomes an empty string, and onViewCreated
        // then loads nothing.
        host = arguments?.getString(EXTRA_HOST, "") ?: ""

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The factory must be assigned before viewModel is first used at resolveServerAddress.
        App.getInstance().sessionController.initLoginActivityContainer()
        loginActivityViewModelFactory = LoginViewModelFactory(
            App.getInstance().sessionController.getLoginActivityContainer()!!
        )

        if (host.isNotEmpty()) {
            with(binding.webView) {
                // The page ends by redirecting to the app's own address with the token; Android hands that to
                // LoginActivity (its intent filter), whose onNewIntent finishes the login. Web pages stay here.
                webViewClient = object : WebViewClient() {
                    @Deprecated("Still called by the default shouldOverrideUrlLoading(WebView, WebResourceRequest)")
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        // If the scheme differs from the package name, the method returns false
                        // and the WebView loads the page itself; for example, an https address
                        // stays in the WebView. A URL whose scheme equals the package name is sent
                        // out as an ACTION_VIEW intent instead, and returning true stops the
                        // WebView from loading it.
                        if (Uri.parse(url).scheme != requireContext().packageName) return false
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        return true
                    }
                }
                // The loaded URL comes from the view model's resolveServerAddress, not from the
                // host string directly.
                loadUrl(viewModel.resolveServerAddress(host))
                settings.javaScriptEnabled = true
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so this fragment holds no reference to a destroyed view.
        _binding = null
    }
}
