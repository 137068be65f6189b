/*
 * Schedules chat file uploads, optional compression and downloads as WorkManager unique work named
 * by the message uid, and keeps a per-uid progress number in a concurrent map that posts a
 * ProgressEvent on every change. Callers reach the shared object through getInstance(); upload or
 * uploadDuplicates enqueue an upload, enqueueDownload a download, and cancel stops the unique work
 * and, off the calling thread, reports an unsent message as failed through ChatManager. Progress
 * and failures come in through updateProgress, onUploadFailed and onDownloadFailed, the last two
 * also resetting the stored progress. The instance methods read the map and pause flag through the
 * static instance field, so getInstance() must have run first.
 */
package com.zenvavan.glocomgo.ui.chat;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo.workers.CompressWorker;
import com.zenvavan.glocomgo.workers.DownloadWorker;
import com.zenvavan.glocomgo.workers.UploadWorker;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import androidx.work.Data;

import events.RemovedFromServerEvent;
import events.ProgressEvent;

import org.greenrobot.eventbus.EventBus;

import app.util2.Logger;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

public class UploadProgressTracker {
    public static final String LOG_TAG = "j5";

    /**
     * Created lazily by getInstance; the methods below read progressMap and paused through this
     * field rather than through this.
     */
    private static UploadProgressTracker instance;
    /**
     * Added to every request this class builds.
     */
    public static String WORK_TAG = "appworkers";

    public static String FILE_PREFIX = "GCF_";

    /**
     * Message uid to last reported progress; a missing key reads as 0 in getProgress, and
     * ConcurrentHashMap rejects null uids.
     */
    private ConcurrentHashMap<String, Integer> progressMap;
    /**
     * Only stored and read here; nothing in this class checks it before scheduling work.
     */
    private volatile boolean paused = false;

    public UploadProgressTracker() {
        progressMap = new ConcurrentHashMap<>();
    }

    /**
     * synchronized, so two first calls at once still create a single object.
     */
    public static synchronized UploadProgressTracker getInstance() {
        if (instance != null) {
            return instance;
        }

        instance = new UploadProgressTracker();
        return instance;
    }

    private void clearProgressInternal(String chatmsguid) {
        // The zero is posted as a ProgressEvent before the key is removed, so listeners see a last
        // update and getProgress then falls back to 0.
        updateProgress(chatmsguid, 0);
        instance.progressMap.remove(chatmsguid);
    }

    public synchronized void cancel(String chatmsguid) {
        Logger.d(LOG_TAG, "cancel: " + chatmsguid);

        // Row ids linked to this uid through the thread table; null or a single id takes the plain
        // path in the else branch.
        long[] dbids = App.getInstance().roomDb.getThreadDao().getThreadIds(chatmsguid);

        if (dbids != null && dbids.length > 1) {
            // delete failed message from batch and if no other messages left delete thread
            ChatMessage2 msg = App.getInstance().roomDb.getMessageDao().getByGuid(chatmsguid);
            // Marking the message failed also clears its progress and notifies ChatManager.
            onUploadFailed(msg, "Canceled by user");

            // When this count is 0, the unique work of the last message from getByIds is cancelled
            // and its duplicate-message record deleted.
            int count = App.getInstance().roomDb.getMessageDao().countByIds(dbids);
            if (count == 0) {
                List<ChatMessage2> list = App.getInstance().roomDb.getMessageDao().getByIds(dbids);
                cancelPendingWork(list.get(list.size() - 1).uid);
                App.roomDb.getDuplicateMessageDao().deleteByMessageId(list.get(list.size() - 1).id);
            }
        } else {
            // With zero or one linked id only the work named by this uid is cancelled.
            cancelPendingWork(chatmsguid);
        }
    }


