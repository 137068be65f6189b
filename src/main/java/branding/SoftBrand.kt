package branding

import android.content.SharedPreferences
import pn.c_2

data class SoftBrand(
    @c_2("platform") val platform: String? = "",
    @c_2("company_name") val companyName: String? = "",
    @c_2("company_page") val companyPage: String? = "",
    @c_2("help_page") val helpPage: String? = "",
    @c_2("product_page") val productPage: String? = "",
    @c_2("changelog_link") val changeLogLink: String? = "",
    @c_2("created_at") val createdAt: String? = "",
    @c_2("updated_at") val updatedAt: String? = "",
    @c_2("logo") val logo: String? = null
) {
    // Not part of equals/hashCode/toString
    var loadedFromPrefs: Boolean = false

    companion object {

        /**
         * Returns null unless SOFT_BRAND_ENABLED is true. platform, createdAt and updatedAt are
         * not read from preferences and keep their empty-string defaults; logo falls back to ""
         * here rather than null.
         */
        fun fromPreferences(prefs: SharedPreferences): SoftBrand? {
            return prefs.getBoolean("SOFT_BRAND_ENABLED", false).takeIf{ it }?.let{
                SoftBrand(
                    companyName = prefs.getString("SOFTBRAND_COMPANY", ""),
                    companyPage = prefs.getString("SOFTBRAND_COMPANY_URL", ""),
                    helpPage = prefs.getString("SOFTBRAND_HELP", ""),
                    productPage = prefs.getString("SOFTBRAND_PRODUCT", ""),
                    changeLogLink = prefs.getString("SOFTBRAND_CHANGELOG", ""),
                    logo = prefs.getString("SOFTBRAND_LOGO", "")
                ).apply {
                    // Lets users of the instance tell that it came from preferences.
                    loadedFromPrefs = true
                }
            }
        }
    }
}
