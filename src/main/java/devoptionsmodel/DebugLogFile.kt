package devoptionsmodel

import java.util.UUID

/**
 * One debug log file as the developer options list it: its id (the uuid in its file name), name,
 * last change as text, size as text, and the last change time that orders the list.
 */
data class DebugLogFile(
    val uuid: UUID,
    val name: String,
    val date: String,
    val size: String,
    val lastModified: Long
) {
    val id: UUID get() = uuid
}
