/*
 * Deletes cached media from three app-private folders: internal_media under filesDir and the
 * voice-messages and clipboard dirs. doWork picks the action from the request's tags. One-time
 * tags wipe the top-level files at once and may toast the bytes freed. The periodic tag applies an
 * age or size rule chosen by the CLEAR_WHEN preference, and is skipped when the recent DAO reports
 * unread items. Each helper builds the same three File objects itself, and they share no state.
 */
package com.zenvavan.glocomgo.workers

import android.content.Context
import android.widget.Toast
import androidx.preference.PreferenceManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.util2.Logger
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

class ClearMediaStorageWorker (context: Context, workerParams: WorkerParameters):
        Worker(context, workerParams) {

    companion object

    /**
     * Each file's length is added before it is deleted, so the total includes files whether or not
     * the delete succeeds. Only internal_media is checked for existence, because getDir creates
     * the other two when absent. The result is always false.
     */
    private fun clearMediaFiles(silent: Boolean): Boolean {
        var folderSize: Long = 0;

        val internalMediaFolderName = "internal_media"

        val internalMediaStorageDirectoryFile = File(applicationContext.filesDir.path + "/" + internalMediaFolderName)
        val voiceMessageDirectoryFile = applicationContext.getDir("voice-messages", Context.MODE_PRIVATE)
        val clipboard = applicationContext.getDir("clipboard", Context.MODE_PRIVATE)

        if (internalMediaStorageDirectoryFile.exists()) {
            for (file in internalMediaStorageDirectoryFile.listFiles().orEmpty()) {
                folderSize += file.length();
                file.delete();
            }
        }

        for (file in voiceMessageDirectoryFile.listFiles().orEmpty()){
            folderSize += file.length()
            file.delete()
        }

        for (file in clipboard.listFiles().orEmpty()){
            folderSize += file.length()
            file.delete()
        }

        if (!silent) {
            showFreedSpaceToast(folderSize)
        }
        return false
    }

    private fun showFreedSpaceToast(folderSize: Long) {
        val executor = App.getInstance().executorProvider.mainThread()
        // Worker.doWork runs off the main thread, so the Toast is built and shown on the
        // main-thread executor; nothing is shown if the base context is null.
        executor.execute { ->
            val context = App.getInstance().baseContext
            if (context != null) {
                val amountFreedUp: String
                // A total of zero, as with empty folders, gives the already-empty message instead
                // of a size.
                if (folderSize > 0) {
                    amountFreedUp = context.getString(R.string.amount_freed_up, formatSize(folderSize))

                } else{
                    amountFreedUp = context.getString(R.string.internal_media_already_empty)
                }
                Toast.makeText(context, amountFreedUp, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun clearByPreference(): Boolean {
        // With readAgain false, XML defaults are written only if defaults were never applied
        // before, so CLEAR_WHEN gets its XML default on first run.
        PreferenceManager.setDefaultValues(
            App.getInstance().baseContext,
            R.xml.preferences_storage_and_media, false
        );

        val sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(App.getInstance().baseContext)
        val value = sharedPreferences.getString("CLEAR_WHEN", "")

        Logger.log(ClearMediaStorageWorker::class.java.simpleName, "doWork: value:  $value")

        // Any other value, including the empty fallback, deletes nothing. The limits passed to
        // deleteIfOverLimit are in bytes and are compared with summed file lengths.
        when (value) {
            "0" -> {
                // 7 days in seconds
                deleteFilesOlderThan(604800)
            }
            "1" -> {
                // 28 days in seconds
                deleteFilesOlderThan(2419200)
            }
            "2" -> {
                deleteIfOverLimit(1000000000)
            }
            "3" -> {
                deleteIfOverLimit(5000000000)
            }
        }

        return false
    }

    private fun deleteFilesOlderThan(seconds: Int) {
        val internalMediaFolderName = "internal_media"

        val internalMediaStorageDirectoryFile = File(applicationContext.filesDir.path + "/" + internalMediaFolderName)
        val voiceMessageDirectoryFile = applicationContext.getDir("voice-messages", Context.MODE_PRIVATE)
        val clipboard = applicationContext.getDir("clipboard", Context.MODE_PRIVATE)


        // Times are compared in whole seconds, and a file goes only when its modification time is
        // strictly before now minus the age. With now at 1000000 and 604800 seconds the cutoff is
        // 395200, so a file stamped 395199 is deleted and one at 395200 stays.
        val currentTime = System.currentTimeMillis() / 1000;

        if (internalMediaStorageDirectoryFile.exists()) {
            internalMediaStorageDirectoryFile.listFiles()?.forEach { file ->
                val lastModified = file.lastModified() / 1000;
                if (currentTime - seconds > lastModified) {
                    file.delete()
                }
            }
        }

        voiceMessageDirectoryFile.listFiles()?.forEach { file ->
            val lastModified = file.lastModified() / 1000;
            if (currentTime - seconds > lastModified) {
                file.delete()
            }
        }

        clipboard.listFiles()?.forEach { file ->
            val lastModified = file.lastModified() / 1000;
            if (currentTime - seconds > lastModified) {
                file.delete()
            }
        }
    }

    private fun deleteIfOverLimit(limit: Long){
        val internalMediaFolderName = "internal_media"

        val internalMediaStorageDirectoryFile = File(applicationContext.filesDir.path + "/" + internalMediaFolderName)
        val voiceMessageDirectoryFile = applicationContext.getDir("voice-messages", Context.MODE_PRIVATE)
        val clipboard = applicationContext.getDir("clipboard", Context.MODE_PRIVATE)

        // The total counts voice messages and internal_media but not the clipboard. Once it
        // exceeds the limit, all three folders are deleted along with the folders themselves.
        var totalFolderSize: Long = getFolderSize(voiceMessageDirectoryFile)

        if (internalMediaStorageDirectoryFile.exists()) {
            totalFolderSize += getFolderSize(internalMediaStorageDirectoryFile)
        }

        if (totalFolderSize > limit) {
            if (internalMediaStorageDirectoryFile.exists()) {
                internalMediaStorageDirectoryFile.deleteRecursively();
            }
            voiceMessageDirectoryFile.deleteRecursively()
            clipboard.deleteRecursively()
        }
    }

    /**
     * Adds only the length of each direct child, so files inside nested folders are not summed.
     */
    private fun getFolderSize(folder: File): Long {
        var folderSize: Long = 0;
        Logger.log(ClearMediaStorageWorker::class.java.simpleName, "getFolderSize: folderSize: " + folder.listFiles()?.size)
        folder.listFiles()?.forEach {
            file: File ->
            folderSize += file.length()
        }
        return folderSize
    }

    /**
     * Picks decimal units at thresholds of 1000 and rounds to two places, half-even. For 1500000
     * bytes the scale is 1000000, giving 1.50MB, while 999 bytes gives 999.00B.
     */
    private fun formatSize(sizeInBytes: Long): String {
        val scale: Double
        val sizeType: String
        if (sizeInBytes < 1000) {
            scale = 1.0
            sizeType = "B"
        } else if (sizeInBytes < 1000 * 1000) {
            scale = (1000).toDouble()
            sizeType = "KB"
        } else if (sizeInBytes < 1000 * 1000 * 1000) {
            scale = (1000 * 1000).toDouble()
            sizeType = "MB"
        } else {
            scale = (1000 * 1000 * 1000).toDouble()
            sizeType = "GB"

        }
        return BigDecimal(sizeInBytes / scale)
                .setScale(2, RoundingMode.HALF_EVEN)
                .toString() + sizeType
    }

    override fun doWork(): Result {
        Logger.log(ClearMediaStorageWorker::class.java.simpleName, "doWork: ")

        when {
            // The one-time tags are checked before the periodic tag. The log-out tag makes the
            // clear silent, so no Toast is shown.
            tags.contains("CLEAR_STORAGE_ONE_TIME_TAG") || tags.contains("CLEAR_STORAGE_ONE_TIME_LOG_OUT_TAG") -> {
                if (clearMediaFiles(tags.contains("CLEAR_STORAGE_ONE_TIME_LOG_OUT_TAG"))) {
                    Result.failure()
                }
            }
            tags.contains("CLEAR_STORAGE_PERIODIC_TAG") -> {
                // Any unread item skips the cleanup and reports failure.
                if (App.roomDb.recentDao.countUnread() > 0){
                    return Result.failure()
                }

                if(clearByPreference()){
                    Result.failure()
                }
            }
        }

        return Result.success()
    }
}
