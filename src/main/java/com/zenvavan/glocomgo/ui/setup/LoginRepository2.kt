/*
 * Declares the login contract: initLogin starts a login, and verifyOtp checks a one-time code and
 * reports the outcome as a LoginResult.
 */
package com.zenvavan.glocomgo.ui.setup

interface LoginRepository2 {
    suspend fun initLogin()
    suspend fun verifyOtp(otpCode: String): LoginResult
    /**
     * Each constant is a single shared instance, so its mutable message is one value per constant;
     * callers read it as detail text for results such as connection or authentication errors.
     */
    enum class LoginResult(var message: String? = null) {
        SUCCESS,
        NETWORK_NOT_CONNECTED,
        PW_CONNECTION_ERROR,
        PW_CONNECTION_NOT_CREATED,
        CONNECTION_FAILED,
        AUTHENTICATION_FAILED,
        ALREADY_LOGGED_IN,
        VERSION_NOT_COMPATIBLE,
        INCOMPATIBLE_VERSIONS,
        FIRST_LOGIN,
        INIT_LOGIN_FAIL,
        OTP_CODE_INVALID,
        TFA_SERVICE_FAIL,
        TFA_DEVICE_NOT_FOUND,
        TIME_NOT_IN_SYNC,
        UNKNOWN_ERROR
    }
}
