/*
 * Backs a chat screen that shows either a whole chat or, when a thread key is given, one thread
 * inside it. The constructor builds the Room-backed LiveData graph: a chat summary forwarded
 * through chatResult, which also drives pinnedMessage; a paged message list whose pages get date
 * labels, attachment loading and reply fetches; participants; and a search query that switches two
 * search streams. Sending files, marking messages seen and fetching missing reply ranges run on
 * the app executor and post EventBus events. Voice recording state comes from the injected
 * VoiceRecorder, and factory() passes the constructor arguments through a ViewModelProvider.
 */
package com.zenvavan.glocomgo.ui.chat;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ReactionsView;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.roomdb.ChatDao2;
import com.zenvavan.glocomgo.roomdb.ChatLastMessage;
import com.zenvavan.glocomgo.roomdb.ChatListItem;
import com.zenvavan.glocomgo.roomdb.ChatMessageAndExtension;
import com.zenvavan.glocomgo.roomdb.ChatMessageDao;
import com.zenvavan.glocomgo.roomdb.ChatParticipantRelation;
import com.zenvavan.glocomgo.roomdb.ChatPinnedMessage;
import com.zenvavan.glocomgo.roomdb.MessageDao;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo.roomdb.PinnedMessageDao;
import com.zenvavan.glocomgo6play.R;

import app.util.ChatMessageReaction;
import app.util.FetchSingleChatMessageAction;
import app.util.FetchSingleMessage;
import app.profile.ActivityActions;
import app.callbacks.UiCallbacks;
import app.di.CoreDependencies;
import org.greenrobot.eventbus.EventBus;
import app.chat.model.MessageType;
import app.chat.model.PermissionChecker;
import app.chat.icon.GroupIconPicker;
import app.chat.media.FileMediaHandler;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import message.MessageEntity;
import app.thread.ChatThread;
import app.thread.ThreadRepository;
import app.chat.thread.ThreadManager;
import app.chat.support.ThumbnailBinder;
import app.util2.AppUtils;
import app.util2.FileUtils;
import app.voicemessage.VoicePlaybackState;
import app.voicemessage.VoiceRecorder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * An empty or null threadKey selects the whole-chat queries and any other value selects the thread
 * queries. The choice is made once in the constructor and is not revisited.
 */
public class ChatViewModel extends ViewModel {
    public      LiveData<ChatThread>            threadInfo;
    /**
     * Message count of the chat or thread, read once in the constructor; it becomes the initial
     * paging key when there are no unread messages to open at.
     */
    public      int                             totalCount;
    /**
     * Mirrors chatLive but skips null summaries and repeats of the same object. sendFile and
     * sendSeenStatus read its current value, so they do nothing until a summary has arrived.
     */
    public      MediatorLiveData<ChatListItem>  chatResult;
    public      LiveData<Integer>               recordingDuration;
    public      LiveData<VoiceRecorder.RecordingStatus> recordingState;
    public      LiveData<Integer[]>             recordingAmplitudes;
    public      LiveData<Long>                  userIdLive;
    /**
     * Set to null when the chat has no pinned event uid, or when the session or event id for the
     * lookup is missing; otherwise filled from pinnedMessageDao on the executor.
     */
    public      MutableLiveData<ChatPinnedMessage> pinnedMessage;

    /**
     * Unread count for the chat or thread, computed in the constructor and recomputed by
     * refreshUnreadCount.
     */
    public      int                             unreadCount;
    /**
     * Queried only when unreadCount is positive, so otherwise it stays 0; a positive value is used
     * as the initial paging key.
     */
    public      int                             totalUnread;
    public      boolean                         flagged = false;
    public      Profile                         profile;
    /**
     * Reset to 0 by setRecordingPaused.
     */
    public      float                           scrollOffset = 0f;
    /**
     * Receives each new PagedList instance built from pagedMessages; the same instance is not
     * posted twice.
     */
    public      MediatorLiveData<PagedList<ChatMessageAndExtension>>    pagedMessagesResult;
    public      LiveData<List<ChatParticipantRelation>> participants;
    /**
     * Emits only when the participant list differs by equals from the previous one, so identical
     * Room re-queries cause no UI update.
     */
    public      LiveData<List<ChatParticipantRelation>> distinctParticipants;
    /**
     * Rebuilt through switchMap whenever searchQuery changes; only the source for the latest query
     * stays observed.
     */
    public      LiveData<PagedList<MessageEntity>> searchResults;
    public      LiveData<List<MessageEntity>>   searchSuggestions;
    public      Object                          pendingUpload = null;
    public      VoicePlaybackState              mediaSource = null;
    /**
     * Chat id given at construction and used for counts, paging, participants and search; sendFile
     * takes its chat id from the summary instead.
     */
    private     long                            chatId;
    /**
     * Same DAO type as messageDao, both obtained from App.database.getMessageDao(); this one
     * observes the chat summary and deletes a chat that has no messages.
     */
    private     ChatMessageDao                  chatDao;
    /**
     * Obtained from getParticipantDao(); it serves participants, paged search results and search
     * suggestions.
     */
    private     ChatDao2                        fileDao;
    private     LiveData<ChatListItem>          chatLive;
    private     LiveData<PagedList<ChatMessageAndExtension>>          pagedMessages;
    private MutableLiveData<List<Attachment>>   pendingAttachments = new MutableLiveData<>(new ArrayList<>());
    /**
     * Starts as null, so on first observation both search streams run their null-query branches.
     */
    private     MutableLiveData<String>         searchQuery = new MutableLiveData<>(null);
    private     ActivityActions                 imageSelectorHelper;
    private     PinnedMessageDao                pinnedMessageDao;
    private     ChatMessageDao                  messageDao;
    private     MessageFilter                   transformGroupHelper;
    /**
     * Source of the recording LiveData fields and target of the recording calls; the constructor
     * reads its LiveData once, so it must not be replaced afterwards.
     */
    private     VoiceRecorder                   voiceRecorder;
    private     FileMediaHandler                dialogHandler;
    private     ThumbnailBinder                 imageLoader;
    private     UiCallbacks                     analyticsRepository;
    private     ThreadRepository                threadRepository;
    private     ThreadManager                   threadManager;
    /**
     * Empty or null for a whole chat; otherwise the key of the thread whose messages, counts and
     * seen state this model uses.
     */
    private     String                          threadKey;

