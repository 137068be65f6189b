/*
 * Backs a developer options screen with Compose state and LiveData for feature flags, the meeting
 * toggles and debug log files. The init block reloads the log files and then starts collectors for
 * the log list and both meeting flags. The toggle methods write the negated current value to the
 * repository and never set state themselves; the collectors pick up the change. Feature flags keep
 * their initial snapshot until collectFeatureFlags is called.
 */
package devoptions

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.model.PermissionChecker
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.events.FeatureUpdatedEvent
import devoptionsmodel.DebugLogFile
import devoptionsmodel.FeatureFlag
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.UUID

class DevOptionsActivityViewModel(
    private val devOptionsRepository: DevOptionsRepository
) : ViewModel() {
    /**
     * Built synchronously from the repository's current flags; later updates reuse these ids and
     * names.
     */
    private val _featureFlags = MutableLiveData(
        FeatureFlag.fromFeatureFlags(devOptionsRepository.featureFlags)
    )
    var title by mutableStateOf("Developer options")

    val featureFlags: LiveData<List<FeatureFlag>> get() = _featureFlags
    var logFiles: List<DebugLogFile> by mutableStateOf(listOf())
    private val dateFormat = SimpleDateFormat("dd-MM-yyyy")
    var isMeetingEnabled by mutableStateOf(true)
    var isMeetingEnabledModify by mutableStateOf(true)
    /**
     * Read once from the app profile at construction, and nothing in this class reassigns it.
     */
    private var appMeetingFlag by mutableStateOf(App.getInstance().profile.isMeetingFeatureEnabled())

    val isAppMeetingFlag: Boolean
        get() = appMeetingFlag

    /**
     * The reload runs before any collector is launched.
     */
    init {
        // Reload the list of log files on startup.
        devOptionsRepository.reloadLogFiles()

        // Observe the debug log files.
        viewModelScope.launch {
            devOptionsRepository
                .observeLogFiles()
                .collect { debugLogFiles ->
                    logFiles = debugLogFiles
                }
        }

        collectMeetingEnabledModifyFlag()
        collectMeetingEnabledFlag()
    }

    /**
     * Each call launches another collector, so calling it twice leaves two collectors writing the
     * same LiveData. On each emission it rebuilds every known flag, keeping its id and name and
     * recomputing the allowed state against the emitted set.
     */
    fun collectFeatureFlags() = viewModelScope.launch {
        devOptionsRepository
            .observeFeatureFlags()
            .collect { featureFlags ->
                val updatedFlags = mutableListOf<FeatureFlag>()
                // If the current value were null, the loop would be skipped and an empty list
                // published.
                _featureFlags.value?.forEach { flag ->
                    updatedFlags.add(FeatureFlag(
                        flag.id,
                        flag.name,
                        PermissionChecker.isAllowed(flag.id, featureFlags)
                    ))
                }
                _featureFlags.value = updatedFlags
            }
    }

    private fun collectMeetingEnabledFlag() = viewModelScope.launch {
        devOptionsRepository
            .observeMeetingEnabled()
            .collect { meetingEnabled ->
                isMeetingEnabled = meetingEnabled
            }
    }
    private fun collectMeetingEnabledModifyFlag() = viewModelScope.launch {
        devOptionsRepository
            .observeMeetingEnabledModified()
            .collect { meetingEnabledModified ->
                isMeetingEnabledModify = meetingEnabledModified
            }
    }
    /**
     * The value only flips once the collector reports it, so two calls made before that both write
     * the same value.
     */
    fun toggleMeetingEnabled() {
        devOptionsRepository.setMeetingEnabled(!isMeetingEnabled)
    }
    fun toggleMeetingEnabledModify() {
        devOptionsRepository.setMeetingEnabledModified(!isMeetingEnabledModify)
    }
    fun createNewLogFile() {
        devOptionsRepository.rotateLogs()
    }

    fun deleteLogFile(logFileId: UUID) {
        devOptionsRepository.deleteLogFile(logFileId)
    }

    /**
     * Suspends until the first value arrives, then cancels the subscription so it does not outlive
     * this single request.
     */
    suspend fun downloadLogFile(logFileId: UUID): Boolean {
        val observable = devOptionsRepository.observeLogFile(logFileId)
        val received = observable.receive()
        observable.cancel()
        return received
    }


    fun sendFakeEvent(event: FeatureUpdatedEvent) {
        // Runs without waiting, so the caller is not told when sending finishes.
        viewModelScope.launch {
            devOptionsRepository.sendEvent(event)
        }
    }

    /**
     * The callback runs synchronously on the caller's thread. The repository hands back the
     * appender's Result unboxed, the file or its failure, which Result.success wraps back as it was.
     */
    @Suppress("UNCHECKED_CAST")
    fun getLogFile(logFileId: UUID, callback: (Result<File>) -> Unit) {
        val file = Result.success(devOptionsRepository.readLogFile(logFileId)) as Result<File>
        callback(file)
    }
}
