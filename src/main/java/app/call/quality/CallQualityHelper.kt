package app.call.quality

/**
 * The figures of one call-quality sample: packet loss in percent, round trip and jitter in ms, and the
 * MOS that the call screens rate with MosRating.
 */
interface CallQualityHelper {

    fun calculateMos(roundTripTime: Float, jitterMs: Float, packetLossPercent: Float): Float

    fun getPacketLossPercent(): Float

    fun getRoundTripTime(): Float

    fun getJitter(): Double
}
