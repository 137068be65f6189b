package com.zenvavan.glocomgo.ui.chat;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ReactionsView;
import com.zenvavan.glocomgo.api.ApiClient;
import com.zenvavan.glocomgo.pw.events.AdminAssignedEvent;
import com.zenvavan.glocomgo.pw.events.CarbonCopyEvent;
import com.zenvavan.glocomgo.pw.events.CarbonSeenEvent;
import com.zenvavan.glocomgo.pw.events.ChatDeliveredEvent;
import com.zenvavan.glocomgo.pw.events.ChatFlagEvent;
import com.zenvavan.glocomgo.pw.events.ChatMessageReaction;
import com.zenvavan.glocomgo.pw.events.ChatReadEvent;
import com.zenvavan.glocomgo.pw.events.ChatSeenEvent;
import com.zenvavan.glocomgo.pw.events.FeatureUpdatedEvent;
import com.zenvavan.glocomgo.pw.events.FeaturesEvent;
import com.zenvavan.glocomgo.pw.events.GroupCreatedEvent;
import com.zenvavan.glocomgo.pw.events.GroupIconUpdatedEvent;
import com.zenvavan.glocomgo.pw.events.GroupRenamedEvent;
import com.zenvavan.glocomgo.pw.events.MessageClearedEvent;
import com.zenvavan.glocomgo.pw.events.MessagePinnedEvent;
import com.zenvavan.glocomgo.pw.events.MessageUnpinnedEvent;
import com.zenvavan.glocomgo.pw.events.MessagesDeletedEvent;
import com.zenvavan.glocomgo.pw.events.ParticipantAddedEvent;
import com.zenvavan.glocomgo.pw.events.ParticipantJoinedEvent;
import com.zenvavan.glocomgo.pw.events.ParticipantKickedEvent;
import com.zenvavan.glocomgo.pw.events.ParticipantLeftEvent;
import com.zenvavan.glocomgo.pw.events.PinnedMessagesClearedEvent;
import com.zenvavan.glocomgo.pw.events.SessionCreatedEvent;
import com.zenvavan.glocomgo.pw.events.SessionMuteEvent;
import com.zenvavan.glocomgo.pw.events.SessionsListEvent;
import com.zenvavan.glocomgo.pw.events.TransformGroupEvent;
import com.zenvavan.glocomgo.pw.events.UnhandledChatEvent;
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;
import com.zenvavan.glocomgo.pw.model.EventFetchedChatMessage;
import com.zenvavan.glocomgo.pw.model.FetchChatMessagesResponse;
import com.zenvavan.glocomgo.pw.model.FetchModifiedChatMessagesResponse;
import com.zenvavan.glocomgo.pw.model.FetchModifiedThreadMessagesResponse;
import com.zenvavan.glocomgo.pw.model.FetchThreadMessagesResponse;
import com.zenvavan.glocomgo.pw.model.FileFetchedChatMessage;
import com.zenvavan.glocomgo.pw.model.FileFetchedChatMessageBody;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.pw.model.TextFetchedChatMessage;
import com.zenvavan.glocomgo.pw.model.TextFetchedChatMessageBody;
import com.zenvavan.glocomgo.roomdb.Chat;
import com.zenvavan.glocomgo.roomdb.MessageDao;
import com.zenvavan.glocomgo.roomdb.ChatLastMessage;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo.roomdb.ChatMessageDao;
import com.zenvavan.glocomgo.roomdb.ChatModifiedMessagesFetchJob;
import com.zenvavan.glocomgo.roomdb.ChatParticipant;
import com.zenvavan.glocomgo.roomdb.ChatPinnedMessage;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.roomdb.FetchJob;
import com.zenvavan.glocomgo.roomdb.RoomDb;
import com.zenvavan.glocomgo6play.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import features.FeaturesHelper;
import notify.NotificationsManager;
import app.thread.ChatThread;
import app.util2.AppUtils;
import app.util2.GroupChatIconUtils;
import app.util2.Logger;
import androidx.work.WorkManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Obtained through getInstance. Its progress flags, pending-notify ids and request throttle live
 * in the instance, so code that built a second instance would not share them with the rest of the
 * app.
 */
public class ChatManager {
    public static final String TAG = "ChatManager";

    /**
     * Created lazily by the synchronized getInstance. handleGroupCreated also reads this field
     * directly, which is only correct once getInstance has run at least once.
     */
    private static ChatManager instance;

    /**
     * Plain flag set through setFetchInProgress. In the code shown, its only reader is
     * handleGroupCreated, which posts MyGroupChatCreated only while the flag is true.
     */
    private boolean fetchInProgress = false;

    /**
     * Ids of messages waiting to be announced. collectMessages takes an id out of this list and
     * adds the message to notifyMessages once that message arrives unseen in a chat whose unread
     * count is above zero. After that the id is gone, so the same message is not announced twice.
     */
    private List<String> pendingNotifyIds = new ArrayList<>();

    /**
     * Maps a session or thread id to the wall-clock milliseconds of the last request that
     * acquireRequest let through. importSyncFile removes the key when it finishes, so a new
     * request can start at once.
     */
    private ConcurrentHashMap<String, Long> recentRequests = new ConcurrentHashMap<>();

    public TypingIndicator sessionCache = new TypingIndicator();

    /** The chat sync, which the app refreshes when it comes to the foreground. */
    public final SyncState state = new SyncState();

    /**
     * An inner class rather than a static nested one, so refresh can reach the enclosing manager's
     * private timer helpers and checkFailedMessages.
     */
    public class SyncState {
        /**
         * Starts the session sync and the cursor sync again, as after an import, and marks the
         * messages left sending too long failed.
         */
        public void refresh() {
            // clearSyncTimer calls start(false) on syncTimer, and setSyncTimer(false) does the
            // same on syncCursorTimer. Either call does nothing when its timer is null.
            // checkFailedMessages runs last and only queues its work, so refresh returns without
            // waiting for the database.
            clearSyncTimer();
            setSyncTimer(false);
            checkFailedMessages();
        }
    }

    private boolean importInProgress = false;

    /**
     * Returns the list object itself, not a copy, so callers that add ids change this manager's
     * state directly. The lock covers only the return of the reference, not later use of the list.
     */
    public synchronized List<String> getPendingNotifyIds() {
        return this.pendingNotifyIds;
    }

    /**
     * Reads the same field as isFetchInProgress, so the two getters always agree.
     */
    public boolean getFetchInProgress() {
        return fetchInProgress;
    }

    /**
     * Set to true by both importSyncFile variants once the downloaded file has been parsed.
     * saveCarbonCopy reads it to set the dirty flag on carbon-copied messages. In the code shown,
     * only setImportInProgress can set it back.
     */
    public boolean getImportInProgress() {
        return importInProgress;
    }

    public void setImportInProgress(boolean inProgress) {
        this.importInProgress = inProgress;
    }

    public boolean isFetchInProgress() {
        return fetchInProgress;
    }

    public void setFetchInProgress(boolean fetchInProgress) {
        this.fetchInProgress = fetchInProgress;
    }

    /**
     * Throttles repeated requests for one key to one per 2000 ms. For example, an accepted call at
     * t=10,000 stores 10,000. A call at t=11,500 sees 10,000 + 2000 = 12,000 > 11,500 and returns
     * false without touching the map. A call at t=12,100 passes and stores 12,100. A rejected call
     * does not refresh the stored time, so the window is always counted from the last accepted
     * call.
     */
    public boolean acquireRequest(String sessionUid) {
        Long value = recentRequests.get(sessionUid);
        // A stored value of zero or below counts as no previous request, so the call is let
        // through.
        if (value != null && value > 0) {
            long future = value;
            if (future + 2000 > System.currentTimeMillis()) {
                return false;
            }
        }

        recentRequests.put(sessionUid, System.currentTimeMillis());
        return true;
    }

    /**
     * Removing the key lets the next acquireRequest for it succeed at once, whatever time is
     * stored.
     */
    public void removeRecentRequest(String sessionUid) {
        recentRequests.remove(sessionUid);
    }

    public void clearRecentRequests() {
        recentRequests.clear();
    }

    /**
     * Synchronizing on the class makes two threads that call at the same moment receive the same
     * instance.
     */
    public synchronized static ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    /**
     * The write to the database runs on the executor, so the caller returns before the
     * marked-unread flag is stored.
     */
    public void setChatFlagAsync(final String sessionId, final boolean flag) {
        App.getInstance().getExecutorProvider().getExecutor().execute(() -> applyChatFlag(sessionId, flag));
    }

    private static void applyChatFlag(String sessionId, boolean flag) {
        App.getInstance().roomDb.getChatDao().setMarkedUnread(sessionId, flag);
    }

    /**
     * Checks the input on the caller's thread. A null event, an empty session id, or a null or
     * empty id list is dropped before any work is queued. The deleted flag is passed through to
     * removeMessages: true marks the rows as deleted, false removes them.
     */
    public void postMessagesRemoved(final MessagesDeletedEvent event, final boolean deleted) {
        if (event == null || TextUtils.isEmpty(event.getSessionId()) || event.getMessageIds() == null
                || event.getMessageIds().isEmpty()) {
            return;
        }

        App.getInstance().getExecutorProvider().getExecutor().execute(() -> handleMessagesRemoved(event, deleted));
    }