    /**
     * Runs several count queries synchronously before returning, then wires the summary observer,
     * the paged list, participants and search in that order, because the paging key depends on the
     * counts.
     */
    public ChatViewModel(long chatId, String threadKey, int lastUnread, Profile profile, CoreDependencies dependencies) {
        this.chatId = chatId;
        this.threadKey = threadKey;
        this.threadInfo = App.getInstance().getRoomDb().getThreadRepository().observeThread(threadKey);
        this.profile = profile;
        this.userIdLive = profile.featureSettings.observeFlags();
        // An empty key counts every message of the chat; otherwise only the thread's messages are
        // counted.
        if(TextUtils.isEmpty(threadKey)) {
            App.getInstance();
            this.totalCount = App.database.getMessageDao().countInChat(chatId);
        } else {
            this.totalCount = App.getInstance().getRoomDb().getMessageDao().countThreadMessages(threadKey);
        }
        App.getInstance();
        this.chatDao = App.database.getMessageDao();
        App.getInstance();
        this.pinnedMessageDao = App.database.getPinnedMessageDao();
        this.threadRepository = App.getInstance().getRoomDb().getThreadRepository();
        this.voiceRecorder = dependencies.getVoiceRecorder();
        this.dialogHandler = dependencies.getFileMediaHandlingUtils();
        this.imageLoader = dependencies.getThumbnailBinder();
        this.analyticsRepository = dependencies.getAnalyticsRepository();
        this.threadManager = dependencies.getThreadManager();
        this.recordingDuration = voiceRecorder.getDuration();
        this.recordingState = voiceRecorder.getRecordingState();
        this.recordingAmplitudes = voiceRecorder.getAmplitudes();
        this.chatResult = new MediatorLiveData<>();
        this.pinnedMessage = new MutableLiveData<>();
        // The observer below keeps pinnedMessage in step with this summary and also triggers the
        // one-time markSeen.
        this.chatLive = chatDao.observeChatSummary(chatId);
        // Keeps pinnedMessage in step with the chat summary and forwards
        // summaries to chatResult.
        chatResult.addSource(
                chatLive,
                new Observer<ChatListItem>() {
                    // initialized and lastItem belong to this one observer, so they last as long
                    // as the view model.
                    private boolean initialized = false;
                    private ChatListItem lastItem;

                    @Override
                    public void onChanged(ChatListItem item) {
                        // A null summary is ignored entirely, so chatResult keeps its previous
                        // value and the pin is not touched.
                        if(item == null) {
                            return;
                        }
                        // When item.chat is null, this branch is skipped and the else branch does
                        // nothing either, because both loads below require item.chat.
                        if(item.chat != null && item.chat.pinnedMsgEventUid == null) {
                            pinnedMessage.postValue(null);
                        } else {
                            // The first summary always looks up the pin. Later ones reload it only
                            // when the pinned uid changed, for example from "a" to "b", so
                            // unrelated summary updates do not query the pin again.
                            if(lastItem == null) {
                                if(item.chat != null) {
                                    loadPinnedMessageAsync(item.chat.sessionId, item.chat.pinnedMsgEventUid);
                                }
                            } else if(item.chat != null && lastItem.chat != null &&
                                    !Objects.equals(item.chat.pinnedMsgEventUid, lastItem.chat.pinnedMsgEventUid)
                            ) {
                                loadPinnedMessageAsync(item.chat.sessionId, item.chat.pinnedMsgEventUid);
                            }
                        }
                        // Only the first summary calls markSeen. Later summaries are forwarded
                        // only when Room delivers a different object, compared by identity and not
                        // by equals.
                        if(!initialized) {
                            initialized = true;
                            lastItem = item;
                            chatResult.postValue(item);
                            markSeen(item);
                        } else {
                            if (item != lastItem) {
                                lastItem = item;
                                chatResult.postValue(item);
                            }
                        }
                    }
                }
        );
        App.getInstance();
        this.messageDao = App.database.getMessageDao();
        // Both formatters are shared by every page mapping and are used under a lock. currentDate and
        // previousDate are fixed when the view model is built, so "today" and "yesterday" are
        // relative to that moment, not to when a page loads.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Date and time are formatted separately: the date text is compared with the
        // today/yesterday strings, and the time text is stored as is.
        final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        // The previous day is found by subtracting one calendar day, so month and year boundaries
        // are handled by Calendar.
        Calendar calendar = Calendar.getInstance();
        final String currentDate = dateFormat.format(calendar.getTime());
        calendar.add(Calendar.DATE, -1);
        final String previousDate = dateFormat.format(calendar.getTime());
        DataSource.Factory<Integer, ChatMessageAndExtension> pagedSource;
        if(TextUtils.isEmpty(threadKey)) {
            // Whole-chat source. Each loaded page is post-processed in place before the PagedList
            // exposes it, so per-message fields set here are ready when rows bind.
            pagedSource = this.messageDao.pagedByChat(chatId)
                    .mapByPage(list -> {
                        for(ChatMessageAndExtension item : list) {
                            // Processing stops at the first entry without a message
                            if(item == null || item.message == null) {
                                return list;
                            }
                            // sentTimestamp holds nanoseconds (sendFile fills it from
                            // AppUtils.nowNanos()), and dividing by 1,000,000 gives the
                            // milliseconds Date expects; for example, 5,000,000,000 ns becomes
                            // 5,000 ms.
                            final Date sent = new Date(item.message.sentTimestamp / 1000000);
                            String label;
                            String time;
                            // SimpleDateFormat keeps mutable state and pages may be mapped
                            // concurrently, so both formatters are used only while the dateFormat
                            // monitor is held.
                            synchronized (dateFormat) {
                                label = dateFormat.format(sent);
                                time = timeFormat.format(sent);
                            }
                            // Only labels equal to the construction day or the day before become
                            // the localized today/yesterday strings; every other day keeps its
                            // yyyy-MM-dd text.
                            if(label.equals(currentDate)) {
                                label = App.getInstance().getString(R.string.today);
                            } else if(label.equals(previousDate)) {
                                label = App.getInstance().getString(R.string.yesterday);
                            }
                            item.message.parsedDate = label;
                            item.message.parsedTime = time;
                            // loadAttachment() is called for file messages on every page load,
                            // including reloads of the same page.
                            if(item.message != null && "file".equals(item.message.type)) {
                                item.message.loadAttachment();
                            }
                            // The reply target has an id that is neither empty nor "-1" but was
                            // not joined from the database, so it is requested by session, reply
                            // id and this message's uid through an event post.
                            if(!TextUtils.isEmpty(item.message.replyMessageId)
                                    && !"-1".equals(item.message.replyMessageId)
                                    && item.replyMessage == null
                            ) {
                                new FetchSingleChatMessageAction(item.message.sessionId, item.message.replyMessageId, item.message.uid).post();
                            }
                            // When the joined reply target has its fetched flag set, the range
                            // between it and the chat's newest stored message is requested;
                            // fetchMessagesRange decides on the executor whether a request is
                            // sent.
                            if(!TextUtils.isEmpty(item.message.replyMessageId)
                                    && !"-1".equals(item.message.replyMessageId)
                                    && item.replyMessage != null && item.replyMessage.getFetched()
                            ) {
                                fetchMessagesRangeAsync(chatId, item.message.sessionId, item.message.replyMessageId);
                            }
                            // Reply previews of file messages load their attachment the same way
                            // as the message itself.
                            if(item.replyMessage != null && "file".equals(item.replyMessage.type)) {
                                item.replyMessage.loadAttachment();
                            }
                            // Only the whole-chat source fills thread previews: it resolves the
                            // extension by peer and parses the last-message body, the icon and the
                            // last-message info with the shared JSON mapper.
                            if(item.thread != null) {
                                item.thread.resolveExtension(App.getInstance().extensionsByPeer);
                                item.thread.parseLastMsgBody(App.getInstance().jsonMapper);
                                item.thread.parseChatIcon(App.getInstance().jsonMapper);
                                item.thread.parseLastMsgInfo(App.getInstance().jsonMapper);
                            }
                        }
                        return list;
                    });

        } else {
            // Thread source. It mirrors the chat mapping, but missing replies are requested with
            // the thread id as well, range requests go through fetchThreadMessagesRangeAsync, and
            // no thread preview is parsed.
            pagedSource = this.threadRepository.pagedCalls(threadKey)
                    .mapByPage(list -> {
                        for(ChatMessageAndExtension item : list) {
                            // Processing stops at the first entry without a message
                            if(item == null || item.message == null) {
                                return list;
                            }
                            final Date sent = new Date(item.message.sentTimestamp / 1000000);
                            String label;
                            String time;
                            synchronized (dateFormat) {
                                label = dateFormat.format(sent);
                                time = timeFormat.format(sent);
                            }
                            if(label.equals(currentDate)) {
                                label = App.getInstance().getString(R.string.today);
                            } else if(label.equals(previousDate)) {
                                label = App.getInstance().getString(R.string.yesterday);
                            }
                            item.message.parsedDate = label;
                            item.message.parsedTime = time;
                            if(item.message != null && "file".equals(item.message.type)) {
                                item.message.loadAttachment();
                            }
                            if(!TextUtils.isEmpty(item.message.replyMessageId)
                                    && !"-1".equals(item.message.replyMessageId)
                                    && item.replyMessage == null
                            ) {
                                // The argument order differs from the chat request: thread id
                                // first, then reply id, session and this message's uid.
                                new FetchSingleMessage(
                                        item.message.threadId,
                                        item.message.replyMessageId,
                                        item.message.sessionId,
                                        item.message.uid
                                ).post();
                            }
                            if(!TextUtils.isEmpty(item.message.replyMessageId)
                                    && !"-1".equals(item.message.replyMessageId)
                                    && item.replyMessage != null && item.replyMessage.getFetched()
                            ) {
                                fetchThreadMessagesRangeAsync(threadKey, item.message.sessionId, item.message.replyMessageId);
                            }
                            if(item.replyMessage != null && "file".equals(item.replyMessage.type)) {
                                item.replyMessage.loadAttachment();
                            }
                        }
                        return list;
                    });
        }
        // Placeholders are enabled so the list can open at an arbitrary position given by the
        // initial load key set below, with unloaded rows shown as nulls.
        LivePagedListBuilder<Integer, ChatMessageAndExtension> pagedConfig = new LivePagedListBuilder(
                pagedSource,
                new PagedList.Config.Builder()
                        .setPageSize(MessageDao.PAGE_SIZE)
                        .setEnablePlaceholders(true)
                        .build()
        ).setBoundaryCallback(new PagedList.BoundaryCallback<ChatMessageAndExtension>() {
            // Each override only calls the default implementation, so reaching the front, the end
            // or an empty list starts no extra loading from here.
            @Override
            public void onZeroItemsLoaded() {
                super.onZeroItemsLoaded();
            }

            @Override
            public void onItemAtFrontLoaded(ChatMessageAndExtension itemAtFront) {
                super.onItemAtFrontLoaded(itemAtFront);
            }

            @Override
            public void onItemAtEndLoaded(ChatMessageAndExtension itemAtEnd) {
                super.onItemAtEndLoaded(itemAtEnd);
            }
        });
        // Counts are read synchronously from the chat or thread tables according to the same
        // empty-key rule used above.
        if(TextUtils.isEmpty(threadKey)) {
            App.getInstance();
            this.unreadCount = App.database.getMessageDao().countUnreadInChat(chatId);
            if(unreadCount > 0) {
                App.getInstance();
                this.totalUnread = App.database.getMessageDao().countAllInChat(chatId);
            }
        } else {
            this.unreadCount = App.getInstance().getRoomDb().getMessageDao().countUnreadInThread(threadKey);
            if (unreadCount > 0) {
                this.totalUnread = App.getInstance().getRoomDb().getMessageDao().countAllInThread(threadKey);
            }
        }

        // Opens the list at totalUnread when both counts are positive, and otherwise at
        // totalCount. For example, 3 unread with totalUnread 120 starts loading around position
        // 120, while 0 unread with totalCount 500 starts around position 500.
        if(unreadCount > 0 && totalUnread > 0) {
            pagedConfig.setInitialLoadKey(totalUnread);
        } else {
            pagedConfig.setInitialLoadKey(totalCount);
        }
        this.pagedMessages = pagedConfig.build();
        // Wraps the built LiveData so the screen observes a single MediatorLiveData fed by the
        // observer below.
        this.pagedMessagesResult = new MediatorLiveData<>();
        pagedMessagesResult.addSource(
                pagedMessages,
                new Observer<PagedList<ChatMessageAndExtension>>() {
                    private boolean initialized = false;
                    private PagedList<ChatMessageAndExtension> lastList;

                    @Override
                    public void onChanged(PagedList<ChatMessageAndExtension> messageList) {
                        // The first list is always posted. After that, any different instance,
                        // including null after a list, replaces the result, and the same instance
                        // is not posted again.
                        if(!initialized) {
                            initialized = true;
                            lastList = messageList;
                            pagedMessagesResult.postValue(messageList);
                        } else if((messageList == null && lastList != null) || messageList != lastList) {
                            lastList = messageList;
                            pagedMessagesResult.postValue(messageList);
                        }
                    }
                }
        );
        App.getInstance();
        this.fileDao = App.database.getParticipantDao();
        this.participants = fileDao.observeParticipants(chatId);
        // distinctUntilChanged compares with equals, so list equality depends on
        // ChatParticipantRelation's equals.
        distinctParticipants = Transformations.distinctUntilChanged(participants);
        // Must come after fileDao and profile are set, because the switch functions call
        // queryMessages and queryThreads, which use both.
        initSearch();
        transformGroupHelper = new ProfileChatFilter(profile);
        imageSelectorHelper = new GroupIconPicker();
    }

