/*
 * Binds an image or video chat message into a row: it sizes the thumbnail view, picks a picture
 * source, shows or hides the play button and progress overlay, and may start a background
 * download. The source is a local file path, a stored content uri, or the server thumbnail named
 * in the upload response, in that order of preference. Glide loads the picture, and a listener on
 * the server requests clears the message through ChatManager when the server answers HTTP 410. The
 * shared file-row views and status drawing come from the FileViewHolder parent through super.bind
 * and bindStatus.
 */
package com.zenvavan.glocomgo.ui.chat;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.content.FileProvider;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.ApiClient;
import com.zenvavan.glocomgo.roomdb.ChatListItem;
import com.zenvavan.glocomgo.roomdb.ChatMessageAndExtension;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo.ui.widgets.LimitedWidthImageView;

import java.io.File;
import java.net.HttpURLConnection;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import app.util2.FileUtils;
import app.util2.GlideHelper;
import app.util2.PermissionUtils;

public class ChatMediaViewHolder extends MessageRecyclerAdapter.FileViewHolder {

    LimitedWidthImageView thumbnailView;
    ImageButton playControlButton;
    /**
     * Kept here as well as in the parent because bindMediaMessage passes it to super.bind and to
     * the thumbnail click handler.
     */
    MessageRecyclerAdapter.MessageActionListener callback;

    public ChatMediaViewHolder(View itemView, MessageRecyclerAdapter.MessageActionListener callback, ChatViewModel chatViewModel) {
        super(itemView, callback, chatViewModel);
        this.callback = callback;
        thumbnailView = itemView.findViewById(com.zenvavan.glocomgo6play.R.id.thumbnailImageView);
        playControlButton = itemView.findViewById(com.zenvavan.glocomgo6play.R.id.playControlimageButton);
    }

