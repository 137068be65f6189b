/*
 * Builds TLS client sockets to a fixed address and port and decides how the server certificate is
 * judged. createSocket picks one of three trust managers: one that accepts every chain, one that
 * uses the platform's default validation, or one that first fetches the chain served on port 443
 * and then requires the later connection to present the same leaf certificate. The fetch opens a
 * short-lived connection whose trust manager hands the presented chain to a suspended coroutine
 * instead of validating it. createSslSocket applies the same protocol and cipher filtering to
 * every socket, and verifyHostname checks a session against the stored address.
 */
package com.zenvavan.glocomgo

import app.util2.Logger
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

class PwConnectionSocketHelper(private val address: String, private val port: Int) {
    private fun createSslSocket(host: String, port: Int, sslTrustManager: X509TrustManager, connected: Boolean): SSLSocket {
        // Null key managers mean no client certificate is offered, and a null SecureRandom lets
        // the platform choose its default source.
        val context = SSLContext.getInstance("TLS").apply {
            init(null, arrayOf<TrustManager>(sslTrustManager), null)
        }
        val socketFactory = context.socketFactory
        // Example: if the context defaults were TLSv1.2, TLSv1.3 and SSLv3, the socket keeps
        // TLSv1.2 and TLSv1.3, and only cipher suites among the three listed names survive, so the
        // array ends up empty if none of them is supported.
        val sslParameters = context.defaultSSLParameters.apply {
            // Remove SSLv3: Insecure and deprecated protocol
            protocols = protocols.toMutableList().apply { remove("SSLv3") }.toTypedArray()
            // Reduce cipher suite
            cipherSuites = cipherSuites
                    .toMutableList()
                    .apply { retainAll(listOf("TLS_DHE_RSA_WITH_AES_256_CBC_SHA", "TLS_DHE_DSS_WITH_AES_256_CBC_SHA", "TLS_RSA_WITH_AES_256_CBC_SHA")) }
                    .toTypedArray()
        }
        // With connected set, the factory connects to host:port at once with no timeout; otherwise
        // the socket is unconnected and the caller must call connect, as the chain fetch does so
        // that it can pass its own timeout.
        val sslSocket = (if (connected) socketFactory.createSocket(host, port) else socketFactory.createSocket()) as SSLSocket
        // The handshake only starts on first I/O or startHandshake, so setting the parameters
        // after creation still governs it.
        sslSocket.sslParameters = sslParameters
        return sslSocket
    }

    companion object {
        private const val TAG = "PwConnectionSocketHelper"
        /**
         * Milliseconds, used as the connect timeout for the chain fetch.
         */
        private const val SOCKET_TIMEOUT = 2_000
    }

    /**
     * Turns the trust manager callback into the fetch's result: the chain seen during the
     * handshake resumes the suspended coroutine.
     */
    private class ContinuationCertificateCallback(private val host: String, private val port: Int, private val continuation: CancellableContinuation<Array<X509Certificate>?>) : CertificateCallback {
        override fun onCertificates(certificates: Array<X509Certificate>?) {
            Logger.log(TAG, "Retrieve ssl chain $host : $port SSl chain received $certificates")
            // The continuation may already be resumed or cancelled, and resuming it a second time
            // would throw IllegalStateException.
            if (continuation.isActive) {
                continuation.resume(certificates)
            }
        }
    }

    // Opens a throwaway TLS connection only to capture the chain the server presents; resumes with null on failure.
    private suspend fun fetchCertificateChain(host: String, port: Int) = suspendCancellableCoroutine<Array<X509Certificate>?> { continuation ->
        var exception: Exception? = null
        try {
            Logger.log(TAG, "Retrieve ssl chain for $host $port")
            // The trust manager never rejects a chain, so the handshake reaches the callback with
            // whatever chain the server sends.
            val socketToCheck = createSslSocket(host, port, CallbackTrustManager(ContinuationCertificateCallback(host, port, continuation)), false)
            socketToCheck.use {
                Logger.log(TAG, "Retrieve ssl chain $host : $port SSL Socket try connect")
                socketToCheck.connect(InetSocketAddress(host, port), PwConnectionSocketHelper.SOCKET_TIMEOUT)
                // Writing forces the TLS handshake, which is when checkServerTrusted runs and
                // resumes the continuation with the chain.
                socketToCheck.getOutputStream().apply {
                    write(" \n".toByteArray())
                    flush()
                }
                Logger.log(TAG, "Retrieve ssl chain $host : $port SSL Socket connected")
            }

            continuation.invokeOnCancellation {
                Logger.log(TAG, "Retrieve ssl chain cancelled for $host $port")
                socketToCheck.getOutputStream().close()
                socketToCheck.close()
            }
            // On this path the result is left to the callback, and the coroutine stays suspended
            // until the callback fires or the coroutine is cancelled.
            return@suspendCancellableCoroutine
        } catch (e: Exception) {
            exception = e
            // keep on
        }
        Logger.log(TAG, "Retrieve ssl chain $host : $port error ${exception?.message}")
        exception?.printStackTrace()
        // Any failure in creating, connecting or writing ends here with a null result, unless the
        // callback has already resumed the coroutine.
        if (continuation.isActive) {
            continuation.resume(null)
        }
    }

