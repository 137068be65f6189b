package app.meeting3

import android.content.Intent

/**
 * An instant meeting that was created and started: its join link and the intent that opens it.
 */
data class ProgressEvent(val joinLink: String, val intent: Intent)
