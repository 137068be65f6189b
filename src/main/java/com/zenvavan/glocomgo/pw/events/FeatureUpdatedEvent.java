/*
 * Carries one feature's numeric id and enabled flag, read from the keys id and enabled, as an
 * immutable value. Equality and hashing use both fields, so two updates for the same feature with
 * different flags differ.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

public final class FeatureUpdatedEvent extends TypedEvent2 {
    @SerializedName("id")                                                                                               private final int id;
    @SerializedName("enabled")                                                                                          private final boolean enabled;

    public FeatureUpdatedEvent(int id, boolean enabled) {
        this.id = id;
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final int getFeatureId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FeatureUpdatedEvent)) return false;

        FeatureUpdatedEvent that = (FeatureUpdatedEvent) o;

        // Both fields are primitives, so plain comparison suffices here.
        if (id != that.id) return false;
        if (enabled != that.enabled) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields as 31 * hash(id) + flag; for id 5 enabled that is 31 * 5 + 1 = 156, and
        // disabled gives 155.
        int result = Integer.hashCode(id);
        result = 31 * result + (enabled ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FeatureUpdatedEvent(id=" + id + ", enabled=" + enabled + ")";
    }
}
