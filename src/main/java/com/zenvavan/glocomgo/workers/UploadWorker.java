/*
 * Uploads the attachment of a chat message through a ProgressRequestBody. With
 * KEY_CHAT_MESSAGE_DUPLICATES set, it works for every message registered as a duplicate of the
 * given guid, so one upload serves them all. doWork parses messageInfo into an Attachment, prefers
 * an existing compressed copy exposed through a FileProvider, marks the messages as uploading,
 * runs the Retrofit call synchronously, stores the response JSON as the new body and posts a
 * SendMessage on EventBus for each message. Failures go through markUploadFailed for each affected
 * message, and in duplicate mode the duplicate records are then cleared. The worker is its own
 * progress listener and fans progress out to every duplicate.
 */
package com.zenvavan.glocomgo.workers;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.ApiClient;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.api.ProgressRequestBody;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo.ui.chat.Attachment;
import com.zenvavan.glocomgo.ui.chat.UploadProgressTracker;
import com.zenvavan.glocomgo6play.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.util2.Logger;

public class UploadWorker extends Worker implements ProgressRequestBody.ProgressListener {

    public final static String TAG = "UploadWorker";
    public UploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Deletes the duplicate rows by the first message's id only, so the list is expected to come
     * from one duplicate group; a null or empty list does nothing.
     */
    private void clearDuplicateRecords(List<ChatMessage2> data){
        if (data != null && data.size() > 0) {
            App.roomDb.getDuplicateMessageDao().deleteByMessageId(data.get(0).id);
        }
    }

    /**
     * Picks the image or video variant by isVideo, since each kind has its own compressed file
     * name.
     */
    private void deleteCompressedFile(ChatMessage2 message){
        Logger.debug(TAG, "deleteCompressedFileIfExists: ");
        if(!message.isVideo()){
            deleteCompressedImage(message);
        }else {
            deleteCompressedVideo(message);
        }
    }

    private void deleteCompressedImage(ChatMessage2 message){
        String fileName = message.getCompressedFileName();
        if(fileName != null){
            // Uses the same files-dir "compressed" folder that getCompressedDirectory returns for
            // videos.
            File file = new File(getApplicationContext().getFilesDir() + "/compressed", fileName);
            if(file.exists()){
                Logger.debug(TAG, "Delete compressed image:" + file.getName());
                file.delete();
            }
        }
    }

    private void deleteCompressedVideo(ChatMessage2 message){
        String fileName = message.getCompressedVideoName();
        if(fileName != null){
            File file = new File(getCompressedDirectory(), fileName);
            if(file.exists()){
                Logger.debug(TAG, "Delete compressed video:" + file.getName());
                file.delete();
            }
        }
    }

    private String getCompressedDirectory(){
        return getApplicationContext().getFilesDir() + "/compressed";
    }