    /**
     * The returned factory builds a ChatViewModel from the captured arguments regardless of which
     * modelClass is requested, with an unchecked cast to T.
     */
    public static ViewModelProvider.Factory factory(
            final long chatId,
            final String threadKey,
            final int lastUnread,
            final Profile profile,
            final CoreDependencies dependencies
    ) {
        return new ViewModelProvider.Factory() {
            @SuppressWarnings("unchecked")
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new ChatViewModel(chatId, threadKey, lastUnread, profile, dependencies);
            }
        };
    }

    /**
     * Two views of the same query: searchResults pages matches 20 at a time without placeholders,
     * and searchSuggestions is a plain list. switchMap drops the previous source whenever
     * searchQuery changes.
     */
    private void initSearch() {
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(20)
                .setEnablePlaceholders(false)
                .build();
        searchResults = Transformations.switchMap(searchQuery, query -> queryMessages(config, query));
        searchSuggestions = Transformations.switchMap(searchQuery, query -> queryThreads(query));
    }

    /**
     * Called on the executor. It posts a range request from the chat's newest stored message to
     * messageUid when messageUid is not stored locally or is older than that newest message. For
     * example, a target at timestamp 100 with the newest at 500 posts a request, and a target at
     * 500 posts none.
     */
    private static void fetchMessagesRange(String messageUid, long chatId, String sessionId) {
        App.getInstance();
        ChatMessage2 message = App.database.getMessageDao().findByUid(messageUid);
        if(message != null && !message.getFetched() && messageUid.equals(message.uid)) { // Already stored and not created locally, nothing to fetch
            return;
        }
        App.getInstance();
        ChatMessage2 lastUpdated = App.database.getMessageDao().findLastInChat(chatId);
        // With no stored message in the chat there is no range start, so nothing is requested.
        if (lastUpdated != null) {
            if (message == null || message.sentTimestamp < lastUpdated.sentTimestamp) {
                EventBus.getDefault().post(new PwEvents.FetchChatMessagesRangeFile(sessionId, lastUpdated.uid, messageUid));
            }
        }
    }

    /**
     * Thread counterpart of fetchMessagesRange: the newest message comes from findByThreadKey, and
     * the request also carries the thread key.
     */
    private static void fetchThreadMessagesRange(String messageUid, String threadKey, String sessionId) {
        ChatMessage2 message = App.getInstance().getRoomDb().getMessageDao().findByUid(messageUid);
        if(message != null && !message.getFetched() && messageUid.equals(message.uid)) { // Already stored and not created locally, nothing to fetch
            return;
        }
        ChatMessage2 lastUpdated = App.getInstance().getRoomDb().getMessageDao().findByThreadKey(threadKey);
        if (lastUpdated != null) {
            if (message == null || message.sentTimestamp < lastUpdated.sentTimestamp) {
                EventBus.getDefault().post(new PwEvents.FetchThreadMessagesRangeFile(sessionId, threadKey, lastUpdated.uid, messageUid));
            }
        }
    }

    /**
     * A null query uses the filtered query with a null pattern. An empty query or "%%" uses the
     * unfiltered query. Anything else is wrapped in % signs, so "cat" becomes "%cat%".
     */
    private LiveData queryMessages(PagedList.Config config, String query) {
        DataSource.Factory dataSourceFactory;
        if(query == null) {
            dataSourceFactory = fileDao.getMessagesPagedFiltered(chatId, profile.getUserId(), null);
        } else if(query.isEmpty() || query.equals("%%")) {
            dataSourceFactory = fileDao.getMessagesPaged(chatId, profile.getUserId());
        } else {
            dataSourceFactory = fileDao.getMessagesPagedFiltered(chatId, profile.getUserId(), "%" + query + "%");
        }
        return new LivePagedListBuilder(dataSourceFactory, config).build();
    }

    /**
     * Lowercases the query before passing it on, leaves null as null, and adds no % wrapping.
     */
    private LiveData queryThreads(String query) {
        if(query != null) {
            query = query.toLowerCase();
        }
        return fileDao.observeMessages(chatId, profile.getUserId(), query);
    }

    /**
     * Performs a blocking DAO lookup, so it is only submitted to the executor; a missing row posts
     * null.
     */
    private void publishPinnedMessage(String sessionId, String eventId) {
        pinnedMessage.postValue(pinnedMessageDao.getByEventUid(sessionId, eventId));
    }

    /**
     * A missing session or event id clears the pin at once instead of queuing a lookup.
     */
    private void loadPinnedMessageAsync(String sessionId, String eventId) {
        if(sessionId == null || eventId == null) {
            pinnedMessage.postValue(null);
            return;
        }
        App.getInstance().getExecutorProvider().getExecutor().execute(
                () -> publishPinnedMessage(sessionId, eventId)
        );
    }

    /**
     * Checks the Uri, builds the attachment info, and opens and closes a stream to prove the file
     * is readable. Then, on the executor, it stores a scheduled outgoing message, updates the chat
     * or thread preview, and hands the message to UploadProgressTracker.
     */
    private void sendFile(Uri uri, boolean compress, String thumbnailValue, boolean voice, String duration) {
        // Nothing is sent before the chat summary has arrived; the summary is checked again inside
        // the task.
        if(chatResult.getValue() == null) {
            return;
        }
        if(uri == null) {
            Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.failed_to_open_file), Toast.LENGTH_LONG).show();
            return;
        }
        Attachment attached = FileUtils.getFileInfo(App.getInstance(), uri);
        if(attached == null) {
            Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.failed_to_open_file), Toast.LENGTH_LONG).show();
            return;
        }
        // Compression is requested only when the caller asks for it (sendMedia does) and only for
        // previewable images or videos.
        if (compress && "image".equals(attached.getContentCategory()) && attached.isPreviewable()) {
            attached.setCompressMedia(true);
        }
        if (compress && "video".equals(attached.getContentCategory()) && attached.isPreviewable()) {
            attached.setCompressMedia(true);
        }
        try {
            // Opening and closing the stream surfaces an unreadable Uri here as
            // FileNotFoundException or IOException, before any task is queued.
            App.getInstance().getContentResolver().openInputStream(uri).close();
            ChatThread thread = threadInfo.getValue();
            App.getInstance().getExecutorProvider().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    ChatListItem chatItem = chatResult.getValue();
                    if(chatItem == null || chatItem.chat == null) {
                        return;
                    }
                    // When a thread key has no stored thread yet, threadManager must allow attaching
                    // to it first; otherwise nothing is sent.
                    if(!TextUtils.isEmpty(threadKey) && App.getInstance().getRoomDb().getThreadRepository().getThread(threadKey) == null) {
                        boolean canCreate = threadManager.createThread(chatItem.chat.sessionId, threadKey);
                        if(!canCreate) {
                            return;
                        }
                    }
                    ChatMessage2 message;
                    // Thread messages are stored with chatId -1; the message's threadId then
                    // decides which ordering and preview branch runs below.
                    long chatId = chatItem.chat.chatId;
                    if(!TextUtils.isEmpty(threadKey)) {
                        chatId = -1L; // Thread message
                    }
                    // The new message gets a lowercase random UUID as its local uid, the status
                    // "scheduled", the current time in nanoseconds, the current profile's user id,
                    // and the type "voice" or "file".
                    message = new ChatMessage2(
                            UUID.randomUUID().toString().toLowerCase(),
                            chatId,
                            chatItem.chat.sessionId,
                            null,
                            true,
                            "scheduled",
                            AppUtils.nowNanos(),
                            App.getInstance().profile.getUserId(),
                            voice ? "voice" : "file",
                            null,
                            null,
                            threadKey,
                            false
                    );
                    // Keeps the new message after the current last message. If that message's
                    // timestamp is later than now, the new one gets last + 1; for example, a last
                    // message at 1,000 with now at 900 gives 1,001.
                    if(TextUtils.isEmpty(message.threadId)) {
                        if(chatItem.chat.lastMsgId != null) {
                            ChatMessage2 lastChatMessage = App.database.getMessageDao().findByUid(chatItem.chat.lastMsgId);
                            if(lastChatMessage != null && lastChatMessage.sentTimestamp > message.sentTimestamp) {
                                message.sentTimestamp = lastChatMessage.sentTimestamp + 1;
                            }
                        }
                    } else {
                        // This local threadInfo shadows the field. If the thread is missing at
                        // this point, the send stops before anything is stored.
                        ChatThread threadInfo = App.getInstance().getRoomDb().getThreadRepository().getThread(message.threadId);
                        if(threadInfo == null) {
                            return;
                        }
                        if(threadInfo.getLastMsgId() != null) {
                            ChatMessage2 lastChatMessage = App.database.getMessageDao().findByUid(threadInfo.getLastMsgId());
                            if(lastChatMessage != null && lastChatMessage.sentTimestamp > message.sentTimestamp) {
                                message.sentTimestamp = lastChatMessage.sentTimestamp + 1;
                            }
                        }
                    }
                    message.localFileInfo = attached;
                    // The attachment info is serialized to JSON into messageInfo before
                    // prepareForSave and the insert.
                    message.messageInfo = App.getInstance().jsonMapper.toJson(message.localFileInfo);
                    message.prepareForSave();
                    App.getInstance();
                    long id = App.database.getMessageDao().insertMessage(message);
                    // The chat or thread last-message preview is written right after the insert;
                    // only the upload depends on the insert id.
                    if(TextUtils.isEmpty(message.threadId)) {
                        App.getInstance();
                        App.database.getMessageDao().upsertMessageFrom(
                                message.toChatLastMessage(),
                                chatItem.chat
                        );
                    } else {
                        App.getInstance().getRoomDb().getThreadRepository().updateLastMessage(
                                message.toThreadLastMessage(),
                                message.threadId
                        );
                    }
                    if(id == -1) {
                        return;
                    }
                    // Upload starts only for a row whose insert did not return -1.
                    UploadProgressTracker.getInstance().upload(message);
                }
            });
        } catch (FileNotFoundException e) {
            // Both failures show the same toast, and nothing was queued, because the task is only
            // submitted after the stream opened.
            e.printStackTrace();
            Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.failed_to_open_file), Toast.LENGTH_LONG).show();
            return;
        } catch (IOException e) {
            Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.failed_to_open_file), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Called once, with the first chat summary. On the executor it compares the stored last
     * message's status with the last-message table entry and, when they differ and the message is
     * "seen", sets the entry to "seen"; it never moves a status the other way.
     */
    private void markSeen(ChatListItem chatItem) {
        App.getInstance().getExecutorProvider().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if(chatItem == null || chatItem.chat == null || chatItem.chat.lastMsgId == null) {
                    return;
                }
                ChatThread thread = null;
                // A thread key with no stored thread falls back to the chat's last message.
                if(!TextUtils.isEmpty(threadKey)) {
                    thread = App.getInstance().getRoomDb().getThreadRepository().getThread(threadKey);
                }
                ChatLastMessage dbLastMessage;
                ChatMessage2 dbMessage;
                if(thread == null) {
                    dbLastMessage = App.database.getChatLastMessageDao().findById(chatItem.chat.lastMsgId);
                    dbMessage = App.database.getMessageDao().findByUid(chatItem.chat.lastMsgId);
                } else {
                    dbLastMessage = App.getInstance().getRoomDb().getChatLastMessageDao().findLastByThread(threadKey);
                    dbMessage = App.getInstance().getRoomDb().getMessageDao().findByUid(thread.getLastMsgId());
                }
                if (dbMessage != null && dbLastMessage != null && !Objects.equals(dbLastMessage.status, dbMessage.status)) {
                    if (dbMessage.status.equals("seen")) {
                        App.database.getChatLastMessageDao().updateStatus(dbLastMessage.uid, "seen");
                    }
                }
            }
        });
    }

    public File getRecordingFile() {
        return voiceRecorder.getOutputFile();
    }

    public LiveData<Integer> getUnreadCount(String threadKey) {
        return threadRepository.observeMuted(threadKey);
    }

    public ThreadManager getThreadManager() {
        return threadManager;
    }

    public LiveData<Integer> getThreadUnreadCount(String threadKey) {
        return threadRepository.observeUnreadCount(threadKey);
    }

    /**
     * Reactions and threads are both gated by the profile's feature flags through
     * PermissionChecker.
     */
    boolean isReactionsEnabled() {
        return PermissionChecker.isAllowed(MessageType.REACTIONS, profile.getFeatureFlags());
    }

    public boolean isRecording() {
        return voiceRecorder.isRecording();
    }

    boolean isThreadsEnabled() {
        return PermissionChecker.isAllowed(MessageType.THREADS, profile.getFeatureFlags());
    }

    public void bindMessageThumbnail(ChatMessage2 message, ImageView thumbnail) {
        imageLoader.bindThumbnail(message, thumbnail);
    }

    public void sendReaction(ChatMessage2 message, ReactionsView.ReactionType reactionType) {
        ChatMessageReaction reaction = new ChatMessageReaction(message, reactionType.getCode());
        EventBus.getDefault().post(new PwEvents.ChatMessageReact(reaction));
    }

    /**
     * Recounts synchronously on the calling thread; totalUnread keeps the value computed in the
     * constructor.
     */
    public void refreshUnreadCount() {
        if(TextUtils.isEmpty(threadKey)) {
            App.getInstance();
            this.unreadCount = App.database.getMessageDao().countUnreadInChat(chatId);
        } else {
            this.unreadCount = App.getInstance().getRoomDb().getMessageDao().countUnreadInThread(threadKey);
        }
    }

    /**
     * On the executor it finds the newest message of the chat, or of the thread when threadInfo
     * has a value, and posts SendSeen when needed. While threadInfo has no value yet, even a
     * thread screen takes the chat path.
     */
    public void sendSeenStatus() {
        App.getInstance().getExecutorProvider().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ChatListItem chatItem = chatResult.getValue();
                ChatThread threadItem = threadInfo.getValue();
                if(chatItem == null || chatItem.chat == null) {
                    return;
                }
                ChatMessage2 message;
                if(threadItem == null) {
                    message = messageDao.findLastInChat(chatItem.chat.chatId);
                } else {
                    message = messageDao.findLastInThread(threadKey);
                }
                if(message != null) {
                    if(threadItem == null) {
                        // Any one condition is enough: a status other than "seen", a positive
                        // unread count, or markedUnread. For example, a "seen" message with 0
                        // unread and markedUnread true still posts, and markedUnread is carried in
                        // the event.
                        if (!message.status.equals("seen") || chatItem.chat.unreadCount > 0 || chatItem.chat.markedUnread) {
                            PwEvents.SendSeen event = new PwEvents.SendSeen(
                                    message.sessionId,
                                    null,
                                    message.uid,
                                    message.sentTimestamp,
                                    chatItem.chat.markedUnread
                            );
                            EventBus.getDefault().post(event);
                            // Only the chat path schedules the session read with ChatManager; the
                            // thread path posts the event alone.
                            ChatManager.getInstance().scheduleSessionRead(message.sessionId, chatItem.chat.chatId);
                        }
                    } else {
                        if (!message.status.equals("seen") || threadItem.getUnread() > 0) {
                            PwEvents.SendSeen event = new PwEvents.SendSeen(
                                    message.sessionId,
                                    threadKey,
                                    message.uid,
                                    message.sentTimestamp,
                                    false
                            );
                            EventBus.getDefault().post(event);
                        }
                    }
                } else {
                    // With no message at all, the chat is deleted by session id, or the thread is
                    // marked read.
                    if(threadItem == null) {
                        chatDao.deleteChat(chatItem.chat.sessionId);
                    } else {
                        App.getInstance().getRoomDb().getThreadRepository().markRead(threadKey);
                    }
                }
            }
        });
    }

    /**
     * Any exception from the recorder is printed and reported as false; the recorder receives a
     * new random UUID string on each start.
     */
    public boolean startRecording(Context context) {
        try {
            voiceRecorder.startRecording(context, UUID.randomUUID().toString());
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
        return true;
    }

    public void stopRecording() {
        voiceRecorder.stopRecording();
    }

    /**
     * Voice notes are sent without compression and with the voice type.
     */
    public void sendVoiceMessage(Uri selectedFile, String title, String duration) {
        this.sendFile(selectedFile, false, title, true, duration);
    }

    /**
     * Media asks for compression, which sendFile applies only to previewable images and videos.
     */
    public void sendMedia(Uri selectedFile, String title) {
        this.sendFile(selectedFile, true, title, false, null);
    }

    /**
     * Plain files are sent as the file type without compression.
     */
    public void sendFileAttachment(Uri selectedFile, String title) {
        this.sendFile(selectedFile, false, title, false, null);
    }

    public void prepareRecorder(Context context) {
        voiceRecorder.prepare(context);
    }

    /**
     * postValue lets this be called from any thread; several quick calls may collapse into the
     * last value before the switchMaps run.
     */
    public void setSearchQuery(String query) {
        searchQuery.postValue(query);
    }

    /**
     * Pausing or resuming also resets scrollOffset to 0.
     */
    public void setRecordingPaused(boolean paused) {
        voiceRecorder.setPaused(paused);
        scrollOffset = 0f;
    }

    /**
     * Does nothing when no handler was supplied by the dependencies.
     */
    public void openAttachment(androidx.fragment.app.FragmentActivity activity, ChatMessage2 message, String chatName, String chatType) {
        if (dialogHandler != null) {
            dialogHandler.openChatMessage(activity, message, chatName, chatType);
        }

    }

    /**
     * Moves the blocking lookups of fetchMessagesRange onto the app executor; note that the helper
     * takes msgId first, then chatId and sessionId.
     */
    public void fetchMessagesRangeAsync(long chatId, String sessionId, String msgId) {
        App.getInstance().getExecutorProvider().getExecutor().execute(
                () -> fetchMessagesRange(msgId, chatId, sessionId)
        );
    }

    /**
     * Same executor hand-off for threads; the helper takes msgId first, then threadKey and
     * sessionId.
     */
    public void fetchThreadMessagesRangeAsync(String threadKey, String sessionId, String msgId) {
        App.getInstance().getExecutorProvider().getExecutor().execute(
                () -> fetchThreadMessagesRange(msgId, threadKey, sessionId)
        );
    }
}
