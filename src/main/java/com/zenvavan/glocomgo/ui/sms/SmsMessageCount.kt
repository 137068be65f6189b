package com.zenvavan.glocomgo.ui.sms

/**
 * Holds the length of an SMS text, the length limit of one part and the number of parts it takes.
 *
 *
 * This class provides simple utilities that can help the view
 * *        update the UI after changing in the content of the message
 */
data class SmsMessageCount(
    /** length of the accepted message */
    var length: Int = 0,

    /** max length of one part for the current encoding */
    var maxLength: Int = 160,

    /** number of messages the orig message will consume */
    var numberOfMessages: Int = 0
) {

    /**
     * Method for measuring the length of the string depending on the encoding.
     *
     * @param text String whose length we should measure
     */
    fun measureText(text: String) {
        var stLen = text.length
        var encoding = SmsEncoding.UTF_16

        // Empty text, or text using only the basic GSM set, is GSM_7BIT. Text with any character
        // outside the extended set stays UTF_16.
        if (!text.matches(Regex("^[@£\$¥èéùìòÇ\\nØø\\rÅåΔ_ΦΓΛΩΠΨΣΘΞÆæßÉ !\\\"#¤%&'()*+,-./0123456789:;<=>?¡ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÑÜ§¿abcdefghijklmnopqrstuvwxyzäöñüà]*$"))
            && stLen != 0) {
            if (text.matches(Regex("^[@£\$¥èéùìòÇ\\nØø\\rÅåΔ_ΦΓΛΩΠΨΣΘΞÆæßÉ !\\\"#¤%&'()*+,-./0123456789:;<=>?¡ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÑÜ§¿abcdefghijklmnopqrstuvwxyzäöñüà\\^\\{\\}\\\\\\[\\~\\]\\|\\€]*$"))) {
                encoding = SmsEncoding.GSM_7BIT_EX

                // each extended character is counted twice
                val tmp = Regex("[\\~\\^\\|\\\\\\{\\}\\[\\]€]").findAll(text).count()
                stLen += tmp
            }
        } else {
            encoding = SmsEncoding.GSM_7BIT
        }

        // The single-part limit applies until the text overflows it. Then every part uses the
        // smaller multi-part limit: 161 GSM chars give limit 153 and 2 parts.
        var limit = ENCODING_LIMITS[encoding]!![0]
        if (stLen > limit) {
            limit = ENCODING_LIMITS[encoding]!![1]
        }

        maxLength = limit
        // This is a ceiling division, so 306 chars at 153 make 2 parts and 307 make 3. Empty text
        // gives 0 parts.
        numberOfMessages = stLen / limit
        length = stLen
        if (stLen % limit > 0) {
            numberOfMessages++
        }
    }

    val remainingChars: Int
        get() {
            // With maxLength 160, length 100 leaves 60 and length 160 leaves 0. Length 0 leaves
            // the full 160.
            val div = length % maxLength
            return when {
                div > 0 -> maxLength - div
                length > 0 -> 0
                else -> maxLength
            }
        }

    val isFewMessages: Boolean
        get() = numberOfMessages <= 4

    companion object {

        /**
         * Single-part and multi-part length limits for each encoding.
         */
        private val ENCODING_LIMITS = hashMapOf(
            SmsEncoding.GSM_7BIT to arrayOf(160, 153),
            SmsEncoding.GSM_7BIT_EX to arrayOf(160, 153),
            SmsEncoding.UTF_16 to arrayOf(70, 67)
        )
    }
}
