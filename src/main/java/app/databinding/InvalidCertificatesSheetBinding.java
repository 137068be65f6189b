/*
 * Binds the bottom_sheet_invalid_certificates layout: a ConstraintLayout root holding a switch
 * row, a title, body text, cancel and proceed buttons with their labels, and two plain views.
 * inflate creates the tree and passes it to bind. bind resolves all eleven children by id and
 * stores them in final fields, so a caller gets either a complete binding or an exception.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.glocomgo6play.R;

public final class InvalidCertificatesSheetBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat allowSwitch;

  @NonNull
  public final ConstraintLayout allowSwitchContainer;

  @NonNull
  public final TextView allowSwitchTitle;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final ConstraintLayout cancelButton;

  @NonNull
  public final TextView cancelButtonText;

  @NonNull
  public final ConstraintLayout proceedButton;

  @NonNull
  public final TextView proceedButtonText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  private InvalidCertificatesSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat allowSwitch, @NonNull ConstraintLayout allowSwitchContainer,
      @NonNull TextView allowSwitchTitle, @NonNull TextView bodyText,
      @NonNull ConstraintLayout cancelButton, @NonNull TextView cancelButtonText,
      @NonNull ConstraintLayout proceedButton, @NonNull TextView proceedButtonText,
      @NonNull TextView titleText, @NonNull View topDivider, @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.allowSwitch = allowSwitch;
    this.allowSwitchContainer = allowSwitchContainer;
    this.allowSwitchTitle = allowSwitchTitle;
    this.bodyText = bodyText;
    this.cancelButton = cancelButton;
    this.cancelButtonText = cancelButtonText;
    this.proceedButton = proceedButton;
    this.proceedButtonText = proceedButtonText;
    this.titleText = titleText;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvalidCertificatesSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent, when given, only shapes the layout params;
    // attaching is a separate addView step that runs before bind.
    View root = inflater.inflate(R.layout.bottom_sheet_invalid_certificates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvalidCertificatesSheetBinding bind(@NonNull View rootView) {
    // id is updated before every lookup, so when a check breaks out of the labeled block it still
    // holds the id of the view that was missing.
    int id;
    missingId: {
      // The lookups run in the order of the fields. If several views are missing, only the first
      // in this order is reported.
      id = R.id.invalidCertificatesAllowSwitch;
      SwitchCompat allowSwitch = ViewBindings.findChildViewById(rootView, id);
      if (allowSwitch == null) {
        break missingId;
      }

      id = R.id.invalidCertificatesAllowSwitchContainer;
      ConstraintLayout allowSwitchContainer = ViewBindings.findChildViewById(rootView, id);
      if (allowSwitchContainer == null) {
        break missingId;
      }

      id = R.id.invalidCertificatesAllowSwitchTitle;
      TextView allowSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (allowSwitchTitle == null) {
        break missingId;
      }

      id = R.id.invalidCertificatesBody;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.invalidCertificatesCancelButton;
      ConstraintLayout cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.invalidCertificatesCancelButtonText;
      TextView cancelButtonText = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonText == null) {
        break missingId;
      }

      id = R.id.invalidCertificatesProceedButton;
      ConstraintLayout proceedButton = ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      id = R.id.invalidCertificatesProceedButtonText;
      TextView proceedButtonText = ViewBindings.findChildViewById(rootView, id);
      if (proceedButtonText == null) {
        break missingId;
      }

      id = R.id.invalidCertificatesTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Only the View type is required for the view3 and view4 ids, so a widget of any class under
      // those ids satisfies these two checks.
      id = R.id.view3;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.view4;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A layout whose root is not a ConstraintLayout
      // fails with ClassCastException after all eleven lookups succeed.
      return new InvalidCertificatesSheetBinding((ConstraintLayout) rootView, allowSwitch,
          allowSwitchContainer, allowSwitchTitle, bodyText, cancelButton, cancelButtonText,
          proceedButton, proceedButtonText, titleText, topDivider, bottomDivider);
    }
    // The exception message carries the full resource name, package:type/entry, of the missing id,
    // for example the invalidCertificatesBody entry when the body text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
