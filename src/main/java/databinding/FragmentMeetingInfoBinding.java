/*
 * Holds typed references to the views of the meeting-info layout so callers can reach them without
 * doing their own lookups. A caller either calls inflate, which inflates the layout resource and
 * hands the result to bind, or calls bind on a view tree it already has. bind looks up each
 * required child by resource id in a fixed order and builds the object through the private
 * constructor only when all of them are found; otherwise it throws, naming the first absent id.
 * Once built, the object does not change: every field is final and is set only in the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.glocomgo6play.R;

/**
 * Holds one reference per view that bind finds, plus the root. No state is shared between
 * instances, so a second inflate or bind call yields a separate object tied to a separate view
 * tree.
 */
public final class FragmentMeetingInfoBinding {
  /**
   * Kept private and exposed only through getRoot. It comes from casting the View given to bind,
   * so the layout's top element has to be a ConstraintLayout or that cast fails with a
   * ClassCastException.
   */
  private final ConstraintLayout rootView;

  /**
   * The public fields follow the alphabetical order of their ids, which is also the order of the
   * constructor parameters and of the lookups in bind. Keeping the three in step makes a new field
   * easy to place.
   */
  public final LinearLayout buttonsMeetingInfoLinearLayout;

  public final Button cloneMeetingInfoButton;

  /**
   * Ten rows (coOrganizer, description, duration, isPublic, number, organizer, participant, start,
   * status, subject) each bring the same four views: an ImageView, a TextView label, a
   * ConstraintLayout and a TextView. A new row needs all four added in the fields, the constructor
   * and bind.
   */
  public final ImageView coOrganizerMeetingInfoImageView;

  public final TextView coOrganizerMeetingInfoLabel;

  public final ConstraintLayout coOrganizerMeetingInfoLayout;

  public final TextView coOrganizerMeetingInfoTextView;

  public final ScrollView contentMeetingInfoScrollView;

  public final Button deleteMeetingInfoButton;

  public final ImageView descriptionMeetingInfoImageView;

  public final TextView descriptionMeetingInfoLabel;

  public final ConstraintLayout descriptionMeetingInfoLayout;

  public final TextView descriptionMeetingInfoTextView;

  public final ImageView durationMeetingInfoImageView;

  public final TextView durationMeetingInfoLabel;

  public final ConstraintLayout durationMeetingInfoLayout;

  public final TextView durationMeetingInfoTextView;

  public final Button endMeetingInfoButton;

  public final ImageView isPublicMeetingInfoImageView;

  public final TextView isPublicMeetingInfoLabel;

  public final ConstraintLayout isPublicMeetingInfoLayout;

  public final TextView isPublicMeetingInfoTextView;

  /**
   * The five Buttons (clone, delete, end, join, start) are plain references. Listeners and
   * visibility are left to whoever holds the binding.
   */
  public final Button joinMeetingInfoButton;

  public final TextView meetingFetchErrorTextView;

  public final LinearLayout meetingInfoContent;

  public final ProgressBar meetingInfoProgressBar;

  public final ImageView numberMeetingInfoImageView;

  public final TextView numberMeetingInfoLabel;

  public final ConstraintLayout numberMeetingInfoLayout;

  public final TextView numberMeetingInfoTextView;

  public final ImageView organizerMeetingInfoImageView;

  public final TextView organizerMeetingInfoLabel;

  public final ConstraintLayout organizerMeetingInfoLayout;

  public final TextView organizerMeetingInfoTextView;

  public final ImageView participantMeetingInfoImageView;

  public final TextView participantMeetingInfoLabel;

  public final ConstraintLayout participantMeetingInfoLayout;

  public final TextView participantMeetingInfoTextView;

  /**
   * This FrameLayout, meetingInfoProgressBar, meetingFetchErrorTextView and meetingInfoContent are
   * all required, like every other child. A layout variant that drops any of them makes bind throw
   * rather than leave a field null.
   */
  public final FrameLayout progressMeetingFrameLayout;

  public final Button startMeetingInfoButton;

  public final ImageView startMeetingInfoImageView;

  public final TextView startMeetingInfoLabel;

  public final ConstraintLayout startMeetingInfoLayout;