    /**
     * trustAll wins over fetchCertificates; for example, fetchCertificates=true, trustAll=false,
     * connectImmediately=true first fetches the chain from address:443 and then returns a socket
     * already connected to address:port and pinned to that chain's leaf.
     */
    suspend fun createSocket(fetchCertificates: Boolean, trustAll: Boolean, connectImmediately: Boolean): SSLSocket {
        Logger.log(TAG, "Create socket for $address : $port")
        Logger.log(TAG, "Create socket $fetchCertificates , $trustAll")
        return if (trustAll) {
            Logger.log(TAG, "Create socket $address : $port allow all certificates")
            createSslSocket(address, port, TrustAllManager(), connectImmediately)
        } else if (!fetchCertificates) {
            Logger.log(TAG, "Create socket $address : $port don't use https port for cerficates")
            createSslSocket(address, port, PinnedTrustManager(null), connectImmediately)
        } else {
            Logger.log(TAG, "Create socket $address : $port use https port for certificates")
            // Port 443 is fixed whatever the helper's port is; if the fetch fails, the chain is
            // null and PinnedTrustManager falls back to default validation.
            val chain = fetchCertificateChain(address, 443)
            Logger.log(TAG, "Create socket $address : $port chain $chain")
            createSslSocket(address, port, PinnedTrustManager(chain), connectImmediately)
        }
    }

    /**
     * Blocks the calling thread until createSocket returns, including any chain fetch with its
     * 2,000 ms connect timeout.
     */
    fun createSocketBlocking(fetchCertificates: Boolean, trustAll: Boolean, connectImmediately: Boolean): SSLSocket = runBlocking { createSocket(fetchCertificates, trustAll, connectImmediately) }

    /**
     * Checks the session's certificate against the stored address with the platform's default
     * hostname verifier, not against the host that the session reports.
     */
    fun verifyHostname(sslSession: SSLSession) =  HttpsURLConnection.getDefaultHostnameVerifier().verify(address, sslSession)

    /**
     * Accepts any client or server chain without checks and advertises no accepted issuers.
     */
    internal inner class TrustAllManager : X509TrustManager {
        override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) = Unit
        override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?) = Unit
        override fun getAcceptedIssuers() = emptyArray<X509Certificate>()
    }

    internal inner class PinnedTrustManager(private val chain: Array<X509Certificate>?) : X509TrustManager {
        /**
         * Built from the platform trust store via a null KeyStore; an empty list throws at
         * construction, and the first entry is cast to X509TrustManager.
         */
        private val defaultTrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                .apply { init(null as KeyStore?) }
                .trustManagers
                .also { if (it.isEmpty()) throw NoSuchAlgorithmException("No trust manager found") }
                .first() as X509TrustManager

        override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) {
            defaultTrustManager.checkClientTrusted(chain, authType)
        }

        override fun checkServerTrusted(newChain: Array<X509Certificate>?, authType: String?) {
            // A previously fetched chain, when present, is validated and the presented chain must carry the same server certificate
            chain?.let {
                // Default validation runs on the stored chain, not on the presented one, so only
                // the leaf of the presented chain is examined here.
                defaultTrustManager.checkServerTrusted(it, authType)
                val presented = newChain?.firstOrNull()
                val expected = it.firstOrNull()
                // Certificate equality compares encoded forms, so a presented leaf that differs
                // from the fetched leaf, or either chain being empty, is rejected even if the
                // presented chain would pass default validation.
                if (presented == null || expected == null || presented != expected) {
                    throw CertificateException("Presented certificate does not match the fetched certificate chain")
                }
                return
            }
            // Without a fetched chain, ordinary platform validation of the presented chain
            // applies.
            defaultTrustManager.checkServerTrusted(newChain, authType)
        }

        override fun getAcceptedIssuers() = defaultTrustManager.acceptedIssuers
    }

    /**
     * Used only by the chain fetch, this manager hands the presented chain to the callback and
     * accepts it without validation.
     */
    internal inner class CallbackTrustManager(private val callback: CertificateCallback) : X509TrustManager {
        /**
         * Serves only client checks and accepted issuers; server chains never reach it.
         */
        private val defaultTrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                .apply { init(null as KeyStore?) }
                .trustManagers
                .also { if (it.isEmpty()) throw NoSuchAlgorithmException("No trust manager found") }
                .first() as X509TrustManager

        override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) {
            defaultTrustManager.checkClientTrusted(chain, authType)
        }

        override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?) {
            // Only hands the presented chain over; no validation happens here
            callback.onCertificates(chain)
        }

        override fun getAcceptedIssuers() = defaultTrustManager.acceptedIssuers
    }

    /**
     * Receives the server chain seen during a handshake, which may be null.
     */
    interface CertificateCallback {
        fun onCertificates(certificates: Array<X509Certificate>?)
    }

    class CertificateChainException : Exception()
}
