/*
 * Shows a paged list of voicemails in a RecyclerView and runs a multi-select mode through a
 * contextual action bar. Each row's view holder routes taps: a long press starts the action mode
 * and selects that row, a tap in selection mode toggles the row's id, and any other tap opens the
 * player. Selection is held as a list of voicemail ids, so it stays with the same voicemail when
 * paging replaces the item objects. Adding, removing, select-all and mode changes call
 * notifyDataSetChanged, so every bound row redraws its check indicator. The action-mode callback
 * passes a copy of the selected ids to the listener for delete or move, and then ends the mode,
 * which also clears the selection.
 */
package voicemail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import androidx.paging.PagedListAdapter;
import app.util2.AppUtils;
import app.util2.TimeFormatUtils;
import android.util.Pair;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.Voicemail;
import com.zenvavan.glocomgo.ui.voicemail.VoicemailPlayActivity;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VoicemailAdapter extends PagedListAdapter<Voicemail, VoicemailAdapter.VoicemailViewHolder> {
    /**
     * Rows are matched by id, and a matched row is redrawn only when one of the compared display
     * fields differs.
     */
    private static DiffUtil.ItemCallback<Voicemail> DIFF_CALLBACK = new DiffUtil.ItemCallback<Voicemail>() {
        @Override
        public boolean areContentsTheSame(Voicemail oldItem, Voicemail newItem) {
            // Compares what the row shows, plus folder and seen state; Objects.equals tolerates
            // null fields and compares boxed values by value.
            return Objects.equals(oldItem.getFromExtension(), newItem.getFromExtension()) &&
                    Objects.equals(oldItem.getFromName(), newItem.getFromName()) &&
                    Objects.equals(oldItem.getDuration(), newItem.getDuration()) &&
                    Objects.equals(oldItem.getFileName(), newItem.getFileName()) &&
                    Objects.equals(oldItem.getTimestamp(), newItem.getTimestamp()) &&
                    Objects.equals(oldItem.getFolder(), newItem.getFolder()) &&
                    Objects.equals(oldItem.isSeen(), newItem.isSeen());
        }

        @Override
        public boolean areItemsTheSame(Voicemail oldItem, Voicemail newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public Object getChangePayload(Voicemail oldItem, Voicemail newItem) {
            // The payload pairs the old and new item, but this adapter only overrides the
            // two-argument onBindViewHolder, so a changed row is always fully rebound.
            return new Pair<>(oldItem, newItem);
        }
    };
    private VoicemailActionModeCallback actionCallback;
    /**
     * The current contextual action mode, recorded by each callback method; it is null until the
     * first mode is created.
     */
    private ActionMode actionMode;
    /**
     * A value of 1 shows the move-to-new action and any other value shows archive (see
     * updateMenu).
     */
    private int folder = 0;
    /**
     * Selection is kept by voicemail id rather than by position, so it follows the voicemail when
     * the paged list shifts.
     */
    private List<Long> selectedIds = new ArrayList<>();
    private boolean inSelectionMode = false;
    /**
     * Receives the selected id lists for delete and move, and must be set before taps can open the
     * player.
     */
    private VoicemailActionListener listener;

    public interface VoicemailActionListener {
        void onDelete(List<Long> voicemails);

        void onMoveToNew(List<Long> voicemails);

    }

    @Override
    public long getItemId(int position) {
        // Positions that are out of range or not yet loaded all report -1, so they share one
        // stable id.
        Voicemail voicemail = getItemOrNull(position);
        if (voicemail != null) {
            return voicemail.getId();
        }
        return -1L;
    }

    protected VoicemailAdapter(int folder) {
        super(DIFF_CALLBACK);
        // Stable ids depend on getItemId returning the voicemail id for each loaded row.
        setHasStableIds(true);
        this.folder = folder;
        actionCallback = new VoicemailActionModeCallback();
    }

    class VoicemailViewHolder extends RecyclerView.ViewHolder {
        Voicemail voicemail;
        View checkedIndicator;
        ContactIconView avatar;
        TextView nameView;
        TextView detailsView;

        public VoicemailViewHolder(View itemView) {
            super(itemView);
            checkedIndicator = itemView.findViewById(R.id.list_item_voicemail_checked_indicator);
            avatar = itemView.findViewById(R.id.list_item_voicemail_avatar);
            nameView = itemView.findViewById(R.id.list_item_voicemail_contactName);
            detailsView = itemView.findViewById(R.id.list_item_voicemail_details);

            // The listeners are attached once per holder and read the holder's voicemail field, so
            // a recycled holder acts on whatever it was last bound to.
            itemView.setOnLongClickListener(v -> onLongClick(v));
            itemView.setOnClickListener(v -> onClick(v));
        }

        private void toggleSelection(Voicemail voicemail) {
            if (selectedIds.contains(voicemail.getId())) {
                removeFromSelection(voicemail);
            } else {
                addToSelection(voicemail);
            }
        }

        private boolean isSelected(Voicemail voicemail) {
            return selectedIds.contains(voicemail.getId());
        }

        private int getTypefaceStyle(boolean isSeen) {
            // Unseen voicemails are drawn in bold, seen ones in the normal style.
            return isSeen ? Typeface.NORMAL : Typeface.BOLD;
        }

        private int getCheckedVisibility() {
            return inSelectionMode ? View.VISIBLE : View.GONE;
        }

        private String formatName(Voicemail voicemail) {
            // For example, name "Sales" and extension "204" give "Sales(204)"; a null part is
            // printed as "null".
            return voicemail.getFromName() + "(" + voicemail.getFromExtension() + ")";
        }

        private String formatDetails(Voicemail voicemail) {
            // If anything in the formatting throws, the row shows an empty details line.
            String details = "";
            try {
                // Duration and timestamp are treated as seconds and scaled to milliseconds, for
                // example a duration of 75 becomes 75000 ms before formatting; the relative time
                // is colored with the secondary color.
                details = TimeFormatUtils.formatMinutesSecondsWithHours(voicemail.getDuration() * 1000) + " " + AppUtils.colorText(DateUtils.getRelativeTimeSpanString(voicemail.getTimestamp() * 1000).toString(), detailsView.getContext().getResources().getColor(R.color.secondaryColor));
            } catch (Exception e) {
            }
            return details;
        }

        private boolean onLongClick(View v) {
            if (voicemail != null) {
                onLongClickSelect(v, voicemail);
            }
            // Always consumes the long press, so no click is delivered after it.
            return true;
        }

        private void onClick(View v) {
            if (voicemail != null) {
                handleClick(v, voicemail);
            }
        }

        private void handleClick(View v, Voicemail voicemail) {
            if (inSelectionMode) {
                toggleSelection(voicemail);
                // If the toggle removed the last selected id, the action mode is ended, which
                // leaves selection mode.
                clearSelectionIfEmpty();
                notifyDataSetChanged();
            } else if (listener != null && v.getContext() != null) {
                openPlayer(v.getContext(), voicemail);
            }
        }

        private boolean onLongClickSelect(View v, Voicemail voicemail) {
            if (!inSelectionMode) {
                // Order matters: the old selection is cleared first, then starting the mode adds
                // this voicemail, then the flag is set and the rows redraw.
                clearSelection();
                startActionMode(v, voicemail);
                setSelectionMode(true);
            }
            return true;
        }

        private void openPlayer(Context context, Voicemail voicemail) {
            Intent intent = VoicemailPlayActivity.createIntent(context, voicemail);
            context.startActivity(intent);
        }

        private void clearSelectionIfEmpty() {
            if (selectedIds.isEmpty()) {
                finishActionMode();
            }
        }

        public void bind(Voicemail voicemail) {
            this.voicemail = voicemail;
            // A null voicemail is a placeholder or an out-of-range row, so its text and check
            // state are blanked.
            if (voicemail != null) {
                checkedIndicator.setVisibility(getCheckedVisibility());
                checkedIndicator.setSelected(isSelected(voicemail));
                nameView.setText(formatName(voicemail));
                nameView.setTypeface(null, getTypefaceStyle(voicemail.isSeen()));
                detailsView.setText(formatDetails(voicemail));
                avatar.setLetter(voicemail.getFromName());
                // The avatar URL is looked up in the app's contact index by the caller's
                // extension.
                avatar.setAvatarUrl(App.getInstance().contactIndex.getAvatarUrl(voicemail.getFromExtension()));
            } else {
                checkedIndicator.setSelected(false);
                nameView.setText("");
                detailsView.setText("");
            }
        }
    }

    @Override
    public VoicemailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.list_item_voicemail, parent, false);
        return new VoicemailViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VoicemailViewHolder holder, int position) {
        Voicemail voicemail = getItemOrNull(position);
        holder.bind(voicemail);
    }

    protected Voicemail getItemOrNull(int position) {
        try {
            // PagedListAdapter may return null here for a placeholder, and an out-of-range
            // position returns null instead of throwing.
            return super.getItem(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    public void clearSelection() {
        // Does not call notifyDataSetChanged, so callers that need the rows redrawn must trigger
        // that themselves.
        if (selectedIds != null && !selectedIds.isEmpty()) {
            selectedIds.clear();
        }
    }

    public void removeFromSelection(Voicemail voicemail) {
        // Long.valueOf makes this call List.remove(Object), removing the id itself rather than the
        // element at an int index.
        selectedIds.remove(Long.valueOf(voicemail.getId()));
        notifyDataSetChanged();
    }

    public void addToSelection(Voicemail voicemail) {
        selectedIds.add(voicemail.getId());
        notifyDataSetChanged();
    }

    public void selectAll() {
        selectedIds.clear();
        // The count includes placeholder positions; they give null and are skipped, so only loaded
        // voicemails are selected.
        int count = super.getItemCount();
        for (int i = 0; i < count; i++) {
            Voicemail voicemail = getItemOrNull(i);
            if (voicemail != null) {
                selectedIds.add(voicemail.getId());
            }
        }
        notifyDataSetChanged();
    }

    private void startActionMode(View v, Voicemail voicemail) {
        if (actionCallback != null) {
            ((AppCompatActivity) v.getContext()).startSupportActionMode(actionCallback);
            addToSelection(voicemail);
        }
    }

    public void finishSelection() {
        // The flag is cleared first so that the rows redraw without check indicators, and then any
        // open action mode is ended.
        setSelectionMode(false);
        finishActionMode();
    }

    class VoicemailActionModeCallback implements ActionMode.Callback {

        private void deleteSelected() {
            if (listener != null) {
                // A copy is passed because the selection list is cleared when the mode ends right
                // afterwards.
                List<Long> list = new ArrayList<>(selectedIds);
                listener.onDelete(list);
                // Ending the mode here finishes it, leaves selection mode and clears the
                // selection.
                onDestroyActionMode(actionMode);
            }
        }

        private void moveSelected() {
            if (listener != null) {
                List<Long> list = new ArrayList<>(selectedIds);
                listener.onMoveToNew(list);
                onDestroyActionMode(actionMode);
            }
        }

        // Selecting all when everything is already selected ends the selection
        private void selectAllOrNone() {
            if (selectedIds.size() == getItemCount()) {
                finishSelection();
            } else {
                selectAll();
            }
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Sets selection mode before the menu is inflated, so the rows show their indicators
            // as soon as the bar appears.
            actionMode = mode;
            setSelectionMode(true);
            mode.getMenuInflater().inflate(R.menu.fragment_voicemail_context_menu, menu);
            return true;
        }

        private void updateMenu(Menu menu) {
            // In folder 1 the archive item is hidden and move-to-new is shown; in every other
            // folder it is the reverse.
            if (folder == 1) {
                MenuItem archive = menu.findItem(R.id.menu_voicemail_archive);
                MenuItem move = menu.findItem(R.id.menu_voicemail_move_to_new);
                archive.setVisible(false);
                archive.setEnabled(false);
                move.setVisible(true);
                move.setEnabled(true);
            } else {
                MenuItem archive = menu.findItem(R.id.menu_voicemail_archive);
                MenuItem move = menu.findItem(R.id.menu_voicemail_move_to_new);
                archive.setVisible(true);
                archive.setEnabled(true);
                move.setVisible(false);
                move.setEnabled(false);
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            actionMode = mode;
            updateMenu(menu);
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            actionMode = mode;
            switch (item.getItemId()) {
                // Archive and move-to-new both go through moveSelected, that is, the listener's
                // onMoveToNew.
                case R.id.menu_voicemail_archive:
                case R.id.menu_voicemail_move_to_new:
                    moveSelected();
                    return true;
                case R.id.menu_voicemail_delete:
                    deleteSelected();
                    return true;
                case R.id.menu_voicemail_selectAll:
                    selectAllOrNone();
                    return true;
            }
            // Items not handled here return false so other handlers can process them.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            actionMode = mode;
            // Finishes the mode, then redraws the rows out of selection mode and empties the
            // selection.
            mode.finish();
            setSelectionMode(false);
            clearSelection();
        }
    }

    public boolean isSelectionModeOn() {
        return inSelectionMode;
    }

    public void setSelectionMode(boolean state) {
        inSelectionMode = state;
        // A full redraw is needed because every row's indicator visibility depends on this flag.
        notifyDataSetChanged();
    }

    public void setListener(VoicemailActionListener listener) {
        this.listener = listener;
    }

    public void finishActionMode() {
        // Does nothing until an action mode has been created, and nothing if no action-mode
        // callback exists.
        if (actionCallback != null && actionMode != null) {
            actionCallback.onDestroyActionMode(actionMode);
            clearSelection();
        }
    }
}
