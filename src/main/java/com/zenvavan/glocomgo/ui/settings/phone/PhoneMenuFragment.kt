/*
 * Shows the first phone settings screen, which has one tappable entry. Tapping it calls
 * notifyChanged on the host activity, which must implement SettingsListener. Fonts are applied as
 * soon as the view is inflated, and the binding is cleared when the view is destroyed.
 */
package com.zenvavan.glocomgo.ui.settings.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.databinding.FragmentPhoneSettingsMainBinding
import app.settings.phone.SettingsListener
import com.zenvavan.glocomgo.App

class PhoneMenuFragment : Fragment() {
    private var _binding: FragmentPhoneSettingsMainBinding? = null
    /**
     * Throws a NullPointerException outside the span from onCreateView to onDestroyView.
     */
    private val binding get() = _binding!!

    companion object {
        fun newInstance(): PhoneMenuFragment {
            val fragment = PhoneMenuFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    private fun onButtonClick(view: View) {
        openPhoneSettings()
    }

    /**
     * The cast throws ClassCastException if the host activity does not implement SettingsListener.
     */
    private fun openPhoneSettings() {
        (requireActivity() as SettingsListener).notifyChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding is set here because onCreateView has already returned.
        binding.contactResources.setOnClickListener {
            onButtonClick(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPhoneSettingsMainBinding.inflate(
            inflater,
            container,
            false
        )
        binding.sourcesTitle.typeface = App.getInstance().regularFont
        binding.sourcesSubtitle.typeface = App.getInstance().regularFont
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
