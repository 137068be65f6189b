/*
 * Shows the picker's media files in a RecyclerView grid and tracks which rows are selected. Clicks
 * flow from each view holder through a lambda to onItemClicked. That method either toggles a row
 * in a multi-select set or swaps a single selection, updating the model's selected flag, redrawing
 * the affected rows and reporting each change through FileCallbacks. selectedPositions and the
 * models' flags are kept in step, so bind can draw the mark from the model alone. setItems must
 * run before clicks arrive, because the selection methods index into items with no null check.
 */
package app.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.zenvavan.glocomgo.ui.chat.mediapicker.SquareImageView;
import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.List;

import app.util2.AppUtils;
import app.util2.GlideRequests;
import app.util2.Logger;

public class MediaPickerFileAdapter extends RecyclerView.Adapter<MediaPickerFileAdapter.MediaPickerViewHolder> {
    private GlideRequests glideRequests;

    private List<MediaPickerFileModel> items;

    /**
     * Adapter positions of the selected rows in selection order; in single mode it holds at most
     * one entry.
     */
    private final List<Integer> selectedPositions = new ArrayList<>();

    // Interfaces

    private interface ItemClickListener {
        void onPositionClicked(int position);
    }

    /**
     * Implemented by the host screen. The limit, reference time and mode are read again on each
     * click, and setSelectedCount receives the set's size after each change.
     */
    public interface FileCallbacks {
        int getSelectionLimit();

        void onSelected(MediaFile mediaFile);

        void onDeselected(MediaFile mediaFile);

        void onSelectionLimitReached();

        void onSelectionCleared();

        void onFirstSelected();

        void onInvalidSelection();

        int getReferenceTime();

        void setSelectedCount(int size);

        boolean isMultiSelect();
    }

    private FileCallbacks selectionListener;


    public MediaPickerFileAdapter(GlideRequests glideRequests, FileCallbacks listener) {
        this.glideRequests = glideRequests;
        this.selectionListener = listener;

        // A multi-select picker whose limit is 0 reports the limit as reached at once, before
        // anything is shown.
        if (selectionListener != null && listener != null && listener.isMultiSelect() && listener.getSelectionLimit() == 0) {
            listener.onSelectionLimitReached();
        }
    }

    private void onItemClicked(int position) {
        // Needs a non-null listener, and the mode is read anew on every click.
        if (selectionListener.isMultiSelect()) {
            toggleMultiSelect(position, selectionListener);
        } else {
            selectSingle(position, selectionListener);
        }
    }

    private void toggleMultiSelect(int position, FileCallbacks listener) {
        // A click on a row not yet in the set selects it; a click on a row already in the set
        // deselects it.
        if (!selectedPositions.contains(position)) {
            MediaPickerFileModel item = items.get(position);
            int refTime = listener.getReferenceTime();
            MediaFile mediaFile = item.getMediaFile();
            // Only videos are checked against the reference time. Only a null result blocks the
            // selection, so a true or false result both let the video through.
            if (mediaFile.isVideo()) {
                Boolean validDuration = mediaFile.validatePosition((long) refTime);
                if (null == validDuration) {
                    listener.onInvalidSelection();
                    return;
                }
            }

            // Order matters here: the count, the model flag and the redraw come first, then
            // onSelected, then the first-selection and limit callbacks.
            selectedPositions.add(position);
            listener.setSelectedCount(selectedPositions.size());
            item.setSelected(true);
            notifyItemChanged(position);
            listener.onSelected(mediaFile);
            if (selectedPositions.size() == 1) {
                listener.onFirstSelected();
            }
            // Because this is an equality check, the callback fires when the count reaches the
            // limit. With a limit of 3 it fires on the third pick, and again if a row is
            // deselected and picked once more.
            if (listener.getSelectionLimit() == selectedPositions.size()) {
                listener.onSelectionLimitReached();
            }
        } else {
            MediaPickerFileModel item = items.get(position);
            // The cast makes remove drop the matching value instead of treating position as an
            // index. Without it, removing position 5 from a two-element list would throw.
            selectedPositions.remove((Integer) position);
            listener.setSelectedCount(selectedPositions.size());
            item.setSelected(false);
            notifyItemChanged(position);
            listener.onDeselected(item.getMediaFile());
            if (selectedPositions.size() == 0) {
                listener.onSelectionCleared();
            }
        }
    }

