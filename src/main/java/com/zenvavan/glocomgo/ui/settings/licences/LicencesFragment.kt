/*
 * Shows the licence list from a view model shared at activity scope in a RecyclerView. Tapping a
 * row stores its index in that shared view model and asks the host activity to close. The host
 * activity must implement LicencesFragmentCallback, because the fragment casts to it both to set
 * the title and to close. The binding exists only between onCreateView and onDestroyView, and
 * onActivityCreated relies on that.
 */
package com.zenvavan.glocomgo.ui.settings.licences

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LicenceDetailBinding
import app.databinding.RecyclerBinding
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R

class LicencesFragment : Fragment() {
    private var _binding: RecyclerBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so the selected index set here can still be read from that activity
     * after this fragment is gone.
     */
    private val viewModel: LicencesViewModel by activityViewModels {
        LicencesViewModelFactory(
            requireActivity().assets,
            App.getInstance().jsonMapper
        )
    }

    /**
     * The hosting activity must implement this; the casts in onActivityCreated and onItemClick
     * throw ClassCastException otherwise.
     */
    interface LicencesFragmentCallback {
        fun onTitleChanged(title: String)

        fun onClose()
    }

    companion object {
        private val LOG_TAG = "LicencesFragment"
        fun newInstance(): LicencesFragment {
            val fragment = LicencesFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    // Runs after onCreateView, so the binding is available here
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (requireActivity() as LicencesFragmentCallback)
            .onTitleChanged(getString(R.string.prefs_licences))

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            // The adapter gets the list once and does not observe it for changes.
            adapter = LicencesAdapter(viewModel.licences)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_licences, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Any access through binding after this throws.
        _binding = null
        super.onDestroyView()
    }

    private inner class LicencesAdapter(private val licences: List<LicenceModel>) :
        RecyclerView.Adapter<LicenceViewHolder>() {
        override fun onBindViewHolder(holder: LicenceViewHolder, position: Int) {
            holder.bind(licences[position], position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LicenceViewHolder =
            LicenceViewHolder(
                DataBindingUtil.inflate(
                    layoutInflater,
                    R.layout.view_item_licence,
                    parent,
                    false
                )
            )

        override fun getItemCount(): Int = licences.size
    }

    private inner class LicenceViewHolder(private val binding: LicenceDetailBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private fun onItemClick(position: Int, view: View) {
            viewModel.setSelectedIndex(position)
            (requireActivity() as LicencesFragmentCallback).onClose()
        }

        init {
            // One LicenceViewModel is made per holder and reused for every row that holder binds.
            binding.licence = LicenceViewModel()
        }

        fun bind(licenceModel: LicenceModel, position: Int) {
            binding.licence?.setLicence(licenceModel)
            // Pushes the new licence onto the views now rather than on the next frame, so a
            // recycled row does not briefly show its previous licence.
            binding.executePendingBindings()
            binding.root.run {
                // The listener captures this bind's position and is replaced on every bind, so a
                // recycled holder reports the row it currently shows.
                setOnClickListener { onItemClick(position, it) }
            }
        }
    }
}
