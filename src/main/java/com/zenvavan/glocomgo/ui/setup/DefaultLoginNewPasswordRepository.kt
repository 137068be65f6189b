/*
 * Changes the signed-in user's password over a fresh PW connection and records the outcome.
 * changePassword first runs local checks: the password rules, whether the password matches the
 * stored one, and network state. It then drops and reopens the connection through
 * PwConnectionManager, and only on a successful connect hands off to sendChangePassword. That
 * helper builds an "auth" command carrying the old and new password plus device and client
 * details, sends it on the current session, and turns its callback into a suspend result. On a
 * successful reply it copies the server's account fields into the shared Profile, saves it and
 * stores the new password through CredentialsCrypto.
 */
package com.zenvavan.glocomgo.ui.setup

import app.credentials.CredentialsCrypto
import app.util2.AppFeaturesRepository
import app.util2.AppUtils
import app.util2.Logger
import app.util2.PasswordChecker
import app.util2.StringTransformer
import com.zenvavan.glocomgo.PwConnectionManager
import com.zenvavan.glocomgo.pwcommand.PwCommand
import com.zenvavan.glocomgo.pwcommand.PwCommandBody
import com.zenvavan.glocomgo.pw.model.LoginResponse
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.ui.setup.LoginNewPasswordRepository.ChangePasswordResult
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import phone.PhoneUtils

