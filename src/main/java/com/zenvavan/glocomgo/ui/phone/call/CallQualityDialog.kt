/*
 * Shows a bottom sheet with MOS score, packet loss, jitter and round-trip time. The values come
 * from one of three sources: Bundle arguments when the view is created, a CallQualityHelper passed
 * to showCallQuality, or fresh pjsip statistics fetched on each CallInfo event. All three paths
 * end in bindQualityValues, which writes formatted text into the binding, so they can only run
 * while the view exists. EventBus registration starts in onViewCreated and ends in onDestroyView,
 * matching the binding's lifetime.
 */
package com.zenvavan.glocomgo.ui.phone.call

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.call.quality.CallQualityHelper
import app.call.quality.DefaultCallQualityHelper
import app.call.quality.MosRating
import app.databinding.BottomSheetCallQualityBinding
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.pjsip.call.CallInfo
import org.pjsip.call.CallStats
import org.pjsip.utils.PjSipException

/**
 * Bottom sheet showing real-time call quality metrics: MOS score, packet loss, jitter, and RTT.
 *
 * Quality metrics are pushed via [showCallQuality] and also refreshed on [CallInfo] EventBus events.
 */
class CallQualityDialog : BottomSheetDialogFragment() {

    /**
     * Throws if read before onCreateView or after onDestroyView, so every caller of
     * bindQualityValues must run inside that window.
     */
    private val binding get() = _binding!!
    private var _binding: BottomSheetCallQualityBinding? = null
    /**
     * Transmit RTCP stats from the previous CallInfo event, handed to the next
     * DefaultCallQualityHelper together with the newer sample; null until the first event that
     * carries stats.
     */
    private var lastStreamStats: CallStats.RtcpStreamStats? = null

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)

        // newInstance() sets an empty Bundle, which still enters this block: every value falls
        // back to its default, so the sheet shows 0.0 figures, empty parentheses and the
        // approveColor tint.
        arguments?.let {
            val packetLossPercentage = it.getFloat(BUNDLE_PACKET_LOSS_PERCENTAGE, 0f)
            val jitter = it.getDouble(BUNDLE_JITTER, 0.0)
            val roundTripTime = it.getFloat(BUNDLE_ROUND_TRIP_TIME, 0f)
            val mosScore = it.getFloat(BUNDLE_MOS_VALUE, 0f)
            val mosScoreText = it.getString(BUNDLE_MOS_SCORE_TEXT).orEmpty()
            val mosScoreColorId = it.getInt(BUNDLE_MOS_SCORE_COLOR_RES, R.color.approveColor)
            bindQualityValues(
                packetLossPercentage,
                jitter,
                roundTripTime,
                mosScore,
                mosScoreText,
                mosScoreColorId
            )
        }
    }

    private fun bindQualityValues(
        packetLossPercentage: Float,
        jitter: Double,
        roundTripTime: Float,
        mosScore: Float,
        mosScoreText: String,
        @ColorRes mosScoreColorId: Int
    ) {
        // Each number is rounded to one decimal using the default locale; for example, a jitter of
        // 12.34 shows as 12.3 ms and an RTT of 7.26 shows as 7.3 ms.
        binding.mosScoreValueText.text = "%.1f".format(mosScore)
        binding.mosScoreText.text = "($mosScoreText)"
        binding.mosScoreText.setTextColor(ContextCompat.getColor(requireContext(), mosScoreColorId))
        binding.packetLossText.text = "%.1f".format(packetLossPercentage) + "%"
        binding.jitterText.text = "%.1f".format(jitter) + " ms"
        binding.roundTripText.text = "%.1f".format(roundTripTime) + " ms"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A fully transparent window background lets the inflated layout's own background and
        // shape show through.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        _binding = BottomSheetCallQualityBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistered before the binding is cleared, so no later event reaches bindQualityValues
        // without a view.
        EventBus.getDefault().unregister(this)
        _binding = null
    }

    /**
     * Loss, jitter and RTT from the helper feed calculateMos, and MosRating turns that score into
     * the label and colour shown beside it; jitter is a Double here but is passed to calculateMos
     * as a Float.
     */
    fun showCallQuality(callQualityHelper: CallQualityHelper, context: Context) {
        val packetLossPercentage = callQualityHelper.getPacketLossPercent()
        val jitter = callQualityHelper.getJitter()
        val roundTripTime = callQualityHelper.getRoundTripTime()
        val mosScore = callQualityHelper.calculateMos(
            roundTripTime = roundTripTime,
            jitterMs = jitter.toFloat(),
            packetLossPercent = packetLossPercentage
        )
        val mosRating = MosRating.fromMos(mosScore)

        bindQualityValues(
            packetLossPercentage = packetLossPercentage,
            jitter = jitter,
            roundTripTime = roundTripTime,
            mosScore = mosScore,
            mosScoreText = mosRating.getLabel(context),
            mosScoreColorId = mosRating.getColorRes()
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CallInfo) {
            // Looks up both the statistics and the call info by the event's id; nothing is bound
            // when there are no stats or no transmit RTCP stats.
            try {
                val stats = App.getInstance().pwService.getCallStats(event.id)
                val callInfo = App.getInstance().pwService.getCallInfo(event.id)

                if (stats != null) {
                    stats.txRtcpStreamStats?.let { newStreamStats ->
                        val callQualityHelper = DefaultCallQualityHelper(
                            lastStreamStats,
                            newStreamStats,
                            stats.rttStats,
                            App.getInstance().callQualityMonitor.hasInitialPacketLoss(),
                            callInfo.isLocalHold
                        )

                        showCallQuality(callQualityHelper, requireContext())

                        // Stored only after binding, so this helper compared the new sample
                        // against the previous event's, and the next helper will compare against
                        // this one.
                        lastStreamStats = newStreamStats
                    }
                }
            } catch (e: PjSipException) {
                // A pjsip failure is wrapped in an unchecked RuntimeException and rethrown from
                // the subscriber.
                throw RuntimeException(e)
            }
    }

    companion object INSTANCE {

        private const val BUNDLE_PACKET_LOSS_PERCENTAGE = "BUNDLE_PACKET_LOSS_PERCENTAGE"
        private const val BUNDLE_JITTER = "BUNDLE_JITTER"
        private const val BUNDLE_ROUND_TRIP_TIME = "BUNDLE_ROUND_TRIP_TIME"
        private const val BUNDLE_MOS_VALUE = "BUNDLE_MOS_VALUE"
        private const val BUNDLE_MOS_SCORE_COLOR_RES = "BUNDLE_MOS_SCORE_COLOR_RES"
        private const val BUNDLE_MOS_SCORE_TEXT = "BUNDLE_MOS_SCORE_TEXT"

        /**
         * Opens with default zero values until showCallQuality or an event fills the sheet.
         */
        fun newInstance(): CallQualityDialog {
            val fragment = CallQualityDialog()
            fragment.arguments = Bundle()
            return fragment
        }

        /**
         * Values go into the arguments Bundle so onViewCreated can bind them, including after the
         * fragment is recreated.
         */
        fun newInstance(
            packetLossPercentage: Float,
            jitter: Double,
            roundTripTime: Float,
            mosScore: Float,
            mosScoreText: String,
            @ColorRes mosScoreColorId: Int
        ): CallQualityDialog {
            val fragment = CallQualityDialog()
            val args = Bundle().apply {
                putFloat(BUNDLE_PACKET_LOSS_PERCENTAGE, packetLossPercentage)
                putDouble(BUNDLE_JITTER, jitter)
                putFloat(BUNDLE_ROUND_TRIP_TIME, roundTripTime)
                putFloat(BUNDLE_MOS_VALUE, mosScore)
                putString(BUNDLE_MOS_SCORE_TEXT, mosScoreText)
                putInt(BUNDLE_MOS_SCORE_COLOR_RES, mosScoreColorId)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
