/*
 * Maps the privacy policy state to and from the integers -1, 0 and 1.
 */
package com.zenvavan.glocomgo.pw.model

enum class PrivacyPolicyState(value: Int) {
    NOT_INITIALISED(-1),
    NOT_ACCEPTED(0),
    ACCEPTED(1);

    companion object {
        /**
         * Any integer other than -1, 0 or 1 gives null, so callers must handle an unknown value.
         */
        fun fromValue(value: Int): PrivacyPolicyState? = when (value) {
            -1  -> NOT_INITIALISED
            0 -> NOT_ACCEPTED
            1 -> ACCEPTED
            else -> null
        }

        fun toValue(state: PrivacyPolicyState): Int = when (state) {
            NOT_INITIALISED -> -1
            NOT_ACCEPTED -> 0
            ACCEPTED -> 1
        }
    }
}
