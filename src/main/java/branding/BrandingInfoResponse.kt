/*
 * Gson model for a branding response holding colors, optional soft-brand details and an enabled
 * flag.
 */
package branding

import com.google.gson.annotations.SerializedName

data class BrandingInfoResponse(
    @SerializedName("colors") var colors: List<Any> = arrayListOf(),
    @SerializedName("softbrand") var softBrand: SoftBrand? = null,
    @SerializedName("enabled") val enabled: Int = 0)
