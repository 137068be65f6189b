/*
 * Shows a message string in a bottom sheet dialog with a close button. newInstance stores the text
 * in the fragment arguments, onCreateView inflates the layout binding, and onViewCreated reads the
 * text back, formats it with MessageTextFormatter and makes the close button dismiss the sheet.
 * The binding exists only between onCreateView and onDestroyView, so view code must run inside
 * that window.
 */
package bottomsheet

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import com.zenvavan.glocomgo6play.R
import app.databinding.BottomSheetCopyBySelectingBinding
import app.util2.MessageTextFormatter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MessageBottomSheet : BottomSheetDialogFragment() {

    private var binding: BottomSheetCopyBySelectingBinding? = null

    /**
     * Uses !!, so reading this before onCreateView or after onDestroyView throws a
     * NullPointerException.
     */
    private val getBinding get() = binding!!

    private fun dismissOnClick(view: View) {
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The key must match the one written in newInstance; a missing key yields "", while
        // missing arguments yield null.
        val message = arguments?.getString("BUNDLE_TEXT_MESSAGE", "")
        getBinding.bodyText.text = MessageTextFormatter.format(message)

        getBinding.closeButton.setOnClickListener { dismissOnClick(it) }
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Makes the dialog window background transparent.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding = BottomSheetCopyBySelectingBinding.inflate(inflater, container, false)
        val view: NestedScrollView = getBinding.root
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep references to the destroyed views.
        binding = null
    }

    companion object {
        fun newInstance(message: String): MessageBottomSheet {
            val fragment = MessageBottomSheet()
            val args = Bundle()
            args.putString("BUNDLE_TEXT_MESSAGE", message)
            fragment.arguments = args
            return fragment
        }
    }
}
