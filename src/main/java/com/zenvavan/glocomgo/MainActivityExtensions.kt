/*
 * Runs a coroutine in the activity's lifecycle scope that passes each emitted active meeting, or
 * null, from the meetings repository to the callback.
 */
package com.zenvavan.glocomgo

import androidx.lifecycle.lifecycleScope
import com.zenvavan.glocomgo.ui.main.MainActivity
import kotlinx.coroutines.launch

fun MainActivity.observeActiveJoinedMeetings(callback: (ActiveCallHolder.ActiveCall?) -> Unit) {
    lifecycleScope.launch {
        App.getInstance().sessionController.meetingsRepository().observeActiveMeeting()
            .collect {
                callback(it)
            }
    }
}