    /**
     * Removes every message row and last-message row of the session. The chat row itself stays in
     * place.
     */
    public void clearChatMessages(final String sessionId) {
        App.getInstance().getExecutorProvider().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                App.getInstance().roomDb.getMessageDao().deleteBySession(sessionId);
                App.getInstance().roomDb.getChatLastMessageDao().deleteBySession(sessionId);
            }
        });
    }

    /**
     * Imports the message archive of one chat or thread. It downloads the zip, extracts
     * content.json, parses it into ChatFileSyncSessionMsgsResponseContent and passes the messages
     * to processFetchedMessages with no job. Because there is no job, the chat's or thread's last
     * message is updated there. The throttle key is released at the end whether the import worked
     * or failed.
     */
    public void importSyncFile(String sessionId, String threadId, ChatFileSyncResponse response) {
        App.getInstance().getExecutorProvider().getExecutor().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // Throwing here sends a missing file or URL to the catch below. The catch logs
                    // the error, and the throttle key is still released after it.
                    if (response == null || response.getFile() == null || response.getFile().getUrl() == null ||
                    response.getFile().getUrl().isEmpty()) throw new Exception("Empty response or no file generated");

                    // The Retrofit call is synchronous, which is allowed because this runs on the
                    // executor thread. An unsuccessful HTTP response has a null body, so the
                    // dereference on the next line throws and the catch handles it.
                    Response<ResponseBody> fileResponse = ApiClient.getInstance().getService().downloadFile(response.getFile().getUrl()).execute();

                    // A null path, returned when there is no content.json or an IOException
                    // occurs, makes the FileReader constructor throw. That failure also ends in
                    // the catch.
                    String fileName = unzipChatContent(fileResponse.body().byteStream());

                    ChatFileSyncSessionMsgsResponseContent content;
                    // try-with-resources closes the reader, and the finally block deletes the
                    // temporary file whether or not Gson parsed it.
                    try (JsonReader reader = new JsonReader(new FileReader(fileName))) {
                        content = App.getInstance().gson.fromJson(reader,
                                ChatFileSyncSessionMsgsResponseContent.class);
                    } finally {
                        new File(fileName).delete();
                    }

                    // The flag is set after parsing and before any rows are written. From then on,
                    // carbon copies saved by saveCarbonCopy are stored with dirty set to true.
                    getInstance().setImportInProgress(true);

                    if (content != null && content.messages != null) {

                        // The chat must already exist. If it does not, the parsed messages are
                        // dropped, because processFetchedMessages needs a Chat for its ids and
                        // type.
                        Chat chat = App.getInstance().getRoomDb().getChatDao().findBySessionId(sessionId);
                        ChatThread thread = null;

                        if (!TextUtils.isEmpty(threadId)) {
                            thread = App.getInstance().getRoomDb().getThreadDao().findById(threadId);
                        }

                        if (chat != null) {
                            processFetchedMessages(chat, thread, null, content.messages);
                        }
                    }
                    File chatJson = new File(fileName);
                    chatJson.delete();
                } catch (Exception ex) {
                    Logger.error(TAG, "" + ex.getLocalizedMessage());
                }

                // Releases the same key the request was throttled on: the thread id when threadId
                // is non-empty, otherwise the session id.
                if (TextUtils.isEmpty(threadId)) {
                    getInstance().removeRecentRequest(sessionId);
                } else {
                    getInstance().removeRecentRequest(threadId);
                }
            }
        });
    }

    /**
     * Imports the archive for the whole account. processSyncFile writes every session and its
     * threads, and then the sync timestamp from the response is stored. If any step throws, the
     * timestamp is not stored and the sync indicator is set to false, so the stored cursor stays
     * where it was.
     */
    public void importSyncFile(ChatFileSyncResponse response) {
        App.getInstance().getExecutorProvider().getExecutor().execute(new Runnable() {
            @Override
            public void run() {

                try {

                    if (response == null || response.getFile() == null || response.getFile().getUrl() == null ||
                            response.getFile().getUrl().isEmpty()) throw new Exception("Empty response or no file generated");

                    Response<ResponseBody> fileResponse = ApiClient.getInstance().getService().downloadFile(response.getFile().getUrl()).execute();

                    String fileName = unzipChatContent(fileResponse.body().byteStream());

                    ChatFileSyncResponseContent content;
                    try (JsonReader reader = new JsonReader(new FileReader(fileName))) {
                        content = App.getInstance().gson.fromJson(reader,
                                ChatFileSyncResponseContent.class);
                    } finally {
                        new File(fileName).delete();
                    }

                    // Set before processSyncFile, so any carbon copy saved while the import runs
                    // is stored as dirty.
                    getInstance().setImportInProgress(true);

                    // processSyncFile throws when a new chat row cannot be inserted. That throw
                    // skips the timestamp save below and stops processing the remaining sessions.
                    processSyncFile(content);

                    App.getInstance().profile.setSyncTimestamp(response.getSyncTimestamp());

                    if (App.getInstance().pwService != null) {
                        App.getInstance().pwService.updateSyncIndicator(true);
                    }

                    File chatJson = new File(fileName);
                    chatJson.delete();
                } catch (Exception ex) {
                    Logger.error(TAG, "" + ex.getLocalizedMessage());
                    if (App.getInstance().pwService !=  null) {
                        App.getInstance().pwService.updateSyncIndicator(false);
                    }
                }

                // Both timers are restarted after success and after failure alike, so the regular
                // sync runs again either way.
                clearSyncTimer();
                setSyncTimer(false);
            }
        });
    }

    // Extracts content.json from the downloaded archive into the cache dir and returns its path
    private String unzipChatContent(InputStream fileInputStream) {
        // Reads the zip entry by entry and skips every entry except content.json. It copies only
        // the first matching entry and then stops. It returns null when the archive has no
        // content.json or an IOException occurs, in which case the stack trace is printed. Closing
        // the ZipInputStream also closes the response stream passed in.
        try (ZipInputStream zis = new ZipInputStream(fileInputStream)) {
            ZipEntry ze = null;

            String chatJsonFileName = null;

            // One 1 KB buffer is reused for every read of the entry.
            byte[] buffer = new byte[1024];
            while ((ze = zis.getNextEntry()) != null) {
                String zipElementName = ze.getName();
                if (zipElementName != null && !zipElementName.equals("content.json")) // NOT our chat file.
                {
                    continue;
                }

                // The full path in the app cache directory, such as <cacheDir>/chat_<millis>.json,
                // is returned so the caller can parse the file and then delete it.
                chatJsonFileName = "chat_" + System.currentTimeMillis() + ".json";
                chatJsonFileName = App.getInstance().getApplicationContext().getCacheDir() + "/" + chatJsonFileName;

                try (FileOutputStream fileOutputStream = new FileOutputStream(chatJsonFileName)) {
                    int len;
                    // ZipInputStream.read returns -1 at the end of the current entry, not at the
                    // end of the archive, so only this entry's bytes are copied.
                    while ((len = zis.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                }
                zis.closeEntry();
                // Leaves the loop after the first content.json, so any later entry with the same
                // name is ignored.
                break;
            }
            zis.close();

            return chatJsonFileName;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Dropped unless it has a session id and a pinned message id. handleMessagePinned then also
     * needs the chat to exist locally.
     */
    public void postMessagePinned(final MessagePinnedEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getSessionId()) && event.getPinnedMessageId() != null) {
            App.getInstance().getExecutorProvider().getExecutor().execute(() -> handleMessagePinned(event));
        }
    }

    /**
     * Needs only a session id. handleMessageUnpinned returns without writing anything if the chat
     * is not stored.
     */
    public void postMessageUnpinned(final MessageUnpinnedEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getSessionId())) {
            App.getInstance().getExecutorProvider().getExecutor().execute(() -> handleMessageUnpinned(event));
        }
    }

    /**
     * Each listed session goes through deleteChat, which does nothing for a session with no local
     * chat. A null id list deletes nothing.
     */
    public void deleteSessions(SessionsListEvent event) {
        App.getInstance().getExecutorProvider().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if(event.getSessionIds() != null){
                    for (String pwid : event.getSessionIds()) {
                        deleteChat(pwid);
                    }
                }
            }
        });
    }

    /**
     * Runs on the executor. The DAO marks the given message as seen, together with the earlier
     * messages it covers.
     */
    public void scheduleMarkSeenUntil(String msgId) {
        App.getInstance().getExecutorProvider().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                App.getInstance().roomDb.getMessageDao().markSeenUntil(msgId);
            }
        });
    }

    /**
     * The event is posted synchronously on the caller's thread. The last flag is passed to
     * SendSeen as is.
     */
    public void postSeenReceipt(String sessionId, String threadId, String msgId, long timestamp, boolean messages) {
        PwEvents.SendSeen event = new PwEvents.SendSeen(sessionId, threadId, msgId, timestamp, messages);
        EventBus.getDefault().post(event);
    }

    /**
     * Does nothing while the realtime connection is down. Once it reconnects, each unsent text and
     * file row is posted again as a SendMessage event.
     */
    public void resendPendingMessages() {
        if (App.getInstance().connectionStatus.isPwConnected()) {
            for (ChatMessage2 message : App.getInstance().roomDb.getMessageDao().findUnsentText()) {
                // Text rows are filtered once more on the type "text". Rows from findUnsentFiles
                // are posted without a type check.
                if (message.type.equals("text")) {
                    EventBus.getDefault().post(new PwEvents.SendMessage(message));
                }
            }
            for (ChatMessage2 message : App.getInstance().roomDb.getMessageDao().findUnsentFiles()) {
                EventBus.getDefault().post(new PwEvents.SendMessage(message));
            }
        }
    }

    /**
     * Central handler for a page of fetched messages. collectMessages converts the page, the rows
     * are inserted, and when there is no job the chat's or thread's last message is updated.
     * Notify events go out for at most the last five new messages, and a delivered list is posted.
     * Finally the job either continues or is deleted. A job with no rows is finished at once.
     */
    private void processFetchedMessages(Chat chat, ChatThread thread,
                                        FetchJob job, List<BaseFetchedChatMessage> fetchedMessages) {

        if (thread != null) {
            Logger.debug("Threads", "Process fetched messages for thread " + thread);
        }

        // Without a job, which is the case for file sync, the action is 2. That makes
        // buildEventMessage apply group membership changes from event messages to the database.
        MessageBatch batch = collectMessages(chat, thread, fetchedMessages, job != null ? job.getAction() : 2);

        long inserted;
        boolean seenPresent = false;

        // seenPresent becomes true only for an action 1 job with a non-empty untilMessageId, when
        // that id appears in the page. The loop keeps running after a match, but the flag cannot
        // go back to false.
        for (BaseFetchedChatMessage message: fetchedMessages) {
            if (job != null && job.getAction() == 1 && !seenPresent &&
                !TextUtils.isEmpty(job.getUntilMessageId()) && job.getUntilMessageId().equals(message.getId())) {
                seenPresent = true;
            }
        }

        if (!batch.messages.isEmpty()) {
            inserted = App.getInstance().roomDb.getMessageDao().insertAll(batch.messages);

            // without a job these messages come from a file sync, so the last message is updated here
            if (job == null) {
                if (thread == null) {
                    // The last row of the batch is taken as the newest. The chat's stored last
                    // message is replaced only if it is missing or not newer.
                    ChatMessage2 lastMessage = batch.messages.get(batch.messages.size() - 1);
                    ChatLastMessage chatLastMessage = null;
                    if (chat.lastMsgId != null) {
                        chatLastMessage =
                                App.getInstance().roomDb.getChatLastMessageDao().findById(chat.lastMsgId);
                    }

                    // Equal timestamps replace the stored row. For example, stored 1000 and batch
                    // 1000 replaces it, while stored 1200 and batch 1000 keeps the stored row.
                    if (chatLastMessage == null ||
                            chatLastMessage.sentTimestamp <= lastMessage.sentTimestamp) {

                        App.getInstance().roomDb.getChatDao().updateLastMessage(
                                lastMessage.toChatLastMessage(), chat);
                    }
                } else {
                    // Same rule for a thread. The thread's last message is looked up by its own
                    // id, and an empty id counts as no last message.
                    ChatMessage2 lastMessage = batch.messages.get(batch.messages.size() - 1);
                    ChatLastMessage chatLastMessage = null;
                    if (!TextUtils.isEmpty(thread.getLastMessageId()))   {
                        chatLastMessage = App.getInstance().getRoomDb().getChatLastMessageDao().findById(thread.getLastMessageId());
                    }

                    if (chatLastMessage == null ||
                            chatLastMessage.sentTimestamp <= lastMessage.sentTimestamp) {

                        App.getInstance().getRoomDb().getThreadDao().updateLastMessage(
                                lastMessage.toThreadLastMessage(), thread);
                    }
                }
            }
        } else {
            inserted = 0L;
        }

        if (!batch.notifyMessages.isEmpty()) {
            // Keeps only the five newest entries. For example, eight entries become subList(3, 8),
            // which holds indices 3 to 7. subList is a view of the original list, not a copy.
            if (batch.notifyMessages.size() > 5) {
                batch.notifyMessages = batch.notifyMessages.subList(
                        batch.notifyMessages.size() - 5, batch.notifyMessages.size()
                );
            }

            for (ChatMessage2 message: batch.notifyMessages) {
                // For one-to-one chats (type "chat"), every collected message is announced as a
                // chat or thread message. For any other chat type, only entries that
                // ParticipantAddedEvent.fromMessage recognizes produce a notification.
                if (chat.type.equals("chat")) {
                    if (thread == null) {
                        EventBus.getDefault().post(new PwEvents.NewChatMessageNotify(chat, message));
                    } else {
                        EventBus.getDefault().post(new PwEvents.NewThreadMessageNotify(chat, thread, message));
                    }
                } else {
                    ParticipantAddedEvent addedEvent = ParticipantAddedEvent.fromMessage(message);
                    if (addedEvent != null) {
                        notifyParticipantAdded(addedEvent, chat);
                    }
                }
            }
        }

        if (!batch.deliveredIds.isEmpty()) {
            // An empty string is passed as the thread id for messages at chat level. The timestamp
            // is the newest sentTimestamp among the acknowledged ids.
            PwEvents.SendListDelivered event = new PwEvents.SendListDelivered(chat.sessionId, (thread != null) ? thread.getId() : "",
                    batch.deliveredIds, batch.lastDeliveredTimestamp);
            EventBus.getDefault().post(event);
        }

        if (job != null) {
            // A page continues only when exactly 50 converted rows were stored. Items that
            // collectMessages skips, such as unknown types or events with no payload, lower that
            // count. For an action 2 job with 50 rows, the next page starts at the last row. For
            // an action 1 job, the page must be full, must not contain untilMessageId, and the job
            // must have an untilMessageId. In every other case the job is deleted.
            if (!batch.messages.isEmpty() && batch.messages.size() == 50 &&
                    ((job.getAction() == 2 ||
                            (job.getAction() == 1 && !seenPresent && !TextUtils.isEmpty(job.getUntilMessageId()))))) {
                if (job.getAction() == 2) {
                    // Action 2 moves forward: the next request starts from the newest row just
                    // stored.
                    job.setFromMessageId(batch.messages.get(batch.messages.size() - 1).uid);
                    App.roomDb.getFetchJobDao().update(job);
                } else {
                    // Action 1 moves toward older messages: the next request starts from the
                    // oldest row in this page. The job is deleted and inserted again as a new row
                    // rather than updated.
                    job.setFromMessageId(batch.messages.get(0).uid);
                    App.roomDb.getFetchJobDao().delete(job.getId());
                    FetchJob newJob = new FetchJob(job.getSessionId(), job.getThreadId(), job.getAction(),
                            job.getFromMessageId(), job.getUntilMessageId());
                    App.roomDb.getFetchJobDao().insert(newJob);
                }
                Logger.info(TAG, "handleFetchedMessagesFromJob: job updated. continue fetch. Saved " + inserted);
            } else {
                Logger.info(TAG, "handleFetchedMessagesFromJob: job finished and deleted. Saved " + inserted);
                // The job is deleted after a short page and also when the until id was reached.
                App.roomDb.getFetchJobDao().delete(job.getId());
            }
        }
    }

    /**
     * Stores a page of modified messages for a chat or thread. It keeps only messages whose
     * timestamp is not older than the newest modification already stored, converts them with
     * action 2, inserts them, sends notifications and delivered receipts, and then moves the job's
     * cursor forward or ends the job. Callers return early when the job is null, so job is
     * non-null here.
     */
    private void processFetchedModifiedMessages(Chat chat, ChatThread thread,
                                        ChatModifiedMessagesFetchJob job, List<BaseFetchedChatMessage> fetchedMessages, long lastTimestamp) {
        Logger.debug(TAG, "processFetchedModifiedMessages: chat: " + chat
                + " fetch job: " + job + " messages: " + fetchedMessages
                + " last modified timestamp: " + lastTimestamp);

        // A thread uses the newest modified time among its own messages, and a chat uses the
        // newest among the chat's messages.
        long timestamp = thread != null ? App.getInstance().getRoomDb().getMessageDao().getLastModifiedInThread(thread.getId()) :
        App.getInstance().getRoomDb().getMessageDao().getLastModifiedInChat(chat.chatId);

        List<BaseFetchedChatMessage> filteredMessages = new ArrayList<>();

        for (BaseFetchedChatMessage message: fetchedMessages) {
            // The check includes the stored time itself. For example, with a stored value of 500
            // and fetched timestamps 480, 500 and 520, the messages at 500 and 520 are kept.
            if (message.getTimestamp() >= timestamp) filteredMessages.add(message);
        }

        Logger.debug(TAG, "process filtered messages " + filteredMessages);

        MessageBatch batch = collectMessages(chat, thread, filteredMessages, 2);
        App.getInstance().getRoomDb().getMessageDao().insertAll(batch.messages);

        if (!batch.notifyMessages.isEmpty()) {
            if (batch.notifyMessages.size() > 5) {
                batch.notifyMessages = batch.notifyMessages.subList(
                        batch.notifyMessages.size() - 5, batch.notifyMessages.size()
                );
            }

            for (ChatMessage2 message: batch.notifyMessages) {
                if (chat.type.equals("chat")) {
                    if (thread == null) {
                        EventBus.getDefault().post(new PwEvents.NewChatMessageNotify(chat, message));
                    } else {
                        EventBus.getDefault().post(new PwEvents.NewThreadMessageNotify(chat, thread, message));
                    }
                } else {
                    ParticipantAddedEvent addedEvent = ParticipantAddedEvent.fromMessage(message);
                    if (addedEvent != null) {
                        notifyParticipantAdded(addedEvent, chat);
                    }
                }
            }
        }

        if (!batch.deliveredIds.isEmpty()) {
            PwEvents.SendListDelivered event = new PwEvents.SendListDelivered(chat.sessionId, (thread != null) ? thread.getId() : "",
                    batch.deliveredIds, batch.lastDeliveredTimestamp);
            EventBus.getDefault().post(event);
        }

        // Paging counts the fetched page before filtering. With 50 or more items, the cursor is
        // set to the response's lastModified and the job is kept. With fewer, the job is deleted
        // and FetchJobCompleted is posted with the chat id or the thread id.
        if (fetchedMessages.size() >= 50) {
            job.setCursor(lastTimestamp);
            App.getInstance().getRoomDb().getModifiedFetchJobDao().update(job);
        } else {
            App.getInstance().getRoomDb().getModifiedFetchJobDao().delete(job);
            if (thread == null) {
                EventBus.getDefault().post(new PwEvents.FetchJobCompleted(chat.chatId));
            } else {
                EventBus.getDefault().post(new PwEvents.FetchJobCompleted(thread.getId()));
            }
        }
    }

    /**
     * Looks for an anchor message in the thread, trying findFetchAnchorInThread first and then
     * findPendingAnchorInThread. It queues an action 1 job that starts from that message. If there
     * is no anchor, or the insert returns 0 or less, it posts FetchJobCompleted at once so anyone
     * waiting on the thread is released.
     */
    private static void runFetchJob(String threadId) {
        ChatMessage2 message = App.getInstance().getRoomDb().getMessageDao().findFetchAnchorInThread(threadId);

        if (message == null) {
            message = App.getInstance().getRoomDb().getMessageDao().findPendingAnchorInThread(threadId);
        }

        // A positive insert id means a new job row exists, so FetchChatMessagesFromPendingJob is
        // posted to start running it.
        if (message != null && App.getInstance().getRoomDb().getFetchJobDao().insert(
                new FetchJob(message.sessionId, threadId, 1, message.uid)) > 0L) {
            EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
            return;
        }

        EventBus.getDefault().post(new PwEvents.FetchJobCompleted(threadId));
    }

    public void scheduleFetchJob(final String threadId) {
        App.getInstance().getExecutorProvider().getExecutor().execute(() -> runFetchJob(threadId));
    }

    /**
     * Only a mute cancels notifications. An unmute leaves the current notifications as they are.
     */
    private void cancelNotificationsIfMuted(Chat chat, SessionMuteEvent event) {
        if (event.isMuted()) {
            NotificationsManager.getInstance(App.getInstance()).cancelChatNotifications(chat.sessionId, chat.chatId);
        }
    }

    /**
     * The null check runs on the caller's thread. The message is cleared in both the message table
     * and the last-message table, so the chat list and the open chat show the same state.
     */
    public void handleChatCleared(MessageClearedEvent event) {
        if (event.getMessageId() == null) return;

        App.getInstance().getExecutorProvider().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                App.getInstance().roomDb.getMessageDao().clearMessage(event.getMessageId());
                App.getInstance().roomDb.getChatLastMessageDao().clearMessage(event.getMessageId());
            }
        });
    }

    /**
     * The mute flag is written only for a chat stored locally. An unknown session is ignored, with
     * no row created.
     */
    private void applyChatUpdate(SessionMuteEvent event) {
        if (event == null || TextUtils.isEmpty(event.getSessionId())) return;

        Chat chat = App.getInstance().roomDb.getChatDao().findBySessionId(event.getSessionId());
        if (chat != null) {
            App.getInstance().roomDb.getChatDao().setMuted(event.getSessionId(), event.isMuted());
            cancelNotificationsIfMuted(chat, event);
        }
    }

    /**
     * Always sets the marked-unread flag to true. The event is used only for its session id.
     */
    public void onChatFlagEvent(ChatFlagEvent e) {
        setChatFlagAsync(e.getSessionId(), true);
    }

    private void clearSyncTimer() {
        if (App.getInstance().syncTimer != null) {
            App.getInstance().syncTimer.start(false);
        }
    }

    private void setSyncTimer(boolean reset) {
        if (App.getInstance().syncCursorTimer != null) {
            App.getInstance().syncCursorTimer.start(reset);
        }
    }

    /**
     * Handles the session-list sync on the executor. Every session goes through processSession,
     * every deleted id goes through deleteChat, and then the fetch triggers are posted so the jobs
     * those calls queued are run. The sessions list is iterated without a null check.
     */
    public void handleSyncResponse(FetchAllSessionsResponse payload) {
        App.getInstance().getExecutorProvider().getExecutor().execute(new Runnable() {
            @Override
            public void run() {

                final List<SessionResponse> sessions = payload.sessions;

                for (SessionResponse response: sessions) {
                    getInstance().processSession(response);
                }

                final List<String> deletedSession = payload.deletedSessions;
                if (deletedSession != null) {
                    for (String sessionId: deletedSession) {
                        deleteChat(sessionId);
                    }
                }

                // The modified-message trigger is posted before the plain fetch trigger. Both are
                // posted after every session has been processed, so all jobs queued in this pass
                // already exist.
                EventBus.getDefault().post(new PwEvents.FetchChatModifiedMessagesFromPendingJob());
                EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());

                // The sync timestamp advances only when something arrived. For example, an empty
                // session list and no deletions leave it unchanged.
                if (!sessions.isEmpty() || (deletedSession != null && !deletedSession.isEmpty())) {
                    App.getInstance().profile.setSyncTimestamp(payload.timestamp);
                }

                clearSyncTimer();
                setSyncTimer(false);
            }
        });
    }

    /**
     * The job is deleted on the executor. The sync timestamp is moved back first.
     */
    public void scheduleDeleteFetchJob(long id) {
        App.getInstance().getExecutorProvider().getExecutor().execute(() -> deleteModifiedFetchJob(id));
    }

    private static void deleteModifiedFetchJob(long id) {
        // Sets the stored sync timestamp to one nanosecond before 24 hours ago. For example, now =
        // 100,000,000,000,000 ns gives 13,600,000,000,000, and 13,599,999,999,999 is stored.
        long timestamp = AppUtils.nowNanos() - 86400000000000L; // 24h in nanoseconds
        App.getInstance().profile.setSyncTimestamp(timestamp - 1L);
        App.roomDb.getModifiedFetchJobDao().deleteById(id);
    }

    /**
     * Moves the sync timestamp back the same way, then deletes the job in every branch and posts
     * FetchChatMessagesFromPendingJob so the next job runs. FetchJobCompleted follows only for an
     * action 1 job whose chat or thread still exists. A missing job only restarts the queue.
     */
    public void postAckEventDeprecated(final long id) {
        App.getInstance().getExecutorProvider().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                long timestamp = AppUtils.nowNanos() - 86400000000000L; // 24h in nanoseconds
                App.getInstance().profile.setSyncTimestamp(timestamp - 1);

                FetchJob job = App.getInstance().roomDb.getFetchJobDao().get(id);
                if (job == null) {
                    EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
                    return;
                }
                // An empty thread id means a chat-level job, so the chat is looked up by session.
                // Otherwise the thread is looked up by its id.
                if (TextUtils.isEmpty(job.getThreadId())) {
                    Chat chat = App.getInstance().roomDb.getChatDao().findBySessionId(job.getSessionId());
                    if (chat == null) {
                        App.roomDb.getFetchJobDao().delete(id);
                        EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
                        return;
                    }

                    App.roomDb.getFetchJobDao().delete(id);
                    EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
                    if (job.getAction() == 1) {
                        EventBus.getDefault().post(new PwEvents.FetchJobCompleted(chat.chatId));
                    }
                } else {
                    ChatThread chatThread = App.getInstance().getRoomDb().getThreadDao().findById(job.getThreadId());
                    if (chatThread == null) {
                        App.roomDb.getFetchJobDao().delete(id);
                        EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
                        return;
                    }

                    App.roomDb.getFetchJobDao().delete(id);
                    EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
                    if (job.getAction() == 1) {
                        EventBus.getDefault().post(new PwEvents.FetchJobCompleted(chatThread.getId()));
                    }
                }
            }
        });
    }

    /**
     * Chat-level version of runFetchJob. The job is created with a null thread id, and completion
     * is reported with the local chat id.
     */
    public void scheduleFetchJobForChat(long chatId) {
        App.getInstance().getExecutorProvider().getExecutor().execute(new Runnable() {
            @Override
            public void run() {

                ChatMessage2 message = App.getInstance().roomDb.getMessageDao().findFetchAnchorInChat(chatId);

                if (message == null) {
                    message = App.getInstance().roomDb.getMessageDao().findPendingAnchorInChat(chatId);
                }

                // A positive insert id means the action 1 job was stored, so the pending-job fetch
                // is started instead of reporting completion.
                if (message != null && App.roomDb.getFetchJobDao().insert(
                        new FetchJob(message.sessionId, null, 1, message.uid)) > 0L) {
                    EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
                    return;
                }

                EventBus.getDefault().post(new PwEvents.FetchJobCompleted(chatId));
            }
        });
    }

    /**
     * Moves the sync timestamp back 24 hours and then deletes the job with this id in every
     * branch. FetchJobCompleted is posted only when the chat and the thread both still exist and
     * the action is 1. A job with no thread id has no thread to find, so it takes the plain delete
     * path and completion is not reported.
     */
    private static void runFetchJobById(long jobId) {
        long timestamp = AppUtils.nowNanos() - 86400000000000L; // 24h in nanoseconds
        App.getInstance().profile.setSyncTimestamp(timestamp - 1);

        FetchJob job = App.getInstance().roomDb.getFetchJobDao().get(jobId);
        if (job == null) {
            EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
            return;
        }

        ChatThread thread = App.getInstance().getRoomDb().getThreadDao().findById(job.getThreadId());
        if (App.getInstance().getRoomDb().getChatDao().findBySessionId(job.getSessionId()) != null && thread != null) {
            App.roomDb.getFetchJobDao().delete(jobId);
            EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
            if (job.getAction() == 1) {
                EventBus.getDefault().post(new PwEvents.FetchJobCompleted(thread.getId()));
            }
            return;
        }

        App.roomDb.getFetchJobDao().delete(jobId);
        EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
    }

    public void scheduleFetchJobById(long jobId) {
        App.getInstance().getExecutorProvider().getExecutor().execute(() -> runFetchJobById(jobId));
    }

    /**
     * assignAdmin is called on the executor through a method reference. The event applies the
     * change itself.
     */
    public void postAdminAssigned(final AdminAssignedEvent event) {
        App.getInstance().getExecutorProvider().getExecutor().execute(event::assignAdmin);
    }

    public void postCarbonCopy(final CarbonCopyEvent event) {
        App.getInstance().getExecutorProvider().getExecutor().execute(() -> saveCarbonCopy(event));
    }

    /**
     * Stores a message sent by the user from another device as an outgoing row with status "sent".
     * It is written only when its chat or thread exists. Chat messages carry the chat's local id,
     * and thread messages carry -1, the same convention collectMessages uses for threads.
     */
    private static void saveCarbonCopy(CarbonCopyEvent event) {
        ChatMessage2 message = new ChatMessage2();
        message.uid = event.getId();
        message.sessionId = event.getSessionId();
        message.body = event.getText();
        message.outgoing = true;
        message.status = "sent";
        message.type = event.getType();
        message.sentTimestamp = event.getTimestamp();
        // The dirty flag follows importInProgress, so copies saved while an import runs are marked
        // dirty.
        message.dirty = getInstance().getImportInProgress();
        message.replyMessageId = event.getReplyMsgId();
        message.subtype = event.getSubtype();
        message.threadId = event.getThreadId();
        message.normalize();

        if (TextUtils.isEmpty(event.getThreadId())) {
            Chat chat = App.getInstance().roomDb.getChatDao().findBySessionId(event.getSessionId());
            if (chat != null) {
                message.sender = App.getInstance().profile.getOwnUserId();
                message.chatId = chat.chatId;
                App.getInstance().roomDb.getMessageDao().save(message);
                String lastMessageId = chat.lastMsgId;
                // The last message is rewritten unless it is already this message.
                if (lastMessageId == null || !lastMessageId.equals(message.uid)) {
                    App.getInstance().roomDb.getChatDao().updateLastMessage(message.toChatLastMessage(), chat);
                }
            }
        } else {
            ChatThread thread = App.getInstance().getRoomDb().getThreadDao().findById(event.getThreadId());
            if (thread != null) {
                message.sender = App.getInstance().profile.getOwnUserId();
                message.chatId = -1L;
                App.getInstance().roomDb.getMessageDao().save(message);
                // Same rule for a thread: the thread's last message changes only when its id
                // differs from this message's id.
                if (thread.getLastMessageId() == null || !thread.getLastMessageId().equals(message.uid)) {
                    App.getInstance().getRoomDb().getThreadDao().updateLastMessage(message.toThreadLastMessage(), thread);
                }
            }
        }
    }

    /** A reaction from a push: applied on the app executor like a live one. */
    public void handleReactionAsync(ChatMessageReaction reaction, boolean showNotification) {
        // Delegates to handleReaction, which already queues the work on the executor, so both
        // entry points behave the same.
        handleReaction(reaction, showNotification);
    }

    public void handleReaction(ChatMessageReaction reaction, boolean showNotification) {
        App.getInstance().getExecutorProvider().getExecutor().execute(() -> saveReaction(reaction, showNotification));
    }

    /**
     * The checks run in order, and any failure stops the method. The status code and the reaction
     * type must map to known values, and the message must be stored and not hidden. A reaction by
     * the user is stored through applyOwnReaction and shows nothing. Anyone else's reaction is
     * applied, and then a notification may follow, but only when the chat exists, the thread
     * exists if the message has one, and the reacting extension has a name.
     */
    private static void saveReaction(ChatMessageReaction reaction, boolean showNotification) {
        app.util.ChatMessageReaction.ReactionType action = app.util.ChatMessageReaction.ReactionType.Companion.fromCode(reaction.getReactionStatus());
        if (action == null) {
            return;
        }
        ReactionsView.ReactionType type = ReactionsView.ReactionType.Companion.fromCode(reaction.getReactionType());
        if (type == null) {
            return;
        }
        ChatMessage2 message = App.getInstance().getRoomDb().getMessageDao().findById(reaction.getMessageId());
        if (message == null || message.isHidden()) {
            return;
        }
        String ownUserId = App.getInstance().profile.getOwnUserId();
        if (reaction.getFrom().equals(ownUserId)) {
            App.getInstance().getRoomDb().getMessageDao().applyOwnReaction(type.getCode(), action, reaction.getMessageId());
            return;
        }
        App.getInstance().getRoomDb().getMessageDao().applyReaction(type.getCode(), action, reaction.getMessageId());
        Chat chat = App.getInstance().getRoomDb().getChatDao().findBySessionId(reaction.getSessionId());
        if (chat == null) {
            return;
        }
        ChatThread thread;
        if (!TextUtils.isEmpty(message.threadId)) {
            thread = App.getInstance().getRoomDb().getThreadDao().findById(message.threadId);
            if (thread == null) {
                return;
            }
        } else {
            thread = null;
        }
        Extension extension = App.getInstance().roomDb.getExtensionDao().findById(reaction.getFrom());
        if (extension != null && extension.getName() != null) {
            Bitmap avatar = App.getInstance().components.avatarCache().get(AppUtils.avatarKey(extension.getUserId()));
            // && binds tighter than ||. Own reactions have already returned above, so this passes
            // when showNotification is true or when the reacted message was sent by the user.
            if (showNotification || !reaction.getFrom().equals(App.getInstance().profile.getOwnUserId())
                    && message.sender.equals(App.getInstance().profile.getOwnUserId())) {
                // With showNotification set, a system notification is shown directly. Otherwise an
                // EventBus event lets the open UI decide what to show.
                if (showNotification) {
                    if (thread == null) {
                        NotificationsManager.getInstance(App.getInstance()).showReaction(chat, message,
                                extension.getNumber(), extension.getName(), avatar, reaction);
                    } else {
                        NotificationsManager.getInstance(App.getInstance()).showThreadReaction(chat, thread, message,
                                extension.getNumber(), extension.getName(), avatar, reaction);
                    }
                } else if (thread == null) {
                    PwEvents.NewChatMessageReactionNotify notify = new PwEvents.NewChatMessageReactionNotify(chat,
                            message, extension.getNumber(), extension.getName(), avatar, reaction);
                    EventBus.getDefault().post(notify);
                } else {
                    PwEvents.NewThreadMessageReactionNotify notify = new PwEvents.NewThreadMessageReactionNotify(chat,
                            thread, message, extension.getNumber(), extension.getName(), avatar, reaction);
                    EventBus.getDefault().post(notify);
                }
            }
        }
    }

    /**
     * An empty session id or a negative local id is dropped before any work is queued.
     */
    public void scheduleSessionRead(final String sessionId, final long localSessionId) {
        if (TextUtils.isEmpty(sessionId) || localSessionId < 0) {
            return;
        }

        App.getInstance().getExecutorProvider().getExecutor().execute(() -> markSessionRead(sessionId, localSessionId));
    }

    /**
     * markRead runs first. updateLastSender is called only when the chat still counts unread rows
     * and has at least one message afterward, and both early returns skip it.
     */
    private static void markSessionRead(String sessionId, long localSessionId) {
        MessageDao dao = App.getInstance().roomDb.getChatDao();
        dao.markRead(sessionId, localSessionId);

        if (dao.countUnread(localSessionId) == 0) {
            return;
        }

        if (dao.countMessages(localSessionId) == 0) {
            return;
        }

        dao.updateLastSender(localSessionId, sessionId);
    }

    /**
     * Both tables get the same nowNanos value, so the message row and its last-message copy stay
     * in the same order.
     */
    public void updateMessageTimestamp(final ChatMessage2 message) {
        App.getInstance().getExecutorProvider().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                long newTimestamp = AppUtils.nowNanos();
                App.getInstance().roomDb.getMessageDao().updateTimestamp(message.uid, newTimestamp);
                App.getInstance().roomDb.getChatLastMessageDao().updateTimestamp(message.uid, newTimestamp);
            }
        });
    }

    /**
     * Deletes the chat and everything tied to it. Its threads are loaded before the null check,
     * but when no chat is stored nothing is deleted, threads included. Chat-level rows are removed
     * first and then each thread's rows, so the chat row is gone before its messages.
     */
    private void deleteChat(final String sessionId) {
        Chat chat = App.getInstance().roomDb.getChatDao().findBySessionId(sessionId);
        List<ChatThread> threadSessions = App.getInstance().getRoomDb().getThreadDao().findBySession(sessionId);
        if (chat == null) return;

        App.getInstance().roomDb.getChatDao().delete(chat.chatId);
        NotificationsManager.getInstance(App.getInstance()).cancelChatNotifications(chat.sessionId, chat.chatId);
        App.getInstance().roomDb.getFetchJobDao().deleteBySession(chat.sessionId);
        App.getInstance().roomDb.getModifiedFetchJobDao().deleteBySession(chat.sessionId);

        App.getInstance().roomDb.getMessageDao().deleteByChat(chat.chatId);
        App.getInstance().roomDb.getChatLastMessageDao().deleteByChat(chat.chatId);
        App.getInstance().roomDb.getChatLastSeenDao().deleteBySession(chat.sessionId);

        App.getInstance().roomDb.getParticipantDao().deleteBySession(chat.sessionId);
        App.getInstance().roomDb.getPinnedMessageDao().deleteBySession(chat.sessionId);

        // Passes true as the last argument here. The group-leave and kick paths pass false to the
        // same call.
        GroupChatIconUtils.INSTANCE.removeGroupIcon(App.getInstance().getApplicationContext(), sessionId,
                App.getInstance().roomDb.getGroupChatIconDao(), true);

        if (threadSessions == null) return;

        for (ChatThread thread: threadSessions) {
            App.getInstance().getRoomDb().getMessageDao().deleteByThread(thread.getId());
            App.getInstance().getRoomDb().getChatLastMessageDao().deleteByThread(thread.getId());
            App.getInstance().getRoomDb().getThreadDao().delete(thread.getId());
            // Last-seen rows are keyed by the thread id for threads, so deleteBySession is given
            // the thread's id.
            App.getInstance().getRoomDb().getChatLastSeenDao().deleteBySession(thread.getId());
        }
    }

    /**
     * Marks the message as seen in both tables and records the seen time under the session id, or
     * under the thread id for thread messages. At chat level it also clears the marked-unread
     * flag. If the message is the stored last message of that chat or thread, the last-seen
     * pointer moves and notifications are cancelled. Otherwise, when handleNotifications is set,
     * notifications are cancelled unless unread messages remain.
     */
    public void handleSeenReceipt(CarbonSeenEvent event, boolean handleNotifications) {
        App.getInstance().getExecutorProvider().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                App.getInstance().roomDb.getMessageDao().updateStatus(event.getMessageId(), "seen");
                App.getInstance().roomDb.getChatLastMessageDao().updateStatus(event.getMessageId(), "seen");

                if (TextUtils.isEmpty(event.getThreadId())) {
                    App.getInstance().roomDb.getChatLastSeenDao().recordSeen(event.getSessionId(), event.getTimestamp());

                    App.getInstance().roomDb.getChatDao().setMarkedUnread(event.getSessionId(), false);
                } else {
                    App.getInstance().roomDb.getChatLastSeenDao().recordSeen(event.getThreadId(), event.getTimestamp());
                }

                ChatLastMessage latestMessage = App.getInstance().roomDb.getChatLastMessageDao().findById(event.getMessageId());
                if (TextUtils.isEmpty(event.getThreadId())) {
                    // Last-message rows keep the thread id in their sessionId field for threads,
                    // so the thread branch below compares that field with the thread id.
                    if (latestMessage != null && latestMessage.sessionId.equals(event.getSessionId())) {
                        App.getInstance().roomDb.getChatDao().setLastSeenMessage(event.getSessionId(), event.getMessageId());
                        NotificationsManager.getInstance(App.getInstance()).cancelChatNotifications(latestMessage.sessionId, latestMessage.chatId);
                    } else { // Handle even if is not last message in chat so we can dismiss notification
                        if (handleNotifications) {
                            Chat chat = App.getInstance().roomDb.getChatDao().findBySessionId(event.getSessionId());
                            if (chat == null) return;

                            ChatMessage2 lastMessage = App.getInstance().roomDb.getMessageDao().findById(event.getMessageId());
                            if (lastMessage != null && lastMessage.sessionId.equals(event.getSessionId())) {
                                // If the message belongs to this session and unread rows remain,
                                // the notifications stay. For example, with two unread rows the
                                // method returns. If the message is not stored at all, the
                                // notifications are cancelled.
                                if (App.getInstance().roomDb.getMessageDao().countUnreadInSession(event.getSessionId(), 0L) != 0)
                                    return;
                            }
                            NotificationsManager.getInstance(App.getInstance()).cancelChatNotifications(chat.sessionId, chat.chatId);
                        }
                    }
                } else {
                    if (latestMessage != null && latestMessage.sessionId.equals(event.getThreadId())) {
                        App.getInstance().getRoomDb().getThreadDao().setLastSeenMessage(event.getThreadId(), event.getMessageId());
                        NotificationsManager.getInstance(App.getInstance()).cancelThreadNotifications(latestMessage.sessionId);
                    } else { // Handle even if is not last message in chat so we can dismiss notification
                        if (handleNotifications) {
                            ChatThread thread = App.getInstance().getRoomDb().getThreadDao().findById(event.getThreadId());
                            if (thread == null) return;

                            ChatMessage2 lastMessage = App.getInstance().getRoomDb().getMessageDao().findById(event.getMessageId());
                            // The thread check compares threadId, which thread messages always
                            // carry. Cancelling happens when the message is not found or when no
                            // unread messages remain in the thread.
                            if (lastMessage != null && lastMessage.threadId.equals(event.getThreadId())) {
                                if (App.getInstance().getRoomDb().getMessageDao().countUnreadInThread(event.getThreadId()) != 0)
                                    return;
                            }
                            NotificationsManager.getInstance(App.getInstance()).cancelThreadNotifications(thread.getId());
                        }
                    }
                }
            }
        });
    }

    /**
     * Marks outgoing rows as failed once they have been stuck too long. findStale is queried with
     * the bounds one minute and ten minutes before now. The work runs on the executor, so the
     * caller does not wait.
     */
    public void checkFailedMessages() {
        App.getInstance().getExecutorProvider().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                long now = AppUtils.nowNanos();

                long MINUTE_IN_NANO = 60_000_000_000L;
                long TEN_MINUTES_IN_NANO = 600_000_000_000L;
                long TWENTY_MINUTES_IN_NANO = 1_200_000_000_000L;

                List<ChatMessage2> messages = App.getInstance().roomDb.getMessageDao()
                        .findStale(now - MINUTE_IN_NANO, now - TEN_MINUTES_IN_NANO);

                for (ChatMessage2 m: messages) {
                    // && binds tighter than ||. Every text row returned fails, while a file row
                    // fails only once its sentTimestamp is more than twenty minutes old. For
                    // example, a file sent 15 minutes ago is left alone, and at 25 minutes it
                    // fails.
                    if ("text".equals(m.type)
                            || "file".equals(m.type)
                            && m.sentTimestamp < now - TWENTY_MINUTES_IN_NANO) {
                        notifyFailedMessage(m);

                        if ("file".equals(m.type)) {
                            // The upload is registered as unique WorkManager work named after the
                            // message uid. Cancelling it stops a retry after the row is already
                            // marked failed.
                            WorkManager.getInstance(App.getInstance()).cancelUniqueWork(m.uid);
                        }
                    }
                }
            }
        });
    }

    /** A message sent by its send command (SendChatMessage): the stored message with its id fails. */
    public void notifyFailedMessage(com.zenvavan.glocomgo.roomdb.ChatMessage message) {
        // Uses the stored row so the ChatMessage2 overload gets the full row. Nothing happens if
        // the id is not stored.
        ChatMessage2 stored = App.getInstance().roomDb.getMessageDao().findById(message.getMessageId());
        if (stored != null) {
            notifyFailedMessage(stored);
        }
    }

    /**
     * Marks the row failed in both tables. The event is posted when any subscriber is registered,
     * and only otherwise is a system notification shown, so each failure is reported exactly once.
     */
    public void notifyFailedMessage(ChatMessage2 message) {
        App.getInstance().roomDb.getMessageDao().markFailed(message.uid);
        App.getInstance().roomDb.getChatLastMessageDao().markFailed(message.uid);

        if (EventBus.getDefault().hasSubscriberForEvent(PwEvents.FailedChatMessageNotify.class)) {
            EventBus.getDefault().post(new PwEvents.FailedChatMessageNotify(message));
        } else {
            NotificationsManager.getInstance(App.getInstance()).showFailedMessage(message);
        }
    }

    /**
     * Handles a page of chat messages. A null job only restarts the pending-job queue. A job whose
     * chat is gone is deleted. Otherwise the page is processed and the queue is restarted.
     * FetchJobCompleted is posted after every page of an action 1 job, even when
     * processFetchedMessages kept the job for another page.
     */
    public void handleChatMessages(FetchJob job, FetchChatMessagesResponse response) {
        App.getInstance().getExecutorProvider().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (job == null) {
                    EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
                    return;
                }

                Chat chat = App.getInstance().roomDb.getChatDao().findBySessionId(job.getSessionId());
                if (chat == null) {
                    App.roomDb.getFetchJobDao().delete(job.getId());
                    EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
                    return;
                }

                processFetchedMessages(chat, null, job, response.getMessages());
                EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
                if (job.getAction() == 1) {
                    EventBus.getDefault().post(new PwEvents.FetchJobCompleted(chat.chatId));
                }
            }
        });
    }

    public void onModifiedChatMessages(ChatModifiedMessagesFetchJob job, FetchModifiedChatMessagesResponse response) {
        App.getInstance().getExecutorProvider().getExecutor().execute(() -> handleModifiedChatMessages(job, response));
    }

    public void onThreadMessages(FetchJob job, FetchThreadMessagesResponse response) {
        App.getInstance().getExecutorProvider().getExecutor().execute(() -> handleThreadMessages(job, response));
    }

    public void onModifiedThreadMessages(ChatModifiedMessagesFetchJob job, FetchModifiedThreadMessagesResponse response) {
        App.getInstance().getExecutorProvider().getExecutor().execute(() -> handleModifiedThreadMessages(job, response));
    }

    /**
     * Result of collectMessages. It holds the rows to insert, the subset to announce, the ids to
     * acknowledge as delivered, the last-seen message used as the boundary, and the largest
     * sentTimestamp among the acknowledged ids.
     */
    class MessageBatch {
        List<ChatMessage2> messages = new ArrayList<>();
        List<ChatMessage2> notifyMessages = new ArrayList<>();
        List<String> deliveredIds = new ArrayList<>();
        ChatMessage2 lastSeenMessage = null;
        long lastDeliveredTimestamp = 0L;
    }

    /**
     * Adds an incoming message to ids when it is newer than the last-seen message, or when it is
     * already marked seen. It returns the largest timestamp found so far. For example, with last
     * seen at 100, an incoming "delivered" at 150 is added and gives 150. A "delivered" at 90 is
     * skipped. A "seen" at 90 is added, but the result stays 150. Outgoing messages are never
     * added.
     */
    private long collectUnread(ChatMessage2 message, ChatMessage2 last, long unread, List<String> ids) {
        boolean matchLast = last == null || last.sentTimestamp < message.sentTimestamp;
        if (message.status.equals("seen")) {
            matchLast = true;
        }

        if (!message.outgoing && matchLast) {
            ids.add(message.uid);
            if (message.sentTimestamp > unread) {
                unread = message.sentTimestamp;
            }
        }

        return unread;
    }

    /**
     * Turns fetched items into ChatMessage2 rows. Text and mention items become text rows, file
     * and voice items become file rows with their file info loaded, and events go through
     * buildEventMessage. Any other type is skipped. Thread rows carry chat id -1. The action is
     * passed only to buildEventMessage.
     */
    private MessageBatch collectMessages(Chat chat, ChatThread thread,
                                         List<BaseFetchedChatMessage> fetchedMessages, int action) {
        MessageBatch batch = new MessageBatch();
        long chatId = chat.chatId;

        // The boundary for delivered receipts is the last-seen message of the thread, or of the
        // chat when there is no thread. If it is not found, every incoming message counts.
        if (thread != null) {
            batch.lastSeenMessage = App.getInstance().getRoomDb().getMessageDao().findById(thread.getLastSeenMessageId());
            chatId = -1L; // thread messages are not bound to a chat row
        } else {
            batch.lastSeenMessage = App.getInstance().getRoomDb().getMessageDao().findById(chat.lastSeenMessageId);
        }

        for (BaseFetchedChatMessage message : fetchedMessages) {
            ChatMessage2 newMessage = null;
            // The type string decides the cast, so a text or mention item must be a
            // TextFetchedChatMessage and a file or voice item a FileFetchedChatMessage. Otherwise
            // the cast throws.
            if (message.getType().equals("text") || "mention".equals(message.getType())) {
                TextFetchedChatMessage textMessage = (TextFetchedChatMessage) message;
                TextFetchedChatMessageBody body = textMessage.getBody();

                // The row is outgoing when the sender id equals the user's own id.
                newMessage = new ChatMessage2(textMessage.getId(), chatId, textMessage.getSessionId(),
                        body.getText(), App.getInstance().profile.getOwnUserId().equals(body.getSenderId()),
                        body.getStatus(), textMessage.getTimestamp(), body.getSenderId(), textMessage.getType(), null,
                        textMessage.getParentId(), message.getThreadId(), message.isDeleted()
                );

                batch.lastDeliveredTimestamp = collectUnread(newMessage, batch.lastSeenMessage, batch.lastDeliveredTimestamp, batch.deliveredIds);
            } else if (message.getType().equals("file") || message.getType().equals("voice")) {
                FileFetchedChatMessage fileMessage = (FileFetchedChatMessage) message;
                FileFetchedChatMessageBody body = fileMessage.getBody();
                newMessage = new ChatMessage2(fileMessage.getId(), chatId, fileMessage.getSessionId(), body.getText(),
                        App.getInstance().profile.getOwnUserId().equals(body.getSenderId()),
                        body.getStatus(), fileMessage.getTimestamp(), body.getSenderId(), fileMessage.getType(), null,
                        fileMessage.getParentId(), message.getThreadId(), message.isDeleted());

                // Only file and voice rows load file info.
                newMessage.loadFileInfo();

                batch.lastDeliveredTimestamp = collectUnread(newMessage, batch.lastSeenMessage, batch.lastDeliveredTimestamp, batch.deliveredIds);
            } else if (message.getType().equals("event")) {
                newMessage = buildEventMessage(chat, (EventFetchedChatMessage) message, action);
                // Events take a different rule: an event with status "sent" is acknowledged
                // whatever the last-seen boundary, and the batch's newest timestamp grows to cover
                // it.
                if (newMessage != null && newMessage.status.equals("sent")) {
                    batch.deliveredIds.add(newMessage.uid);

                    if (newMessage.sentTimestamp > batch.lastDeliveredTimestamp) {
                        batch.lastDeliveredTimestamp = newMessage.sentTimestamp;
                    }
                }

            }
            if (newMessage != null) {
                newMessage.normalize();
                // deleted is set after normalize, so the stored row keeps the fetched flag
                // whatever normalize does.
                newMessage.deleted = message.isDeleted();
                // The reply sender, id and text are copied only when the server sent a reply
                // reference. Otherwise they keep the constructor's values.
                if (message.getReplyTo() != null) {
                    newMessage.replySenderId = message.getReplyTo().getSenderId();
                    newMessage.replyMessageId = message.getReplyTo().getMessageId();
                    newMessage.replyText = message.getReplyTo().getText();
                }
                if (message.getReactions() != null) {
                    newMessage.reactionCount = message.getReactions().getReactionCount();
                    newMessage.lastReaction = message.getReactions().getReactionType();
                    newMessage.myReaction = message.getReactions().getMyReactionType();
                }
                batch.messages.add(newMessage);

                // A message is announced only when the chat has unread messages, the row is not
                // seen, and its id is pending. Removing the id means a later page with the same
                // message does not announce it again.
                if (chat.unreadCount > 0 && !newMessage.status.equals("seen") && getPendingNotifyIds().contains(newMessage.uid)) {
                    getPendingNotifyIds().remove(newMessage.uid);
                    batch.notifyMessages.add(newMessage);
                }
            }
        }
        return batch;
    }

    /**
     * Builds the stored row for a server event message. The payload needs "event" and "status".
     * "participants_hash" is optional. Only when action is 2 are participant rows and the group's
     * active flag written. Icon updates for joins and additions happen with any action. Returns
     * null when no payload is produced.
     */
    private ChatMessage2 buildEventMessage(Chat chat,
                                           EventFetchedChatMessage event,
                                           int action) {

        JsonObject payload = event.getPayload();
        String msgPayload;
        String eventName = payload.get("event").getAsString();
        String status = payload.get("status").getAsString();
        String from;

        if (eventName == null || status == null) return null;

        String hash = null;
        if (payload.has("participants_hash")) {
            hash = payload.get("participants_hash").getAsString();
        }

        switch (eventName) {
            case "participants_joined": {
                // The participant list is parsed from a JSON array into a list of strings with a
                // Gson TypeToken.
                from = payload.get("from").getAsString();
                Type stringList = new TypeToken<List<String>>(){}.getType();
                List<String> participants = App.getInstance().gson.fromJson(payload.get("participants"), stringList);
                GroupChatIconUtils.INSTANCE.updateGroupParticipants(App.getInstance().getApplicationContext(), chat.sessionId, true,
                        App.getInstance().roomDb.getGroupChatIconDao(), App.getInstance().profile, true);
                ParticipantJoinedEvent joinedEvent = new ParticipantJoinedEvent(chat.sessionId, participants,
                        from, event.getId(), event.getTimestamp(), hash);
                // Only action 2 adds the joined users as participants. Each one goes through
                // addParticipantIfMissing, so a user already stored is not added twice.
                if (action == 2) {
                    for (String uid : joinedEvent.getParticipants()) {
                        addParticipantIfMissing(chat, uid);
                    }
                }
                msgPayload = joinedEvent.getPayload();
                break;
            }
            case "participant_kicked": {
                // For a kick, the sender stored on the row is the kicked participant.
                from = payload.get("participant").getAsString();
                ParticipantKickedEvent kickedEvent = new ParticipantKickedEvent(chat.sessionId,
                        from, event.getId(), event.getTimestamp(), hash);
                if (action == 2) {
                    // our own removal clears the group instead of updating its participants
                    if (kickedEvent.getParticipant().equals(App.getInstance().profile.getOwnUserId())) {
                        chat.groupActive = false;
                        App.getInstance().roomDb.getChatDao().update(chat);
                        GroupChatIconUtils.INSTANCE.removeGroupIcon(App.getInstance().getApplicationContext(), chat.sessionId,
                                App.getInstance().roomDb.getGroupChatIconDao(), false);
                    } else {
                        GroupChatIconUtils.INSTANCE.updateGroupParticipants(App.getInstance().getApplicationContext(), chat.sessionId, true,
                                App.getInstance().roomDb.getGroupChatIconDao(), App.getInstance().profile, true);
                    }
                    App.getInstance().roomDb.getParticipantDao().delete(kickedEvent.getSessionId(),
                            kickedEvent.getParticipant());
                }
                msgPayload = kickedEvent.getPayload();
                // When the user is the one kicked, the status becomes "seen". collectMessages then
                // neither acknowledges the event as "sent" nor adds it to the messages to
                // announce.
                if (from != null && from.equals(App.getInstance().profile.getOwnUserId())) {
                    status = "seen";
                }
                break;
            }
            case "group_transformed":
                msgPayload = new TransformGroupEvent().getPayload();
                from = null;
                break;
            case "added": {
                from = payload.get("from").getAsString();
                String name = payload.get("name").getAsString();
                // participant_count is read as an int for the payload. For action 2 the group is
                // marked active again and the user is added as a participant.
                int participantCount = payload.get("participant_count").getAsInt();

                GroupChatIconUtils.INSTANCE.updateGroupParticipants(App.getInstance().getApplicationContext(), chat.sessionId, true,
                        App.getInstance().roomDb.getGroupChatIconDao(), App.getInstance().profile, true);

                ParticipantAddedEvent addedEvent = new ParticipantAddedEvent(chat.sessionId, from, name,
                        participantCount, event.getId(), event.getTimestamp(), hash);
                if (action == 2) {
                    chat.groupActive = true;
                    App.getInstance().roomDb.getChatDao().update(chat);
                    addParticipantIfMissing(chat, App.getInstance().profile.getOwnUserId());
                }
                msgPayload = addedEvent.getPayload();
                break;
            }
            case "group_icon_updated": {
                // The payload is built from the chat DAO, and no sender is recorded.
                msgPayload = new GroupIconUpdatedEvent().getPayload(App.getInstance().getRoomDb().getChatDao());
                from = null;
                break;
            }
            case "participant_left": {
                // The participant who left is also used as the sender. Unlike kicks and pins, the
                // status is never forced to "seen" here.
                String participant = payload.get("participant").getAsString();
                from = payload.get("participant").getAsString();
                ParticipantLeftEvent participantLeftEvent = new ParticipantLeftEvent(chat.sessionId, participant,
                        event.getId(), event.getTimestamp(), hash);
                if (action == 2) {
                    // our own leave clears the group instead of updating its participants
                    if (participantLeftEvent.getParticipant().equals(App.getInstance().profile.getOwnUserId())) {
                        chat.groupActive = false;
                        App.getInstance().roomDb.getChatDao().update(chat);
                        GroupChatIconUtils.INSTANCE.removeGroupIcon(App.getInstance().getApplicationContext(), chat.sessionId,
                                App.getInstance().roomDb.getGroupChatIconDao(), false);
                    } else {
                        GroupChatIconUtils.INSTANCE.updateGroupParticipants(App.getInstance().getApplicationContext(), chat.sessionId, true,
                                App.getInstance().roomDb.getGroupChatIconDao(), App.getInstance().profile, true);
                    }
                    App.getInstance().roomDb.getParticipantDao().delete(participantLeftEvent.getSessionId(), participantLeftEvent.getParticipant());
                }
                msgPayload = participantLeftEvent.getPayload();
                break;
            }
            case "message_pinned": {
                // The pinning user comes from "user_id". A pin made by the user is stored as
                // "seen".
                from = payload.get("user_id").getAsString();
                MessagePinnedEvent ev = new MessagePinnedEvent();
                ev.setUserId(from);
                msgPayload = ev.getPayload();
                if (from != null && from.equals(App.getInstance().profile.getOwnUserId())) {
                    status = "seen";
                }
                break;
            }
            case "group_created": {
                String name = payload.get("name").getAsString();
                from = payload.get("admin").getAsString();
                // A missing "group_type" defaults to "standard". The participant count in the
                // payload is 0 here, while the push path in handleGroupCreatedPush passes the real
                // count.
                String groupType = payload.has("group_type") ? payload.get("group_type").getAsString() : "standard";
                msgPayload = new GroupCreatedEvent(event.getId(), event.getTimestamp(), name, 0,
                        chat.sessionId, from, groupType, hash).getPayload();
                break;
            }
            case "group_renamed": {
                // The payload gives only the new name, so the chat's admin is stored as the
                // sender.
                from = chat.admin;
                String name = payload.get("name").getAsString();
                msgPayload = new GroupRenamedEvent(name, chat.sessionId,
                        event.getId(), event.getTimestamp()).getPayloadWithSender(chat);
                break;
            }
            case "message_unpinned": {
                // Same handling as message_pinned: the sender comes from "user_id", and an unpin
                // by the user is stored as "seen".
                from = payload.get("user_id").getAsString();
                MessageUnpinnedEvent ev = new MessageUnpinnedEvent();
                ev.setUserId(from);
                msgPayload = ev.getPayload();
                if (from != null && from.equals(App.getInstance().profile.getOwnUserId())) {
                    status = "seen";
                }
                break;
            }
            // An unknown event keeps the raw payload inside an UnhandledChatEvent payload, so it
            // is still stored as a row.
            default:
                msgPayload = new UnhandledChatEvent(event.getId(), event.getPayload()).getPayload();
                from = null;
                break;
        }

        if (msgPayload == null) return null;

        // The row carries the chat's own local id and the event's parent and thread ids. The body
        // text is null, and the status is the payload's or the "seen" set above.
        return new ChatMessage2(event.getId(), chat.chatId, chat.sessionId, null,
                false, status, event.getTimestamp(), from, "event",
                msgPayload, event.getParentId(), event.getThreadId(), false);
    }

    /**
     * Fills the notification text with the adding user's extension name, or an empty name if the
     * extension is unknown. The event is posted when a subscriber is registered, and otherwise a
     * system notification is shown with false as the flag.
     */
    private void notifyParticipantAdded(ParticipantAddedEvent event, Chat chat) {
        JsonObject payload = App.getInstance().gson.fromJson(event.getPayload(), JsonObject.class);

        Extension extension = App.getInstance().roomDb.getExtensionDao().findById(event.getFrom());
        String name = (extension != null) ? extension.getName() : "";

        String notificationText = ParticipantAddedEvent.describe(payload, name);

        if (EventBus.getDefault().hasSubscriberForEvent(PwEvents.NewGroupChatEventNotify.class)) {
            EventBus.getDefault().post(new PwEvents.NewGroupChatEventNotify(chat, notificationText, event.getTimestamp(), extension));
        } else {
            NotificationsManager.getInstance(App.getInstance()).showGroupEvent(chat,
                    notificationText, event.getTimestamp(), false, extension);
        }
    }

    /**
     * Does nothing unless the chat is stored. It saves the pin row, points the chat at its
     * eventUid, and stores the pin event as a "delivered" row that becomes the chat's last
     * message. Then it recounts unread messages. The delivered receipt is posted before the row is
     * saved.
     */
    private void handleMessagePinned(MessagePinnedEvent event) {
        ChatPinnedMessage pinnedMessage = event.getPinnedMessage();
        Chat chat = App.getInstance().roomDb.getChatDao().findBySessionId(event.getSessionId());
        if (chat == null) return;

        App.getInstance().roomDb.getPinnedMessageDao().upsert(pinnedMessage);
        App.getInstance().roomDb.getChatDao().setPinnedMessage(event.getSessionId(), pinnedMessage.eventUid);

        ChatMessage2 message = new ChatMessage2(event.getId(), chat.chatId, chat.sessionId, null,
                false, "delivered", event.getTimestamp(), event.getUserId(),
                "event", event.getPayload(),
                null, null, false);

        sendDelivered(event.getSessionId(), event.getId(), null, event.getTimestamp());
        App.getInstance().roomDb.getMessageDao().save(message);
        App.getInstance().roomDb.getChatDao().updateLastMessage(
                message.toChatLastMessage(), chat);
        App.getInstance().roomDb.getChatDao().refreshUnreadCount(chat.chatId);
    }

    /**
     * A missing chat deletes the job. Either way the modified-message queue is restarted, so one
     * bad job does not stop the others.
     */
    private void handleModifiedChatMessages(ChatModifiedMessagesFetchJob job, FetchModifiedChatMessagesResponse response) {
        Logger.debug(TAG, "handleFetchedModifiedMessagesFromJob: job: " + job + " response: " + response);

        if (job == null) {
            EventBus.getDefault().post(new PwEvents.FetchChatModifiedMessagesFromPendingJob());
            return;
        }

        Chat chat = App.getInstance().roomDb.getChatDao().findBySessionId(job.getSessionId());
        if (chat == null) {
            App.roomDb.getModifiedFetchJobDao().delete(job);
            EventBus.getDefault().post(new PwEvents.FetchChatModifiedMessagesFromPendingJob());
            return;
        }

        processFetchedModifiedMessages(chat, null, job, response.getMessages(), response.getLastModified());
        EventBus.getDefault().post(new PwEvents.FetchChatModifiedMessagesFromPendingJob());
    }

    private void handleModifiedThreadMessages(ChatModifiedMessagesFetchJob job, FetchModifiedThreadMessagesResponse response) {
        Logger.debug(TAG, "handleFetchedModifiedMessagesFromJob: job: " + job + " response: " + response);

        if (job == null) {
            EventBus.getDefault().post(new PwEvents.FetchChatModifiedMessagesFromPendingJob());
            return;
        }

        Chat chat = App.getInstance().getRoomDb().getChatDao().findBySessionId(job.getSessionId());
        ChatThread thread = App.getInstance().getRoomDb().getThreadDao().findById(job.getThreadId());
        // A thread job needs both its chat and its thread. If either is gone, the job is deleted
        // and processing skips to the next one.
        if (chat == null || thread == null) {
            App.roomDb.getModifiedFetchJobDao().delete(job);
            EventBus.getDefault().post(new PwEvents.FetchChatModifiedMessagesFromPendingJob());
            return;
        }

        processFetchedModifiedMessages(chat, thread, job, response.getMessages(), response.getLastModified());
        EventBus.getDefault().post(new PwEvents.FetchChatModifiedMessagesFromPendingJob());
    }

    /**
     * Thread version of handleChatMessages. If the chat or the thread is missing, the job is
     * deleted. FetchJobCompleted with the thread id follows every processed page of an action 1
     * job.
     */
    private void handleThreadMessages(FetchJob job, FetchThreadMessagesResponse response) {
        if (job == null) {
            EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
            return;
        }

        ChatThread thread = App.getInstance().getRoomDb().getThreadDao().findById(job.getThreadId());
        Chat chat = App.getInstance().getRoomDb().getChatDao().findBySessionId(job.getSessionId());
        if (thread != null && chat != null) {
            processFetchedMessages(chat, thread, job, response.getMessages());
            EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
            if (job.getAction() == 1) {
                EventBus.getDefault().post(new PwEvents.FetchJobCompleted(thread.getId()));
            }
            return;
        }

        App.roomDb.getFetchJobDao().delete(job.getId());
        EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
    }

    /**
     * Applies a rename to a group chat only (type "group_chat"). The name is written and a
     * notification shown only when the name actually changed. The event row is written either way
     * and becomes the last message, and unread messages are recounted.
     */
    public void handleGroupRenameEvent(GroupRenamedEvent event, boolean save) {
        App.getInstance().getExecutorProvider().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Chat chat = App.getInstance().roomDb.getChatDao().findBySessionId(event.getSessionId());
                if (chat == null || !chat.type.equals("group_chat")) return;

                if (!Objects.equals(event.getName(), chat.groupName)) {
                    App.getInstance().roomDb.getChatDao().setName(event.getSessionId(), event.getName());
                    notifyGroupRenamed(event, chat);
                }

                ChatMessage2 message = new ChatMessage2(event.getId(), chat.chatId, chat.sessionId, null,
                        false, "delivered", event.getTimestamp(), chat.admin,
                        "event", event.getPayload(),
                        null, null, false);

                // With save set, the row is inserted only if absent, with dirty false, and no
                // delivered receipt is sent. Otherwise the receipt is posted and the row is saved,
                // replacing any row with the same id.
                if (save) {
                    message.dirty = false; // carbon copy
                    App.getInstance().roomDb.getMessageDao().insertIfAbsent(message);
                } else {
                    sendDelivered(event.getSessionId(), event.getId(), null, event.getTimestamp());
                    App.getInstance().roomDb.getMessageDao().save(message);
                }

                App.getInstance().roomDb.getChatDao().updateLastMessage(
                        message.toChatLastMessage(), chat);
                App.getInstance().roomDb.getChatDao().refreshUnreadCount(chat.chatId);
            }
        });
    }

    /**
     * Names the chat admin in the text, or uses an empty name if the admin's extension is unknown.
     * The event is posted when a subscriber exists, and otherwise a system notification is shown.
     */
    private void notifyGroupRenamed(GroupRenamedEvent event, Chat chat) {

        Extension extension = App.getInstance().roomDb.getExtensionDao().findById(chat.admin);
        String name = (extension != null) ? extension.getName() : "";

        String notificationText = GroupRenamedEvent.describe(
                App.getInstance().gson.fromJson(event.getPayloadWithSender(chat), JsonObject.class), name);

        if (EventBus.getDefault().hasSubscriberForEvent(PwEvents.NewGroupChatEventNotify.class)) {
            EventBus.getDefault().post(new PwEvents.NewGroupChatEventNotify(chat, notificationText, event.getTimestamp(), extension));
        } else {
            NotificationsManager.getInstance(App.getInstance()).showGroupEvent(chat,
            notificationText, event.getTimestamp(), false, extension);
        }
    }

    /**
     * Shows nothing unless handlePush is true. applyParticipantKick passes true only when the user
     * was the one kicked, so only that case reaches the system notification, with true as its
     * flag.
     */
    private void notifyParticipantKickedPush(ParticipantKickedEvent event, Chat chat, boolean handlePush, Extension extension) {
        Logger.debug(TAG, "showParticipantKickedPushNotification: ");

        if (!handlePush) return;

        String description = ParticipantKickedEvent.describeKickedFromGroup(chat);

        NotificationsManager.getInstance(App.getInstance()).showGroupEvent(
                chat, description, event.getTimestamp(), true, extension
        );
    }

    /**
     * With a subscriber registered, the in-app event carries a text naming the kicked user, and
     * showPush is set from handlePush. Without one, only the user's own removal produces a
     * notification. The group admin's extension is attached in both cases.
     */
    private void notifyParticipantKicked(ParticipantKickedEvent event, Chat chat, boolean handlePush) {
        Logger.debug(TAG, "showParticipantKickedNotification: ");

        JsonObject payload = App.getInstance().gson.fromJson(event.getPayload(), JsonObject.class);

        Extension kickedExtension = App.getInstance().roomDb.getExtensionDao().findById(event.getParticipant());
        Extension groupExtension = App.getInstance().roomDb.getExtensionDao().findById(chat.admin);

        String kickedName = (kickedExtension != null) ? kickedExtension.getName() : "";

        if (EventBus.getDefault().hasSubscriberForEvent(PwEvents.NewGroupChatEventNotify.class)) {

            notifyParticipantKickedWithSubscribers(event, chat, handlePush,
                    ParticipantKickedEvent.describe(payload, kickedName),
                    groupExtension);

        } else {

            notifyParticipantKickedPush(event, chat, handlePush, groupExtension);

        }

    }

    private void notifyParticipantKickedWithSubscribers(ParticipantKickedEvent event, Chat chat, boolean handlePush, String description, Extension extension) {
        Logger.debug(TAG, "showParticipantKickedNotificationWhenHasSubscribers: ");

        PwEvents.NewGroupChatEventNotify notify = new PwEvents.NewGroupChatEventNotify(chat,
                description,
                event.getTimestamp(),
                extension);

        notify.setShowPush(handlePush);

        EventBus.getDefault().post(notify);
    }

    private void notifyGroupCreated(GroupCreatedEvent event, Chat chat) {
        JsonObject payload = App.getInstance().gson.fromJson(event.getPayload(), JsonObject.class);

        Extension extension = App.getInstance().roomDb.getExtensionDao().findById(event.getAdmin());
        String name = (extension != null) ? extension.getName() : "";

        String notificationText = GroupCreatedEvent.describe(payload, name);

        if (EventBus.getDefault().hasSubscriberForEvent(PwEvents.NewGroupChatEventNotify.class)) {
            EventBus.getDefault().post(new PwEvents.NewGroupChatEventNotify(chat, notificationText, event.getTimestamp(), extension));
        } else {
            NotificationsManager.getInstance(App.getInstance()).showGroupEvent(chat,
            notificationText, event.getTimestamp(), false, extension);
        }
    }

    /**
     * Always posts to the EventBus. There is no system-notification fallback here, unlike
     * additions and renames.
     */
    private void notifyParticipantsJoined(ParticipantJoinedEvent event, Chat chat) {
        JsonObject payload = App.getInstance().gson.fromJson(event.getPayload(), JsonObject.class);

        Extension extension = App.getInstance().roomDb.getExtensionDao().findById(event.getFrom());
        String name = (extension != null) ? extension.getName() : "";

        String notificationText = ParticipantJoinedEvent.describe(payload, name);

        EventBus.getDefault().post(new PwEvents.NewGroupChatEventNotify(chat, notificationText,
                event.getTimestamp(), extension));

    }

    /**
     * Names the participant who left. Like joins, it only posts to the EventBus.
     */
    private void notifyParticipantLeft(ParticipantLeftEvent event, Chat chat) {
        JsonObject payload = App.getInstance().gson.fromJson(event.getPayload(), JsonObject.class);

        Extension extension = App.getInstance().roomDb.getExtensionDao().findById(event.getParticipant());
        String name = (extension != null) ? extension.getName() : "";

        String notificationText = ParticipantLeftEvent.describe(payload, name);

        EventBus.getDefault().post(new PwEvents.NewGroupChatEventNotify(chat, notificationText,
                event.getTimestamp(), extension));
    }

    /**
     * Delivered receipts sent from here are always flagged as automatic.
     */
    private void sendDelivered(String chatId, String msgId, String threadId, long timestamp) {
        sendDeliveredEvent(chatId, msgId, threadId, timestamp, true);
    }

    private void sendDeliveredEvent(String chatId, String msgId, String threadId, long timestamp, boolean automatic) {
        PwEvents.SendDelivered delivered = new PwEvents.SendDelivered(chatId, threadId, msgId, timestamp);
        if (automatic) {
            delivered.setAutomatic(true);
        }
        EventBus.getDefault().post(delivered);
    }

    /**
     * Acknowledges the newest stored message of the chat, or of the thread when threadId is
     * non-empty. Thread last-message rows are keyed by the thread id. If no row is stored, nothing
     * is sent. The parameter order differs from scheduleSeenReceipt's, which passes the values by
     * name.
     */
    private static void sendSeenReceipt(String threadId, String sessionId, boolean handleNotifications) {
        ChatLastMessage message;
        if (TextUtils.isEmpty(threadId)) {
            message = App.getInstance().roomDb.getChatLastMessageDao().findBySession(sessionId);
        } else {
            message = App.getInstance().roomDb.getChatLastMessageDao().findBySession(threadId);
        }
        if (message != null) {
            PwEvents.SendSeen seen = new PwEvents.SendSeen(sessionId, threadId, message.uid, message.sentTimestamp, handleNotifications);
            EventBus.getDefault().post(seen);
        }
    }

    public void deleteMessage(final ChatDeliveredEvent event) {
        App.getInstance().getExecutorProvider().getExecutor().execute(() -> deleteMessageLocal(event));
    }

    /**
     * The message row and its last-message copy are both removed. The chat's last-message pointer
     * is not rewritten here.
     */
    private static void deleteMessageLocal(ChatDeliveredEvent event) {
        App.getInstance().roomDb.getMessageDao().remove(event.getMessageId());
        App.getInstance().roomDb.getChatLastMessageDao().deleteByMessageId(event.getMessageId());
    }

    public void scheduleSeenReceipt(String sessionId, String threadId, boolean handleNotifications) {
        App.getInstance().getExecutorProvider().getExecutor().execute(() -> sendSeenReceipt(threadId, sessionId, handleNotifications));
    }

    /**
     * Only posts the request, on the caller's thread. Nothing is written locally here.
     */
    public void markSessionAsUnread(String sessionId) {
        PwEvents.MarkSessionAsUnread unread = new PwEvents.MarkSessionAsUnread();
        unread.sessionId = sessionId;
        EventBus.getDefault().post(unread);
    }

    /** A group-created push; see handleGroupCreatedPush. */
    public void onGroupCreated(JsonObject json) {
        handleGroupCreatedPush(json);
    }

    /**
     * Reads id, timestamp, name, participant_count, session_id and admin as required members.
     * group_type defaults to "standard" and participants_hash to null. The built event goes
     * through the same handleGroupCreated path as live events.
     */
    public void handleGroupCreatedPush(JsonObject json) {
        Logger.debug(TAG, "CHAT_EVENT_GROUP_CREATED: ");
        String groupType = json.has("group_type") ? json.get("group_type").getAsString() : "standard";
        String hash = json.has("participants_hash") ? json.get("participants_hash").getAsString() : null;
        GroupCreatedEvent event = new GroupCreatedEvent(json.get("id").getAsString(), json.get("timestamp").getAsLong(),
                json.get("name").getAsString(), json.get("participant_count").getAsInt(),
                json.get("session_id").getAsString(), json.get("admin").getAsString(), groupType, hash);
        Logger.debug(TAG, "GroupCreatedEvent: " + event);
        handleGroupCreated(event);
    }

    public void handleFeatures(FeaturesEvent event) {
        FeaturesHelper helper = App.getInstance().components.featuresHelper();
        long version = App.getInstance().profile.getFeatureFlags();
        // The helper works out the new version from the stored flags and the event. The features
        // are applied only when the version changes, so a repeated event with no change writes
        // nothing.
        long newVersion = helper.computeVersion(version, event);
        if (version != newVersion) {
            helper.applyFeatures(App.getInstance().profile, event, newVersion);
        }
    }

    public void handleFeatureUpdated(FeatureUpdatedEvent event) {
        FeaturesHelper helper = App.getInstance().components.featuresHelper();
        // The version comes from the one feature found for this event. The feature is applied when
        // the stored flags differ from it.
        long newVersion = helper.versionOf(helper.findFeature(event));
        if (App.getInstance().profile.getFeatureFlags() != newVersion) {
            helper.applyFeature(App.getInstance().profile, event, newVersion);
        }
    }

    /**
     * Makes the stored participants match the server list. It starts from every user id stored for
     * chatId, inserts each listed user who is missing, and removes each listed id from that set.
     * Whatever remains is deleted. For example, stored [a, b, c] with server [b, d] inserts d and
     * deletes a and c. A null server list deletes every stored participant.
     */
    public void syncParticipants(long chatId, String sessionId, FetchParticipantsResponse response) {
        App.getInstance().getExecutorProvider().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<FetchParticipantsResponse.Participant> participants = response.getParticipants();
                List<String> removedUserIds = App.getInstance().roomDb.getParticipantDao().getUserIds(chatId);
                if (participants != null) {
                    for (FetchParticipantsResponse.Participant participant : participants) {
                        // findId returns 0 or less when the user is not stored for this session.
                        if (App.getInstance().roomDb.getParticipantDao().findId(sessionId, participant.getUserId()) <= 0L) {
                            ChatParticipant chatParticipant = new ChatParticipant();
                            chatParticipant.chatId = chatId;
                            chatParticipant.sessionId = sessionId;
                            chatParticipant.userId = participant.getUserId();
                            App.getInstance().roomDb.getParticipantDao().insert(chatParticipant);
                        }
                        removedUserIds.remove(participant.getUserId());
                    }
                }
                if (removedUserIds != null && !removedUserIds.isEmpty()) {
                    for (String userId : removedUserIds) {
                        App.getInstance().roomDb.getParticipantDao().delete(sessionId, userId);
                    }
                }
            }
        });
    }

    public void postGroupIconUpdated(GroupIconUpdatedEvent event) {
        App.getInstance().getExecutorProvider().getExecutor().execute(() -> applyGroupIcon(event));
    }

    /**
     * The event applies itself, using the DAOs, profile, EventBus and notification manager passed
     * in.
     */
    private static void applyGroupIcon(GroupIconUpdatedEvent event) {
        event.apply(App.getInstance().getRoomDb().getChatDao(), App.getInstance().getRoomDb().getMessageDao(),
                App.getInstance().getRoomDb().getExtensionDao(), App.getInstance().profile, EventBus.getDefault(),
                NotificationsManager.getInstance(App.getInstance()));
    }

    /** A participant-kicked push for a stored chat; see handleKickPushNotification. */
    public void handleKickPush(Chat chat, JsonObject json) {
        handleKickPushNotification(chat, json);
    }

    /**
     * Turns a kick push into a ParticipantKickedEvent. It is skipped when its msg_id equals the
     * chat's last message id. A missing msg_id becomes an empty string for that comparison.
     */
    public void handleKickPushNotification(Chat chat, JsonObject json) {
        Logger.debug(TAG, "handleKickPushNotification: " + json);
        String messageId = json.get("msg_id") != null ? json.get("msg_id").getAsString() : "";
        if (Objects.equals(chat.lastMsgId, messageId)) {
            return;
        }
        String hash = json.has("participants_hash") ? json.get("participants_hash").getAsString() : null;
        // session_id, participant, id and timestamp are required members. participants_hash falls
        // back to null.
        postParticipantKick(new ParticipantKickedEvent(json.get("session_id").getAsString(), json.get("participant").getAsString(),
                json.get("id").getAsString(), json.get("timestamp").getAsLong(), hash));
    }

    /**
     * Moves the last-seen pointer of the chat, or of the thread when threadId is non-empty.
     * Nothing else is marked.
     */
    public void markLastMessageSeen(String sessionId, String threadId, String messageId) {
        App.getInstance().getExecutorProvider().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(threadId)) {
                    App.getInstance().roomDb.getChatDao().setLastSeenMessage(sessionId, messageId);
                } else {
                    App.getInstance().getRoomDb().getThreadDao().setLastSeenMessage(threadId, messageId);
                }
            }
        });
    }

    /**
     * A null or empty list does nothing. Each id goes through deleteThread in order.
     */
    private void deleteThreads(List<String> threadIds) {
        if (threadIds == null || threadIds.isEmpty()) {
            return;
        }
        for (String id : threadIds) {
            Logger.debug("Threads", "Deleting thread " + id);
            deleteThread(id);
        }
    }

    /**
     * Removes the thread row and then its notifications, both job kinds, its messages, its
     * last-message rows and its last-seen row. Last-seen rows for threads are keyed by the thread
     * id.
     */
    private void deleteThread(String threadId) {
        App.getInstance().getRoomDb().getThreadDao().delete(threadId);
        NotificationsManager.getInstance(App.getInstance()).cancelThreadNotifications(threadId);
        App.getInstance().getRoomDb().getFetchJobDao().deleteByThread(threadId);
        App.getInstance().getRoomDb().getModifiedFetchJobDao().deleteByThread(threadId);
        App.getInstance().getRoomDb().getMessageDao().deleteByThread(threadId);
        App.getInstance().getRoomDb().getChatLastMessageDao().deleteByThread(threadId);
        App.getInstance().getRoomDb().getChatLastSeenDao().deleteBySession(threadId);
    }

    /**
     * Applies one thread from the session sync. It creates or updates the thread row, writes its
     * last message under the thread id with chat id -1, and passes the server's delivered or seen
     * status on to local rows. Then it queues a modified-message job or a FetchJob for the thread.
     * Changes to an existing thread are gathered and written in one update.
     */
    public void processThreadSession(ThreadResponse session) {
        Logger.debug("Threads", "Sessions sync process thread " + session);
        BaseFetchedChatMessage fetchedMessage = session.getLastMessage();

        ChatThread thread = App.getInstance().getRoomDb().getThreadDao().findById(session.getId());
        String lastMessageId = "";
        if (session.getLastMessage() != null) {
            lastMessageId = session.getLastMessage().getId();
        }
        ChatLastMessage lastMessage;
        ChatMessage2 lastSavedSyncedMessage;
        boolean callSessionExists;

        // A new thread is inserted at once with the server's last message id. It counts as having
        // no local last message and no synced messages.
        if (thread == null) {
            thread = new ChatThread(session.getId(), session.getThreadName(), session.getUnreadCount(),
                    session.isMuted(), session.getSessionId(), session.getOrigin(), lastMessageId, null,
                    null, null, session.getLastDeliveredMsgId());
            App.getInstance().getRoomDb().getThreadDao().insert(thread);
            lastMessage = null;
            lastSavedSyncedMessage = null;
            callSessionExists = false;
        } else {
            lastSavedSyncedMessage = App.getInstance().getRoomDb().getMessageDao().findLastSyncedInThread(session.getId());
            lastMessage = App.getInstance().getRoomDb().getChatLastMessageDao().findById(thread.getLastMessageId());
            callSessionExists = true;
        }

        String lastSyncedMessageId = (lastSavedSyncedMessage == null) ? null : lastSavedSyncedMessage.uid;

        boolean lastMessageUpdated;
        if (fetchedMessage != null && fetchedMessage.getId() != null) {
            // A server last message that differs from the newest locally synced one is written as
            // the thread's last message, if the stored one is missing or not newer. Equal
            // timestamps replace it. lastMessageUpdated is true in both cases.
            if (!fetchedMessage.getId().equals(lastSyncedMessageId)) {
                if (lastMessage == null || lastMessage.sentTimestamp <= fetchedMessage.getTimestamp()) {
                    ChatLastMessage newLastMessage = new ChatLastMessage();
                    newLastMessage.sessionId = session.getId();
                    // Thread last-message rows use chat id -1 and keep the thread id in sessionId,
                    // which is how sendSeenReceipt and handleSeenReceipt find them.
                    newLastMessage.chatId = -1L;
                    newLastMessage.uid = fetchedMessage.getId();
                    newLastMessage.sentTimestamp = fetchedMessage.getTimestamp();
                    newLastMessage.type = fetchedMessage.getType();
                    newLastMessage.body = "";
                    // Body, status, sender and direction are filled only for text, mention and
                    // file. Other types, voice included, keep an empty body and no status.
                    if (fetchedMessage.getType().equals("text") || fetchedMessage.getType().equals("mention")) {
                        TextFetchedChatMessage textMessage = (TextFetchedChatMessage) session.getLastMessage();
                        TextFetchedChatMessageBody messageBody = textMessage.getBody();
                        if (messageBody != null) {
                            newLastMessage.status = textMessage.getBody().getStatus();
                            if (messageBody.getText() != null) {
                                newLastMessage.body = messageBody.getText();
                            }
                            if (messageBody.getSenderId() != null) {
                                newLastMessage.sender = messageBody.getSenderId();
                                if (App.getInstance().profile.getOwnUserId().equals(messageBody.getSenderId())) {
                                    newLastMessage.outgoing = true;
                                } else {
                                    newLastMessage.outgoing = false;
                                }
                            }
                        }
                    } else if (fetchedMessage.getType().equals("file")) {
                        FileFetchedChatMessageBody msgBody = ((FileFetchedChatMessage) session.getLastMessage()).getBody();
                        if (msgBody != null) {
                            newLastMessage.status = msgBody.getStatus();
                            if (msgBody.getText() != null) {
                                newLastMessage.body = msgBody.getText();
                            }
                            if (msgBody.getSenderId() != null) {
                                newLastMessage.sender = msgBody.getSenderId();
                                if (App.getInstance().profile.getOwnUserId().equals(msgBody.getSenderId())) {
                                    newLastMessage.outgoing = true;
                                } else {
                                    newLastMessage.outgoing = false;
                                }
                            }
                        }
                    }
                    App.getInstance().getRoomDb().getChatLastMessageDao().upsert(newLastMessage);
                    thread.setLastMessageId(newLastMessage.uid);
                }
                lastMessageUpdated = true;
            } else {
                String lastMessageStatus;
                switch (fetchedMessage.getType()) {
                    case "file":
                    case "voice":
                        lastMessageStatus = ((FileFetchedChatMessage) session.getLastMessage()).getBody().getStatus();
                        break;
                    case "text":
                    case "mention":
                        lastMessageStatus = ((TextFetchedChatMessage) session.getLastMessage()).getBody().getStatus();
                        break;
                    default:
                        lastMessageStatus = null;
                        break;
                }
                // lastSavedSyncedMessage is non-null here, because the fetched id is non-null and
                // equal to its uid. A changed status is applied to earlier local thread rows:
                // "delivered" or "seen" up to the fetched message's timestamp.
                if (lastMessageStatus != null && !lastMessageStatus.equals(lastSavedSyncedMessage.status)) {
                    Logger.debug(TAG, "status: " + lastMessageStatus);
                    Logger.debug(TAG, "lastSavedSyncedMessage.status: " + lastSavedSyncedMessage.status);
                    if ("delivered".equals(lastMessageStatus)) {
                        App.getInstance().getRoomDb().getMessageDao().markThreadDeliveredBefore(session.getId(), fetchedMessage.getTimestamp());
                    } else if ("seen".equals(lastMessageStatus)) {
                        App.getInstance().getRoomDb().getMessageDao().markThreadSeenBefore(session.getId(), fetchedMessage.getTimestamp());
                    }
                }
                lastMessageUpdated = false;
            }
        } else {
            lastMessageUpdated = false;
        }

        // Only existing threads compare fields. A new thread was already inserted with the
        // server's values.
        if (callSessionExists) {
            boolean updated;
            if (thread.getUnreadCount() != session.getUnreadCount()) {
                thread.setUnreadCount(session.getUnreadCount());
                // An unread count that drops to zero cancels the thread's notifications. If a last
                // message exists, everything up to it is marked seen and the last-seen pointer
                // moves to it.
                if (session.getUnreadCount() == 0) {
                    NotificationsManager.getInstance(App.getInstance()).cancelThreadNotifications(thread.getId());
                    if (thread.getLastMessageId() != null) {
                        App.getInstance().getRoomDb().getMessageDao().markSeenUntil(thread.getLastMessageId());
                        App.getInstance().getRoomDb().getThreadDao().setLastSeenMessage(thread.getId(), thread.getLastMessageId());
                    }
                }
                updated = true;
            } else {
                updated = false;
            }

            // Compares against the thread's current last message id, which may already have been
            // changed above, and uses the same "not newer" timestamp rule.
            if (session.getLastMessage() != null && !session.getLastMessage().getId().equals(thread.getLastMessageId())
                    && (lastMessage == null || lastMessage.sentTimestamp <= session.getLastMessage().getTimestamp())) {
                thread.setLastMessageId(session.getLastMessage().getId());
                updated = true;
            }

            if (!Objects.equals(session.getSessionId(), thread.getSessionId())) {
                thread.setSessionId(session.getSessionId());
                updated = true;
            }

            if (lastMessageUpdated || updated) {
                App.getInstance().getRoomDb().getThreadDao().update(thread);
            }
        }

        // Choosing the job: an existing thread with synced messages gets a modified-message job
        // from the profile's sync cursor. Otherwise a thread with more than 50 unread messages and
        // a last message also gets one. Anything else gets an action 1 FetchJob with no start
        // message. For example, a new thread with 70 unread and a last message gets a
        // modified-message job, and with 10 unread it gets a FetchJob.
        if (callSessionExists && lastSavedSyncedMessage != null) {
            ChatModifiedMessagesFetchJob job = new ChatModifiedMessagesFetchJob(thread.getSessionId(), thread.getId(),
                    App.getInstance().profile.getSyncCursor());
            App.getInstance().getRoomDb().getModifiedFetchJobDao().insert(job);
        } else if (thread.getUnreadCount() > 50 &&
                thread.getLastMessageId() != null && !thread.getLastMessageId().isEmpty()) {
            ChatModifiedMessagesFetchJob job = new ChatModifiedMessagesFetchJob(thread.getSessionId(), thread.getId(),
                    App.getInstance().profile.getSyncCursor());
            App.getInstance().getRoomDb().getModifiedFetchJobDao().insert(job);
        } else {
            FetchJob job = new FetchJob(thread.getSessionId(), thread.getId(), 1, null);
            App.getInstance().getRoomDb().getFetchJobDao().insert(job);
        }
    }

    /**
     * Writes each session from the sync file. For a session it finds the chat, removes deleted
     * messages, overwrites the chat's fields, and updates or inserts the row. Then it stores its
     * messages, updates or inserts its threads with their messages, and deletes removed threads.
     * Deleted sessions come after all of that. A failed chat insert throws and stops the remaining
     * sessions.
     */
    private void processSyncFile(ChatFileSyncResponseContent content) throws Exception {
        RoomDb db = App.getInstance().roomDb;
        Chat chat;

        List<SessionWithMessagesResponse> sessions = content.sessions;
        if (sessions != null) {
            for (SessionWithMessagesResponse session: sessions) {
                int updateSession = 0;
                // One-to-one chats are matched by session and recipient. Every other type is
                // matched by session id alone.
                if (session.getType().equals("chat")) {
                    chat = db.getChatDao().findBySessionAndRecipient(session.getSessionId(), session.getRecipient());
                } else {
                    chat = db.getChatDao().findBySessionId(session.getSessionId());
                }

                if (chat != null) {
                    // Deleted message ids are applied only to a chat that already exists. A new
                    // chat has no local messages to remove.
                    List<String> deleted = session.getDeletedMessageIds();
                    if (deleted != null && !deleted.isEmpty()) {
                        removeMessages(chat, deleted, false);
                    }
                    updateSession = 1;
                } else {
                    chat = new Chat();
                }

                chat.sessionId = session.getSessionId();
                chat.type = session.getType();
                // These fields are overwritten from the file with no comparison, unlike
                // processSession, which updates only what changed.
                chat.unreadCount = session.getUnreadCount();
                chat.remoteUser = session.getRecipient();
                chat.lastSeenMessageId = session.getLastSeenMessageId();
                chat.starred = session.getStarred();
                chat.archived = session.getArchived();

                GroupResponse group = session.getGroup();
                if (group != null) {
                    chat.groupActive = group.isActive();
                    chat.closed = group.isClosed();
                    chat.groupName = group.getName();
                    chat.admin = group.getAdmin();
                    chat.participantCount = group.getParticipantCount();
                    chat.groupType = group.getGroupType();
                    // A JSON null icon is stored as a null string, so getAsString is never called
                    // on JsonNull.
                    if (group.getIcon() != null && !(group.getIcon() instanceof JsonNull)) {
                        chat.chatIcon = group.getIcon().getAsString();
                    } else {
                        chat.chatIcon = null;
                    }
                    chat.participantsHash = group.getParticipantsHash();
                }

                MessagePinnedEvent pinnedEvent = session.getPinnedEvent();
                if (pinnedEvent != null) {
                    // an unchanged pin event needs no update; a null pinned message means nothing is pinned
                    if (!Objects.equals(pinnedEvent.getId(), chat.pinnedMsgEventUid)) {
                        ChatPinnedMessage msg = pinnedEvent.getPinnedMessage();
                        if (msg != null)  {
                            chat.pinnedMsgEventUid = msg.eventUid;
                            db.getPinnedMessageDao().upsert(msg);
                        }
                    }
                } else {
                    // A session with no pin event clears the chat's pin pointer. The pin rows are
                    // left in place.
                    chat.pinnedMsgEventUid = null;
                }

                long cid;
                // An existing chat is updated in place. A new one gets its local id from the
                // insert, which later message rows need.
                if (updateSession == 1) {
                    db.getChatDao().update(chat);
                } else {
                    cid = db.getChatDao().insert(chat);
                    if (cid > 0) {
                        chat.chatId = cid;
                    } else {
                        throw new Exception("Failed to save chat to db");
                    }
                }

                // Without a job, processFetchedMessages also moves the chat's last message when
                // the batch is newer.
                if (session.getMessages() != null) {
                    processFetchedMessages(chat, null, null, session.getMessages());
                }

                Logger.debug("Threads", "File sync trying to process threads with messages");
                if (session.getThreads() != null && !session.getThreads().isEmpty()) {
                    Logger.debug("Threads", "File sync processing threads with messages");
                    for (ThreadWithMessages threadWithMessages: session.getThreads()) {
                        Logger.debug("Threads", "File sync processing thread with messages " + threadWithMessages);
                        // Each thread is updated with every field from the file, or inserted. The
                        // row exists before its messages are stored.
                        ChatThread thread = db.getThreadDao().findById(threadWithMessages.getThread().getId());

                        String lastMessageId;
                        if (threadWithMessages.getThread().getLastMessage() != null) {
                            lastMessageId = threadWithMessages.getThread().getLastMessage().getId();
                        } else {
                            lastMessageId = "";
                        }

                        if (thread != null) {
                            thread.setName(threadWithMessages.getThread().getThreadName());
                            thread.setUnreadCount(threadWithMessages.getThread().getUnreadCount());
                            thread.setMuted(threadWithMessages.getThread().isMuted());
                            thread.setSessionId(threadWithMessages.getThread().getSessionId());
                            thread.setOrigin(threadWithMessages.getThread().getOrigin());
                            thread.setLastMessageId(lastMessageId);
                            Logger.debug("Threads", "File sync updating thread " + thread);
                            db.getThreadDao().update(thread);
                        } else {
                            thread = new ChatThread(
                                    threadWithMessages.getThread().getId(),
                                    threadWithMessages.getThread().getThreadName(),
                                    threadWithMessages.getThread().getUnreadCount(),
                                    threadWithMessages.getThread().isMuted(),
                                    threadWithMessages.getThread().getSessionId(),
                                    threadWithMessages.getThread().getOrigin(),
                                    lastMessageId, null, null, null, threadWithMessages.getThread().getLastDeliveredMsgId());
                            Logger.debug("Threads", "File sync inserting new thread " + thread);
                            db.getThreadDao().insert(thread);
                        }

                        if (threadWithMessages.getMessages() != null && !threadWithMessages.getMessages().isEmpty()) {
                            processFetchedMessages(chat, thread, null, threadWithMessages.getMessages());
                        }

                        // Deleted thread messages are removed after the thread's new messages are
                        // stored, so an id in both lists ends up removed.
                        if (threadWithMessages.getDeletedMessageIds() != null && !threadWithMessages.getDeletedMessageIds().isEmpty()) {
                            removeMessages(chat, threadWithMessages.getDeletedMessageIds(), false);
                        }
                    }
                }

                if (session.getDeletedThreadIds() != null && !session.getDeletedThreadIds().isEmpty()) {
                    deleteThreads(session.getDeletedThreadIds());
                }
            }
        }

        // Deleted chats are processed after the sessions so they are not added back
        List<String> deletedSessionIds = content.deletedSessions;
        // Each id goes through deleteChat. An id with no local chat is skipped there.
        if (deletedSessionIds != null) {
            for (String rid: deletedSessionIds) {
                deleteChat(rid);
            }
        }

    }

    /**
     * Applies a kick to a stored group. If the user was kicked, the group is marked inactive, its
     * fetch jobs are dropped, the draft is cleared and the group icon is removed. Otherwise the
     * icon's participants are refreshed, rebuilt when the participants hash changed. In both cases
     * the hash, the count and the participant row are updated, and the event is stored as the last
     * message. A kick for an unknown session does nothing.
     */
    private void applyParticipantKick(ParticipantKickedEvent event) {
        Chat chat = App.getInstance().roomDb.getChatDao().findBySessionId(event.getSessionId());
        if (chat == null) return;

        boolean self = Objects.equals(App.getInstance().profile.getOwnUserId(), event.getParticipant());

        if (self) {
            chat.groupActive = false;

            App.getInstance().roomDb.getFetchJobDao().deleteBySession(chat.sessionId);
            App.getInstance().roomDb.getModifiedFetchJobDao().deleteBySession(chat.sessionId);

            chat.draft = "";

            GroupChatIconUtils.INSTANCE.removeGroupIcon(App.getInstance().getApplicationContext(), chat.sessionId,
                    App.getInstance().roomDb.getGroupChatIconDao(), false);
        } else {
            GroupChatIconUtils.INSTANCE.updateGroupParticipants(App.getInstance().getApplicationContext(), chat.sessionId,
                    !chat.participantsHash.equals(event.getParticipantsHash()),
                    App.getInstance().getRoomDb().getGroupChatIconDao(), App.getInstance().profile, false);
        }

        chat.participantsHash = event.getParticipantsHash();
        // The count drops by one for each kick event applied. For example, 5 becomes 4.
        chat.participantCount--;
        App.getInstance().roomDb.getChatDao().update(chat);
        // Unread messages are recounted after the chat row is written, so the recount sees the new
        // state.
        App.getInstance().roomDb.getChatDao().refreshUnreadCount(chat.chatId);

        App.getInstance().roomDb.getParticipantDao().delete(event.getSessionId(),
                event.getParticipant());

        ChatMessage2 message = new ChatMessage2(event.getId(), chat.chatId, chat.sessionId, null,
                false, "delivered", event.getTimestamp(), event.getParticipant(),
                "event", event.getPayload(),
                null, null, false);
        // The delivered receipt is posted before the event row is saved.
        sendDelivered(event.getSessionId(), event.getId(), null, event.getTimestamp());
        App.getInstance().roomDb.getMessageDao().save(message);
        App.getInstance().roomDb.getChatDao().updateLastMessage(
                message.toChatLastMessage(), chat);

        // Passing self as handlePush means a system notification can appear only for the user's
        // own removal.
        notifyParticipantKicked(event, chat, self);
    }

    /**
     * Removes or marks the given messages one by one. For incoming rows it lowers the unread count
     * of the thread or chat for "delivered" rows, and deletes the local file or cancels the
     * download. It rewrites the thread's and the chat's last message when the removed row was the
     * last one, and clears the chat's pin when the pinned message goes. Notifications are removed
     * last.
     */
    private void removeMessages(Chat chat, List<String> ids, boolean deleted) {
        // The pin row is loaded once, before the loop, and only when the chat has a pinned event
        // uid.
        ChatPinnedMessage pinnedMessage = null;
        if (chat.pinnedMsgEventUid != null) {
            pinnedMessage = App.getInstance().roomDb.getPinnedMessageDao().findBySession(chat.sessionId);
        }

        NotificationsManager notificationsManager = NotificationsManager.getInstance(App.getInstance());

        ChatThread thread;
        for (String messageId: ids) {
            ChatMessage2 message = App.getInstance().roomDb.getMessageDao().findById(messageId);
            if (message != null) {
                if (!TextUtils.isEmpty(message.threadId)) {
                    thread = App.getInstance().getRoomDb().getThreadDao().findById(message.threadId);
                } else {
                    thread = null;
                }

                if (!message.outgoing) { // outgoing messages were never counted as unread
                    if (thread != null) {
                        // Only "delivered" incoming rows were counted as unread, and the count is
                        // never taken below zero. The chat check reads chat.unreadCount as it was
                        // when the call began.
                        if (message.status.equals("delivered") && thread.getUnreadCount() > 0) {
                            App.getInstance().roomDb.getThreadDao().decrementUnreadCount(thread.getId());
                        }
                    } else if (message.status.equals("delivered") && chat.unreadCount > 0) {
                        App.getInstance().roomDb.getChatDao().decrementUnreadCount(chat.chatId);
                    }

                    // A downloaded file is deleted from storage. A failure is logged, and the row
                    // is still removed.
                    if (Objects.equals(message.type, "file") && !TextUtils.isEmpty(message.localFilePath)) {
                        try {
                            File file = new File(message.localFilePath);
                            if (file.exists()) file.delete();
                        } catch (Exception ex) {
                            Logger.error(TAG, ex.getMessage());
                        }
                    }

                    // A file row with no local path may still be downloading. Its unique work,
                    // named after the message uid, is cancelled.
                    if (Objects.equals(message.type, "file") && TextUtils.isEmpty(message.localFilePath)) {
                        WorkManager.getInstance(App.getInstance()).cancelUniqueWork(message.uid);
                    }
                }

                // For a row already flagged deleted, the thread's last-message text and the
                // message text are set to the localized "message deleted" string before the row is
                // removed or marked.
                if (message.deleted) {
                    App.getInstance().getRoomDb().getThreadDao().setLastMessageText(
                            App.getInstance().getApplicationContext().getString(R.string.message_deleted),
                            message.uid
                    );
                    App.getInstance().getRoomDb().getMessageDao().setText(App.getInstance().getApplicationContext().getString(R.string.message_deleted), message.uid);
                }

                // deleted keeps the row and marks it deleted. Otherwise the row is removed.
                if (deleted) {
                    App.getInstance().roomDb.getMessageDao().markDeleted(messageId);
                } else {
                    App.getInstance().roomDb.getMessageDao().deleteById(messageId);
                }

                // a removed last thread message is replaced by the previous one
                if (!TextUtils.isEmpty(message.threadId)) {
                    ChatThread messageThread = App.getInstance().getRoomDb().getThreadDao().findById(message.threadId);
                    if (messageThread != null && message.uid.equals(messageThread.getLastMessageId())) {
                        ChatMessage2 lastMessage = App.getInstance().getRoomDb().getMessageDao().findLastInThread(message.threadId);

                        // The thread's old last-message row is dropped before the thread points at
                        // the next newest message, or at null when the thread has no rows left.
                        App.getInstance().getRoomDb().getChatLastMessageDao().deleteByThread(message.threadId);

                        if (lastMessage != null) {
                            App.getInstance().getRoomDb().getThreadDao().updateLastMessageById(
                                    lastMessage.toThreadLastMessage(), message.threadId);
                        } else {
                            App.getInstance().getRoomDb().getThreadDao().setLastMessageId(message.threadId, null);
                        }

                        notificationsManager.removeThreadMessage(chat, messageThread, messageId, message);
                    }
                }
            } else {
                thread = null;
            }

            // Removing the pinned message clears the chat's pin through clearPinnedMessages.
            if (pinnedMessage != null && Objects.equals(pinnedMessage.messageId, messageId)) {
                // The pin is cleared when the removed id is the pinned message's id, even if the
                // message row itself was not stored.
                clearPinnedMessages(chat.sessionId);
            }

            // chat.lastMsgId is the value from when the call began. If it equals the removed id,
            // the newest remaining chat message becomes the last message. If none remains, the
            // last message is cleared.
            String lastMessageId = chat.lastMsgId;
            if (lastMessageId != null && Objects.equals(lastMessageId, messageId)) {
                ChatMessage2 lastMessage = App.getInstance().roomDb.getMessageDao().findLastInChat(chat.chatId);
                if (lastMessage != null) {
                    App.getInstance().roomDb.getChatLastMessageDao().deleteByChat(chat.chatId);
                    App.getInstance().roomDb.getChatDao().replaceLastMessage(
                            lastMessage.toChatLastMessage(), chat.chatId, chat.sessionId);
                } else {
                    App.getInstance().roomDb.getChatLastMessageDao().deleteByChat(chat.chatId);
                    App.getInstance().roomDb.getChatDao().setLastMessageId(chat.chatId, null);
                }
            }

            // thread is null when the message was not found, so unknown ids still go to
            // removeChatMessage.
            if (thread != null) {
                notificationsManager.removeThreadMessage(chat, thread, messageId, message);
            } else {
                notificationsManager.removeChatMessage(chat, messageId, message);
            }
        }
    }

    public void postPinnedMessagesCleared(final PinnedMessagesClearedEvent event) {
        App.getInstance().getExecutorProvider().getExecutor().execute(() -> clearPinnedMessages(event.getSessionId()));
    }

    /**
     * Does nothing for an unknown session. Otherwise it clears the chat's pin pointer and deletes
     * every pin row of the session.
     */
    private void clearPinnedMessages(String sessionId) {
        if (App.getInstance().roomDb.getChatDao().findBySessionId(sessionId) == null) {
            return;
        }
        App.getInstance().roomDb.getChatDao().setPinnedMessage(sessionId, null);
        App.getInstance().roomDb.getPinnedMessageDao().deleteBySession(sessionId);
    }

    /**
     * removeMessages looks up each message's thread itself. The session's chat must exist.
     */
    private void handleMessagesRemoved(MessagesDeletedEvent event, boolean deleted) {
        Chat chat = App.getInstance().roomDb.getChatDao().findBySessionId(event.getSessionId());
        if (chat == null) return;

        if (!TextUtils.isEmpty(event.getThreadId())) {
            App.getInstance().getRoomDb().getThreadDao().findById(event.getThreadId());
        }

        removeMessages(chat, event.getMessageIds(), deleted);
    }

    public void onChatUpdate(SessionMuteEvent event) {
        App.getInstance().getExecutorProvider().getExecutor().execute(() -> applyChatUpdate(event));
    }

    /**
     * Applies one session from the sync list. It creates or updates the chat, writes its last
     * message when the server's differs from the newest local synced one, and passes a changed
     * status on to earlier rows. It queues the fetch job for the chat, processes its threads, and
     * removes deleted threads and messages. An existing chat gets a single update that covers
     * every changed field.
     */
    public void processSession(SessionResponse session) {
        Logger.debug(TAG, "processSession " + session);
        BaseFetchedChatMessage fetchedMessage = session.getLastMessage();
        Chat chat;
        // Group chats are matched by session id. Other types are matched by session and recipient,
        // with a null recipient treated as "".
        if (session.getType().equals("group_chat")) {
            chat = App.getInstance().roomDb.getChatDao().findBySessionId(session.getSessionId());
        } else {
            String recipient = session.getRecipient() == null ? "" : session.getRecipient();
            chat = App.getInstance().roomDb.getChatDao().findBySessionAndRecipient(session.getSessionId(), recipient);
        }

        ChatLastMessage lastMessage;
        boolean participantsMissing;
        boolean chatExists;
        ChatMessage2 lastSavedSyncedMessage;
        if (chat == null) {
            chat = new Chat();
            if (session.getType().equals("group_chat") && session.getGroup() != null) {
                chat.admin = session.getGroup().getAdmin();
                chat.groupName = session.getGroup().getName();
                chat.groupActive = session.getGroup().isActive();
                chat.closed = session.getGroup().isClosed();
                chat.participantCount = session.getGroup().getParticipantCount();
                chat.groupType = session.getGroup().getGroupType();
                if (session.getGroup().getIcon() != null && !(session.getGroup().getIcon() instanceof JsonNull)) {
                    chat.chatIcon = session.getGroup().getIcon().getAsString();
                } else {
                    chat.chatIcon = null;
                }
                chat.participantsHash = session.getGroup().getParticipantsHash();
            } else {
                chat.remoteUser = session.getRecipient();
            }
            chat.sessionId = session.getSessionId();
            chat.type = session.getType();
            // A new chat starts with the server's last message id even before the last-message row
            // is written below.
            if (fetchedMessage != null) {
                chat.lastMsgId = fetchedMessage.getId();
            }
            chat.unreadCount = session.getUnreadCount();
            chat.lastSeenMessageId = session.getLastSeenMessageId();
            chat.starred = session.getStarred();
            chat.archived = session.getArchived();
            // A pin event without a pinned message leaves the new chat's pointer at its default.
            // No pin event sets it to null.
            MessagePinnedEvent pinnedEvent = session.getPinnedEvent();
            if (pinnedEvent != null) {
                ChatPinnedMessage pinnedMessage = pinnedEvent.getPinnedMessage();
                if (pinnedMessage != null) {
                    chat.pinnedMsgEventUid = pinnedMessage.eventUid;
                    App.getInstance().roomDb.getPinnedMessageDao().upsert(pinnedMessage);
                }
            } else {
                chat.pinnedMsgEventUid = null;
            }
            chat.chatId = (int) App.getInstance().roomDb.getChatDao().insert(chat);
            // An icon record is created for every new chat, one-to-one chats included, with false
            // as the last flag.
            GroupChatIconUtils.INSTANCE.createIcon(App.getInstance().getApplicationContext(), chat.sessionId,
                    App.getInstance().roomDb.getGroupChatIconDao(), App.getInstance().profile, false);
            lastSavedSyncedMessage = null;
            lastMessage = null;
            participantsMissing = true;
            chatExists = false;
        } else {
            // Deleted messages are removed before the last synced message is read, so that lookup
            // sees the chat without them.
            List<String> deleted = session.getDeletedMessageIds();
            if (deleted != null && !deleted.isEmpty()) {
                removeMessages(chat, deleted, false);
            }
            lastSavedSyncedMessage = App.getInstance().roomDb.getMessageDao().findLastSyncedInChat(chat.chatId);
            lastMessage = App.getInstance().roomDb.getChatLastMessageDao().findById(chat.lastMsgId);
            // The group icon is refreshed when no participants are stored for this session, which
            // is always the case for a new chat.
            participantsMissing = !App.getInstance().roomDb.getParticipantDao().hasParticipants(chat.sessionId);
            chatExists = true;
        }

        if (session.getType().equals("group_chat") && session.getGroup() != null && App.getInstance().pwService != null
                && participantsMissing) {
            App.getInstance().pwService.updateGroupIcon(chat.chatId, session.getSessionId());
        }

        String lastSyncedMessageId = lastSavedSyncedMessage == null ? null : lastSavedSyncedMessage.uid;
        boolean lastMessageUpdated;
        if (fetchedMessage != null && fetchedMessage.getId() != null) {
            // Same pattern as processThreadSession. A server last message that differs from the
            // newest local synced one replaces the stored last message if the stored one is
            // missing or not newer. lastMessageUpdated is set even when nothing was written.
            if (!fetchedMessage.getId().equals(lastSyncedMessageId)) {
                if (lastMessage == null || lastMessage.sentTimestamp <= fetchedMessage.getTimestamp()) {
                    ChatLastMessage newLastMessage = new ChatLastMessage();
                    newLastMessage.sessionId = session.getSessionId();
                    newLastMessage.chatId = chat.chatId;
                    newLastMessage.uid = fetchedMessage.getId();
                    newLastMessage.sentTimestamp = fetchedMessage.getTimestamp();
                    newLastMessage.type = fetchedMessage.getType();
                    newLastMessage.body = "";
                    if (!fetchedMessage.getType().equals("text") && !fetchedMessage.getType().equals("mention")) {
                        if (fetchedMessage.getType().equals("event")) {
                            // Action -1 skips every branch of buildEventMessage that needs action
                            // 2. The icon refresh for joins and additions still runs. A null
                            // result writes no last message.
                            ChatMessage2 eventMessage = buildEventMessage(chat, (EventFetchedChatMessage) session.getLastMessage(), -1);
                            newLastMessage = eventMessage == null ? null : eventMessage.toChatLastMessage();
                        } else if (fetchedMessage.getType().equals("file")) {
                            FileFetchedChatMessageBody body = ((FileFetchedChatMessage) session.getLastMessage()).getBody();
                            if (body != null) {
                                newLastMessage.status = body.getStatus();
                                if (body.getText() != null) {
                                    newLastMessage.body = body.getText();
                                }
                                if (body.getSenderId() != null) {
                                    newLastMessage.sender = body.getSenderId();
                                    if (App.getInstance().profile.getOwnUserId().equals(body.getSenderId())) {
                                        newLastMessage.outgoing = true;
                                    } else {
                                        newLastMessage.outgoing = false;
                                    }
                                }
                            }
                        }
                    } else {
                        TextFetchedChatMessage textMessage = (TextFetchedChatMessage) session.getLastMessage();
                        TextFetchedChatMessageBody body = textMessage.getBody();
                        if (body != null) {
                            newLastMessage.status = textMessage.getBody().getStatus();
                            if (body.getText() != null) {
                                newLastMessage.body = body.getText();
                            }
                            if (body.getSenderId() != null) {
                                newLastMessage.sender = body.getSenderId();
                                if (App.getInstance().profile.getOwnUserId().equals(body.getSenderId())) {
                                    newLastMessage.outgoing = true;
                                } else {
                                    newLastMessage.outgoing = false;
                                }
                            }
                        }
                    }
                    if (newLastMessage != null) {
                        App.getInstance().roomDb.getChatLastMessageDao().upsert(newLastMessage);
                        chat.lastMsgId = newLastMessage.uid;
                    }
                }
                lastMessageUpdated = true;
            } else {
                // Reached when the server's last message is the newest synced one. Event messages
                // carry their status in the payload, and a missing "status" means nothing to
                // propagate.
                String lastMessageStatus;
                switch (fetchedMessage.getType()) {
                    case "file":
                    case "voice":
                        lastMessageStatus = ((FileFetchedChatMessage) session.getLastMessage()).getBody().getStatus();
                        break;
                    case "text":
                    case "mention":
                        lastMessageStatus = ((TextFetchedChatMessage) session.getLastMessage()).getBody().getStatus();
                        break;
                    case "event": {
                        EventFetchedChatMessage eventMessage = (EventFetchedChatMessage) session.getLastMessage();
                        Logger.debug(TAG, "TypeEvent: " + eventMessage);
                        if (eventMessage.getPayload().has("status")) {
                            lastMessageStatus = eventMessage.getPayload().get("status").getAsString();
                            break;
                        }
                        lastMessageStatus = null;
                        break;
                    }
                    default:
                        lastMessageStatus = null;
                        break;
                }
                // lastSavedSyncedMessage is non-null here for the same reason as in the thread
                // version. A changed status marks the chat's earlier rows up to the fetched
                // timestamp.
                if (lastMessageStatus != null && !lastMessageStatus.equals(lastSavedSyncedMessage.status)) {
                    Logger.debug(TAG, "status: " + lastMessageStatus);
                    Logger.debug(TAG, "lastSavedSyncedMessage.status: " + lastSavedSyncedMessage.status);
                    if ("delivered".equals(lastMessageStatus)) {
                        App.getInstance().getRoomDb().getMessageDao().markDeliveredBefore(lastSavedSyncedMessage.chatId, fetchedMessage.getTimestamp());
                    } else if ("seen".equals(lastMessageStatus)) {
                        App.getInstance().getRoomDb().getMessageDao().markSeenBefore(lastSavedSyncedMessage.chatId, fetchedMessage.getTimestamp());
                    }
                }
                lastMessageUpdated = false;
            }
        } else {
            lastMessageUpdated = false;
        }

        if (chatExists) {
            boolean changed;
            // An unread count that drops to zero cancels the chat's notifications. If there is a
            // last message, everything up to it is marked seen and the last-seen pointer moves to
            // it.
            if (chat.unreadCount != session.getUnreadCount()) {
                chat.unreadCount = session.getUnreadCount();
                if (session.getUnreadCount() == 0) {
                    NotificationsManager.getInstance(App.getInstance()).cancelChatNotifications(chat.sessionId, chat.chatId);
                    if (chat.lastMsgId != null) {
                        App.getInstance().roomDb.getMessageDao().markSeenUntil(chat.lastMsgId);
                        App.getInstance().roomDb.getChatDao().setLastSeenMessage(chat.sessionId, chat.lastMsgId);
                    }
                }
                changed = true;
            } else {
                changed = false;
            }
            if (session.getLastSeenMessageId() != null && !session.getLastSeenMessageId().equals(chat.lastSeenMessageId)) {
                chat.lastSeenMessageId = session.getLastSeenMessageId();
                changed = true;
            }
            if (session.getType().equals("group_chat") && session.getGroup() != null) {
                GroupResponse group = session.getGroup();
                String icon = group.getIcon() != null && !(group.getIcon() instanceof JsonNull) ? group.getIcon().getAsString() : null;
                // Any change in admin, closed flag, name, active flag, count or icon rewrites
                // every group field, including the participants hash.
                if (!Objects.equals(group.getAdmin(), chat.admin) || group.isClosed() != chat.closed || !Objects.equals(group.getName(), chat.groupName)
                        || group.isActive() != chat.groupActive || group.getParticipantCount() != chat.participantCount || !Objects.equals(chat.chatIcon, icon)) {
                    chat.groupName = group.getName();
                    chat.closed = group.isClosed();
                    chat.admin = group.getAdmin();
                    chat.groupActive = group.isActive();
                    chat.participantCount = group.getParticipantCount();
                    if (group.getIcon() != null && !(group.getIcon() instanceof JsonNull)) {
                        chat.chatIcon = group.getIcon().getAsString();
                    } else {
                        chat.chatIcon = null;
                    }
                    chat.participantsHash = group.getParticipantsHash();
                    changed = true;
                }
            }
            if (!Objects.equals(session.getSessionId(), chat.sessionId)) {
                chat.sessionId = session.getSessionId();
                changed = true;
            }
            if (chat.starred != session.getStarred()) {
                chat.starred = session.getStarred();
                changed = true;
            }
            if (lastMessageUpdated) {
                changed = true;
            }
            // A new pin event's message is stored. No pin event clears the pointer, but an event
            // with no pinned message leaves it unchanged.
            MessagePinnedEvent pinnedEvent = session.getPinnedEvent();
            if (pinnedEvent != null) {
                ChatPinnedMessage pinnedMessage = pinnedEvent.getPinnedMessage();
                if (pinnedMessage != null && !Objects.equals(pinnedMessage.eventUid, chat.pinnedMsgEventUid)) {
                    chat.pinnedMsgEventUid = pinnedMessage.eventUid;
                    App.getInstance().roomDb.getPinnedMessageDao().upsert(pinnedMessage);
                    changed = true;
                }
            } else if (chat.pinnedMsgEventUid != null) {
                chat.pinnedMsgEventUid = null;
                changed = true;
            }
            if (chat.archived != session.getArchived()) {
                chat.archived = session.getArchived();
                changed = true;
            }
            if (changed) {
                App.getInstance().roomDb.getChatDao().update(chat);
            }
        }

        // With modified sync enabled, a job is queued for every session, even when the last
        // message did not change. Without it, a job is queued only when the last message changed.
        // In that case no job is queued for an unchanged session.
        if (App.getInstance().profile.isModifiedSyncEnabled()) {
            // An existing chat with synced messages, or one with more than 50 unread messages and
            // a known last-seen id, gets a modified-message job from the profile cursor. Any other
            // chat gets an action 1 FetchJob with no start message.
            if (chatExists && lastSavedSyncedMessage != null) {
                App.getInstance().getRoomDb().getModifiedFetchJobDao().insert(new ChatModifiedMessagesFetchJob(chat.sessionId, null,
                        App.getInstance().profile.getSyncCursor()));
            } else if (chat.unreadCount > 50 && session.getLastSeenMessageId() != null && !session.getLastSeenMessageId().isEmpty()) {
                App.getInstance().getRoomDb().getModifiedFetchJobDao().insert(new ChatModifiedMessagesFetchJob(chat.sessionId, null,
                        App.getInstance().profile.getSyncCursor()));
            } else {
                App.getInstance().getRoomDb().getFetchJobDao().insert(new FetchJob(chat.sessionId, null, 1, null));
            }
        } else if (lastMessageUpdated) {
            if (chatExists && lastSavedSyncedMessage != null) {
                Logger.warning(TAG, "Sync down from msg " + lastSavedSyncedMessage);
                ChatMessage2 cursorMessage = App.getInstance().roomDb.getMessageDao().findByCursor(chat.sessionId,
                        App.getInstance().profile.getSyncCursor());
                long lastTimestamp = lastSavedSyncedMessage.sentTimestamp;
                // The action 2 job starts from the cursor message when it is not newer than the
                // last synced message, or when that timestamp is -1. Otherwise it starts from the
                // last synced message. For example, with last synced at 900, a cursor message at
                // 800 is used, and one at 950 is replaced by the synced uid.
                String fromMessageId = cursorMessage != null && (lastTimestamp == -1L || cursorMessage.sentTimestamp <= lastTimestamp)
                        ? cursorMessage.uid : lastSavedSyncedMessage.uid;
                App.getInstance().getRoomDb().getFetchJobDao().insert(new FetchJob(chat.sessionId, null, 2, fromMessageId));
            } else if (chat.unreadCount > 50 && session.getLastSeenMessageId() != null && !session.getLastSeenMessageId().isEmpty()) {
                // A large unread backlog is fetched forward from the server's last-seen message.
                App.getInstance().getRoomDb().getFetchJobDao().insert(new FetchJob(chat.sessionId, null, 2, session.getLastSeenMessageId()));
            } else {
                App.getInstance().getRoomDb().getFetchJobDao().insert(new FetchJob(chat.sessionId, null, 1, null));
            }
        }

        // Threads are processed after the chat row is written. Then deleted threads are removed,
        // and finally the removed message ids.
        if (session.getThreads() != null && !session.getThreads().isEmpty()) {
            Logger.debug("Threads", "Sessions sync tryng to process threads");
            for (ThreadResponse threadResponse : session.getThreads()) {
                processThreadSession(threadResponse);
            }
        }
        if (session.getDeletedThreadIds() != null && !session.getDeletedThreadIds().isEmpty()) {
            deleteThreads(session.getDeletedThreadIds());
        }
        if (session.getRemovedMessageIds() != null && !session.getRemovedMessageIds().isEmpty()) {
            removeMessages(chat, session.getRemovedMessageIds(), false);
        }
    }

    /**
     * Applies the user being added to a group. The delivered receipt goes out first, even when the
     * chat is unknown. An unknown chat requests a fetch of the session marked as missing. If a
     * stored row for this event is dirty, the method stops. Otherwise the group is reactivated,
     * the user is added as a participant, the event is stored as the last message with descriptive
     * text, the session is fetched again and, for a loaded chat, the range back to the previous
     * message.
     */
    public void handleSessionUpdate(final ParticipantAddedEvent event, boolean save) {
        App.getInstance().getExecutorProvider().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Chat chat = App.getInstance().roomDb.getChatDao().findBySessionId(event.getSessionId());

                PwEvents.FetchSingleSession fetchEvent = new PwEvents.FetchSingleSession();
                fetchEvent.setSessionId(event.getSessionId());

                sendDelivered(event.getSessionId(), event.getId(), null, event.getTimestamp());

                if (chat == null) {
                    fetchEvent.setMissing(true);
                    EventBus.getDefault().post(fetchEvent);
                    return;
                }

                ChatMessage2 lastSavedMessage = App.getInstance().roomDb.getMessageDao().findById(event.getId());
                // A stored row with dirty set stops the whole update, so none of the chat,
                // participant or notification changes below happen.
                if (lastSavedMessage != null && lastSavedMessage.dirty) return;

                boolean changed = true;
                // A null hash counts as changed, so the icon is rebuilt.
                if (event.getParticipantsHash() != null) {
                    changed = !chat.participantsHash.equals(event.getParticipantsHash());
                }

                GroupChatIconUtils.INSTANCE.updateGroupParticipants(App.getInstance().getApplicationContext(), chat.sessionId, changed,
                        App.getInstance().roomDb.getGroupChatIconDao(), App.getInstance().profile, false);

                chat.groupActive = true;
                chat.participantCount = event.getParticipantCount();
                chat.participantsHash = event.getParticipantsHash();
                App.getInstance().roomDb.getChatDao().update(chat);
                addParticipantIfMissing(chat, App.getInstance().profile.getOwnUserId());
                Extension extension = App.getInstance().roomDb.getExtensionDao().findById(event.getFrom());

                String name = (extension != null) ? extension.getName() : "";

                // The message just before this event is read before the event row is saved. It is
                // the lower end of the range fetch below.
                ChatMessage2 message = App.getInstance().getRoomDb().getMessageDao().findLastBefore(chat.chatId, event.getTimestamp());
                ChatMessage2 newMessage = new ChatMessage2(event.getId(), chat.chatId, chat.sessionId,
                        ParticipantAddedEvent.describe(App.getInstance().gson.fromJson(event.getPayload(), JsonElement.class).getAsJsonObject(), name),
                        App.getInstance().profile.getOwnUserId().equals(event.getFrom()),
                        "delivered", event.getTimestamp(), event.getFrom(), "event", event.getPayload(),
                        null, null, false);

                // With save, the row is inserted only if absent and marked not dirty. Otherwise it
                // is saved, replacing any earlier row.
                if (save) {
                    newMessage.dirty = false;
                    App.getInstance().roomDb.getMessageDao().insertIfAbsent(newMessage);
                } else {
                    App.getInstance().roomDb.getMessageDao().save(newMessage);
                }

                App.getInstance().roomDb.getChatDao().updateLastMessage(
                        newMessage.toChatLastMessage(), chat);
                App.getInstance().roomDb.getChatDao().refreshUnreadCount(chat.chatId);

                // The notification appears only the first time this event is stored.
                if (lastSavedMessage == null) {
                    notifyParticipantAdded(event, chat);
                }

                EventBus.getDefault().post(fetchEvent);

                // The range fetch runs only for a chat already loaded and only when an earlier
                // message exists. It covers from this event back to that message.
                if (chat.isLoaded() && message != null) {
                    EventBus.getDefault().post(new PwEvents.FetchChatMessagesRangeFile(
                            chat.sessionId, event.getId(), message.uid
                    ));
                }
            }
        });
    }

    /**
     * Applies new participants to a stored group. The count grows by the list size, for example 4
     * plus 2 joined gives 6. Each user is added if missing, and the event is stored as a
     * "delivered" last message. Unread messages are recounted, the receipt is sent and the in-app
     * event is posted. A null list or an unknown chat does nothing.
     */
    public void handleParticipantsAdded(ParticipantJoinedEvent event) {
        App.getInstance().getExecutorProvider().getExecutor().execute(new Runnable() {
            @Override
            public void run() {

                if (event.getParticipants() == null) return;

                Chat chat = App.getInstance().roomDb.getChatDao().findBySessionId(event.getSessionId());

                if (chat == null) return;

                // The icon is rebuilt only when the participants hash differs from the stored one.
                GroupChatIconUtils.INSTANCE.updateGroupParticipants(App.getInstance().getApplicationContext(), chat.sessionId,
                        !chat.participantsHash.equals(event.getParticipantsHash()),
                        App.getInstance().roomDb.getGroupChatIconDao(), App.getInstance().profile, false);

                chat.participantCount += event.getParticipants().size();
                chat.participantsHash = event.getParticipantsHash();

                App.getInstance().roomDb.getChatDao().update(chat);

                for (String uid : event.getParticipants()) {
                    addParticipantIfMissing(chat, uid);
                }

                ChatMessage2 message = new ChatMessage2(event.getId(), chat.chatId, chat.sessionId, null,
                        false, "delivered", event.getTimestamp(), event.getFrom(),
                        "event", event.getPayload(),
                        null, null, false);

                App.getInstance().roomDb.getMessageDao().save(message);
                App.getInstance().roomDb.getChatDao().updateLastMessage(
                        message.toChatLastMessage(), chat);

                App.getInstance().roomDb.getChatDao().refreshUnreadCount(chat.chatId);

                sendDelivered(event.getSessionId(), event.getId(), null, event.getTimestamp());

                notifyParticipantsJoined(event, chat);
            }
        });
    }

    /**
     * Returns true only when a new row was inserted. A user already stored, or an insert that
     * returns 0 or less, gives false.
     */
    private boolean addParticipantIfMissing(Chat chat, String userId) {
        long existingId = App.getInstance().roomDb.getParticipantDao().findId(chat.sessionId, userId);
        boolean added = false;
        if (existingId <= 0L) {
            ChatParticipant participant = new ChatParticipant();
            participant.chatId = chat.chatId;
            participant.sessionId = chat.sessionId;
            participant.userId = userId;
            if (App.getInstance().roomDb.getParticipantDao().insert(participant) > 0L) {
                added = true;
            }
        }
        return added;
    }

    /**
     * Runs on the caller's thread, not the executor. A chat matched by session and recipient has
     * its session id refreshed, and a new one-to-one chat is inserted otherwise. The same event
     * object is then posted on the EventBus, unless the insert returned -1.
     */
    public void handleNewChatSession(SessionCreatedEvent sce) {
        String caller = sce.getRecipient() == null ? "" : sce.getRecipient();

        Chat chat = App.getInstance().roomDb.getChatDao().findBySessionAndRecipient(
                sce.getSessionId(), caller);

        long id;

        if (chat == null) {
            chat = new Chat();
            chat.remoteUser = sce.getRecipient();
            chat.sessionId = sce.getSessionId();
            chat.type = "chat";

            id = App.getInstance().roomDb.getChatDao().insert(chat);
        } else {
            chat.sessionId = sce.getSessionId();

            App.getInstance().roomDb.getChatDao().update(chat);

            id = chat.chatId;
        }

        // An update keeps the existing local id, so only a failed insert can stop the post.
        if (id != -1) {
            Logger.warning(TAG, "POSTING NEW CHAT SESSION EVENT!!!");
            EventBus.getDefault().post(sce);
        }
    }

    /**
     * Applies a group creation. A new group is inserted with unread count 1, its icon is created
     * and, when someone else created it, a notification is shown. An existing group has its fields
     * refreshed and its unread count raised by one. Either way the event row is saved and written
     * as the last-message row. MyGroupChatCreated is posted only for the user's own group while a
     * fetch is in progress.
     */
    public void handleGroupCreated(GroupCreatedEvent event) {
        App.getInstance().getExecutorProvider().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                long id;

                Chat chat = App.getInstance().roomDb.getChatDao().findBySessionId(event.getSessionId());
                boolean createdByMe = true;

                if (chat == null) {
                    chat = new Chat();
                    chat.sessionId = event.getSessionId();
                    chat.type = "group_chat";
                    chat.groupName = event.getName();
                    chat.groupActive = true;
                    chat.closed = false;
                    chat.admin = event.getAdmin();
                    chat.lastMsgId = event.getId();
                    chat.unreadCount = 1;

                    chat.participantCount = event.getParticipantCount();
                    chat.groupType = event.getGroupType();
                    chat.participantsHash = event.getParticipantsHash();

                    id = App.getInstance().roomDb.getChatDao().insert(chat);
                    chat.chatId = id;

                    GroupChatIconUtils.INSTANCE.createIcon(App.getInstance().getApplicationContext(), chat.sessionId,
                            App.getInstance().roomDb.getGroupChatIconDao(), App.getInstance().profile, false);

                    // The notification is shown only for new groups created by someone else. For
                    // an existing group, the next branch only clears createdByMe.
                    if (!chat.admin.equals(App.getInstance().profile.getOwnUserId())) {
                        notifyGroupCreated(event, chat);
                        createdByMe = false;
                    }
                } else {
                    id = chat.chatId;
                    chat.groupName = event.getName();
                    chat.admin = event.getAdmin();
                    chat.lastMsgId = event.getId();
                    chat.groupActive = true;
                    chat.unreadCount++;

                    chat.participantCount = event.getParticipantCount();
                    chat.groupType = event.getGroupType();
                    chat.participantsHash = event.getParticipantsHash();

                    App.getInstance().roomDb.getChatDao().update(chat);

                    if (!chat.admin.equals(App.getInstance().profile.getOwnUserId())) {
                        createdByMe = false;
                    }
                }

                // The icon update is requested only for a positive local id and when the realtime
                // service exists.
                if (id > 0 && App.getInstance().pwService != null) {
                    App.getInstance().pwService.updateGroupIcon(id, event.getSessionId());
                }

                ChatMessage2 message = new ChatMessage2(event.getId(), id, event.getSessionId(), null,
                        false, "delivered", event.getTimestamp(), event.getAdmin(),
                        "event", event.getPayload(),
                        null, null, false);

                sendDelivered(event.getSessionId(), event.getId(), null, event.getTimestamp());
                App.getInstance().roomDb.getMessageDao().save(message);
                // The event's last-message row is written directly with upsert, while the chat's
                // lastMsgId was already set to the event id above.
                App.getInstance().roomDb.getChatLastMessageDao().upsert(
                        message.toChatLastMessage());

                // Reads the static instance field directly. It is the same object getInstance
                // returns once created.
                if (id != -1 && createdByMe && instance.getFetchInProgress()) {
                    EventBus.getDefault().post(new PwEvents.MyGroupChatCreated(id));
                }
            }
        });
    }

    /**
     * Applies a participant leaving a stored group. If the user left, the group becomes inactive,
     * its jobs and draft are cleared, its icon is removed and the event is stored as "seen". If
     * someone else left, the icon is refreshed, unread messages are recounted and the event is
     * stored as "delivered". The count drops by one in both cases, and the participant row,
     * receipt, last message and in-app event follow.
     */
    public void handleParticipantLeft(ParticipantLeftEvent event) {
        App.getInstance().getExecutorProvider().getExecutor().execute(new Runnable() {
            @Override
            public void run() {

                Chat chat = App.getInstance().roomDb.getChatDao().findBySessionId(event.getSessionId());
                if (chat == null) return;

                String status;

                if (event.getParticipant().equals(App.getInstance().profile.getOwnUserId())) {
                    chat.groupActive = false;

                    App.getInstance().roomDb.getFetchJobDao().deleteBySession(chat.sessionId);
                    App.getInstance().roomDb.getModifiedFetchJobDao().deleteBySession(chat.sessionId);

                    chat.participantCount--;

                    chat.participantsHash = event.getParticipantsHash();

                    chat.draft = "";

                    App.getInstance().roomDb.getChatDao().update(chat);

                    GroupChatIconUtils.INSTANCE.removeGroupIcon(App.getInstance().getApplicationContext(), chat.sessionId,
                            App.getInstance().roomDb.getGroupChatIconDao(), false);
                    status = "seen";
                } else {
                    // A null hash counts as changed, so the icon is rebuilt.
                    boolean changed = true;
                    if (event.getParticipantsHash() != null) {
                        changed = !chat.participantsHash.equals(event.getParticipantsHash());
                    }
                    GroupChatIconUtils.INSTANCE.updateGroupParticipants(App.getInstance().getApplicationContext(), chat.sessionId, changed,
                            App.getInstance().getRoomDb().getGroupChatIconDao(), App.getInstance().profile, false);

                    chat.participantCount--;

                    chat.participantsHash = event.getParticipantsHash();
                    App.getInstance().roomDb.getChatDao().update(chat);
                    App.getInstance().roomDb.getChatDao().refreshUnreadCount(chat.chatId);
                    status = "delivered";
                }

                App.getInstance().roomDb.getParticipantDao().delete(event.getSessionId(),
                        event.getParticipant());

                ChatMessage2 message = new ChatMessage2(event.getId(), chat.chatId, chat.sessionId, null,
                        false, status, event.getTimestamp(), event.getParticipant(),
                        "event", event.getPayload(),
                        null, null, false);

                // The receipt is posted before the row is saved, as in the other event handlers.
                sendDelivered(event.getSessionId(), event.getId(), null, event.getTimestamp());

                App.getInstance().roomDb.getMessageDao().save(message);
                App.getInstance().roomDb.getChatDao().updateLastMessage(
                        message.toChatLastMessage(), chat);

                notifyParticipantLeft(event, chat);
            }
        });
    }

    public void postParticipantKick(ParticipantKickedEvent event) {
        App.getInstance().getExecutorProvider().getExecutor().execute(() -> applyParticipantKick(event));
    }

    public void postChatSeenFlag(final ChatSeenEvent event) {
        App.getInstance().getExecutorProvider().getExecutor().execute(() -> markMessageSeen(event));
    }

    /**
     * Handles a seen flag for one message. If the message is not stored, only its last-message row
     * is marked. Otherwise, a seen time newer than the current last message, or a thread with no
     * session id yet, rewrites the chat's or thread's last message from this row. The last-message
     * row is marked seen at the end.
     */
    private static void markMessageSeen(ChatSeenEvent event) {
        ChatMessage2 message = App.getInstance().getRoomDb().getMessageDao().findById(event.messageId);
        ChatMessageDao messageDao = App.getInstance().getRoomDb().getMessageDao();
        // The message and the earlier sent or delivered ones of its chat or thread become seen.
        messageDao.markSeenUntil(event.messageId);
        if (message == null) {
            App.getInstance().getRoomDb().getChatLastMessageDao().markSeen(event.messageId);
            return;
        }
        ChatLastMessage lastMessage;

        // forces a last message update for thread messages whose thread has no session id yet
        boolean fix = true;
        if (TextUtils.isEmpty(message.threadId)) {
            lastMessage = App.getInstance().getRoomDb().getChatLastMessageDao().findBySession(event.sessionId);
            fix = false;
        } else {
            lastMessage = App.getInstance().getRoomDb().getChatLastMessageDao().findBySession(message.threadId);
            if (!TextUtils.isEmpty(App.getInstance().getRoomDb().getThreadDao().getSessionId(message.threadId))) {
                fix = false;
            }
        }

        // The comparison uses the event's seen timestamp against the stored last message's sent
        // time.
        if (event.timestamp > lastMessage.sentTimestamp || fix) {
            Chat chat = App.getInstance().getRoomDb().getChatDao().findBySessionId(event.sessionId);

            if (TextUtils.isEmpty(message.threadId)) {
                if (chat != null) {
                    App.getInstance().getRoomDb().getChatDao().updateLastMessage(
                            message.toChatLastMessage(), chat);
                }
            } else if (App.getInstance().getRoomDb().getThreadDao().findById(message.threadId) != null) {
                App.getInstance().getRoomDb().getThreadDao().updateLastMessageById(
                        message.toThreadLastMessage(), message.threadId);
            }
        }

        // Marking runs after any rewrite above, so a last-message row that was just written from
        // this message is also marked seen.
        App.getInstance().getRoomDb().getChatLastMessageDao().markSeen(event.messageId);
    }

	/**
	 * scheduleMarkSeenUntil schedules its own task, so this takes two executor hops.
	 */
	public void onChatRead(ChatReadEvent event) {
        App.getInstance().getExecutorProvider().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                scheduleMarkSeenUntil(event.getMessageId());
            }
        });
    }

    /**
     * Stores the unpin event as a "delivered" last message and removes the chat's pin pointer and
     * every pin row of the session. Then unread messages are recounted. An unknown chat does
     * nothing.
     */
    private void handleMessageUnpinned(MessageUnpinnedEvent event) {
        Chat chat = App.getInstance().roomDb.getChatDao().findBySessionId(event.getSessionId());
        if (chat == null) return;

        ChatMessage2 message = new ChatMessage2(event.getId(), chat.chatId, chat.sessionId, null,
                false, "delivered", event.getTimestamp(), event.getUserId(),
                "event", event.getPayload(),
                null, null, false);

        // The receipt is posted before the row is saved, matching handleMessagePinned.
        sendDelivered(event.getSessionId(), event.getId(), null, event.getTimestamp());
        App.getInstance().roomDb.getMessageDao().save(message);
        App.getInstance().roomDb.getChatDao().setPinnedMessage(event.getSessionId(), null);
        App.getInstance().roomDb.getPinnedMessageDao().deleteBySession(event.getSessionId());
        App.getInstance().roomDb.getChatDao().updateLastMessage(
                message.toChatLastMessage(), chat);
        App.getInstance().roomDb.getChatDao().refreshUnreadCount(chat.chatId);
    }
}
