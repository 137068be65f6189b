/*
 * Gives typed access to the dialog_fragment_edit_participants layout: a LinearLayout root holding
 * an included toolbar layout and a FrameLayout. bind finds the included toolbar view by ID and
 * binds it in turn through ToolbarLayoutBinding.bind. It then finds the FrameLayout. A missing
 * view throws a NullPointerException naming its ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenvavan.glocomgo6play.R;

import androidx.viewbinding.ViewBindings;

public final class DialogFragmentEditParticipantsBinding {
    private final LinearLayout rootView;
    public final ToolbarLayoutBinding toolbarLayout;
    public final FrameLayout participantsFrameLayout;

    private DialogFragmentEditParticipantsBinding(LinearLayout rootView, ToolbarLayoutBinding toolbarLayout, FrameLayout participantsFrameLayout) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.participantsFrameLayout = participantsFrameLayout;
    }

    public static DialogFragmentEditParticipantsBinding bind(View view) {
        int id = R.id.editParticipantsToolbarLayout;
        View editParticipantsToolbarLayout = ViewBindings.findChildViewById(view, R.id.editParticipantsToolbarLayout);
        if (editParticipantsToolbarLayout != null) {
            // Runs before the FrameLayout lookup, so any failure inside this nested bind surfaces
            // first, even if the FrameLayout is also missing.
            ToolbarLayoutBinding toolbarLayout = ToolbarLayoutBinding.bind(editParticipantsToolbarLayout);
            FrameLayout participantsFrameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.participantsFrameLayout);
            if (participantsFrameLayout != null) {
                return new DialogFragmentEditParticipantsBinding((LinearLayout) view, toolbarLayout, participantsFrameLayout);
            }
            // Set only after the FrameLayout lookup fails, rather than before it as with the
            // toolbar; the effect is the same, and the message names participantsFrameLayout.
            id = R.id.participantsFrameLayout;
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static DialogFragmentEditParticipantsBinding inflate(LayoutInflater inflater, ViewGroup group, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_fragment_edit_participants, group, false);
        if (attachToParent) {
            group.addView(view);
        }
        return bind(view);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
