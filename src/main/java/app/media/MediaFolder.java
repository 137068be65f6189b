/*
 * Holds one media bucket's id, title, thumbnail, timestamp and running item count, plus alias
 * getters for other callers. The count changes through incrementItemCount, addItemCount and
 * setItemCount, which FolderCollection uses when it adds and merges folders.
 */
package app.media;

import android.net.Uri;

public class MediaFolder {
    private String bucketId;
    private String title;
    private int itemCount = 0;
    private Uri thumbnailUri;
    private long timestamp;
    private String mimeType;

    /**
     * Leaves mimeType null, so isVideo and needsResize are false for folders built this way.
     */
    public MediaFolder(String bucketId, String title, Uri thumbnailUri, long timestamp, int itemCount) {
        this.bucketId = bucketId;
        this.title = title;
        this.itemCount = itemCount;
        this.thumbnailUri = thumbnailUri;
        this.timestamp = timestamp;
    }

    /**
     * The count starts at 0, and FolderCollection.addFolder raises it to 1 when it first stores
     * the folder.
     */
    public MediaFolder(String bucketId, String title, Uri thumbnailUri, long timestamp, String mimeType) {
        this.bucketId = bucketId;
        this.title = title;
        this.thumbnailUri = thumbnailUri;
        this.timestamp = timestamp;
        this.mimeType = mimeType;
    }

    /**
     * Adds the value as given; FolderCollection.merge passes in another folder's count here.
     */
    public void addItemCount(int count) {
        itemCount += count;
    }

    public String getBucketId() {
        return bucketId;
    }

    public int getItemCount() {
        return itemCount;
    }

    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    // The names the folder list and the repository use.
    public String getId() {
        return getBucketId();
    }

    public String getName() {
        return getTitle();
    }

    public int getCount() {
        return getItemCount();
    }

    public Uri getThumbnail() {
        return getThumbnailUri();
    }

    public long getDateAdded() {
        return getTimestamp();
    }

    /** A video's frame is decoded at its full size, so its thumbnail is scaled down. */
    public boolean needsResize() {
        return isVideo();
    }

    public void incrementItemCount() {
        itemCount++;
    }

    /**
     * Only mime types beginning with "video/" count as video, and a null mime type counts as not
     * video.
     */
    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public String toString() {
        return "MediaFolder{" +
                "bucketId='" + bucketId + '\'' +
                ", title='" + title + '\'' +
                ", itemCount=" + itemCount +
                ", thumbnailUri=" + thumbnailUri +
                ", timestamp=" + timestamp +
                ", mimeType='" + mimeType + '\'' +
                ", isVideo='" + isVideo() + '\'' +
                '}';
    }
}
