/*
 * Declares the actions a media list needs from the chat UI: opening a chat at a given message,
 * opening a media preview for a content URI, and showing a message's details sheet;
 * MediaAndFilesActivityContainer passes an implementation of it into MediaRepositoryImpl.
 */
package app.chat.media;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo.ui.chat.media_preview.MediaPreviewActivity;

import kotlin.jvm.functions.Function0;

import messageinfo.MoreInfoBottomSheet;

public interface FileMediaHandler {
    void openChatMessage(FragmentActivity fragmentActivity, ChatMessage2 chatMessage, String chatName, String chatType);

    void openMediaPreview(Context context, ChatMessage2 chatMessage, String chatName, String chatType, Uri contentUri,
                          MediaPreviewActivity.MediaType mediaType);

    /**
     * The user id is a primitive long, so callers must resolve any nullable id before calling.
     */
    void showMessageDetails(Context context, FragmentManager fragmentManager, ChatMessage2 chatMessage, long userId, String chatType,
                            boolean showActions, Function0<MoreInfoBottomSheet> moreInfoFunction);
}
