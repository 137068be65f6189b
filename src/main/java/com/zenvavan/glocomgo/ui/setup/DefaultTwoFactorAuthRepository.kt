/*
 * Completes a two-factor sign-in over the pw connection. verifyOtp checks the network and
 * reconnects, then takes one of two paths: either a password login followed by a separate OTP
 * submission, or, when the profile already holds an auth token, a single tfa_auth request that
 * carries the code. Each request is a PwCommandBody sent through the current session and turned
 * into a suspend call with suspendCancellableCoroutine. The callback resumes that call once, and
 * cancelling the caller cancels the command. On success, the responses write into the shared
 * Profile and save it; on failure, server error codes become LoginResult values.
 */
package com.zenvavan.glocomgo.ui.setup

import com.zenvavan.glocomgo.PwConnectionManager
import com.zenvavan.glocomgo.pwcommand.PwCommand
import com.zenvavan.glocomgo.pwcommand.PwCommandBody
import com.zenvavan.glocomgo.pw.model.LoginResponse
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.ui.setup.LoginRepository2.LoginResult
import app.credentials.CredentialsCrypto
import kotlinx.coroutines.suspendCancellableCoroutine
import phone.PhoneUtils
import app.chat.response.OtpVerifyResponse
import app.util2.AppFeaturesRepository
import app.util2.AppUtils
import app.util2.ChatEventListener
import app.util2.Logger
import app.util2.StringTransformer
import kotlin.coroutines.resume

/**
 * Implements LoginRepository2 using the pw session for transport and the shared Profile for
 * persisted login state, which every successful response updates in place.
 */
