/*
 * Shows a replaceable list of LocalFileInfo items in a RecyclerView. onCreateViewHolder inflates
 * view_file_share and gives each new holder the one click listener held by the adapter.
 * onBindViewHolder passes the item at each position to the holder's bind. setMediaFiles swaps in a
 * new list and redraws the rows, and getItemCount reads that same current list, so row count and
 * row content stay in step.
 */
package app.fileshare;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.ui.chat.LocalFileInfo;
import com.zenvavan.glocomgo6play.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FileShareAdapter extends RecyclerView.Adapter<FileShareViewHolder> {

    /**
     * Not final because setMediaFiles replaces it; the adapter keeps the caller's list reference,
     * so changes made to that list elsewhere show only after a refresh.
     */
    private List<? extends LocalFileInfo> mediaFiles;
    private final OnFileClickListener clickListener;

    public FileShareAdapter(List<? extends LocalFileInfo> mediaFiles, OnFileClickListener clickListener) {
        super();

        Intrinsics.checkNotNullParameter(mediaFiles, "mediaFiles");
        Intrinsics.checkNotNullParameter(clickListener, "clickListener");

        this.mediaFiles = mediaFiles;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(FileShareViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        LocalFileInfo localFileInfo = this.mediaFiles.get(position);
        holder.bind(localFileInfo);
    }

    @Override
    public FileShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_file_share, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        OnFileClickListener clickListener = this.clickListener;
        return new FileShareViewHolder(view, clickListener);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setMediaFiles(List<? extends LocalFileInfo> mediaFiles) {
        Intrinsics.checkNotNullParameter(mediaFiles, "mediaFiles");
        this.mediaFiles = mediaFiles;
        // A full refresh rather than per-item notifications, so every visible row is rebound from
        // the new list.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.mediaFiles.size();
    }

}
