/*
 * Defines how a new password is set: a suspend change call that reports one ChangePasswordResult,
 * a synchronous check that returns a list of integers, and a suspend disconnect.
 */
package com.zenvavan.glocomgo.ui.setup

interface LoginNewPasswordRepository {
    enum class ChangePasswordResult(var message: String? = null) {
        SUCCESS,
        FAIL,
        TFA_REQUIRED,
        TFA_NOT_CONFIGURED,
        WEAK_PASSWORD,
        SAME_PASSWORD,
        NETWORK_NOT_CONNECTED,
        PW_CONNECTION_ERROR,
        PW_CONNECTION_NOT_CREATED,
        TIME_NOT_IN_SYNC,
        ANDROID_EDITION_NOT_ALLOWED;
    }

    suspend fun changePassword(newPassword: String): ChangePasswordResult

    fun validatePassword(password: String): List<Int>

    suspend fun disconnectPwConnection()

}
