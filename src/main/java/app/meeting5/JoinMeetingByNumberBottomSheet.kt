/*
 * Shows a bottom sheet where the user types a meeting number, looks the meeting up in the
 * background and starts the activity that joins it. onCreateView inflates the binding and sets
 * fonts. onViewCreated starts the session controller's session, builds the view model from that
 * session's meeting module and wires the two buttons. onDestroyView stops the same session and
 * drops the binding, so the view model and binding are only usable between these calls. A join
 * click validates the input, fetches on the IO dispatcher, switches back to Main to show an error
 * or launch the join intent, and then dismisses the sheet.
 */
package app.meeting5

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.databinding.FragmentJoinMeetingByNumberBinding
import app.meeting4.BaseModel
import app.util2.Logger
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class JoinMeetingByNumberBottomSheet : BottomSheetDialogFragment() {

    /**
     * newInstance attaches an empty arguments Bundle, so every instance starts with non-null
     * arguments.
     */
    companion object Factory {
        fun newInstance(): JoinMeetingByNumberBottomSheet {
            return JoinMeetingByNumberBottomSheet().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; every binding!! access assumes the view
     * currently exists.
     */
    private var binding: FragmentJoinMeetingByNumberBinding? = null
    /**
     * Both lateinit fields are assigned in onViewCreated; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModelFactory: JoinMeetingViewModelFactory
    private lateinit var viewModel: MeetingViewModel

    /**
     * A non-empty number either triggers the "already running" alert or starts the background
     * lookup; an empty one only shows a toast and leaves the sheet open.
     */
    private fun onJoinClicked(view: View) {
        val number = binding!!.meetingNumberEditText.text.toString()
        if (number.isNotEmpty()) {
            val activeCall = App.getInstance().sessionController.activeCallHolder.activeCall
            // False when there is no active call, because a null number never equals the typed
            // text.
            val samMeetingNumber = number == activeCall?.number

            // Example: the main activity is alive and the active call is "123". Typing "456" shows
            // the alert and returns, while typing "123" continues. When the main activity is not
            // alive, the join always proceeds.
            if (App.getInstance().mainActivityAlive && !samMeetingNumber) {
                AlertDialog.Builder(requireActivity(), R.style.AlertDialog)
                        .setTitle(R.string.meeting_already_running)
                        .setMessage(R.string.only_one_meeting_can_run_at_a_time)
                        .setPositiveButton(R.string.ok, ::onAlertDismissed)
                        .show()
                return
            }

            // The bar is hidden again only on the non-error path; the error path dismisses the
            // sheet instead.
            binding!!.joiningProgressBar.visibility = View.VISIBLE

            lifecycleScope.launch(Dispatchers.IO) {
                Logger.info("JoinMeetingByNumberBs", "Analytics: join meeting")
                viewModel.analyticsRepository.trackJoin(true)
                // Declared as var because the unauthorized fallback below can replace it.
                var joinMeetingInfo = viewModel.getMeetingByNumber(number)
                // Fall back to joinMeetingByNumber when getMeetingByNumber is not authorized
                if(joinMeetingInfo?.outcome?.status == BaseModel.Status.RESPONSE_UNAUTHORIZED) {
                    joinMeetingInfo = viewModel.joinMeetingByNumber(number)
                }

                // UI updates and requireContext calls need the main thread, so the result is
                // handed back here.
                withContext(Dispatchers.Main) {
                    val errorMessage = joinMeetingInfo?.getErrorMessage(
                        requireContext()
                    )
                    // An error shows a toast, closes the sheet, clears the active call holder and
                    // skips the intent logic.
                    if (errorMessage != null) {
                        Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show()
                        dismiss()
                        App.getInstance().sessionController.activeCallHolder.clear()
                        return@withContext
                    }

                    binding!!.joiningProgressBar.visibility = View.GONE

                    // A join intent is built only when the result is non-null and has both a
                    // non-empty number and a non-empty id; each missing piece leads to the same
                    // "failed to join" toast.
                    if (joinMeetingInfo != null) {
                        if (!joinMeetingInfo.number.isNullOrEmpty()) {
                            if (!joinMeetingInfo.id.isNullOrEmpty()) {
                                val intent = viewModel.createJoinIntent(
                                    requireContext(),
                                    joinMeetingInfo.number!!,
                                    joinMeetingInfo.id!!
                                )

                                // Catching ActivityNotFoundException turns a missing target
                                // activity into a toast rather than a crash.
                                try {
                                    requireActivity().startActivity(intent)
                                } catch (e: ActivityNotFoundException) {
                                    Toast.makeText(
                                        requireContext(),
                                        R.string.failed_to_join_meeting,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    e.printStackTrace()
                                }
                            } else {
                                Toast.makeText(
                                    requireContext(),
                                    R.string.failed_to_join_meeting,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            Toast.makeText(
                                requireContext(),
                                R.string.failed_to_join_meeting,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                            requireContext(),
                            R.string.failed_to_join_meeting,
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    // Reached after every non-error outcome, whether the launch succeeded or a
                    // failure toast was shown.
                    dismiss()

                }
            }
        } else {
            Toast.makeText(
                requireContext(),
                R.string.meeting_number_empty,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Closes only the alert, so the user can change the number and try again.
     */
    private fun onAlertDismissed(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Paired with stopSession in onDestroyView. meetingModule is read right after this call
        // and asserted non-null.
        App.getInstance().sessionController.startSession()
        val meetingModule =
            App.getInstance().sessionController.meetingModule!!
        viewModelFactory = JoinMeetingViewModelFactory(meetingModule)
        // The provider is scoped to this fragment, and the factory is used only when no
        // MeetingViewModel exists in its store yet.
        viewModel = ViewModelProvider(this, viewModelFactory)[MeetingViewModel::class.java]

        binding!!.meetingNumberEditText.requestFocus()

        binding!!.joinButtonView.setOnClickListener(::onJoinClicked)
        binding!!.cancelButtonView.setOnClickListener(::onCancelClicked)
    }

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentJoinMeetingByNumberBinding.inflate(
            inflater,
            container,
            false
        )

        // The title and cancel label use the bold font and the join label uses the regular font,
        // all taken from App.
        binding!!.joinByNumberText.typeface = App.getInstance().boldFont
        binding!!.joinText.typeface = App.getInstance().regularFont
        binding!!.cancelText.typeface = App.getInstance().boldFont

        return binding!!.root
    }

    override fun onDestroyView() {
        // The session stops before the view is torn down, and the binding is nulled last so the
        // view can be collected.
        App.getInstance().sessionController.stopSession()
        super.onDestroyView()
        binding = null
    }
}
