/*
 * Groups media folders by bucket id and tracks a total item count plus the newest item's timestamp
 * and uri. A scan fills one collection through addFolder, incrementCount and updateLatest, and
 * partial collections are then joined with merge (or its alias addAll). The alias methods after
 * the getters only forward to the base getters and mutators.
 */
package app.media;

import android.net.Uri;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FolderCollection {
    private long latestTimestamp = 0;
    private Uri latestUri;
    private int itemCount = 0;
    private Map<String, MediaFolder> folders = new HashMap<>();

    public FolderCollection() {
    }

    /**
     * A null source keeps the defaults. The folders map is shared rather than copied, so folders
     * added through either collection show up in both.
     */
    public FolderCollection(FolderCollection source) {
        if(source != null) {
            this.latestUri = source.latestUri;
            this.latestTimestamp = source.latestTimestamp;
            this.itemCount = source.itemCount;
            this.folders = source.folders;
        }
    }

    /**
     * When a bucket exists on both sides, the counts are added. If the incoming folder is newer,
     * it replaces the stored one but first takes over the summed count. For example, stored count
     * 3 at time 100 and incoming count 2 at time 200 leave the incoming object stored with count
     * 5. Incoming folder objects are stored as they are, not copied.
     */
    public void merge(FolderCollection collection) {
        if (collection == null || collection.getFolders() == null) {
            return;
        }

        if (this.folders == null) {
            this.folders = new ArrayMap<>();
        }

        for(Map.Entry<String, MediaFolder> entry : collection.getFolders().entrySet()) {
            if(this.folders.containsKey(entry.getKey())) {
                MediaFolder mf = folders.get(entry.getKey());
                if (mf != null) {
                    mf.addItemCount(entry.getValue().getItemCount());

                    if (entry.getValue().getTimestamp() > mf.getTimestamp()) {
                        entry.getValue().setItemCount(mf.getItemCount());
                        folders.put(entry.getKey(), entry.getValue());
                    }
                }
            } else {
                folders.put(entry.getKey(), entry.getValue());
            }
        }

        itemCount += collection.getItemCount();

        // On equal timestamps the current latest is kept, and nothing is taken while the summed
        // count is zero.
        if (itemCount > 0 && latestTimestamp < collection.getLatestTimestamp()) {
            this.latestUri = collection.getLatestUri();
            this.latestTimestamp = collection.getLatestTimestamp();
        }
    }

    public int getItemCount() {
        return itemCount;
    }

    public Map<String, MediaFolder> getFolders() {
        return folders;
    }

    public Uri getLatestUri() {
        return latestUri;
    }

    public long getLatestTimestamp() {
        return latestTimestamp;
    }

    // The names the repository uses.
    public void incrementMediaCount() {
        incrementCount();
    }

    public int getMediaCount() {
        return getItemCount();
    }

    public Uri getThumbnailUri() {
        return getLatestUri();
    }

    public long getDateAdded() {
        return getLatestTimestamp();
    }

    public void addAll(FolderCollection collection) {
        merge(collection);
    }

    public void incrementCount() {
        itemCount++;
    }

    /**
     * A folder for a new bucket is incremented before it is stored, so one built with count 0
     * enters with count 1. For a bucket already present, only the stored folder is bumped and the
     * passed one is dropped. The collection's own itemCount is not changed here.
     */
    public void addFolder(MediaFolder mediaFolder) {
        if(folders.containsKey(mediaFolder.getBucketId())) {
            MediaFolder mf = folders.get(mediaFolder.getBucketId());

            if(mf != null) {
                mf.incrementItemCount();
            }
        } else {
            mediaFolder.incrementItemCount();
            folders.put(mediaFolder.getBucketId(), mediaFolder);
        }
    }

    /**
     * Builds a fresh list on each call, in the map's iteration order, which a HashMap does not
     * fix.
     */
    public List<MediaFolder> getFolderList() {
        List<MediaFolder> mediaFolders = new ArrayList<>();

        if(folders != null) {
            for(Map.Entry<String, MediaFolder> entry : folders.entrySet()) {
                mediaFolders.add(entry.getValue());
            }
        }

        return mediaFolders;
    }

    /**
     * The comparison is strict, so among equal timestamps the first uri seen stays.
     */
    public void updateLatest(long timestamp, Uri uri) {
        if(timestamp > latestTimestamp) {
            latestTimestamp = timestamp;
            latestUri = uri;
        }
    }
}
