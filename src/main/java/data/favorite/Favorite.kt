/*
 * Models a favorite as a reference id plus a type, with equality and hashing over those two fields
 * only, and converts the type to and from integer codes.
 */
package data.favorite

/**
 * A favorite extension or contact, identified by its reference id.
 */
class Favorite(
    val referenceId: String,
    val type: FavoriteType
) {
    /**
     * Left out of equals and hashCode, so two favorites that differ only in timestamp are equal
     * and hash alike.
     */
    var timestamp: Long = 0


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Favorite) return false
        if (referenceId != other.referenceId) return false
        return type == other.type
    }

    override fun hashCode(): Int {
        var result = referenceId.hashCode()
        return 31 * result + type.hashCode()
    }

    override fun toString(): String {
        return "Favorite(referenceId=$referenceId, type=$type)"
    }

    enum class FavoriteType {
        EXTENSION,
        CONTACT;

        companion object {
            /**
             * Any code other than 0 or 1 gives null, so callers must handle an unknown stored
             * value.
             */
            fun fromCode(code: Int): FavoriteType? {
                return when (code) {
                    0 -> FavoriteType.CONTACT
                    1 -> FavoriteType.EXTENSION
                    else -> null
                }
            }

            /**
             * Codes do not follow declaration order: CONTACT is declared second but gets code 0,
             * so ordinal cannot stand in for these codes.
             */
            fun toCode(favoriteType: FavoriteType): Int {
                return when (favoriteType) {
                    FavoriteType.CONTACT -> 0
                    FavoriteType.EXTENSION -> 1
                }
            }
        }
    }

}
