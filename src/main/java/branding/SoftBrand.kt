/*
 * Holds soft-brand company details and links parsed by Gson, and can rebuild a partial copy from
 * SharedPreferences. The preference path fills only the company, page, changelog and logo fields
 * and leaves platform and timestamps at their defaults.
 */
package branding

import android.content.SharedPreferences
import com.google.gson.annotations.SerializedName

data class SoftBrand(
    @SerializedName("platform") val platform: String? = "",
    @SerializedName("company_name") val companyName: String? = "",
    @SerializedName("company_page") val companyPage: String? = "",
    @SerializedName("help_page") val helpPage: String? = "",
    @SerializedName("product_page") val productPage: String? = "",
    @SerializedName("changelog_link") val changeLogLink: String? = "",
    @SerializedName("created_at") val createdAt: String? = "",
    @SerializedName("updated_at") val updatedAt: String? = "",
    @SerializedName("logo") val logo: String? = null
) {
    // Not part of equals/hashCode/toString
    var loadedFromPrefs: Boolean = false

    companion object {

        fun fromPreferences(prefs: SharedPreferences): SoftBrand? {
            // Returns null unless SOFT_BRAND_ENABLED is true; each string read falls back to ""
            // when its key is absent.
            return prefs.getBoolean("SOFT_BRAND_ENABLED", false).takeIf{ it }?.let{
                SoftBrand(
                    companyName = prefs.getString("SOFTBRAND_COMPANY", ""),
                    companyPage = prefs.getString("SOFTBRAND_COMPANY_URL", ""),
                    helpPage = prefs.getString("SOFTBRAND_HELP", ""),
                    productPage = prefs.getString("SOFTBRAND_PRODUCT", ""),
                    changeLogLink = prefs.getString("SOFTBRAND_CHANGELOG", ""),
                    logo = prefs.getString("SOFTBRAND_LOGO", "")
                ).apply {
                    // Marks the instance as restored from preferences rather than parsed from a
                    // response.
                    loadedFromPrefs = true
                }
            }
        }
    }
}
