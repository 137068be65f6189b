/*
 * Gives typed access to a ScrollView-rooted layout that holds a close control, a spinner and two
 * RadioGroups, each with two RadioButtons. bind is the only way to build it. It casts the given
 * view to ScrollView first, then looks up the eight children by ID in order. If all exist it
 * stores them; otherwise it throws a NullPointerException naming the first absent ID. The root is
 * kept twice, in the private rootView and in the public scrollView.
 */
package app.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class GlocomRightDrawerBinding {
    private final ScrollView rootView;
    /**
     * Holds the very same object as rootView; bind passes the cast root for both.
     */
    public final ScrollView scrollView;
    /**
     * Typed as TextView, so the lookup accepts any TextView subclass, Button included, under this
     * ID.
     */
    public final TextView closeButton;
    public final Spinner departmentsSpinner;
    public final RadioButton sortAlphabeticalyRadioButton;
    public final RadioButton sortByOnlineStatusRadioButton;
    public final RadioGroup sortRadioGroup;
    public final RadioButton viewGridRadioButton;
    public final RadioButton viewListRadioButton;
    public final RadioGroup viewRadioGroup;

    private GlocomRightDrawerBinding(ScrollView rootView, ScrollView scrollView, TextView closeButton, Spinner departmentsSpinner, RadioButton sortAlphabeticalyRadioButton, RadioButton sortByOnlineStatusRadioButton, RadioGroup sortRadioGroup,
            RadioButton viewGridRadioButton, RadioButton viewListRadioButton, RadioGroup viewRadioGroup) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.closeButton = closeButton;
        this.departmentsSpinner = departmentsSpinner;
        this.sortAlphabeticalyRadioButton = sortAlphabeticalyRadioButton;
        this.sortByOnlineStatusRadioButton = sortByOnlineStatusRadioButton;
        this.sortRadioGroup = sortRadioGroup;
        this.viewGridRadioButton = viewGridRadioButton;
        this.viewListRadioButton = viewListRadioButton;
        this.viewRadioGroup = viewRadioGroup;
    }

    public static GlocomRightDrawerBinding bind(View view) {
        // Cast before any lookup, so a root that is not a ScrollView fails at once with
        // ClassCastException even when all children exist; the other bindings cast their root only
        // at the end.
        ScrollView scrollView = (ScrollView) view;
        // Example: if the close view and spinner are found but
        // glocom_right_drawer_sortAlphabeticaly is not, id is left at that ID and the message ends
        // with id/glocom_right_drawer_sortAlphabeticaly.
        int id = R.id.glocom_right_drawer_closeButton;
        TextView closeButton = (TextView) ViewBindings.findChildViewById(view, R.id.glocom_right_drawer_closeButton);
        if (closeButton != null) {
            id = R.id.glocom_right_drawer_departmentsSpinner;
            Spinner departmentsSpinner = (Spinner) ViewBindings.findChildViewById(view, R.id.glocom_right_drawer_departmentsSpinner);
            if (departmentsSpinner != null) {
                id = R.id.glocom_right_drawer_sortAlphabeticaly;
                RadioButton sortAlphabeticalyRadioButton = (RadioButton) ViewBindings.findChildViewById(view, R.id.glocom_right_drawer_sortAlphabeticaly);
                if (sortAlphabeticalyRadioButton != null) {
                    id = R.id.glocom_right_drawer_sortByOnlineStatus;
                    RadioButton sortByOnlineStatusRadioButton = (RadioButton) ViewBindings.findChildViewById(view, R.id.glocom_right_drawer_sortByOnlineStatus);
                    if (sortByOnlineStatusRadioButton != null) {
                        id = R.id.glocom_right_drawer_sortRadioGroup;
                        // The radio group is looked up after its two buttons, and bind does not
                        // check that the buttons are its children.
                        RadioGroup sortRadioGroup = (RadioGroup) ViewBindings.findChildViewById(view, R.id.glocom_right_drawer_sortRadioGroup);
                        if (sortRadioGroup != null) {
                            id = R.id.glocom_right_drawer_viewGrid;
                            RadioButton viewGridRadioButton = (RadioButton) ViewBindings.findChildViewById(view, R.id.glocom_right_drawer_viewGrid);
                            if (viewGridRadioButton != null) {
                                id = R.id.glocom_right_drawer_viewList;
                                RadioButton viewListRadioButton = (RadioButton) ViewBindings.findChildViewById(view, R.id.glocom_right_drawer_viewList);
                                if (viewListRadioButton != null) {
                                    id = R.id.glocom_right_drawer_viewRadioGroup;
                                    RadioGroup viewRadioGroup = (RadioGroup) ViewBindings.findChildViewById(view,
                                            R.id.glocom_right_drawer_viewRadioGroup);
                                    if (viewRadioGroup != null) {
                                        // Reached only when all eight lookups returned non-null,
                                        // so every field of the result is non-null.
                                        return new GlocomRightDrawerBinding(scrollView, scrollView, closeButton, departmentsSpinner, sortAlphabeticalyRadioButton, sortByOnlineStatusRadioButton, sortRadioGroup,
                                                viewGridRadioButton, viewListRadioButton, viewRadioGroup);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
