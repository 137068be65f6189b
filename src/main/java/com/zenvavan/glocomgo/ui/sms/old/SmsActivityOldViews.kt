package com.zenvavan.glocomgo.ui.sms.old

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActivitySmsOldBinding
import com.zenvavan.glocomgo.api.FileUploadResponse
import com.zenvavan.glocomgo.ui.sms.SelectedFilesAdapter
import com.zenvavan.glocomgo.ui.sms.SmsMessageCount
import com.zenvavan.glocomgo.ui.widgets.ChatShareView
import com.zenvavan.glocomgo.ui.widgets.MessageSearchView
import com.zenvavan.glocomgo6play.R

// The old conversation screen names some members of the views and helpers it uses otherwise than
// they are written; these are those names.

/** The strip of files picked for the MMS. */
internal val ActivitySmsOldBinding.smsScreenMmsItemsRecyclerView: RecyclerView
    get() = smsActivitySmsBoxMmsItemsRecyclerView

/** The composer box, hidden while no conversation is loaded. */
internal val ActivitySmsOldBinding.smsScreenBottomLayout: ConstraintLayout
    get() = smsScreenSmsBox

/** The guideline that keeps the share button's room at the start of the composer. */
internal val ActivitySmsOldBinding.smsScreenShareGuideline: Guideline
    get() = root.findViewById(R.id.smsScreenShareGuideline)

internal fun ChatShareView.closeShareMenu() = collapseMenu()

internal val ChatShareView.isShareMenuOpen: Boolean
    get() = isMenuOpen()

/** The old screen's share menu offers the gallery and files, no camera. */
internal fun ChatShareView.setup() = hideCameraOption()

internal fun SelectedFilesAdapter.setFiles(files: List<SmsPickedFile>) = setSelectedFiles(files)

internal fun SmsMessageCount.update(text: String) = measureText(text)

internal val SmsMessageCount.messageCount: Int
    get() = numberOfMessages

/** At most four SMS parts. */
internal val SmsMessageCount.isWithinLimit: Boolean
    get() = isFewMessages

internal val FileUploadResponse.fileId: String?
    get() = id

/**
 * Shows the number of matches and reports the match the user steps to with next and previous, from
 * the first (0) on.
 */
internal fun MessageSearchView.setResults(count: Int, lifecycle: Lifecycle, onPosition: (Int) -> Unit) =
    setSearchResults(count, lifecycle, object : MessageSearchView.SearchPositionListener {
        private var position = 0

        override fun next() {
            if (position < count - 1) onPosition(++position)
        }

        override fun previous() {
            if (position > 0) onPosition(--position)
        }
    })
