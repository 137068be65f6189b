/*
 * Keeps an in-memory list of conferences and a parallel list of models built from them, both
 * exposed as read-only state flows. Each public method changes the conference list at once on the
 * caller's thread, then queues the model change on one dedicated thread. Because of that split,
 * the two lists can briefly disagree. Every list change copies the current list and publishes it
 * with compareAndSet, retrying if another writer got in first. Model work that throws is logged
 * and dropped, leaving the model list as it was.
 */
package com.zenvavan.glocomgo.pwcommand

import app.conference.ConferenceModel
import app.util2.Logger
import com.zenvavan.glocomgo.pw.model.Conference
import com.zenvavan.glocomgo.roomdb.Extension
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext

/**
 * Manages temporary in-memory conferences.
 */
internal class DynamicConferencesManager(private val extensions: ConcurrentHashMap<String, Extension>) {
    //region Dynamic Conferences
    /**
     * Dynamic conferences, kept in memory only.
     */
    private val conferencesState = MutableStateFlow<List<Conference>>(emptyList())
    /**
     * Public flow of conferences
     */
    val conferences = conferencesState.asStateFlow()

    /**
     * Models built from the conferences. Every write to this flow happens inside a coroutine on
     * scope, so these writes run one at a time on that thread.
     */
    private val modelsState = MutableStateFlow<List<ConferenceModel>>(emptyList())

    val models = modelsState.asStateFlow()

    // Model updates run on one dedicated thread
    private val scope = CoroutineScope(newSingleThreadContext("DynamicConferenceModels"))

    /**
     * Adds a dynamic conference and builds its model.
     *
     * @param conference An instance of [Conference] class
     */
    fun addDynamicConference(conference: Conference) {
        // Copy-then-compareAndSet loop: if another thread swapped the list between the read and
        // the write, the copy is stale and the loop retries with the fresh list. Duplicates are
        // not checked, so adding the same conference twice lists it twice.
        while (true) {
            val oldList = conferencesState.value
            val newList = oldList
                .toMutableList()
                .apply { add(conference) }
            if (conferencesState.compareAndSet(oldList, newList)) {
                break
            }
        }
        // Runs after this method returns, so a collector of conferences can see the new conference
        // before models holds its model.
        scope.launch {
            try {
                while (true) {
                    val oldList = modelsState.value

                    // The model is rebuilt on every retry, from the extensions map as it stands at
                    // that moment.
                    val model = ConferenceModel.fromConference(conference, extensions)
                    val newList = oldList.toMutableList().apply { add(model) }
                    if (modelsState.compareAndSet(oldList, newList)) {
                        break
                    }
                }
            } catch (e: Exception) {
                Logger.error("DynamicConferencesManager", "Failed to add conference ${conference.uid}")
                e.printStackTrace()
            }
        }
    }

    fun clearDynamicConferences() {
        // Conferences empty at once. Models empty only when the queued job runs, which is after
        // any model jobs queued before it and before any queued later.
        conferencesState.value = emptyList()
        scope.launch {
            try {
                modelsState.value = emptyList()
            } catch (e: Exception) {
                Logger.error("DynamicConferencesManager", "Failed to clear conferences")
                e.printStackTrace()
            }
        }
    }

    fun removeDynamicConference(conference: Conference) {
        while (true) {
            val oldList = conferencesState.value
            // remove drops only the first element equal to the conference. An absent conference
            // still produces a new, unchanged copy.
            val newList = oldList
                .toMutableList()
                .apply { remove(conference) }
            if (conferencesState.compareAndSet(oldList, newList)) {
                break
            }
        }

        scope.launch {
            try {
                while (true) {
                    val oldList = modelsState.value
                    // Models are matched by uid, taking the last match. With matching models at
                    // indexes 1 and 3, only index 3 is removed, and no match leaves the copy
                    // unchanged.
                    val i = oldList.indexOfLast { it.uid == conference.uid }
                    val newList = oldList.toMutableList()
                    if (i >= 0) {
                        newList.removeAt(i)
                    }
                    if (modelsState.compareAndSet(oldList, newList)) {
                        break
                    }
                }
            } catch (e: Exception) {
                Logger.error("DynamicConferencesManager", "Failed to remove conference ${conference.uid}")
                e.printStackTrace()
            }
        }
    }

    /**
     * Only the model list changes here. The conference list keeps whatever conference instance it
     * already held.
     */
    fun updateDynamicConference(conference: Conference) {
        scope.launch {
            try {
                while (true) {
                    val oldList = modelsState.value

                    var newList = oldList
                    // Is model already in list
                    val i = oldList.indexOfLast { it.number == conference.number }
                    if (i >= 0) {
                        newList = oldList.toMutableList()
                        newList[i] = ConferenceModel.fromConference(conference, extensions)
                    }
                    if (modelsState.compareAndSet(oldList, newList)) {
                        break
                    }
                }
            } catch (e: Exception) {
                Logger.error("DynamicConferencesManager", "Failed to update conference ${conference.uid}")
                e.printStackTrace()
            }
        }
    }
}
