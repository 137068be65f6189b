package branding

import pn.c_2

/**
 * Every parameter has a default, so a no-argument constructor also exists.
 */
data class BrandingInfoResponse(
    @c_2("colors") var colors: List<Any> = arrayListOf(),
    @c_2("softbrand") var softBrand: SoftBrand? = null,
    @c_2("enabled") val enabled: Int = 0)
