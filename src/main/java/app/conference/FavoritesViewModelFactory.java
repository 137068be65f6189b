/*
 * Supplies FavoritesViewModel2 to ViewModelProvider, wrapping the favorites view-model object held
 * by the FavoritesModule container.
 */
package app.conference;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.FavoritesModule;

import kotlin.jvm.internal.Intrinsics;

public final class FavoritesViewModelFactory implements ViewModelProvider.Factory
{
    private final FavoritesModule favoritesFragmentContainer;
    public FavoritesViewModelFactory(final FavoritesModule favoritesFragmentContainer) {
        Intrinsics.checkNotNullParameter(favoritesFragmentContainer, "favoritesFragmentContainer");
        this.favoritesFragmentContainer = favoritesFragmentContainer;
    }

    @Override
    public <T extends ViewModel> T create(final Class<T> clazz) {
        Intrinsics.checkNotNullParameter(clazz, "modelClass");
        // Matches FavoritesViewModel2 or any supertype of it, not FavoritesViewModel; any other
        // class throws IllegalArgumentException, and each match builds a new instance.
        if (clazz.isAssignableFrom(FavoritesViewModel2.class)) {
            return (T)new FavoritesViewModel2(this.favoritesFragmentContainer.getFavoritesViewModel());
        }
        throw new IllegalArgumentException("ViewModel not found");
    }
}
