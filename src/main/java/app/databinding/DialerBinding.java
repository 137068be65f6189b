/*
 * Binds the dialer layout's view tree to typed fields, so callers can reach its buttons,
 * guidelines, digit keys and number display without repeated lookups. Callers use inflate, which
 * inflates the layout and can attach it, or call bind on an existing root; both paths end in bind.
 * bind finds each required child by resource ID, casts it to the declared type, and passes all of
 * them with the root to the private constructor, which only stores them. If any child is absent,
 * no binding is built and bind throws with the resource name of that ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

/**
 * Holds one final reference per bound view. bind is the only caller of the private constructor and
 * rejects a null at every lookup, so each field is non-null once an instance exists. Fields cannot
 * be reassigned, so the binding describes the view tree as it was when bound.
 */
public final class DialerBinding {
  /**
   * Root of the bound tree, stored as a ConstraintLayout because bind casts the root to that type
   * before construction; it is private, unlike the child fields.
   */
  private final ConstraintLayout rootView;

  /**
   * ImageView is the type for the add-to-contacts, backspace, call and SMS controls. bind casts
   * each of them to ImageView, so any ImageView subclass, such as ImageButton, is accepted for
   * these IDs.
   */
  public final ImageView addToContactsButton;

  /**
   * Guidelines are bound as the Guideline instances found in the tree, so reading or moving a
   * guideline through these references acts on the live layout.
   */
  public final Guideline addToContactsStartGuideline;

  public final ImageView backspaceButton;

  public final Guideline backspaceButtonBottomGuideline;

  public final Guideline backspaceButtonEndGuideline;

  public final Guideline backspaceButtonStartGuideline;

  public final Guideline backspaceButtonTopGuideline;

  /**
   * Typed as plain View, so bind stores whatever view carries this ID without a cast, and any
   * widget class is accepted.
   */
  public final View backspaceView;

  public final Guideline bottomGuideline;

  public final Guideline callButtonEndGuideline;

  public final Guideline callButtonStartGuideline;

  public final ImageView callButton;

  public final Guideline dialPadEndGuideline;

  public final Guideline dialPadStartGuideline;

  public final TextView dialedNumberTextView;

  public final Guideline mainTopGuideline;

  /**
   * Each digit key from zero to nine has a pair of guidelines, a plain one and one with a 2
   * suffix, beside its ConstraintLayout container; the two are bound separately, and bind fails if
   * either one is missing.
   */
  public final Guideline numberEightGuideline;

  public final Guideline numberEightGuideline2;

  public final ConstraintLayout numberEightView;

  public final Guideline numberFiveGuideline;

  public final Guideline numberFiveGuideline2;

  public final ConstraintLayout numberFiveView;

  public final Guideline numberFourGuideline;

  public final Guideline numberFourGuideline2;

  public final ConstraintLayout numberFourView;

  public final Guideline numberNineGuideline;

  public final Guideline numberNineGuideline2;

  public final ConstraintLayout numberNineView;

  public final Guideline numberOneGuideline;

  public final Guideline numberOneGuideline2;

  public final ConstraintLayout numberOneView;

  /**
   * The pound and star keys are LinearLayout containers with no guideline pair, unlike the digit
   * keys, so bind casts their IDs to LinearLayout.
   */
  public final LinearLayout numberPoundView;

  public final Guideline numberSevenGuideline;

  public final Guideline numberSevenGuideline2;

  public final ConstraintLayout numberSevenView;

  public final Guideline numberSixGuideline;

  public final Guideline numberSixGuideline2;

  public final ConstraintLayout numberSixView;

  public final LinearLayout numberStarView;

  public final Guideline numberThreeGuideline;

  public final Guideline numberThreeGuideline2;

  public final ConstraintLayout numberThreeView;

  public final Guideline numberTwoGuideline;

  public final Guideline numberTwoGuideline2;

  public final ConstraintLayout numberTwoView;

  public final Guideline numberZeroGuideline;

  public final Guideline numberZeroGuideline2;

  public final ConstraintLayout numberZeroView;

  public final Guideline sendSmsEndGuideline;

  public final ImageView sendSmsButton;

  public final Guideline topGuideline;

  /**
   * Bound from an ID without the dialerView prefix that the other children share, which also puts
   * it last in the lookup order of bind.
   */
  public final FrameLayout frameLayout;