    private void cancelPendingWork(String chatmsguid) {
        // enqueueUpload and enqueueDownload both name their unique work by the message uid, so
        // this stops either kind.
        WorkManager.getInstance(App.getInstance()).cancelUniqueWork(chatmsguid);
        Future<List<WorkInfo>> future =  WorkManager.getInstance(App.getInstance())
                .getWorkInfosForUniqueWork(chatmsguid);
        // pruneWork drops finished work records from WorkManager's database; it runs before the
        // state check below.
        WorkManager.getInstance(App.getInstance()).pruneWork();
        // A future that has already finished skips the state check and goes straight to the
        // failure check.
        if (future.isDone() || future.isCancelled()) {
            cancelInBackground(chatmsguid);
            return;
        }
        try {
            // get() blocks the calling thread until WorkManager answers.
            List<WorkInfo> list = future.get();
            Logger.d(LOG_TAG, "cancel: LF returned " + list);
            if (list != null) {
                for (WorkInfo w : list) {
                    Logger.d(LOG_TAG, "cancel: LF w: " + w.toString());
                    // The check is scheduled once per CANCELLED entry, so a compress-then-upload
                    // chain with two cancelled entries schedules it twice.
                    if (w.getState() != null && w.getState().equals(WorkInfo.State.CANCELLED)) {
                        cancelInBackground(chatmsguid);
                    }
                }
            }
        } catch (ExecutionException e) {
            // On either exception the message is left as it is; the exception is only printed.
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void cancelInBackground(String chatmsguid) {
        // The disk I/O executor keeps the Room queries off the calling thread.
        App.getInstance().getExecutorProvider().getDiskIo().execute(new Runnable() {
            @Override
            public void run() {
                Logger.d(LOG_TAG, "cancel run: " + chatmsguid);
                ChatMessage2 msg = App.getInstance().roomDb.getMessageDao().getByGuid(chatmsguid);
                // Only an unsent message whose status is not "failed" is reported; a missing row
                // or a sent message is left alone.
                if (msg != null && msg.isSent() == false && !"failed".equals(msg.status)) {
                    ChatManager.getInstance().notifyFailedMessage(msg);
                }
            }
        });

    }

    private void enqueueUpload(ChatMessage2 chatMessage, boolean sendMessageAfterUpload) {
        // Progress starts at 0 so the UI has an entry to read before the worker reports.
        updateProgress(chatMessage.uid, 0);

        // The worker finds the uid under "chatmsguid"; upload passes false and uploadDuplicates
        // true for the second key.
        Data data = new Data.Builder()
                .putString("chatmsguid", chatMessage.uid)
                .putBoolean("KEY_CHAT_MESSAGE_DUPLICATES", sendMessageAfterUpload)
                .build();

        // Only the upload waits for a connected network; the compression step has no constraint.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED).build();

        OneTimeWorkRequest uploadRequest = new OneTimeWorkRequest.Builder(UploadWorker.class)
                .setInputData(data)
                .setConstraints(constraints)
                .addTag(WORK_TAG)
                .build();

        // With compression the chain runs CompressWorker then UploadWorker under the uid, and
        // WorkManager starts the upload only after compression succeeds.
        if (chatMessage.localFileInfo != null && chatMessage.localFileInfo.isCompressMedia()) {

            OneTimeWorkRequest compressRequest = new OneTimeWorkRequest.Builder(CompressWorker.class)
                    .setInputData(data)
                    .addTag(WORK_TAG)
                    .build();

            // REPLACE cancels any unfinished work already under this uid, so enqueuing the same
            // message again restarts it.
            WorkManager.getInstance(App.getInstance())
                    .beginUniqueWork(chatMessage.uid,
                            ExistingWorkPolicy.REPLACE,
                            compressRequest)
                    .then(uploadRequest)
                    .enqueue();
        } else {
            WorkManager.getInstance(App.getInstance())
                    .enqueueUniqueWork(chatMessage.uid,
                            ExistingWorkPolicy.REPLACE,
                            uploadRequest);
        }
    }

    public synchronized void enqueueDownload(String chatmsguid) {
        // Progress is reset to 0 and an event posted even when a download for the uid is already
        // queued.
        updateProgress(chatmsguid, 0);

        Data data =
                new Data.Builder()
                        .putString("chatmsguid", chatmsguid)
                        .build();

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED).build();

        OneTimeWorkRequest downloadRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .setInputData(data)
                .setConstraints(constraints)
                .addTag(WORK_TAG)
                .build();

        // KEEP leaves existing unfinished work under this uid in place and drops the new request.
        WorkManager.getInstance(App.getInstance())
                .enqueueUniqueWork(chatmsguid, ExistingWorkPolicy.KEEP, downloadRequest);
    }

    public synchronized void upload(ChatMessage2 chatMessage) {
        enqueueUpload(chatMessage, false);
    }

    public synchronized void uploadDuplicates(ChatMessage2 chatMessage) {
        enqueueUpload(chatMessage, true);
    }

    public int getProgress(String chatmsguid) {
        // 0 for a uid with no entry, so unknown and just-started transfers look the same.
        Integer progress = instance.progressMap.get(chatmsguid);
        return progress != null ? progress : 0;
    }

    public synchronized boolean isPaused() {
        return instance.paused;
    }

    public void onUploadFailed(ChatMessage2 msg, String errorMessage) {
        Logger.e(LOG_TAG, "Chat File Upload Failed: " + errorMessage);
        // Clearing first posts a 0 progress event, then ChatManager is told the message failed.
        clearProgressInternal(msg.uid);
        ChatManager.getInstance().notifyFailedMessage(msg);
    }

    public void onDownloadFailed(String dbId, String errorMessage) {
        Logger.e(LOG_TAG, "Chat File download Failed: " + errorMessage);
        // The argument serves both as the progress key and as the id passed to markFailed.
        clearProgressInternal(dbId);
        App.getInstance().roomDb.getMessageDao().markFailed(dbId);
    }

    public void postFileEvent(String dbId) {
        // Posts only the event; no progress or database change happens here.
        EventBus.getDefault().post(new RemovedFromServerEvent(dbId));
    }

    public void setPaused(boolean pause) {
        // Written without the lock isPaused takes; the volatile field makes the new value visible
        // to other threads.
        instance.paused = pause;
    }

    public void updateProgress(String chatmsguid, int progress) {
        instance.progressMap.put(chatmsguid, progress);
        // The event carries just the uid, so subscribers read the value back through getProgress.
        EventBus.getDefault().post(new ProgressEvent(chatmsguid));
    }
}
