/*
 * Implements the login flow for a PBX client: it checks input, stores credentials and encryption
 * keys, resolves the server through SRV lookups, opens a connection, then sends an "auth" or
 * "sso_auth" command and maps the reply to a LoginResult. Credentials and keys must be stored
 * before the command is built, because performLogin reads the email and password back from
 * credentialsCrypto. The shared Profile is the common state: SRV resolution writes the server
 * address, and a successful login writes the extension, secret, versions and completion flags.
 * Callback-based APIs (Failover, KeyGenerationHelper, PwCommand, Retrofit) are wrapped in
 * suspendCancellableCoroutine so callers can await one result.
 */
package com.zenvavan.glocomgo.ui.setup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Patterns
import com.zenvavan.glocomgo.PwConnectionManager
import com.zenvavan.glocomgo.PwConnectionManager.ConnectResult.CONNECTION_REFUSED
import com.zenvavan.glocomgo.PwConnectionManager.ConnectResult.FAILED
import com.zenvavan.glocomgo.PwConnectionManager.ConnectResult.SUCCESS
import com.zenvavan.glocomgo.PwConnectionSocketHelper.CertificateChainException
import com.zenvavan.glocomgo.pwcommand.PwCommand
import com.zenvavan.glocomgo.pwcommand.PwCommandBody
import com.zenvavan.glocomgo.pw.model.LoginResponse
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.ui.setup.LoginRepository.LoginResult
import com.zenvavan.glocomgo.ui.setup.LoginRepository.ServerCheckResult
import com.zenvavan.glocomgo.ui.setup.LoginRepository.ServerStatus
import failover.Failover
import failover.Failover.LoginResolveSrvRecordsListener
import failover.Failover.PasswordResetResolveSrvRecordsListener
import kotlinx.coroutines.suspendCancellableCoroutine
import phone.PhoneUtils
import app.login.LogoutHelper
import app.credentials.CredentialsCrypto
import app.credentials.LoginTypeResolver
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import app.util2.AppFeaturesRepository
import app.util2.AppUtils
import app.util2.KeyGenerationHelper
import app.util2.KeyGenerationHelper.KeyGenerationCallback
import app.util2.Logger
import app.util2.StringTransformer
import org.minidns.record.SRV
import java.security.PrivateKey
import javax.net.ssl.SSLSocket
import kotlin.coroutines.resume

/**
 * Gets every collaborator through the constructor and holds no mutable fields of its own; all
 * persisted state goes through profile and credentialsCrypto.
 */
