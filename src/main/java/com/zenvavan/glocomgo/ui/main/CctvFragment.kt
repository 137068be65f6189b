/*
 * Shows a surveillance web page inside a WebView, using the URL stored in the app profile, or
 * shows a prompt that links to video settings when that URL is empty. onCreateView inflates the
 * binding, and onViewCreated sets up the toolbar and refreshes session state. onStart picks
 * between the page and the prompt each time the fragment becomes visible, and onStop halts
 * loading. The binding is only usable between onCreateView and onDestroyView. The nested
 * WebViewClient keeps followed links inside the same WebView.
 */
package com.zenvavan.glocomgo.ui.main

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.databinding.FragmentCctvBinding
import app.drawer.DrawerBaseActivity
import app.util2.Logger
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.ui.settings.SettingsActivity
import com.zenvavan.glocomgo6play.R

class CctvFragment : Fragment() {

    private var _binding: FragmentCctvBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    companion object {
        /**
         * Attaches an empty arguments Bundle; the fragment reads no arguments itself.
         */
        fun newInstance(): Fragment {
            val fragment = CctvFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Re-reads the URL on every start, so a URL added in settings appears once the user comes
     * back. A null or empty URL hides the WebView and shows the three prompt views; any other URL
     * does the reverse and loads the page.
     */
    private fun showSurveillanceContent() {
        val url = App.getInstance().profile.surveillanceUrl
        Logger.log("CCTVFragment","surveillanceUrl: $url")
        if(TextUtils.isEmpty(url)) {
            binding.emptyUrlText.setText(R.string.surveillance_url_missing)
            // Tapping the settings text opens the video settings screen.
            binding.videoSettingsText.setOnClickListener { view -> openSettings(view) }
            binding.emptyUrlText.visibility = View.VISIBLE
            binding.addUrlText.visibility = View.VISIBLE
            binding.videoSettingsText.visibility = View.VISIBLE

            binding.webView.visibility = View.GONE
        } else {
            binding.emptyUrlText.visibility = View.GONE
            binding.addUrlText.visibility = View.GONE
            binding.videoSettingsText.visibility = View.GONE

            binding.webView.visibility = View.VISIBLE
            initWebView(url)
        }
    }

    private fun openSettings(view: View) {
        val intent = SettingsActivity.newVideoSettingsIntent(context)
        startActivity(intent)
    }

    /**
     * Requires the layout to contain the toolbar and the host to be an AppCompatActivity whose
     * support action bar exists once set; each non-null assertion throws otherwise.
     */
    private fun setupToolbar(view: View) {
        val toolbar = view.findViewById<Toolbar>(R.id.activity_module_toolbar)!!
        toolbar.setTitle(R.string.cctv)
        toolbar.subtitle = null
        (activity as AppCompatActivity?)!!.setSupportActionBar(toolbar)
        (activity as AppCompatActivity?)!!.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity?)!!.supportActionBar!!.setDisplayShowHomeEnabled(true)
    }

    private fun initWebView(url: String) {
        Logger.log("CCTVFragment","initWebView: surveillanceUrl: $url")
        binding.webView.loadUrl(url)
        // A wide viewport with overview mode lets a page wider than the screen start zoomed out to
        // fit it.
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.loadWithOverviewMode = true
        // With this client, links followed in the page load in this WebView instead of being
        // handed to another app.
        binding.webView.webViewClient = CctvWebViewClient()
    }

    override fun onStart() {
        super.onStart()
        Logger.log("CCTVFragment","onStart:")
        showSurveillanceContent()
    }

    override fun onStop() {
        super.onStop()
        Logger.log("CCTVFragment", "onStop:")
        // Halts any in-progress load while the fragment is not visible; onStart loads the page
        // again.
        binding.webView.stopLoading()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.log("CCTVFragment","onViewCreated:")
        setupToolbar(view)
        App.getInstance().sessionController.sessionState.refresh()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val act = activity
        // Only a DrawerBaseActivity host gets its drawer icon synced and the layout's
        // notif_wrapper frame as its notification area. requireView succeeds here because the view
        // already exists.
        if (act is DrawerBaseActivity) {
            val baseActivity = act
            baseActivity.drawerToggle.syncState()

            // Initialize notifications area
            baseActivity.setNotificationArea(
                requireView().findViewById<View>(R.id.notif_wrapper) as FrameLayout
            )
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCctvBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.log("CCTVFragment", "onDestroyView()")
        // Drops the reference so the fragment does not hold the destroyed view hierarchy.
        _binding = null
    }

    class CctvWebViewClient: WebViewClient() {
        /**
         * Loading the URL itself and returning true keeps every navigated link in this same
         * WebView.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            Logger.log("CCTVFragment","shouldOverrideUrlLoading: url: $url")
            view.loadUrl(url!!)
            return true
        }
    }
}
