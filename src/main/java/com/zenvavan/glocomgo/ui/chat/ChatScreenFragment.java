/*
 * Shows one chat or one of its threads and sends what the user composes in it. onViewCreated reads
 * the argument bundle, binds a fragment-scoped view model that pages messages, reports seen status
 * and records voice, plus an activity-scoped view model shared with the host that holds the picked
 * media, and then wires each part of the screen. Sending runs through onSendClicked, which hands
 * media to the view model and writes text on a background executor before posting it on the event
 * bus. The send button is rebound to the voice preview while a recording waits, and rebound back
 * once it is sent or discarded.
 */
package com.zenvavan.glocomgo.ui.chat;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ChatViewModel;
import com.zenvavan.glocomgo.ReactionsView;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.roomdb.ChatListItem;
import com.zenvavan.glocomgo.roomdb.ChatMessage;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo.roomdb.ChatMessageAndExtension;
import com.zenvavan.glocomgo.roomdb.ChatPinnedMessage;
import com.zenvavan.glocomgo.ui.threads.ThreadActivity;
import com.zenvavan.glocomgo.ui.widgets.ChatShareView;
import com.zenvavan.glocomgo6play.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.databinding.FragmentChatBinding;
import app.favorites.FavoritesAdapter;
import app.di.CoreDependencies;
import app.util2.Logger;
import app.voice.VoiceMessageAudioTrack;
import app.voicemessage.VoiceRecorder;
import app.voicemessage.WaveformLoader;
import events.ProgressEvent;
import messageinfo.MoreInfoBottomSheet;

/**
 * One conversation: a chat (CHATID) or a thread of it. Messages are paged through
 * ui.chat.ChatViewModel into MessageRecyclerAdapter; the compose box sends text (with @mentions)
 * and replies, the share menu adds photos, videos and files through the host's pickers, the
 * microphone records voice messages, and the reaction bar reacts to a message. The host's shared
 * ChatViewModel holds the media picked for the next message.
 */
