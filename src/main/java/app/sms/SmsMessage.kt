/*
 * Holds one SMS with immutable content fields and a mutable subscriptionId, which also serves as
 * the row id through the id property. date, phoneNumber and timestamp are read-only aliases of
 * sentTimestamp and number. Equality, hashing and toString use only the eight constructor
 * properties, so the row id never affects them.
 */
package app.sms

class SmsMessage(
    val serverId: Int?,
    val number: String,
    val status: Int,
    val message: String,
    val sentTimestamp: Long,
    val deliveryTimestamp: Long?,
    val isRead: Boolean = true,
    val type: Int = 0
) {

    /**
     * Stays 0 until something assigns it, directly or through id.
     */
    var subscriptionId: Int = 0

    /** The row id, which subscriptionId carries. */
    var id: Int
        get() = subscriptionId
        set(value) {
            subscriptionId = value
        }

    val date: Long
        get() = sentTimestamp

    val phoneNumber: String
        get() = number

    /** The sent time, as the notifications read it. */
    val timestamp: Long
        get() = sentTimestamp

    companion object {}

    /**
     * subscriptionId is left out, so two stored rows with different ids but identical content
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SmsMessage) return false
        return serverId == other.serverId &&
            number == other.number &&
            status == other.status &&
            message == other.message &&
            sentTimestamp == other.sentTimestamp &&
            deliveryTimestamp == other.deliveryTimestamp &&
            isRead == other.isRead &&
            type == other.type
    }

    /**
     * Mixes the eight constructor properties in equals' order. status and type enter as their Int
     * values. A null serverId or deliveryTimestamp adds 0.
     */
    override fun hashCode(): Int {
        val serverIdHash = serverId?.hashCode() ?: 0
        val numberHash = number.hashCode()
        val statusHash = status
        val messageHash = message.hashCode()
        val sentHash = sentTimestamp.hashCode()
        val deliveryHash = deliveryTimestamp?.hashCode() ?: 0
        val readHash = if (isRead) 1 else 0
        val typeHash = type

        var result = serverIdHash
        result = result * 31 + numberHash
        result = result * 31 + statusHash
        result = result * 31 + messageHash
        result = result * 31 + sentHash
        result = result * 31 + deliveryHash
        result = result * 31 + readHash
        result = result * 31 + typeHash
        return result
    }

    override fun toString(): String {
        // Prints the label "SmsMessageOld" and omits subscriptionId, so the row id never appears
        // in logs.
        return "SmsMessageOld(" +
            "serverId=$serverId, " +
            "number=$number, " +
            "status=$status, " +
            "message=$message, " +
            "sentTimestamp=$sentTimestamp, " +
            "deliveryTimestamp=$deliveryTimestamp, " +
            "isRead=$isRead, " +
            "type=$type" +
            ")"
    }
}
