/*
 * Shows a bottom sheet that confirms creation of a group chat. It displays the participant count
 * and a name field, plus a full-history switch with an info popup when shared group creation is
 * enabled. newInstance stores the count and the flag in arguments and sets the callback directly
 * on the instance. onCreateView applies fonts, and onViewCreated reads the arguments to set
 * visibility and wire the buttons. Confirming hands the switch state and a name to the callback,
 * then dismisses the sheet.
 */
package com.zenvavan.glocomgo.ui.main

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R
import app.databinding.GroupChatCreateBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class GroupChatCreateDialog: BottomSheetDialogFragment() {

    private var _binding: GroupChatCreateBinding? = null
    private val binding get() = _binding!!

    /**
     * Both fields are filled from arguments in onViewCreated, so they hold their defaults until
     * then.
     */
    private var participantNumber = 0
    private var isSharedGroupCreationEnabled = false
    /**
     * Set only by newInstance and not kept in arguments; while it is null, confirming just closes
     * the sheet.
     */
    private var callback: GroupChatCreateCallback? = null

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        // Only truly empty text falls back to the localized group string. For example, "" becomes
        // that string, while "  " is passed through as two spaces.
        val name: String = if(binding.groupNameEditText.text.isEmpty()) {
            val ctx = requireContext()
            ctx.getString(R.string.group)
        } else {
            binding.groupNameEditText.text.toString()
        }
        // The switch is read even when it is hidden because shared creation is disabled.
        callback?.onCreateGroup(binding.allowFullHistorySwitch.isChecked, name)
        dismiss()
    }

    private fun showFullHistoryInfo(view: View) {
        // The info popup uses the app's AlertDialog style, and its OK button only closes the
        // popup.
        val dialog = AlertDialog.Builder(view.context, R.style.AlertDialog)
        dialog
                .setTitle(R.string.full_history_visible)
                .setMessage(R.string.full_history_visible_detail)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, ::onInfoDialogOk)
        dialog.create().show()
    }

    private fun onInfoDialogOk(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing key count as false, which hides the info button, the
        // label and the switch.
        isSharedGroupCreationEnabled = arguments?.getBoolean("IS_SHARED_GROUP_CREATION_ENABLED", false) ?: false

        if (isSharedGroupCreationEnabled) {
            binding.infoButton.visibility = View.VISIBLE
            binding.fullHistorySelectorTextView.visibility = View.VISIBLE
            binding.allowFullHistorySwitch.visibility = View.VISIBLE
        } else {
            binding.infoButton.visibility = View.GONE
            binding.fullHistorySelectorTextView.visibility = View.GONE
            binding.allowFullHistorySwitch.visibility = View.GONE
        }

        // A count of 0 or less, or a missing one, hides the count label instead of showing "0".
        participantNumber = arguments?.getInt("PARTICIPANT_NUMBER_EXTRA", 0) ?: 0
        if (participantNumber > 0) {
            binding.chatParticipantsCountTextView.text = participantNumber.toString()
        } else {
            binding.chatParticipantsCountTextView.visibility = View.GONE
        }

        binding.cancelButtonView.setOnClickListener(::onCancelClick)
        binding.createButtonView.setOnClickListener(::onConfirmClick)
        binding.infoButton.setOnClickListener(::showFullHistoryInfo)
    }

    /**
     * Makes the sheet use the app's bottom-sheet theme.
     */
    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = GroupChatCreateBinding.inflate(inflater, container, false)

        // Fonts come from the App instance, so they are applied each time the view is inflated.
        binding.newGroupChatParticipantsTextView.typeface = App.getInstance().boldFont
        binding.fullHistorySelectorTextView.typeface = App.getInstance().boldFont
        binding.joinTextView.typeface = App.getInstance().regularFont
        binding.cancelTextView.typeface = App.getInstance().boldFont
        binding.chatParticipantsCountTextView.typeface = App.getInstance().regularFont
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        /**
         * The callback is an object reference rather than a Bundle value, so it is assigned to the
         * field instead of being put in args.
         */
        fun newInstance(
                participantNumber: Int,
                groupChatCreateCallback: GroupChatCreateCallback,
                isSharedGroupCreationEnabled: Boolean
        ): GroupChatCreateDialog {
            val args = Bundle()
            args.putInt("PARTICIPANT_NUMBER_EXTRA", participantNumber)
            args.putBoolean("IS_SHARED_GROUP_CREATION_ENABLED", isSharedGroupCreationEnabled)
            val dialog = GroupChatCreateDialog()
            dialog.callback = groupChatCreateCallback
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Implemented by the caller to receive the chosen history option and the resolved group name.
     */
    interface GroupChatCreateCallback {
        fun onCreateGroup(allowFullHistory: Boolean, groupName: String)
    }
}
