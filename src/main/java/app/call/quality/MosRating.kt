/*
 * Maps a MOS value to one of five quality levels, each with a label string, an icon and a color
 * resource.
 */
package app.call.quality

import android.content.Context
import com.zenvavan.glocomgo6play.R

enum class MosRating(private val score: Int) { // 0 = Excellent, 1 = Good, 2 = Fair, 3 = Poor, 4 = Bad
    EXCELLENT(score = 0),
    GOOD(score = 1),
    FAIR(score = 2),
    POOR(score = 3),
    BAD(score = 4);

    companion object {
        /**
         * Thresholds are checked from the top down, so 4.18 gives GOOD and anything below 3.1,
         * including negative values, gives BAD.
         */
        fun fromMos(mos: Float) = when {
            mos >= 4.3 -> EXCELLENT
            mos >= 4.0 -> GOOD
            mos >= 3.6 -> FAIR
            mos >= 3.1 -> POOR
            else -> BAD
        }

        /**
         * Scores outside 0 to 4 fall back to BAD.
         */
        fun fromScore(score: Int) = when (score) {
            0 -> EXCELLENT
            1 -> GOOD
            2 -> FAIR
            3 -> POOR
            4 -> BAD
            else -> BAD
        }
    }

    /**
     * The lookup goes from the constant's own score back through fromScore, so it always lands on
     * this same constant.
     */
    fun getLabel(context: Context): String = when (fromScore(score)) {
        EXCELLENT -> context.getString(R.string.mos_excellent)
        GOOD -> context.getString(R.string.mos_good)
        FAIR -> context.getString(R.string.mos_fair)
        POOR -> context.getString(R.string.mos_poor)
        BAD -> context.getString(R.string.mos_bad)
    }

    fun getIconRes(): Int = when (fromScore(score)) {
        EXCELLENT, GOOD -> R.drawable.call_quality_green
        FAIR, POOR -> R.drawable.call_quality_orange
        BAD -> R.drawable.call_quality_red
    }

    fun getColorRes(): Int = when (fromScore(score)) {
        EXCELLENT, GOOD -> R.color.approveColor
        FAIR, POOR -> R.color.secondaryWarningColor
        BAD -> R.color.destructiveColor
    }
}
