/*
 * Non-cancelable dialog that shows the terms text and a privacy-policy link. Accepting records the
 * accepted state in the app profile and closes the dialog. Cancelling finishes the current
 * activity and those below it with the same affinity, so the app cannot go on without acceptance.
 */
package app.login

import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.databinding.PrivacyPolicyDialogBinding
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PrivacyPolicyState
import com.zenvavan.glocomgo6play.R

class PrivacyPolicyDialog : DialogFragment() {
    private var _binding: PrivacyPolicyDialogBinding? = null
    private val binding get() = _binding!!

    private fun onCancelClicked(view: View) {
        // Ends the activities rather than only the dialog, and leaves the policy unaccepted.
        requireActivity().finishAffinity()
    }

    private fun onAcceptClicked(view: View) {
        App.getInstance().profile.setPrivacyPolicy(PrivacyPolicyState.ACCEPTED)
        dialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val link = getString(R.string.about_privacy_url)
        binding.mainTextView.text = Html.fromHtml(getString(R.string.terms_text))
        // The privacy URL is put into the link string, and LinkMovementMethod makes links in the
        // resulting text tappable.
        binding.linkTextView.text = Html.fromHtml(getString(R.string.term_data_privacy_link, link))
        binding.linkTextView.movementMethod = LinkMovementMethod.getInstance()

        binding.appNameTextView.setTypeface(null, Typeface.BOLD)
        binding.titleTextView.setTypeface(null, Typeface.BOLD)
        binding.cancelButton.setOnClickListener { onCancelClicked(it) }
        binding.acceptButton.setOnClickListener { onAcceptClicked(it) }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun getTheme() = R.style.DialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PrivacyPolicyDialogBinding.inflate(inflater, container, false)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With back and outside touches ignored, only the two buttons can close the dialog.
        dialog?.setCancelable(false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    companion object
}
