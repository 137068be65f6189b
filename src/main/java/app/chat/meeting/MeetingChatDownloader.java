package app.chat.meeting;

import androidx.work.Data;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.meeting.chat.MeetingChatDownloadWorker;

import iq.n;

import java.util.concurrent.ConcurrentHashMap;

import app.work.future.o_2;
import app.work.future.x_2;
import app.work.future.y_2;

/**
 * Singleton. Progress is kept in a concurrent map, so writers and readers on different threads
 * need no extra locking.
 */
public final class MeetingChatDownloader {
    public static final int MAX_CONCURRENT_DOWNLOADS = 8;
    public static final MeetingChatDownloader INSTANCE = new MeetingChatDownloader();
    private static final ConcurrentHashMap<Long, Integer> progressByMessageId = new ConcurrentHashMap();

    public final void enqueueDownload(long messageId) {
        // The message id reaches MeetingChatDownloadWorker under the key "meeting_msg_id".
        Data inputData = (new Data.Builder()).putLong("meeting_msg_id", messageId).build();
        n.f(inputData, "Builder()\n            .p\u2026 id)\n            .build()");
        m7.b_2 constraints = (new m7.b_2.a_2()).b(m7.n.CONNECTED).a();
        n.f(constraints, "Builder()\n            .s\u2026TED)\n            .build()");
        y_2 request = ((o_2.a_2) (new o_2.a_2(MeetingChatDownloadWorker.class)).g(inputData).e(constraints).a("MEETING_CHAT_WORKER_TAG")).b();
        n.f(request, "Builder(MeetingChatDownl\u2026TAG)\n            .build()");
        o_2 work = (o_2) request;
        x_2 workManager = x_2.k(App.getInstance());
        // The unique work name is the decimal message id. cancelDownload builds the same string,
        // so both must keep this format.
        String uniqueWorkName = String.valueOf(messageId);
        m7.f_2 policy = m7.f_2.KEEP;
        workManager.j(uniqueWorkName, policy, work);
    }

    public final void cancelDownload(long messageId) {
        x_2.k(App.getInstance()).d(String.valueOf(messageId));
    }

    public final int getProgress(long messageId) {
        Integer progress = (Integer)progressByMessageId.get(messageId);
        // Ids with no recorded progress report 0.
        return progress != null ? progress : 0;
    }

    public final void setProgress(long messageId, int progress) {
        // The value is stored before the event is posted, so a handler that calls getProgress sees
        // the new value.
        progressByMessageId.put(messageId, progress);
        fr.c_2.d().n(new MeetingFileProgressEvent(messageId));
    }

    private MeetingChatDownloader() {
    }
}
