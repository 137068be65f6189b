/*
 * Holds one flat row that joins an extension's record fields with its presence fields, and splits
 * that row into two separate objects: toEntity builds an Extension and toPresence builds an
 * ExtensionPresence. The departments and phoneNumbers strings are parsed into lists once, at
 * construction, and toEntity hands over those lists rather than the raw strings. The equals,
 * hashCode and toString methods all cover the same 24 constructor properties, in the same order.
 */
package app.presence

import app.profile.PhoneNumber
import com.zenvavan.glocomgo.roomdb.Extension

/**
 * Every parameter has a default, so a no-argument instance can be built; the Int fields default to
 * -1, except suspend, which defaults to 0.
 */
class ExtensionWithPresenceView(
        var uid: String? = null,
        var extension: String? = null,
        var name: String? = null,
        private var email: String? = null,
        private var protocol: String? = null,
        private var description: String? = null,
        private var voicemail: String? = null,
        var avatarFileName: String? = null,
        var dnd: Int = -1,
        private var showInApp: Int = -1,
        private var archived: Boolean = false,
        private var smsDid: String? = null,
        private var departments: String? = null,
        private var phoneNumbers: String? = null,
        private var suspend: Int = 0,
        private var isInMyDepartments: Boolean = false,

        // Presence field
        var statusCode: Int = -1,
        private var statusMessage: String? = null,
        private var onlineStatus: Long = -1,
        private var desktopStatus: Long = -1,
        private var mobileStatus: Int = -1,
        private var webStatus: Int = -1,
        private var statusIcon: Int = -1,
        var ringing: Boolean = false) {

    /**
     * Splits on ';' and keeps empty pieces, so "a;;b" gives ["a", "", "b"] and an empty string
     * gives [""]; only a null value gives an empty list.
     */
    private val departmentList: List<String> = departments?.split(";")?.toList() ?: emptyList()
    private val phoneEntries: List<PhoneNumber> = if(phoneNumbers != null) {
        // Entries are separated by ';' and each must hold at least one ':'. For "a:1;;b;c:2:x",
        // the entry "a:1" becomes PhoneNumber("a", "1"), the empty entry and "b" are dropped, and
        // "c:2:x" becomes PhoneNumber("c", "2") with the third part ignored. The null check just
        // above covers the !!, because this private property is only read here.
        phoneNumbers!!.split(";").toList().filter { it.isNotEmpty() && it.split(":").size > 1 }.map { it.split(":") }.map { PhoneNumber(it[0], it[1]) }
    } else {
        emptyList()
    }

    /**
     * Builds a new Extension on each call from the record fields. The parsed lists stand in for
     * the raw strings, and isInMyDepartments is not copied.
     */
    fun toEntity(): Extension {
        return Extension().also { ext ->
            ext.userId = uid
            ext.setExtension((extension))
            ext.name = name
            ext.email = email
            ext.protocol = protocol
            ext.description = description
            ext.voicemail = voicemail
            ext.avatar = avatarFileName
            ext.setDnd(dnd)
            ext.showInApp = showInApp
            ext.isArchived = archived
            ext.smsDid = smsDid
            ext.departments = departmentList
            ext.phoneNumbers = phoneEntries
            ext.suspend = suspend
        }
    }

    /**
     * Builds a new ExtensionPresence on each call, copying only the presence fields; ringing maps
     * onto isRinging.
     */
    fun toPresence() : ExtensionPresence {
        return ExtensionPresence().also {
            it.statusCode = statusCode
            it.statusMessage = statusMessage
            it.onlineStatus = onlineStatus
            it.desktopStatus = desktopStatus
            it.mobileStatus = mobileStatus
            it.webStatus = webStatus
            it.statusIcon = statusIcon
            it.isRinging = ringing
        }
    }

    /**
     * Compares departments and phoneNumbers as raw strings rather than as parsed lists. Two
     * strings that parse to the same list, such as "a:1" and "a:1;", therefore make the objects
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExtensionWithPresenceView) return false

        if (uid != other.uid) return false
        if (extension != other.extension) return false
        if (name != other.name) return false
        if (email != other.email) return false
        if (protocol != other.protocol) return false
        if (description != other.description) return false
        if (voicemail != other.voicemail) return false
        if (avatarFileName != other.avatarFileName) return false
        if (dnd != other.dnd) return false
        if (showInApp != other.showInApp) return false
        if (archived != other.archived) return false
        if (smsDid != other.smsDid) return false
        if (departments != other.departments) return false
        if (phoneNumbers != other.phoneNumbers) return false
        if (suspend != other.suspend) return false
        if (isInMyDepartments != other.isInMyDepartments) return false
        if (statusCode != other.statusCode) return false
        if (statusMessage != other.statusMessage) return false
        if (onlineStatus != other.onlineStatus) return false
        if (desktopStatus != other.desktopStatus) return false
        if (mobileStatus != other.mobileStatus) return false
        if (webStatus != other.webStatus) return false
        if (statusIcon != other.statusIcon) return false
        if (ringing != other.ringing) return false

        return true
    }

    /**
     * Folds each field with a factor of 31, in the same order as equals. A null string adds 0 and
     * a Boolean adds 1 or 0, so two objects that equals treats as the same always get the same
     * hash.
     */
    override fun hashCode(): Int {
        return (((((((((((((((((((((((uid?.hashCode() ?: 0) * 31 + (extension?.hashCode()
                ?: 0)) * 31 + (name?.hashCode()
                ?: 0)) * 31 + (email?.hashCode()
                ?: 0)) * 31 + (protocol?.hashCode()
                ?: 0)) * 31 + (description?.hashCode()
                ?: 0)) * 31 + (voicemail?.hashCode()
                ?: 0)) * 31 + (avatarFileName?.hashCode()
                ?: 0)) * 31 + dnd.hashCode()) * 31 + showInApp.hashCode()) * 31 + (if (archived) 1 else 0)) * 31 + (smsDid?.hashCode()
                ?: 0)) * 31 + (departments?.hashCode()
                ?: 0)) * 31 + (phoneNumbers?.hashCode()
                ?: 0)) * 31 + suspend.hashCode()) * 31 + (if (isInMyDepartments) 1 else 0)) * 31 + statusCode.hashCode()) * 31 + (statusMessage?.hashCode()
                ?: 0)) * 31 + onlineStatus.hashCode()) * 31 + desktopStatus.hashCode()) * 31 + mobileStatus.hashCode()) * 31 + webStatus.hashCode()) * 31 + statusIcon.hashCode()) * 31 + (if (ringing) 1 else 0)
    }

    /**
     * Prints departments and phoneNumbers as their raw strings, not as the parsed lists.
     */
    override fun toString(): String {
        return "ExtensionWithPresenceView(uid=$uid, extension=$extension, name=$name, email=$email" +
                ", protocol=$protocol, description=$description, voicemail=$voicemail, avatarFileName=$avatarFileName, dnd=$dnd" +
                ", showInApp=$showInApp, archived=$archived, smsDid=$smsDid, departments=$departments, phoneNumbers=" +
                "$phoneNumbers, suspend=$suspend, isInMyDepartments=$isInMyDepartments, statusCode=$statusCode, statusMessage=$statusMessage" +
                ", onlineStatus=$onlineStatus, desktopStatus=$desktopStatus, mobileStatus=$mobileStatus, webStatus=$webStatus" +
                ", statusIcon=$statusIcon, ringing=$ringing)"
    }

    /**
     * This empty companion gives callers a place to declare extension members on
     * ExtensionWithPresenceView.Companion.
     */
    companion object
}
