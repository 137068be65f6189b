package dialer

import com.google.i18n.phonenumbers.ShortNumberInfo
import com.zenvavan.glocomgo.pw.model.Profile
import java.util.Locale

/**
 * Tells the dialer which numbers are emergency numbers, so that they go to the system dialer and
 * not through the PBX. The region is the profile's country, else the device's.
 */
class EmergencyDialerHelper(private val profile: Profile) {

    fun isEmergencyNumber(number: String): Boolean {
        val region = profile.countryCode.takeUnless { it.isNullOrEmpty() } ?: Locale.getDefault().country
        return ShortNumberInfo.getInstance().isEmergencyNumber(number, region.uppercase(Locale.ROOT))
    }
}
