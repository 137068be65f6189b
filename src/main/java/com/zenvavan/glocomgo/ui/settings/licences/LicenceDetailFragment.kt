/*
 * Shows the details of the licence currently selected in the activity-scoped LicencesViewModel.
 * onCreateView wraps that licence in a LicenceViewModel bound to the layout. onActivityCreated
 * passes its name to the host as the app bar title, so the host activity must implement
 * LicenceDetailCallback.
 */
package com.zenvavan.glocomgo.ui.settings.licences

import android.os.Bundle
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.databinding.LicencesBinding
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R

class LicenceDetailFragment : Fragment() {
    private var _binding: LicencesBinding? = null

    // Only valid between onCreateView and onDestroyView
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so every fragment of that activity gets this same instance. The
     * factory runs only when no instance exists yet.
     */
    private val viewModel: LicencesViewModel by activityViewModels {
        LicencesViewModelFactory(
            requireActivity().assets,
            App.getInstance().GSON
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedElementEnterTransition = TransitionInflater.from(requireContext())
            .inflateTransition(android.R.transition.move)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws ClassCastException if the host does not implement LicenceDetailCallback.
        val activity = requireActivity() as LicenceDetailCallback
        activity.onTitleChanged(viewModel.selectedLicence.name)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_licence_detail,
            container,
            false
        )
        val licenceViewModel = LicenceViewModel()
        licenceViewModel.setLicence(viewModel.selectedLicence)
        binding.setLicence(licenceViewModel)

        return binding.root
    }

    override fun onDestroyView() {
        // The fragment can outlive its view, so the binding is dropped here to release the view
        // hierarchy.
        _binding = null
        super.onDestroyView()
    }

    interface LicenceDetailCallback {
        fun onTitleChanged(title: String)
    }

    companion object {
        private const val TAG = "LicenceDetailFragment"

        fun newInstance(): LicenceDetailFragment {
            val args = Bundle()
            val fragment = LicenceDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
