/*
 * Exposes the favorites list as a flow obtained once from the DAO's getTypeZeroFavorites when the
 * repository is built, so every getFavorites call returns that same flow.
 */
package app.contact.model;

import data.favorite.Favorite;
import data.favorite.FavoriteDao;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public final class FavoritesRepository {

    private final FavoriteDao favoritesDao;
    private final Flow<List<Favorite>> favorites;

    public FavoritesRepository(FavoriteDao favoritesDao) {
        Intrinsics.checkNotNullParameter(favoritesDao, "favoritesDao");
        this.favoritesDao = favoritesDao;
        this.favorites = favoritesDao.getTypeZeroFavorites();
    }

    public final Flow<List<Favorite>> getFavorites() {
        return favorites;
    }
}
