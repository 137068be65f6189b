/*
 * Holds a media3 metadata entry with a capture frame rate and a temporal layer count, and makes it
 * Parcelable and comparable by value. writeToParcel and the private Parcel constructor must keep
 * the same field order, float then int, or the values read back will be wrong.
 */
package app.motion;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.common.Metadata;

/**
 * smta metadata: capture frame rate and SVC temporal layer count.
 */
public final class CaptureRateMetadata implements Metadata.Entry {
    /**
     * Capture frame rate.
     */
    public final float captureFrameRate;

    /**
     * Temporal layer count.
     */
    public final int svcTemporalLayerCount;

    public CaptureRateMetadata(float captureFrameRate, int svcTemporalLayerCount) {
        this.captureFrameRate = captureFrameRate;
        this.svcTemporalLayerCount = svcTemporalLayerCount;
    }

    // Parcel
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(captureFrameRate);
        dest.writeInt(svcTemporalLayerCount);
    }

    public static final Parcelable.Creator<CaptureRateMetadata> CREATOR =
            new Parcelable.Creator<CaptureRateMetadata>() {
                @Override
                public CaptureRateMetadata createFromParcel(Parcel in) {
                    return new CaptureRateMetadata(in);
                }

                @Override
                public CaptureRateMetadata[] newArray(int size) {
                    return new CaptureRateMetadata[size];
                }
            };
    private CaptureRateMetadata(Parcel in) {
        this.captureFrameRate = in.readFloat();
        this.svcTemporalLayerCount = in.readInt();
    }

    // equals and hashCode
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CaptureRateMetadata other = (CaptureRateMetadata) obj;

        // Floats are compared with ==, so two NaN frame rates make the instances unequal, while
        // 0.0f and -0.0f count as equal.
        return (captureFrameRate == other.captureFrameRate) &&
               (svcTemporalLayerCount == other.svcTemporalLayerCount);
    }

    @Override
    public int hashCode() {
        int result = 17;

        // The fields are combined with multiplier 31. For example, a rate of 0f (hash 0) and a
        // count of 2 give (17*31+0)*31+2 = 16339.
        result = result * 31 + Float.hashCode(captureFrameRate);
        result = result * 31 + svcTemporalLayerCount;

        return result;
    }

    @Override
    public String toString() {
        // The string is prefixed with smta and lists both fields, for example "smta:
        // captureFrameRate=240.0, svcTemporalLayerCount=4".
        return "smta: captureFrameRate=" + captureFrameRate +
               ", svcTemporalLayerCount=" + svcTemporalLayerCount;
    }

}
