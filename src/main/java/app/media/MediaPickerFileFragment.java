package app.media;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.GlideHelper;
import app.util2.Logger;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.chat.mediapicker.MediaPickerActivity;
import com.zenvavan.glocomgo6play.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment which presents media files in a folder.
 */
public class MediaPickerFileFragment extends Fragment implements MediaPickerFileAdapter.FileCallbacks {

    private TextView emptyView;
    private RecyclerView recyclerView;
    private MediaPickerFileAdapter adapter;
    private String mediaName;
    private String bucketId;
    private FloatingActionButton sendFab;
    /**
     * Both are set up in onCreateView. Each set's start listener cancels the other, so neither may
     * start before both exist.
     */
    private AnimatorSet showAnimator = null;
    private AnimatorSet hideAnimator = null;
    private TextView counterView;
    /**
     * Created only when the counter view is present, which is the same condition updateCounter
     * checks before starting it.
     */
    private AnimatorSet counterAnimator = null;
    private MediaFileViewModel viewModel = null;

    /**
     * Animates FAB depending on whether to show it or not.
     *
     * @param shouldShow whether the FAB should be shown or not.
     */
    private void animateSendFab(boolean shouldShow) {
        // A show is skipped when either scale is already 1, and a hide when either is already 0,
        // so repeated calls do not restart the animation.
        if (shouldShow) {
            if (sendFab.getScaleX() != 1 && sendFab.getScaleY() != 1) {
                showAnimator.start();

                // The counter only accompanies the FAB in multi-select mode.
                if(isMultiSelect()) {
                    counterView.setVisibility(View.VISIBLE);
                } else {
                    counterView.setVisibility(View.GONE);
                }
            }
        } else {
            if (sendFab.getScaleX() != 0 && sendFab.getScaleY() != 0) {
                hideAnimator.start();
                counterView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds views of the parent layout to local fields.
     */
    @MainThread
    private void findViews(View view) {
        Logger.log("MediaPickerFileFragment", "findViews: ");

        recyclerView = view.findViewById(R.id.recyclerview_fragment_media_picker_file);
        emptyView = view.findViewById(R.id.textview_fragment_media_picker_file_no_images);
        sendFab = view.findViewById(R.id.mediaPickerFileFragmentSendFAB);
        counterView = view.findViewById(R.id.mediaPickerFileFragmentFABCounter);

    }

    /**
     * The free space count, the multi-select flag, bucketId and mediaName go into the Bundle;
     * bucketId and mediaName are also held in fields.
     */
    public static MediaPickerFileFragment newInstance(String bucketId, String mediaName, int freeSpaceCount, boolean isMultiSelect) {
        Logger.log("MediaPickerFileFragment", "getInstance: ");

        MediaPickerFileFragment mediaGridFragment = new MediaPickerFileFragment();
        mediaGridFragment.setBucketId(bucketId);
        mediaGridFragment.setMediaName(mediaName);

        Bundle arguments = new Bundle();
        arguments.putInt("BUNDLE_FREE_SPACE_COUNT", freeSpaceCount);
        arguments.putBoolean("BUNDLE_IS_MULTISELECT", isMultiSelect);
        arguments.putString("BUNDLE_BUCKET_ID", bucketId);
        arguments.putString("BUNDLE_MEDIA_NAME", mediaName);
        mediaGridFragment.setArguments(arguments);

        return mediaGridFragment;
    }

    private Intent buildSingleResultIntent() {
        Intent result = new Intent();

        // With nothing selected, the intent carries no data and no extra, yet it is still returned
        // with RESULT_OK.
        if(!viewModel.getMediaFiles().isEmpty()) {
            // Single mode returns only the first selected file.
            MediaFile mediaFile = viewModel.getMediaFiles().get(0);

            result.setData(mediaFile.getUri());
            // The same key holds one MediaFile here but a list in the multi-select result, so
            // readers must branch on the same flag.
            result.putExtra("EXTRA_MEDIA_FILES", mediaFile);
        }

        return result;
    }

    private Intent buildMultiResultIntent() {
        Logger.log("Chat", "selectMediaFiles(View view)");

        Intent result = new Intent();
        // putParcelableArrayListExtra needs an ArrayList, hence the copy of the view model's list.
        result.putParcelableArrayListExtra("EXTRA_MEDIA_FILES", new ArrayList<>(viewModel.getMediaFiles()));

        return result;
    }

    /**
     * Load media files off of the UI thread.
     *
     * @param bucketId the id of the bucket to load.
     */
    private void loadInBackground(String bucketId) {

        loadMediaFiles(bucketId);
    }

    /**
     * Show loaded media files.
     *
     * @param mediaFiles the media files to show.
     */
    @UiThread
    private void showMediaFiles(List<MediaFile> mediaFiles) {

        updateMediaList(mediaFiles);
    }

    /**
     * On click listener for send button. Creates the result intent and returns it to the hosting
     * activity.
     */
    @UiThread
    private void onSendClicked(View view) {
        Intent resultIntent;

        if(isMultiSelect()) {
            resultIntent = buildMultiResultIntent();
        } else {
            resultIntent = buildSingleResultIntent();
        }

        // Without a host, nothing is returned or finished.
        if(getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getActivity().finish();
        }
    }

    /**
     * Simple dialog dismissing handler.
     *
     * @param dialog dialog to dismiss.
     * @param which clicked button.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Sets up the show animator for the send FAB.
     */
    private void setupShowAnimator() {
        // Scales from 0 to 1 and spins a full turn in 300 ms.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(sendFab, "scaleX", 0, 1);
        scaleXAnimator.setInterpolator(new LinearInterpolator());
        scaleXAnimator.setDuration(300L);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(sendFab, "scaleY", 0, 1);
        scaleYAnimator.setInterpolator(new LinearInterpolator());
        scaleYAnimator.setDuration(300L);
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(sendFab, "rotation", 0, 360);
        rotationAnimator.setDuration(300L);
        showAnimator = new AnimatorSet();
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Cancelling a running hide also fires its end callback, which sets the FAB to
                // GONE. VISIBLE is set afterwards so that it wins.
                hideAnimator.cancel();
                sendFab.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // nothing
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // nothing
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // nothing
            }
        });
        showAnimator.play(scaleXAnimator).with(scaleYAnimator).with(rotationAnimator);
    }

