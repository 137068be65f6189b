/*
 * Stores and reads VersionedParcelable objects in Android Bundles by wrapping each one in a
 * ParcelImpl, which is placed inside a nested Bundle under a fixed key. putVersionedParcelable and
 * getVersionedParcelable share that layout and must be used as a pair.
 */
package rallara;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;
import androidx.versionedparcelable.VersionedParcelable;

public class ParcelUtils {
    public static <T extends VersionedParcelable> T fromParcelable(Parcelable parcelable) {
        if (!(parcelable instanceof ParcelImpl)) {
            throw new IllegalArgumentException("Invalid parcel");
        } else {
            return ((ParcelImpl) parcelable).getVersionedParcel();
        }
    }

    public static <T extends VersionedParcelable> T getVersionedParcelable(Bundle bundle, String key) {
        try {
            // The parcelable is stored inside its own bundle under the key "a"
            Bundle wrapper = (Bundle) bundle.getParcelable(key);
            if (wrapper == null) {
                return null;
            } else {
                // Setting this class loader first lets the nested Bundle unparcel the ParcelImpl
                // entry.
                wrapper.setClassLoader(ParcelUtils.class.getClassLoader());
                return fromParcelable(wrapper.getParcelable("a"));
            }
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void putVersionedParcelable(Bundle bundle, String key, VersionedParcelable value) {
        // A null value writes nothing and leaves any existing entry under key untouched.
        if (value != null) {
            Bundle wrapper = new Bundle();
            wrapper.putParcelable("a", toParcelable(value));
            bundle.putParcelable(key, wrapper);
        }
    }

    public static Parcelable toParcelable(VersionedParcelable value) {
        return new ParcelImpl(value);
    }

    private ParcelUtils() {
    }
}
