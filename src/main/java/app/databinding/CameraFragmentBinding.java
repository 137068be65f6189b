/*
 * Holds typed references to every view the camera screen needs, taken from the fragment_camera
 * layout. Both entry points end in bind: inflate first builds the view tree detached and, if
 * asked, adds its root to the parent itself, while bind can also take a tree inflated elsewhere.
 * bind looks up the twenty-four required child ids one by one, in alphabetical order of id name.
 * Either every lookup succeeds and the private constructor stores the results in final fields, or
 * bind throws and names the first id it could not find, so a returned instance never holds a null
 * view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

/**
 * Instances never change after construction: every field is final and is assigned exactly once in
 * the constructor.
 */
public final class CameraFragmentBinding {
  /**
   * The root of the inflated layout. It is private and reachable only through getRoot, and it is
   * the same object that was passed to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final ConstraintLayout cameraUiContainer;

  @NonNull
  public final FrameLayout centerButton;

  @NonNull
  public final ImageView exitButton;

  @NonNull
  public final ImageView flashAutoButton;

  @NonNull
  public final FrameLayout flashButtonContainer;

  @NonNull
  public final ImageView flashOffButton;

  @NonNull
  public final ImageView flashOnButton;

  /**
   * The CameraX view that shows the live camera preview.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final CardView previewViewContainer;

  @NonNull
  public final ImageView recordingIndicatorCircle;

  @NonNull
  public final ConstraintLayout recordingIndicatorContainer;

  @NonNull
  public final TextView recordingIndicatorTimerText;

  @NonNull
  public final ImageView stopVideoButton;

  @NonNull
  public final ImageView switchLensButton;

  @NonNull
  public final FrameLayout switchModeButtonFrame;

  @NonNull
  public final ImageView switchToPhotoButton;

  @NonNull
  public final ImageView switchToVideoButton;

  @NonNull
  public final ImageView takePhotoButton;

  @NonNull
  public final ImageView takeVideoButton;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final ConstraintLayout unableToStartCameraContainer;

  @NonNull
  public final TextView unableToStartCameraText;

  @NonNull
  public final Button unableToStartCameraTryAgainButton;

  /**
   * Private, so bind is the only way to create an instance, and each argument has already passed a
   * null check there. Arguments are matched by position, and eleven of them are ImageViews. If two
   * of those were swapped in the call at the end of bind, the code would still compile but the
   * fields would point at the wrong views.
   */
  private CameraFragmentBinding(@NonNull FrameLayout rootView, @NonNull Guideline bottomGuideline,
      @NonNull ConstraintLayout cameraUiContainer, @NonNull FrameLayout centerButton,
      @NonNull ImageView exitButton, @NonNull ImageView flashAutoButton,
      @NonNull FrameLayout flashButtonContainer, @NonNull ImageView flashOffButton,
      @NonNull ImageView flashOnButton, @NonNull PreviewView previewView,
      @NonNull CardView previewViewContainer, @NonNull ImageView recordingIndicatorCircle,
      @NonNull ConstraintLayout recordingIndicatorContainer,
      @NonNull TextView recordingIndicatorTimerText, @NonNull ImageView stopVideoButton,
      @NonNull ImageView switchLensButton, @NonNull FrameLayout switchModeButtonFrame,
      @NonNull ImageView switchToPhotoButton, @NonNull ImageView switchToVideoButton,
      @NonNull ImageView takePhotoButton, @NonNull ImageView takeVideoButton,
      @NonNull Guideline topGuideline, @NonNull ConstraintLayout unableToStartCameraContainer,
      @NonNull TextView unableToStartCameraText,
      @NonNull Button unableToStartCameraTryAgainButton) {
    this.rootView = rootView;
    this.bottomGuideline = bottomGuideline;
    this.cameraUiContainer = cameraUiContainer;
    this.centerButton = centerButton;
    this.exitButton = exitButton;
    this.flashAutoButton = flashAutoButton;
    this.flashButtonContainer = flashButtonContainer;
    this.flashOffButton = flashOffButton;
    this.flashOnButton = flashOnButton;
    this.previewView = previewView;
    this.previewViewContainer = previewViewContainer;
    this.recordingIndicatorCircle = recordingIndicatorCircle;
    this.recordingIndicatorContainer = recordingIndicatorContainer;
    this.recordingIndicatorTimerText = recordingIndicatorTimerText;
    this.stopVideoButton = stopVideoButton;
    this.switchLensButton = switchLensButton;
    this.switchModeButtonFrame = switchModeButtonFrame;
    this.switchToPhotoButton = switchToPhotoButton;
    this.switchToVideoButton = switchToVideoButton;
    this.takePhotoButton = takePhotoButton;
    this.takeVideoButton = takeVideoButton;
    this.topGuideline = topGuideline;
    this.unableToStartCameraContainer = unableToStartCameraContainer;
    this.unableToStartCameraText = unableToStartCameraText;
    this.unableToStartCameraTryAgainButton = unableToStartCameraTryAgainButton;
  }

