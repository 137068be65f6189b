/*
 * Downloads the file attached to the chat message named by the "chatmsguid" input. Voice messages
 * go into the app-private voice directory and other files into a public media folder. doWork
 * parses the message body as a FileUploadResponse, fetches the server URL for its id, streams the
 * bytes through Okio while reporting percentages to UploadProgressTracker, then stores the local
 * path in Room and broadcasts a media scan. Bad message data, a 403 response and exceptions while
 * not stopped go through abortDownload, which reports the failure and deletes the file on disk.
 * The currentDownloadFile field carries the file chosen in doWork over to abortDownload, including
 * when onStopped triggers it.
 */
package com.zenvavan.glocomgo.workers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.ApiClient;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo.ui.chat.UploadProgressTracker;
import com.zenvavan.glocomgo6play.R;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Buffer;
import okio.Okio;

import app.util2.FileUtils;
import app.util2.Logger;

public class DownloadWorker extends Worker {
    private static final String TAG = "DownloadWorker";
    /**
     * Set by doWork for non-voice downloads and read by abortDownload, which onStopped can reach
     * from another thread than doWork, hence volatile; null until doWork has chosen a file.
     */
    private volatile File currentDownloadFile;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Reports the failure to the tracker first, so the UI learns of it even when no file can be
     * located, then works out the target file the same way doWork does and deletes it.
     */
    private void abortDownload(ChatMessage2 chatMessage, String reason) {
        UploadProgressTracker.getInstance().onDownloadFailed(chatMessage.uid, reason);

        // onStopped passes a message freshly loaded from the database whose uploadResponse is
        // unset, so the body must be parsed here before a name and folder can be derived; a parse
        // failure or missing type ends the method without deleting anything.
        if(chatMessage.uploadResponse == null && chatMessage.body != null) {
            FileUploadResponse fileResponse;
            try {
                fileResponse = App.getInstance().jsonMapper.fromJson(chatMessage.body, FileUploadResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                fileResponse = null;
            }
            chatMessage.uploadResponse = fileResponse;
            if (fileResponse != null) {
                if (fileResponse.getType() == null) {
                    return;
                }
            } else {
                return;
            }
        }
        // The type is required because getMediaDirectoryType switches on it, and a switch on a
        // null String throws a NullPointerException.
        if(chatMessage.uploadResponse == null || chatMessage.uploadResponse.getType() == null)
            return;
        File downloadFile = null;
        if("voice".equals(chatMessage.type)) {
           downloadFile = getVoiceFile(chatMessage.uploadResponse.getName());
        } else {
            // The file chosen by this worker is used when known; otherwise the plain name without a timestamp prefix.
            downloadFile = currentDownloadFile != null ? currentDownloadFile : createDownloadFile(chatMessage, null);
        }
        if(downloadFile == null)
            return;
        Logger.info(TAG, "F:" + downloadFile.getName());
        // The file may not exist yet when the worker stopped before the first bytes were written.
        if(downloadFile.exists())
            downloadFile.delete();
    }

    /**
     * Broadcasts a media-scanner request for the file so media providers index it; doWork calls
     * this after every successful download, voice files included.
     */
    private void scanFile(File file) {
        Uri data = Uri.fromFile(file);

        Intent i = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);

        App.getInstance().sendBroadcast(i);
    }

    /**
     * Only adds an extension for the four listed types; "gif", "other" and unknown types get an
     * empty string, so the name stays as the server gave it.
     */
    private String getFileExtension(ChatMessage2 chatMessage) {
        if ("image".equals(chatMessage.uploadResponse.getType())) {
            return ".jpg";
        } else if("video".equals(chatMessage.uploadResponse.getType())) {
            return ".mp4";
        } else if("pdf".equals(chatMessage.uploadResponse.getType())) {
            return ".pdf";
        } else if("audio".equals(chatMessage.uploadResponse.getType())) {
            return ".mp3";
        }
        return "";
    }

