package app.voice

import app.util2.AppUtils
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.roomdb.Extension
import org.pjsip.call.CallInfo

/**
 * How the other party of a call is shown: the name and number, and for a known extension its
 * avatar and e-mail. A SIP remote info such as "Front Desk" <sip:201@host> gives the name
 * "Front Desk" and the number 201; without a name the number stands in for it.
 */
class CallDisplayInfo(name: String?, extension: String?) {

    constructor(callInfo: CallInfo) : this(
        AppUtils.extractQuotedValue(callInfo.remoteInfo),
        AppUtils.extractSipUser(callInfo.remoteInfo).ifEmpty { callInfo.remoteInfo }
    )

    /** The number or extension, "" when unknown. */
    val number: String = extension.orEmpty()

    private val known: Extension? = App.getInstance().extensionsById[number]

    /** The name the call or the directory gives, "" when none does. */
    val remoteName: String = name?.takeIf { it.isNotBlank() } ?: known?.name.orEmpty()

    val remoteNumber: String get() = number

    /** The name, or the number when there is none. */
    val displayName: String get() = remoteName.ifEmpty { number }

    val name: String get() = displayName

    /** 0 for one of the PBX's extensions, 1 for any other number. */
    val type: Int get() = if (known != null) 0 else 1

    /** The extension's avatar file name, kept with a recent call. */
    val value: Any? get() = known?.avatar?.takeIf { it.isNotEmpty() }

    /** The avatar as a Glide request (with the app's headers), or null. */
    val avatar: Any? get() = (value as String?)?.let { AppUtils.buildAvatarRequest(it) }

    /** The avatar's URL, or null. */
    val avatarUri: Any? get() = (value as String?)?.let { AppUtils.buildAvatarUrl(it) }

    val emails: List<String>? get() = known?.email?.takeIf { it.isNotEmpty() }?.let { listOf(it) }

    override fun toString() = "CallDisplayInfo(name=$remoteName, number=$number, type=$type)"
}
