package features

import com.google.gson.annotations.SerializedName

/**
 * One chat feature switch as the server sends it: the feature id (a MessageType code) and whether
 * it is on.
 */
data class FeatureFlag(
    @SerializedName("id") val id: Int,
    @SerializedName("enabled") val enabled: Boolean
)
