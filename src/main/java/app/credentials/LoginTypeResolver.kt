/*
 * Maps a scanned string to a password login, an SSO login or an error. It also holds the model
 * that QR-code JSON is read into through Gson field names.
 */
package app.credentials

import com.google.gson.annotations.SerializedName

interface LoginTypeResolver {
    fun resolveLoginType(input: String) : LoginType

    /**
     * The model property is mutable state on a shared enum constant, so a value set for one result
     * is seen by every later use of that constant.
     */
    enum class LoginType(var model: QrCodeLoginModel? = null)  {
        PASSWORD_LOGIN,
        SSO_LOGIN,
        ERROR
    }

    /**
     * Login data read from a QR code. Email and password are required
     * when no SSO server is given.
     */
    class QrCodeLoginModel {
        @SerializedName("email")
        val email: String? = null

        @SerializedName("password")
        val password: String? = null

        @SerializedName("server")
        val server: String? = null

        @SerializedName("sso_server")
        val ssoServer: String? = null

        /**
         * Example: a model with only ssoServer set is valid. With no ssoServer, email "a@b" and an
         * empty password, it is not valid. Server never affects the result.
         */
        fun isValid(): Boolean {
            if (ssoServer.isNullOrEmpty()) {
                if (email.isNullOrEmpty()) {
                    return false
                }

                if (password.isNullOrEmpty()) {
                    return false
                }
            }

            return true
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is QrCodeLoginModel) return false

            if (email != other.email) return false
            if (password != other.password) return false
            if (server != other.server) return false
            if (ssoServer != other.ssoServer) return false

            return true
        }

        /**
         * Combines the same four fields that equals compares, with null counted as 0, so equal
         * models hash alike.
         */
        override fun hashCode(): Int {
            var result = email?.hashCode() ?: 0
            result = 31 * result + (password?.hashCode() ?: 0)
            result = 31 * result + (server?.hashCode() ?: 0)
            result = 31 * result + (ssoServer?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "QrCodeLoginModel(email=$email, password=$password, server=$server, ssoServer=$ssoServer)"
        }
    }
}
