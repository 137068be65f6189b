/*
 * Shows a bottom sheet with the sender name and the italic reply text of a message, then fills in
 * tabs of who saw it, who received it and who reacted. newInstance stores the name and content as
 * fragment arguments, which onViewCreated reads back while showing a progress bar. The caller then
 * calls either updateSheetShowData with the fetched response or showError with a message. Both do
 * nothing unless the dialog is showing. The view binding lives only between onCreateView and
 * onDestroyView.
 */
package messageinfo

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.chat.model.MessageType
import app.chat.model.PermissionChecker
import app.chat.response.FetchMessageInfoResponse
import app.databinding.MessageInfoBinding
import app.util2.Logger
import app.util2.MessageTextFormatter
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.ReactionsView
import com.zenvavan.glocomgo6play.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import messageinfo.ViewPagerAdapter.MessageInfoType
import messageinfo.ViewPagerAdapter.MessageInfoType.DELIVERED
import messageinfo.ViewPagerAdapter.MessageInfoType.SEEN

class MoreInfoBottomSheet : BottomSheetDialogFragment() {

    companion object {

        private const val BUNDLE_REPLY_CONTENT = "BUNDLE_REPLY_CONTENT"
        private const val BUNDLE_FROM_EXTENSION_NAME = "BUNDLE_FROM_EXTENSION_NAME"
        private const val TAG = "MoreInfoBottomSheet"

        /**
         * Passing the values as arguments rather than constructor fields lets them be read again
         * when the fragment is recreated.
         */
        fun newInstance(fromExtensionName: String, replyContent: String): MoreInfoBottomSheet {
            val f = MoreInfoBottomSheet()
            val args = Bundle()
            args.putString(BUNDLE_FROM_EXTENSION_NAME, fromExtensionName)
            args.putString(BUNDLE_REPLY_CONTENT, replyContent)
            f.setArguments(args)
            return f
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView. Every !! below assumes it is called inside
     * that window.
     */
    private var binding: MessageInfoBinding? = null

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Skipped when getDialog() returns null.
        getDialog()?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = MessageInfoBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments or a missing key both end up as an empty string, so the text views
        // never get null.
        val fromExtensionName = getArguments()?.getString(BUNDLE_FROM_EXTENSION_NAME, "") ?: ""
        val replyContent = getArguments()?.getString(BUNDLE_REPLY_CONTENT, "") ?: ""

        binding!!.closeButton.setOnClickListener { dismiss() }
        binding!!.nameTextView.text = fromExtensionName
        binding!!.contentTextView.text = MessageTextFormatter.format(replyContent)
        binding!!.contentTextView.setTypeface(null, Typeface.ITALIC)
        // Stays visible until updateSheetShowData or showError hides it.
        binding!!.progressBar.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun updateSheetShowData(response: FetchMessageInfoResponse) {
        Logger.log(TAG, "updateSheetShowData: dialog: ${getDialog()}")
        val dialog = getDialog()
        // A response that arrives after the sheet is dismissed, or before it is shown, is dropped
        // silently.
        if (dialog == null || !dialog.isShowing) return
        binding!!.progressBar.visibility = View.GONE
        binding!!.errorTextView.visibility = View.GONE

        initViewPagerAndTabLayout(response)
    }

    /**
     * Reads permissions from the app-wide profile, so the result can change between calls.
     */
    fun isReactionsEnabled(): Boolean {
        val perms = App.getInstance().profile.permissions()
        return PermissionChecker.isAllowed(MessageType.REACTIONS, perms)
    }

    private fun initViewPagerAndTabLayout(response: FetchMessageInfoResponse) {
        Logger.log(TAG, "initViewPagerAndTabLayout: ")

        // With no context attached, no tabs are built, even though the progress bar was already
        // hidden.
        val context = getContext() ?: return

        val list = mutableListOf<ViewPagerAdapter.MessageInfoItem>()

        // seen items
        val seenTitle = getString(R.string.seen)
        // If both the seen and delivered lists are empty, both tabs show the deleted-message text
        // instead of their usual empty-list text.
        val seenFragMesasage =
            if (response.getSeenUsers().isEmpty() && response.getDeliveredUsers().isEmpty()) getString(R.string.message_info_deleted)
            else getString(R.string.no_contact_seen_msg)
        val seenFragment = MessageInfoFragment(response.getSeenUsers(), seenFragMesasage)
        val seen = ViewPagerAdapter.MessageInfoItem(SEEN, seenTitle, seenFragment)
        // delivered items
        val deliveredTitle = getString(R.string.delivered)
        val deliveredFragMessage =
            if (response.getSeenUsers().isEmpty() && response.getDeliveredUsers().isEmpty()) getString(R.string.message_info_deleted)
            else getString(R.string.no_contacts_end)
        val deliveredFragment = MessageInfoFragment(response.getDeliveredUsers(), deliveredFragMessage)
        val delivered =
            ViewPagerAdapter.MessageInfoItem(DELIVERED, deliveredTitle, deliveredFragment)
        list.add(seen)
        list.add(delivered)

        if (isReactionsEnabled()) {

            // Sorts reactions by user count, largest first; for example, a reaction with 5 users
            // comes before one with 2. The sort is stable, so ties keep the response order.
            val sorted = response.reaction.sortedWith { r1, r2 ->
                r2.users.size - r1.users.size
            }

            sorted.forEach { reaction ->
                val reactionDetails = FetchMessageInfoResponse.mapUsersSorted(reaction.users)
                // An unknown reaction code, or one that maps to NONE, adds no tab.
                val reactionType = ReactionsView.ReactionType.fromCode(reaction.reactionType)
                if (reactionType != null) {
                    val type = MessageInfoType.fromReaction(reactionType)
                    if (type != null) {
                        // Reaction tabs use the emoji as the title and an empty message for an
                        // empty list.
                        list.add(
                            ViewPagerAdapter.MessageInfoItem(
                                type,
                                reactionType.getEmoji(),
                                MessageInfoFragment(reactionDetails, "")
                            )
                        )
                    }
                }
            }
        }

        // Each call replaces the adapter with one built from the new list.
        binding!!.viewPager.adapter = ViewPagerAdapter(context, getChildFragmentManager(), list)
        binding!!.tabLayout.setupWithViewPager(binding!!.viewPager)
    }

    /**
     * Uses the same showing-dialog check as updateSheetShowData. It swaps the progress bar for the
     * error text and leaves any tabs in place.
     */
    fun showError(errorMessage: String) {
        Logger.log(TAG, "updateSheetShowError: dialog:${getDialog()}")
        val dialog = getDialog()
        if (dialog == null || !dialog.isShowing) return
        binding!!.progressBar.visibility = View.GONE
        binding!!.errorTextView.visibility = View.VISIBLE
        binding!!.errorTextView.text = errorMessage
    }
}
