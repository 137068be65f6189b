/*
 * Defines what the login view model needs: SSO and credential login, server address resolution and
 * status checks, email and credential validation, lookup of saved credentials, and disconnection.
 * Login calls report one LoginResult, while credential and server checks use the smaller
 * ServerCheckResult and ServerStatus enums. Only suspend members need a coroutine.
 */
package com.zenvavan.glocomgo.ui.setup

import android.app.Activity
import android.content.Intent

import app.credentials.LoginTypeResolver

interface LoginRepository {
    /**
     * message and code are mutable properties of singleton constants, so a value set on one
     * constant is seen by every holder until it is set again. code is private and starts at 0.
     */
    enum class LoginResult(
        var message: String? = null,
        private var code: Int = 0
    ) {
        SUCCESS,
        TFA_REQUIRED,
        TFA_NOT_CONFIGURED,
        MALFORMED_EMAIL_ADDRESS,
        EMPTY_PASSWORD,
        NETWORK_NOT_CONNECTED,
        GENERATING_CRYPTOGRAPHIC_KEYS_FAILED,
        DNS_RESOLUTION_FAILED,
        PW_CONNECTION_ERROR,
        FIRST_LOGIN,
        INCOMPATIBLE_VERSIONS,
        VERSION_NOT_COMPATIBLE,
        ALREADY_LOGGED_IN,
        AUTHENTICATION_FAILED,
        CONNECTION_FAILED,
        PW_CONNECTION_NOT_CREATED,
        INVALID_CERTIFICATES,
        SSO_TOKEN_EXPIRED,
        SSO_TOKEN_INVALID,
        SSO_DEVICE_NOT_FOUND,
        SSO_DISABLED,
        SSO_ENFORCED,
        SSO_LOGIN_REDIRECT_ERROR,
        SSO_REQUEST_FAILED,
        TIME_NOT_IN_SYNC,
        UNKNOWN_ERROR;
    }

    fun getCredentials(): AutofillLoginCredentials?

    fun validateEmail(email: String): LoginTypeResolver.LoginType

    fun resolveServerAddress(serverAddress: String): String

    fun startSsoLogin(activity: Activity, requestCode: Int)

    suspend fun loginWithIntent(intent: Intent?, serverAddress: String): LoginResult

    suspend fun loginWithCredentials(email: String, password: String, serverAddress: String): LoginResult

    suspend fun checkServerStatus(serverAddress: String): ServerStatus

    suspend fun validateCredentials(username: String, password: String): ServerCheckResult

    fun isSsoEnabled() : Boolean

    suspend fun disconnectPwConnection()

    /**
     * Only the server address may be missing. The email is always present.
     */
    data class AutofillLoginCredentials(val email: String, val serverAddress: String?)

    enum class ServerCheckResult(private var message: String? = null) {
        SUCCESS,
        MALFORMED_EMAIL_ADDRESS,
        DNS_RESOLUTION_FAILED
    }

    enum class ServerStatus {
        ENABLED,
        DISABLED,
        INVALID_HOST,
        NO_NETWORK,
    }

}
