/*
 * A Gson-serializable message holding an action, an optional payload, and a random action_id
 * generated per instance.
 */
package meetingrequest

import com.google.gson.annotations.SerializedName
import java.util.UUID

open class ActionMessage @JvmOverloads constructor(@SerializedName("action") private val action: String, @SerializedName("payload") private val payload: Any? = null) {
    @SerializedName("action_id")
    val actionId: String = UUID.randomUUID().toString()
}
