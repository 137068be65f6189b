/*
 * Binds the new-SMS bottom sheet layout and exposes a progress bar, a title, an invalid-number
 * section, a loading screen and two plain views. The invalid-number section has its own edit
 * field, info icon, title and two button containers. inflate creates the layout detached, attaches
 * it by hand when requested and calls bind. bind looks up eleven ids in a fixed order and either
 * builds the binding or throws a NullPointerException naming the first id that has no view. The
 * exception therefore reports only one missing id even when several are absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class SmsCreateBottomSheetBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout invalidNumberLayout;

  /**
   * Typed as ConstraintLayout rather than a Button widget, as is the continue control below.
   */
  @NonNull
  public final ConstraintLayout invalidNumberCancelButton;

  @NonNull
  public final ConstraintLayout invalidNumberContinueButton;

  @NonNull
  public final EditText invalidNumberEdit;

  @NonNull
  public final ImageView invalidNumberInfo;

  @NonNull
  public final TextView invalidNumberTitle;

  @NonNull
  public final ConstraintLayout loadingScreen;

  /**
   * These are plain View fields bound from the ids view3 and view4; only their presence is
   * checked.
   */
  @NonNull
  public final View firstSpacer;

  @NonNull
  public final View secondSpacer;

  private SmsCreateBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView title,
      @NonNull ConstraintLayout invalidNumberLayout,
      @NonNull ConstraintLayout invalidNumberCancelButton,
      @NonNull ConstraintLayout invalidNumberContinueButton, @NonNull EditText invalidNumberEdit,
      @NonNull ImageView invalidNumberInfo, @NonNull TextView invalidNumberTitle,
      @NonNull ConstraintLayout loadingScreen, @NonNull View firstSpacer,
      @NonNull View secondSpacer) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.title = title;
    this.invalidNumberLayout = invalidNumberLayout;
    this.invalidNumberCancelButton = invalidNumberCancelButton;
    this.invalidNumberContinueButton = invalidNumberContinueButton;
    this.invalidNumberEdit = invalidNumberEdit;
    this.invalidNumberInfo = invalidNumberInfo;
    this.invalidNumberTitle = invalidNumberTitle;
    this.loadingScreen = loadingScreen;
    this.firstSpacer = firstSpacer;
    this.secondSpacer = secondSpacer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsCreateBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the sheet's own root, which bind then searches; attaching happens
    // only in the next step.
    View root = inflater.inflate(R.layout.fragment_sms_create_bottom_sheet, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws, so callers that attach must
      // supply parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsCreateBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.newSmsConversationProgressBar;
      // This is the first lookup, so a missing progress bar stops bind before any other id is
      // checked.
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.newSmsConversationTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.smsCreateInvalidNumber;
      ConstraintLayout invalidNumberLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (invalidNumberLayout == null) {
        break missingId;
      }

      id = R.id.smsCreateInvalidNumberCancelButton;
      // Each invalid-number view is searched from the sheet root, not from invalidNumberLayout, so
      // it only has to sit somewhere under the root.
      ConstraintLayout invalidNumberCancelButton = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (invalidNumberCancelButton == null) {
        break missingId;
      }

      id = R.id.smsCreateInvalidNumberContinueButton;
      ConstraintLayout invalidNumberContinueButton = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (invalidNumberContinueButton == null) {
        break missingId;
      }

      id = R.id.smsCreateInvalidNumberEdit;
      EditText invalidNumberEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (invalidNumberEdit == null) {
        break missingId;
      }

      id = R.id.smsCreateInvalidNumberInfo;
      ImageView invalidNumberInfo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (invalidNumberInfo == null) {
        break missingId;
      }

      id = R.id.smsCreateInvalidNumberTitle;
      TextView invalidNumberTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (invalidNumberTitle == null) {
        break missingId;
      }

      id = R.id.smsCreateLoadingScreen;
      // A missing loading screen throws even if the invalid-number views were all found, because
      // every id here is required.
      ConstraintLayout loadingScreen = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }

      id = R.id.view3;
      View firstSpacer = ViewBindings.findChildViewById(rootView, id);
      if (firstSpacer == null) {
        break missingId;
      }

      id = R.id.view4;
      View secondSpacer = ViewBindings.findChildViewById(rootView, id);
      if (secondSpacer == null) {
        break missingId;
      }

      // For example, if view3 alone is absent, nine lookups succeed and id is left at R.id.view3,
      // so the exception names that id and this constructor is never reached.
      return new SmsCreateBottomSheetBinding((ConstraintLayout) rootView, progressBar, title,
          invalidNumberLayout, invalidNumberCancelButton, invalidNumberContinueButton,
          invalidNumberEdit, invalidNumberInfo, invalidNumberTitle, loadingScreen, firstSpacer,
          secondSpacer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