    /**
     * Notifies UploadProgressTracker, then fills localFileInfo from messageInfo if it is unset
     * before deleting the compressed copy; when that parse yields null the method returns without
     * deleting.
     */
    private void markUploadFailed(ChatMessage2 chatMessage, String reason) {
        Logger.error(TAG, "Chat File Upload Failed: " + reason);

        UploadProgressTracker.getInstance().onUploadFailed(chatMessage, reason);
        Attachment attachment = null;
        if(chatMessage.localFileInfo == null && chatMessage.messageInfo != null) {
            attachment = App.getInstance().jsonMapper.fromJson(chatMessage.messageInfo, Attachment.class);
            if(attachment == null)
                return;
            else
                chatMessage.localFileInfo = attachment;
        }
        deleteCompressedFile(chatMessage);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = this.getInputData();
        if(data == null){
            return Result.failure();
        }

        String chatMessageGuid = data.getString("chatmsguid");
        if(chatMessageGuid == null) {
            return Result.failure();
        }
        // Chooses duplicate mode, where every message in the guid's duplicate group shares this
        // upload's status, progress and response.
        boolean isDuplicate = data.getBoolean("KEY_CHAT_MESSAGE_DUPLICATES", false);
        ChatMessage2 chatMessage = App.getInstance().roomDb.getMessageDao().getByGuid(chatMessageGuid);
        if(chatMessage == null) {
            return Result.failure();
        }
        // Looks up the duplicate group by this message's uid; the list is loaded in both modes but
        // only duplicate mode uses it.
        long[] ids = App.roomDb.getDuplicateMessageDao().getIdsByGuid(chatMessage.uid);
        List<ChatMessage2> chatMessages = App.getInstance().roomDb.getMessageDao().getByIds(ids);
        Attachment attachment;

        // Duplicate mode accepts only "file" messages, while single mode also accepts "voice"; in
        // both, a missing attachment or a size of zero counts as a file that cannot be opened.
        if(isDuplicate){
            if (chatMessage.type.equals("file") && chatMessage.messageInfo != null) {
                attachment = App.getInstance().jsonMapper.fromJson(chatMessage.messageInfo, Attachment.class);
                if(attachment == null || attachment.getFileSize() == 0) {
                    for (ChatMessage2 message : chatMessages) {
                        markUploadFailed(message, getApplicationContext().getString(R.string.failed_to_open_file));
                    }
                    clearDuplicateRecords(chatMessages);
                    return Result.failure();
                }
            } else {
                for (ChatMessage2 message : chatMessages) {
                    markUploadFailed(message, getApplicationContext().getString(R.string.failed_to_open_file));
                }
                clearDuplicateRecords(chatMessages);
                return Result.failure();
            }

        } else {
            if ("file".equals(chatMessage.type) || "voice".equals(chatMessage.type)) {
                if (chatMessage.messageInfo != null) {
                    attachment = App.getInstance().jsonMapper.fromJson(chatMessage.messageInfo, Attachment.class);
                    if (attachment == null || attachment.getFileSize() == 0) {
                        markUploadFailed(chatMessage, getApplicationContext().getString(R.string.failed_to_open_file));
                        return Result.failure();
                    }
                } else {
                    markUploadFailed(chatMessage, getApplicationContext().getString(R.string.failed_to_open_file));
                    return Result.failure();
                }
            } else {
                markUploadFailed(chatMessage, getApplicationContext().getString(R.string.failed_to_open_file));
                return Result.failure();
            }
        }
        // Every branch that reaches here has set attachment to a parsed value with a non-zero
        // size.
        chatMessage.localFileInfo = attachment;
        Uri uri = Uri.parse(attachment.getFileUri());
        // The compressed copy is used only when compression was requested and the file still
        // exists; otherwise the original URI is read. The authority must match the FileProvider
        // declared for the app, or getUriForFile throws.
        if(attachment.isCompressMedia() && attachment.getCompressedPath() != null &&
                new File(attachment.getCompressedPath()).exists()){
            uri = FileProvider.getUriForFile(
                    getApplicationContext(),
                    getApplicationContext().getPackageName() + ".provider",
                    new File(attachment.getCompressedPath()));
        }

        try {

            // A missing or unreadable source throws FileNotFoundException, which the first catch
            // reports as failed_to_open_file.
            InputStream fis = getApplicationContext().getContentResolver().openInputStream(uri);

            if(isDuplicate) {
                for (ChatMessage2 message : chatMessages) {
                    // Duplicates that have already failed are not switched back to uploading.
                    if (!message.status.equals("failed")) {
                        App.getInstance().roomDb.getMessageDao().setUploading(message.id);
                    }
                }
            }else{
                App.getInstance().roomDb.getMessageDao().setUploading(chatMessage.id);
            }
            // Progress from the body is reported to this worker's onProgress, keyed by
            // chatMessage.uid, which is also the guid used to look up the duplicate group.
            ProgressRequestBody uploadBody = new ProgressRequestBody(chatMessage.uid, fis, attachment.getFileSize(), this, this);

            Call<FileUploadResponse> uploadCall = ApiClient.getInstance().getService().uploadFile(attachment.getFileName() ,uploadBody);
            uploadBody.setCall(uploadCall);
            // Runs synchronously on the worker thread, so doWork blocks until the upload finishes
            // or fails.
            Response<FileUploadResponse> execute = uploadCall.execute();

            // Stop if the worker was cancelled during the upload
            if(isStopped()) {
                // Marks the messages as canceled; the thrown exception then reaches the generic
                // catch, where isStopped skips a second marking, and the method returns failure.
                if(isDuplicate){
                    for (ChatMessage2 message : chatMessages) {
                        markUploadFailed(message, "Upload canceled");
                    }
                    clearDuplicateRecords(chatMessages);
                } else {
                    markUploadFailed(chatMessage, "Upload canceled");
                }
                fis.close();
                throw new Exception("Worker stopped!");
            }

            // A missing error body leaves the reason null; failures are marked only when not
            // stopped, since onStopped handles that case.
            if(!execute.isSuccessful() || execute.body() == null){
                String errorMsg = null;
                if (execute.errorBody() != null) {
                    errorMsg = execute.errorBody().string();
                }
                if(!isStopped()){
                    if(isDuplicate){
                        for (ChatMessage2 message : chatMessages) {
                            markUploadFailed(message, errorMsg);
                        }
                        clearDuplicateRecords(chatMessages);
                    } else {
                        markUploadFailed(chatMessage, errorMsg);
                    }
                }
                return Result.failure();
            }

            // The server response becomes the message body in JSON form, the same shape
            // DownloadWorker later parses as a FileUploadResponse.
            chatMessage.body = App.getInstance().jsonMapper.toJson(execute.body());
            if(isDuplicate) {
                App.getInstance().roomDb.getMessageDao().updateResponseJsonByIds(ids, chatMessage.body);
                App.getInstance().roomDb.getMessageDao().updateResponseJsonByIds(ids, chatMessage.body);
                // The messages are reloaded after the update so toSendMessage builds each event
                // from the new body.
                List<ChatMessage2> updatedChatMessages = App.getInstance().roomDb.getMessageDao().findByIds(ids);
                for (ChatMessage2 message : updatedChatMessages) {
                    PwEvents.SendMessage sendMessage = message.toSendMessage();
                    EventBus.getDefault().post(sendMessage);
                }
            } else {
                App.getInstance().roomDb.getMessageDao().updateResponseJson(chatMessage.id, chatMessage.body);
                App.getInstance().roomDb.getMessageDao().updateResponseJson(chatMessage.id, chatMessage.body);

                PwEvents.SendMessage sendMessage = chatMessage.toSendMessage();
                EventBus.getDefault().post(sendMessage);
            }
            // Cleanup uses only the primary message, whose compressed copy is the one read for the
            // upload.
            deleteCompressedFile(chatMessage);
            Thread.sleep(1500);
            return Result.success();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if(!isStopped()){
                if(isDuplicate) {
                    for (ChatMessage2 message : chatMessages) {
                        markUploadFailed(message, getApplicationContext().getString(R.string.failed_to_open_file));
                    }
                    clearDuplicateRecords(chatMessages);
                } else {
                    markUploadFailed(chatMessage, getApplicationContext().getString(R.string.failed_to_open_file));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if(!isStopped()){
                if(isDuplicate) {
                    for (ChatMessage2 message : chatMessages) {
                        markUploadFailed(message, getApplicationContext().getString(R.string.failed_to_send_file));
                    }
                    clearDuplicateRecords(chatMessages);
                } else {
                    markUploadFailed(chatMessage, getApplicationContext().getString(R.string.failed_to_send_file));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(!isStopped()){
                if(isDuplicate){
                    for (ChatMessage2 message : chatMessages) {
                        markUploadFailed(message, "Upload failed");
                    }
                    clearDuplicateRecords(chatMessages);
                } else {
                    markUploadFailed(chatMessage, "Upload failed");
                }
            }
        }

        return Result.failure();
    }

    /**
     * Skips updates once stopped. In duplicate mode each callback queries the group from the
     * database and updates every message that has not failed; otherwise only the given guid is
     * updated.
     */
    @Override
    public void onProgress(String chatMsgGuid, int progress) {
        if(isStopped()) {
            return;
        }

        Data data = this.getInputData();
        boolean isDuplicates = data.getBoolean("KEY_CHAT_MESSAGE_DUPLICATES", false);
        if(isDuplicates) {
            long[] ids = App.roomDb.getDuplicateMessageDao().getIdsByGuid(chatMsgGuid);
            List<ChatMessage2> chatMessages = App.getInstance().roomDb.getMessageDao().getByIds(ids);
            for (ChatMessage2 message : chatMessages) {
                if(message != null && !message.status.equals("failed")){
                    UploadProgressTracker.getInstance().updateProgress(message.uid, progress);
                }
            }
        } else {
            UploadProgressTracker.getInstance().updateProgress(chatMsgGuid, progress);
        }

    }

    /**
     * Marks the message, or each member of its duplicate group, as failed unless it already
     * failed, then clears the group's duplicate records so a stopped upload leaves no pending
     * sends.
     */
    @Override
    public void onStopped() {
        super.onStopped();
        Data data = getInputData();
        if (data != null) {
            String chatMessageGuid = data.getString("chatmsguid");
            boolean isDuplicate = data.getBoolean("KEY_CHAT_MESSAGE_DUPLICATES", false);
            if(chatMessageGuid != null) {
                ChatMessage2 chatMessage = App.getInstance().roomDb.getMessageDao().getByGuid(chatMessageGuid);
                if(isDuplicate && chatMessage != null) {
                    long[] ids = App.roomDb.getDuplicateMessageDao().getIdsByGuid(chatMessage.uid);
                    List<ChatMessage2> chatMessages = App.getInstance().roomDb.getMessageDao().getByIds(ids);
                    for (ChatMessage2 message : chatMessages) {
                        if(message != null && !"failed".equals(message.status)) {
                            markUploadFailed(message, "Worker stopped");
                        }
                    }
                    clearDuplicateRecords(chatMessages);
                } else {
                    if(chatMessage != null) {
                        if(!"failed".equals(chatMessage.status)) {
                            markUploadFailed(chatMessage, "Worker stopped");
                        }
                    }
                }
            }
        } else {
            Logger.info(TAG, "STOPPING NON EXISTING WORK :(");
        }

    }
}
