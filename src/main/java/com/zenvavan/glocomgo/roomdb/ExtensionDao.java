/*
 * Declares storage access for Extension records and must also fulfil every MeetingRepository
 * method. replaceAll replaces the whole stored set. It deletes everything, inserts the full list
 * and then the paged list, and finally posts ExtensionsLoaded on the default EventBus. The find
 * methods are aliases that delegate to the matching getters.
 */
package com.zenvavan.glocomgo.roomdb;

import androidx.lifecycle.LiveData;

import app.presence.ExtensionWithPresenceView;

import com.zenvavan.glocomgo.pw.model.PwEvents;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class ExtensionDao implements MeetingRepository {

    public abstract void insertAll(List<Extension> items);

    public abstract void deleteAll();

    /**
     * Null lists are skipped, but deleteAll and the event still run. So replaceAll(null, null)
     * empties the store and still notifies subscribers. The event is posted only after both
     * inserts return.
     */
    public void replaceAll(List<Extension> all, List<Extension> paging) {
        deleteAll();
        if (all != null) {
            insertAll(all);
        }
        if (paging != null) {
            insertAll(paging);
        }
        EventBus.getDefault().post(new PwEvents.ExtensionsLoaded());
    }

    public abstract List<String> getAllUserIds();

    public abstract List<Extension> getAll();

    public abstract Extension getByUserId(String userId);

    public abstract Extension getByExtensionNumber(String extension);

    public abstract List<Extension> getByUserIds(ArrayList<String> userIds);

    public abstract List<Extension> getByExtensionNumbers(ArrayList<String> extensions);

    public abstract LiveData<ExtensionWithPresenceView> observeExtension(String extension);

    public abstract void updateDepartments(String userId, String departments);

    public abstract Extension getByName(String name);

    /** The extension and presence of a user, by user id. */
    public abstract LiveData<ExtensionWithPresenceView> getExtensionWithPresence(String userId);

    /** The user ids of the favorite extensions. */
    public abstract List<String> getFavoriteIds();

    /** The extensions selected for the shortcuts widget. */
    public abstract LiveData<List<Extension>> observeShortcuts();

    public abstract void updateAvatar(String userId, String avatar);

    /**
     * Takes a user id, not a row id, and looks the record up by user id.
     */
    public Extension findById(String userId) {
        return getByUserId(userId);
    }

    public Extension findByUserId(String userId) {
        return getByUserId(userId);
    }

    public Extension findByNumber(String extension) {
        return getByExtensionNumber(extension);
    }
}