  /**
   * Returns the exact object bind received, typed as FrameLayout, for the caller to place on
   * screen.
   */
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is always inflated with attach set to false. When a parent is given, the inflater
   * still builds layout params for it, and the root is then added by hand if attachToParent is
   * true. In that case parent must be non-null, because addView is called on it directly. bind
   * runs only after the root has been added, so a missing view throws while the root is already
   * inside parent.
   */
  @NonNull
  public static CameraFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // Each step stores its id before the lookup and leaves the block on null; reaching the return
    // means every lookup succeeded. For example, if cameraFragmentPreviewView is absent, id was
    // last set to that value, the block exits at its null check, and none of the ten later lookups
    // run.
    missingId: {
      id = R.id.cameraFragmentBottomGuideline;
      // Each cast assumes the layout declares that id on that class. A view of another class under
      // the id fails here with ClassCastException, not with the missing-view error below.
      Guideline bottomGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.cameraFragmentCameraUIContainer;
      ConstraintLayout cameraUiContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cameraUiContainer == null) {
        break missingId;
      }

      id = R.id.cameraFragmentCenterButton;
      FrameLayout centerButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (centerButton == null) {
        break missingId;
      }

      id = R.id.cameraFragmentExitButton;
      ImageView exitButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.cameraFragmentFlashAutoButton;
      ImageView flashAutoButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (flashAutoButton == null) {
        break missingId;
      }

      id = R.id.cameraFragmentFlashButtonContainer;
      FrameLayout flashButtonContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flashButtonContainer == null) {
        break missingId;
      }

      id = R.id.cameraFragmentFlashOffButton;
      ImageView flashOffButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (flashOffButton == null) {
        break missingId;
      }

      id = R.id.cameraFragmentFlashOnButton;
      ImageView flashOnButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (flashOnButton == null) {
        break missingId;
      }

      id = R.id.cameraFragmentPreviewView;
      PreviewView previewView = (PreviewView) ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.cameraFragmentPreviewViewContainer;
      CardView previewViewContainer = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (previewViewContainer == null) {
        break missingId;
      }

      id = R.id.cameraFragmentRecordingIndicatorCircle;
      ImageView recordingIndicatorCircle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (recordingIndicatorCircle == null) {
        break missingId;
      }

      id = R.id.cameraFragmentRecordingIndicatorContainer;
      ConstraintLayout recordingIndicatorContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (recordingIndicatorContainer == null) {
        break missingId;
      }

      // The field drops the TextView suffix that the id carries. Search for the id, not the field
      // name, when tracing this view in the layout.
      id = R.id.cameraFragmentRecordingIndicatorTimerTextView;
      TextView recordingIndicatorTimerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recordingIndicatorTimerText == null) {
        break missingId;
      }

      id = R.id.cameraFragmentStopVideoButton;
      ImageView stopVideoButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (stopVideoButton == null) {
        break missingId;
      }

      id = R.id.cameraFragmentSwitchLensButton;
      ImageView switchLensButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (switchLensButton == null) {
        break missingId;
      }

      id = R.id.cameraFragmentSwitchModeButtonFrame;
      FrameLayout switchModeButtonFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (switchModeButtonFrame == null) {
        break missingId;
      }

      id = R.id.cameraFragmentSwitchToPhotoButton;
      ImageView switchToPhotoButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (switchToPhotoButton == null) {
        break missingId;
      }

      id = R.id.cameraFragmentSwitchToVideoButton;
      ImageView switchToVideoButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (switchToVideoButton == null) {
        break missingId;
      }

      id = R.id.cameraFragmentTakePhotoButton;
      ImageView takePhotoButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButton == null) {
        break missingId;
      }

      id = R.id.cameraFragmentTakeVideoButton;
      ImageView takeVideoButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (takeVideoButton == null) {
        break missingId;
      }

      id = R.id.cameraFragmentTopGuideline;
      Guideline topGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.cameraFragmentUnableToStartCameraContainer;
      ConstraintLayout unableToStartCameraContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (unableToStartCameraContainer == null) {
        break missingId;
      }

      id = R.id.cameraFragmentUnableToStartCameraTextView;
      TextView unableToStartCameraText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (unableToStartCameraText == null) {
        break missingId;
      }

      id = R.id.cameraFragmentUnableToStartCameraTryAgainButton;
      Button unableToStartCameraTryAgainButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (unableToStartCameraTryAgainButton == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups returned non-null. The root cast requires the
      // top-level element of fragment_camera to be a FrameLayout. The arguments must follow the
      // constructor's parameter order exactly.
      return new CameraFragmentBinding((FrameLayout) rootView, bottomGuideline, cameraUiContainer,
          centerButton, exitButton, flashAutoButton, flashButtonContainer, flashOffButton,
          flashOnButton, previewView, previewViewContainer, recordingIndicatorCircle,
          recordingIndicatorContainer, recordingIndicatorTimerText, stopVideoButton, switchLensButton,
          switchModeButtonFrame, switchToPhotoButton, switchToVideoButton, takePhotoButton,
          takeVideoButton, topGuideline, unableToStartCameraContainer, unableToStartCameraText,
          unableToStartCameraTryAgainButton);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, so the message
    // names the view. For example, a missing preview view yields a message ending in
    // id/cameraFragmentPreviewView.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with a null field, which keeps the
    // @NonNull declarations true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
