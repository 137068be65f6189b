package app.call.quality;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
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
}
