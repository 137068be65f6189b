/*
 * Binds the camera video preview screen. inflate builds it from fragment_camera_video_preview, and
 * bind resolves seventeen children by id before wrapping them with the ConstraintLayout root: two
 * guidelines, the video view and its container, and the playback, seek, download, send and exit
 * controls. Lookups run in the alphabetical order of the id names, not the order of the fields.
 * The first id that is missing ends bind with a NullPointerException naming it. Every field is
 * final and set once, so callers read the views directly once bind returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.glocomgo6play.R;

public final class FragmentCameraVideoPreviewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are views, so they are found and null-checked like the visible controls. A layout
   * without them makes bind fail as well.
   */
  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final ImageView downloadButton;

  @NonNull
  public final FrameLayout downloadButtonFrame;

  @NonNull
  public final TextView downloadStateText;

  /**
   * A separate ImageView from downloadButton. Both are always bound, and nothing here chooses
   * which one is visible.
   */
  @NonNull
  public final ImageView downloadedButton;

  @NonNull
  public final TextView elapsedTimeText;

  @NonNull
  public final ImageView exitButton;

  /**
   * pauseButton and playButton are bound as their own ImageViews, apart from the playPauseButton
   * frame.
   */
  @NonNull
  public final ImageView pauseButton;

  @NonNull
  public final ImageView playButton;

  /**
   * Declared among the play controls but looked up last in bind. Its id lacks the Fragment part
   * that the other ids share, so it sorts after them.
   */
  @NonNull
  public final FrameLayout playPauseButton;

  @NonNull
  public final ConstraintLayout seekControls;

  @NonNull
  public final ImageView sendButton;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final TextView totalTimeText;

  @NonNull
  public final SeekBar videoSeekBar;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final RelativeLayout videoViewContainer;

  private FragmentCameraVideoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bottomGuideline, @NonNull ImageView downloadButton,
      @NonNull FrameLayout downloadButtonFrame, @NonNull TextView downloadStateText,
      @NonNull ImageView downloadedButton, @NonNull TextView elapsedTimeText,
      @NonNull ImageView exitButton, @NonNull ImageView pauseButton, @NonNull ImageView playButton,
      @NonNull FrameLayout playPauseButton, @NonNull ConstraintLayout seekControls,
      @NonNull ImageView sendButton, @NonNull Guideline topGuideline, @NonNull TextView totalTimeText,
      @NonNull SeekBar videoSeekBar, @NonNull VideoView videoView,
      @NonNull RelativeLayout videoViewContainer) {
    this.rootView = rootView;
    this.bottomGuideline = bottomGuideline;
    this.downloadButton = downloadButton;
    this.downloadButtonFrame = downloadButtonFrame;
    this.downloadStateText = downloadStateText;
    this.downloadedButton = downloadedButton;
    this.elapsedTimeText = elapsedTimeText;
    this.exitButton = exitButton;
    this.pauseButton = pauseButton;
    this.playButton = playButton;
    this.playPauseButton = playPauseButton;
    this.seekControls = seekControls;
    this.sendButton = sendButton;
    this.topGuideline = topGuideline;
    this.totalTimeText = totalTimeText;
    this.videoSeekBar = videoSeekBar;
    this.videoView = videoView;
    this.videoViewContainer = videoViewContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, parent only lends layout parameters here. With attachToParent true
    // it must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_camera_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraVideoPreviewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Worked case: if the layout has no pause button, the first seven lookups succeed and id is
    // set to videoPreviewFragmentPauseButton. The null check then breaks out, and the message
    // names that id. Later views, such as the play button, are never searched.
    missingId: {
      id = R.id.videoPreviewFragmentBottomGuideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.videoPreviewFragmentDownloadButton;
      ImageView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.videoPreviewFragmentDownloadButtonFrame;
      FrameLayout downloadButtonFrame = ViewBindings.findChildViewById(rootView, id);
      if (downloadButtonFrame == null) {
        break missingId;
      }

      id = R.id.videoPreviewFragmentDownloadStateTextView;
      TextView downloadStateText = ViewBindings.findChildViewById(rootView, id);
      if (downloadStateText == null) {
        break missingId;
      }

      id = R.id.videoPreviewFragmentDownloadedButton;
      ImageView downloadedButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadedButton == null) {
        break missingId;
      }

      id = R.id.videoPreviewFragmentElapsedTimeTextView;
      TextView elapsedTimeText = ViewBindings.findChildViewById(rootView, id);
      if (elapsedTimeText == null) {
        break missingId;
      }

      id = R.id.videoPreviewFragmentExitButton;
      ImageView exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.videoPreviewFragmentPauseButton;
      ImageView pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.videoPreviewFragmentPlayButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.videoPreviewFragmentSeekControls;
      ConstraintLayout seekControls = ViewBindings.findChildViewById(rootView, id);
      if (seekControls == null) {
        break missingId;
      }

      id = R.id.videoPreviewFragmentSendButton;
      ImageView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.videoPreviewFragmentTopGuideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.videoPreviewFragmentTotalTimeTextView;
      TextView totalTimeText = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeText == null) {
        break missingId;
      }

      id = R.id.videoPreviewFragmentVideoSeekBar;
      SeekBar videoSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (videoSeekBar == null) {
        break missingId;
      }

      id = R.id.videoPreviewFragmentVideoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.videoPreviewFragmentVideoViewContainer;
      RelativeLayout videoViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoViewContainer == null) {
        break missingId;
      }

      // Looked up last, so a layout missing both this frame and some earlier view reports the
      // earlier one.
      id = R.id.videoPreviewPlayPauseButton;
      FrameLayout playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the lookup order. Many parameters
      // share a type (six ImageViews, three TextViews, two FrameLayouts, two Guidelines), so a
      // swap would still compile and put the wrong view in a field.
      return new FragmentCameraVideoPreviewBinding((ConstraintLayout) rootView, bottomGuideline,
          downloadButton, downloadButtonFrame, downloadStateText, downloadedButton, elapsedTimeText,
          exitButton, pauseButton, playButton, playPauseButton, seekControls, sendButton,
          topGuideline, totalTimeText, videoSeekBar, videoView, videoViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