  public final TextView startMeetingInfoTextView;

  public final ImageView statusMeetingInfoImageView;

  public final TextView statusMeetingInfoLabel;

  public final ConstraintLayout statusMeetingInfoLayout;

  public final TextView statusMeetingInfoTextView;

  public final ImageView subjectMeetingInfoImageView;

  public final TextView subjectMeetingInfoLabel;

  public final ConstraintLayout subjectMeetingInfoLayout;

  public final TextView subjectMeetingInfoTextView;

  /**
   * Private, so bind is the only way to get an instance. Because bind calls this only after every
   * lookup has returned a non-null view, none of the fields is ever null.
   */
  private FragmentMeetingInfoBinding(ConstraintLayout rootView,
      LinearLayout buttonsMeetingInfoLinearLayout, Button cloneMeetingInfoButton,
      ImageView coOrganizerMeetingInfoImageView,
      TextView coOrganizerMeetingInfoLabel,
      ConstraintLayout coOrganizerMeetingInfoLayout,
      TextView coOrganizerMeetingInfoTextView,
      ScrollView contentMeetingInfoScrollView, Button deleteMeetingInfoButton,
      ImageView descriptionMeetingInfoImageView,
      TextView descriptionMeetingInfoLabel,
      ConstraintLayout descriptionMeetingInfoLayout,
      TextView descriptionMeetingInfoTextView,
      ImageView durationMeetingInfoImageView, TextView durationMeetingInfoLabel,
      ConstraintLayout durationMeetingInfoLayout,
      TextView durationMeetingInfoTextView, Button endMeetingInfoButton,
      ImageView isPublicMeetingInfoImageView, TextView isPublicMeetingInfoLabel,
      ConstraintLayout isPublicMeetingInfoLayout,
      TextView isPublicMeetingInfoTextView, Button joinMeetingInfoButton,
      TextView meetingFetchErrorTextView, LinearLayout meetingInfoContent,
      ProgressBar meetingInfoProgressBar,
      ImageView numberMeetingInfoImageView, TextView numberMeetingInfoLabel,
      ConstraintLayout numberMeetingInfoLayout,
      TextView numberMeetingInfoTextView,
      ImageView organizerMeetingInfoImageView,
      TextView organizerMeetingInfoLabel,
      ConstraintLayout organizerMeetingInfoLayout,
      TextView organizerMeetingInfoTextView,
      ImageView participantMeetingInfoImageView,
      TextView participantMeetingInfoLabel,
      ConstraintLayout participantMeetingInfoLayout,
      TextView participantMeetingInfoTextView,
      FrameLayout progressMeetingFrameLayout, Button startMeetingInfoButton,
      ImageView startMeetingInfoImageView, TextView startMeetingInfoLabel,
      ConstraintLayout startMeetingInfoLayout,
      TextView startMeetingInfoTextView,
      ImageView statusMeetingInfoImageView, TextView statusMeetingInfoLabel,
      ConstraintLayout statusMeetingInfoLayout,
      TextView statusMeetingInfoTextView, ImageView subjectMeetingInfoImageView,
      TextView subjectMeetingInfoLabel,
      ConstraintLayout subjectMeetingInfoLayout,
      TextView subjectMeetingInfoTextView) {
    // Plain field assignments with no checks or copies. The argument order matters because many
    // neighbouring parameters share a type, so a swapped pair would still compile but point two
    // fields at the wrong views.
    this.rootView = rootView;
    this.buttonsMeetingInfoLinearLayout = buttonsMeetingInfoLinearLayout;
    this.cloneMeetingInfoButton = cloneMeetingInfoButton;
    this.coOrganizerMeetingInfoImageView = coOrganizerMeetingInfoImageView;
    this.coOrganizerMeetingInfoLabel = coOrganizerMeetingInfoLabel;
    this.coOrganizerMeetingInfoLayout = coOrganizerMeetingInfoLayout;
    this.coOrganizerMeetingInfoTextView = coOrganizerMeetingInfoTextView;
    this.contentMeetingInfoScrollView = contentMeetingInfoScrollView;
    this.deleteMeetingInfoButton = deleteMeetingInfoButton;
    this.descriptionMeetingInfoImageView = descriptionMeetingInfoImageView;
    this.descriptionMeetingInfoLabel = descriptionMeetingInfoLabel;
    this.descriptionMeetingInfoLayout = descriptionMeetingInfoLayout;
    this.descriptionMeetingInfoTextView = descriptionMeetingInfoTextView;
    this.durationMeetingInfoImageView = durationMeetingInfoImageView;
    this.durationMeetingInfoLabel = durationMeetingInfoLabel;
    this.durationMeetingInfoLayout = durationMeetingInfoLayout;
    this.durationMeetingInfoTextView = durationMeetingInfoTextView;
    this.endMeetingInfoButton = endMeetingInfoButton;
    this.isPublicMeetingInfoImageView = isPublicMeetingInfoImageView;
    this.isPublicMeetingInfoLabel = isPublicMeetingInfoLabel;
    this.isPublicMeetingInfoLayout = isPublicMeetingInfoLayout;
    this.isPublicMeetingInfoTextView = isPublicMeetingInfoTextView;
    this.joinMeetingInfoButton = joinMeetingInfoButton;
    this.meetingFetchErrorTextView = meetingFetchErrorTextView;
    this.meetingInfoContent = meetingInfoContent;
    this.meetingInfoProgressBar = meetingInfoProgressBar;
    this.numberMeetingInfoImageView = numberMeetingInfoImageView;
    this.numberMeetingInfoLabel = numberMeetingInfoLabel;
    this.numberMeetingInfoLayout = numberMeetingInfoLayout;
    this.numberMeetingInfoTextView = numberMeetingInfoTextView;
    this.organizerMeetingInfoImageView = organizerMeetingInfoImageView;
    this.organizerMeetingInfoLabel = organizerMeetingInfoLabel;
    this.organizerMeetingInfoLayout = organizerMeetingInfoLayout;
    this.organizerMeetingInfoTextView = organizerMeetingInfoTextView;
    this.participantMeetingInfoImageView = participantMeetingInfoImageView;
    this.participantMeetingInfoLabel = participantMeetingInfoLabel;
    this.participantMeetingInfoLayout = participantMeetingInfoLayout;
    this.participantMeetingInfoTextView = participantMeetingInfoTextView;
    this.progressMeetingFrameLayout = progressMeetingFrameLayout;
    this.startMeetingInfoButton = startMeetingInfoButton;
    this.startMeetingInfoImageView = startMeetingInfoImageView;
    this.startMeetingInfoLabel = startMeetingInfoLabel;
    this.startMeetingInfoLayout = startMeetingInfoLayout;
    this.startMeetingInfoTextView = startMeetingInfoTextView;
    this.statusMeetingInfoImageView = statusMeetingInfoImageView;
    this.statusMeetingInfoLabel = statusMeetingInfoLabel;
    this.statusMeetingInfoLayout = statusMeetingInfoLayout;
    this.statusMeetingInfoTextView = statusMeetingInfoTextView;
    this.subjectMeetingInfoImageView = subjectMeetingInfoImageView;
    this.subjectMeetingInfoLabel = subjectMeetingInfoLabel;
    this.subjectMeetingInfoLayout = subjectMeetingInfoLayout;
    this.subjectMeetingInfoTextView = subjectMeetingInfoTextView;
  }