class DefaultLoginRepository(
    private val phoneUtils: PhoneUtils,
    private val profile: Profile,
    private val credentialsCrypto: CredentialsCrypto,
    private val applicationContext: Context,
    private val failover: Failover,
    private val userAgentName: String,
    private val pwConnectionManager: PwConnectionManager,
    private val sha256Helper: StringTransformer,
    private val logoutHelper: LogoutHelper,
    private val appInfoRepository: AppFeaturesRepository,
    private val qrCodeReaderHelper: LoginTypeResolver
) : LoginRepository {

    companion object

    /**
     * Retrofit interface for checkServerStatus; the path is relative to the base URL built from
     * the server address, and only the HTTP status code of the reply is read, never the body.
     */
    interface SsoApi {
        @GET("sso/enabled")
        fun ssoEnabled(): Call<Unit>
    }

    /**
     * Outcome of the password-reset SRV lookup; message holds the resolved SRV target on SUCCESS
     * and the address that was looked up on FAIL.
     */
    enum class DnsResult(var message: String? = null) {
        SUCCESS, FAIL
    }

    /**
     * Resumes at most once, guarded by isActive, so a callback that arrives after cancellation is
     * ignored.
     */
    private suspend fun resolvePasswordResetSrv(serverAddress: String): DnsResult =
        suspendCancellableCoroutine { continuation ->
            failover.getPrimarySrv(serverAddress, object : PasswordResetResolveSrvRecordsListener {
                override fun onSuccess(srv: SRV) {
                    Logger.d(
                        "DefaultLoginRepository",
                        "ResolveDns method Failover Login Resolve SRV Record done with srv: $srv"
                    )
                    if (continuation.isActive) {
                        // The SRV target becomes the message, so the caller can store the resolved
                        // host rather than the domain it asked about.
                        continuation.resume(DnsResult.SUCCESS.apply { message = srv.target.toString() })
                    }
                }

                override fun onFailure() {
                    Logger.d(
                        "DefaultLoginRepository",
                        "ResolveDns Failover Login Resolve SRV Record failed"
                    )
                    // Returns the input address on failure, so a caller that was given an explicit
                    // server can still use it unchanged.
                    if (continuation.isActive) continuation.resume(DnsResult.FAIL.apply { message = serverAddress })
                }
            })
        }

    /**
     * Drops one trailing dot and any leading dots, then trims whitespace; for example
     * "..sip.host." becomes "sip.host". Trim runs last, so a leading space ahead of a dot keeps
     * that dot.
     */
    private fun normalizeAddress(address: String) = address
        .replace("\\.$".toRegex(), "")
        .replace("^\\.*".toRegex(), "")
        .trim()

    private fun domainOf(email: String) = email.split("@").let { if (it.isNotEmpty()) it[1] else "" }

    /**
     * Email and password are stored only when no Throwable comes back. Key generation runs only
     * when no public key is stored yet.
     */
    private suspend fun generateAndSaveEncryptionKeys(login: String, password: String): Throwable? =
        (if (profile.publicKey.isNullOrEmpty()) generateEncryptionKeys() else null)
            ?.also { return it }
            ?: run {
                credentialsCrypto.saveEmail(login)
                credentialsCrypto.savePassword(password)
                return null
            }

    /**
     * Generated keys go straight into profile, and the continuation resumes with null on success
     * or with the error from onError.
     */
    private suspend fun generateEncryptionKeys(): Throwable? =
        suspendCancellableCoroutine { continuation ->
            KeyGenerationHelper.generateKeyPair(
                applicationContext,
                object : KeyGenerationCallback {
                    override fun onKeyGenerated(publicKey: String?, privateKey: PrivateKey?) {
                        Logger.d("DefaultLoginRepository", "onKeysGenerated")
                        Logger.d("DefaultLoginRepository", "publicKey: $publicKey")
                        profile.setPublicKey(publicKey)
                        profile.setPrivateKey(privateKey)
                        if (continuation.isActive) continuation.resume(null)
                    }

                    override fun onError(throwable: Throwable) {
                        if (continuation.isActive) continuation.resume(throwable)
                    }
                }
            )
        }

    /**
     * Empty input is rejected before the Android email pattern runs.
     */
    private fun isValidEmail(email: String) =
        email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * Builds and sends the "auth" command on the current session and maps the reply to a
     * LoginResult. It relies on credentialsCrypto already holding the email and password, and on
     * profile.serverAddress having been set by resolveSrvSocket.
     */
    private suspend fun performLogin(): LoginResult =
        suspendCancellableCoroutine { continuation ->
            Logger.d("DefaultLoginRepository", "Perform login")
            // The device id combines the phone's unique id, the email and the server address with
            // dots, then passes through sha256Helper.convert, so the same device gets a different
            // id for each account and server.
            val uidStr = phoneUtils.uniqueId() + "." + credentialsCrypto.decryptedEmail + "." + profile.serverAddress
            val uid = sha256Helper.convert(uidStr)
            val loginCommand = PwCommandBody("auth").apply {
                body.addProperty("email", credentialsCrypto.decryptedEmail)
                body.addProperty("password", credentialsCrypto.decryptedPassword)
                body.addProperty("client_type", "glocom_android")
                body.addProperty("client_name", userAgentName)
                body.addProperty("client_build_number", 378)
                body.addProperty("internal_version", "7")
                body.addProperty("edition", 8)
                body.addProperty("device_uid", uid)
                body.addProperty("device_name", phoneUtils.deviceName())
                body.addProperty("utc_timestamp", AppUtils.computeExpiry(0))
                body.addProperty("supported_features", appInfoRepository.featureMask)
            }
            Logger.d("DefaultLoginRepository", "Perform login action $loginCommand")

            // With no session there is nothing to send on, so the call returns at once without
            // touching profile.
            if (pwConnectionManager.getSession() == null) {
                continuation.resume(LoginResult.PW_CONNECTION_NOT_CREATED)
            } else {
                val request = pwConnectionManager.getSession()!!.createTypedRequest(loginCommand, LoginResponse::class.java)
                request.send(object : PwCommand.ResultCallback<LoginResponse> {
                    override fun onSuccess(response: LoginResponse) {
                        // The real secret is kept in a local so it can be stored, while the
                        // response object is masked before it is logged.
                        val secret = response.secret
                        response.secret = "*****"
                        Logger.d("DefaultLoginRepository", "Perform login got response: $response")
                        when {
                            response.isSuccess -> {
                                profile.setExtension(response.extension)
                                profile.setUserId(response.chatUserId)
                                profile.setSecret(secret)
                                profile.setPbxVersionAndCheck(response.pbxwareVersion)
                                profile.setProtocolVersion("${response.protocolVersion}")
                                profile.setTenantCode(response.tenantCode)
                                profile.setPwProxyAuthVersion("7")
                                // When two-factor auth is still pending, the profile is saved with
                                // the new account data but is not marked completed or logged in.
                                if (!response.isTfaRequired) {
                                    profile.setCompleted(true)
                                    profile.setLoggedOut(false)
                                }
                                profile.save()

                                if (response.isTfaRequired) {
                                    continuation.resume(LoginResult.TFA_REQUIRED)
                                } else {
                                    continuation.resume(LoginResult.SUCCESS)
                                }
                            }
                            else -> {
                                // Error codes map to distinct results; only CONNECTION_FAILED,
                                // AUTHENTICATION_FAILED and the UNKNOWN_ERROR fallback carry the
                                // server's message text.
                                continuation.resume(
                                    when (response.errorCode) {
                                        -11 -> LoginResult.CONNECTION_FAILED
                                            .apply { message = response.message }

                                        103 -> LoginResult.ALREADY_LOGGED_IN
                                        104 -> LoginResult.FIRST_LOGIN
                                        110 -> LoginResult.AUTHENTICATION_FAILED
                                            .apply { message = response.message }

                                        -13 -> LoginResult.INCOMPATIBLE_VERSIONS

                                        // TFA Section
                                        188 -> LoginResult.TFA_NOT_CONFIGURED
                                        195 -> LoginResult.SSO_ENFORCED

                                        // SSO
                                        196 -> LoginResult.SSO_REQUEST_FAILED
                                        197 -> LoginResult.TIME_NOT_IN_SYNC

                                        // Versions check
                                        163 -> LoginResult.VERSION_NOT_COMPATIBLE

                                        else -> LoginResult.UNKNOWN_ERROR
                                            .apply { message = response.message }
                                    }
                                )
                            }
                        }
                    }

                    override fun onError(e: Throwable?) {
                        // Logs e?.stackTrace, which is the array reference, so the log shows an
                        // array object and not the trace lines.
                        Logger.d("DefaultLoginRepository", "Perform login got error: " + e?.stackTrace)
                        continuation.resume(LoginResult.UNKNOWN_ERROR.apply { message = e?.message })
                    }
                })
                // Cancelling the awaiting coroutine also cancels the in-flight request, so its
                // callback does not outlive the caller.
                continuation.invokeOnCancellation {
                    Logger.d("DefaultLoginRepository", "Perform login cancelled")
                    request.cancel()
                }
            }
        }

    /**
     * Closes the current connection without touching stored profile or credentials.
     */
    override suspend fun disconnectPwConnection() {
        pwConnectionManager.disconnect()
    }

    /**
     * Delegates entirely to the LoginTypeResolver; the name suggests plain email checking, but the
     * result is a LoginType.
     */
    override fun validateEmail(text: String): LoginTypeResolver.LoginType =
        qrCodeReaderHelper.resolveLoginType(text)

    /**
     * SSO login: takes the token handed back in the redirect intent, connects to the server
     * resolved from emailOrQrContent, then sends "sso_auth".
     */
    override suspend fun loginWithIntent(intent: Intent?, emailOrQrContent: String): LoginResult {
        val ssoToken = intent?.data?.getQueryParameter("sso_token")

        // A null intent, no data URI or no sso_token parameter all give SSO_LOGIN_REDIRECT_ERROR
        // before any network work.
        if (ssoToken.isNullOrEmpty()) return LoginResult.SSO_LOGIN_REDIRECT_ERROR

        val connectedSocket = resolveSrvSocket(emailOrQrContent)
        // Any existing connection is dropped before connecting with the newly resolved socket.
        pwConnectionManager.disconnect()

        return when(val connectionResult = pwConnectionManager.connect(connectedSocket)) {
            FAILED, CONNECTION_REFUSED -> {
                LoginResult.PW_CONNECTION_ERROR.apply { message = connectionResult.message }
            }
            SUCCESS -> {
                performSsoLogin(ssoToken)
            }
        }
    }

    /**
     * Checks the email and resolves the server for a password reset. The email is saved even when
     * DNS later fails.
     */
    override suspend fun validateCredentials(email: String, serverAddress: String): ServerCheckResult {
        Logger.d(
            "DefaultLoginRepository",
            "Reset password with email: $email. serverAddress $serverAddress"
        )
        if (!isValidEmail(email)) {
            return ServerCheckResult.MALFORMED_EMAIL_ADDRESS
        }

        credentialsCrypto.saveEmail(email)
        val address = if (serverAddress.isEmpty()) domainOf(email) else serverAddress
        val result = resolvePasswordResetSrv(address)
        // Failure only counts when the address came from the email. With an explicit server, FAIL
        // carries that server back in message, and it is stored as is.
        if (result == DnsResult.FAIL && serverAddress.isEmpty()) {
            return ServerCheckResult.DNS_RESOLUTION_FAILED
        }

        profile.setServerAddress(result.message)

        return ServerCheckResult.SUCCESS
    }

    override fun isSsoEnabled(): Boolean = profile.ssoCredentials.isEnabled

    /**
     * Returns null when no email has been stored, so autofill only happens after a previous save.
     */
    override fun getCredentials(): LoginRepository.AutofillLoginCredentials? {
        val email = credentialsCrypto.decryptedEmail

        if (email.length > 0) {
            return LoginRepository.AutofillLoginCredentials(email, profile.serverAddress)
        }

        return null
    }

    override fun resolveServerAddress(serverAddress: String) =
        """http://$serverAddress/sso/auth"""+
        """?device_uid=${profile.ssoCredentials.getOrCreateDeviceUid(phoneUtils.uniqueId(), sha256Helper)}"""+
        """&device_type=3"""

    /**
     * Only delegates to logoutHelper.logout with the activity and flags.
     */
    override fun startSsoLogin(activity: Activity, flags: Int) {
        logoutHelper.logout(activity, flags)
    }

    /**
     * Full credential login. The steps run in a fixed order: cheap input checks, network check,
     * storing keys and credentials, server resolution, connect, auth command. Each early return
     * skips all later steps, so a bad email never touches stored credentials.
     */
    override suspend fun loginWithCredentials(email: String, password: String, serverAddress: String): LoginResult {
        return try {
            /*
            * Email validation
            * */
            Logger.d("DefaultLoginRepository", "Login with $email, password: *****, serverAddress: $serverAddress")
            when (!isValidEmail(email)) {
                true -> return LoginResult.MALFORMED_EMAIL_ADDRESS
                else -> Unit
            }

            /*
            * Password empty check
            * */
            if (password.isEmpty()) return LoginResult.EMPTY_PASSWORD

            if (!phoneUtils.isNetworkConnected()) {
                return LoginResult.NETWORK_NOT_CONNECTED
            }

            /*
            * Key generation
            * */
            val keyGenerationFailedThrowable: Throwable? = generateAndSaveEncryptionKeys(email, password)
            if (keyGenerationFailedThrowable != null) {
                return LoginResult.GENERATING_CRYPTOGRAPHIC_KEYS_FAILED.apply {
                    message = keyGenerationFailedThrowable.message
                }
            }

            val normalizedServerAddress = normalizeAddress(serverAddress)

            // Cleared before connecting, so the logged-out flag is already false even if a later
            // step fails.
            profile.setLoggedOut(false)

            // With no server entered, the server is found from the email domain, and a failed
            // lookup stops the login. A server that was entered is resolved the same way, but its
            // result goes straight to connect.
            val connectedSocket = if (normalizedServerAddress.isEmpty()) {
                resolveSrvSocket(domainOf(email)) ?:
                    return LoginResult.DNS_RESOLUTION_FAILED
            } else {
                resolveSrvSocket(normalizedServerAddress)
            }

            // Drops any earlier connection so connect starts from a fresh session.
            pwConnectionManager.disconnect()

            return when(val connectionResult = pwConnectionManager.connect(connectedSocket)) {
                FAILED, CONNECTION_REFUSED -> {
                    LoginResult.PW_CONNECTION_ERROR.apply { message = connectionResult.message }
                }
                SUCCESS -> {
                    performLogin()
                }
            }

        } catch (e: CertificateChainException) {
            // resolveSrvSocket declares CertificateChainException; any step inside the try that
            // throws it ends here as INVALID_CERTIFICATES.
            LoginResult.INVALID_CERTIFICATES
        }
    }

    /**
     * Asks the server whether SSO is enabled: HTTP 200 means ENABLED and any other status, such as
     * 404, means DISABLED.
     */
    override suspend fun checkServerStatus(serverAddress: String) : ServerStatus =
        suspendCancellableCoroutine { continuation ->

            val response = try {
                // Retrofit rejects a base URL it cannot parse by throwing
                // IllegalArgumentException. That path resumes with INVALID_HOST and yields null,
                // so the rest of the chain and the enqueue are skipped.
                Retrofit.Builder()
                        .baseUrl("http://$serverAddress")
                        .build()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                continuation.resume(ServerStatus.INVALID_HOST)
                null
            }?.create(SsoApi::class.java)?.ssoEnabled()

            response?.enqueue(object: Callback<Unit> {
                // A transport failure is treated as a bad host only while the device reports a
                // network, and otherwise as NO_NETWORK.
                override fun onFailure(call: Call<Unit>, t: Throwable) {
                    continuation.resume(
                        if (phoneUtils.isNetworkConnected()) ServerStatus.INVALID_HOST
                        else ServerStatus.NO_NETWORK
                    )
                }

                override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
                    continuation.resume(
                        if (response.code() == 200) ServerStatus.ENABLED
                        else ServerStatus.DISABLED
                    )
                }
            })

            // Cancelling the caller also cancels the HTTP call, if one was created.
            continuation.invokeOnCancellation {
                response?.cancel()
            }
        }

    /**
     * Resolves SRV records for the domain and returns the socket that Failover has already
     * connected, or null when resolution fails.
     */
    @Throws(CertificateChainException::class)
    private suspend fun resolveSrvSocket(domain: String): SSLSocket? =
        suspendCancellableCoroutine { continuation ->
            failover.loginResolveSrvRecords(
                domain,
                profile,
                object : LoginResolveSrvRecordsListener {
                    override fun onSuccess(srv: SRV, connectedSocket: SSLSocket) {
                        Logger.d(
                            "DefaultLoginRepository",
                            "ResolveDns method Failover Login Resolve SRV Record done with srv: $srv connectedSocket: $connectedSocket"
                        )
                        // Stores the SRV target as the profile's server address and saves it at
                        // once; performLogin later builds the device id from this address.
                        profile.setServerAddress(srv.target.toString())
                        profile.save()

                        if (continuation.isActive) continuation.resume(connectedSocket)
                    }

                    override fun onFailure() {
                        Logger.d(
                            "DefaultLoginRepository",
                            "ResolveDns Failover Login Resolve SRV Record failed"
                        )
                        if (continuation.isActive) continuation.resume(null)
                    }
                }
            )
        }

    /**
     * Sends "sso_auth" with a keyed transform of the redirect token rather than the token itself,
     * and maps the reply to a LoginResult.
     */
    private suspend fun performSsoLogin(token: String): LoginResult =
        suspendCancellableCoroutine { continuation ->
            val expires = AppUtils.computeExpiry(65)
            val uidStr = "$token.$expires"
            // Input is "<token>.<expires>", transformed with the token itself as the key; only
            // this result is sent as "sso_token".
            val uid = sha256Helper.convertWithKey(uidStr, token)
            val loginCommand = PwCommandBody("sso_auth").apply {
                body.addProperty("sso_token", uid)
                body.addProperty("timestamp", expires)
                body.addProperty("client_type", "glocom_android")
                body.addProperty("client_name", userAgentName)
                body.addProperty("client_build_number", 378)
                body.addProperty("internal_version", "7")
                body.addProperty("edition", 8)
                // Uses the uid stored by resolveServerAddress's getOrCreateDeviceUid instead of
                // the device id that performLogin computes.
                body.addProperty("device_uid", profile.ssoCredentials.deviceUid)
                body.addProperty("device_name", phoneUtils.deviceName())
                body.addProperty("utc_timestamp", AppUtils.computeExpiry(0))
                body.addProperty("supported_features", appInfoRepository.featureMask)
            }

            if (pwConnectionManager.getSession() == null) {
                continuation.resume(LoginResult.PW_CONNECTION_NOT_CREATED)
            } else {
                val request = pwConnectionManager.getSession()!!.createTypedRequest(loginCommand, LoginResponse::class.java)
                request.send(object : PwCommand.ResultCallback<LoginResponse> {
                    override fun onSuccess(response: LoginResponse) {
                        // As in performLogin, the secret is kept for storage and masked on the
                        // response before logging.
                        val secret = response.secret
                        response.secret = "*****"
                        Logger.d("DefaultLoginRepository", "Perform login got response: $response")
                        when {
                            response.isSuccess -> {
                                profile.setExtension(response.extension)
                                profile.setUserId(response.chatUserId)
                                profile.setSecret(secret)
                                profile.setPbxVersionAndCheck(response.pbxwareVersion)
                                profile.setProtocolVersion("${response.protocolVersion}")
                                profile.setTenantCode(response.tenantCode)
                                profile.setPwProxyAuthVersion("7")
                                // Besides the account data, an SSO login also stores the token,
                                // API token and email. It has no two-factor branch, so success
                                // always marks the profile completed and logged in.
                                profile.ssoCredentials.setToken(token)
                                profile.ssoCredentials.setApiToken(response.apiToken)
                                profile.setEmail(response.email)

                                profile.setCompleted(true)
                                profile.setLoggedOut(false)
                                profile.save()

                                continuation.resume(LoginResult.SUCCESS)
                            }
                            else -> {
                                // Only SSO-specific codes and 197 have their own results; anything
                                // else becomes UNKNOWN_ERROR with the server message.
                                continuation.resume(
                                    when (response.errorCode) {
                                        // SSO Section
                                        191 -> LoginResult.SSO_TOKEN_INVALID
                                        192 -> LoginResult.SSO_TOKEN_EXPIRED
                                        193 -> LoginResult.SSO_DEVICE_NOT_FOUND
                                        194 -> LoginResult.SSO_DISABLED
                                        197 -> LoginResult.TIME_NOT_IN_SYNC

                                        else -> LoginResult.UNKNOWN_ERROR
                                            .apply { message = response.message }
                                    }
                                )
                            }
                        }
                    }

                    override fun onError(e: Throwable?) {
                        Logger.d("DefaultLoginRepository", "Perform login got error: " + e?.stackTrace)
                        continuation.resume(LoginResult.UNKNOWN_ERROR.apply { message = e?.message })
                    }
                })
                // Cancelling the caller cancels the in-flight sso_auth request, as in
                // performLogin.
                continuation.invokeOnCancellation {
                    Logger.d("DefaultLoginRepository", "Perform login cancelled")
                    request.cancel()
                }
            }
        }
}
