/*
 * Binds a video preview screen: a video view and its container, a bottom bar, elapsed and total
 * time texts, a seek bar, a sender name, a play/pause frame, separate play and pause images, a
 * mute frame, and muted and unmuted icons. inflate builds the tree from the layout and delegates
 * to bind, which looks up thirteen children by id in declaration order. Each toggle's two icons
 * are kept as separate fields, and nothing here changes their visibility.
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
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentVideoPreviewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final TextView elapsedTime;

  @NonNull
  public final ImageView pauseButton;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final FrameLayout playPauseButton;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView senderName;

  @NonNull
  public final TextView totalTime;

  @NonNull
  public final FrameLayout videoMuteUnmuteButton;

  @NonNull
  public final ImageView videoMutedIcon;

  /**
   * Typed as ImageFilterView, unlike videoMutedIcon, so the layout must use that class under
   * videoUnmutedIcon or bind throws.
   */
  @NonNull
  public final ImageFilterView videoUnmutedIcon;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final RelativeLayout videoViewContainer;

  private FragmentVideoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomBar, @NonNull TextView elapsedTime,
      @NonNull ImageView pauseButton, @NonNull ImageView playButton,
      @NonNull FrameLayout playPauseButton, @NonNull SeekBar seekBar,
      @NonNull TextView senderName, @NonNull TextView totalTime,
      @NonNull FrameLayout videoMuteUnmuteButton, @NonNull ImageView videoMutedIcon,
      @NonNull ImageFilterView videoUnmutedIcon, @NonNull VideoView videoView,
      @NonNull RelativeLayout videoViewContainer) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.elapsedTime = elapsedTime;
    this.pauseButton = pauseButton;
    this.playButton = playButton;
    this.playPauseButton = playPauseButton;
    this.seekBar = seekBar;
    this.senderName = senderName;
    this.totalTime = totalTime;
    this.videoMuteUnmuteButton = videoMuteUnmuteButton;
    this.videoMutedIcon = videoMutedIcon;
    this.videoUnmutedIcon = videoUnmutedIcon;
    this.videoView = videoView;
    this.videoViewContainer = videoViewContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params, and attaching happens below so it is done at
    // most once.
    View root = inflater.inflate(R.layout.fragment_video_preview, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoPreviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // A break leaves id set to the lookup that failed and falls through to the throw.
    missingId: {
      id = R.id.bottomBar;
      ConstraintLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.elapsedTime;
      TextView elapsedTime = ViewBindings.findChildViewById(rootView, id);
      if (elapsedTime == null) {
        break missingId;
      }

      id = R.id.pauseButton;
      ImageView pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playPauseButton;
      FrameLayout playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.senderName;
      TextView senderName = ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.totalTime;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = R.id.videoMuteUnmuteButton;
      FrameLayout videoMuteUnmuteButton = ViewBindings.findChildViewById(rootView, id);
      if (videoMuteUnmuteButton == null) {
        break missingId;
      }

      id = R.id.videoMutedIcon;
      ImageView videoMutedIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoMutedIcon == null) {
        break missingId;
      }

      id = R.id.videoUnmutedIcon;
      // The generic lookup casts to ImageFilterView on assignment, so a plain ImageView here
      // throws ClassCastException instead of reaching the null check.
      ImageFilterView videoUnmutedIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoUnmutedIcon == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.videoViewContainer;
      RelativeLayout videoViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoViewContainer == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only once all thirteen children were found. A root of
      // another type then throws ClassCastException.
      return new FragmentVideoPreviewBinding((ConstraintLayout) rootView, bottomBar, elapsedTime,
          pauseButton, playButton, playPauseButton, seekBar, senderName, totalTime,
          videoMuteUnmuteButton, videoMutedIcon, videoUnmutedIcon, videoView, videoViewContainer);
    }
    // If seekBar and totalTime are both absent, bind stops at seekBar because it is looked up
    // first, and the message ends in id/seekBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
