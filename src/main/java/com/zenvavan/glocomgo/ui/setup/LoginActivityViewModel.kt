/*
 * Runs the login screen's background work and reports it to the UI. Credential login, login from
 * an Intent and password change each run in viewModelScope on the IO dispatcher. Each posts its
 * progress to a LiveData state that moves from INIT to IN_PROGRESS and then to SUCCESS or FAILED.
 * Every other member hands off directly to one of the three injected repositories. serverAddress
 * is shared state: resolveServerAddress writes it and login(intent) reads it, so resolution has to
 * happen before that login.
 */
package com.zenvavan.glocomgo.ui.setup

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.util2.Logger

import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PrivacyPolicyState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginActivityViewModel(
    private val loginRepository: LoginRepository,
    private val loginNewPasswordRepository: LoginNewPasswordRepository,
    private val twoFactorAuthRepository: LoginRepository2
) : ViewModel() {
    companion object {}

    // FAILED carries the result of the last failed attempt
    enum class LoginState(var loginResult: LoginRepository.LoginResult? = null) {
        INIT,
        SUCCESS,
        /**
         * Enum constants are singletons, so the attached result is shared by every instance of
         * this view model, and each new failure replaces it.
         */
        FAILED,
        IN_PROGRESS
    }

    // FAILED carries the result of the last failed attempt
    enum class ChangePasswordState(var changePasswordResult: LoginNewPasswordRepository.ChangePasswordResult? = null) {
        INIT,
        SUCCESS,
        FAILED,
        IN_PROGRESS
    }

    /**
     * Only this class writes the state; observers get the read-only view below.
     */
    private val loginStateMutable: MutableLiveData<LoginState> =
        MutableLiveData(LoginState.INIT)
    val loginState: LiveData<LoginState> = loginStateMutable

    private val changePasswordStateMutable: MutableLiveData<ChangePasswordState> =
        MutableLiveData(ChangePasswordState.INIT)
    val changePasswordState: LiveData<ChangePasswordState> = changePasswordStateMutable

    /**
     * Stays empty until resolveServerAddress is called, and login(intent) then sends that empty
     * value.
     */
    var serverAddress: String = ""

    fun startSsoLogin(activity: Activity, requestCode: Int) {
        loginRepository.startSsoLogin(activity, requestCode)
    }

    fun login(intent: Intent?) {
        // postValue hands the value to the main thread, so when several posts arrive before it
        // runs, observers may see only the latest one and may miss INIT.
        loginStateMutable.postValue(LoginState.INIT)
        viewModelScope.launch(Dispatchers.IO) {
            loginStateMutable.postValue(LoginState.IN_PROGRESS)

            // Uses the stored serverAddress, not an argument, unlike loginWithCredentials.
            val loginResult = loginRepository.loginWithIntent(intent, serverAddress)
            Logger.log("LoginViewModel", "Login response $loginResult")
            if (loginResult == LoginRepository.LoginResult.SUCCESS) {
                loginStateMutable.postValue(LoginState.SUCCESS)
            } else {
                // The result is attached before the post so an observer that receives FAILED reads
                // the matching result.
                LoginState.FAILED.loginResult = loginResult
                loginStateMutable.postValue(LoginState.FAILED)
            }
        }
    }

    /**
     * The serverAddress parameter shadows the field, and this path never updates the stored
     * address.
     */
    fun loginWithCredentials(email: String, password: String, serverAddress: String) {
        loginStateMutable.postValue(LoginState.INIT)
        viewModelScope.launch(Dispatchers.IO) {
            loginStateMutable.postValue(LoginState.IN_PROGRESS)

            val loginResult = loginRepository.loginWithCredentials(email, password, serverAddress)
            Logger.log("LoginViewModel", "Login response $loginResult")
            if (loginResult == LoginRepository.LoginResult.SUCCESS) {
                loginStateMutable.postValue(LoginState.SUCCESS)
            } else {
                LoginState.FAILED.loginResult = loginResult
                loginStateMutable.postValue(LoginState.FAILED)
            }
        }
    }

    fun changePassword(newPassword: String) {
        changePasswordStateMutable.postValue(ChangePasswordState.INIT)
        viewModelScope.launch(Dispatchers.IO) {
            changePasswordStateMutable.postValue(ChangePasswordState.IN_PROGRESS)

            val changePasswordResult = loginNewPasswordRepository.changePassword(newPassword)
            Logger.log("LoginViewModel", "Change password response $changePasswordResult")
            if (changePasswordResult == LoginNewPasswordRepository.ChangePasswordResult.SUCCESS) {
                changePasswordStateMutable.postValue(ChangePasswordState.SUCCESS)
            } else {
                // Set before posting, for the same reason as in the login methods.
                ChangePasswordState.FAILED.changePasswordResult = changePasswordResult
                changePasswordStateMutable.postValue(ChangePasswordState.FAILED)
            }
        }
    }

    fun getAutofillCredentials() =
        loginRepository.getCredentials()

    fun getPrivacyPolicyState(): PrivacyPolicyState =
        App.getInstance().profile.privacyPolicyState

    /**
     * The field keeps the raw input, not the resolved value this method returns.
     */
    fun resolveServerAddress(serverAddress: String): String {
        this.serverAddress = serverAddress
        return loginRepository.resolveServerAddress(serverAddress)
    }

    fun validatePassword(password: String) =
        loginNewPasswordRepository.validatePassword(password)

    fun isSsoEnabled(): Boolean =
        loginRepository.isSsoEnabled()

    /**
     * These suspend calls run on the caller's dispatcher, unlike the launched login and password
     * methods.
     */
    suspend fun checkServerStatus(serverAddress: String) =
        loginRepository.checkServerStatus(serverAddress)

    fun validateEmail(text: String) =
        loginRepository.validateEmail(text)

    suspend fun verifyTwoFactorCode(code: String) =
        twoFactorAuthRepository.verifyOtp(code)

    suspend fun validateCredentials(username: String, password: String) =
        loginRepository.validateCredentials(username, password)

    /**
     * The three calls run one after another in the caller's coroutine, so each finishes before the
     * next starts.
     */
    suspend fun destroyPwConnections() {
        loginRepository.disconnectPwConnection()
        loginNewPasswordRepository.disconnectPwConnection()
        twoFactorAuthRepository.initLogin()
    }
}
