package dialer

import android.os.Handler
import android.os.Looper
import app.notify.ConnectionStatus
import java.util.Observable
import java.util.Observer

/**
 * The dialer's view of the connection state: the SIP link for calls and the PBX link for
 * callbacks. Changes of the connection status reach its observers on the main thread.
 */
class PhoneStateObservable(private val connectionStatus: ConnectionStatus) : Observable() {

    private val mainHandler = Handler(Looper.getMainLooper())

    private val forwarder = Observer { _, _ -> mainHandler.post { notifyChanged() } }

    override fun addObserver(o: Observer?) {
        // The connection status is watched only while someone watches this.
        synchronized(this) {
            if (countObservers() == 0) {
                connectionStatus.addObserver(forwarder)
            }
            super.addObserver(o)
        }
    }

    override fun deleteObserver(o: Observer?) {
        synchronized(this) {
            super.deleteObserver(o)
            if (countObservers() == 0) {
                connectionStatus.deleteObserver(forwarder)
            }
        }
    }

    fun isConnected(): Boolean = connectionStatus.isSipConnected

    fun isCallbackAvailable(): Boolean = connectionStatus.isPwConnected

    fun notifyChanged() {
        setChanged()
        notifyObservers()
    }
}
