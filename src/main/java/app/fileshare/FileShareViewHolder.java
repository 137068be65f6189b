/*
 * Renders one selected file in a share row and reports taps on the row's remove icon. The
 * constructor looks up the five child views once and wires the remove icon to onRemoveClicked,
 * which passes the file that bind last stored in currentMediaFile to the listener. bind stores the
 * file and then picks a preview: images and videos load their URI into thumbnailImage, videos also
 * show videoButton, and any other file shows a generic icon in thumbnailFile. It then sets the
 * name text.
 */
package app.fileshare;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.ui.chat.LocalFileInfo;
import com.zenvavan.glocomgo6play.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import kotlin.jvm.internal.Intrinsics;

public final class FileShareViewHolder extends RecyclerView.ViewHolder {

    private final ImageView thumbnailImage;
    private final ImageView removeIcon;
    private final TextView fileName;
    private final ImageView thumbnailFile;
    private final ImageView videoButton;
    /**
     * Set by bind. Until then, click and bind paths pass the field name to
     * Intrinsics.throwUninitializedPropertyAccessException.
     */
    private LocalFileInfo currentMediaFile;

    public FileShareViewHolder(View view, final OnFileClickListener clickListener) {
        super(view);

        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(clickListener, "clickListener");

        // Each findViewById result is checked for null before the cast, so a layout without one of
        // these ids fails during construction rather than on the first bind.
        View child = view.findViewById(R.id.fileShareViewThumbnailImage);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.f\u2026eShareViewThumbnailImage)");
        this.thumbnailImage = (ImageView) child;
        child = view.findViewById(R.id.fileShareViewRemoveIcon);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.fileShareViewRemoveIcon)");
        this.removeIcon = (ImageView) child;
        child = view.findViewById(R.id.fileShareViewFileName);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.fileShareViewFileName)");
        this.fileName = (TextView) child;
        child = view.findViewById(R.id.fileShareViewThumbnailFile);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.fileShareViewThumbnailFile)");
        this.thumbnailFile = (ImageView) child;
        child = view.findViewById(R.id.fileShareViewVideoButton);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.fileShareViewVideoButton)");
        this.videoButton = (ImageView) child;
        // The listener is captured once, but the tap reads currentMediaFile at click time, so a
        // reused holder reports the file from its latest bind, not its first.
        this.removeIcon.setOnClickListener(
                view1 -> onRemoveClicked(clickListener, this, view1)
        );
    }

    private static final void onRemoveClicked(OnFileClickListener clickListener, FileShareViewHolder holder, View view) {

        Intrinsics.checkNotNullParameter(clickListener, "$clickListener");
        Intrinsics.checkNotNullParameter(holder, "this$0");

        LocalFileInfo mediaFile = holder.currentMediaFile;

        // On a click before any bind, the listener gets null only if
        // Intrinsics.throwUninitializedPropertyAccessException returns.
        if (mediaFile == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentMediaFile");
            mediaFile = null;
        }

        clickListener.onFileClick(mediaFile);
    }

    /**
     * Runs again on every reuse of the holder. Both branches set the visibility of all three
     * preview views, so nothing carries over from the previous file: a row that showed a video and
     * is then bound to a plain document hides videoButton and thumbnailImage.
     */
    public final void bind(LocalFileInfo localFileInfo) {
        Intrinsics.checkNotNullParameter(localFileInfo, "localFileInfo");
        this.currentMediaFile = localFileInfo;
        LocalFileInfo namedFile = null;
        if (localFileInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentMediaFile");
            localFileInfo = null;
        }
        // Images and videos get a preview thumbnail, other files a generic file icon.
        preview:
        {
            // Images enter the preview path directly, and non-images enter it only when isVideo
            // holds. A file that is neither gets the ic_selected_file drawable, centered inside,
            // and jumps past the rest of the preview block.
            if (!localFileInfo.isImage()) {
                LocalFileInfo current = this.currentMediaFile;
                if (current == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("currentMediaFile");
                    current = null;
                }
                if (!current.isVideo()) {
                    this.videoButton.setVisibility(View.GONE);
                    this.thumbnailImage.setVisibility(View.GONE);
                    this.thumbnailFile.setVisibility(View.VISIBLE);

                    RequestBuilder fileIcon = Glide.with(this.thumbnailFile).load(R.drawable.ic_selected_file).centerInside();
                    fileIcon.into(this.thumbnailFile);
                    break preview;
                }
            }

            this.thumbnailImage.setVisibility(View.VISIBLE);
            this.thumbnailFile.setVisibility(View.GONE);
            LocalFileInfo current = this.currentMediaFile;

            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("currentMediaFile");
                current = null;
            }

            // videoButton is shown only for videos, so an image bound into a row that held a video
            // hides it again.
            if (current.isVideo()) {
                this.videoButton.setVisibility(View.VISIBLE);
            } else {
                this.videoButton.setVisibility(View.GONE);
            }

            RequestManager requestManager = Glide.with(this.thumbnailImage);
            LocalFileInfo previewFile = this.currentMediaFile;
            if (previewFile == null) {
                throwCurrentMediaFileUninitialized(previewFile);
                previewFile = null;
            }

            // centerCrop fills the thumbnail area and crops the image edges, unlike the
            // centerInside used for the generic file icon.
            RequestBuilder request = requestManager.load(previewFile.getFileUri()).centerCrop();

            request.into(this.thumbnailImage);
        }

        LocalFileInfo current = this.currentMediaFile;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentMediaFile");
            current = null;
        }
        // For a null or empty name, fileName is set to empty text.
        if (!TextUtils.isEmpty(current.getFileName())) {
            TextView fileName = this.fileName;
            LocalFileInfo named = this.currentMediaFile;
            if (named == null)
                Intrinsics.throwUninitializedPropertyAccessException("currentMediaFile");
            else
                namedFile = named;
            // The text is read from the stored field, which bind set to this same object, so it is
            // the name checked above.
            fileName.setText(namedFile.getFileName());
        } else {
            this.fileName.setText("");
        }
    }

    /**
     * Passes the field name to Intrinsics.throwUninitializedPropertyAccessException, like the
     * inline null branches.
     */
    private static void throwCurrentMediaFileUninitialized(LocalFileInfo unused) {
        Intrinsics.throwUninitializedPropertyAccessException("currentMediaFile");
    }

}
