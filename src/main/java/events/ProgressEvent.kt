package events

/**
 * The transfer progress of a chat file changed. progress holds the message id whose progress to
 * read again from UploadProgressTracker.
 */
data class ProgressEvent(val progress: String?)
