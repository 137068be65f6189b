/*
 * Holds one pointer's current and previous sample (id, time, packed Long positions, pressed flag),
 * plus optional pressure and history and a mutable consume state. The primary constructor leaves
 * pressure and history null, and the secondary constructors chain to fill them: the history one
 * calls the pressure one, which calls the primary. The getters fall back to 0f and an empty list.
 * copy builds a new change but puts this change's consume-state object into it, so consuming
 * either change marks both.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package pointer.input

import androidx.compose.ui.input.pointer.ConsumedData as ConsumeState
import androidx.compose.ui.input.pointer.HistoricalChange
import geometry.OffsetUtils

class PointerInputChange(
    val id: Long,
    val uptimeMillis: Long,
    val position: Long,
    val pressed: Boolean,
    private val previousUptimeMillis: Long,
    val previousPosition: Long,
    val previousPressed: Boolean,
    isInitiallyConsumed: Boolean,
    val type: Int,
    val scrollDelta: Long
) {

    private var pressureValue: Float? = null

    private var historicalValue: List<HistoricalChange>? = null

    /**
     * Both flags start from isInitiallyConsumed, so passing true makes isConsumed true before
     * consume is ever called.
     */
    private var consumeState: ConsumeState = ConsumeState(isInitiallyConsumed, isInitiallyConsumed)

    constructor(
        id: Long,
        uptimeMillis: Long,
        position: Long,
        pressed: Boolean,
        pressure: Float,
        previousUptimeMillis: Long,
        previousPosition: Long,
        previousPressed: Boolean,
        isInitiallyConsumed: Boolean,
        type: Int = PointerType.Companion.defaultType(),
        scrollDelta: Long = OffsetUtils.Companion.defaultOffset()
    ) : this(
        id,
        uptimeMillis,
        position,
        pressed,
        previousUptimeMillis,
        previousPosition,
        previousPressed,
        isInitiallyConsumed,
        type,
        scrollDelta
    ) {
        // This runs after the primary constructor, so the given pressure replaces the null
        // default.
        pressureValue = pressure
    }

    constructor(
        id: Long,
        uptimeMillis: Long,
        position: Long,
        pressed: Boolean,
        pressure: Float,
        previousUptimeMillis: Long,
        previousPosition: Long,
        previousPressed: Boolean,
        isInitiallyConsumed: Boolean,
        type: Int,
        historical: List<HistoricalChange>,
        scrollDelta: Long
    ) : this(
        id,
        uptimeMillis,
        position,
        pressed,
        pressure,
        previousUptimeMillis,
        previousPosition,
        previousPressed,
        isInitiallyConsumed,
        type,
        scrollDelta
    ) {
        // This runs after the chained pressure constructor, so both pressure and history end up
        // set.
        historicalValue = historical
    }

    /**
     * The current pressure of the pointer, or zero if no pressure was given.
     */
    val pressure
        get():Float {
            return pressureValue ?: 0f
        }

    /**
     * The historical changes, or an empty list if none were given.
     */
    val historical: List<HistoricalChange>
        get() = historicalValue ?: emptyList()

    /**
     * Returns true if either flag of the consume state is set, for example after calling [consume].
     */
    val isConsumed: Boolean
        get() = consumeState.positionChange||consumeState.downChange

    /**
     * Sets both flags on the shared state object, so any copy made by copy also reports
     * isConsumed.
     */
    fun consume() {
        consumeState.positionChange = true
        consumeState.downChange = true

    }

    /**
     * Creates a copy with the current pressure; the copy shares this change's consume state.
     */
    fun copy(
        id: Long = this.id,
        uptimeMillis: Long = this.uptimeMillis,
        position: Long = this.position,
        pressed: Boolean = this.pressed,
        previousUptimeMillis: Long = this.previousUptimeMillis,
        previousPosition: Long = this.previousPosition,
        previousPressed: Boolean = this.previousPressed,
        type: Int = this.type,
        historical: List<HistoricalChange>,
        scrollDelta: Long = this.scrollDelta
    ): PointerInputChange {
        // The current pressure is read through the getter, so a source without pressure yields a
        // copy with an explicit 0f. The false passed here does not matter, because the consume
        // state is replaced just below.
        val change = PointerInputChange(
            id,
            uptimeMillis,
            position,
            pressed,
            pressure,
            previousUptimeMillis,
            previousPosition,
            previousPressed,
            false,
            type,
            historical,
            scrollDelta
        )
        // The same state object is shared rather than duplicated, so consumption spreads between
        // the original and its copies.
        change.consumeState = this.consumeState
        return change
    }

    /**
     * Includes the history list's own toString and the computed isConsumed flag.
     */
    override fun toString(): String {
        return "PointerInputChange(id=${PointerId.asString(id)}, uptimeMillis=$uptimeMillis, position=${OffsetUtils.asString(position)}, pressed=$pressed, pressure=$pressure, previousUptimeMillis=$previousUptimeMillis, previousPosition=${OffsetUtils.asString(previousPosition)}, previousPressed=$previousPressed, isConsumed=$isConsumed, type=${PointerType.asString(type)}" +
                ", historical=$historical" +
                ",scrollDelta=${OffsetUtils.asString(scrollDelta)})"
    }
}
