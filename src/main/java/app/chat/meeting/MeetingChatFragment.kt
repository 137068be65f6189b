/*
 * Shows the paged chat messages of one meeting, whose id comes from the fragment arguments, in a
 * RecyclerView backed by a MeetingViewModel2 taken from the host activity's ViewModelHost.
 * onViewCreated prepares the view model, resets its page index, starts observing and then builds
 * the adapter. Pull-to-refresh raises the page index, and the page observer then asks the view
 * model to load messages again. Tapping a file message either opens the local copy (a preview for
 * image or video, ACTION_VIEW for anything else) or starts or cancels its download. The fragment
 * is registered on EventBus from onStart to onStop so that progress events can refresh the
 * adapter.
 */
package app.chat.meeting

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentMeetingChatBinding
import app.meeting.MeetingMessage
import androidx.paging.PagedList
import app.util2.FileUtils
import app.util2.Logger
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.ui.chat.media_preview.MediaPreviewActivity
import app.meeting5.MeetingContainerViewModelFactory
import app.meeting5.MeetingViewModel2
import app.meeting5.ViewModelHost
import com.zenvavan.glocomgo6play.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class MeetingChatFragment : Fragment() {

    companion object {
        /**
         * Stores the id under "meeting_id", the key that onViewCreated reads back; if it is
         * missing, observeMessages returns without observing anything.
         */
        fun newInstance(meetingId: String): MeetingChatFragment {
            val fragment = MeetingChatFragment()
            val extras = Bundle()
            extras.putString("meeting_id", meetingId)
            fragment.arguments = extras
            return fragment
        }
    }

    /**
     * Holds a value only between onCreateView and onDestroyView; calling requireBinding outside
     * that window throws a NullPointerException.
     */
    private var binding: FragmentMeetingChatBinding? = null
    private fun requireBinding(): FragmentMeetingChatBinding = binding!!
    
    private lateinit var adapter: MeetingMessageAdapter
    private lateinit var layoutManager: RecyclerView.LayoutManager
    private lateinit var meetingViewModelFactory: MeetingContainerViewModelFactory
    private lateinit var viewModel: MeetingViewModel2

    private var meetingId: String? = null

    // Scroll to the newest message only on the first non-empty load
    private var scrollToBottom = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMeetingChatBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Given to the adapter in setupRecyclerView; which branch runs depends on whether the message
     * already has a local file path.
     */
    inner class FileClickListener : MeetingMessageAdapter.OnMeetingClickListener {
        override fun onClick(meetingMessage: MeetingMessage) {
            Logger.log("MeetingChatFragment", "onFileClick(meetingMessage: $meetingMessage)")

            val localPath = meetingMessage.localFilePath
            if (localPath != null) {
                val file = File(localPath)
                val context = requireActivity()
                val authority = context.packageName + ".provider"
                // FileProvider throws IllegalArgumentException when the file lies outside the
                // roots configured for this authority.
                val contentUri = FileProvider.getUriForFile(context, authority, file)

                if (meetingMessage.fileType == "image") {
                    openMediaPreview(meetingMessage, contentUri, MediaPreviewActivity.MediaType.IMAGE)
                } else if (meetingMessage.fileType == "video") {
                    openMediaPreview(meetingMessage, contentUri, MediaPreviewActivity.MediaType.VIDEO)
                } else {
                    val mimeType = FileUtils.getMimeType(this@MeetingChatFragment.context, contentUri)

                    val intent = Intent(Intent.ACTION_VIEW)
                    // Without the read grant, the receiving app could not open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.setDataAndType(contentUri, mimeType)

                    val pm = requireActivity().packageManager
                    // Looking for a handler first means the user sees a toast instead of an
                    // ActivityNotFoundException when no app matches.
                    val list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    if (list.size > 0) {
                        try {
                            requireActivity().startActivity(intent)
                        } catch (e: SecurityException) {
                            e.printStackTrace()
                        }
                    } else
                        Toast.makeText(this@MeetingChatFragment.context, R.string.no_apps_can_open, Toast.LENGTH_SHORT).show()
                }
            } else {
                // With no local file, fileState 0 queues a download and fileState 1 cancels one;
                // any other value is ignored.
                if (meetingMessage.fileState == 0) {
                    MeetingChatDownloader.INSTANCE.enqueueDownload(meetingMessage.id)
                } else if (meetingMessage.fileState == 1) {
                    MeetingChatDownloader.INSTANCE.cancelDownload(meetingMessage.id)
                }
            }
        }

        private fun openMediaPreview(meetingMessage: MeetingMessage, uri: Uri, mediaType: MediaPreviewActivity.MediaType) {
            // Null body, sender name and file type are passed on as empty strings.
            val caption = meetingMessage.body ?: ""
            val intent: Intent = MediaPreviewActivity.buildIntentWithFlags(
                requireContext(), meetingMessage.fromName ?: "", mediaType, uri, caption,
                meetingMessage.localFilePath, meetingMessage.fileType ?: "", true, true
            )

            requireActivity().startActivity(intent)
        }
    }

    private fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(requireContext())

        val gson = viewModel.getGson()

        val listener: MeetingMessageAdapter.OnMeetingClickListener = FileClickListener()

        adapter = MeetingMessageAdapter(gson, listener)

        requireBinding().meetingChatRecyclerView.adapter = adapter
        requireBinding().meetingChatRecyclerView.layoutManager = layoutManager

        requireBinding().meetingSwipeRefreshLayout.setOnRefreshListener {
            refreshMeetings()
        }
    }

    private fun refreshMeetings() {
        // Changing the page index updates getCurrentPage, which triggers a new load through the
        // observer in observeMessages; the spinner is turned off right away rather than when that
        // load finishes.
        viewModel.incrementPageIndex()
        requireBinding().meetingSwipeRefreshLayout.setRefreshing(false)
    }

    private fun observeMessages() {
        val currentMeetingId = meetingId ?: return

        // Every page value, including the one set by resetPageIndex, triggers a reload for this
        // meeting, and the value itself is not used.
        viewModel.getCurrentPage().observe(viewLifecycleOwner, Observer { integer: Int? ->
            viewModel.retrieveMeetingMessagesWithParticipants(currentMeetingId)
        })

        // adapter is lateinit but is built after this call; LiveData only delivers to an observer
        // once its owner reaches STARTED, and by then setupRecyclerView has run.
        viewModel.getMeetingMessages(currentMeetingId).observe(viewLifecycleOwner, Observer { messages: PagedList<MeetingMessage>? ->
            if (messages == null || messages.isEmpty()) {
                requireBinding().emptyChatRecordsTextView.setVisibility(View.VISIBLE)
                requireBinding().meetingChatRecyclerView.setVisibility(View.GONE)
            } else {
                requireBinding().emptyChatRecordsTextView.setVisibility(View.GONE)
                requireBinding().meetingChatRecyclerView.setVisibility(View.VISIBLE)

                adapter.submitList(messages)
                if (messages.loadedCount > 0 && scrollToBottom) {
                    scrollToBottom = false
                    scrollToLastMessage()
                }
            }
        })
    }

    private fun setupViewModel() {
        // The meeting state is set up before the meeting context is read, and the factory is built
        // from that context.
        App.getInstance().sessionController.initMeetingState(requireActivity())
        val meetingContext = App.getInstance().sessionController.getMeetingContext(requireActivity())
        meetingViewModelFactory = MeetingContainerViewModelFactory(meetingContext)

        // Throws ClassCastException if the host activity does not implement
        // ViewModelHost.
        val viewModelStoreOwner = requireActivity() as ViewModelHost
        // The instance is kept per class in the store that the host returns, so anything using the
        // same store gets the same view model.
        viewModel = ViewModelProvider(viewModelStoreOwner.getViewModel(), meetingViewModelFactory).get(MeetingViewModel2::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        meetingId = arguments?.getString("meeting_id")

        setupViewModel()

        // The index is reset before observing starts, so the first load begins from the reset
        // page.
        viewModel.resetPageIndex()

        observeMessages()

        setupRecyclerView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility is only reported when the chat becomes visible; becoming hidden reports
        // nothing.
        if (isVisibleToUser) {
            App.getInstance().sessionController.getStatsFactory().onChatVisible()
        }
    }

    private fun scrollToLastMessage() {
        val list: PagedList<MeetingMessage>? = adapter.currentList
        // Returns quietly when nothing has loaded yet; with 30 items, for example, the list
        // scrolls to position 29.
        if (list == null || list.loadedCount < 1 || adapter.getItemCount() <= 0)
            return
        val lastIndex: Int = adapter.getItemCount() - 1
        if (lastIndex < 0)
            return
        layoutManager.scrollToPosition(lastIndex)
    }

    override fun onStop() {
        // Unregisters in the step that matches the registration in onStart, so events only arrive
        // while the fragment is started.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    /**
     * MAIN mode delivers events on the UI thread, which is where the adapter has to be updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(progressEvent: MeetingFileProgressEvent) {
        adapter.updateProgress(progressEvent.id)
    }
}
