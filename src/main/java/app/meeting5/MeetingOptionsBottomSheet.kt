/*
 * Offers three meeting actions in a bottom sheet: join, create and schedule. Each click calls the
 * matching Listener callback, if one is set, and then dismisses the sheet. The listener lives only
 * in a field, so a sheet recreated from saved state would have none, and onViewCreated dismisses
 * such a sheet immediately.
 */
package app.meeting5

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.MeetingSheetBinding
import com.zenvavan.glocomgo6play.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MeetingOptionsBottomSheet : BottomSheetDialogFragment() {

    companion object Factory {
        fun newInstance(): MeetingOptionsBottomSheet {
            return MeetingOptionsBottomSheet().apply {
                arguments = Bundle()
            }
        }
    }

    private var binding: MeetingSheetBinding? = null

    /**
     * Null means clicks only dismiss the sheet.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    private fun onJoinMeetingClicked(view: View) {
        listener?.onJoinMeeting()
        this.dismiss()
    }

    private fun onCreateMeetingClicked(view: View) {
        listener?.onCreateMeeting()
        this.dismiss()
    }

    private fun onScheduleMeetingClicked(view: View) {
        listener?.onScheduleMeeting()
        this.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Non-null saved state means the sheet was recreated, so it closes itself rather than
        // showing buttons that have no listener.
        if (savedInstanceState != null) {
            this.dismiss()
        }

        binding!!.joinMeetingLayout.setOnClickListener(::onJoinMeetingClicked)
        binding!!.createMeetingLayout.setOnClickListener(::onCreateMeetingClicked)
        binding!!.scheduleMeetingLayout.setOnClickListener(::onScheduleMeetingClicked)
    }

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The safe calls skip this step when the dialog or its window is not yet available.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding = MeetingSheetBinding.inflate(
            inflater,
            container,
            false
        )

        return binding!!.root
    }

    /**
     * The binding is dropped after the view is destroyed and is inflated again on the next
     * onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    interface Listener {
        fun onJoinMeeting()
        fun onCreateMeeting()
        fun onScheduleMeeting()
    }
}
