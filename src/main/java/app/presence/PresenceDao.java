/*
 * Storage contract for ExtensionPresence rows: an observable lookup by extension, single and bulk
 * insert, and clearing every row.
 */
package app.presence;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface PresenceDao {
    LiveData<ExtensionPresence> queryByExtension(String extension);

    void insertAll(List<? extends ExtensionPresence> presences);

    void insert(ExtensionPresence presence);

    void deleteAll();
}
