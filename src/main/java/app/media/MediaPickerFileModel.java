/*
 * Pairs a media file with a mutable selected flag so a picker grid can track which files are
 * picked. Two models are equal only when both the file and the flag match.
 */
package app.media;

import java.util.Objects;

public final class MediaPickerFileModel {
    private MediaFile mediaFile;
    private boolean selected;

    public MediaPickerFileModel(MediaFile mediaFile, boolean isSelected) {
        this.mediaFile = mediaFile;
        selected = isSelected;
    }

    public final MediaFile getMediaFile() {
        return mediaFile;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaPickerFileModel)) {
            return false;
        }
        MediaPickerFileModel mediaPickerFileModel = (MediaPickerFileModel) obj;
        // Equality and hashCode both include the selected flag, so calling setSelected on a model
        // that is stored in a hash-based collection changes its hash bucket.
        return Objects.equals(mediaFile, mediaPickerFileModel.mediaFile) && selected == mediaPickerFileModel.selected;
    }

    @Override
    public int hashCode() {
        int hashCode = mediaFile.hashCode() * 31;
        return hashCode + (selected ? 1 : 0);
    }

    @Override
    public String toString() {
        return "MediaPickerFileModel(mediaFile=" + mediaFile + ", isSelected=" + selected + ')';
    }
}
