/*
 * Carries the list of FeatureFlag objects from the JSON flags key. Two instances are equal when
 * their lists are equal under List.equals, which compares element by element in order.
 */
package com.zenvavan.glocomgo.pw.events;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;

import features.FeatureFlag;
import com.google.gson.annotations.SerializedName;

public final class FeaturesEvent extends TypedEvent2 {
    @SerializedName("flags")
    private List<FeatureFlag> flags;

    public final List<FeatureFlag> getFlags() {
        return flags;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FeaturesEvent)) return false;

        FeaturesEvent that = (FeaturesEvent) o;

        // Null-tolerant, so two events with no flags list are equal.
        if (!Intrinsics.areEqual(flags, that.flags)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // List.hashCode depends on element order, matching the order-sensitive equals above.
        return flags.hashCode();
    }

    @Override
    public String toString() {
        return "FeaturesEvent(flags=" + flags + ")";
    }
}
