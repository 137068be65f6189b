/*
 * Downloads soft-branding settings for a license over Retrofit and stores them in the app's shared
 * preferences. fetchBrandingInfo uses the tenant-specific endpoint when the profile has a tenant
 * and the license-only one otherwise, and both calls share one callback. The callback writes the
 * Etag header. When the body carries a softBrand block, it also writes the enabled flag and the
 * company, logo, help, product and changelog values. It then closes the raw response body whatever
 * the outcome.
 */
package app.util

import android.text.TextUtils
import app.util2.Logger
import branding.BrandingInfoResponse
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.api.ApiClients
import com.zenvavan.glocomgo.pwcommand.PwService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FetchBrandingInfo(private val license: String) {
    private val brandingCallback = FetchBrandingInfoCallback()

    class FetchBrandingInfoCallback : Callback<BrandingInfoResponse> {
        override fun onFailure(call: Call<BrandingInfoResponse>, t: Throwable) {
            Logger.e(PwService.TAG, "fetchBrandingInfo onFailure")
            t.printStackTrace()
        }

        override fun onResponse(call: Call<BrandingInfoResponse>, response: Response<BrandingInfoResponse>) {
            // isSuccessful covers codes 200 to 299, but only 200 is handled below, so a 204 reply,
            // for example, stores nothing. Codes outside that range, such as 304, reach the else
            // branch and are logged as errors.
            if (response.isSuccessful()) {
                val brandInfoResponse = response.body()
                val etag = response.headers().get("Etag")
                Logger.d("FetchBrandingInfo", "expires: " + response.headers().get("Expires"))
                when (response.code()) {
                    // The Etag is stored before the body is checked, so a 200 with a null body
                    // still updates SOFTBRAND_TS. A missing header passes null, which
                    // SharedPreferences treats as removing the key.
                    200 -> { // ok

                        // save etag timestamp
                        App.getInstance().prefs.edit().putString(
                            "SOFTBRAND_TS",
                            etag
                        ).apply()

                        brandInfoResponse?.let {
                            val softBrand = it.softBrand
                            // When softBrand is null, none of these keys are written, so values
                            // from an earlier fetch remain. SOFT_BRAND_ENABLED becomes true for
                            // any enabled value other than 0.
                            softBrand?.let {
                                Logger.d("FetchBrandingInfo", "softBrand: $softBrand")
                                // save softbrand details
                                App.getInstance().prefs.edit()
                                    .putBoolean(
                                        "SOFT_BRAND_ENABLED",
                                        brandInfoResponse.enabled != 0
                                    )
                                    .putString(
                                        "SOFTBRAND_COMPANY",
                                        softBrand.companyName
                                    )
                                    .putString(
                                        "SOFTBRAND_COMPANY_URL",
                                        softBrand.companyPage
                                    )
                                    .putString(
                                        "SOFTBRAND_LOGO",
                                        softBrand.logo
                                    )
                                    .putString(
                                        "SOFTBRAND_HELP",
                                        softBrand.helpPage
                                    )
                                    .putString(
                                        "SOFTBRAND_PRODUCT",
                                        softBrand.productPage
                                    )
                                    .putString(
                                        "SOFTBRAND_CHANGELOG",
                                        softBrand.changeLogLink
                                    )
                                    .apply()
                            }
                        }
                    }
                }
            } else {
                Logger.e("FetchBrandingInfo", "fetchBrandingInfo error " + response.message())
            }
            // release the underlying HTTP response body
            try {
                // The !! throws when the raw body is null, and the catch absorbs it. Closing runs
                // for both successful and failed replies.
                response.raw().body!!.close()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    fun fetchBrandingInfo() {
        // Logs the stored SOFTBRAND_TS, or "0" when none has been saved. The value is not used to
        // build the request.
        Logger.d("FetchBrandingInfo", "softBrandTS: " + App.getInstance().prefs
            .getString("SOFTBRAND_TS", "0"))
        val headers: MutableMap<String, String> = HashMap()
        headers["User-Agent"] = "communicatorgo_7.3.3+build.378_android_3x"
        headers["If-None-Match"] = "0"
        val tenant = App.getInstance().profile.tenant
        Logger.d("FetchBrandingInfo", "tenant: $tenant")
        // TextUtils.isEmpty is true for both null and an empty string, so the !! below only runs
        // on a non-empty tenant.
        if (!TextUtils.isEmpty(tenant)) {
            ApiClients.getUploadService().getTenantBranding(
                license,
                tenant!!,
                headers
            ).enqueue(brandingCallback)
        } else {
            ApiClients.getUploadService().getBranding(
                license,
                headers
            ).enqueue(brandingCallback)
        }
    }

    companion object {
    }
}
