/*
 * Shows a context menu as a dialog. Callers fill it before it is shown, through addItem or
 * addItemSorted, setHeaderView, an optional setAdapter and the start and end action pairs given to
 * the constructor. onCreateDialog then stacks the header, a ListView of the items and, when either
 * action is set, a bottom button bar into one dialog with a transparent window background. Tapping
 * a row runs that item's listener and then dismisses the dialog. The bottom buttons instead pass
 * the dialog and the whole item list to their OnActionListener and leave dismissal to it.
 * onDestroyView drops the items and the adapter, so an instance must be refilled before it is
 * shown again.
 */
package app.chat.contextmenu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.adapter.ItemListAdapter;
import app.adapter.ContextMenuAdapter;
import app.util2.Logger;

import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContextMenuDialogFragment extends DialogFragment {

    /**
     * Backing list handed to whichever adapter is used; it is replaced with a new list in
     * onDestroyView.
     */
    private List<ContextMenuItem> items = new ArrayList<>();
    private ItemListAdapter adapter;
    private View headerView = null;
    private ListView listView;
    /**
     * Label and listener for the start button; null keeps that button out of the bar.
     */
    private Pair<String, OnActionListener> startAction = null;
    private Pair<String, OnActionListener> endAction = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.log("ContextMenuDialogFragme", "onCreateDialog: ");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_fragment_context_menu, null);

        //insert header
        if (dialogView instanceof ViewGroup) {
            ViewGroup baseLayout = (ViewGroup) dialogView;
            if (headerView != null) {
                // addView throws if the header already has a parent, so each showing needs a
                // header view that is not attached elsewhere.
                baseLayout.addView(headerView);
            }

            listView = new ListView(requireContext());
            listView.setDivider(null);
            listView.setDividerHeight(0);
            // Inside a LinearLayout base, weight 1 gives the list the space left over by the
            // header and the button bar.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            listView.setLayoutParams(lp);
            baseLayout.addView(listView);

            // Runs only after listView exists, because it sets the click listener and adapter on
            // that field.
            setupListView(dialogView);

            //if start or end action was set
            if (startAction != null || endAction != null) {
                View bottomButtonsView = inflater.inflate(R.layout.context_menu_bottom, null);
                baseLayout.addView(bottomButtonsView);
                bindButtons(bottomButtonsView);
            }
        }
        builder.setView(dialogView);

        Dialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    private void bindButtons(View bottomButtonsView) {
        bindStartButton(bottomButtonsView);
        bindEndButton(bottomButtonsView);
    }

    private void bindEndButton(View bottomButtonsView) {
        if (endAction != null) {
            Button endButton = bottomButtonsView.findViewById(R.id.endButton);
            endButton.setVisibility(View.VISIBLE);
            endButton.setText(endAction.first);
            endButton.setOnClickListener(this::onEndButtonClick);
        }
    }

    private void bindStartButton(View bottomButtonsView) {
        if (startAction != null) {
            Button startButton = bottomButtonsView.findViewById(R.id.startButton);
            startButton.setVisibility(View.VISIBLE);
            startButton.setText(startAction.first);
            startButton.setOnClickListener(this::onStartButtonClick);
        }
    }

    /**
     * Keeps an adapter given through setAdapter; otherwise it builds the default
     * ContextMenuAdapter over items.
     */
    private void setupListView(View dialogView) {
        if (adapter == null)
            adapter = new ContextMenuAdapter(dialogView.getContext(), items);

        listView.setOnItemClickListener(this::onItemClick);
        listView.setAdapter(adapter);
    }

    /**
     * Rows that are not ContextMenuItem are ignored and leave the dialog open; for items, the
     * listener runs before dismiss.
     */
    private void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        if (adapter != null) {
            Object obj = adapter.getItem(pos);
            if (obj instanceof ContextMenuItem) {
                ((ContextMenuItem) obj).dispatchClick(v);
                dismiss();
            }
        }
    }

    /**
     * Does not dismiss; the listener gets the dialog to close it itself, along with the live item
     * list.
     */
    private void onStartButtonClick(View v) {
        startAction.second.onActionSelected(getDialog(), items);
    }

    private void onEndButtonClick(View v) {
        endAction.second.onActionSelected(getDialog(), items);
    }

    public void addItem(ContextMenuItem item) {
        items.add(item);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Sorts by priority after each insert; Collections.sort is stable, so items with equal
     * priority keep their insertion order.
     */
    public void addItemSorted(ContextMenuItem item) {
        items.add(item);
        Collections.sort(items);
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * The platform re-creates fragments through this no-argument constructor. It leaves both
     * actions null, so a re-created dialog has no button bar.
     */
    public ContextMenuDialogFragment() {
        startAction = null;
        endAction = null;
    }

    @Override
    public void onDestroyView() {
        // A new list rather than clear(), so a list already handed to an OnActionListener is not
        // emptied under it.
        items = new ArrayList<>();
        adapter = null;
        super.onDestroyView();
    }

    /**
     * Points the given adapter at the current items list. onDestroyView clears this field, so a
     * custom adapter lasts for one showing.
     */
    public void setAdapter(ItemListAdapter adapter) {
        this.adapter = adapter;
        adapter.setItems(items);
    }

    public interface OnActionListener {
        void onActionSelected(DialogInterface dialog, List<ContextMenuItem> items);
    }

    public ContextMenuDialogFragment(Pair<String, OnActionListener> startAction, Pair<String, OnActionListener> endAction) {
        this.startAction = startAction;
        this.endAction = endAction;
    }

}
