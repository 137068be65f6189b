/*
 * Keeps debug log files in the app's private "logFiles" directory, appending timestamped lines to
 * the file named by profile.latestLogFileName and starting new files by size or on request. log,
 * rotate, removeLogFile, downloadLogFile and refresh queue their work on one single-thread
 * executor, so those tasks run one at a time in submission order. The current file is known only
 * through profile.latestLogFileName: createLogFile sets it and getLogFilePath reads it.
 * loadLogFiles rebuilds the file list, sorted oldest first, and publishes it as a StateFlow.
 * Downloads report their result through a rendezvous channel.
 */
package app.util2

import android.content.Context
import android.os.Environment
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo6play.R
import devoptionsmodel.DebugLogFile
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.runBlocking
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class DebugLogAppender(
    private val context: Context,
    private val profile: Profile
) {
    private val dateFormat = SimpleDateFormat("dd-MM-yyyy")
    /**
     * A single worker thread, so no two queued file tasks ever overlap.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val logFilesState: MutableStateFlow<List<DebugLogFile>> = MutableStateFlow(emptyList())
    private val logFiles = logFilesState.asStateFlow()

    private var currentLogFileId: UUID? = null

    /**
     * Runs on the constructing thread, not the executor, so the list is filled before the first
     * queued task.
     */
    init {
        loadLogFiles(null)
    }

    private fun writeLogLine(
        type: String,
        tag: String,
        content: String
    ) {
        // If the named file does not exist yet, appendText below creates it.
        var logFile = File(getLogFilePath())

        // Start a new log file once the current one exceeds 5 MB
        if (logFile.exists() && logFile.length() > 5242880) {
            // Unlike rotateLogFile, this path neither deletes old files nor reloads the list, so
            // the new file shows up only after a later load.
            logFile = createLogFile()
        }

        // Each entry is one line: the Date's default toString, then the type and tag in brackets,
        // then the content.
        logFile.appendText("${Date()} [$type][$tag] $content\n")
    }

    private fun rotateLogFile() {
        // Creating first moves profile.latestLogFileName, so later log calls write to the new
        // file.
        val latestFile = createLogFile()

        // The list is still the one from before the new file was made, sorted oldest first. At or
        // over the cap the oldest files are deleted, so that with the new one the cap is kept.
        if (logFilesState.value.size >= MAX_LOG_FILES) {
            // With 3 files listed, 3 - 3 + 1 = 1 oldest file is deleted; with 4, two are deleted,
            // leaving 2 plus the new file.
            logFilesState.value.take(logFilesState.value.size - MAX_LOG_FILES + 1).forEach { deleteLogFile(it.uuid) }
        }

        // Passing the new file keeps it out of the directory walk and appends it last, so it is
        // the final entry however timestamps compare.
        loadLogFiles(latestFile)
    }

    private fun removeLogFileTask(
        logFileId: UUID
    ) {
        // When the file being removed is the one currently written to, a fresh file is made first
        // so later writes go elsewhere.
        if (profile.latestLogFileName == "${context.getString(R.string.app_name)}-$logFileId.txt") {
            createLogFile()
        }

        // A file whose id equals currentLogFileId is left in place and the list is not reloaded.
        if (logFileId == currentLogFileId) {
            return
        }

        deleteLogFile(logFileId)
        loadLogFiles(null)
    }

    private fun deleteLogFile(
        uuid: UUID
    ) {
        val logFileDir = context.getDir("logFiles", Context.MODE_PRIVATE)

        // The current naming is tried first; the pjsua name is checked only when no file with the
        // current name exists.
        val file = File("${logFileDir.absolutePath}/${context.getString(R.string.app_name)}-$uuid.txt")
        if (file.exists()) {
            file.delete()
        } else {
            // Older log files use the pjsua naming scheme
            val legacy = File("${logFileDir.absolutePath}/pjsua-log-$uuid.txt")
            if (legacy.exists()) {
                legacy.delete()
            }
        }
    }

    /**
     * Every path sends exactly one value. Send on a rendezvous channel suspends until a receiver
     * takes it, so the executor thread, and every task queued behind it, waits for the caller to
     * receive.
     */
    private fun downloadLogFileTask(
        logFileId: UUID,
        channel: Channel<Boolean>
    ) {
        try {
            val sourcePath = "${getLogDirectory()}/${context.getString(R.string.app_name)}-$logFileId.txt"
            val sourceFile = File(sourcePath)

            if (sourceFile.exists()) {
                if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
                    runBlocking { channel.send(false) }
                    return
                }
                val downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                val targetPath =
                    "$downloadDirectory/${context.getString(R.string.app_name)}/${context.getString(R.string.app_name)}-$logFileId.txt"
                // copyTo creates the app-named folder under Downloads if needed and overwrites an
                // existing copy.
                sourceFile.copyTo(File(targetPath), true)
                runBlocking { channel.send(true) }
            } else {
                // Reached whenever the current-name file is missing; if the pjsua file is missing
                // too, copyTo throws and the catch sends false.
                val legacyPath = "${getLogDirectory()}/pjsua-log-$logFileId.txt"
                val legacyFile = File(legacyPath)
                if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
                    runBlocking { channel.send(false) }
                    return
                }
                val downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                val targetPath = "$downloadDirectory/${context.getString(R.string.app_name)}/pjsua-log-$logFileId.txt"
                legacyFile.copyTo(File(targetPath), true)
                runBlocking { channel.send(true) }
            }
        } catch (e: Exception) {
            Logger.error("DebugLogAppender", "Unable to download log to external storage ${e.printStackTrace()}")
            runBlocking { channel.send(false) }
        }
    }

    private fun createLogFile(): File {
        // A random UUID gives each file a unique name that loadLogFiles can later parse back into
        // its id.
        val fileName = "${context.getString(R.string.app_name)}-${UUID.randomUUID()}.txt"
        profile.latestLogFileName = fileName
        val logFile = File(getLogFilePath())
        // writeText truncates or creates the file, so it always starts with this one line.
        logFile.writeText("Log file created\n")
        return logFile
    }

    private fun loadLogFiles(
        latestLogFile: File?
    ) {
        // walk also descends into subfolders; directories are dropped and only files are kept.
        val files = File(getLogDirectory()).walk().mapNotNull { file ->
            if (!file.isFile || latestLogFile == file) return@mapNotNull null

            // Files whose names do not carry a valid UUID are skipped
            val uuid: UUID = try {
                when {
                    // For "pjsua-log-<id>.txt" the text between the prefix and the first dot is
                    // parsed; a name that is not a UUID throws and the file is skipped.
                    file.name.startsWith("pjsua-log") -> UUID.fromString(file.name.substringAfter("pjsua-log-").substringBefore("."))
                    else -> UUID.fromString(file.name.substringAfter("${context.getString(R.string.app_name)}-").substringBefore("."))
                }
            } catch (e: Exception) {
                return@mapNotNull null
            }

            DebugLogFile(
                uuid = uuid,
                name = file.name,
                date = dateFormat.format(Date(file.lastModified())),
                size = "${file.length() / 1024} Kb",
                lastModified = file.lastModified()
            )
        }.toList()

        // Sorted by lastModified ascending, so the oldest file comes first, which rotateLogFile
        // relies on when trimming.
        val sortedFiles = if (files.size > 1) files.sortedBy { it.lastModified }.toMutableList() else files.toMutableList()

        if (latestLogFile != null) {
            // latestLogFile always comes from createLogFile, so its name carries the app-name
            // prefix.
            val uuid = UUID.fromString(
                latestLogFile.name.substringAfter("${context.getString(R.string.app_name)}-").substringBefore(".")
            )
            sortedFiles.add(
                DebugLogFile(
                    uuid = uuid,
                    name = latestLogFile.name,
                    date = dateFormat.format(Date(latestLogFile.lastModified())),
                    size = "${latestLogFile.length() / 1024} Kb",
                    lastModified = latestLogFile.lastModified()
                )
            )
        }

        logFilesState.value = sortedFiles.toList()
    }

    private fun reloadLogFiles() {
        loadLogFiles(null)
    }

    fun log(type: String, tag: String, content: String) {
        executor.execute { writeLogLine(type, tag, content) }
    }

    fun rotate() {
        executor.execute { rotateLogFile() }
    }

    fun removeLogFile(logFileId: UUID) {
        executor.execute { removeLogFileTask(logFileId) }
    }

    /**
     * Returns at once; the caller should receive one Boolean, true only if the copy succeeded.
     */
    fun downloadLogFile(logFileId: UUID): Channel<Boolean> {
        val channel = Channel<Boolean>(Channel.RENDEZVOUS)

        executor.execute { downloadLogFileTask(logFileId, channel) }

        return channel
    }

    @JvmName("readLogFile")
    fun readLogFile(
        logFileId: UUID
    ): Result<File> {
        return try {
            // Looks up the current name first, then the pjsua name; when neither exists the
            // failure names the pjsua path.
            val logFilePath = "${getLogDirectory()}/${context.getString(R.string.app_name)}-$logFileId.txt"
            val logFile = File(logFilePath)
            if (logFile.exists()) return Result.success(logFile)

            val legacyPath = "${getLogDirectory()}/pjsua-log-$logFileId.txt"
            val legacyFile = File(legacyPath)
            if (legacyFile.exists()) return Result.success(legacyFile)

            Result.failure(NoSuchFileException(legacyFile))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    fun getLogFilePath(): String {
        val logFileDir = context.getDir("logFiles", Context.MODE_PRIVATE)

        return File("${logFileDir.absolutePath}/${profile.latestLogFileName}").absolutePath
    }

    fun getLogDirectory(): String {
        // getDir creates the directory if it is missing.
        return context.getDir("logFiles", Context.MODE_PRIVATE).absolutePath
    }

    fun getLogFiles(): StateFlow<List<DebugLogFile>> {
        return logFiles
    }

    fun refresh() {
        executor.execute { reloadLogFiles() }
    }

    companion object {
        /**
         * Upper bound on files kept after a rotation, the new file included.
         */
        private const val MAX_LOG_FILES = 3
    }
}