    private void selectSingle(int position, FileCallbacks listener) {
        // Single mode reports a count of 0 on every click.
        listener.setSelectedCount(0);

        if (selectedPositions.isEmpty()) {
            items.get(position).setSelected(true);
            listener.onSelected(items.get(position).getMediaFile());
            selectedPositions.add(position);
            listener.onFirstSelected();
            notifyItemChanged(position);
        } else {
            // Clicking the selected row again deselects it and reports the selection as cleared.
            // Clicking another row deselects the old one first and then selects the new one,
            // without calling onFirstSelected.
            int selectedPosition = selectedPositions.get(0);
            items.get(selectedPosition).setSelected(false);
            listener.onDeselected(items.get(selectedPosition).getMediaFile());
            selectedPositions.clear();
            notifyItemChanged(selectedPosition);

            if (selectedPosition == position) {
                listener.onSelectionCleared();
            } else {
                items.get(position).setSelected(true);
                listener.onSelected(items.get(position).getMediaFile());
                selectedPositions.add(position);
                notifyItemChanged(position);
            }
        }
    }

    ///// RecyclerView.Adapter

    @Override
    public void onBindViewHolder(@NonNull MediaPickerViewHolder holder, int position) {
        Logger.logDebug("MediaPickerFileAdapter", "onBindViewHolder: ");
        // Guards against binding before setItems has supplied a list.
        if (null != items) {
            MediaPickerFileModel item = items.get(position);
            if (null != item) {
                holder.bind(item, position);
            }
        }
    }

    @NonNull
    @Override
    public MediaPickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_mediapicker_file, parent, false);
        // The lambda sends each holder's click, carrying the position from its last bind, back to
        // onItemClicked.
        return new MediaPickerViewHolder(view, position -> {
            onItemClicked(position);
        });
    }

    /**
     * A null list is ignored and the current items stay. Otherwise the listener is told the
     * selection is cleared and every row is rebound.
     */
    public void setItems(List<MediaPickerFileModel> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        if (selectionListener != null) {
            selectionListener.onSelectionCleared();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    ///// RecyclerView.ViewHolder

    class MediaPickerViewHolder extends RecyclerView.ViewHolder {
        // Views
        private View container;
        private SquareImageView thumbnailView;
        private FrameLayout videoLayout;
        private TextView durationView;
        private ImageView markView;

        // Fields
        private int selectedPosition = -1;
        private ItemClickListener clickListener;

        public MediaPickerViewHolder(@NonNull View itemView, ItemClickListener clickListener) {
            super(itemView);

            this.clickListener = clickListener;
            this.container = itemView.findViewById(R.id.mediaPickerFileItemContainerFrameLayout);
            this.thumbnailView = itemView.findViewById(R.id.squareimageview_item_mediapicker_file_thumbnail);
            this.videoLayout = itemView.findViewById(R.id.framelayout_item_mediapicker_file_video);
            this.markView = itemView.findViewById(R.id.imageview_item_mediapicker_file_mark);
            this.durationView = itemView.findViewById(R.id.textview_item_mediapicker_video_duration);

            itemView.setOnClickListener(v -> {
                onItemClick(clickListener, v);
            });
        }

        private void hideVideoInfo() {
            videoLayout.setVisibility(View.GONE);
            durationView.setVisibility(View.GONE);
        }

        private void onItemClick(ItemClickListener clickListener, View v) {
            if (clickListener != null) {
                clickListener.onPositionClicked(selectedPosition);
            }
        }

        private void showVideoInfo(MediaFile mediaFile) {
            videoLayout.setVisibility(View.VISIBLE);
            durationView.setVisibility(View.VISIBLE);

            // Set duration
            String duration = AppUtils.formatDuration(mediaFile.getDuration());
            durationView.setText(duration);
        }

        /**
         * Stores the position so a later click can report it; that field stays -1 until the first
         * bind.
         */
        void bind(MediaPickerFileModel item, int position) {
            // Save current position
            selectedPosition = position;

            MediaFile mediaFile = item.getMediaFile();

            // Video thumbnails load at a fixed 380 by 380 override, while images load at the
            // target view's size. Neither is written to the disk cache.
            if (mediaFile.isVideo()) {
                // Load thumbnail
                glideRequests
                        .load(mediaFile.getContentUri())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .override(380, 380)
                        .into(thumbnailView);

                showVideoInfo(mediaFile);
            } else {
                // Load thumbnail
                glideRequests
                        .load(mediaFile.getContentUri())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(thumbnailView);

                hideVideoInfo();
            }

            // Both branches set the padding and the mark's visibility because a recycled holder
            // keeps the previous row's state. The 25 px inset shrinks the thumbnail around the
            // selection mark.
            if (item.isSelected()) {
                container.setPadding(25, 25, 25, 25);
                markView.setVisibility(View.VISIBLE);
            } else {
                container.setPadding(0, 0, 0, 0);
                markView.setVisibility(View.GONE);
            }
        }
    }
}
