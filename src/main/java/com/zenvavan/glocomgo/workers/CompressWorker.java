/*
 * Runs as a WorkManager job that prepares a chat attachment before upload. It reads a message GUID
 * from the input data, loads the message from Room and parses its attachment JSON. When data-usage
 * reduction is on, it compresses the image or video into filesDir/compressed. It then rewrites the
 * attachment's path, name and size and stores the new JSON on the message, or on each of its
 * duplicate messages. On failure it reports to UploadProgressTracker, deletes the compressed
 * output and clears the duplicate link; onStopped does the same cleanup when the work is stopped.
 * The result is failure for a missing message, an unreadable attachment, an oversized video or a
 * stopped run, and success otherwise, including when compression itself fails.
 */
package com.zenvavan.glocomgo.workers;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import notify.NotificationsManager;
import app.util2.FileUtils;
import util.ImageCompressor;
import app.util2.Logger;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo.ui.chat.Attachment;
import com.zenvavan.glocomgo.ui.chat.UploadProgressTracker;
import com.zenvavan.glocomgo6play.R;

import java.io.File;
import java.net.URISyntaxException;
import java.util.List;

import video.VideoCompressor;

public class CompressWorker extends Worker {

    public static final String TAG = "CompressWorker";


    public CompressWorker(@NonNull Context appContext,
                          @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * Returns the absolute path filesDir/compressed/<image file name>, creating the directory with
     * all its parents. Returns null when the message has no image file name or the directory
     * cannot be created.
     */
    private String getCompressedFilePath(@NonNull ChatMessage2 message) {
        String fileName = message.getImageFileName();
        if (fileName == null) {
            return null;
        }
        File compressDir = new File(getApplicationContext().getFilesDir() + "/compressed");

        if (!compressDir.exists()) {
            compressDir.mkdirs();
        }

        // Checked again because mkdirs can fail without throwing.
        if (!compressDir.exists()) {
            return null;
        }

        return new File(compressDir, fileName).getAbsolutePath();
    }

    /**
     * Returns only the video file name, not a full path; callers join it with the directory path.
     * mkdir creates just the last directory level. Returns null when there is no video file name
     * or the directory is still missing afterwards.
     */
    private String prepareVideoOutput(@NonNull ChatMessage2 message, String path) {
        String fileName = message.getVideoFileName();
        if (fileName == null) {
            return null;
        }

        File compressDir = new File(path);

        if (!compressDir.exists()) {
            compressDir.mkdir();
        }

        if (!compressDir.exists()) {
            return null;
        }

        return fileName;
    }

    /**
     * A null file counts as over the limit. The comparison is strict: with a 25 MB limit,
     * 25,000,000 bytes are allowed, so a file of exactly 25,000,000 bytes fails and one of
     * 24,999,999 passes.
     */
    private boolean isWithinSizeLimit(File file) {
        if (file != null) {
            long length = file.length();

            // The configured limit is given in megabytes
            long limit = App.getInstance().profile.getMaxFileSizeMb() * 1000000L;

            if (length < limit) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs the failure and passes it to the tracker. Before deleting any compressed output it
     * fills localFileInfo from the stored JSON when that field is empty. If that parse yields
     * null, it returns without deleting anything.
     */
    private void onUploadFailed(ChatMessage2 message, String failMessage) {
        Logger.warn(TAG, "Chat File Upload Failed: "+failMessage);

        UploadProgressTracker.getInstance().onUploadFailed(message, failMessage);

        if (message.localFileInfo == null && message.messageInfo != null) {
            message.localFileInfo = App.getInstance().jsonMapper.fromJson(message.messageInfo, Attachment.class);
            if (message.localFileInfo == null) {
                return;
            }
        }
        deleteCompressed(message);
    }

    /**
     * Uses only the first entry's id to delete duplicate rows; a null or empty list does nothing.
     */
    private void deleteDuplicates(List<ChatMessage2> duplicates) {
        if (duplicates != null && duplicates.size() > 0) {
            ChatMessage2 duplicate = duplicates.get(0);
            App.roomDb.getDuplicateMessageDao().deleteByMessageId(duplicate.id);
        }
    }

    /**
     * Does nothing when the output is missing or empty, so the message keeps its original
     * attachment data. An oversized result fails every duplicate, or else the message, shows a
     * notification for each and throws, which makes doWork return failure.
     */
    private void onVideoCompressed(ChatMessage2 message, String path, String fileName, boolean hasDuplicates,
                                   List<ChatMessage2> duplicates) throws Exception {
        File videoFile = new File(path, fileName);

        // Check if file compressed
        if (videoFile.exists() && videoFile.length() > 0) {
            if (!isWithinSizeLimit(videoFile)) {
                if (hasDuplicates) {

                    for (ChatMessage2 duplicate: duplicates) {
                        onUploadFailed(duplicate, getApplicationContext().getString(R.string.video_is_too_long));
                        NotificationsManager.getInstance(getApplicationContext()).showUploadFailedNotification(duplicate);
                    }

                    deleteDuplicates(duplicates);
                } else {
                    onUploadFailed(message, getApplicationContext().getString(R.string.video_is_too_long));
                    NotificationsManager.getInstance(getApplicationContext()).showUploadFailedNotification(message);
                }
                throw new Exception(getApplicationContext().getString(R.string.video_is_too_long));
            }

            // Update message absolute path with
            // compressed video file path

            message.localFileInfo.setPath(videoFile.getPath());


            // Update file name
            String currentExt = FileUtils.getExtension(message.localFileInfo.getName());
            // The name keeps its base and takes the compressed file's extension: for example,
            // clip.mov becomes clip.mp4 when the video file name ends in .mp4.
            String compressedExt = FileUtils.getExtension(message.getVideoFileName());

            if (!currentExt.equals(compressedExt)) {
                message.localFileInfo.setName(
                        FileUtils.getBaseName(message.localFileInfo.getName())+"."+compressedExt);
            }

            // Set file size
            message.localFileInfo.setSize(videoFile.length());

            // Update message json in db
            message.messageInfo = App.getInstance().jsonMapper.toJson(message.localFileInfo);

            // With duplicates, only the rows in the list are updated; the message's own row is
            // written only when there are no duplicates.
            if (hasDuplicates) {

                for (ChatMessage2 duplicate: duplicates) {
                    App.getInstance().roomDb.getMessageDao().updateAttachment(duplicate.uid, message.messageInfo);
                }
            } else {
                App.getInstance().roomDb.getMessageDao().updateAttachment(message.uid, message.messageInfo);
            }

        }
    }

    /**
     * Marks the rows as in progress unless the message is scheduled, then runs the compressor.
     * URISyntaxException and SecurityException count as an unsuccessful compression. Any other
     * exception, including the size-limit exception from onVideoCompressed, reaches the caller.
     */
    private void compressVideo(ChatMessage2 message, Uri inputUri,
                               boolean hasDuplicates, List<ChatMessage2> duplicates) throws Exception {

        if (!message.status.equals("scheduled")) {
            if (hasDuplicates) {

                for (ChatMessage2 duplicate: duplicates) {
                    App.getInstance().roomDb.getMessageDao().markInProgress(duplicate.uid);
                }
            } else {
                App.getInstance().roomDb.getMessageDao().markInProgress(message.uid);
            }
        }

        // Images and videos share the same compressed directory.
        String path = getCompressedDir();
        String fileName = prepareVideoOutput(message, path);

        if (fileName != null) {
            boolean success = false;
            try {
                VideoCompressor compressor = VideoCompressor.getInstance(getApplicationContext());
                success = compressor.compress(inputUri, path, fileName, this);
            } catch (URISyntaxException | SecurityException e) {
                e.printStackTrace();
            }

            // On failure only a warning is logged; the attachment keeps its original path and
            // doWork can still return success.
            if (success) {
                onVideoCompressed(message, path, fileName, hasDuplicates, duplicates);
            } else {
                Logger.warn(TAG, "Compression failed return success to try without compression");
            }
        }
    }

    /**
     * isVideo decides which file-name lookup is used to find the file to delete.
     */
    private void deleteCompressed(ChatMessage2 message) {
        if (!message.isVideo()) {
            deleteCompressedImage(message);
        } else {
            deleteCompressedVideo(message);
        }
    }

    private void deleteCompressedImage(ChatMessage2 message) {
        String fileName = message.getImageFileName();
        if (fileName != null) {
            File compressDir = new File(
                getApplicationContext().getFilesDir() + "/compressed", fileName);
            if (compressDir.exists()) {
                Logger.debug(TAG, "Delete compressed:" + compressDir.getName());
                compressDir.delete();
            }
        }
    }

    private void deleteCompressedVideo(ChatMessage2 message) {
        String fileName = message.getVideoFileName();
        if (fileName != null) {
            String path = getCompressedDir();
            File compressDir = new File(path, fileName);
            if (compressDir.exists()) {
                Logger.debug(TAG, "Delete compressed video:" + compressDir.getName());
                compressDir.delete();
            }
        }
    }

    private String getCompressedDir() {
        return getApplicationContext().getFilesDir()  + "/compressed";
    }

    /**
     * Called when WorkManager stops this job. Each affected message whose status is not already
     * failed is marked failed with Worker stopped, so a message is not left waiting on work that
     * will not finish.
     */
    @Override
    public void onStopped() {
        super.onStopped();

        Data data = getInputData();

        if (data != null) {
            final String chatMsgGUID = data.getString("chatmsguid");
            boolean hasDuplicates = data.getBoolean("KEY_CHAT_MESSAGE_DUPLICATES", false);

            if (chatMsgGUID != null) {
                ChatMessage2 msg = App.getInstance().roomDb.getMessageDao().getByGuid(chatMsgGUID);

                // Duplicates are handled only when the flag is set and the message still exists;
                // otherwise only the message itself is failed.
                if (hasDuplicates && msg != null) {
                    long[] ids = App.roomDb.getDuplicateMessageDao().getDuplicatesByMessageId(msg.id);
                    List<ChatMessage2> duplicates = App.getInstance().roomDb.getMessageDao().getByIds(ids);

                    for (ChatMessage2 duplicate : duplicates) {
                        if (duplicate != null && !"failed".equals(duplicate.status)) {
                            onUploadFailed(duplicate, "Worker stopped");
                        }
                    }

                    deleteDuplicates(duplicates);
                } else {
                    if (msg != null && !"failed".equals(msg.status)) {
                        onUploadFailed(msg, "Worker stopped");
                    }
                }
            }
        } else {
            Logger.error(TAG, "STOPPING NON EXISTING WORK :(");
        }
    }

    /**
     * Returns failure when the input has no GUID or the message is gone.
     */
    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();

        if (data != null) {
            final String chatMsgGUID = data.getString("chatmsguid");

            if (chatMsgGUID != null) {
                boolean hasDuplicates = data.getBoolean("KEY_CHAT_MESSAGE_DUPLICATES", false);

                ChatMessage2 msg = App.getInstance().roomDb.getMessageDao().getByGuid(chatMsgGUID);
                if (msg == null) {
                    return Result.failure();
                }

                // Duplicates are loaded even when the flag is false; in that case they are only
                // passed to compressVideo, which ignores them when hasDuplicates is false.
                long[] ids = App.roomDb.getDuplicateMessageDao().getDuplicatesByMessageId(msg.id);
                List<ChatMessage2> duplicates = App.getInstance().roomDb.getMessageDao().getByIds(ids);

                if (hasDuplicates) {
                    Attachment attachment = null;
                    if (msg.type.equals("file") &&
                            msg.messageInfo != null) {
                           attachment = App.getInstance().jsonMapper.fromJson(msg.messageInfo, Attachment.class);
                    }

                    // A missing attachment, a message type other than file, or a recorded size of
                    // 0 are all treated as a file that cannot be opened.
                    if (attachment == null || attachment.getSize() == 0) {

                        for (ChatMessage2 duplicate: duplicates) {
                            onUploadFailed(duplicate, getApplicationContext().getString(R.string.failed_to_open_file));
                        }

                        deleteDuplicates(duplicates);
                        return Result.failure();
                    }
                    msg.localFileInfo = attachment;
                    Uri mediaUri = Uri.parse(msg.localFileInfo.getUri());
                    // Compression runs only when the attachment has data-usage reduction enabled;
                    // otherwise the job succeeds without touching the file.
                    boolean dataUsageReducedEnabled = msg.localFileInfo.isDataUsageReduced();

                    if ("image".equals(msg.localFileInfo.getType()) && dataUsageReducedEnabled) {

                        // Scheduled messages keep their status while compressing.
                        if (!msg.status.equals("scheduled")) {
                            for (ChatMessage2 duplicate : duplicates) {
                                App.getInstance().roomDb.getMessageDao().markInProgress(duplicate.uid);
                            }
                        }

                        // A null path skips compression, and the original file is used.
                        String outputPath = getCompressedFilePath(msg);
                        if (outputPath != null) {
                            boolean ok = ImageCompressor.compress(mediaUri, outputPath, getApplicationContext());

                            if (ok) {
                                File file = new File(outputPath);
                                // Check if file compressed
                                if (file.exists() && file.length() > 0) {
                                    // Update message absolute path with
                                    // compressed image file path
                                    msg.localFileInfo.setPath(outputPath);

                                    // Update file name
                                    String currentExt = FileUtils.getExtension(msg.localFileInfo.getName());
                                    String compressedExt = FileUtils.getExtension(msg.getImageFileName());

                                    if (!currentExt.equals(compressedExt)) {
                                        msg.localFileInfo.setName(
                                                FileUtils.getBaseName(msg.localFileInfo.getName()) + "." + compressedExt);
                                    }

                                    // Set file size
                                    msg.localFileInfo.setSize(file.length());
                                }
                                    // update message json in db
                                    msg.messageInfo = App.getInstance().jsonMapper.toJson(msg.localFileInfo);

                                    // This runs whenever the compressor reports success. If the
                                    // size check above fails, the JSON is still rewritten, but
                                    // without a new path, name or size.
                                    for (ChatMessage2 duplicate : duplicates) {
                                        App.getInstance().roomDb.getMessageDao().updateAttachment(duplicate.uid, msg.messageInfo);
                                    }

                            } else {
                                Logger.warn(TAG, "Compression failed return success to try without compression");
                            }
                        }
                    }

                    // The type is tested separately from the image case, so an attachment is
                    // compressed as a video only when its type is video.
                    if ("video".equals(msg.localFileInfo.getType()) && dataUsageReducedEnabled) {

                        try {
                            compressVideo(msg, mediaUri, true, duplicates);
                        } catch (Exception e) {
                            e.printStackTrace();
                            deleteCompressed(msg);
                            return Result.failure();
                        }
                    }

                } else {
                    Attachment attachment = null;
                    if (msg.type.equals("file") &&
                            msg.messageInfo != null) {
                           attachment = App.getInstance().jsonMapper.fromJson(msg.messageInfo, Attachment.class);
                    }

                    if (attachment == null || attachment.getSize() == 0) {

                        // There are no duplicates here, so only this message is failed.
                        onUploadFailed(msg, getApplicationContext().getString(R.string.failed_to_open_file));
                        return Result.failure();
                    }

                    msg.localFileInfo = attachment;
                    Uri mediaUri = Uri.parse(attachment.getUri());
                    boolean dataUsageReducedEnabled = msg.localFileInfo.isDataUsageReduced();

                    if ("image".equals(msg.localFileInfo.getType()) && dataUsageReducedEnabled) {
                        if (!msg.status.equals("scheduled")) {
                            App.getInstance().roomDb.getMessageDao().markInProgress(msg.uid);
                        }

                        String outputPath = getCompressedFilePath(msg);
                        if (outputPath != null) {
                            boolean ok = ImageCompressor.compress(mediaUri, outputPath, getApplicationContext());

                            if (ok) {
                                File file = new File(outputPath);
                                // Check if file compressed
                                if (file.exists() && file.length() > 0) {
                                    // Update message absolute path with
                                    // compressed image file path
                                    msg.localFileInfo.setPath(outputPath);

                                    // Update file name
                                    String currentExt = FileUtils.getExtension(msg.localFileInfo.getName());
                                    String compressedExt = FileUtils.getExtension(msg.getImageFileName());

                                    if (!currentExt.equals(compressedExt)) {
                                        msg.localFileInfo.setName(
                                                FileUtils.getBaseName(msg.localFileInfo.getName()) + "." + compressedExt);
                                    }

                                    // Set file size
                                    msg.localFileInfo.setSize(file.length());
                                }

                                // Written whenever the compressor reports success, even if the
                                // size check above did not update the path.
                                msg.messageInfo = App.getInstance().jsonMapper.toJson(msg.localFileInfo);

                                App.getInstance().roomDb.getMessageDao().updateAttachment(msg.uid, msg.messageInfo);
                            } else {
                                Logger.warn(TAG, "Compression failed return success to try without compression");
                            }
                        }
                    }

                    if ("video".equals(msg.localFileInfo.getType()) && dataUsageReducedEnabled) {

                        try {
                            // hasDuplicates is false, so the duplicates list goes unused inside
                            // compressVideo.
                            compressVideo(msg, mediaUri, false, duplicates);

                        } catch (Exception e) {
                            e.printStackTrace();
                            deleteCompressed(msg);
                            return Result.failure();
                        }
                    }
                }

                // Checked after all work is done. A stopped run deletes its compressed output and
                // returns failure; onStopped has already updated the message rows.
                if (isStopped()) {
                    deleteCompressed(msg);
                    return Result.failure();
                } else {
                    return Result.success();
                }
            }
        }

        // Reached when the input has no GUID.
        return Result.failure();
    }
}
