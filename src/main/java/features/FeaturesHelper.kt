package features

import com.zenvavan.glocomgo.pw.events.FeatureUpdatedEvent
import com.zenvavan.glocomgo.pw.events.FeaturesEvent
import com.zenvavan.glocomgo.pw.model.Profile

/**
 * Turns the server's feature events into the profile's feature flags (bit n = feature id n, see
 * PermissionChecker). The flags value is also the features "version": an event that would not
 * change it is not applied.
 */
class FeaturesHelper(private val profile: Profile) {

    /**
     * The flags after setting every feature the event lists; features it leaves out keep their
     * current state.
     */
    fun computeVersion(current: Long, event: FeaturesEvent): Long =
        (event.flags ?: emptyList()).fold(current) { flags, flag -> withFeature(flags, flag) }

    fun applyFeatures(profile: Profile, event: FeaturesEvent, version: Long) {
        profile.setFeatureFlags(version)
    }

    fun findFeature(event: FeatureUpdatedEvent): FeatureFlag = FeatureFlag(event.featureId, event.isEnabled)

    /**
     * The current flags with this one feature set as given.
     */
    fun versionOf(feature: FeatureFlag): Long = withFeature(profile.featureFlags, feature)

    fun applyFeature(profile: Profile, event: FeatureUpdatedEvent, version: Long) {
        profile.setFeatureFlags(version)
    }

    private fun withFeature(flags: Long, flag: FeatureFlag): Long {
        if (flag.id !in 0..62) return flags
        val bit = 1L shl flag.id
        return if (flag.enabled) flags or bit else flags and bit.inv()
    }
}
