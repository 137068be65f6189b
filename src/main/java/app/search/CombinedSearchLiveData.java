/*
 * Merges three LiveData inputs, a search query, a department and a sort order, into one Triple
 * that is set again whenever any input changes. Each source's observer takes its own input's new
 * value from the change and reads the other two inputs' current values. Inputs not yet set
 * therefore appear as null in the Triple. As with any MediatorLiveData, the sources are observed
 * only while this object has active observers.
 */
package app.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.extension.adapter.SortOrder;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Triple;
import kotlin.Unit;

public final class CombinedSearchLiveData extends MediatorLiveData<Triple<? extends String, ? extends String, ? extends SortOrder>> {

    public CombinedSearchLiveData(
            LiveData<String> searchQuery,
            LiveData<String> departmentType,
            LiveData<SortOrder> sortingType
    ) {
        super();
        Intrinsics.checkNotNullParameter(searchQuery, "searchQuery");
        Intrinsics.checkNotNullParameter(departmentType, "departmentType");
        Intrinsics.checkNotNullParameter(sortingType, "sortingType");

        final class SearchQueryChanged extends Lambda implements Function1 {
            SearchQueryChanged() {
                super(1);
            }

            public final void update(String query) {
                // For example, if the query becomes "ann" while the department is "sales" and no
                // sort is set, the Triple ("ann", "sales", null) is emitted.
                CombinedSearchLiveData.this.setValue(new Triple<>(query, departmentType.getValue(), sortingType.getValue()));
            }

            @Override
            public Object invoke(Object obj) {
                // The cast matches searchQuery's String type. Returning Unit satisfies the
                // Function1 contract.
                update((String) obj);
                return Unit.INSTANCE;
            }
        }
        addSource(searchQuery, new FunctionObserver(new SearchQueryChanged()));

        final class DepartmentTypeChanged extends Lambda implements Function1 {
            DepartmentTypeChanged() {
                super(1);
            }

            public final void update(String department) {
                // The new department comes from the change, while the query and sort are read from
                // their LiveData at this moment.
                CombinedSearchLiveData.this.setValue(new Triple<>(searchQuery.getValue(), department, sortingType.getValue()));
            }

            @Override
            public Object invoke(Object obj) {
                update((String) obj);
                return Unit.INSTANCE;
            }
        }
        addSource(departmentType, new FunctionObserver(new DepartmentTypeChanged()));

        final class SortingTypeChanged extends Lambda implements Function1 {
            SortingTypeChanged() {
                super(1);
            }

            public final void update(SortOrder sortOrder) {
                // Only the sort order is taken from the change. The other two are read fresh so
                // the Triple always shows the latest values.
                CombinedSearchLiveData.this.setValue(new Triple<>(searchQuery.getValue(), departmentType.getValue(), sortOrder));
            }

            @Override
            public Object invoke(Object obj) {
                update((SortOrder) obj);
                return Unit.INSTANCE;
            }
        }
        // On activation, each source that already holds a value fires once. Up to three Triples
        // are set in turn, and the last one carries every value present.
        addSource(sortingType, new FunctionObserver(new SortingTypeChanged()));

    }

}