    /**
     * Sets up the hide animator for the send FAB.
     */
    private void setupHideAnimator() {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(sendFab, "scaleX", 1, 0);
        scaleXAnimator.setInterpolator(new LinearInterpolator());
        scaleXAnimator.setDuration(300L);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(sendFab, "scaleY", 1, 0);
        scaleYAnimator.setInterpolator(new LinearInterpolator());
        scaleYAnimator.setDuration(300L);
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(sendFab, "rotation", 360, 0);
        rotationAnimator.setDuration(300L);
        hideAnimator = new AnimatorSet();
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                showAnimator.cancel();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the hide set makes the FAB GONE; the show listener restores it.
                sendFab.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // nothing
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // nothing
            }
        });
        hideAnimator.play(scaleXAnimator).with(scaleYAnimator).with(rotationAnimator);
    }

    /**
     *  Load the media items from the bucket ID as an async task.
     *
     * @param bucketId the id of the bucket to be loaded.
     */
    private void loadMediaFilesAsync(String bucketId) {
        // Media queries run on the disk IO executor, and the result comes back through
        // runOnUiThread.
        App.getInstance().getExecutorProvider().diskIO().execute(() -> loadInBackground(bucketId));
    }

    /**
     * Load the media files to display. Inserts them in the display list.
     *
     * @param bucketId the id of the bucket to load.
     */
    @WorkerThread
    private void loadMediaFiles(String bucketId) {
        Context context = getContext();

        // If the fragment is detached, nothing is loaded or shown.
        if (context == null) {
            return;
        }

        // The adapter may only be touched on the UI thread, so the list is posted there after the
        // query.
        List<MediaFile> mediaFiles = MediaRepository.getInstance().getMedia(bucketId, context);

        ((MediaPickerActivity) context).runOnUiThread(() -> showMediaFiles(mediaFiles));
    }

    /**
     * Sets the toolbar title to the media name, if there is one.
     */
    private void setToolbarTitle() {
        Logger.log("MediaPickerFileFragment", "setToolbarTitle: ");

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The title stays unchanged when there is no name or the host is not the picker activity.
        if (activity instanceof MediaPickerActivity && !TextUtils.isEmpty(mediaName)) {
            ((MediaPickerActivity) activity).setToolbarTitle(mediaName);
        }
    }

    /**
     * Initializes the views with data and sets click listeners.
     */
    @MainThread
    private void setupViews() {
        Logger.log("MediaPickerFileFragment", "setViews: ");

        adapter = new MediaPickerFileAdapter(GlideHelper.with(this), this);
        // Without a bucket id, nothing is loaded and the grid stays empty.
        if (bucketId != null) {
            // The load may finish before the adapter is attached below; updateMediaList only needs
            // the adapter field, which is already set.
            loadMediaFilesAsync(bucketId);
        }
        recyclerView.setAdapter(adapter);
        // Three columns for files; the folder grid uses two.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        setToolbarTitle();

        sendFab.setOnClickListener(MediaPickerFileFragment.this::onSendClicked);
    }

    /**
     * Inserts the media files into the adapter's list.
     *
     * @param mediaFiles files to present.
     */
    private void updateMediaList(List<MediaFile> mediaFiles) {
        if (adapter != null) {
            // Every reload replaces the list and starts each file unselected.
            List<MediaPickerFileModel> models = new ArrayList<>();

            for (MediaFile mediaFile : mediaFiles) {
                models.add(new MediaPickerFileModel(mediaFile, false));
            }

            adapter.setItems(models);
        }
    }

    /**
     * Called when the adapter tells us to select a file.
     *
     * @param mediaFile the file to select.
     */
    @Override
    public void onSelected(MediaFile mediaFile) {
        viewModel.addMediaFile(mediaFile);
    }

    /**
     * Gets the free space count passed in the fragment arguments.
     *
     * @return the estimate amount of free space.
     */
    @Override
    public int getSelectionLimit() {
        Bundle args = getArguments();
        // Missing arguments or a missing key read as 0.
        return args != null ? args.getInt("BUNDLE_FREE_SPACE_COUNT", 0) : 0;
    }

    /**
     * Called when the adapter tells us to deselect a file.
     *
     * @param mediaFile the file to deselect.
     */
    @Override
    public void onDeselected(MediaFile mediaFile) {
        viewModel.removeMediaFile(mediaFile);
    }

    /**
     * Shows a toast that no more files can be selected.
     */
    @Override
    public void onSelectionLimitReached() {
        String message = getString(R.string.max_limit_reached, 10);
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Called when the adapter tells us to hide the send FAB.
     */
    @Override
    public void onSelectionCleared() {
        animateSendFab(false);
    }

    /**
     * Called when the adapter tells us to show the send FAB.
     */
    @Override
    public void onFirstSelected() {
        animateSendFab(true);
    }

    /**
     * Shows a dialog that a video of a too large duration has been selected.
     */
    @Override
    public void onInvalidSelection() {
        // Multiplying by 5L makes the product a long, so a large duration cannot overflow int.
        String message = getString(R.string.video_duration_select_other_video, getReferenceTime() * 5L);

        new AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                .setTitle(R.string.video_is_too_long)
                .setMessage(message)
                .setPositiveButton(R.string.ok, MediaPickerFileFragment::dismissDialog)
                .create()
                .show();
    }

    /**
     * Sets up the pulse animation of the selection counter.
     */
    public void setupCounterAnimator() {

        // There is one target value per property, so the pulse starts from the counter's current
        // scale.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.4f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.4f);
        final ObjectAnimator pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(counterView, pvhX, pvhY);
        pulseAnimator.setDuration(200);
        // One reverse repeat gives 200 ms up to 1.4x and 200 ms back, 400 ms in all, ending at the
        // start scale.
        pulseAnimator.setRepeatCount(1);
        pulseAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        pulseAnimator.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());

        counterAnimator = new AnimatorSet();
        counterAnimator.play(pulseAnimator);
    }

    /**
     * Gets the max allowed duration of selected video.
     *
     * @return the max allowed duration of selected video.
     */
    @Override
    public int getReferenceTime() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        if (activity instanceof MediaPickerActivity) {
            return ((MediaPickerActivity) activity).getMaxVideoDuration();
        }

        // Used when the host is not the picker activity, including when there is no host.
        return App.getInstance().profile.getFssMaxFilesize();
    }

    @Override
    public void setSelectedCount(int count) {
        if(counterView != null) {
            String counterText;

            // For example, 150 shows "+99", -3 shows "0" and 42 shows "42".
            if(count > 99) {
                counterText = "+99";
            } else if(count < 0) {
                counterText = "0";
            } else {
                counterText = String.valueOf(count);
            }

            counterView.setText(counterText);

            // Pulses only for 1 to 99; zero, negative and capped counts change the text without a
            // pulse.
            if (count < 100 && count > 0) {
                counterAnimator.start();
            }
        }
    }

    /**
     * Sets bucket identifier parameter.
     *
     * @param bucketId is bucketId parameter.
     */
    public void setBucketId(String bucketId) {
        Logger.log("MediaPickerFileFragment", "setBucketId: ");

        this.bucketId = bucketId;
    }

    /**
     * Initializes the viewModel, when the created lifecycle reaches the relevant state.
     *
     * @param savedInstanceState bundle with any state saved to be used by the method.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            if (bucketId == null) {
                bucketId = args.getString("BUNDLE_BUCKET_ID");
            }
            if (mediaName == null) {
                mediaName = args.getString("BUNDLE_MEDIA_NAME");
            }
        }
        viewModel = new ViewModelProvider(requireActivity()).get(MediaFileViewModel.class);
    }

    /**
     * Sets name of the media.
     *
     * @param mediaName is name of the media.
     */
    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    /**
     * Gets a flag whether the current hosting activity is accepting multiple selected files.
     *
     * @return true if multiple files can be selected. Otherwise, false.
     */
    @Override
    public boolean isMultiSelect() {
        Bundle args = getArguments();
        // Defaults to multi-select when there are no arguments or the flag is absent.
        return args == null || args.getBoolean("BUNDLE_IS_MULTISELECT", true);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log("MediaPickerFileFragment", "onCreateView: ");

        View parentView = inflater.inflate(R.layout.fragment_media_picker_file, container, false);

        // Views must be bound first, because setupViews and the animators use recyclerView,
        // sendFab and counterView.
        findViews(parentView);
        setupViews();

        if (counterView != null) {
            setupCounterAnimator();
        }

        // Both animators target sendFab, so they must follow findViews.
        setupShowAnimator();
        setupHideAnimator();

        setHasOptionsMenu(true);

        return parentView;
    }

    @Override
    public void onDestroy() {
        Logger.log("MediaPickerFileFragment", "onDestroy()");
        // Clears the selection kept in the view model before the superclass call.
        viewModel.clearMediaFiles();

        super.onDestroy();
    }
}
