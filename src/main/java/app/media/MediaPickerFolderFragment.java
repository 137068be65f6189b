/*
 * Shows the device's media folders in a two-column grid and hands a tapped folder to the hosting
 * media picker activity. When the view is created, the fragment binds views, builds the adapter
 * with a click listener, and starts loading folders on the disk I/O executor. The result is posted
 * back to the UI thread, where it toggles the empty message and fills the adapter. The toolbar
 * shows a "send to" title naming the recipient when the host supplies one. Folder taps and result
 * posting take effect only when the host is a MediaPickerActivity.
 */
package app.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.GlideHelper;
import app.util2.Logger;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.chat.mediapicker.MediaPickerActivity;
import com.zenvavan.glocomgo6play.R;

import java.util.List;

/**
 * Fragment which presents Gallery folders.
 */
public class MediaPickerFolderFragment extends Fragment {

    private TextView emptyView;
    private RecyclerView recyclerView;
    private MediaPickerFolderAdapter adapter;

    /**
     * Binds views of the parent layout to local fields.
     */
    @MainThread
    private void findViews(View view) {
        Logger.log("MediaPickerFolderFragme", "findViews: ");

        // These view ids are the same ones the file fragment looks up, so the folder layout must
        // declare views with these exact ids.
        recyclerView = view.findViewById(R.id.recyclerview_fragment_media_picker_file);
        emptyView = view.findViewById(R.id.textview_fragment_media_picker_file_no_images);
    }

    public static MediaPickerFolderFragment newInstance() {
        Logger.log("MediaPickerFolderFragme", "getInstance: ");

        MediaPickerFolderFragment mediaGridFragment = new MediaPickerFolderFragment();
        mediaGridFragment.setArguments(new android.os.Bundle());

        return mediaGridFragment;
    }

    /**
     * Returns a MediaFolderClickListener for the folders.
     */
    private MediaPickerFolderAdapter.FolderClickListener createClickListener() {
        Logger.log("MediaPickerFolderFragme", "getMediaFolderClickListener: ");

        // The activity is looked up at click time rather than captured, so a tap that arrives
        // after the fragment is detached finds no activity and does nothing.
        return (folderId, folderName) -> {
            if (getActivity() != null && getActivity() instanceof MediaPickerActivity) {
                ((MediaPickerActivity) getActivity()).openFolder(folderId, folderName);
            }
        };
    }

    /**
     * Handles the loaded folders.
     *
     * @param loadedFolders the loaded folders.
     */
    @UiThread
    private void onFoldersLoaded(List<MediaFolder> loadedFolders) {

        showFolders(loadedFolders);
    }

    /**
     * Load the folder list from database asynchronously.
     */
    private void loadFoldersAsync() {
        Logger.log("MediaPickerFolderFragme", "retrieveMediaListFromDB: ");

        // The repository query runs off the main thread; its results reach the views only through
        // the UI-thread post in loadFolders.
        App.getInstance().getExecutorProvider().diskIO().execute(this::loadFolders);
    }

    /**
     * Load the folders.
     */
    @WorkerThread
    private void loadFolders() {
        // The context is read on the worker thread. If the fragment has been detached by then, the
        // load is abandoned and the views are never updated.
        Context context = getContext();

        if (context == null) {
            return;
        }

        List<MediaFolder> loadedFolders = MediaRepository.getInstance().getFolders(context);

        // Posting back needs the hosting activity, so loaded folders are dropped when the host is
        // not a MediaPickerActivity.
        if (context instanceof MediaPickerActivity) {
            ((MediaPickerActivity) context).runOnUiThread(() -> onFoldersLoaded(loadedFolders));
        }
    }

    /**
     * Sets the toolbar title if the hosting activity is the media picker.
     */
    private void setToolbarTitle() {
        Logger.log("MediaPickerFolderFragme", "setToolbarTitle: ");

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity instanceof MediaPickerActivity) {
            setSendToTitle((MediaPickerActivity) activity);

        }
    }

    /**
     * Sets the title to the "send to" text with the recipient name, if there is one.
     *
     * @param activity with title settings.
     */
    private void setSendToTitle(MediaPickerActivity activity) {
        String title = activity.getRecipientName();
        // A null or empty recipient name leaves the toolbar title as it was.
        if (!TextUtils.isEmpty(title)) {
            activity.setToolbarTitle(getResources().getString(R.string.send_to_person, title));
        }
    }

    /**
     * Initializes the views with data and sets click listeners.
     */
    @MainThread
    private void setupViews() {
        Logger.log("MediaPickerFolderFragme", "setViews: ");

        adapter = new MediaPickerFolderAdapter(createClickListener(), GlideHelper.with(this));

        // Starting the load before the adapter is attached works because the result is posted to
        // the UI thread and can only run after this main-thread call has returned.
        loadFoldersAsync();

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        setToolbarTitle();
    }

    /**
     * Shows passed folders.
     *
     * @param folderList list of folders to be shown.
     */
    @UiThread
    private void showFolders(List<MediaFolder> folderList) {
        // A null list changes nothing. An empty list shows the no-images message and is still
        // handed to the adapter, which clears any folders shown before.
        if (folderList != null) {
            if (folderList.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            if (adapter != null) {
                adapter.setFolders(folderList);
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log("MediaPickerFolderFragme", "onCreateView: ");

        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View parentView = inflater.inflate(R.layout.fragment_media_picker_folder, container, false);
        findViews(parentView);
        setupViews();

        return parentView;
    }
}
