/*
 * Callback outcome; by default unsuccessful, without message, error code -1.
 */
package app.voice

data class CallbackResp(val isSuccess: Boolean = false, val message: String? = null, val errorCode: Int = -1)
