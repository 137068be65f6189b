/*
 * Estimates call quality from the stored RTCP and round-trip statistics. calculateMos builds a
 * one-way delay from getRoundTripTime and the stored jitter, adds loss from getPacketLossPercent,
 * turns both into an R-factor and then into a mean opinion score.
 */
package app.call.quality

import app.util2.Logger
import org.pjsip.call.CallStats

class DefaultCallQualityHelper(
    private val previousRtcpStats: CallStats.RtcpStreamStats?,
    private val txStreamStat: CallStats.RtcpStreamStats,
    private val rttStats: CallStats.RttStats,
    private val isLossTracked: Boolean,
    private val isIgnored: Boolean
) : CallQualityHelper {

    companion object {}

    override fun calculateMos(roundTripTime: Float, jitterMs: Float, packetLossPercent: Float): Float {
        // For example, an RTT of 100 and a jitter of 20 give a delay of 100 + 40 + 10 = 150.
        val delay = getRoundTripTime() + txStreamStat.jitterLast * 2F + 10F
        // Delays under 160 cost delay/40, and longer ones cost (delay-120)/10. With a delay of 150
        // and 2% loss, R = 93.2 - 3.75 - 5 = 84.45.
        val encodeR =
            93.2F - (if (delay < 160) delay.toFloat() / 40 else (delay.toFloat() - 120) / 10) - getPacketLossPercent() * 2.5F
        return if (encodeR < 0F) 1F
        else if (encodeR >= 100F) 4.5F
        else {
            // R = 84.45 maps to about 1 + 2.956 + 0.225 = 4.18.
            1F + 0.035F * encodeR + 0.000007F * encodeR * (encodeR - 60F) * (100F - encodeR)
        }
    }


    override fun getPacketLossPercent(): Float {
        // Returns 100 when loss is ignored or untracked. It returns 0 when there is no earlier
        // sample.
        return if (!isIgnored && isLossTracked) {
            var percentage = 0F
            previousRtcpStats?.let { origPacketLoss ->
                Logger.log("DefaultCallQHelper", "rttStats: $rttStats")

                val diffLoss = txStreamStat.packetLoss - origPacketLoss.packetLoss
                // Lost packets are added back so that the share is measured against all packets
                // sent. For example, 5 lost and 95 received give 5%.
                val diffTotal =
                    txStreamStat.totalPackets - origPacketLoss.totalPackets + diffLoss

                Logger.log("DefaultCallQHelper", "diffLoss: $diffLoss")
                Logger.log("DefaultCallQHelper", "diffTotal: $diffTotal")

                // A zero or negative total, for example after a counter reset, yields 0 instead of
                // dividing.
                percentage = if (diffTotal > 0) {
                    100 * (diffLoss.toFloat() / diffTotal)
                } else 0F

                Logger.log("DefaultCallQHelper", "percentage: $percentage")
                Logger.log("DefaultCallQHelper", "-------------------------")
            }
            percentage
        } else 100F
    }

    override fun getRoundTripTime(): Float {
        return rttStats.last.toFloat()
    }

    override fun getJitter(): Double {
        return txStreamStat.jitterLast
    }
}
