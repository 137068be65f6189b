/*
 * Gson model of message info listing who has seen, received and reacted to a message. The seen and
 * delivered getters turn raw user ids into known extensions sorted by name through the companion's
 * mapUsersSorted, while reactions are exposed as parsed.
 */
package app.chat.response

import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PwResponse
import com.zenvavan.glocomgo.pw.model.Reaction
import com.zenvavan.glocomgo.pw.model.UserIdTimestampDto
import com.google.gson.annotations.SerializedName
import messageinfo.ExtensionWithTimestamp

data class FetchMessageInfoResponse(
    @SerializedName(value = "seen")
    private var userListWithSeen: List<UserIdTimestampDto>,

    @SerializedName(value = "delivered")
    private var userListWithDelivered: List<UserIdTimestampDto>,

    @SerializedName(value = "reacted")
    val reaction: List<Reaction>
) : PwResponse() {

    fun getDeliveredUsers(): List<ExtensionWithTimestamp> {
        return UserListSorter.mapUsersSorted(this.userListWithDelivered)
    }

    fun getSeenUsers(): List<ExtensionWithTimestamp> {
        return UserListSorter.mapUsersSorted(this.userListWithSeen)
    }

    /**
     * String.compareTo is case-sensitive, so "Zoe" sorts before "adam". sortedWith is stable, so
     * users with equal names keep their input order.
     */
    companion object UserListSorter {

        // Resolves each user to a known extension (skipping unknown ones) and sorts by extension name
        fun mapUsersSorted(list: List<UserIdTimestampDto>): List<ExtensionWithTimestamp> =
            list.mapNotNull { userWithTimestamp ->
                App.getInstance().getExtensionByPeer(userWithTimestamp.userId)?.let {
                    ExtensionWithTimestamp(it, userWithTimestamp.timestamp)
                }
            }.sortedWith { ug1, ug2 ->
                ug1.extension.name.compareTo(ug2.extension.name)
            }
    }
}
