/*
 * Supplies ConferencesViewModel to ViewModelProvider, building it around the conference view-model
 * object held by the ConferenceDependencies container.
 */
package app.conference;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.di.ConferenceDependencies;

import kotlin.jvm.internal.Intrinsics;

public final class ConferencesViewModelFactory implements ViewModelProvider.Factory
{
    private final ConferenceDependencies conferencesFragmentContainer;
    public ConferencesViewModelFactory(final ConferenceDependencies conferencesFragmentContainer) {
        Intrinsics.checkNotNullParameter(conferencesFragmentContainer, "conferencesFragmentContainer");
        this.conferencesFragmentContainer = conferencesFragmentContainer;
    }

    @Override
    public <T extends ViewModel> T create(final Class<T> clazz) {
        Intrinsics.checkNotNullParameter(clazz, "modelClass");
        // isAssignableFrom lets a request for ConferencesViewModel or any supertype of it, such as
        // ViewModel, succeed; any other class throws IllegalArgumentException.
        if (clazz.isAssignableFrom(ConferencesViewModel.class)) {
            // Each call builds a new instance and asks the container again for its conference
            // view-model object.
            return (T)new ConferencesViewModel(this.conferencesFragmentContainer.getConferenceViewModel());
        }
        throw new IllegalArgumentException("ViewModel not found");
    }
}