  /**
   * Returns the same root instance that bind received, cast to ConstraintLayout. That root is the
   * view a fragment or activity would return or set as its content.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the fragment_meeting_info layout and binds it. attachToParent only decides whether
   * the new root is also added to parent as its last child.
   */
  public static FragmentMeetingInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false but parent given lets the inflater build layout params
    // for the root from parent's type. Passing a null parent drops the root's XML layout
    // attributes.
    View root = inflater.inflate(R.layout.fragment_meeting_info, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException after the layout has already been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child is only found once the root may already sit
    // in parent.
    return bind(root);
  }

  /**
   * Resolves every required child of rootView by id, in one pass, and returns a fully populated
   * binding. If any lookup returns null it stops at once and throws, so no partly filled binding
   * is ever produced.
   */
  public static FragmentMeetingInfoBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labelled block lets each failed lookup jump straight past the return statement to the
    // error path below. Control reaches the lines after the block only when some view was missing.
    missingId: {
      // id is updated before each lookup, so after a break it still holds the id that failed. For
      // example, if the clone button is absent, the block exits with id equal to
      // R.id.cloneMeetingInfoButton and the message names that id.
      id = R.id.buttonsMeetingInfoLinearLayout;
      // findChildViewById searches below rootView and returns the match as the declared type. A
      // view with the right id but another class fails with a ClassCastException here, not with
      // the missing-view exception.
      LinearLayout buttonsMeetingInfoLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsMeetingInfoLinearLayout == null) {
        break missingId;
      }

