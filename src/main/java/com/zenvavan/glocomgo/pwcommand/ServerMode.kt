/*
 * Maps server connection settings to one of three modes with a stable integer code, built either
 * from two flags or from a stored code.
 */
package com.zenvavan.glocomgo.pwcommand

enum class ServerMode(val code: Int) {
    LEGACY(0),
    NORMAL_SKIP_SRV(1),
    NORMAL(2);

    companion object Factory {
        /**
         * useLegacy wins, so fromFlags(true, true) is LEGACY. skipSrvLookup matters only when
         * useLegacy is false.
         */
        fun fromFlags(useLegacy: Boolean, skipSrvLookup: Boolean) =
            if (!useLegacy) {
                if (skipSrvLookup) NORMAL_SKIP_SRV else NORMAL
            } else {
                LEGACY
            }

        /**
         * Any code other than 1 or 2 falls back to LEGACY, for example 5 or -1. fromInt(mode.code)
         * gives back the same mode for all three.
         */
        fun fromInt(value: Int) = when (value) {
            1 -> NORMAL_SKIP_SRV
            2 -> NORMAL
            else -> LEGACY
        }
    }
}
