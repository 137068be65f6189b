package app.motion;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.common.Metadata;

/**
 * {@link Metadata.Entry} for motion photos.
 */
public final class MotionPhotoMetadata implements Metadata.Entry {

    /**
     * The byte position of the start of the photo.
     */
    public final long photoStartPosition;

    /**
     * The size of the photo in bytes.
     */
    public final long photoSize;

    /**
     * The photo's presentation timestamp in microseconds.
     */
    public final long photoPresentationTimestampUs;

    /**
     * The byte position of the start of the video.
     */
    public final long videoStartPosition;

    /**
     * The size of the video in bytes.
     */
    public final long videoSize;

    /**
     * Creates a new motion photo metadata instance.
     *
     * @param photoStartPosition The byte position of the start of the photo.
     * @param photoSize The size of the photo in bytes.
     * @param photoPresentationTimestampUs The photo's presentation timestamp in microseconds.
     * @param videoStartPosition The byte position of the start of the video.
     * @param videoSize The size of the video in bytes.
     */
    public MotionPhotoMetadata(
            long photoStartPosition,
            long photoSize,
            long photoPresentationTimestampUs,
            long videoStartPosition,
            long videoSize) {
        this.photoStartPosition = photoStartPosition;
        this.photoSize = photoSize;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.videoStartPosition = videoStartPosition;
        this.videoSize = videoSize;
    }

    /**
     * Two instances are equal only if all five fields match. The getClass check means an instance
     * never equals an object of another class.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        MotionPhotoMetadata other = (MotionPhotoMetadata) obj;
        return photoStartPosition == other.photoStartPosition
                && photoSize == other.photoSize
                && photoPresentationTimestampUs == other.photoPresentationTimestampUs
                && videoStartPosition == other.videoStartPosition
                && videoSize == other.videoSize;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal instances get equal hash
        // codes. Keep both methods in step when adding a field.
        int result = 17;
        result = 31 * result + Long.hashCode(photoStartPosition);
        result = 31 * result + Long.hashCode(photoSize);
        result = 31 * result + Long.hashCode(photoPresentationTimestampUs);
        result = 31 * result + Long.hashCode(videoStartPosition);
        result = 31 * result + Long.hashCode(videoSize);
        return result;
    }

    @Override
    public String toString() {
        return "Motion photo metadata: photoStartPosition="
                + photoStartPosition
                + ", photoSize="
                + photoSize
                + ", photoPresentationTimestampUs="
                + photoPresentationTimestampUs
                + ", videoStartPosition="
                + videoStartPosition
                + ", videoSize="
                + videoSize;
    }

    /**
     * Returns 0 because the parcel holds only plain longs and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back by position.
        // Reordering either side silently swaps values.
        dest.writeLong(photoStartPosition);
        dest.writeLong(photoSize);
        dest.writeLong(photoPresentationTimestampUs);
        dest.writeLong(videoStartPosition);
        dest.writeLong(videoSize);
    }

    /**
     * Android finds this creator through the public static field named CREATOR. Renaming it breaks
     * unparcelling.
     */
    public static final Parcelable.Creator<MotionPhotoMetadata> CREATOR =
            new Parcelable.Creator<MotionPhotoMetadata>() {

                @Override
                public MotionPhotoMetadata createFromParcel(Parcel in) {
                    return new MotionPhotoMetadata(in);
                }

                @Override
                public MotionPhotoMetadata[] newArray(int size) {
                    return new MotionPhotoMetadata[size];
                }
            };

    /**
     * Reads the five longs in exactly the order writeToParcel wrote them.
     */
    private MotionPhotoMetadata(Parcel in) {
        this.photoStartPosition = in.readLong();
        this.photoSize = in.readLong();
        this.photoPresentationTimestampUs = in.readLong();
        this.videoStartPosition = in.readLong();
        this.videoSize = in.readLong();
    }
}
