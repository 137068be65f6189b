package app.call.quality;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.pjsip.call.CallStats;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zenvavan.glocomgo6play.R;

/** The call-quality rating that the ongoing call screen shows for a MOS score. */
@RunWith(RobolectricTestRunner.class)
public class MosRatingTest {

    @Test
    public void ratesScoresFromTheHighestThresholdDown() {
        assertEquals(MosRating.EXCELLENT, MosRating.Companion.fromMos(4.32f));
        assertEquals(MosRating.GOOD, MosRating.Companion.fromMos(4.29f));
        assertEquals(MosRating.FAIR, MosRating.Companion.fromMos(3.65f));
        assertEquals(MosRating.POOR, MosRating.Companion.fromMos(3.15f));
        assertEquals(MosRating.BAD, MosRating.Companion.fromMos(-1f));
    }

    @Test
    public void labelsIconAndColourFollowTheRating() {
        Context context = RuntimeEnvironment.getApplication();
        MosRating fair = MosRating.Companion.fromMos(3.7f);
        assertEquals("Fair", fair.getLabel(context));
        assertEquals(R.drawable.call_quality_orange, fair.getIconRes());
        assertEquals(R.color.secondaryWarningColor, fair.getColorRes());
        assertEquals(MosRating.BAD, MosRating.Companion.fromScore(9));
    }

    /**
     * The ongoing call screen's path: two RTCP samples and the round trip give loss, jitter and
     * delay, the helper turns them into a MOS and MosRating rates it. 5 lost of 100 packets in the
     * interval, jitter 20 ms and RTT 100 ms give R 76.95, MOS 3.9: fair.
     */
    @Test
    public void scoresACallFromItsRtcpStatistics() {
        CallQualityHelper helper = new DefaultCallQualityHelper(rtcp(5, 1000, 20), rtcp(10, 1095, 20), rtt(100), true, false);
        assertEquals(5f, helper.getPacketLossPercent(), 0.001f);
        float mos = helper.calculateMos(helper.getRoundTripTime(), (float) helper.getJitter(), helper.getPacketLossPercent());
        assertEquals(3.90f, mos, 0.01f);
        assertEquals(MosRating.FAIR, MosRating.Companion.fromMos(mos));

        // The first sample has no interval to measure loss over: it counts as none.
        CallQualityHelper first = new DefaultCallQualityHelper(null, rtcp(10, 1095, 20), rtt(100), true, false);
        assertEquals(0f, first.getPacketLossPercent(), 0f);
        assertEquals(MosRating.EXCELLENT, MosRating.Companion.fromMos(first.calculateMos(100f, 20f, 0f)));
    }

    @Test
    public void untrackedOrHeldCallsRateBad() {
        CallQualityHelper untracked = new DefaultCallQualityHelper(rtcp(5, 1000, 20), rtcp(10, 1095, 20), rtt(100), false, false);
        CallQualityHelper held = new DefaultCallQualityHelper(rtcp(5, 1000, 20), rtcp(10, 1095, 20), rtt(100), true, true);
        for (CallQualityHelper helper : new CallQualityHelper[]{untracked, held}) {
            assertEquals(100f, helper.getPacketLossPercent(), 0f);
            assertEquals(1f, helper.calculateMos(helper.getRoundTripTime(), (float) helper.getJitter(), helper.getPacketLossPercent()), 0f);
        }
    }

    private static CallStats.RtcpStreamStats rtcp(long lost, int total, double jitter) {
        CallStats.RtcpStreamStats stats = new CallStats.RtcpStreamStats();
        stats.setPacketLoss(lost);
        stats.setTotalPackets(total);
        stats.setJitterLast(jitter);
        return stats;
    }

    private static CallStats.RttStats rtt(double last) {
        CallStats.RttStats stats = new CallStats.RttStats();
        stats.setLast(last);
        return stats;
    }
}
