/*
 * Interface for showing a chat message's thumbnail in an ImageView.
 */
package app.chat.support;

import android.widget.ImageView;

import com.zenvavan.glocomgo.roomdb.ChatMessage2;

public interface ThumbnailBinder {
    void bindThumbnail(ChatMessage2 chatMessage, ImageView thumbnailView);
}
