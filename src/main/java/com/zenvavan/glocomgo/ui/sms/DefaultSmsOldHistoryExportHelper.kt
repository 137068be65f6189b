/*
 * Exports stored SMS and MMS history as a zip archive and returns a content URI for it. The export
 * directory is wiped and recreated first. For each conversation, messages fetched by the contact's
 * number become formatted lines in a per-number text file. Any MMS slide files found on disk are
 * copied into the archive along the way, and the finished text file is added after them. Any
 * exception during the export is logged and turns the result into null.
 */
package com.zenvavan.glocomgo.ui.sms

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import com.zenvavan.glocomgo.pw.model.Profile
import app.sms.Attachment
import app.sms.MmsSlideDao
import app.sms.PhoneContact
import app.sms.SmsConversationDao
import app.sms.SmsMessage
import app.sms.SmsMessageDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util2.Logger
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The DAOs supply conversations, messages and slides, while the profile's number fills the "(You)"
 * side of each line.
 */
class DefaultSmsOldHistoryExportHelper (
    private val smsConversationOldDao: SmsConversationDao,
    private val smsMessageOldDao: SmsMessageDao,
    private val mmsSlideOldDao: MmsSlideDao,
    private val applicationContext: Context,
    private val profile: Profile
) : SmsOldHistoryExportHelper {

    companion object {
        private const val TAG = "DefaultSmsOldHistoryExportHelper"
    }

    // Writes one text file per conversation plus its MMS files into a zip archive and returns its content URI
    override suspend fun exportHistory(): Uri? {
        return try {
            // The directory must be recreated before the archive file is created, because
            // deleteRecursively would otherwise remove it.
            val filesPath = createExportDirectory()
            val finalFile = createArchiveFile(filesPath)
            val contacts = smsConversationOldDao.getAllConversations()

            // The zip is written on the IO dispatcher. The use block closes the stream even when
            // an exception escapes, which finishes the last entry and the archive.
            withContext(Dispatchers.IO) {
                ZipOutputStream(BufferedOutputStream(FileOutputStream(finalFile))).use { zipOutputStream ->
                    for (contact in contacts) {
                        processConversation(zipOutputStream, contact, filesPath)
                    }
                }
            }

            // The URI is built only after the stream is closed, so it points to a complete
            // archive.
            getUriForFile(finalFile)
        } catch (e: Exception) {
            Logger.log(TAG, "Exporting sms history failed ${e.message}")
            // On failure, the archive and text files that were already written stay in the export
            // directory.
            null
        }
    }

    /**
     * For each conversation, slide files are put into the zip while its lines are built, so they
     * come before the conversation's text entry.
     */
    private suspend fun processConversation(
        zipOutputStream: ZipOutputStream,
        contact: PhoneContact,
        filesPath: String
    ) {
        val file = createConversationFile(filesPath, contact)

        val messages = smsMessageOldDao.getByAddress(contact.number)

        for (message in messages) {
            // This is a var because the names of archived slide files are appended to the line.
            var historyInfo = formatMessageLine(message)

            val slides = mmsSlideOldDao.getSlidesForMessage(message.subscriptionId)

            if (slides != null) {
                for (slide in slides) {
                    // Each slide has its own try, so one failing slide is logged and the message's
                    // line is still written.
                    try {
                        val value = addSlideToArchive(zipOutputStream, slide)
                        if (value) historyInfo += ", File message " + slide.fileName
                    } catch (e: Exception) {
                        Logger.log(TAG, "Processing mms slide failed ${e.message}")
                    }
                }
            }
            file.appendText("$historyInfo \n")
        }

        // The text file is added only after all lines are appended, so its entry holds the whole
        // conversation.
        addFileToArchive(zipOutputStream, file)
    }

    // Recreates an empty export directory and returns its path
    private fun createExportDirectory(): String {
        return applicationContext.getDir("sms-export", Context.MODE_PRIVATE).apply {
            deleteRecursively()
            mkdir()
        }.absolutePath
    }

    private fun createConversationFile(filesPath: String, conversation: PhoneContact): File {
        // The file is named after the contact's number, so conversations with the same number
        // share and append to one file.
        val file = File("$filesPath/${conversation.number}.txt")
        file.createNewFile()

        return file
    }

    private fun createArchiveFile(filesPath: String): File {
        // The pattern yields eight date digits, an underscore and six time digits, giving
        // SMS_EXPORT_<digits>_<digits>.zip.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date(System.currentTimeMillis()))
        val file = File("$filesPath/SMS_EXPORT_$timeStamp.zip")
        file.createNewFile()

        return file
    }

    private fun formatMessageLine(message: SmsMessage): String {
        return "${formatTimestamp(message.sentTimestamp)}, ${formatSender(message)}, ${formatRecipient(message)}, ${message.message}"
    }

    private fun formatRecipient(message: SmsMessage): String {
        // When status is -1, the contact's number is the sender and the profile's number is the
        // recipient; otherwise the roles are swapped.
        return if (message.status == -1) "${profile.filedSmsNumber} (You)" else message.number
    }

    private fun formatSender(message: SmsMessage): String {
        return if (message.status == -1) message.number else "${profile.filedSmsNumber} (You)"
    }

    private fun formatTimestamp(timeStamp: Long): String {
        return SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", Locale.getDefault())
            .format(Date(timeStamp))
    }

    private fun getUriForFile(archiveFile: File): Uri = FileProvider.getUriForFile(
        applicationContext,
        "com.zenvavan.glocomgo6play.provider",
        archiveFile
    )

    // Adds the slide's stored MMS file to the archive; returns whether it was found
    private fun addSlideToArchive(zipOutputStream: ZipOutputStream, slide: Attachment): Boolean {
        // The parent of getDir("") is the app's data directory, so slides resolve to
        // files/mms/<fileName> beneath it.
        val path = applicationContext.getDir("", Context.MODE_PRIVATE).parentFile?.absolutePath

        if (!path.isNullOrEmpty() && slide.fileName.isNotEmpty()) {
            val fileToDelete = File("$path/files/mms/${slide.fileName}")
            if (fileToDelete.exists()) {
                addFileToArchive(zipOutputStream, fileToDelete)
                return true
            }
        }

        return false
    }

    private fun addFileToArchive(zipOutputStream: ZipOutputStream, file: File) {
        // Entries use only the file name, so the archive is flat. The next putNextEntry closes
        // this entry.
        zipOutputStream.putNextEntry(ZipEntry(file.name))
        BufferedInputStream(FileInputStream(file)).use {
            it.copyTo(zipOutputStream)
        }
    }
}
