/*
 * Shows the files picked for an outgoing message as rows with a preview, a name and a remove icon.
 * A tap on the remove icon is passed to the listener given to the constructor. bind chooses the
 * preview by primary MIME type. Images and videos load the file URI into the thumbnail with Glide,
 * and videos also show the video button over it; any other type shows a generic file icon instead.
 * The adapter keeps the caller's list by reference: setSelectedFiles swaps it and redraws, and the
 * list must never be null because getItemCount reads its size directly.
 */
package com.zenvavan.glocomgo.ui.sms;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo6play.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public final class SelectedFilesAdapter extends RecyclerView.Adapter<SelectedFilesAdapter.FileShareViewHolder> {
    private List<PickedFile> selectedFiles;
    private SelectedFilesAdapter.FileRemoveClickListener removeListener;

    @Override
    public void onBindViewHolder(FileShareViewHolder holder, int pos) {
        PickedFile smsPickedFile = this.selectedFiles.get(pos);

        holder.bind(smsPickedFile);
    }

    @Override
    public FileShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_file_share, parent, false);
        return new SelectedFilesAdapter.FileShareViewHolder(view);
    }

    /**
     * Replaces the reference and rebinds every row; removing an item from the list takes effect
     * only through a call like this one.
     */
    public final void setSelectedFiles(List<PickedFile> selectedFiles) {

        this.selectedFiles = selectedFiles;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.selectedFiles.size();
    }

    public SelectedFilesAdapter(List<PickedFile> selectedFiles, SelectedFilesAdapter.FileRemoveClickListener fileRemoveClickListener) {
        super();

        this.selectedFiles = selectedFiles;
        this.removeListener = fileRemoveClickListener;
    }

    /**
     * Static accessor through which the nested holder's click helper reads the outer adapter's
     * private listener.
     */
    public static final SelectedFilesAdapter.FileRemoveClickListener access$getRemoveListener$p(SelectedFilesAdapter $this) {
        return $this.removeListener;
    }

    public interface FileRemoveClickListener {
        void onFileRemoveClick(PickedFile file);
    }


    public final class FileShareViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final ImageView removeIcon;
        private final TextView fileNameView;
        private final ImageView fileIcon;
        private PickedFile file;
        private final ImageView videoButton;

        /**
         * Reports the file captured when bind attached this handler, so the listener is told which
         * row's remove icon was tapped.
         */
        private static final void onRemoveClick(SelectedFilesAdapter this$0, PickedFile $smsPickedFile, View it) {
            SelectedFilesAdapter.FileRemoveClickListener listener = SelectedFilesAdapter.access$getRemoveListener$p(this$0);

            listener.onFileRemoveClick($smsPickedFile);
        }

        public final void bind(final PickedFile smsPickedFile) {
            this.file = smsPickedFile;

            // Examples: type "image" shows the thumbnail without the video button, "video" shows
            // both, and anything else, including a null type, shows only the generic file icon.
            // Every visibility is set on each pass because holders are reused for other files.
            if (!"image".equals(smsPickedFile.getPrimaryMimeType()) && !"video".equals(smsPickedFile.getPrimaryMimeType())) {
                this.videoButton.setVisibility(View.GONE);
                this.thumbnail.setVisibility(View.GONE);
                this.fileIcon.setVisibility(View.VISIBLE);
                // centerInside keeps the whole file icon visible; thumbnails below use centerCrop
                // to fill the view instead.
                RequestBuilder load = (RequestBuilder)Glide.with(this.fileIcon).load(R.drawable.ic_selected_file);
                RequestBuilder transition = (RequestBuilder)load.centerInside();
                transition.into(this.fileIcon);
            } else {
                this.thumbnail.setVisibility(View.VISIBLE);
                this.fileIcon.setVisibility(View.GONE);
                if ("video".equals(smsPickedFile.getPrimaryMimeType())) {
                    this.videoButton.setVisibility(View.VISIBLE);
                } else {
                    this.videoButton.setVisibility(View.GONE);
                }
                // Glide's request is bound to the ImageView, so a new load into a reused view
                // replaces any earlier one.
                RequestBuilder load = (RequestBuilder)Glide.with(this.thumbnail).load(smsPickedFile.getUri());
                RequestBuilder transition = (RequestBuilder)load.centerCrop();
                transition.into(this.thumbnail);
            }

            // A null or empty name clears the text, so a reused row never keeps the
            // previous file's name.
            if (!TextUtils.isEmpty((CharSequence)smsPickedFile.getFileName())) {
                this.fileNameView.setText((CharSequence)smsPickedFile.getFileName());
            } else {
                this.fileNameView.setText("");
            }

            // Each bind sets a new handler, replacing the one from the file this row showed
            // before.
            this.removeIcon.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                public final void onClick(View it) {
                    SelectedFilesAdapter.FileShareViewHolder.onRemoveClick(SelectedFilesAdapter.this, smsPickedFile, it);
                }
            }));
        }

        /**
         * Looks up the five child views once per holder; each cast relies on the view_file_share
         * layout using those view types for these ids.
         */
        public FileShareViewHolder(View view) {
            super(view);
            View child = view.findViewById(R.id.fileShareViewThumbnailImage);
            this.thumbnail = (ImageView)child;
            child = view.findViewById(R.id.fileShareViewRemoveIcon);
            this.removeIcon = (ImageView)child;
            child = view.findViewById(R.id.fileShareViewFileName);
            this.fileNameView = (TextView)child;
            child = view.findViewById(R.id.fileShareViewThumbnailFile);
            this.fileIcon = (ImageView)child;
            child = view.findViewById(R.id.fileShareViewVideoButton);
            this.videoButton = (ImageView)child;
        }
    }
}
