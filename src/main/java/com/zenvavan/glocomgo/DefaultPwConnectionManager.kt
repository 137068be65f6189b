/*
 * Wraps a PwConnection in suspend calls. connect builds the connection with a listener and
 * suspends until onConnected, onConnectionError or onDisconnected resumes it with a ConnectResult.
 * disconnect suspends until the connection reports it is done, or resumes at once when there is
 * none. The connection field is shared by these calls and getSession, incoming messages go to a
 * no-op handler, and each resume is guarded by isActive, so later callbacks do nothing.
 */
package com.zenvavan.glocomgo

import android.os.Handler
import com.zenvavan.glocomgo.pwcommand.PwConnection
import com.google.gson.JsonObject
import java.net.ConnectException
import java.net.SocketException
import javax.net.ssl.SSLSocket
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.util2.Logger

class DefaultPwConnectionManager(private val mainThreadHandler: Handler) :
    PwConnectionManager {

    private var connection: PwConnection? = null

    companion object {}

    override suspend fun connect(socket: SSLSocket?): PwConnectionManager.ConnectResult {
        return suspendCancellableCoroutine { coroutine ->
            connection =
                PwConnection(socket, pwListener(coroutine), NoOpMessageHandler, mainThreadHandler)
            // The field is assigned before connect(), so listener callbacks that call
            // markManualDisconnect through it reach this connection.
            connection!!.connect()
        }
    }

    override fun getSession(): PwConnection? = connection
    override suspend fun disconnect(): Unit? {
        return suspendCancellableCoroutine { coroutine ->
            Logger.log("DefaultPwConnectionManager", "Destroy old pw connection")
            connection?.run {
                // When a connection exists, only onDone resumes the coroutine, and with no
                // connection it resumes right away with null.
                disconnectAndNotify(object : PwConnection.DoneCallback {
                    override fun onDone() {
                        if (coroutine.isActive) {
                            coroutine.resume(null)
                        }
                    }
                })
            } ?: run {
                if (coroutine.isActive) {
                    coroutine.resume(null)
                }
            }

        }
    }

    private fun pwListener(cont: CancellableContinuation<PwConnectionManager.ConnectResult>) =
        object : PwConnection.ConnectionListener {
            override fun onConnected() {
                Logger.log("DefaultPwConnectionManager", "onPwConnected")
                if (cont.isActive) {
                    cont.resume(PwConnectionManager.ConnectResult.SUCCESS)
                }

            }

            override fun onConnectionError(e: Throwable?) {
                var result = PwConnectionManager.ConnectResult.FAILED
                // A ConnectException, which is a SocketException, marks the disconnect manual and
                // gives CONNECTION_REFUSED. Other socket errors stay FAILED without a message, and
                // any other error, null included, gives FAILED with its message.
                if (e is PwConnection.SocketDisconnectedException || e is SocketException) {
                    when (e) {
                        is ConnectException -> {
                            connection?.markManualDisconnect()
                            result = PwConnectionManager.ConnectResult.CONNECTION_REFUSED
                        }
                    }
                } else {
                    connection?.markManualDisconnect()
                    result.message = e?.message
                }
                if (cont.isActive) {
                    cont.resume(result)
                }
            }

            override fun onDisconnected(isManual: Boolean, throwable: Throwable?) {
                Logger.log(
                    "DefaultPwConnectionManager",
                    "onPwDisconnected manualDisconnect = $isManual error: $throwable"
                )
                val result = PwConnectionManager.ConnectResult.FAILED
                if (throwable !is PwConnection.SocketDisconnectedException && throwable !is SocketException)
                    result.message = throwable?.message
                if (cont.isActive) {
                    cont.resume(result)
                }
            }

            override fun onInitialized(initEvents: MutableList<JsonObject>?) {
            }

        }

    private object NoOpMessageHandler : PwConnection.MessageHandler {
        override fun onMessage(message: Any?) {
        }
    }
}
