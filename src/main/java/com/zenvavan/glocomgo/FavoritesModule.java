/*
 * Builds one FavoritesViewModel from a FavoriteDao and UiCallbacks on the first
 * getFavoritesViewModel call, then returns that instance on every call. A synchronized Kotlin lazy
 * holds it, and its inner provider reads the two stored fields.
 */
package com.zenvavan.glocomgo;

import app.callbacks.UiCallbacks;
import data.favorite.FavoriteDao;
import app.conference.FavoritesViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FavoritesModule {
    private final UiCallbacks analyticsRepository;
    private final FavoriteDao favoritesDao;
    private final Lazy<FavoritesViewModel> favoritesViewModelLazy;

    /**
     * A null argument throws at once, with a message naming favoritesDao or analyticsRepository
     * rather than the parameter.
     */
    public FavoritesModule(FavoriteDao favoriteDao, UiCallbacks uiCallbacks) {
        Intrinsics.checkParameterIsNotNull(favoriteDao, "favoritesDao");
        Intrinsics.checkParameterIsNotNull(uiCallbacks, "analyticsRepository");
        this.favoritesDao = favoriteDao;
        this.analyticsRepository = uiCallbacks;
        // Each FavoritesModule gets its own lazy, so two modules give two separate view models
        // even over the same DAO.
        this.favoritesViewModelLazy = LazyKt.lazy(new FavoritesViewModelProvider());
    }

    private final class FavoritesViewModelProvider extends Lambda<FavoritesViewModel> implements Function0<FavoritesViewModel> {
        FavoritesViewModelProvider() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public FavoritesViewModel invoke() {
            return new FavoritesViewModel(FavoritesModule.this.favoritesDao, FavoritesModule.this.analyticsRepository);
        }
    }

    public final FavoritesViewModel getFavoritesViewModel() {
        return this.favoritesViewModelLazy.getValue();
    }
}
