/*
 * Holds one local file chosen for sending in a chat: its URI, MIME content type, name and size,
 * plus whether a compressed copy should be sent and where that copy is. Gson maps each field to
 * the snake_case JSON key in its annotation, so the object can be written out and read back.
 * getContentCategory sorts the MIME type into a few categories, and isPreviewable and getType
 * build on it. The short-named accessors forward to the longer ones, so both naming styles read
 * and write the same fields.
 */
package com.zenvavan.glocomgo.ui.chat;

import com.google.gson.annotations.SerializedName;
import app.util2.FileUtils;

public class LocalFileInfo {
    // regular info
    @SerializedName(value = "file_uri")
    String fileUri;
    @SerializedName(value = "content_type")
    String contentType;

    // file info
    @SerializedName(value = "file_name")
    String fileName;
    @SerializedName(value = "file_size")
    long fileSize;

    // compression
    @SerializedName(value = "compress_media")
    boolean compressMedia; // false by default

    @SerializedName(value = "compressed_path")
    String compressedPath; // path of compressed file

    /**
     * compressMedia starts false and compressedPath null; the value passed as fullPath becomes the
     * file URI.
     */
    public LocalFileInfo(String fullPath, String contentType, String fileName, long fileSize) {
        this.fileUri = fullPath;
        this.contentType = contentType;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    /**
     * A null name gives false. Only images named png, jpg, jpeg, bmp or webp and videos named mp4
     * are previewable. A GIF never is, because getContentCategory maps image/gif to "gif" rather
     * than "image".
     */
    public boolean isPreviewable() {
        if (fileName == null) {
            return false;
        }

        if ("image".equals(getContentCategory())) {
            String extension = FileUtils.getExtension(fileName);
            if (extension != null) {
                if (extension.equals("png") || extension.equals("jpg") ||
                        extension.equals("jpeg") || extension.equals("bmp") ||
                        extension.equals("webp")) {
                    return true;
                }
            }
        } else if ("video".equals(getContentCategory())) {
            String extension = FileUtils.getExtension(fileName);
            if (extension != null) {
                if (extension.equals("mp4")) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isCompressMedia() {
        return compressMedia;
    }

    public String getCompressedPath() {
        return compressedPath;
    }

    public String getContentType() {
        return contentType;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileUri() {
        return fileUri;
    }

    /**
     * The exact checks for image/gif and application/pdf must come before the prefix tests:
     * "image/gif" gives "gif" while "image/png" gives "image". A null or unmatched type such as
     * "text/plain" gives "other".
     */
    public String getContentCategory() {
        if (contentType == null) return "other";

        if (contentType.equals("image/gif")) {
            return "gif";
        } else if (contentType.equals("application/pdf")) {
            return "pdf";
        } else if (contentType.startsWith("image/")) {
            return "image";
        } else if (contentType.startsWith("video/")) {
            return "video";
        } else if (contentType.startsWith("audio/")) {
            return "audio";
        } else {
            return "other";
        }
    }

    /**
     * Unlike getContentCategory, this only tests the prefix, so it is also true for image/gif.
     */
    public boolean isImage() {
        return contentType != null && contentType.startsWith("image/");
    }

    public boolean isVideo() {
        return contentType != null && contentType.startsWith("video/");
    }

    public void setCompressMedia(boolean compressMedia) {
        this.compressMedia = compressMedia;
    }

    public void setCompressedPath(String compressedPath) {
        this.compressedPath = compressedPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    // The names the compress and upload workers use.
    public long getSize() {
        return getFileSize();
    }

    public void setSize(long size) {
        setFileSize(size);
    }

    /**
     * Returns the field the constructor filled from fullPath, not the compressed copy.
     */
    public String getUri() {
        return getFileUri();
    }

    public String getName() {
        return getFileName();
    }

    public void setName(String name) {
        setFileName(name);
    }

    /** The compressed copy, which is uploaded instead of the file while it exists. */
    public void setPath(String path) {
        setCompressedPath(path);
    }

    /** image, video, gif, pdf, audio or other, as getContentCategory gives it. */
    public String getType() {
        return getContentCategory();
    }

    /** Whether a smaller, compressed copy is sent to save data. */
    public boolean isDataUsageReduced() {
        return isCompressMedia();
    }

    @Override
    public String toString() {
        // compressedPath is printed under the label compressedFilePath.
        return "LocalFileInfo{" +
                "fileUri='" + fileUri + '\'' +
                ", contentType='" + contentType + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileSize=" + fileSize +
                ", compressMedia=" + compressMedia +
                ", compressedFilePath='" + compressedPath + '\'' +
                '}';
    }
}