      // Each step repeats the same pattern: set id, look up, and break on null. When several views
      // are absent, the alphabetical order decides which one gets reported.
      id = R.id.cloneMeetingInfoButton;
      Button cloneMeetingInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (cloneMeetingInfoButton == null) {
        break missingId;
      }

      id = R.id.coOrganizerMeetingInfoImageView;
      ImageView coOrganizerMeetingInfoImageView = ViewBindings.findChildViewById(rootView, id);
      if (coOrganizerMeetingInfoImageView == null) {
        break missingId;
      }

      id = R.id.coOrganizerMeetingInfoLabel;
      TextView coOrganizerMeetingInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (coOrganizerMeetingInfoLabel == null) {
        break missingId;
      }

      id = R.id.coOrganizerMeetingInfoLayout;
      ConstraintLayout coOrganizerMeetingInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (coOrganizerMeetingInfoLayout == null) {
        break missingId;
      }

      id = R.id.coOrganizerMeetingInfoTextView;
      TextView coOrganizerMeetingInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (coOrganizerMeetingInfoTextView == null) {
        break missingId;
      }

      // A ScrollView is looked up like any other child, so its descendants are reachable only
      // because the search goes below the root's direct children.
      id = R.id.contentMeetingInfoScrollView;
      ScrollView contentMeetingInfoScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentMeetingInfoScrollView == null) {
        break missingId;
      }

      id = R.id.deleteMeetingInfoButton;
      Button deleteMeetingInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteMeetingInfoButton == null) {
        break missingId;
      }

      id = R.id.descriptionMeetingInfoImageView;
      ImageView descriptionMeetingInfoImageView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionMeetingInfoImageView == null) {
        break missingId;
      }

      id = R.id.descriptionMeetingInfoLabel;
      TextView descriptionMeetingInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionMeetingInfoLabel == null) {
        break missingId;
      }

      id = R.id.descriptionMeetingInfoLayout;
      ConstraintLayout descriptionMeetingInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionMeetingInfoLayout == null) {
        break missingId;
      }

      id = R.id.descriptionMeetingInfoTextView;
      TextView descriptionMeetingInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionMeetingInfoTextView == null) {
        break missingId;
      }

      id = R.id.durationMeetingInfoImageView;
      ImageView durationMeetingInfoImageView = ViewBindings.findChildViewById(rootView, id);
      if (durationMeetingInfoImageView == null) {
        break missingId;
      }

      id = R.id.durationMeetingInfoLabel;
      TextView durationMeetingInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (durationMeetingInfoLabel == null) {
        break missingId;
      }

      id = R.id.durationMeetingInfoLayout;
      ConstraintLayout durationMeetingInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationMeetingInfoLayout == null) {
        break missingId;
      }

      id = R.id.durationMeetingInfoTextView;
      TextView durationMeetingInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationMeetingInfoTextView == null) {
        break missingId;
      }

      // Duplicate ids in the layout are not rejected. The lookup returns whichever match the
      // search meets first and ignores the rest.
      id = R.id.endMeetingInfoButton;
      Button endMeetingInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (endMeetingInfoButton == null) {
        break missingId;
      }

      id = R.id.isPublicMeetingInfoImageView;
      ImageView isPublicMeetingInfoImageView = ViewBindings.findChildViewById(rootView, id);
      if (isPublicMeetingInfoImageView == null) {
        break missingId;
      }

      id = R.id.isPublicMeetingInfoLabel;
      TextView isPublicMeetingInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (isPublicMeetingInfoLabel == null) {
        break missingId;
      }

      id = R.id.isPublicMeetingInfoLayout;
      ConstraintLayout isPublicMeetingInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (isPublicMeetingInfoLayout == null) {
        break missingId;
      }

      id = R.id.isPublicMeetingInfoTextView;
      TextView isPublicMeetingInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (isPublicMeetingInfoTextView == null) {
        break missingId;
      }

      // The join, start, end, clone and delete buttons are all required, so a layout without one
      // of them makes bind fail even if the caller never uses that button.
      id = R.id.joinMeetingInfoButton;
      Button joinMeetingInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (joinMeetingInfoButton == null) {
        break missingId;
      }

      id = R.id.meetingFetchErrorTextView;
      TextView meetingFetchErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetingFetchErrorTextView == null) {
        break missingId;
      }

      id = R.id.meetingInfoContent;
      LinearLayout meetingInfoContent = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoContent == null) {
        break missingId;
      }

      // The progress bar is looked up separately from its surrounding FrameLayout, which comes
      // later in alphabetical order, so both must carry ids in the layout.
      id = R.id.meetingInfoProgressBar;
      ProgressBar meetingInfoProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoProgressBar == null) {
        break missingId;
      }

      id = R.id.numberMeetingInfoImageView;
      ImageView numberMeetingInfoImageView = ViewBindings.findChildViewById(rootView, id);
      if (numberMeetingInfoImageView == null) {
        break missingId;
      }

      id = R.id.numberMeetingInfoLabel;
      TextView numberMeetingInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (numberMeetingInfoLabel == null) {
        break missingId;
      }

      id = R.id.numberMeetingInfoLayout;
      ConstraintLayout numberMeetingInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberMeetingInfoLayout == null) {
        break missingId;
      }

      id = R.id.numberMeetingInfoTextView;
      TextView numberMeetingInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberMeetingInfoTextView == null) {
        break missingId;
      }

      id = R.id.organizerMeetingInfoImageView;
      ImageView organizerMeetingInfoImageView = ViewBindings.findChildViewById(rootView, id);
      if (organizerMeetingInfoImageView == null) {
        break missingId;
      }

      id = R.id.organizerMeetingInfoLabel;
      TextView organizerMeetingInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (organizerMeetingInfoLabel == null) {
        break missingId;
      }

      id = R.id.organizerMeetingInfoLayout;
      ConstraintLayout organizerMeetingInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (organizerMeetingInfoLayout == null) {
        break missingId;
      }

      id = R.id.organizerMeetingInfoTextView;
      TextView organizerMeetingInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (organizerMeetingInfoTextView == null) {
        break missingId;
      }

      id = R.id.participantMeetingInfoImageView;
      ImageView participantMeetingInfoImageView = ViewBindings.findChildViewById(rootView, id);
      if (participantMeetingInfoImageView == null) {
        break missingId;
      }

      id = R.id.participantMeetingInfoLabel;
      TextView participantMeetingInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (participantMeetingInfoLabel == null) {
        break missingId;
      }

      id = R.id.participantMeetingInfoLayout;
      ConstraintLayout participantMeetingInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (participantMeetingInfoLayout == null) {
        break missingId;
      }

      id = R.id.participantMeetingInfoTextView;
      TextView participantMeetingInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (participantMeetingInfoTextView == null) {
        break missingId;
      }

      // Parent/child nesting has no effect on lookup order. Containers and their contents are
      // found independently, sorted only by id name.
      id = R.id.progressMeetingFrameLayout;
      FrameLayout progressMeetingFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressMeetingFrameLayout == null) {
        break missingId;
      }

      id = R.id.startMeetingInfoButton;
      Button startMeetingInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (startMeetingInfoButton == null) {
        break missingId;
      }

      id = R.id.startMeetingInfoImageView;
      ImageView startMeetingInfoImageView = ViewBindings.findChildViewById(rootView, id);
      if (startMeetingInfoImageView == null) {
        break missingId;
      }

      id = R.id.startMeetingInfoLabel;
      TextView startMeetingInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (startMeetingInfoLabel == null) {
        break missingId;
      }

      id = R.id.startMeetingInfoLayout;
      ConstraintLayout startMeetingInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (startMeetingInfoLayout == null) {
        break missingId;
      }

      id = R.id.startMeetingInfoTextView;
      TextView startMeetingInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (startMeetingInfoTextView == null) {
        break missingId;
      }

      id = R.id.statusMeetingInfoImageView;
      ImageView statusMeetingInfoImageView = ViewBindings.findChildViewById(rootView, id);
      if (statusMeetingInfoImageView == null) {
        break missingId;
      }

      id = R.id.statusMeetingInfoLabel;
      TextView statusMeetingInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusMeetingInfoLabel == null) {
        break missingId;
      }

      id = R.id.statusMeetingInfoLayout;
      ConstraintLayout statusMeetingInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusMeetingInfoLayout == null) {
        break missingId;
      }

      id = R.id.statusMeetingInfoTextView;
      TextView statusMeetingInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusMeetingInfoTextView == null) {
        break missingId;
      }

      id = R.id.subjectMeetingInfoImageView;
      ImageView subjectMeetingInfoImageView = ViewBindings.findChildViewById(rootView, id);
      if (subjectMeetingInfoImageView == null) {
        break missingId;
      }

      id = R.id.subjectMeetingInfoLabel;
      TextView subjectMeetingInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (subjectMeetingInfoLabel == null) {
        break missingId;
      }

      id = R.id.subjectMeetingInfoLayout;
      ConstraintLayout subjectMeetingInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (subjectMeetingInfoLayout == null) {
        break missingId;
      }

      // Last lookup. Passing this check means every one of the required views was found, and
      // control falls through to building the binding.
      id = R.id.subjectMeetingInfoTextView;
      TextView subjectMeetingInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (subjectMeetingInfoTextView == null) {
        break missingId;
      }

      // rootView is cast only here, after all lookups have succeeded, so a wrongly typed root
      // shows up as a ClassCastException only when every child is present.
      return new FragmentMeetingInfoBinding((ConstraintLayout) rootView,
          buttonsMeetingInfoLinearLayout, cloneMeetingInfoButton, coOrganizerMeetingInfoImageView,
          coOrganizerMeetingInfoLabel, coOrganizerMeetingInfoLayout,
          coOrganizerMeetingInfoTextView, contentMeetingInfoScrollView, deleteMeetingInfoButton,
          descriptionMeetingInfoImageView, descriptionMeetingInfoLabel,
          descriptionMeetingInfoLayout, descriptionMeetingInfoTextView,
          durationMeetingInfoImageView, durationMeetingInfoLabel, durationMeetingInfoLayout,
          durationMeetingInfoTextView, endMeetingInfoButton, isPublicMeetingInfoImageView,
          isPublicMeetingInfoLabel, isPublicMeetingInfoLayout, isPublicMeetingInfoTextView,
          joinMeetingInfoButton, meetingFetchErrorTextView, meetingInfoContent,
          meetingInfoProgressBar, numberMeetingInfoImageView, numberMeetingInfoLabel,
          numberMeetingInfoLayout, numberMeetingInfoTextView, organizerMeetingInfoImageView,
          organizerMeetingInfoLabel, organizerMeetingInfoLayout, organizerMeetingInfoTextView,
          participantMeetingInfoImageView, participantMeetingInfoLabel,
          participantMeetingInfoLayout, participantMeetingInfoTextView, progressMeetingFrameLayout,
          startMeetingInfoButton, startMeetingInfoImageView, startMeetingInfoLabel,
          startMeetingInfoLayout, startMeetingInfoTextView, statusMeetingInfoImageView,
          statusMeetingInfoLabel, statusMeetingInfoLayout, statusMeetingInfoTextView,
          subjectMeetingInfoImageView, subjectMeetingInfoLabel, subjectMeetingInfoLayout,
          subjectMeetingInfoTextView);
    }
    // Reached only by a break, with id holding the failed lookup's id. getResourceName turns it
    // into a package:type/entry string so the message shows a readable name instead of a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException carrying, for example, "Missing required view with
    // ID: package:id/cloneMeetingInfoButton". Callers catching a specific exception for a
    // malformed layout must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
