package meetingrequest

import pn.c_2
import java.util.UUID

open class ActionMessage(@c_2("action") private val action: String, @c_2("payload") private val payload: Any? = null) {
    /**
     * A new random UUID is made for each instance, so two messages with the same action and
     * payload still get different ids.
     */
    @c_2("action_id")
    val actionId: String = UUID.randomUUID().toString()
}
