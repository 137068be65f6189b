/*
 * Schedules one WorkManager download per meeting chat message and keeps the latest progress value
 * for each message in memory. Each download is unique work named by the message id, so a repeat
 * enqueue for an id that is already queued or running keeps the existing request, and
 * cancelDownload stops it by the same name. setProgress stores a value in a shared concurrent map
 * and posts a MeetingFileProgressEvent on the default EventBus, so subscribers can re-read the
 * value with getProgress.
 */
package app.chat.meeting;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.meeting.chat.MeetingChatDownloadWorker;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.ConcurrentHashMap;

public final class MeetingChatDownloader {
    public static final int MAX_CONCURRENT_DOWNLOADS = 8;
    public static final MeetingChatDownloader INSTANCE = new MeetingChatDownloader();
    /**
     * Static and concurrent so worker threads can write while UI code reads; it holds the last
     * value set for each message id.
     */
    private static final ConcurrentHashMap<Long, Integer> progressByMessageId = new ConcurrentHashMap();

    public final void enqueueDownload(long messageId) {
        // The worker receives the message id under the key "meeting_msg_id".
        Data inputData = (new Data.Builder()).putLong("meeting_msg_id", messageId).build();
        Intrinsics.checkNotNullExpressionValue(inputData, "Builder()\n            .p\u2026 id)\n            .build()");
        // The work waits until some network connection is available.
        Constraints constraints = (new Constraints.Builder()).setRequiredNetworkType(NetworkType.CONNECTED).build();
        Intrinsics.checkNotNullExpressionValue(constraints, "Builder()\n            .s\u2026TED)\n            .build()");
        WorkRequest request = ((OneTimeWorkRequest.Builder) (new OneTimeWorkRequest.Builder(MeetingChatDownloadWorker.class)).setInputData(inputData).setConstraints(constraints).addTag("MEETING_CHAT_WORKER_TAG")).build();
        Intrinsics.checkNotNullExpressionValue(request, "Builder(MeetingChatDownl\u2026TAG)\n            .build()");
        OneTimeWorkRequest work = (OneTimeWorkRequest) request;
        WorkManager workManager = WorkManager.getInstance(App.getInstance());
        String uniqueWorkName = String.valueOf(messageId);
        // KEEP leaves an unfinished request for the same id in place, so tapping download twice
        // does not start a second worker.
        ExistingWorkPolicy policy = ExistingWorkPolicy.KEEP;
        workManager.enqueueUniqueWork(uniqueWorkName, policy, work);
    }

    public final void cancelDownload(long messageId) {
        WorkManager.getInstance(App.getInstance()).cancelUniqueWork(String.valueOf(messageId));
    }

    public final int getProgress(long messageId) {
        Integer progress = (Integer)progressByMessageId.get(messageId);
        // Ids with no recorded progress report 0, the same as a download recorded at zero.
        return progress != null ? progress : 0;
    }

    public final void setProgress(long messageId, int progress) {
        progressByMessageId.put(messageId, progress);
        // The event carries only the id; subscribers fetch the value through getProgress.
        EventBus.getDefault().post(new MeetingFileProgressEvent(messageId));
    }

    private MeetingChatDownloader() {
    }
}
