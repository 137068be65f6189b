/*
 * Holds the current conference list in two state flows: the raw Conference objects and a parallel
 * list of ConferenceModel items built from them. setConferences replaces both lists at once.
 * updateConference replaces a single model item whose number matches, using a compare-and-set
 * retry loop so that concurrent writers do not overwrite each other's changes. Observers read only
 * the model list, through getItems.
 */
package com.zenvavan.glocomgo.pwcommand;

import com.zenvavan.glocomgo.pw.model.Conference;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import app.conference.ConferenceModel;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ConferenceListStore {
    private final MutableStateFlow<List<Conference>> conferencesState = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
    /**
     * Each item is built with fromConference(conference, null), so after setConferences it lines
     * up by index with conferencesState. updateConference changes only this list and leaves
     * conferencesState as it was.
     */
    private final MutableStateFlow<List<ConferenceModel>> itemsState = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());

    private final StateFlow<List<Conference>> conferences = FlowKt.asStateFlow(conferencesState);
    private final StateFlow<List<ConferenceModel>> items = FlowKt.asStateFlow(itemsState);

    public final StateFlow<List<ConferenceModel>> getItems() {
        return items;
    }

    public final void setConferences(List<? extends Conference> conferences) {
        this.conferencesState.setValue((List<Conference>) conferences);

        List<ConferenceModel> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(conferences, 10));
        for (Conference conference : conferences) {
            items.add(ConferenceModel.Companion.fromConference(conference, null));
        }
        this.itemsState.setValue(items);
    }

    public final void updateConference(Conference updatedConference) {
        while (true) {
            List<ConferenceModel> prevValue = this.itemsState.getValue();

            List<ConferenceModel> conferences = prevValue;

            // Find the conference to change
            Integer indexToRemove = null;
            int index = 0;
            // If several items share the number, the last one wins, because indexToRemove is
            // overwritten on each match.
            for (ConferenceModel conference : conferences) {
                int i = index + 1;
                // Guards against index overflow
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                if (Objects.equals(conference.getNumber(),
                        updatedConference.getNumber())) {
                    indexToRemove = index;
                }
                index = i;
            }

            // If nothing matched, conferences is still prevValue, so the compareAndSet below
            // stores the same list and returns.
            if (indexToRemove != null) {
                // The list is copied before it is changed, so the list already published in the
                // state flow is never mutated in place.
                conferences = CollectionsKt.toMutableList(conferences);
                conferences.set(indexToRemove,
                        ConferenceModel.Companion.fromConference(updatedConference, null));
            }

            // Retry when the list changed in the meantime
            if (this.itemsState.compareAndSet(prevValue, conferences)) {
                return;
            }
        }
    }
}
