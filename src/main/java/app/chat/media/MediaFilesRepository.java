/*
 * Defines what MediaAndFilesViewModel needs from its data layer: paged sources of a session's
 * media messages, either all of them or those matching a search string, plus the open-chat,
 * open-preview and details actions that FileMediaHandler also declares.
 */
package app.chat.media;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.paging.DataSource;

import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo.ui.chat.media_preview.MediaPreviewActivity;

import kotlin.jvm.functions.Function0;

import messageinfo.MoreInfoBottomSheet;

public interface MediaFilesRepository {
    /**
     * Returns a factory, not a list, so LivePagedListBuilder can page through the rows and
     * re-create the source when it is invalidated.
     */
    DataSource.Factory<Integer, ChatMessage2> loadMedia(String sessionId);

    DataSource.Factory<Integer, ChatMessage2> searchMedia(String sessionId, String search);

    void openChatMessage(FragmentActivity fragmentActivity, ChatMessage2 chatMessage, String chatName, String chatType);

    void openMediaPreview(Context context, ChatMessage2 chatMessage, String chatName, String chatType, Uri contentUri,
                          MediaPreviewActivity.MediaType mediaType);

    void showMessageDetails(Context context, FragmentManager fragmentManager, ChatMessage2 chatMessage, long userId, String chatType,
                            boolean showActions, Function0<MoreInfoBottomSheet> moreInfoFunction);
}
