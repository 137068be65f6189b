package devoptionsmodel

import app.chat.model.MessageType
import app.chat.model.PermissionChecker

/**
 * A chat feature as the developer options show it: the feature, its readable name and whether the
 * profile's feature flags allow it.
 */
data class FeatureFlag(val id: MessageType, val name: String, val isEnabled: Boolean) {
    companion object {
        /** Every chat feature, each allowed or not by the given feature flags. */
        fun fromFeatureFlags(featureFlags: Long): List<FeatureFlag> = MessageType.values().map {
            FeatureFlag(it, it.name.lowercase().replace('_', ' ').replaceFirstChar { c -> c.uppercase() },
                PermissionChecker.isAllowed(it, featureFlags))
        }
    }
}
