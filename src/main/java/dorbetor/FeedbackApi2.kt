/*
 * Declares storage operations for Feedback drafts, keyed by type and defaulting to GENERAL.
 */
package dorbetor

abstract class FeedbackApi2 {
    abstract fun addFeedback(feedback: Feedback)

    abstract fun getAdvanceFeedback(type: Int = GENERAL): Feedback

    abstract fun deleteFeedback(type: Int = GENERAL)

    abstract fun clearFeedback()

    companion object {
        const val GENERAL: Int = 1
    }
}
