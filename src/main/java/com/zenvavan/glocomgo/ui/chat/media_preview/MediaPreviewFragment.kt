package com.zenvavan.glocomgo.ui.chat.media_preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.databinding.ImagePreviewBinding
import app.chat.MediaPreviewViewModelFactory
import app.util2.FileUtils
import com.zenvavan.glocomgo.App
import com.bumptech.glide.Glide

class MediaPreviewFragment : Fragment() {

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment MediaPreviewFragment.
         */
        fun newInstance() = MediaPreviewFragment()
    }

    private var binding: ImagePreviewBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; binding is null and this throws outside
     * that window.
     */
    private val viewBinding: ImagePreviewBinding get() = binding!!

    /**
     * Shared with the host activity. The factory is read only when the activity has no instance
     * yet, and it must be assigned before the first access.
     */
    private val viewModel: MediaPreviewActivityViewModel by activityViewModels {
        mediaPreviewActivityViewModelFactory
    }

    private lateinit var mediaPreviewActivityViewModelFactory: MediaPreviewViewModelFactory

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ImagePreviewBinding.inflate(inflater, container, false)

        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the session has no message actions module.
        val messageActionsModule = App.getInstance().sessionController.messageActionsModule!!

        // Must run before viewModel is first read below, or the lateinit factory throws.
        mediaPreviewActivityViewModelFactory = MediaPreviewViewModelFactory(messageActionsModule)


            // GIFs go to gifView and everything else goes to photoView; exactly one of the two is
            // visible.
            if (FileUtils.getMimeType(requireContext(), viewModel.uri)== "image/gif"){
                viewBinding.photoView.visibility = View.GONE
                viewBinding.gifView.visibility = View.VISIBLE
                Glide.with(viewBinding.gifView).load(viewModel.uri).into(viewBinding.gifView)
            }else{
                viewBinding.gifView.visibility = View.GONE
                viewBinding.photoView.visibility = View.VISIBLE
                Glide.with(viewBinding.photoView).load(viewModel.uri).into(viewBinding.photoView)
            }



        setupWindowInsets()
        setupClickListener()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    private fun setupClickListener() {
        // Only photoView toggles the UI; taps on gifView do not.
        viewBinding.photoView.setOnClickListener {
            viewModel.toggleUi()
        }
    }

    private fun observeViewModel() {
        viewModel.senderName.observe(viewLifecycleOwner) { senderName ->
            updateSenderName(senderName)
        }

        viewModel.uiHidden.observe(viewLifecycleOwner) { isUiHidden ->
            updateUIVisibility(isUiHidden)
        }
    }

    private fun setupWindowInsets() {
        // System bar insets become margins on all four sides of the bottom bar. The insets are
        // returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { _, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            val barLp = viewBinding.bottomBar.layoutParams as ViewGroup.MarginLayoutParams
            barLp.leftMargin = systemBarsInsets.left
            barLp.topMargin = systemBarsInsets.top
            barLp.rightMargin = systemBarsInsets.right
            barLp.bottomMargin = systemBarsInsets.bottom
            viewBinding.bottomBar.layoutParams = barLp

            insets
        }
    }

    private fun applyBottomBarVisibility(hidden: Boolean) {
        // Until the view model is ready, the bar stays hidden whatever hidden says.
        if (!viewModel.isReady) {
            viewBinding.bottomBar.visibility = View.GONE
            return
        }

        if (hidden) {
            viewBinding.bottomBar.visibility = View.GONE
        } else {
            viewBinding.bottomBar.visibility = View.VISIBLE
        }
    }

    private fun updateSenderName(senderName: String) {
        if (!viewModel.isReady) return
        viewBinding.senderName.text = senderName
    }

    private fun updateUIVisibility(isUiHidden: Boolean) {
        applyBottomBarVisibility(isUiHidden)
    }
}
