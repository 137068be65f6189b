/*
 * Singleton that schedules SMS upload and MMS download work on WorkManager and tracks transfer
 * progress per key. Progress lives in a static concurrent map keyed by slide id as a string. Each
 * setProgress posts an AttachmentProgressEvent on the default EventBus so listeners can read the
 * new value through getProgress. Both kinds of work require a connected network and share one tag.
 * The fail and cancel methods clear progress, and cancel also updates the database and cancels the
 * unique work.
 */
package com.zenvavan.glocomgo.ui.sms;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.workers.sms.SmsDownloadWorker;
import com.zenvavan.glocomgo.workers.sms.SmsUploadWorker;

import events.AttachmentProgressEvent;
import app.mms.MmsSlide;
import app.util2.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.ConcurrentHashMap;

public final class SmsUploadDownloadManager {
    public static final int $stable = 8;

    /**
     * Missing keys read as 0 through getProgress, so a cleared entry and a fresh one look the
     * same.
     */
    private static final ConcurrentHashMap<String, Integer> progressMap = new ConcurrentHashMap<>();
    public static final SmsUploadDownloadManager INSTANCE = new SmsUploadDownloadManager();

    public final void setProgress(String key, int progress) {
        progressMap.put(key, progress);
        // The event carries only the key; receivers fetch the number through getProgress.
        EventBus.getDefault().post(new AttachmentProgressEvent(key));
    }

    public final int getProgress(String key) {
        Integer value = (Integer)progressMap.get(key);
        return value != null ? value : 0;
    }

    public final void uploadSms(String smsMsgUid) {
        Data inputData = (new Data.Builder()).putString("KEY_SMS_UID", smsMsgUid).build();
        Constraints workConstraints = (new Constraints.Builder()).setRequiredNetworkType(NetworkType.CONNECTED).build();
        OneTimeWorkRequest workRequest = (OneTimeWorkRequest)((OneTimeWorkRequest.Builder)(new OneTimeWorkRequest.Builder(SmsUploadWorker.class)).setInputData(inputData).setConstraints(workConstraints).addTag("SMS_WORKER_TAG")).build();
        // The work name is "UNIQUE_SMS_" plus the uid, and REPLACE means that uploading the same
        // message again replaces any earlier work under that name.
        WorkManager.getInstance(App.getInstance()).enqueueUniqueWork("UNIQUE_SMS_" + smsMsgUid, ExistingWorkPolicy.REPLACE, workRequest);
    }

    /**
     * Posting 0 first tells listeners to reset before the entry is removed.
     */
    private final void clearProgress(String key) {
        this.setProgress(key, 0);
        progressMap.remove(key);
    }

    public final void failSmsUpload(MmsSlide mmsSlide, String error) {
        Logger.logDebug("SmsUploadDownloadManage", "MMS Slide upload failed: " + error);
        this.clearProgress(String.valueOf(mmsSlide.getId()));
    }

    /**
     * Synchronized on the singleton, so it never overlaps cancelMms. Slides whose transfer status
     * is 2 are kept and the rest are deleted, but every slide has its progress cleared. The
     * message status is then set to 0 and its unique work cancelled.
     */
    public final synchronized void cancelSms(String smsMsgUid) {
        Iterable<MmsSlide> mmsSlides = App.roomDb.getMmsSlideDao().getSlidesForMessage(smsMsgUid);
        if (mmsSlides != null) {
            for (MmsSlide smsSlide : mmsSlides) {
                if (smsSlide.getFileTransferStatus() != 2) {
                    App.roomDb.getMmsSlideDao().deleteSlide(smsSlide.getId());
                }

                INSTANCE.failSmsUpload(smsSlide, "Canceled by user");
            }
        }

        App.roomDb.getSmsMessageDao().setStatus(smsMsgUid, 0);
        WorkManager.getInstance(App.getInstance()).cancelUniqueWork("UNIQUE_SMS_" + smsMsgUid);
    }

    public final void downloadMms(int mid) {
        // Setting 0 first gives the UI an entry to show before the worker reports anything.
        this.setProgress(String.valueOf(mid), 0);
        Data inputData = (new Data.Builder()).putString("KEY_MMS_SLIDE_UID", String.valueOf(mid)).build();
        Constraints workConstraints = (new Constraints.Builder()).setRequiredNetworkType(NetworkType.CONNECTED).build();
        OneTimeWorkRequest workRequest = (OneTimeWorkRequest)((OneTimeWorkRequest.Builder)(new OneTimeWorkRequest.Builder(SmsDownloadWorker.class)).setInputData(inputData).setConstraints(workConstraints).addTag("SMS_WORKER_TAG")).build();
        // For mid 42, the key is "42" and the work is "UNIQUE_MMS_42". KEEP leaves any work
        // already pending under that name in place, though the line above still resets its shown
        // progress to 0.
        WorkManager.getInstance(App.getInstance()).enqueueUniqueWork("UNIQUE_MMS_" + mid, ExistingWorkPolicy.KEEP, workRequest);
    }

    public final void failMmsDownload(String mmsSlideId, String error) {
        Logger.logDebug("SmsUploadDownloadManage", "MMS Slide download failed: " + error);
        this.clearProgress(mmsSlideId);
    }

    public final synchronized void cancelMms(String mmsSlideId) {
        int slideId;
        // A non-numeric id such as "abc" prints the error and returns, leaving its progress, slide
        // row and work untouched.
        try {
            slideId = Integer.parseInt(mmsSlideId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Clears progress, then deletes the slide row, then cancels the work, using the original
        // string for the work name.
        this.failMmsDownload(mmsSlideId, "Canceled by the user");
        App.roomDb.getMmsSlideDao().deleteSlide(slideId);
        WorkManager.getInstance(App.getInstance()).cancelUniqueWork("UNIQUE_MMS_" + mmsSlideId);
    }

    private SmsUploadDownloadManager() {
    }
}
