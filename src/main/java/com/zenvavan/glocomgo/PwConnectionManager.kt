/*
 * Contract for opening, exposing and closing a connection session over an optional TLS socket,
 * with a tri-state connect outcome.
 */
package com.zenvavan.glocomgo

import com.zenvavan.glocomgo.pwcommand.PwConnection
import javax.net.ssl.SSLSocket

interface PwConnectionManager {
    fun getSession(): PwConnection?
    suspend fun connect(socket: SSLSocket?): ConnectResult
    suspend fun disconnect(): Unit?

    enum class ConnectResult(var message: String? = null) {
        SUCCESS,
        FAILED,
        CONNECTION_REFUSED
    }
}
