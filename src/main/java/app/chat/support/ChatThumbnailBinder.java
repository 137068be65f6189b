/*
 * Fills a reply-thumbnail ImageView from a chat message. It prefers a local file and falls back to
 * the server thumbnail. bindThumbnail picks the source and shows or hides the view. The two load
 * helpers run Glide with a centre crop, the app icon as placeholder, and a
 * ThumbnailRequestListener that hides the view if loading fails.
 */
package app.chat.support;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.ApiClient;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo6play.R;

import com.bumptech.glide.load.model.GlideUrl;

import java.io.File;

import app.util2.GlideHelper;

public final class ChatThumbnailBinder implements ThumbnailBinder {

    private ThumbnailRequestListener createRequestListener(final ImageView view) {
        return new ThumbnailRequestListener(view);
    }

    private void loadUriInto(Uri uri, final ImageView view) {
        GlideHelper.with(view.getContext())
                .load(uri)
                .centerCrop()
                .placeholder(R.drawable.ic_app)
                .listener(createRequestListener(view))
                .into(view);
    }

    private void loadUrlInto(String url, final ImageView view) {
        // Remote thumbnails are requested through ApiClient's createFileRequest, which builds the
        // GlideUrl used for server files.
        GlideUrl glideUrl = ApiClient.getInstance().createFileRequest(url);
        GlideHelper.with(view.getContext())
                .load(glideUrl)
                .centerCrop()
                .placeholder(R.drawable.ic_app)
                .listener(createRequestListener(view))
                .into(view);
    }

    @Override
    public void bindThumbnail(final ChatMessage2 chatMessage, final ImageView thumbnailReplyImageView) {
        Uri uri = null;

        // A local path wins over the stored file URI. The path is turned into a content URI
        // through the app's FileProvider, whose authority is the package name plus ".provider".
        if (chatMessage.localFilePath != null) {
            uri = FileProvider.getUriForFile(
                    App.getInstance(),
                    App.getInstance().getPackageName() + ".provider",
                    new File(chatMessage.localFilePath));
        } else if (chatMessage.localFileInfo != null &&
                chatMessage.localFileInfo.getFileUri() != null) {
            uri = Uri.parse(chatMessage.localFileInfo.getFileUri());
        }

        if (uri != null) {
            thumbnailReplyImageView.setVisibility(View.VISIBLE);
            loadUriInto(uri, thumbnailReplyImageView);
        } else {
            // The body is parsed as a FileUploadResponse only when no response is already stored,
            // and the result is kept on the message, so later binds of the same message skip the
            // parse.
            if (chatMessage.uploadResponse == null) {
                chatMessage.uploadResponse = App.getInstance().jsonMapper.fromJson(
                        chatMessage.body, FileUploadResponse.class);
            }
            // With no local source and no parsed response, the view is set to GONE, so a reply
            // without media takes no space.
            if (chatMessage.uploadResponse != null) {
                thumbnailReplyImageView.setVisibility(View.VISIBLE);
                loadUrlInto(chatMessage.uploadResponse.getThumbnail(), thumbnailReplyImageView);
            } else {
                thumbnailReplyImageView.setVisibility(View.GONE);
            }
        }
    }
}