public class ChatScreenFragment extends Fragment implements MessageRecyclerAdapter.MessageActionListener,
        MessageRecyclerAdapter.AudioController, ChatActivity.PermissionResultListener {
    public static final String TAG = "ChatScreenFragment";

    /**
     * Keys of the argument bundle; newInstance and newThreadInstance write them, and
     * onViewCreated, setupCompose and setupThread read them back.
     */
    private static final String ARG_CHAT_ID = "CHATID";
    private static final String ARG_THREAD_MODE = "ARG_THREAD_MODE";
    private static final String ARG_THREAD_ID = "ARG_THREAD_ID";
    private static final String ARG_THREAD_TITLE = "ARG_THREAD_TITLE";
    private static final String ARG_THREAD_SUBTITLE = "ARG_THREAD_SUBTITLE";
    private static final String ARG_DRAFT_MSG = "ARG_DRAFT_MSG";
    private static final String ARG_DRAFT_MSG_TYPE = "ARG_DRAFT_MSG_TYPE";
    private static final String ARG_ORIGINAL_UID = "ARG_ORIGINAL_UID";
    private static final String ARG_ORIGINAL_MSG = "ARG_ORIGINAL_MSG";
    private static final String ARG_ORIGINAL_TIME = "ARG_ORIGINAL_TIME";

    /** Thread modes of newThreadInstance: 1 an existing thread, 2 a thread created on first send. */
    static final int THREAD_EXISTS = 1;
    static final int THREAD_NEW = 2;

    /**
     * Request code for the microphone permission; onPermissionsResult acts only on results that
     * carry this code.
     */
    static final int REQUEST_RECORD_AUDIO = 107;

    /**
     * Null from onDestroyView on; callbacks that can run after the view is gone check it before
     * touching views.
     */
    private FragmentChatBinding binding;
    private com.zenvavan.glocomgo.ui.chat.ChatViewModel chatViewModel;
    private ChatViewModel sharedViewModel;
    private MessageRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;
    private WaveformLoader waveformLoader;
    private MediaPlayer mediaPlayer;

    /**
     * -1 when the arguments carry no chat id.
     */
    private long chatId;
    /**
     * Null for a plain chat; a non-empty value sends messages through the thread path in sendText.
     */
    private String threadId;
    /**
     * 0 for a plain chat, or THREAD_EXISTS / THREAD_NEW; sendText moves it to THREAD_EXISTS after
     * the first send.
     */
    private int threadMode;
    /**
     * Latest row from chatResult; it stays null until the first emission, and sending, typing and
     * attachments check for that.
     */
    private ChatListItem chatItem;
    /**
     * Uid of the message being replied to, or null; onReply sets it and clearReply resets it.
     */
    private String replyToMessageUid;
    /**
     * Row the reaction bar applies to; it is set when the bar opens and cleared after a reaction
     * is picked.
     */
    private ChatMessageAndExtension reactionTarget;

    public static ChatScreenFragment newInstance(long chatId) {
        ChatScreenFragment fragment = new ChatScreenFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(ARG_CHAT_ID, chatId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * A thread of the chat: mode 1 for a thread that exists, 2 for one that is created with its
     * first message. The original message (uid, text, time; -1 for none) is shown above the
     * thread, and the draft fills the compose box.
     */
    public static ChatScreenFragment newThreadInstance(int mode, String threadId, long chatId, String title,
                                                       String subtitle, String draftMsg, String draftMsgType,
                                                       String originalUid, String originalMsg, long originalTime) {
        // The bundle put there by newInstance is reused, so the chat id and the thread keys end up
        // in one Bundle.
        ChatScreenFragment fragment = newInstance(chatId);
        Bundle arguments = fragment.requireArguments();
        arguments.putInt(ARG_THREAD_MODE, mode);
        arguments.putString(ARG_THREAD_ID, threadId);
        arguments.putString(ARG_THREAD_TITLE, title);
        arguments.putString(ARG_THREAD_SUBTITLE, subtitle);
        arguments.putString(ARG_DRAFT_MSG, draftMsg);
        arguments.putString(ARG_DRAFT_MSG_TYPE, draftMsgType);
        arguments.putString(ARG_ORIGINAL_UID, originalUid);
        arguments.putString(ARG_ORIGINAL_MSG, originalMsg);
        arguments.putLong(ARG_ORIGINAL_TIME, originalTime);
        return fragment;
    }

    /**
     * The factory of the chat's shared ChatViewModel, the one its host activity and its fragments
     * share.
     */
    static ChatViewModel.ChatViewModelFactory sharedViewModelFactory(long chatId, String threadId) {
        // ViewModelProvider calls this factory only when the activity has no ChatViewModel yet;
        // later callers get the existing instance, whatever ids they pass.
        App app = App.getInstance();
        return new ChatViewModel.ChatViewModelFactory(chatId, threadId,
                app.getRoomDb().getChatDao(),
                app.getRoomDb().getMessageDao(),
                app.getRoomDb().getParticipantDao(),
                app.sessionController.eventBus(),
                app.sessionController.meetingUtils(),
                app.sessionController.timeUtils(),
                app.profile,
                app.sessionController.meetingConnector(),
                app.sessionController.credentialsCrypto(),
                app.sessionController.analyticsRepository());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentChatBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = requireArguments();
        // Arguments are read here instead of in onCreate, so the fields are filled again each time
        // the view is rebuilt.
        chatId = arguments.getLong(ARG_CHAT_ID, -1L);
        threadId = arguments.getString(ARG_THREAD_ID);
        threadMode = arguments.getInt(ARG_THREAD_MODE, 0);

        App app = App.getInstance();
        CoreDependencies dependencies = new CoreDependencies(app.sessionController.getAnalytics(),
                app.sessionController.getFileMediaHandler(), app.sessionController.getThreadManager());
        // Scoped to this fragment, so every screen gets its own paging and recorder state.
        chatViewModel = new ViewModelProvider(this,
                com.zenvavan.glocomgo.ui.chat.ChatViewModel.factory(chatId, threadId, 0, app.profile, dependencies))
                .get(com.zenvavan.glocomgo.ui.chat.ChatViewModel.class);
        // Scoped to the activity, so the media picked through the host's pickers is seen by this
        // fragment and the host alike.
        sharedViewModel = new ViewModelProvider(requireActivity(), sharedViewModelFactory(chatId, threadId))
                .get(ChatViewModel.class);

        waveformLoader = new WaveformLoader(requireContext(), app.getExecutorProvider().getExecutor(),
                app.getRoomDb().getMessageDao());
        adapter = new MessageRecyclerAdapter(this, this, this, waveformLoader);
        layoutManager = new LinearLayoutManager(requireContext());
        // Stacking from the end keeps a short conversation at the bottom, where the newest message
        // is.
        layoutManager.setStackFromEnd(true);
        binding.recyclerviewFragmentChatMessages.setLayoutManager(layoutManager);
        binding.recyclerviewFragmentChatMessages.setAdapter(adapter);
        // Refresh loads nothing; the indicator is cleared at once so it never keeps spinning.
        binding.swipeRefreshFragmentChat.setOnRefreshListener(() -> binding.swipeRefreshFragmentChat.setRefreshing(false));

        // Observers are bound to the view lifecycle, so they are removed when the view is
        // destroyed and never reach a null binding.
        chatViewModel.chatResult.observe(getViewLifecycleOwner(), this::onChatChanged);
        chatViewModel.pagedMessagesResult.observe(getViewLifecycleOwner(), this::onMessagesChanged);
        chatViewModel.pinnedMessage.observe(getViewLifecycleOwner(), this::onPinnedMessageChanged);
        chatViewModel.recordingState.observe(getViewLifecycleOwner(), this::onRecordingStateChanged);
        // A null duration shows as 00:00.
        chatViewModel.recordingDuration.observe(getViewLifecycleOwner(),
                seconds -> binding.recordingTimeCounter.setText(formatDuration(seconds != null ? seconds : 0)));
        sharedViewModel.getLocalFilesLiveData().observe(getViewLifecycleOwner(), this::onPendingMediaChanged);

        setupCompose(arguments);
        setupShareMenu();
        setupVoiceMessages();
        setupReactions();
        setupThread(arguments);
        // Runs last, after every observer is registered, so the first recording state reaches
        // onRecordingStateChanged.
        chatViewModel.prepareRecorder(requireContext());
    }

    /** The chat's row changed: also when someone's typing starts or ends (its typing time). */
    private void onChatChanged(ChatListItem item) {
        chatItem = item;
        adapter.setChat(item);
        // Without a chat entity there is no session id to look up, so the typing line is hidden.
        String typing = item.chat != null ? ChatManager.getInstance().sessionCache.getTypingText(item.chat.sessionId) : null;
        binding.textViewTyping.setText(typing);
        binding.textViewTyping.setVisibility(typing != null ? View.VISIBLE : View.GONE);
    }

    private void onMessagesChanged(PagedList<ChatMessageAndExtension> messages) {
        // Computed before the new list is applied, so it reflects where the user was. With 50 rows
        // and row 48 last visible, 48 >= 48 is true; on an empty list findLastVisibleItemPosition
        // gives -1, which is >= -2, so it also counts as at the bottom.
        boolean atBottom = layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2;
        // the list is compared in the background: the screen may have been left when it is shown
        adapter.submitList(messages, () -> {
            if (binding != null && atBottom && messages != null && !messages.isEmpty()) {
                binding.recyclerviewFragmentChatMessages.scrollToPosition(messages.size() - 1);
            }
        });
    }

    private void onPinnedMessageChanged(ChatPinnedMessage pinned) {
        // A pin marked deleted hides the bar just like no pin.
        boolean show = pinned != null && !pinned.deleted;
        binding.layoutPinnedMessage.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            binding.textviewPinnedMessage.setText(pinned.pinContent);
            // The listener is set again on each change, so unpin always targets the pin shown now.
            binding.imageBtnUnpinMessage.setOnClickListener(v ->
                    EventBus.getDefault().post(new PwEvents.UnpinChatMessage(pinned.msgUid)));
        }
    }

    // ---- compose

    private void setupCompose(Bundle arguments) {
        String draft = arguments.getString(ARG_DRAFT_MSG);
        if (!TextUtils.isEmpty(draft)) {
            // Filling the draft fires the watcher below, but sendTyping returns early while
            // chatItem is still null.
            binding.editTextFragmentChatMessage.setText(draft);
        }
        binding.sendButton.setOnClickListener(v -> onSendClicked());
        binding.closeReplyImageButton.setOnClickListener(v -> clearReply());
        binding.mediaPickerClearAllTextView.setOnClickListener(v -> sharedViewModel.clearMediaFiles());
        binding.replyConstraintLayout.setVisibility(View.GONE);
        binding.mentionContainerLinearLayout.setVisibility(View.GONE);
        binding.editTextFragmentChatMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A typing event goes out on each edit that leaves text, and none when the box is
                // cleared.
                if (s.length() > 0) {
                    sendTyping();
                }
            }
        });
        setupMentions();
    }

    /** Tells the PBX that the user is typing in this chat. */
    private void sendTyping() {
        if (chatItem == null || chatItem.chat == null) {
            return;
        }
        PwEvents.SendTyping typing = new PwEvents.SendTyping();
        typing.setSessionId(chatItem.chat.sessionId);
        EventBus.getDefault().post(typing);
    }

    /**
     * "@" and the start of a name list the chat's members that match (the view model's search);
     * picking one puts the mention into the compose box.
     */
    private void setupMentions() {
        FavoritesAdapter mentionAdapter = new FavoritesAdapter();
        binding.mentionRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.mentionRecyclerView.setAdapter(mentionAdapter);
        chatViewModel.searchResults.observe(getViewLifecycleOwner(), mentionAdapter::submitList);
        binding.editTextFragmentChatMessage.setMentionQueryChangedListener(query -> {
            // A null query means no mention is being typed; any non-null query, even an empty one,
            // keeps the list open and starts a new search.
            binding.mentionContainerLinearLayout.setVisibility(query != null ? View.VISIBLE : View.GONE);
            if (query != null) {
                chatViewModel.setSearchQuery(query);
            }
        });
        mentionAdapter.setClickListener((name, userId) -> {
            // The compose view keeps the user id with the name, so onSendClicked sends the mention
            // text from getMentionText.
            binding.editTextFragmentChatMessage.insertMention(name, userId);
            binding.mentionContainerLinearLayout.setVisibility(View.GONE);
        });
    }

    /**
     * Sends the typed text, or the picked media when there is no text; both are sent when both are
     * present.
     */
    private void onSendClicked() {
        List<LocalFileInfo> media = sharedViewModel.getLocalFilesLiveData().getValue();
        // Media go out first, one call per file: images and videos through sendMedia, all other
        // files as attachments. The list is then cleared even when no text follows.
        if (media != null && !media.isEmpty()) {
            String title = chatItem != null ? chatItem.getDisplayName() : "";
            for (LocalFileInfo file : media) {
                Uri uri = Uri.parse(file.getFileUri());
                if (file.isImage() || file.isVideo()) {
                    chatViewModel.sendMedia(uri, title);
                } else {
                    chatViewModel.sendFileAttachment(uri, title);
                }
            }
            sharedViewModel.clearMediaFiles();
        }
        // With mentions present the compose view's mention text is sent in place of the plain
        // text.
        CharSequence text = binding.editTextFragmentChatMessage.hasMentions()
                ? binding.editTextFragmentChatMessage.getMentionText()
                : binding.editTextFragmentChatMessage.getText();
        // Text that is only whitespace sends nothing and keeps the box and the reply as they are.
        if (text == null || TextUtils.isEmpty(text.toString().trim())) {
            return;
        }
        sendText(text.toString().trim(), binding.editTextFragmentChatMessage.hasMentions(), replyToMessageUid);
        binding.editTextFragmentChatMessage.setText("");
        clearReply();
    }

    /**
     * Stores the message and hands it to the server, on the executor: a chat message is posted as
     * its send event; a thread message goes through the thread manager, which first creates a new
     * thread.
     */
    private void sendText(String body, boolean mention, String replyTo) {
        // The row is copied to a local first, so the executor task uses the chat as it was when
        // send was pressed.
        ChatListItem item = chatItem;
        if (item == null || item.chat == null) {
            return;
        }
        App.getInstance().getExecutorProvider().getExecutor().execute(() -> {
            // Lower-cased random UUID used as the new message's uid.
            ChatMessage2 message = sharedViewModel.buildChatMessage(item, body,
                    UUID.randomUUID().toString().toLowerCase(Locale.ROOT), replyTo, mention);
            if (TextUtils.isEmpty(threadId)) {
                App.getInstance().getRoomDb().getMessageDao().insert(message);
                // Only a chat message updates the chat's row, with this message as its latest.
                App.getInstance().getRoomDb().getChatDao().upsertMessageFrom(message.toEntity(), item.chat);
                EventBus.getDefault().post(message.getEvent());
            } else {
                // thread messages are not bound to the chat's row (chat id -1), as received ones
                message.chatId = -1L;
                message.threadId = threadId;
                App.getInstance().getRoomDb().getMessageDao().insert(message);
                // The first argument is false only while the mode is still THREAD_NEW. After the
                // first send the mode becomes THREAD_EXISTS, so later messages go to the thread
                // that now exists.
                chatViewModel.getThreadManager().sendThreadMessage(threadMode != THREAD_NEW, message.uid,
                        item.chat.sessionId, message.type, body, replyTo, threadId);
                threadMode = THREAD_EXISTS;
            }
        });
    }

    private void clearReply() {
        replyToMessageUid = null;
        binding.replyConstraintLayout.setVisibility(View.GONE);
    }

    private void onPendingMediaChanged(List<LocalFileInfo> files) {
        // A null list counts as zero, which hides both the counter and clear-all.
        int count = files != null ? files.size() : 0;
        binding.mediaPreviewCounterTextView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        binding.mediaPickerClearAllTextView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        binding.mediaPreviewCounterTextView.setText(String.valueOf(count));
    }

    // ---- attachments

    private void setupShareMenu() {
        binding.chatShareView.setOnClickListener(new ChatShareView.ShareMenuListener() {
            @Override
            public void onGallerySelected() {
                // Each option works only when the host implements ChatViewCallback; otherwise the
                // tap does nothing.
                if (getActivity() instanceof ChatViewCallback) {
                    ((ChatViewCallback) getActivity()).openMediaPicker(chatItem != null ? chatItem.getDisplayName() : "");
                }
            }

            @Override
            public void onMenuToggled() {
                // Opening or closing the share menu also closes an open reaction bar.
                binding.reactionsView.hide();
            }

            @Override
            public void onCameraSelected() {
                if (getActivity() instanceof ChatViewCallback) {
                    ((ChatViewCallback) getActivity()).openCamera();
                }
            }

            @Override
            public void onFilesSelected() {
                if (getActivity() instanceof ChatViewCallback) {
                    ((ChatViewCallback) getActivity()).openDocumentPicker();
                }
            }
        });
    }

    // ---- voice messages

    private void setupVoiceMessages() {
        binding.voiceMessagePreview.setVisibility(View.GONE);
        binding.recordingInfo.setVisibility(View.GONE);
        binding.stopRecordingButton.setVisibility(View.GONE);
        binding.startRecordingButton.setOnClickListener(v -> startRecording());
        binding.stopRecordingButton.setOnClickListener(v -> chatViewModel.stopRecording());
        binding.deleteMessagePreviewButton.setOnClickListener(v -> discardVoiceMessage());
        binding.playVoiceMessagePreviewButton.setOnClickListener(v -> playVoicePreview());
        binding.pauseVoiceMessagePreviewButton.setOnClickListener(v -> pause());
    }

    private void startRecording() {
        // Without the permission, the request is made and recording waits. The result comes back
        // through onRequestPermissionsResult and onPermissionsResult, which call this method again
        // once the permission is granted.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            return;
        }
        if (!chatViewModel.startRecording(requireContext())) {
            Toast.makeText(requireContext(), R.string.voice_message_playback_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void onRecordingStateChanged(VoiceRecorder.RecordingStatus status) {
        // Any status other than RECORDING counts as stopped: the counter and stop button hide and
        // the start button shows.
        boolean recording = status == VoiceRecorder.RecordingStatus.RECORDING;
        binding.recordingInfo.setVisibility(recording ? View.VISIBLE : View.GONE);
        binding.startRecordingButton.setVisibility(recording ? View.GONE : View.VISIBLE);
        binding.stopRecordingButton.setVisibility(recording ? View.VISIBLE : View.GONE);
        File recorded = chatViewModel.getRecordingFile();
        // The preview appears only for a recording file that exists and is not empty. The send
        // button then sends that file until it is sent or discarded.
        if (!recording && recorded != null && recorded.exists() && recorded.length() > 0) {
            binding.voiceMessagePreview.setVisibility(View.VISIBLE);
            // The preview keeps the last counter value, which sendVoiceMessage later passes as the
            // message's duration.
            binding.previewDuration.setText(binding.recordingTimeCounter.getText());
            binding.sendButton.setOnClickListener(v -> sendVoiceMessage(recorded));
        }
    }

    private void sendVoiceMessage(File recorded) {
        // the content resolver reads the recording through the app's file provider
        chatViewModel.sendVoiceMessage(FileProvider.getUriForFile(requireContext(),
                        requireContext().getPackageName() + ".provider", recorded), recorded.getName(),
                binding.previewDuration.getText().toString());
        binding.voiceMessagePreview.setVisibility(View.GONE);
        binding.sendButton.setOnClickListener(v -> onSendClicked());
    }

    private void discardVoiceMessage() {
        // Playback of the preview is paused before its file is deleted.
        pause();
        File recorded = chatViewModel.getRecordingFile();
        // A failed delete is only logged; the preview is hidden either way.
        if (recorded != null && recorded.exists() && !recorded.delete()) {
            Logger.log(TAG, "could not delete " + recorded);
        }
        binding.voiceMessagePreview.setVisibility(View.GONE);
        binding.sendButton.setOnClickListener(v -> onSendClicked());
    }

    private void playVoicePreview() {
        File recorded = chatViewModel.getRecordingFile();
        if (recorded != null) {
            playFile(recorded.getAbsolutePath());
        }
    }

    private static String formatDuration(int seconds) {
        // Minutes and seconds as two digits each; 125 seconds gives "02:05".
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Plays a voice message of the list from its local file. */
    @Override
    public void play(VoiceMessageAudioTrack track) {
        if (track != null) {
            playFile(track.buildTrackInfo().getPath());
        }
    }

    private void playFile(String path) {
        // The previous player is released first, so at most one plays at a time, whether a list
        // message or the preview.
        stop();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            // Playing to the end releases the player through stop.
            mediaPlayer.setOnCompletionListener(mp -> stop());
            // prepare is synchronous, so start runs only after the source is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | IllegalStateException e) {
            Toast.makeText(requireContext(), R.string.voice_message_playback_failed, Toast.LENGTH_SHORT).show();
            // On failure the partly set-up player is released as well.
            stop();
        }
    }

    @Override
    public void pause() {
        // Pausing is a no-op unless something is playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void stop() {
        // Release frees the player; nulling it lets pause and playFile see that nothing is loaded.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    // ---- reactions

    private void setupReactions() {
        binding.reactionsView.hide();
        binding.reactionsView.setOnClickListener((com.zenvavan.glocomgo.ReactionsView.ReactionListener) reaction -> {
            // A pick with no row or no message is dropped, but the bar still closes and the target
            // is cleared.
            if (reactionTarget != null && reactionTarget.message != null) {
                chatViewModel.sendReaction(reactionTarget.message, reaction);
            }
            reactionTarget = null;
            binding.reactionsView.hide();
        });
    }

    @Override
    public void onReactionAnchor(int pos, RectF loc) {
        // Null when the position is outside the current page; the bar then stays as it was.
        reactionTarget = adapter.getItemOrNull(pos);
        if (reactionTarget == null || reactionTarget.message == null) {
            return;
        }
        // The bar sits its own height above the row's top, but never above the screen: a top of 40
        // and a height of 120 give max(0, -80) = 0.
        binding.reactionsView.setY(Math.max(0f, loc.top - binding.reactionsView.getHeight()));
        ReactionsView.ReactionType mine = ReactionsView.ReactionType.Companion.fromCode(reactionTarget.message.myReaction);
        // The user's current reaction is preselected; a code that matches no type shows NONE.
        binding.reactionsView.selectReaction(mine != null ? mine : ReactionsView.ReactionType.NONE);
        binding.reactionsView.setVisibility(View.VISIBLE);
    }

    // ---- threads

    private void setupThread(Bundle arguments) {
        String originalUid = arguments.getString(ARG_ORIGINAL_UID);
        // The original message is shown only inside a thread whose arguments name it.
        boolean showOriginal = threadId != null && !TextUtils.isEmpty(originalUid);
        binding.threadPlaceholderLayout.setVisibility(showOriginal ? View.VISIBLE : View.GONE);
        if (showOriginal) {
            binding.threadPlaceholderOriginalMessageTextView.setText(arguments.getString(ARG_ORIGINAL_MSG));
            binding.threadPlaceholderOriginTextView.setText(arguments.getString(ARG_THREAD_TITLE));
            long time = arguments.getLong(ARG_ORIGINAL_TIME, -1L);
            // -1, which onCreateThread passes, leaves the time blank. Other values are divided by
            // 1,000,000 to get the milliseconds java.util.Date takes.
            if (time != -1L) {
                binding.threadPlaceholderTimeTextView.setText(
                        android.text.format.DateFormat.getTimeFormat(requireContext()).format(new java.util.Date(time / 1000000)));
            }
        }
    }

    @Override
    public void onThreadClick(ChatMessageAndExtension cme) {
        // Only messages that already belong to a thread open one.
        if (cme == null || cme.message == null || cme.message.threadId == null) {
            return;
        }
        startActivity(ThreadActivity.Companion.createThreadIntent(requireContext(), cme.message.threadId, chatId,
                cme.message.uid, cme.message.body, cme.message.sentTimestamp));
    }

    @Override
    public void onCreateThread(String sessionId, String messageUid, String userId, String file, String text) {
        // the thread takes the uid of the message it starts from as its id
        startActivity(ThreadActivity.Companion.createThreadIntent(requireContext(), messageUid,
                chatId, messageUid, text, -1L));
    }

    // ---- the rest of the row callbacks

    @Override
    public void onReply(ChatMessage2 message, String senderName) {
        if (message == null) {
            return;
        }
        // Only the uid is stored; sendText passes it as the reply target of the next text sent.
        replyToMessageUid = message.uid;
        binding.titleReplyFieldTextView.setText(senderName);
        binding.contentReplyFieldTextView.setText(message.body);
        binding.replyConstraintLayout.setVisibility(View.VISIBLE);
        binding.editTextFragmentChatMessage.requestFocus();
    }

    /** Pins the chosen message for everyone in the chat. */
    @Override
    public void onPinMessage(ChatMessageAndExtension cme) {
        if (cme != null && cme.message != null) {
            EventBus.getDefault().post(new PwEvents.PinChatMessage(cme.message.sessionId, cme.message.uid));
        }
    }

    @Override
    public void onCopy(String text) {
        android.content.ClipboardManager clipboard =
                (android.content.ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets no label, only the plain text.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(null, text));
        Toast.makeText(requireContext(), R.string.text_copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }

    /** A tap on a sender's avatar opens the chat with that user. */
    @Override
    public void onAvatarClick(int position) {
        ChatMessageAndExtension cme = adapter.getItemOrNull(position);
        // Tapping your own avatar does nothing.
        if (cme != null && cme.extension != null
                && !cme.extension.getUserId().equals(App.getInstance().profile.getUserId())) {
            ChatActivity.startChatWithContact(requireContext(), cme.extension.getUserId());
        }
    }

    /** Sends a failed message again: a file is uploaded again, a text is sent again. */
    @Override
    public void onRetryFailed(int position) {
        ChatMessageAndExtension cme = adapter.getItemOrNull(position);
        if (cme == null || cme.message == null) {
            return;
        }
        // File and voice messages are uploaded again through the tracker; any other type is sent
        // again on the event bus.
        if ("file".equals(cme.message.type) || "voice".equals(cme.message.type)) {
            UploadProgressTracker.getInstance().upload(cme.message);
        } else {
            EventBus.getDefault().post(new PwEvents.SendMessage(cme.message));
        }
    }

    /** Incoming messages shown on screen are reported as seen. */
    @Override
    public void onMessageBound(ChatMessageAndExtension cme) {
        // Rows bound while the screen is not resumed, such as during a background list update, are
        // not reported as seen.
        if (isResumed()) {
            chatViewModel.sendSeenStatus();
        }
    }

    @Override
    public void onMessageTap(ChatMessageAndExtension cme) {
        binding.reactionsView.hide();
    }

    @Override
    public void onOpenAttachment(ChatMessage2 replyMessage) {
        // Opening needs the loaded chat row, for its display name and chat type.
        if (replyMessage != null && getActivity() != null && chatItem != null && chatItem.chat != null) {
            chatViewModel.openAttachment(getActivity(), replyMessage, chatItem.getDisplayName(), chatItem.chat.type);
        }
    }

    @Override
    public void loadThumbnail(ChatMessage2 replyMessage, ImageView target) {
        chatViewModel.bindMessageThumbnail(replyMessage, target);
    }

    @Override
    public MoreInfoBottomSheet getMessageInfo(ChatMessageAndExtension cme) {
        String name = cme.extension != null ? cme.extension.getName() : "";
        // The sheet is shown on the child fragment manager, so it lives and dies with this
        // fragment.
        MoreInfoBottomSheet sheet = MoreInfoBottomSheet.Companion.newInstance(name, cme.message.body);
        sheet.show(getChildFragmentManager(), MoreInfoBottomSheet.class.getSimpleName());
        return sheet;
    }

    @Override
    public void onAttachmentAction(String url, String src, String name, String mime, long size) {
        Logger.log(TAG, "onAttachmentAction: " + name);
    }

    @Override
    public void onBindStarted() {
    }

    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reached from this fragment's own request, and also when the host forwards a result
        // through ChatActivity.PermissionResultListener; only a granted audio request starts
        // recording.
        if (requestCode == REQUEST_RECORD_AUDIO && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        onPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Events arrive on the main thread and only while the fragment is registered, between onResume
     * and onPause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProgressEvent event) {
        adapter.notifyProgress(event.getProgress());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with onPause, so progress events reach the adapter only while the
        // screen is in front.
        EventBus.getDefault().register(this);
        // Returning to the screen also reports the shown messages as seen.
        chatViewModel.sendSeenStatus();
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        // Leaving the screen stops and releases any playback.
        stop();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter lets the RecyclerView let go of the adapter before the binding is
        // dropped; pending list callbacks then find binding null.
        binding.recyclerviewFragmentChatMessages.setAdapter(null);
        binding = null;
        super.onDestroyView();
    }
}
