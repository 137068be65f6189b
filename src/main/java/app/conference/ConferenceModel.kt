/*
 * Builds a display model of a conference from a Conference record. fromConference keeps only
 * active participants, may replace a meeting participant's cid with a user id found by name among
 * the given extensions, resolves names and avatars through CallDisplayInfo, and puts named
 * participants first. equals and hashCode both use all six constructor values. hasParticipant
 * matches a user against participant cids.
 */
package app.conference

import app.voice.CallDisplayInfo
import com.zenvavan.glocomgo.pw.model.Conference
import com.zenvavan.glocomgo.roomdb.Extension
import com.bumptech.glide.load.model.GlideUrl
import java.util.concurrent.ConcurrentHashMap

class ConferenceModel(
    val uid: String,
    val number: String,
    val name: String,
    val participantCount: Int,
    val type: ConferenceType,
    val participants: List<ConferenceParticipantModel>,
) {
    /** The name to show: the conference's name, or its number when it has none. */
    val displayName: String
        get() = name.ifEmpty { number }

    enum class ConferenceType {
        STATIC,
        INSTANT
    }

    /**
     * Participant lists compare in order, so the same people in another order make the models
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConferenceModel) return false

        if (uid != other.uid) return false
        if (number != other.number) return false
        if (name != other.name) return false
        if (participantCount != other.participantCount) return false
        if (type != other.type) return false
        if (participants != other.participants) return false

        return true
    }

    /**
     * A participant counts when its cid equals either value, since fromConference may leave a cid
     * as it came or set it to a user id.
     */
    fun hasParticipant(userId: String, userExtension: String): Boolean {
        return participants.any {
            it.cid == userId || it.cid == userExtension
        }
    }

    override fun hashCode(): Int {
        var result = uid.hashCode()
        result = 31 * result + number.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + participantCount.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + participants.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConferenceModel(uid=$uid, number=$number, name=$name, participantCount=$participantCount, type=$type, participants=$participants)"
    }

    companion object {
        fun fromConference(
            conference: Conference,
            extensions: ConcurrentHashMap<String, Extension>?
        ): ConferenceModel {
            // Inactive participants are dropped first, so participantCount below counts only
            // active ones.
            val activeParticipants = conference.participants.filter { it.isActive }
                .map {
                    extensions?.let { ext ->
                        // Meeting participants get the user id of the only extension with the same name
                        if (it.cid.startsWith("meeting-")) {
                            val filtered: List<Extension> = ArrayList<Extension>().apply {
                                for (extension in ext.values) {
                                    if (extension.name == it.cidName) add(extension)
                                }
                            }
                            // Only a unique name match is used: with no extension named like
                            // cidName, or with two, the cid stays as it was. The assignment
                            // changes the participant object held by the passed Conference.
                            if (filtered.size == 1) {
                                it.cid = filtered.first().userId
                            }
                        }
                    }
                    // The avatar becomes a URL string when it is a String or GlideUrl and null
                    // otherwise; the GlideUrl itself is passed separately and is null for a String
                    // avatar.
                    CallDisplayInfo(name = it.cidName, extension = it.cid).run {
                        ConferenceParticipantModel(displayName,
                            it.cid,
                            if (avatar is String) avatar as String else if (avatar is GlideUrl) ( avatar as GlideUrl ).toStringUrl() else null,
                            avatar as? GlideUrl)
                    }
                }.sortedWith (ParticipantNameComparator())
            // A dynamicConf of 1 or more gives INSTANT and 0 or less gives STATIC; for example, 2
            // gives INSTANT.
            return ConferenceModel(
                uid = conference.uid,
                number = conference.number,
                name = conference.name,
                participantCount = activeParticipants.size,
                type = if (conference.dynamicConf >= 1) {
                    ConferenceType.INSTANT
                } else {
                    ConferenceType.STATIC
                },
                participants = activeParticipants
            )
        }
    }

    class ParticipantNameComparator: Comparator<ConferenceParticipantModel> {

        /**
         * Orders only by whether the name is null or empty, and false sorts before true, so named
         * participants come first. Because sortedWith is stable, each group keeps its filtered
         * order.
         */
        override fun compare(o1: ConferenceParticipantModel, o2: ConferenceParticipantModel): Int {
            return compareValues(o1.name.isNullOrEmpty(), o2.name.isNullOrEmpty())
        }
    }
}