  /**
   * Stores each argument in the field of the same name without checks. It is private, so it only
   * receives views that bind has already found and cast: the root first, then the 52 children in
   * the same order as the lookups.
   */
  private DialerBinding(ConstraintLayout rootView, ImageView addToContactsButton,
      Guideline addToContactsStartGuideline, ImageView backspaceButton,
      Guideline backspaceButtonBottomGuideline,
      Guideline backspaceButtonEndGuideline,
      Guideline backspaceButtonStartGuideline,
      Guideline backspaceButtonTopGuideline, View backspaceView,
      Guideline bottomGuideline, Guideline callButtonEndGuideline,
      Guideline callButtonStartGuideline, ImageView callButton,
      Guideline dialPadEndGuideline, Guideline dialPadStartGuideline,
      TextView dialedNumberTextView,
      Guideline mainTopGuideline, Guideline numberEightGuideline,
      Guideline numberEightGuideline2, ConstraintLayout numberEightView,
      Guideline numberFiveGuideline, Guideline numberFiveGuideline2,
      ConstraintLayout numberFiveView, Guideline numberFourGuideline,
      Guideline numberFourGuideline2, ConstraintLayout numberFourView,
      Guideline numberNineGuideline, Guideline numberNineGuideline2,
      ConstraintLayout numberNineView, Guideline numberOneGuideline,
      Guideline numberOneGuideline2, ConstraintLayout numberOneView,
      LinearLayout numberPoundView, Guideline numberSevenGuideline,
      Guideline numberSevenGuideline2, ConstraintLayout numberSevenView,
      Guideline numberSixGuideline, Guideline numberSixGuideline2,
      ConstraintLayout numberSixView, LinearLayout numberStarView,
      Guideline numberThreeGuideline, Guideline numberThreeGuideline2,
      ConstraintLayout numberThreeView, Guideline numberTwoGuideline,
      Guideline numberTwoGuideline2, ConstraintLayout numberTwoView,
      Guideline numberZeroGuideline, Guideline numberZeroGuideline2,
      ConstraintLayout numberZeroView, Guideline sendSmsEndGuideline,
      ImageView sendSmsButton, Guideline topGuideline, FrameLayout frameLayout) {
    this.rootView = rootView;
    this.addToContactsButton = addToContactsButton;
    this.addToContactsStartGuideline = addToContactsStartGuideline;
    this.backspaceButton = backspaceButton;
    this.backspaceButtonBottomGuideline = backspaceButtonBottomGuideline;
    this.backspaceButtonEndGuideline = backspaceButtonEndGuideline;
    this.backspaceButtonStartGuideline = backspaceButtonStartGuideline;
    this.backspaceButtonTopGuideline = backspaceButtonTopGuideline;
    this.backspaceView = backspaceView;
    this.bottomGuideline = bottomGuideline;
    this.callButtonEndGuideline = callButtonEndGuideline;
    this.callButtonStartGuideline = callButtonStartGuideline;
    this.callButton = callButton;
    this.dialPadEndGuideline = dialPadEndGuideline;
    this.dialPadStartGuideline = dialPadStartGuideline;
    this.dialedNumberTextView = dialedNumberTextView;
    this.mainTopGuideline = mainTopGuideline;
    this.numberEightGuideline = numberEightGuideline;
    this.numberEightGuideline2 = numberEightGuideline2;
    this.numberEightView = numberEightView;
    this.numberFiveGuideline = numberFiveGuideline;
    this.numberFiveGuideline2 = numberFiveGuideline2;
    this.numberFiveView = numberFiveView;
    this.numberFourGuideline = numberFourGuideline;
    this.numberFourGuideline2 = numberFourGuideline2;
    this.numberFourView = numberFourView;
    this.numberNineGuideline = numberNineGuideline;
    this.numberNineGuideline2 = numberNineGuideline2;
    this.numberNineView = numberNineView;
    this.numberOneGuideline = numberOneGuideline;
    this.numberOneGuideline2 = numberOneGuideline2;
    this.numberOneView = numberOneView;
    this.numberPoundView = numberPoundView;
    this.numberSevenGuideline = numberSevenGuideline;
    this.numberSevenGuideline2 = numberSevenGuideline2;
    this.numberSevenView = numberSevenView;
    this.numberSixGuideline = numberSixGuideline;
    this.numberSixGuideline2 = numberSixGuideline2;
    this.numberSixView = numberSixView;
    this.numberStarView = numberStarView;
    this.numberThreeGuideline = numberThreeGuideline;
    this.numberThreeGuideline2 = numberThreeGuideline2;
    this.numberThreeView = numberThreeView;
    this.numberTwoGuideline = numberTwoGuideline;
    this.numberTwoGuideline2 = numberTwoGuideline2;
    this.numberTwoView = numberTwoView;
    this.numberZeroGuideline = numberZeroGuideline;
    this.numberZeroGuideline2 = numberZeroGuideline2;
    this.numberZeroView = numberZeroView;
    this.sendSmsEndGuideline = sendSmsEndGuideline;
    this.sendSmsButton = sendSmsButton;
    this.topGuideline = topGuideline;
    this.frameLayout = frameLayout;
  }