class DefaultTwoFactorAuthRepository(
    private val pwConnectionManager: PwConnectionManager,
    private val phoneUtils: PhoneUtils,
    private val profile: Profile,
    private val credentialsCrypto: CredentialsCrypto,
    private val sha256Helper: StringTransformer,
    private val userAgentName: String,
    private val appInfoRepository: AppFeaturesRepository,
    private val twoFactorAuthLaunchHelper: ChatEventListener,
) : LoginRepository2 {

    /**
     * Runs the password login that comes before OTP submission. It returns true only when the
     * server reports success and the profile has been saved. It returns false when there is no
     * session, when the send fails, or when the response is unsuccessful. It does not set the
     * completed or logged-out flags or the auth token; sendOtpCode does that afterwards.
     */
    private suspend fun performLogin(): Boolean = suspendCancellableCoroutine { continuation ->
        val pwAction = PwCommandBody("auth")
        val email = credentialsCrypto.getDecryptedEmail()
        val secret = credentialsCrypto.getDecryptedPassword()
        // The device id is the convert result of uniqueId, email and server address joined with
        // dots, built the same way as in tfaLogin.
        val deviceUid =
            sha256Helper.convert("${phoneUtils.uniqueId()}.${credentialsCrypto.getDecryptedEmail()}.${profile.serverAddress}")
        pwAction.body.addProperty("password", secret)
        pwAction.body.addProperty("email", email)
        pwAction.body.addProperty("client_type", "glocom_android")
        pwAction.body.addProperty("client_name", userAgentName)
        pwAction.body.addProperty("client_build_number", 378)
        pwAction.body.addProperty("internal_version", "7")
        pwAction.body.addProperty("edition", EDITION)
        pwAction.body.addProperty(
            "device_uid",
            deviceUid
        )
        pwAction.body.addProperty("device_name", phoneUtils.deviceName())
        pwAction.body.addProperty("utc_timestamp", AppUtils.computeExpiry(0))
        pwAction.body.addProperty(
            "supported_features",
            appInfoRepository.featureMask
        )

        // The action carries the password, so only its name is logged
        Logger.debug("TwoFactorAuthRepository", "Perform login pwAction auth")

        // With no session, no command exists to cancel, so the method resumes and returns before
        // registering the cancellation handler.
        if (pwConnectionManager.getSession() == null) {
            continuation.resume(false)
            return@suspendCancellableCoroutine
        }
        // getSession() is read a second time here; the non-null assertion relies on the check just
        // above.
        val pwCommand = pwConnectionManager.getSession()!!.createTypedRequest(
            pwAction,
            LoginResponse::class.java
        )
        pwCommand.send(object : PwCommand.ResultCallback<LoginResponse> {
            override fun onError(ex: Throwable?) {
                Logger.debug(
                    "TwoFactorAuthRepository",
                    "Perform login got error ${ex?.stackTrace}"
                )
                continuation.resume(false)
            }

            override fun onSuccess(response: LoginResponse) {
                // The real secret is kept in a local and masked on the response object, so the
                // debug line below prints the mask while the profile still receives the real
                // value.
                val secret = response.secret
                response.secret = "*****"

                Logger.debug("TwoFactorAuthRepository", "Perform login got response $response")

                // Fields are written in one batch and persisted by a single save() before
                // resuming, so the caller sees a stored profile.
                if (response.isSuccess) {
                    profile.setExtension(response.extension)
                    profile.setUserId(response.chatUserId)
                    profile.setSecret(secret)
                    profile.setPbxVersionAndCheck(response.pbxwareVersion)
                    profile.setProtocolVersion(response.protocolVersion.toString())
                    profile.setTenantCode(response.tenantCode)

                    profile.setPwProxyAuthVersion("7")
                    profile.save()
                    continuation.resume(true)
                } else
                    continuation.resume(false)
            }
        })
        // If the awaiting coroutine is cancelled while the request is in flight, the pw command is
        // cancelled too.
        continuation.invokeOnCancellation {
            Logger.debug(
                "TwoFactorAuthRepository",
                "Perform login got cancelled"
            )
            pwCommand.cancel()
        }
    }

    /**
     * Logs in and submits the OTP code in one request, for profiles that already have an auth
     * token. On success, it stores the new token and marks the profile completed and not logged
     * out.
     */
    private suspend fun tfaLogin(otpCode: String): LoginResult = suspendCancellableCoroutine { continuation ->
        val pwAction = PwCommandBody("tfa_auth")
        val email = credentialsCrypto.getDecryptedEmail()
        // Seconds since the epoch, plus 60. For example, a clock of 1,700,000,000,123 ms gives
        // 1,700,000,000 + 60 = 1,700,000,060.
        val timeStampSec =
            System.currentTimeMillis() / 1000 + 60
        val deviceUid =
            sha256Helper.convert("${phoneUtils.uniqueId()}.${credentialsCrypto.getDecryptedEmail()}.${profile.serverAddress}")
        // The token is the convertWithKey result of "authToken.timestamp", keyed by the same auth
        // token. The raw timestamp is also sent next to it.
        pwAction.body.addProperty("tfa_token", sha256Helper.convertWithKey("${profile.authToken}.$timeStampSec", profile.authToken))
        pwAction.body.addProperty("timestamp", timeStampSec)
        pwAction.body.addProperty("otp_code", otpCode)
        pwAction.body.addProperty("email", email)
        pwAction.body.addProperty("client_type", "glocom_android")
        pwAction.body.addProperty("client_name", userAgentName)
        pwAction.body.addProperty("client_build_number", 378)
        pwAction.body.addProperty("internal_version", "7")
        pwAction.body.addProperty("edition", EDITION)
        pwAction.body.addProperty(
            "device_uid",
            deviceUid
        )
        pwAction.body.addProperty("device_name", phoneUtils.deviceName())
        pwAction.body.addProperty("utc_timestamp", AppUtils.computeExpiry(0))
        pwAction.body.addProperty(
            "supported_features",
            appInfoRepository.featureMask
        )

        Logger.debug("TwoFactorAuthRepository", "Perform login pwAction $pwAction")

        if (pwConnectionManager.getSession() == null) {
            continuation.resume(LoginResult.PW_CONNECTION_NOT_CREATED)
            return@suspendCancellableCoroutine
        }
        val pwCommand = pwConnectionManager.getSession()!!.createTypedRequest(
            pwAction,
            LoginResponse::class.java
        )
        pwCommand.send(object : PwCommand.ResultCallback<LoginResponse> {
            override fun onError(ex: Throwable?) {
                Logger.debug(
                    "TwoFactorAuthRepository",
                    "Perform login got error ${ex?.stackTrace}"
                )
                // Transport errors become UNKNOWN_ERROR, with the exception's message copied onto
                // the result.
                continuation.resume(LoginResult.UNKNOWN_ERROR.apply { message = ex?.message })
            }

            override fun onSuccess(response: LoginResponse) {
                val secret = response.secret
                response.secret = "*****"

                Logger.debug("TwoFactorAuthRepository", "Perform login got response $response")

                if (response.isSuccess) {
                    profile.setExtension(response.extension)
                    profile.setUserId(response.chatUserId)
                    profile.setSecret(secret)
                    profile.setPbxVersionAndCheck(response.pbxwareVersion)
                    profile.setProtocolVersion(response.protocolVersion.toString())
                    profile.setTenantCode(response.tenantCode)

                    profile.setPwProxyAuthVersion("7")
                    // The token from this response replaces the one used to build tfa_token above,
                    // so the next login signs with the new token.
                    profile.authToken = response.authToken
                    profile.setCompleted(true)
                    profile.setLoggedOut(false)
                    profile.save()
                    // The listener is notified only after save(), and only on success.
                    twoFactorAuthLaunchHelper.onEvent(null)
                    continuation.resume(LoginResult.SUCCESS)
                } else {
                    // Maps the server errorCode to a LoginResult. For example, 184 gives
                    // OTP_CODE_INVALID and 197 gives TIME_NOT_IN_SYNC. Any code not listed falls
                    // to UNKNOWN_ERROR, carrying the server message.
                    continuation.resume(when (response.errorCode) {
                        110 -> LoginResult.AUTHENTICATION_FAILED.apply { message = response.message }
                        103 -> LoginResult.ALREADY_LOGGED_IN
                        104 -> LoginResult.FIRST_LOGIN
                        -13 -> LoginResult.INCOMPATIBLE_VERSIONS
                        -11 -> LoginResult.CONNECTION_FAILED.apply { message = response.message }
                        163 -> LoginResult.VERSION_NOT_COMPATIBLE
                        197 -> LoginResult.TIME_NOT_IN_SYNC
                        186 -> LoginResult.TFA_DEVICE_NOT_FOUND
                        184 -> LoginResult.OTP_CODE_INVALID
                        else -> LoginResult.UNKNOWN_ERROR.apply { message = response.message }
                    }
                    )
                }
            }
        })
        continuation.invokeOnCancellation {
            Logger.debug(
                "TwoFactorAuthRepository",
                "Perform login got cancelled"
            )
            pwCommand.cancel()
        }
    }

    /**
     * Submits the OTP code on the session that performLogin has just authenticated. It marks the
     * profile completed and stores the returned auth token, so that later calls to verifyOtp take
     * the tfaLogin path.
     */
    private suspend fun sendOtpCode(otpCode: String): LoginResult = suspendCancellableCoroutine { continuation ->
        val pwAction = PwCommandBody("tfa_verify_otp")
        pwAction.body.addProperty("otp_code", otpCode)
        // Always asks the server to remember this device.
        pwAction.body.addProperty("remember_device", true)
        pwAction.body.addProperty("utc_timestamp", AppUtils.computeExpiry(0))
        Logger.debug("TwoFactorAuthRepository", "Send otp code pwAction $pwAction")

        if (pwConnectionManager.getSession() == null) {
            continuation.resume(LoginResult.PW_CONNECTION_NOT_CREATED)
            return@suspendCancellableCoroutine
        }

        Logger.debug("TwoFactorAuthRepository", "Sent otp code pwAction $pwAction")

        val pwCmd = pwConnectionManager.getSession()!!.createTypedRequest(
            pwAction,
            OtpVerifyResponse::class.java
        )

        pwCmd.send(object : PwCommand.ResultCallback<OtpVerifyResponse> {
            override fun onError(ex: Throwable?) {
                Logger.debug(
                    "TwoFactorAuthRepository",
                    "Send otp code got error ${ex?.stackTrace}"
                )
                continuation.resume(LoginResult.UNKNOWN_ERROR.apply { message = ex?.message })
            }

            override fun onSuccess(response: OtpVerifyResponse) {
                Logger.debug("TwoFactorAuthRepository", "Send otp code got response $response")
                if (response.isSuccess) {
                    profile.setCompleted(true)
                    profile.setLoggedOut(false)
                    profile.authToken = response.authToken
                    profile.save()
                    twoFactorAuthLaunchHelper.onEvent(null)
                    continuation.resume(LoginResult.SUCCESS)
                } else {
                    // This mapping is smaller than tfaLogin's: it adds 187 for TFA_SERVICE_FAIL,
                    // and every other code becomes UNKNOWN_ERROR.
                    continuation.resume(when (response.errorCode) {
                        184 -> LoginResult.OTP_CODE_INVALID
                        197 -> LoginResult.TIME_NOT_IN_SYNC
                        186 -> LoginResult.TFA_DEVICE_NOT_FOUND
                        187 -> LoginResult.TFA_SERVICE_FAIL
                        else -> LoginResult.UNKNOWN_ERROR.apply { message = response.message }
                    }
                    )
                }
            }
        })
        continuation.invokeOnCancellation {
            Logger.debug(
                "TwoFactorAuthRepository",
                "Send otp code cancelled"
            )
            pwCmd.cancel()
        }
    }

    /**
     * Only drops the connection. verifyOtp opens its own.
     */
    override suspend fun initLogin() {
        pwConnectionManager.disconnect()
    }

    /**
     * Entry point for a code the user has entered. It fails fast with NETWORK_NOT_CONNECTED when
     * offline. Otherwise it gives the caller either the login outcome or a connection error.
     */
    override suspend fun verifyOtp(otpCode: String): LoginResult  {

        Logger.debug("TwoFactorAuthRepository", "Verify otp code with optCode: $otpCode")

        if (!phoneUtils.isNetworkConnected())
            return LoginResult.NETWORK_NOT_CONNECTED

        // Dropping any existing connection before connect(null) means the requests below always
        // run on a session opened by this call.
        pwConnectionManager.disconnect()
        val connectPwResult = pwConnectionManager.connect(null)

        return when (connectPwResult) {
            PwConnectionManager.ConnectResult.SUCCESS -> {
                Logger.debug("TwoFactorAuthRepository", "Verify otp code connect pw success")

                // A null or empty token means no earlier OTP verification stored one, so the
                // two-step path is used.
                if (profile.authToken.isNullOrEmpty()) {
                    Logger.debug(
                        "TwoFactorAuthRepository",
                        "Verify otp code auth token is empty sending otp code"
                    )
                    // A failed password login returns INIT_LOGIN_FAIL, whatever its cause, and the
                    // OTP code is not sent.
                    if (performLogin())
                        sendOtpCode(otpCode)
                    else
                        LoginResult.INIT_LOGIN_FAIL
                } else {
                    Logger.debug(
                        "TwoFactorAuthRepository",
                        "Verify otp code auth token is not empty, logging in and sending otp code"
                    )
                    tfaLogin(otpCode)
                }
            }

            PwConnectionManager.ConnectResult.FAILED -> {
                Logger.debug(
                    "TwoFactorAuthRepository",
                    "Verify otp code connect pw failed"
                )
                // FAILED and CONNECTION_REFUSED both map to PW_CONNECTION_ERROR, with the connect
                // result's message attached.
                LoginResult.PW_CONNECTION_ERROR.apply { message = connectPwResult.message }
            }
            PwConnectionManager.ConnectResult.CONNECTION_REFUSED -> {
                Logger.debug(
                    "TwoFactorAuthRepository",
                    "Verify otp code connect pw connection refused"
                )
                LoginResult.PW_CONNECTION_ERROR.apply { message = connectPwResult.message }
            }
        }

    }

    companion object {
        /**
         * Sent as the "edition" field in both the auth and tfa_auth payloads.
         */
        const val EDITION = 8
    }
}
