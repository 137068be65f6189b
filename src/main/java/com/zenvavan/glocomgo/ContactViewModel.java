package com.zenvavan.glocomgo;

import app.contact.model.FavoritesRepository;
import data.favorite.FavoriteDao;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Holds what the contacts screen's favourites view model needs. The repository is built from the
 * favourites DAO on the first getFavoritesRepository call and then reused.
 */
public final class ContactViewModel {
    private final FavoriteDao favoriteDao;
    private final Lazy<FavoritesRepository> lazyFavoritesRepository;

    public ContactViewModel(FavoriteDao favoriteDao) {
        this.favoriteDao = favoriteDao;
        this.lazyFavoritesRepository = LazyKt.lazy(() -> new FavoritesRepository(this.favoriteDao));
    }

    public final FavoritesRepository getFavoritesRepository() {
        return lazyFavoritesRepository.getValue();
    }

    /** Marks a holder of settings that the favourites container may be handed; it asks nothing of it. */
    public interface Listener {
    }
}
