/*
 * Measures elapsed time with the realtime clock in nanoseconds and converts it to milliseconds.
 */
package util.cache;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.SystemClock;

public final class TimeUtils {
  private static final double NANOS_TO_MILLIS = 1.0 / Math.pow(10, 6);


  public static double elapsedMillisSince(long startTimeNanos) {
    // Example: 2,500,000 ns elapsed gives 2.5 ms.
    return (nowNanos() - startTimeNanos) * NANOS_TO_MILLIS;
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  public static long nowNanos() {
    return SystemClock.elapsedRealtimeNanos();
  }
}
