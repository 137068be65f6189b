/*
 * Gives typed access to the 27 child views of the dialog_fragment_advanced layout: a toolbar, two
 * RadioButtons and their RadioGroup, five pairs of question label and EditText, a spinner in a
 * CardView, an attachment list, a progress bar with its label and two plain views. inflate builds
 * the layout and hands the root to bind. bind searches for each child by ID in the same order the
 * fields are declared, nesting every further lookup inside the success of the one before. The
 * first absent ID aborts with a NullPointerException that names it. Only when all are found is the
 * root cast to ConstraintLayout and the private constructor called.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class DialogFragmentAdvancedBinding {
    /**
     * The same object that was passed to bind, cast to ConstraintLayout; getRoot returns it, and
     * the 27 public fields are all views found beneath it.
     */
    private final ConstraintLayout rootView;
    public final TextView attachmentInfoTextView;
    public final RecyclerView attachmentRecyclerView;
    public final TextView attachmentTextView;
    /**
     * bind checks only that the two buttons and toggle each exist under the root; it does not
     * check that the buttons sit inside that RadioGroup.
     */
    public final RadioButton bugRadioButton;
    public final RadioButton featureRadioButton;
    public final TextView feedbackInfoTextView;
    public final Toolbar feedbackToolbar;
    public final NestedScrollView nestedScrollView;
    public final TextView productNameLabel;
    public final ProgressBar progressBar;
    public final TextView progressBarLabel;
    /**
     * The question fields come in pairs, an EditText and a TextView for each number from 1 to 5;
     * within each pair the EditText is looked up first, and the constructor's parameter list uses
     * the same order.
     */
    public final EditText question1EditText;
    public final TextView question1TextView;
    public final EditText question2EditText;
    public final TextView question2TextView;
    public final EditText question3EditText;
    public final TextView question3TextView;
    public final EditText question4EditText;
    public final TextView question4TextView;
    public final EditText question5EditText;
    public final TextView question5TextView;
    /**
     * spinner and spinnerCardView are two separate lookups; bind does not require the spinner to
     * be inside the card.
     */
    public final Spinner spinner;
    public final CardView spinnerCardView;
    public final RadioGroup toggle;
    public final TextView typeOfFeedbackLabel;
    /**
     * view1 and view2 are typed as plain View, so their lookups skip the cast and any view class
     * with these IDs is accepted.
     */
    public final View view1;
    public final View view2;

    /**
     * Private and called only from bind after every lookup returned non-null, so each public field
     * of a built binding is non-null. Parameters are matched by position, and several neighbours
     * share a type: each question pair's EditText and TextView, the two RadioButtons, and view1
     * and view2. A reordering here or at the call site would still compile yet store a view in the
     * wrong field.
     */
    private DialogFragmentAdvancedBinding(ConstraintLayout rootView, TextView attachmentInfoTextView, RecyclerView attachmentRecyclerView, TextView attachmentTextView, RadioButton bugRadioButton, RadioButton featureRadioButton, TextView feedbackInfoTextView,
            Toolbar feedbackToolbar, NestedScrollView nestedScrollView, TextView productNameLabel, ProgressBar progressBar, TextView progressBarLabel, EditText question1EditText, TextView question1TextView, EditText question2EditText,
            TextView question2TextView, EditText question3EditText, TextView question3TextView, EditText question4EditText, TextView question4TextView, EditText question5EditText, TextView question5TextView, Spinner spinner, CardView spinnerCardView,
            RadioGroup toggle, TextView typeOfFeedbackLabel, View view1, View view2) {
        // Only assignments, so building the binding does not touch the views or the layout.
        this.rootView = rootView;
        this.attachmentInfoTextView = attachmentInfoTextView;
        this.attachmentRecyclerView = attachmentRecyclerView;
        this.attachmentTextView = attachmentTextView;
        this.bugRadioButton = bugRadioButton;
        this.featureRadioButton = featureRadioButton;
        this.feedbackInfoTextView = feedbackInfoTextView;
        this.feedbackToolbar = feedbackToolbar;
        this.nestedScrollView = nestedScrollView;
        this.productNameLabel = productNameLabel;
        this.progressBar = progressBar;
        this.progressBarLabel = progressBarLabel;
        this.question1EditText = question1EditText;
        this.question1TextView = question1TextView;
        this.question2EditText = question2EditText;
        this.question2TextView = question2TextView;
        this.question3EditText = question3EditText;
        this.question3TextView = question3TextView;
        this.question4EditText = question4EditText;
        this.question4TextView = question4TextView;
        this.question5EditText = question5EditText;
        this.question5TextView = question5TextView;
        this.spinner = spinner;
        this.spinnerCardView = spinnerCardView;
        this.toggle = toggle;
        this.typeOfFeedbackLabel = typeOfFeedbackLabel;
        this.view1 = view1;
        this.view2 = view2;
    }

    /**
     * Nested so that a null at any step skips every later lookup and falls straight to the throw
     * below. A view found under the right ID but of another class fails at its cast with
     * ClassCastException, not with the NullPointerException.
     */
    public static DialogFragmentAdvancedBinding bind(View view) {
        // id always holds the ID of the lookup in progress, because each assignment comes before
        // its lookup; this lets the single throw at the end name the missing view.
        int id = R.id.attachmentInfoTextView;
        TextView attachmentInfoTextView = (TextView) ViewBindings.findChildViewById(view, R.id.attachmentInfoTextView);
        if (attachmentInfoTextView != null) {
            id = R.id.attachmentRecyclerView;
            RecyclerView attachmentRecyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.attachmentRecyclerView);
            if (attachmentRecyclerView != null) {
                id = R.id.attachmentTextView;
                TextView attachmentTextView = (TextView) ViewBindings.findChildViewById(view, R.id.attachmentTextView);
                if (attachmentTextView != null) {
                    id = R.id.bugRadioButton;
                    // The two RadioButtons are looked up well before toggle near the end, so a
                    // layout that lacks both a button and toggle reports the button.
                    RadioButton bugRadioButton = (RadioButton) ViewBindings.findChildViewById(view, R.id.bugRadioButton);
                    if (bugRadioButton != null) {
                        id = R.id.featureRadioButton;
                        RadioButton featureRadioButton = (RadioButton) ViewBindings.findChildViewById(view, R.id.featureRadioButton);
                        if (featureRadioButton != null) {
                            id = R.id.feedbackInfoTextView;
                            TextView feedbackInfoTextView = (TextView) ViewBindings.findChildViewById(view, R.id.feedbackInfoTextView);
                            if (feedbackInfoTextView != null) {
                                id = R.id.feedbackToolbar;
                                // This is the androidx appcompat Toolbar, so a layout that uses
                                // the platform android.widget.Toolbar under this ID would fail
                                // this cast.
                                Toolbar feedbackToolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.feedbackToolbar);
                                if (feedbackToolbar != null) {
                                    id = R.id.nestedScrollView;
                                    // Cast to the androidx.core NestedScrollView, so a plain
                                    // ScrollView under this ID fails with ClassCastException.
                                    NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, R.id.nestedScrollView);
                                    if (nestedScrollView != null) {
                                        id = R.id.productNameLabel;
                                        TextView productNameLabel = (TextView) ViewBindings.findChildViewById(view, R.id.productNameLabel);
                                        if (productNameLabel != null) {
                                            id = R.id.progressBar;
                                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressBar);
                                            if (progressBar != null) {
                                                id = R.id.progressBarLabel;
                                                TextView progressBarLabel = (TextView) ViewBindings.findChildViewById(view, R.id.progressBarLabel);
                                                if (progressBarLabel != null) {
                                                    // From here the ten question lookups alternate
                                                    // EditText and TextView for numbers 1 to 5. Example:
                                                    // if question3TextView is absent, questions 1 and 2
                                                    // and question3EditText are found, and id is left at
                                                    // R.id.question3TextView. The message names that
                                                    // view even if the spinner is also missing, because
                                                    // the spinner lookup is never reached.
                                                    id = R.id.question1EditText;
                                                    EditText question1EditText = (EditText) ViewBindings.findChildViewById(view, R.id.question1EditText);
                                                    if (question1EditText != null) {
                                                        id = R.id.question1TextView;
                                                        TextView question1TextView = (TextView) ViewBindings.findChildViewById(view,
                                                                R.id.question1TextView);
                                                        if (question1TextView != null) {
                                                            id = R.id.question2EditText;
                                                            EditText question2EditText = (EditText) ViewBindings.findChildViewById(view,
                                                                    R.id.question2EditText);
                                                            if (question2EditText != null) {
                                                                id = R.id.question2TextView;
                                                                TextView question2TextView = (TextView) ViewBindings.findChildViewById(view,
                                                                        R.id.question2TextView);
                                                                if (question2TextView != null) {
                                                                    id = R.id.question3EditText;
                                                                    EditText question3EditText = (EditText) ViewBindings.findChildViewById(view,
                                                                            R.id.question3EditText);
                                                                    if (question3EditText != null) {
                                                                        id = R.id.question3TextView;
                                                                        TextView question3TextView = (TextView) ViewBindings.findChildViewById(view,
                                                                                R.id.question3TextView);
                                                                        if (question3TextView != null) {
                                                                            id = R.id.question4EditText;
                                                                            EditText question4EditText = (EditText) ViewBindings.findChildViewById(view,
                                                                                    R.id.question4EditText);
                                                                            if (question4EditText != null) {
                                                                                id = R.id.question4TextView;
                                                                                TextView question4TextView = (TextView) ViewBindings.findChildViewById(view,
                                                                                        R.id.question4TextView);
                                                                                if (question4TextView != null) {
                                                                                    id = R.id.question5EditText;
                                                                                    EditText question5EditText = (EditText) ViewBindings.findChildViewById(view,
                                                                                            R.id.question5EditText);
                                                                                    if (question5EditText != null) {
                                                                                        id = R.id.question5TextView;
                                                                                        TextView question5TextView = (TextView) ViewBindings.findChildViewById(view,
                                                                                                R.id.question5TextView);
                                                                                        if (question5TextView != null) {
                                                                                            // Reached only once all ten question views exist;
                                                                                            // the spinner and then its card are looked up next,
                                                                                            // each reported missing on its own.
                                                                                            id = R.id.spinner;
                                                                                            Spinner spinner = (Spinner) ViewBindings.findChildViewById(view,
                                                                                                    R.id.spinner);
                                                                                            if (spinner != null) {
                                                                                                // Cast to the androidx CardView, so a different
                                                                                                // container class under spinnerCardView fails here
                                                                                                // with ClassCastException.
                                                                                                id = R.id.spinnerCardView;
                                                                                                CardView spinnerCardView = (CardView) ViewBindings.findChildViewById(view,
                                                                                                        R.id.spinnerCardView);
                                                                                                // From this level on the code is no longer indented
                                                                                                // further, yet each if still encloses the next, as
                                                                                                // the run of closing braces after the return shows;
                                                                                                // a lookup added here must stay inside the previous
                                                                                                // check.
                                                                                                if (spinnerCardView != null) {
                                                                                                id = R.id.toggle;
                                                                                                RadioGroup toggle = (RadioGroup) ViewBindings.findChildViewById(view,
                                                                                                        R.id.toggle);
                                                                                                if (toggle != null) {
                                                                                                id = R.id.typeOfFeedbackLabel;
                                                                                                TextView typeOfFeedbackLabel = (TextView) ViewBindings.findChildViewById(view,
                                                                                                        R.id.typeOfFeedbackLabel);
                                                                                                if (typeOfFeedbackLabel != null) {
                                                                                                id = R.id.view1;
                                                                                                View view1 = ViewBindings.findChildViewById(view, R.id.view1);
                                                                                                if (view1 != null) {
                                                                                                id = R.id.view2;
                                                                                                View view2 = ViewBindings.findChildViewById(view, R.id.view2);
                                                                                                if (view2 != null) {
                                                                                                // Reached only when all 27 lookups succeeded. The
                                                                                                // root is cast here, last, so a root that is not a
                                                                                                // ConstraintLayout is detected only when every child
                                                                                                // exists. Arguments must follow the constructor's
                                                                                                // parameter order exactly.
                                                                                                return new DialogFragmentAdvancedBinding((ConstraintLayout) view, attachmentInfoTextView,
                                                                                                        attachmentRecyclerView, attachmentTextView, bugRadioButton, featureRadioButton, feedbackInfoTextView,
                                                                                                        feedbackToolbar, nestedScrollView, productNameLabel, progressBar, progressBarLabel, question1EditText,
                                                                                                        question1TextView, question2EditText, question2TextView, question3EditText, question3TextView,
                                                                                                        question4EditText, question4TextView, question5EditText, question5TextView, spinner,
                                                                                                        spinnerCardView, toggle, typeOfFeedbackLabel, view1, view2);
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached after any failed check. getResourceName gives the full name in the form
        // package:type/entry, for example ending in id/typeOfFeedbackLabel when that is the first
        // missing view, and concat joins it to the fixed prefix.
        String resourceName = view.getResources().getResourceName(id);
        // Neither bind nor inflate catches this, so it reaches the caller of either.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * group supplies layout params for the root during inflation. The root is attached only if
     * attachToParent is true, and then group must not be null or addView throws.
     */
    public static DialogFragmentAdvancedBinding inflate(LayoutInflater inflater, ViewGroup group, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_fragment_advanced, group, false);
        if (attachToParent) {
            group.addView(view);
        }
        // Binding runs after any attach, so a missing view throws after the root has already been
        // added to group.
        return bind(view);
    }

    /**
     * Returns the ConstraintLayout that bind received as its argument.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
