package app.calls

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zenvavan.glocomgo.ActiveCallHolder
import com.zenvavan.glocomgo.App
import kotlinx.coroutines.launch

/**
 * The joined meeting as the call screen follows it.
 */
object Participant {

    /**
     * Calls back with the joined meeting, or null, each time it changes, for as long as the
     * activity lives.
     */
    @JvmStatic
    fun observe(activity: AppCompatActivity, callback: (ActiveCallHolder.ActiveCall?) -> Unit) {
        activity.lifecycleScope.launch {
            App.getInstance().sessionController.activeCallHolder.observeActiveMeeting().collect {
                callback(it)
            }
        }
    }
}