    /**
     * Builds the target name as FILE_PREFIX, the message id, an underscore and the cleaned server
     * name. For example, id 42 and name "my photo (1).png" become FILE_PREFIX + "42_myphoto1.png".
     * Returns null when the type has no media folder.
     */
    private File createDownloadFile(ChatMessage2 message, Long timeStamp) {
        File downloadFolder = getDownloadFolder(message);
        if(downloadFolder == null){
            return null;
        }

        String fileName = message.uploadResponse.getName();
        // The regex keeps only word characters and dots, so spaces, brackets and path separators
        // are dropped.
        fileName = fileName.replaceAll("[^\\w\\.]", ""); //Remove any weird symbols
        // Keeps the last 64 characters so the extension survives; a 70-character name loses its
        // first 6 characters.
        if(fileName.length() > 64){
            fileName = fileName.substring(fileName.length()-64);
        }
        // Infer the extension from the file type when the name has none
        if(TextUtils.isEmpty(FileUtils.getExtension(fileName))){
            fileName += getFileExtension(message);
        }
        fileName = UploadProgressTracker.FILE_PREFIX +message.id+"_"+fileName;
        File downloadFile = new File(downloadFolder, fileName);
        // When doWork passes the current time and the plain name is already taken, the earlier
        // file is kept and the new one gets the time plus an underscore in front; the timestamped
        // name is not checked again.
        if(timeStamp != null) {
            if(downloadFile.exists()) {
                fileName = timeStamp +"_"+fileName;
                downloadFile = new File(downloadFolder, fileName);
            }
        }
        return downloadFile;
    }

    /**
     * Creates the app-name subfolder inside the public directory for the media type; mkdirs also
     * returns false when the folder already exists, so its result is not used and write failures
     * surface later in doWork.
     */
    private File getDownloadFolder(ChatMessage2 message) {
        String mediaDirType = getMediaDirectoryType(message);
        if(mediaDirType == null)
            return null;
        File dir = new File(Environment.getExternalStoragePublicDirectory(mediaDirType),
                App.getInstance().getString(R.string.app_name));
        dir.mkdirs();
        return dir;
    }

    /**
     * Returning null for unknown types makes createDownloadFile return null, which doWork turns
     * into an IOException.
     */
    private String getMediaDirectoryType(ChatMessage2 chatMessage){
        switch (chatMessage.uploadResponse.getType()){
            case "image":
            case "gif":
                return Environment.DIRECTORY_PICTURES;
            case "video":
                return Environment.DIRECTORY_MOVIES;
            case "audio":
                return Environment.DIRECTORY_MUSIC;
            case "pdf":
            case "other":
                return Environment.DIRECTORY_DOWNLOADS;
            default:
                return null;
        }
    }

