/*
 * Declares the storage operations on favourites: blocking insert, delete, clear and lookup by
 * reference id, plus three list queries returned as Flows.
 */
package data.favorite;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface FavoriteDao {

    void clearAll();

    void insert(Favorite favorite);

    void deleteByReferenceId(String referenceId);

    Flow<List<Favorite>> getTypeZeroFavorites();

    Favorite findByReferenceId(String referenceId);

    Flow<List<Favorite>> getAllFavorites();

    Flow<List<Favorite>> getLatestFavorites(int limit);
}
