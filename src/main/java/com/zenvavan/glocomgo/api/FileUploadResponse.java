/*
 * Holds the file server's JSON answer for an upload, filled in by Gson through the no-argument
 * constructor and the SerializedName fields. The name-only constructor builds a placeholder of
 * type "other" with empty strings and zero sizes, leaving duration and url null. getMessageText
 * turns the type into a localized chat preview, and getScaledThumbDim turns the thumbnail
 * dimension text into sizes.
 */
package com.zenvavan.glocomgo.api;

import android.content.Context;

import com.zenvavan.glocomgo6play.R;
import com.google.gson.annotations.SerializedName;

public class FileUploadResponse {

    @SerializedName(value = "id")
    String id;

    @SerializedName(value = "name")
    String name;

    @SerializedName(value = "size")
    int size;

    @SerializedName(value = "type")
    String type;

    @SerializedName(value = "dimensions")
    String dimensions;

    @SerializedName(value = "thumbnail")
    String thumbnail;

    @SerializedName(value = "thumb_size")
    int thumbSize;

    @SerializedName(value = "thumb_dim")
    String thumbDim;

    @SerializedName(value = "duration")
    String duration;

    /** Where the file server gives the file out (the chat sync file); null when the answer has none. */
    @SerializedName(value = "url")
    String url;

    public String getUrl() {
        return url;
    }

    public String getDuration() {
        return duration;
    }

    public FileUploadResponse(String name) {
        this.id = "";
        this.name = name;
        this.size = 0;
        this.type = "other";
        this.dimensions = "";
        this.thumbnail = "";
        this.thumbSize = 0;
        this.thumbDim = "";
    }

    public String getMessageText(Context context) {
        // A null name or type yields an empty preview. Only image, gif and video get their own
        // text; every other type, including the placeholder's "other", uses the file text with the
        // name filled in.
        if (name != null && type != null) {
            switch (type) {
                case "image":
                    return context.getString(R.string.photo_message);
                case "gif":
                    return context.getString(R.string.gif_message);
                case "video":
                    return context.getString(R.string.video_message);
                default:
                    return context.getString(R.string.last_message_file, name);
            }
        } else {
            return "";
        }

    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The uploaded file's name, as the notifications describe a file message by it. */
    public String getFileName() {
        return getName();
    }

    public int getSize() {
        return size;
    }

    public String getThumbDim() {
        return thumbDim;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * Expects "WxH" and multiplies each side by 5, so "40x30" gives {200, 150}. A null value or
     * any other part count leaves {0, 0}, and a non-numeric part throws NumberFormatException.
     */
    public int[] getScaledThumbDim() {
        int[] dims = new int[2];
        if (thumbDim != null) {
            String[] split = thumbDim.split("x");
            if (split.length == 2) {
                dims[0] = Integer.parseInt(split[0]) * 5;
                dims[1] = Integer.parseInt(split[1]) * 5;
            }
        }
        return dims;
    }

    public String getType() {
        return type;
    }

    /**
     * Used by Gson; fields absent from the JSON keep their Java defaults, null or 0.
     */
    public FileUploadResponse() {
    }

    /**
     * url is left out of this text.
     */
    @Override
    public String toString() {
        return "FileUploadResponse{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", size=" + size +
                ", type='" + type + '\'' +
                ", dimensions='" + dimensions + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", thumbSize=" + thumbSize +
                ", thumbDim='" + thumbDim + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }
}