class DefaultLoginNewPasswordRepository(
    private val pwConnectionManager: PwConnectionManager,
    private val phoneUtils: PhoneUtils,
    private val passwordHelper: PasswordChecker,
    private val credentialsCrypto: CredentialsCrypto,
    private val profile: Profile,
    private val sha256Helper: StringTransformer,
    private val appInfoRepository: AppFeaturesRepository
): LoginNewPasswordRepository {

    companion object {
        private const val TAG = "DefaultLoginNewPasswordRepository"
    }
    override suspend fun disconnectPwConnection() {
        pwConnectionManager.disconnect()
    }

    /**
     * Returns PasswordChecker's list unchanged; changePassword treats any non-empty list as a rule
     * failure, so an empty list means the password is acceptable.
     */
    override fun validatePassword(password: String): List<Int> =
        passwordHelper.checkPassword(password)

    override suspend fun changePassword(password: String): ChangePasswordResult {
        Logger.d(TAG, "Change password")

        // All three checks return before the connection is touched, so a weak, unchanged or
        // offline attempt never disconnects the current session.
        if (passwordHelper.checkPassword(password).isNotEmpty()) {
            return ChangePasswordResult.WEAK_PASSWORD
        }
        if (password == credentialsCrypto.getDecryptedPassword()) {
            return ChangePasswordResult.SAME_PASSWORD
        }


        if (!phoneUtils.isNetworkConnected()) {
            return ChangePasswordResult.NETWORK_NOT_CONNECTED
        }

        // Read before the reconnect because the auth command must carry the old password; the
        // stored value is replaced only in sendChangePassword, after the server accepts the
        // change.
        val oldPassword = credentialsCrypto.getDecryptedPassword()

        // Disconnecting first means connect(null) below runs against a closed connection, and the
        // change is sent on the session that connect produces.
        pwConnectionManager.disconnect()

        // The when is exhaustive over the three ConnectResult values; FAILED and
        // CONNECTION_REFUSED both map to PW_CONNECTION_ERROR with the connect result's message
        // attached.
        return when (val connectResult = pwConnectionManager.connect(null)) {
            PwConnectionManager.ConnectResult.FAILED, PwConnectionManager.ConnectResult.CONNECTION_REFUSED -> {
                ChangePasswordResult.PW_CONNECTION_ERROR.apply { message = connectResult.message}
            }
            PwConnectionManager.ConnectResult.SUCCESS -> {
                sendChangePassword(oldPassword, password)

            }
        }
    }


    /**
     * Parameters are the old password and then the new one. Turns the callback-based PwCommand
     * into a suspend call, with one resume on each path: the early null-session return, onSuccess
     * or onError.
     */
    private suspend fun sendChangePassword(password: String, newPassword: String): ChangePasswordResult =
        suspendCancellableCoroutine { continuation ->
            val deviceUid = sha256Helper.convert("${phoneUtils.uniqueId()}.${profile.email}.${profile.serverAddress}")
            // device_uid is sha256Helper's output over the unique id, profile email and server
            // address joined with dots, so the same device, account and server always give the
            // same id.
            val pwAuthAction = PwCommandBody("auth")
            pwAuthAction.body.addProperty("email", credentialsCrypto.getDecryptedEmail())
            pwAuthAction.body.addProperty("password", password)
            pwAuthAction.body.addProperty("new_password", newPassword)
            pwAuthAction.body.addProperty("client_type", "glocom_android")
            pwAuthAction.body.addProperty("client_name", AppUtils.getAppTitleWithVersion())
            pwAuthAction.body.addProperty("client_build_number", 378)
            pwAuthAction.body.addProperty("skip_init", 1)
            pwAuthAction.body.addProperty("internal_version", "7")
            pwAuthAction.body.addProperty("edition", 8)
            pwAuthAction.body.addProperty("device_uid", deviceUid)
            pwAuthAction.body.addProperty("device_name", phoneUtils.deviceName())
            pwAuthAction.body.addProperty("utc_timestamp", AppUtils.computeExpiry(0L))
            pwAuthAction.body.addProperty("supported_features", appInfoRepository.featureMask)

            Logger.d(TAG, "Change password pwAction auth, device_uid $deviceUid")

            // A null session resumes with PW_CONNECTION_NOT_CREATED, and no command is built or
            // sent.
            val session = pwConnectionManager.getSession()
            if (session == null) {
                continuation.resume(ChangePasswordResult.PW_CONNECTION_NOT_CREATED)
                return@suspendCancellableCoroutine
            }

            val command =
                session.createTypedRequest(pwAuthAction, LoginResponse::class.java)
            command.send(object : PwCommand.ResultCallback<LoginResponse> {
                override fun onSuccess(response: LoginResponse) {
                    Logger.d(TAG, "Change password got response $response")

                    // Profile fields are written and saved, and the new password stored, even when
                    // two-factor auth is still pending; only the completed and logged-out flags
                    // wait until no TFA is required.
                    if (response.isSuccess) {
                        profile.setUserId((response.chatUserId))
                        profile.setExtension((response.extension))
                        profile.setSecret((response.secret))
                        profile.setPbxVersionAndCheck(response.pbxwareVersion)
                        profile.setProtocolVersion((response.protocolVersion.toString()))
                        profile.setTenantCode((response.tenantCode))
                        profile.setPwProxyAuthVersion("7")
                        if (!response.isTfaRequired) {
                            profile.setCompleted(true)
                            profile.setLoggedOut(false)
                        }
                        profile.save()
                        credentialsCrypto.savePassword(newPassword)


                        if (response.isTfaRequired) {
                            continuation.resume(ChangePasswordResult.TFA_REQUIRED)
                        } else {
                            continuation.resume(ChangePasswordResult.SUCCESS)
                        }
                    } else {
                        // error codes returned by the server
                        when (response.errorCode) {
                            197 -> continuation.resume(ChangePasswordResult.TIME_NOT_IN_SYNC)
                            102 -> {
                                continuation.resume(ChangePasswordResult.ANDROID_EDITION_NOT_ALLOWED)
                            }
                            188 -> {
                                continuation.resume(ChangePasswordResult.TFA_NOT_CONFIGURED)
                            }
                            else -> {
                                // Any error code other than the three mapped above yields FAIL
                                // carrying the server's message.
                                continuation.resume(ChangePasswordResult.FAIL.apply { message = response.message})
                            }
                        }
                    }
                }

                override fun onError(error: Throwable?) {
                    Logger.d(TAG, "Change password got error ${error?.stackTrace}")

                    // A transport error also yields FAIL, with a null message when no throwable is
                    // passed.
                    continuation.resume(ChangePasswordResult.FAIL.apply { message = error?.message})
                }
            })

            // Registered after send, so cancelling the calling coroutine also cancels the
            // in-flight command.
            continuation.invokeOnCancellation {
                Logger.d(TAG, "Change password cancelled")
                command.cancel()
            }
        }
}