  /**
   * Inflates the dialer layout and binds it, returning the binding for the new root. parent must
   * be non-null when attachToParent is true, because addView is called on it. When attachToParent
   * is false, parent may still be given so the inflater can derive layout parameters from it, and
   * the root stays detached until the caller adds it.
   */
  public static DialerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false stops the inflater from attaching the root itself, so the root is attached at
    // most once, in the branch below. It also makes the returned View the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.view_dialer, parent, false);
    // The view is added before bind runs, so if bind throws for a missing child, the parent still
    // holds the view even though the caller gets no binding.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding works the same on a detached or an attached root, because lookups start at root and
    // do not depend on the parent.
    return bind(root);
  }

  /**
   * Builds a binding over an existing root by finding the 52 required children of the dialer
   * layout in ascending order of their ID names, from the add-to-contacts button through
   * frameLayout. A child whose ID is present but whose class differs fails with ClassCastException
   * at its own cast, not with the missing-view error.
   */
  public static DialerBinding bind(View rootView) {
    // Each required child is looked up in turn; the first one missing is reported.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and landing on the
    // error path below, with id still holding the ID that failed. Example: if the backspace button
    // is absent, the two add-to-contacts lookups pass, id is set to dialerViewBackspaceButton, the
    // lookup returns null, and the break keeps that value in id for the message.
    missingId: {
      id = R.id.dialerViewAddToContactsImageButton;
      // Casting a null result gives null without throwing, so the null check that follows still
      // catches a missing view; only a view of the wrong class fails at this cast.
      ImageView addToContactsButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (addToContactsButton == null) {
        break missingId;
      }

      id = R.id.dialerViewAddToContactsStartGuideLine;
      Guideline addToContactsStartGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (addToContactsStartGuideline == null) {
        break missingId;
      }

      id = R.id.dialerViewBackspaceButton;
      ImageView backspaceButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backspaceButton == null) {
        break missingId;
      }

      id = R.id.dialerViewBackspaceButtonBottomGuideline;
      Guideline backspaceButtonBottomGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (backspaceButtonBottomGuideline == null) {
        break missingId;
      }

      id = R.id.dialerViewBackspaceButtonEndGuideline;
      Guideline backspaceButtonEndGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (backspaceButtonEndGuideline == null) {
        break missingId;
      }

      id = R.id.dialerViewBackspaceButtonStartGuideline;
      Guideline backspaceButtonStartGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (backspaceButtonStartGuideline == null) {
        break missingId;
      }

      id = R.id.dialerViewBackspaceButtonTopGuideline;
      Guideline backspaceButtonTopGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (backspaceButtonTopGuideline == null) {
        break missingId;
      }

      id = R.id.dialerViewBackspaceView;
      // No cast here, matching the field's plain View type.
      View backspaceView = ViewBindings.findChildViewById(rootView, id);
      if (backspaceView == null) {
        break missingId;
      }

      id = R.id.dialerViewBottomGuideline;
      Guideline bottomGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.dialerViewCallButtonEndGuideline;
      Guideline callButtonEndGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (callButtonEndGuideline == null) {
        break missingId;
      }

      id = R.id.dialerViewCallButtonStartGuideline;
      Guideline callButtonStartGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (callButtonStartGuideline == null) {
        break missingId;
      }

      id = R.id.dialerViewCallImageButton;
      ImageView callButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.dialerViewDialPadEndGuideline;
      Guideline dialPadEndGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (dialPadEndGuideline == null) {
        break missingId;
      }

      id = R.id.dialerViewDialPadStartGuideline;
      Guideline dialPadStartGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (dialPadStartGuideline == null) {
        break missingId;
      }

      id = R.id.dialerViewDialedNumberTextView;
      TextView dialedNumberTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialedNumberTextView == null) {
        break missingId;
      }

      id = R.id.dialerViewMainTopGuideline;
      Guideline mainTopGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (mainTopGuideline == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberEightGuideline;
      Guideline numberEightGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (numberEightGuideline == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberEightGuideline2;
      Guideline numberEightGuideline2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (numberEightGuideline2 == null) {
        break missingId;
      }

      // Digit key containers are checked after their two guidelines. A key missing both a
      // guideline and its container is therefore reported by the guideline ID, which sorts first.
      id = R.id.dialerViewNumberEightView;
      ConstraintLayout numberEightView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (numberEightView == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberFiveGuideline;
      Guideline numberFiveGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (numberFiveGuideline == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberFiveGuideline2;
      Guideline numberFiveGuideline2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (numberFiveGuideline2 == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberFiveView;
      ConstraintLayout numberFiveView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (numberFiveView == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberFourGuideline;
      Guideline numberFourGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (numberFourGuideline == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberFourGuideline2;
      Guideline numberFourGuideline2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (numberFourGuideline2 == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberFourView;
      ConstraintLayout numberFourView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (numberFourView == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberNineGuideline;
      Guideline numberNineGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (numberNineGuideline == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberNineGuideline2;
      Guideline numberNineGuideline2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (numberNineGuideline2 == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberNineView;
      ConstraintLayout numberNineView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (numberNineView == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberOneGuideline;
      Guideline numberOneGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (numberOneGuideline == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberOneGuideline2;
      Guideline numberOneGuideline2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (numberOneGuideline2 == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberOneView;
      ConstraintLayout numberOneView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (numberOneView == null) {
        break missingId;
      }

      // The pound key sorts right after the one key by name, so it is checked between the one and
      // seven keys, not at the end of the keypad.
      id = R.id.dialerViewNumberPoundView;
      LinearLayout numberPoundView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (numberPoundView == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberSevenGuideline;
      Guideline numberSevenGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (numberSevenGuideline == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberSevenGuideline2;
      Guideline numberSevenGuideline2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (numberSevenGuideline2 == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberSevenView;
      ConstraintLayout numberSevenView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (numberSevenView == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberSixGuideline;
      Guideline numberSixGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (numberSixGuideline == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberSixGuideline2;
      Guideline numberSixGuideline2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (numberSixGuideline2 == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberSixView;
      ConstraintLayout numberSixView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (numberSixView == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberStarView;
      LinearLayout numberStarView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (numberStarView == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberThreeGuideline;
      Guideline numberThreeGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (numberThreeGuideline == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberThreeGuideline2;
      Guideline numberThreeGuideline2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (numberThreeGuideline2 == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberThreeView;
      ConstraintLayout numberThreeView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (numberThreeView == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberTwoGuideline;
      Guideline numberTwoGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (numberTwoGuideline == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberTwoGuideline2;
      Guideline numberTwoGuideline2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (numberTwoGuideline2 == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberTwoView;
      ConstraintLayout numberTwoView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (numberTwoView == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberZeroGuideline;
      Guideline numberZeroGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (numberZeroGuideline == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberZeroGuideline2;
      Guideline numberZeroGuideline2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (numberZeroGuideline2 == null) {
        break missingId;
      }

      id = R.id.dialerViewNumberZeroView;
      ConstraintLayout numberZeroView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (numberZeroView == null) {
        break missingId;
      }

      id = R.id.dialerViewSendSmsEndGuideLine;
      Guideline sendSmsEndGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (sendSmsEndGuideline == null) {
        break missingId;
      }

      id = R.id.dialerViewSendSmsImageButton;
      ImageView sendSmsButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sendSmsButton == null) {
        break missingId;
      }

      id = R.id.dialerViewTopGuideline;
      Guideline topGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every lookup above found a non-null view.
      id = R.id.frameLayout;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // The root is cast only here, after every child is found. A root of another class still runs
      // all 52 lookups before failing with ClassCastException.
      return new DialerBinding((ConstraintLayout) rootView, addToContactsButton,
          addToContactsStartGuideline, backspaceButton, backspaceButtonBottomGuideline,
          backspaceButtonEndGuideline, backspaceButtonStartGuideline, backspaceButtonTopGuideline,
          backspaceView, bottomGuideline, callButtonEndGuideline, callButtonStartGuideline,
          callButton, dialPadEndGuideline, dialPadStartGuideline, dialedNumberTextView,
          mainTopGuideline, numberEightGuideline, numberEightGuideline2,
          numberEightView, numberFiveGuideline, numberFiveGuideline2, numberFiveView,
          numberFourGuideline, numberFourGuideline2, numberFourView, numberNineGuideline,
          numberNineGuideline2, numberNineView, numberOneGuideline, numberOneGuideline2,
          numberOneView, numberPoundView, numberSevenGuideline, numberSevenGuideline2,
          numberSevenView, numberSixGuideline, numberSixGuideline2, numberSixView, numberStarView,
          numberThreeGuideline, numberThreeGuideline2, numberThreeView, numberTwoGuideline,
          numberTwoGuideline2, numberTwoView, numberZeroGuideline, numberZeroGuideline2,
          numberZeroView, sendSmsEndGuideline, sendSmsButton, topGuideline, frameLayout);
    }
    // Turns the numeric ID that failed into its resource name, of the form package:type/entry, so
    // the message names the view. An ID these resources do not know would make getResourceName
    // throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with the frame layout absent, the message reads Missing required view with ID:
    // <package>:id/frameLayout. bind throws rather than returning null, so callers never receive a
    // partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
