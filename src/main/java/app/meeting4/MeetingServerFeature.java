/*
 * Holds a named server feature and its on/off flag decoded from JSON, compared and hashed by both
 * values.
 */
package app.meeting4;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class MeetingServerFeature {

    @SerializedName("name")
    private String name;

    /**
     * A primitive boolean, so a missing "enabled" key reads as false.
     */
    @SerializedName("enabled")
    private boolean enabled;




    public final boolean isEnabled() {
        return enabled;
    }

    public final String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MeetingServerFeature)) {
            return false;
        }
        MeetingServerFeature feature = (MeetingServerFeature) other;
        if (!Intrinsics.areEqual(this.name, feature.name)) {
            return false;
        }
        if (this.enabled != feature.enabled) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // name is hashed without a null check, so it must be set; for example, name "a" with
        // enabled true gives 31 × 97 + 1 = 3008.
        result = 31 * result + this.name.hashCode();
        result = 31 * result + (this.enabled ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MeetingServerFeature(name=" + this.name + ", enabled=" + this.enabled + ')';
    }
}