    /**
     * A new listener is made per request so the failure handler knows which message's uid to
     * clear.
     */
    private RequestListener<Drawable> createImageLoadListener(ChatMessage2 msg) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (e != null && e.getRootCauses() != null) {
                    // Every root cause is checked, so a 410 nested under another failure still
                    // counts.
                    for (Throwable ex : e.getRootCauses()) {
                        if (ex instanceof HttpException) {
                            HttpException he = (HttpException)ex;
                            if (he.getStatusCode() == HttpURLConnection.HTTP_GONE) {
                                // HTTP_GONE is status 410; two 410 causes in one failure make this
                                // call run twice for the same uid.
                                ChatManager.getInstance().clearChatMessages(msg.uid);
                            }
                        }
                    }
                }
                // Returning false lets Glide go on with its usual failure handling on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // False lets Glide place the drawable into the view as usual.
                return false;
            }
        };
    }

    public void bindMediaMessage(ChatMessageAndExtension cmes, ChatListItem chatListItem) {
        // The parent binds first, so the visibility changes below are applied after its own work
        // on the shared views.
        super.bind(cmes, callback, chatListItem);

        // Clearing uploadResponse on the bound object sends a failed message down every
        // not-uploaded branch below: no server thumbnail, no play button and no auto-download.
        if (cmes.message.status.equals("failed")) {
            cmes.message.uploadResponse = null;
        }

        // preset the thumbnail size before the image is loaded
        if (thumbnailView != null) {
            if (cmes.message.uploadResponse != null && cmes.message.uploadResponse.getThumbDim() != null) {
                // The scaled dimensions are width then height; they are used only when getThumbDim
                // is present.
                int [] size = cmes.message.uploadResponse.getScaledThumbDim();
                thumbnailView.setLimits(size[0], size[1]);
            }
        }

        Uri imageUri = null;
        if (cmes.message.localFilePath != null) {
            // The authority is the package name plus ".provider", which has to match the
            // FileProvider the app declares.
            imageUri = FileProvider.getUriForFile(App.getInstance(), App.getInstance().getPackageName() + ".provider", new File(cmes.message.localFilePath));
        } else if (cmes.message.localFileInfo != null) {
            String uri = cmes.message.localFileInfo.fileUri;
            if (uri != null) {
                // The stored uri string is used only when localFilePath is null.
                imageUri = Uri.parse(uri);

                // Without an upload response there is no server size, so an image's own pixel size
                // sets the limits; a zero or unreadable size leaves the limits untouched, and
                // videos get no preset size.
                if (cmes.message.uploadResponse == null) {
                    if (cmes.message.isImage()) {
                        int[] size = FileUtils.getImageSize(imageUri);
                        if (size != null && size[0] > 0 && size[1] > 0) {
                            thumbnailView.setLimits(size[0], size[1]);
                        }
                    } else if (cmes.message.isVideo()) {
                        // skip
                    }
                }
            }
        }
       // The play button shows only for a video that has both a local uri and an upload response;
       // a video known only from the server shows none.
       if (cmes.message.isVideo() && imageUri != null && cmes.message.uploadResponse != null) {
            // video specific UI

           playControlButton.setVisibility(View.VISIBLE);
        } else {
            playControlButton.setVisibility(View.GONE);
        }

        // Four cases follow: local and uploaded, local only, server only, and neither, the last
        // loading nothing and leaving the overlay as it was.
        if (imageUri != null) {
            // Uploaded and available locally: the overlay is hidden and the local uri is loaded,
            // with the server thumbnail request as its thumbnail.
            if (cmes.message.uploadResponse != null) {
                progressBar.setVisibility(View.GONE);
                fileSizeText.setVisibility(View.GONE);
                // The server thumbnail request built by ApiClient carries the failure listener,
                // while the main local load has none.
                GlideUrl ag = ApiClient.getInstance().createFileRequest(cmes.message.uploadResponse.getThumbnail());
                GlideHelper.with(thumbnailView.getContext())
                        .load(imageUri)
                        .thumbnail(GlideHelper.with(thumbnailView.getContext()).load(ag).listener(createImageLoadListener(cmes.message)))
                        .into(thumbnailView);
            } else {
                // With a local file but no upload response, the progress bar and size text are
                // shown over the local picture.
                progressBar.setVisibility(View.VISIBLE);
                fileSizeText.setVisibility(View.VISIBLE);
                GlideHelper.with(thumbnailView.getContext())
                        .load(imageUri)
                        .into(thumbnailView);
            }
        } else {
            if (cmes.message.uploadResponse != null) {
                progressBar.setVisibility(View.VISIBLE);
                fileSizeText.setVisibility(View.VISIBLE);
                GlideUrl ag = ApiClient.getInstance().createFileRequest(cmes.message.uploadResponse.getThumbnail());
                // RoundedCorners(15) rounds the server thumbnail with a 15 pixel radius; the local
                // loads above are not rounded.
                GlideHelper.with(thumbnailView.getContext())
                        .load(ag)
                        .listener(createImageLoadListener(cmes.message))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                        .into(thumbnailView);

                // small synced media is downloaded right away when on wifi
                if (PermissionUtils.hasPermission(App.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && (cmes.message.isImage() || cmes.message.isVideo())
                        && cmes.message.uploadResponse.getSize() > 0
                        && cmes.message.uploadResponse.getSize() < 500000
                        && App.getInstance().isOnWifi()
                        && !"failed".equals(cmes.message.status)
                        && cmes.message.fileTransferStatus == 0) {

                    // The size test admits 1 to 499999, so 500000 is skipped; the request is KEEP
                    // unique work under the uid, so rebinding the row while one is pending adds
                    // none.
                    UploadProgressTracker.getInstance().enqueueDownload(cmes.message.uid);
                }
            }
        }
        bindStatus(cmes);
        // a tap on the picture opens it (MediaPreviewActivity), or downloads it first
        thumbnailView.setOnClickListener(v -> callback.onOpenAttachment(cmes.message));
    }
}
