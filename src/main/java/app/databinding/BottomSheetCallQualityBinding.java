/*
 * Binds the call-quality bottom sheet: a title text, a guideline, label and value text pairs for
 * MOS score, jitter, packet loss and round trip, and an extra MOS value text. inflate builds the
 * view tree from the layout resource and hands it to bind. bind looks up the eleven children by id
 * in declaration order and stores them in final fields, so every field is non-null once
 * construction succeeds; getRoot returns the constraint layout root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class BottomSheetCallQualityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView callQualityText;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView jitterLabel;

  @NonNull
  public final TextView jitterText;

  @NonNull
  public final TextView mosScoreLabel;

  @NonNull
  public final TextView mosScoreText;

  @NonNull
  public final TextView mosScoreValueText;

  @NonNull
  public final TextView packetLossLabel;

  @NonNull
  public final TextView packetLossText;

  @NonNull
  public final TextView roundTripLabel;

  @NonNull
  public final TextView roundTripText;

  private BottomSheetCallQualityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView callQualityText, @NonNull Guideline guideline,
      @NonNull TextView jitterLabel, @NonNull TextView jitterText, @NonNull TextView mosScoreLabel,
      @NonNull TextView mosScoreText, @NonNull TextView mosScoreValueText,
      @NonNull TextView packetLossLabel, @NonNull TextView packetLossText,
      @NonNull TextView roundTripLabel, @NonNull TextView roundTripText) {
    this.rootView = rootView;
    this.callQualityText = callQualityText;
    this.guideline = guideline;
    this.jitterLabel = jitterLabel;
    this.jitterText = jitterText;
    this.mosScoreLabel = mosScoreLabel;
    this.mosScoreText = mosScoreText;
    this.mosScoreValueText = mosScoreValueText;
    this.packetLossLabel = packetLossLabel;
    this.packetLossText = packetLossText;
    this.roundTripLabel = roundTripLabel;
    this.roundTripText = roundTripText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetCallQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // left to the explicit addView below, so the root is added at most once.
    View root = inflater.inflate(R.layout.bottom_sheet_call_quality, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetCallQualityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Lookups search the root's descendants. A break jumps over the return to the throw, with id
    // still holding the id that just failed.
    missingId: {
      id = R.id.call_quality_text_view;
      // The lookup is generic, so assigning the result to TextView casts it. A view of another
      // type under this id throws ClassCastException here instead of returning null.
      TextView callQualityText = ViewBindings.findChildViewById(rootView, id);
      if (callQualityText == null) {
        break missingId;
      }

      // The field is named guideline but is bound from the guideline2 id, so this constant must
      // follow that id in the layout.
      id = R.id.guideline2;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.jitter_label;
      TextView jitterLabel = ViewBindings.findChildViewById(rootView, id);
      if (jitterLabel == null) {
        break missingId;
      }

      id = R.id.jitter_text_view;
      TextView jitterText = ViewBindings.findChildViewById(rootView, id);
      if (jitterText == null) {
        break missingId;
      }

      id = R.id.mos_score_label;
      TextView mosScoreLabel = ViewBindings.findChildViewById(rootView, id);
      if (mosScoreLabel == null) {
        break missingId;
      }

      id = R.id.mos_score_text_view;
      TextView mosScoreText = ViewBindings.findChildViewById(rootView, id);
      if (mosScoreText == null) {
        break missingId;
      }

      // mosScoreValueText is a child separate from mosScoreText, and both ids must be present or
      // bind fails.
      id = R.id.mos_score_value_text_view;
      TextView mosScoreValueText = ViewBindings.findChildViewById(rootView, id);
      if (mosScoreValueText == null) {
        break missingId;
      }

      id = R.id.packet_loss_label;
      TextView packetLossLabel = ViewBindings.findChildViewById(rootView, id);
      if (packetLossLabel == null) {
        break missingId;
      }

      id = R.id.packet_loss_text_view;
      TextView packetLossText = ViewBindings.findChildViewById(rootView, id);
      if (packetLossText == null) {
        break missingId;
      }

      id = R.id.round_trip_label;
      TextView roundTripLabel = ViewBindings.findChildViewById(rootView, id);
      if (roundTripLabel == null) {
        break missingId;
      }

      id = R.id.round_trip_text_view;
      TextView roundTripText = ViewBindings.findChildViewById(rootView, id);
      if (roundTripText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all eleven lookups, so a root of another
      // type fails with ClassCastException only when every child was found.
      return new BottomSheetCallQualityBinding((ConstraintLayout) rootView, callQualityText,
          guideline, jitterLabel, jitterText, mosScoreLabel, mosScoreText, mosScoreValueText,
          packetLossLabel, packetLossText, roundTripLabel, roundTripText);
    }
    // getResourceName turns the numeric id into a package:type/entry string. For example, the name
    // ends in id/jitter_label when that child is the first one absent. It throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
