/*
 * Shows three switches that turn dialer contact sources on or off: extensions, local phone book
 * and SolsaBex. Each click sends that switch's new checked state to the view model. Each switch is
 * also set from its LiveData, so the view model's value is what ends up shown. The view model is
 * built from the current session's profile services, and the factory must be assigned before
 * viewModel is first read, which onViewCreated ensures.
 */
package com.zenvavan.glocomgo.ui.settings.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.databinding.PhoneSettingsDialerContactsSourcesBinding
import app.settings.phone.PhoneSettingsDialerContactSourcesViewModel
import app.settings.phone.SettingsViewModelFactory
import com.zenvavan.glocomgo.App

class PhoneSettingsFragment : Fragment() {
    private var _binding: PhoneSettingsDialerContactsSourcesBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned in onViewCreated; reading viewModel before then throws
     * UninitializedPropertyAccessException through the factory lambda.
     */
    private lateinit var phoneSettingsViewModelFactory: SettingsViewModelFactory
    /**
     * Created lazily on first access, which is the first observe call in onViewCreated.
     */
    private val viewModel: PhoneSettingsDialerContactSourcesViewModel by viewModels { phoneSettingsViewModelFactory }

    companion object {
        fun newInstance(): PhoneSettingsFragment {
            val fragment = PhoneSettingsFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    private fun onExtensionsSourceSwitchClick(view: View) {
        // By the time the click listener runs the switch has already toggled, so isChecked is the
        // new state.
        viewModel.setExtensionSourceEnabled(binding.extensionsSourceSwitch.isChecked)
    }

    private fun onLocalPhoneBookSourceSwitchClick(view: View) {
        viewModel.setLocalPhoneBookSourceEnabled(binding.localPhoneBookSourceSwitch.isChecked)
    }

    private fun onSolsaBexSourceSwitchClick(view: View) {
        viewModel.setSolsaBexSourceEnabled(binding.solsaBexSourceSwitch.isChecked)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws a NullPointerException if the session controller has no profile services.
        val profileServices = App.getInstance().sessionController.profileServices!!
        // Must come before the first viewModel access below.
        phoneSettingsViewModelFactory = SettingsViewModelFactory(profileServices)

        binding.extensionsSourceSwitch.setOnClickListener {
            onExtensionsSourceSwitchClick(it)
        }

        binding.localPhoneBookSourceSwitch.setOnClickListener {
            onLocalPhoneBookSourceSwitchClick(it)
        }

        binding.solsaBexSourceSwitch.setOnClickListener {
            onSolsaBexSourceSwitchClick(it)
        }

        // If the LiveData already holds a value, observe delivers it at once, so the switches show
        // the stored state when the view is created.
        viewModel.extensionSourceLiveData.observe(viewLifecycleOwner) {
            binding.extensionsSourceSwitch.isChecked = it
        }

        viewModel.solsaBexSourceLiveData.observe(viewLifecycleOwner) {
            binding.solsaBexSourceSwitch.isChecked = it
        }

        viewModel.localPhoneBookSourceLiveData.observe(viewLifecycleOwner) {
            binding.localPhoneBookSourceSwitch.isChecked = it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PhoneSettingsDialerContactsSourcesBinding.inflate(
            inflater,
            container,
            false
        )
        binding.extensionsSourceTitle.typeface = App.getInstance().boldFont
        binding.localPhoneBookSourceTitle.typeface = App.getInstance().boldFont
        binding.solsaBexSourceTitle.typeface = App.getInstance().boldFont
        binding.dialerDataSourcesScreenTitle.typeface = App.getInstance().regularFont
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any access through binding after this throws.
        _binding = null
    }
}
