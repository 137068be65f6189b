/*
 * Gives typed access to the four child views of one row built from
 * item_chats_widget_configuration_list. inflate builds the row and calls bind. bind looks the
 * children up by ID in declaration order and throws a NullPointerException naming the first one
 * that is missing. Only after all four are found is the root cast to ConstraintLayout and stored.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class ChatsWidgetItemBinding {
    private final ConstraintLayout rootView;
    public final ContactIconView avatarContactIconView;
    /**
     * Typed as plain View, so its lookup needs no cast and any view class carrying this ID
     * satisfies it.
     */
    public final View checkedView;
    public final FrameLayout selectFrameLayout;
    public final TextView sessionNameTextView;

    private ChatsWidgetItemBinding(ConstraintLayout rootView, ContactIconView avatarContactIconView, View checkedView, FrameLayout selectFrameLayout, TextView sessionNameTextView) {
        this.rootView = rootView;
        this.avatarContactIconView = avatarContactIconView;
        this.checkedView = checkedView;
        this.selectFrameLayout = selectFrameLayout;
        this.sessionNameTextView = sessionNameTextView;
    }

    public static ChatsWidgetItemBinding bind(View view) {
        // Holds the ID currently being searched for, so the error after the nested checks names
        // the first absent view; for example, a missing selectFrameLayout leaves id at
        // R.id.selectFrameLayout.
        int id = R.id.avatarContactIconView;
        ContactIconView avatarContactIconView = (ContactIconView) ViewBindings.findChildViewById(view, R.id.avatarContactIconView);
        if (avatarContactIconView != null) {
            id = R.id.checkedView;
            View checkedView = ViewBindings.findChildViewById(view, R.id.checkedView);
            if (checkedView != null) {
                id = R.id.selectFrameLayout;
                FrameLayout selectFrameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.selectFrameLayout);
                if (selectFrameLayout != null) {
                    id = R.id.sessionNameTextView;
                    TextView sessionNameTextView = (TextView) ViewBindings.findChildViewById(view, R.id.sessionNameTextView);
                    if (sessionNameTextView != null) {
                        // Reached only when all four lookups succeeded; a root that is not a
                        // ConstraintLayout fails here with ClassCastException.
                        return new ChatsWidgetItemBinding((ConstraintLayout) view, avatarContactIconView, checkedView, selectFrameLayout, sessionNameTextView);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ChatsWidgetItemBinding inflate(LayoutInflater inflater, ViewGroup group, boolean attachToParent) {
        // Inflated against group without attaching, so the root gets layout params from group;
        // group must be non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.item_chats_widget_configuration_list, group, false);
        if (attachToParent) {
            group.addView(view);
        }
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
