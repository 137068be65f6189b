/*
 * Exposes the stream of all stored favorites from FavoriteDao together with a UiCallbacks object,
 * both fixed when the object is built.
 */
package app.conference;

import data.favorite.Favorite;
import data.favorite.FavoriteDao;
import app.callbacks.UiCallbacks;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.Flow;

public final class FavoritesViewModel {

    private final FavoriteDao favoritesDao;
    private final UiCallbacks analyticsRepository;
    private final Flow<List<Favorite>> favorites;
    public FavoritesViewModel(final FavoriteDao favoritesDao, final UiCallbacks analyticsRepository) {
        Intrinsics.checkNotNullParameter(favoritesDao, "favoritesDao");
        Intrinsics.checkNotNullParameter(analyticsRepository, "analyticsRepository");
        this.favoritesDao = favoritesDao;
        this.analyticsRepository = analyticsRepository;
        // The Flow is taken from the DAO once here; getFavorites hands out this same object on
        // every call, so all callers share it.
        this.favorites = favoritesDao.getAllFavorites();
    }

    public final UiCallbacks getAnalyticsRepository() {
        return this.analyticsRepository;
    }

    public final Flow<List<Favorite>> getFavorites() {
        return this.favorites;
    }
}
