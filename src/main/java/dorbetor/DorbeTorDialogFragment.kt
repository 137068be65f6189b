/*
 * Collects a feedback form and submits it through a unique WorkManager job. The form has a
 * bug-or-feature toggle, a product spinner, five text answers, and up to three images and one
 * video. The form is written through the Room DAO on each pause and just before submission, and
 * read back when the view is created. The work request carries no input data of its own. An
 * observer on that unique work switches between the form and a progress view, and it turns the
 * toolbar send item into a cancel action while the work is enqueued or running.
 */
package dorbetor

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.databinding.DialogFragmentAdvancedBinding
import app.media.MediaFile
import app.util2.GlideHelper
import app.util2.Logger
import app.util2.MediaPermissionUtils
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.ui.settings.feedbackform.UploadDorbeTorWorker
import com.zenvavan.glocomgo6play.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DorbeTorDialogFragment : DialogFragment(), AttachmentAdapter.AttachmentListener {

    companion object {
        /**
         * Spinner entries. The selected index, not the label, is what buildFeedbackDraft stores as
         * product and what restoreDraftFeedback passes back to setSelection, so reordering this
         * array changes what saved drafts point to.
         */
        private val FEEDBACK_TYPES = arrayOf(
            "gloCOM",
            "Meeting",
            "PBXware",
            "SERVERware",
            "Business Intelligence",
            "Other"
        )
    }

    /**
     * Non-null only between onCreateView and onDestroyView. Coroutines that may finish after the
     * view is gone must test it for null before touching views.
     */
    private var binding: DialogFragmentAdvancedBinding? = null
    /**
     * Stays null when the system photo picker is unavailable. In that case onAddRequested uses the
     * request-code picker, whose result arrives in onActivityResult.
     */
    private var attachmentPicker: ActivityResultLauncher<PickVisualMediaRequest>? = null
    /**
     * Created with the fragment rather than the view. Its attachments list holds null entries
     * alongside MediaFile items, and the counts below skip them because null?.isVideo equals
     * neither true nor false.
     */
    val attachmentAdapter = AttachmentAdapter(this@DorbeTorDialogFragment)

    /**
     * Despite the name, this throws when binding is null, so it may only be used while the view
     * exists.
     */
    private val bindingOrNull: DialogFragmentAdvancedBinding
        get() = binding!!

    override fun getTheme(): Int {
        return R.style.DialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogFragmentAdvancedBinding.inflate(inflater, container, false)
        return bindingOrNull.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references. Any later access through bindingOrNull throws instead of
        // touching a dead view.
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Paired with onPause, so clear events are received only while the dialog is resumed.
        registerEventBus()
    }

    override fun onPause() {
        super.onPause()

        unregisterEventBus()
        // Every pause stores the current form, so typed text survives leaving or backgrounding the
        // dialog.
        saveFeedbackDraft()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupAttachments inserts the null entry before retrieveDraftFeedback appends restored
        // items. setupToolbar gives the send item a listener before the work observer reports a
        // real state.
        setupToolbar()
        setupAttachments()
        setBoldLabels()
        markRequiredLabel(bindingOrNull.typeOfFeedbackLabel)
        markRequiredLabel(bindingOrNull.productNameLabel)
        markRequiredLabel(bindingOrNull.question1TextView)
        setupTypeSpinner()
        observeUploadWork()
        retrieveDraftFeedback()
        showAttachmentsInfo()

        // The picker is registered only when the system photo picker exists; otherwise
        // attachmentPicker stays null.
        if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(requireContext())) {
            attachmentPicker = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                uri?.let {
                    val mediaFile = MediaFile.fromUri(it, requireContext())

                    // The counts cover attachments already in the adapter, not the incoming file.
                    val videoCount = attachmentAdapter.attachments.count { item ->
                        item?.isVideo == true
                    }
                    val imageCount = attachmentAdapter.attachments.count { item ->
                        item?.isVideo == false
                    }

                    // Checks run in order, so size wins over count. A video of 12000000 gives
                    // max_video_size even with no video attached. A smaller video while one is
                    // present gives max_video_upload. A fourth image (imageCount 3) gives
                    // max_image_upload.
                    val errorString: String? = when {
                        // The limit is 10000000 in the units of mediaFile.size, and the message
                        // shows it as 10.
                        mediaFile.isVideo && mediaFile.size > 10000000 -> {
                            getString(R.string.max_video_size, 10)
                        }

                        !mediaFile.isVideo && imageCount >= 3 -> {
                            getString(R.string.max_image_upload, 3)
                        }

                        mediaFile.isVideo && videoCount >= 1 -> {
                            getString(R.string.max_video_upload, 1)
                        }

                        else -> {
                            null
                        }
                    }

                    if (errorString != null) {
                        showErrorDialog(errorString)
                    } else {
                        attachmentAdapter.addAttachment(mediaFile)
                    }
                }
            }
        }
    }

    /**
     * Handles results from the request-code picker used when attachmentPicker is null. Only
     * request code 100 is acted on, and any result other than RESULT_OK is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            100 -> {
                if (data != null) {
                    // Reads one MediaFile under this extra key. A missing extra does nothing.
                    data.getParcelableExtra<MediaFile>("EXTRA_MEDIA_FILES")
                        ?.let { mediaFile ->
                            val videoCount = attachmentAdapter.attachments.count { item ->
                                item?.isVideo == true
                            }
                            val imageCount = attachmentAdapter.attachments.count { item ->
                                item?.isVideo == false
                            }

                            // Applies the same count limits as the photo-picker path, but no size
                            // check.
                            val errorString: String? = when {
                                !mediaFile.isVideo && imageCount >= 3 -> {
                                    getString(R.string.max_image_upload, 3)
                                }

                                mediaFile.isVideo && videoCount >= 1 -> {
                                    getString(R.string.max_video_upload, 1)
                                }

                                else -> {
                                    null
                                }
                            }
                            if (errorString != null) {
                                showErrorDialog(errorString)
                            } else {
                                attachmentAdapter.addAttachment(mediaFile)
                            }
                        }
                }
            }
        }
    }

    /**
     * Delivered on the main thread because clearFields writes to views. The event's contents are
     * not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PwEvents.ClearFeedbackFields?) {
        Logger.d(
            "DorbeTorDialogF",
            "onEvent: clearFeedbackFileds"
        )
        clearFields()
    }

    private fun setupToolbar() {
        binding!!.feedbackToolbar.setNavigationOnClickListener {
            dismiss()
        }
        // Starts in the not-uploading state so the send item works before any WorkInfo arrives.
        updateMenuForWorkState(WorkInfo.State.SUCCEEDED)
    }

    private fun setupTypeSpinner() {
        val adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item, FEEDBACK_TYPES
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding!!.spinner.adapter = adapter
    }

    private fun setupAttachments() {
        // The null entry goes in first, ahead of any restored attachments. Counting and draft
        // building both skip it.
        attachmentAdapter.addAttachment(null)
        attachmentAdapter.callback = GlideHelper.with(this)

        binding!!.attachmentRecyclerView.adapter = attachmentAdapter
        // Attachments are laid out in four columns.
        binding!!.attachmentRecyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
    }

    /**
     * Opens the attachment in an external viewer by its content Uri and MIME type. startActivity
     * throws if no activity handles the intent.
     */
    override fun onAttachmentSelected(mediaFile: MediaFile) {
        val intent = Intent().apply {
            action = Intent.ACTION_VIEW
            setDataAndType(mediaFile.getContentUri(), mediaFile.mimeType)
        }
        startActivity(intent)
    }

    override fun onAddRequested() {
        if (attachmentPicker != null) {
            MediaPermissionUtils.requestMediaPermissions(attachmentPicker!!, false)
        } else {
            // The 100 passed here must match the request code checked in onActivityResult.
            MediaPermissionUtils.openMediaPicker(
                requireActivity(),
                100,
                getString(R.string.feedback),
                false,
                null,
                10
            )
        }
    }

    private fun setBoldLabels() {
        bindingOrNull.typeOfFeedbackLabel.setTypeface(null, Typeface.BOLD)
        bindingOrNull.question1TextView.setTypeface(null, Typeface.BOLD)
        bindingOrNull.question2TextView.setTypeface(null, Typeface.BOLD)
        bindingOrNull.question3TextView.setTypeface(null, Typeface.BOLD)
        bindingOrNull.question4TextView.setTypeface(null, Typeface.BOLD)
        bindingOrNull.question5TextView.setTypeface(null, Typeface.BOLD)
        bindingOrNull.attachmentTextView.setTypeface(null, Typeface.BOLD)
        bindingOrNull.productNameLabel.setTypeface(null, Typeface.BOLD)
    }

    /**
     * Prefixes "* " and colors only those two characters red. For example, "Product" becomes "*
     * Product" with "* " in red. Calling this twice on the same view would add a second prefix.
     */
    private fun markRequiredLabel(textView: TextView) {
        val tempString = "* " + textView.getText()
        val word = SpannableString(tempString)
        word.setSpan(
            ForegroundColorSpan(Color.RED),
            0, 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.setText(word, TextView.BufferType.SPANNABLE)
    }

    private fun showErrorDialog(text: String) {
        // The empty button listener only lets the dialog close on OK.
        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setTitle(if (context != null) requireContext().getString(R.string.warning) else null)
            .setMessage(text)
            .setPositiveButton(
                R.string.ok
            ) { _, _ -> }
            .create()
            .show()
    }

    /**
     * The DAO read runs on IO in GlobalScope, so it is not tied to the fragment's lifecycle. The
     * result is handed to restoreDraftFeedback, which switches back to Main.
     */
    private fun retrieveDraftFeedback(): Job = GlobalScope.launch(Dispatchers.IO) {
        val dorbeTorDao =
            App.roomDb.advanceFeedbackDao
        dorbeTorDao.getAdvanceFeedback()?.let { feedback ->
            restoreDraftFeedback(feedback)
        }
    }

    private fun restoreDraftFeedback(feedback: Feedback): Job = GlobalScope.launch(Dispatchers.Main) {
        // The view may be destroyed before the IO read finishes; this check avoids a throw from
        // bindingOrNull.
        if (binding == null) return@launch
        // 0 means bug and any other value means feature, mirroring buildFeedbackDraft.
        if (feedback.type == 0) {
            bindingOrNull.bugRadioButton.isChecked = true
            bindingOrNull.featureRadioButton.isChecked = false
        } else {
            bindingOrNull.bugRadioButton.isChecked = false
            bindingOrNull.featureRadioButton.isChecked = true
        }

        bindingOrNull.spinner.setSelection(feedback.product)
        bindingOrNull.question1EditText.setText(feedback.message)
        bindingOrNull.question2EditText.setText(feedback.location)
        bindingOrNull.question3EditText.setText(feedback.attention)
        bindingOrNull.question4EditText.setText(feedback.whatHappened)
        bindingOrNull.question5EditText.setText(feedback.whatToDoBetter)

        // Each stored image is rebuilt with a bare "image/" MIME type and 0 as the last argument,
        // since neither is saved. Restored items are appended after the entries already in the
        // adapter, with no limit check.
        if (feedback.firstContentUri != null) {
            val firstContentUri = Uri.parse(feedback.firstContentUri)
            val firstFileUri = Uri.parse(feedback.firstFileUri)

            attachmentAdapter.addAttachment(
                MediaFile(
                    firstFileUri,
                    "image/",
                    firstContentUri,
                    0
                )
            )
        }
        if (feedback.secondContentUri != null) {
            val secondContentUri = Uri.parse(feedback.secondContentUri)
            val secondFileUri = Uri.parse(feedback.secondFileUri)

            attachmentAdapter.addAttachment(
                MediaFile(
                    secondFileUri,
                    "image/",
                    secondContentUri,
                    0
                )
            )
        }
        if (feedback.thirdContentUri != null) {
            val thirdContentUri = Uri.parse(feedback.thirdContentUri)
            val thirdFileUri = Uri.parse(feedback.thirdFileUri)
            attachmentAdapter.addAttachment(
                MediaFile(
                    thirdFileUri,
                    "image/",
                    thirdContentUri,
                    0
                )
            )
        }
        // The video is detected by callId. callId holds its content Uri, reference holds its file
        // Uri and timestamp holds its duration, as written by buildFeedbackDraft.
        if (feedback.callId != null) {
            val callIdUri = Uri.parse(feedback.callId)
            val referenceUri = Uri.parse(feedback.reference)
            val timestamp = feedback.timestamp
            attachmentAdapter.addAttachment(
                MediaFile(
                    referenceUri,
                    "video/",
                    callIdUri,
                    timestamp
                )
            )
        }
    }

    private fun buildFeedbackDraft(): Feedback {
        val feedback = Feedback()

        // Any checked id other than bugRadioButton, including no selection, is stored as 1.
        feedback.type =
            if (bindingOrNull.toggle.checkedRadioButtonId == R.id.bugRadioButton) 0 else 1
        feedback.product = bindingOrNull.spinner.selectedItemPosition
        feedback.message = bindingOrNull.question1EditText.text.toString()
        feedback.location = bindingOrNull.question2EditText.text.toString()
        feedback.attention = bindingOrNull.question3EditText.text.toString()
        feedback.whatHappened = bindingOrNull.question4EditText.text.toString()
        feedback.whatToDoBetter = bindingOrNull.question5EditText.text.toString()

        // Null entries are skipped. Images go to feedback.addAttachment in list order, and if
        // several videos were present the last one would overwrite the earlier ones.
        for (mediaFile in attachmentAdapter.attachments) {
            if (mediaFile == null) continue
            if (mediaFile.isVideo) {
                feedback.reference = mediaFile.getFileUri().toString()
                feedback.callId = mediaFile.getContentUri().toString()
                feedback.timestamp = mediaFile.duration
            } else {
                feedback.addAttachment(
                    mediaFile.getContentUri(),
                    mediaFile.getFileUri()
                )
            }
        }
        return feedback
    }

    private fun saveFeedbackDraft() {
        // Built on the calling thread because it reads views; only the DAO write moves to IO.
        val feedback = buildFeedbackDraft()
        // The write is fire-and-forget, so the caller cannot wait for it to finish.
        GlobalScope.launch(Dispatchers.IO) { App.roomDb.advanceFeedbackDao.addFeedback(feedback) }
    }

    private fun showAttachmentsInfo() {
        // Fills the message with 3 images and 1 video, the same limits the picker callbacks
        // enforce.
        binding!!.attachmentInfoTextView.text = getString(
            R.string.attachments_optional_info,
            3,
            1
        )
    }

    /**
     * Resets the form to the defaults of a fresh dialog. The stored draft is not touched here; the
     * next pause overwrites it with the empty form.
     */
    private fun clearFields() {
        bindingOrNull.bugRadioButton.isChecked = true
        bindingOrNull.featureRadioButton.isChecked = false
        bindingOrNull.spinner.setSelection(0)
        bindingOrNull.question1EditText.setText("")
        bindingOrNull.question2EditText.setText("")
        bindingOrNull.question3EditText.setText("")
        bindingOrNull.question4EditText.setText("")
        bindingOrNull.question5EditText.setText("")
        // The list is mutated directly, so the null entry is re-added and notifyDataSetChanged is
        // needed to redraw.
        attachmentAdapter.attachments.clear()
        attachmentAdapter.addAttachment(null)
        attachmentAdapter.notifyDataSetChanged()
    }

    private fun observeUploadWork() {
        // Observed with the fragment as lifecycle owner. The name must match the one used in
        // enqueueUploadWork and cancelUploadWork.
        WorkManager.getInstance(requireContext())
            .getWorkInfosForUniqueWorkLiveData("UPLOAD_FEEDBACK_WORK_NAME")
            .observe(
                this@DorbeTorDialogFragment
            ) { workInfos ->
                val finished = workInfos.size == 1
                // Acts only when exactly one WorkInfo exists. An empty list, meaning no work under
                // this name, leaves the UI as it is.
                if (finished) {
                    val workInfo = workInfos[0]
                    workInfo?.state?.let { workState ->
                        Logger.d(
                            "DorbeTorDialogF",
                            "workInfo: $workState"
                        )
                        updateMenuForWorkState(workState)

                        // ENQUEUED and RUNNING show progress; every other state returns to the
                        // form.
                        when (workState) {
                            WorkInfo.State.ENQUEUED -> showUploadProgress(WorkInfo.State.ENQUEUED)
                            WorkInfo.State.RUNNING -> showUploadProgress(WorkInfo.State.RUNNING)
                            WorkInfo.State.SUCCEEDED -> showForm()
                            WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> showForm()
                            else -> showForm()
                        }
                    }
                }
            }
    }

    /**
     * The guard keeps repeated resumes from registering this subscriber twice.
     */
    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /*
      Should trigger only when no upload work in progress
     */
    private fun validateAndSubmit(): Boolean {
        // Only the first question is checked. The returned value becomes the menu click result, so
        // a failed check reports the click as not consumed.
        return when {
            TextUtils.isEmpty(bindingOrNull.question1EditText.text.toString()) -> {
                bindingOrNull.question1EditText.error = getString(R.string.label_field_neccessary)
                bindingOrNull.question1EditText.requestFocus()
                false
            }

            else -> {
                // The draft is stored before the work is enqueued.
                saveFeedbackDraft()
                enqueueUploadWork()
                true
            }
        }
    }

    private fun enqueueUploadWork() {
        val workName = "UPLOAD_FEEDBACK_WORK_NAME"
        // Requires a connected network. Until one exists the work stays ENQUEUED, which the
        // progress view labels as waiting for network.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val request =
            OneTimeWorkRequest.Builder(UploadDorbeTorWorker::class.java)
                .setConstraints(constraints)
                .addTag("UPLOAD_ADVANCED_FEEDBACK_TAG")
                .build()
        // REPLACE cancels any pending or running work under the same name and enqueues this
        // request in its place.
        WorkManager.getInstance(App.getInstance())
            .enqueueUniqueWork(
                workName,
                ExistingWorkPolicy.REPLACE,
                request
            )
    }

    private fun cancelUploadWork() {
        val workName = "UPLOAD_FEEDBACK_WORK_NAME"
        // Cancelling moves the work to CANCELLED, which the observer turns back into the visible
        // form and a send item.
        WorkManager.getInstance(App.getInstance()).cancelUniqueWork(workName)
    }

    private fun showUploadProgress(workState: WorkInfo.State) {
        bindingOrNull.nestedScrollView.visibility = View.GONE
        bindingOrNull.progressBar.visibility = View.VISIBLE
        bindingOrNull.progressBarLabel.visibility = View.VISIBLE

        // Stays empty for any state other than ENQUEUED or RUNNING.
        var label = ""
        when (workState) {
            WorkInfo.State.ENQUEUED -> label = getString(R.string.waiting_for_network_)
            WorkInfo.State.RUNNING -> label = getString(R.string.uploading_feedback)
            else -> {
            }
        }
        bindingOrNull.progressBarLabel.text = label
    }

    private fun showForm() {
        bindingOrNull.nestedScrollView.visibility = View.VISIBLE
        bindingOrNull.progressBar.visibility = View.GONE
        bindingOrNull.progressBarLabel.visibility = View.GONE
    }

    private fun updateMenuForWorkState(workState: WorkInfo.State) {
        // Assumes the toolbar menu already holds this item; findItem would return null and the
        // next line would throw otherwise.
        val sendItem = bindingOrNull.feedbackToolbar.menu.findItem(R.id.menu_feedback_submit)

        // Both ENQUEUED and RUNNING count as uploading, so the item becomes Cancel in either
        // state.
        val uploading = workState == WorkInfo.State.RUNNING || workState == WorkInfo.State.ENQUEUED
        if (!uploading) {
            sendItem.setTitle(R.string.send)
            sendItem.setOnMenuItemClickListener {
                validateAndSubmit()
            }
        } else {
            sendItem.setTitle(R.string.cancel)
            sendItem.setOnMenuItemClickListener {
                cancelUploadWork()
                true
            }
        }
    }

    private fun unregisterEventBus() {
        // The guard makes this a no-op when the subscriber is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
