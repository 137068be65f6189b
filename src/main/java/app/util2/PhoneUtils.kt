/*
 * Reads the SIM country code and the line number from the TelephonyManager system service. Each
 * public call first checks hasTelephony and returns an empty string when it fails or when the
 * value cannot be read.
 */
package app.util2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

import com.zenvavan.glocomgo.App

import java.util.Locale

object PhoneUtils {

    private fun hasTelephony(context: Context): Boolean {
        // The service is fetched through a nullable cast, and only a reported PHONE_TYPE_NONE, as
        // on a device without a phone radio, makes this return false.
        val packageManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        return packageManager?.phoneType != TelephonyManager.PHONE_TYPE_NONE
    }

    fun getSimCountryCode(context: Context): String {
        if (!hasTelephony(context)) return ""

        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // A missing ISO code becomes an empty string, and a present one is upper-cased in the
        // default locale, so "us" is returned as "US".
        val countryCode = (tm.simCountryIso ?: "").uppercase(Locale.getDefault())
        Logger.debug(App.TAG, "sim country code: $countryCode")
        return countryCode
    }

    @SuppressLint("HardwareIds")
    fun getPhoneNumber(context: Context?): String {
        if (context == null) return ""
        if (!hasTelephony(context)) return ""
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Above API level 26 (O) the READ_PHONE_NUMBERS permission is checked, otherwise
        // READ_PHONE_STATE. Without that permission granted, line1Number is never read and the
        // result is an empty string.
        val permission = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            "android.permission.READ_PHONE_NUMBERS"
        } else {
            "android.permission.READ_PHONE_STATE"
        }
        val line1Number = if (PermissionUtils.hasPermission(context, permission)) tm.line1Number else null
        return line1Number ?: ""
    }
}
