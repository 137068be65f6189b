/*
 * Shows media folders in a RecyclerView. Each folder's name, item count and thumbnail are bound
 * into a view holder, and a tap is reported as the folder's id and name. The owner supplies a
 * click listener and a Glide request manager at construction, then passes data through setFolders,
 * which replaces the whole list and triggers a full rebind. Until a non-null list arrives, the
 * adapter reports zero items.
 */
package app.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.GlideRequests;
import app.util2.Logger;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.zenvavan.glocomgo6play.R;

import java.util.List;

/**
 * Adapter which presents media folders.
 */
public class MediaPickerFolderAdapter extends RecyclerView.Adapter<MediaPickerFolderAdapter.FolderViewHolder> {

    /**
     * The List of the folders.
     */
    private List<MediaFolder> folders;

    /**
     * The click listener for the folder.
     */
    private FolderClickListener clickListener;

    /**
     * Glide loading manager.
     */
    private GlideRequests requestManager;

    /**
     * Instantiates a new folder adapter.
     *
     * @param clickListener the click listener
     * @param requestManager loading manager
     */
    public MediaPickerFolderAdapter(FolderClickListener clickListener, GlideRequests requestManager) {
        Logger.log("MediaPickerFolderAdapte", "MediaPickerFolderAdapter: ");

        this.requestManager = requestManager;
        this.clickListener = clickListener;
    }

    /**
     * View holder for a single folder; a click navigates to the files inside it.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnailView;
        private ImageView iconView;
        private TextView nameView;
        private TextView countView;

        /**
         * Instantiates a new folder view holder.
         *
         * @param itemView the item view
         */
        public FolderViewHolder(View itemView) {
            super(itemView);

            thumbnailView = itemView.findViewById(R.id.imageview_mediapicker_folder_thumbnail);
            iconView = itemView.findViewById(R.id.imageview_mediapicker_folder_icon);
            nameView = itemView.findViewById(R.id.textview_mediapicker_folder_name);
            countView = itemView.findViewById(R.id.textview_mediapicker_folder_count);
        }

        /**
         * The clicked view is not forwarded, only the folder's id and name; a click does nothing
         * when the adapter was built with a null listener.
         */
        private void onFolderClicked(MediaFolder folder, View view) {
            if (clickListener != null) {
                clickListener.onFolderClick(folder.getId(), folder.getName());
            }
        }

        public void bind(final MediaFolder folder) {

            nameView.setText(folder.getName());

            countView.setText(String.valueOf(folder.getCount()));

            // Thumbnails flagged by needsResize are loaded at a fixed 380 by 380 pixel size. Both
            // branches skip Glide's disk cache and cross-fade the image in.
            if (folder.needsResize()) {
                requestManager
                        .load(folder.getThumbnail())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .override(380, 380)
                        .into(thumbnailView);
            } else {
                requestManager
                        .load(folder.getThumbnail())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(thumbnailView);
            }

            // The click listener is set again on every bind because holders are recycled;
            // capturing the bound folder ties a tap to the item currently shown, not to an earlier
            // occupant of the holder.
            itemView.setOnClickListener(view -> onFolderClicked(folder, view));
        }
    }

    public interface FolderClickListener {
        /**
         * Handles the on folder click event.
         * @param folderId id of the folder that is clicked
         */
        void onFolderClick(String folderId, String folderName);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder viewHolder, int position) {
        // A null list or a null entry at this position leaves the holder untouched, so it keeps
        // whatever an earlier bind put into it.
        if (folders != null) {
            MediaFolder currentFolder = folders.get(position);
            if (currentFolder != null) {
                viewHolder.bind(currentFolder);
            }
        }
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView attaches the item view itself while
        // the parent's layout params still apply.
        View view =
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.list_item_mediapicker_folder,
                        parent, false);
        return new FolderViewHolder(view);
    }

    /**
     * Sets the folders for this adapter.
     * @param theFolders  the new folders
     */
    public void setFolders(List<MediaFolder> theFolders) {
        // A null argument is ignored and the current list is kept. A non-null list is stored by
        // reference and every row is rebound.
        if (theFolders != null) {
            this.folders = theFolders;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return folders != null ? folders.size() : 0;
    }
}