    /**
     * Resolves the server-supplied name inside the private voice-messages directory and returns
     * null when the canonical path leaves it. For example, "../x.m4a" resolves to the parent
     * folder, fails the prefix test and yields null.
     */
    private File getVoiceFile(String filename) {
        File musicDirectory = App.getInstance().getDir("voice-messages", Context.MODE_PRIVATE) ;
        String path =  musicDirectory.getAbsolutePath() +"/" +filename;
        File audioFile = new File(path);
        try {
            String basePath = musicDirectory.getCanonicalPath() + File.separator;
            if(!audioFile.getCanonicalPath().startsWith(basePath)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        Logger.debug("VoiceMessageRecorderUtils", "audioFile: " + audioFile);
        return  audioFile;
    }

    /**
     * Runs when WorkManager stops the work. It reloads the message and cleans up only if it has
     * not already failed and has no local path, so a completed download is left in place.
     */
    @Override
    public void onStopped() {
        super.onStopped();
        Data data = getInputData();
        if (data != null) {
            String chatMessageGuid = data.getString("chatmsguid");
            if(chatMessageGuid != null) {
                ChatMessage2 chatMessage = App.getInstance().roomDb.getMessageDao().getByGuid(chatMessageGuid);
                if(chatMessage != null) {
                    if(!"failed".equals(chatMessage.status) && chatMessage.localFilePath == null) {
                        abortDownload(chatMessage, "Worker stopped");
                    }
                }
            }
        } else {
            Logger.info(TAG, "STOPPING NON EXISTING WORK :(");
        }

    }

    /**
     * Returns success only after the file is on disk and its path is recorded. Any other outcome
     * returns failure, and WorkManager does not retry a failure.
     */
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

        ChatMessage2 chatMessage = App.getInstance().roomDb.getMessageDao().getByGuid(chatMessageGuid);
        FileUploadResponse fileResponse = null;
        try {
            fileResponse = App.getInstance().jsonMapper.fromJson(chatMessage.body, FileUploadResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only "file" and "voice" messages carry downloadable content; any other type is aborted
        // straight away.
        if(chatMessage == null || chatMessage.deleted){
            return Result.failure();
        } else if("file".equals(chatMessage.type) || "voice".equals(chatMessage.type)) {
            if(chatMessage.body == null) {
                abortDownload(chatMessage,"Empty body!");
                return Result.failure();
            }
            chatMessage.uploadResponse = fileResponse;
            // A size of zero is treated as a bad file, as is a body that does not parse.
            if(fileResponse == null || fileResponse.getSize() == 0) {
                abortDownload(chatMessage, "Bad file provided");
                return Result.failure();
            }
        } else {
            abortDownload(chatMessage,"Empty body!");
            return Result.failure();
        }

        App.getInstance().roomDb.getMessageDao().updateDownloadState(chatMessage.id, 1);

        // The URL is built from the server-side file id, not the name used locally.
        String fileUrl = ApiClient.getInstance().getFileUrl(chatMessage.uploadResponse.getId());

        OkHttpClient client = ApiClient.getInstance().getHttpClient();
        Request request = new Request.Builder().url(fileUrl).build();

        Response response = null;
        ResponseBody responseBody = null;

        long totalBytesRead = 0;
        long contentLength = 0;
        File downloadFile = null;
        BufferedSource source = null;
        BufferedSink sink = null;

        try {
            if("voice".equals(chatMessage.type)) {
                downloadFile = getVoiceFile(chatMessage.uploadResponse.getName());
            } else {
                downloadFile = createDownloadFile(chatMessage, System.currentTimeMillis());
                currentDownloadFile = downloadFile;
            }
            if(downloadFile == null)
                throw new IOException("Failed to create download file on external media!");

            // A voice file that already exists skips the network and only has its path recorded;
            // non-voice names are timestamped when taken, so they are downloaded again.
            if(!downloadFile.exists()) {
                response = client.newCall(request).execute();
                // Only 403 goes through abortDownload. Other unsuccessful codes return without
                // cleanup, and 410 marks the file expired and posts a file event so the UI can
                // show that.
                if(response.code() == 403) {
                    abortDownload(chatMessage, "Forbidden");
                    return Result.failure();
                }
                if (!response.isSuccessful()) {
                    if(response.code() == 410) {
                        App.getInstance().roomDb.getMessageDao().markFileExpired(chatMessage.id);
                        App.getInstance().roomDb.getMessageDao().markFileExpired(chatMessage.id);
                        UploadProgressTracker.getInstance().postFileEvent(chatMessage.uid);
                    }
                    return Result.failure();
                }
                responseBody = response.body();
                contentLength = responseBody.contentLength();
                source = responseBody.source();
                sink = Okio.buffer(Okio.sink(downloadFile));

                // Reading straight into the sink's own buffer avoids an extra copy;
                // emitCompleteSegments then writes each filled segment to the file as the loop
                // runs.
                Buffer sinkBuffer = sink.buffer();

                long bytesRead;
                int bufferSize = 8192;
                while((bytesRead = source.read(sinkBuffer, bufferSize)) != -1){
                    // Checked after each chunk of up to 8192 bytes; the thrown exception lands in
                    // the generic catch, and because the worker is stopped the final abort is
                    // skipped, leaving cleanup to onStopped.
                    if(isStopped()) {
                        throw new Exception("Download aborted");
                    }
                    sink.emitCompleteSegments();

                    totalBytesRead += bytesRead;

                    // contentLength is -1 when the server sends no length, so no progress is
                    // reported then. Example: 4096 of 16384 bytes gives 409600 / 16384 = 25.
                    if(contentLength > 0) {
                        int progress = (int)(totalBytesRead * 100 / contentLength);

                        UploadProgressTracker.getInstance().updateProgress(chatMessage.uid, progress);
                    }

                }
                sink.flush();
                sink.close();
                source.close();
            }
            // Reached both after a fresh download and when the voice file already existed.
            App.getInstance().roomDb.getMessageDao().updateLocalPath(chatMessage.id, downloadFile.getAbsolutePath());
            scanFile(downloadFile);
            return Result.success();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes whatever is still open after an early return or exception; closing the
            // response releases its connection.
            if(source != null && source.isOpen()){
                try {
                    source.close();
                } catch (IOException ex) {
                }
            }
            if(sink != null && sink.isOpen()){
                try {
                    sink.close();
                } catch (IOException ex) {
                }
            }
            if(response != null) {
                response.close();
            }
        }
        // When stopped, onStopped has already run abortDownload, so it is not repeated here.
        if(!isStopped()) { // worker has not been stopped
            abortDownload(chatMessage, "Download failed");
        }
        return Result.failure();
    }

}
