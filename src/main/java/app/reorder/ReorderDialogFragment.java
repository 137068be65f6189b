/*
 * Shows a full-screen dialog in which the user drags pinned chats into a new order, and reports
 * each finished drag as a pin update. Pinned chats come from the local database as live data
 * observed for the view's lifetime, and each emission loads file info and then replaces the
 * adapter list. A drag only moves rows on screen. When it ends, the start and drop positions are
 * mapped onto the unchanged list to compute a new timestamp, which is posted on the EventBus.
 * While started, the fragment listens on the bus and shows a notice when a reorder response fails
 * with error code 1000.
 */
package app.reorder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.PinReorderChatSessionResponse;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.roomdb.ChatWithRelations;
import com.zenvavan.glocomgo6play.R;

import app.databinding.DialogFragmentReorderBinding;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.NotImplementedError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util2.Logger;

public final class ReorderDialogFragment extends DialogFragment implements
        ReorderAdapter.ReorderCallback {
    private final String tag = "ReorderDialogFragment";

    /**
     * Created with this fragment as its callback, so a press on a row's handle reaches
     * onStartDrag.
     */
    private final ReorderAdapter adapter = new ReorderAdapter(this);
    /**
     * Built in a field initializer; its callback keeps its drag state for the whole life of this
     * fragment instance.
     */
    private final ItemTouchHelper touchHelper = new ItemTouchHelper(createTouchCallback());
    @Nullable
    private DialogFragmentReorderBinding binding;

    private ItemTouchHelper.SimpleCallback createTouchCallback() {
        // The first argument sets the allowed drag directions; swipe directions are 0, so rows are
        // never swiped.
        return new ItemTouchHelper.SimpleCallback(51, 0) {

            // Positions from the latest onMove step; once a drag ends, toPosition is the position
            // where the row was dropped.
            private int fromPosition;

            private int toPosition;

            // Where the current drag began, or -1 when no move has been recorded since the last
            // drag ended.
            private int initPosition = -1;

            @Override
            public boolean onMove(@NotNull RecyclerView recyclerView,
                                  @NotNull RecyclerView.ViewHolder viewHolder,
                                  @NotNull RecyclerView.ViewHolder target) {
                // Adapter positions follow the on-screen order after earlier steps, while the
                // items list keeps its original order.
                fromPosition = viewHolder.getAdapterPosition();
                toPosition = target.getAdapterPosition();
                if (initPosition == -1) initPosition = fromPosition;
                // Only the display moves and the items list is not reordered; sendPinUpdate relies
                // on this when it indexes the list with the start and drop positions.
                ReorderDialogFragment.this.getAdapter().notifyItemMoved(fromPosition, toPosition);
                Logger.log(tag, "initFrom: " + initPosition + ", from: " + fromPosition + ", to: " + toPosition);
                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }


            @Override
            public void onSwiped(@NotNull RecyclerView.ViewHolder viewHolder, int direction) {
                throw new NotImplementedError(
                        "An operation is not implemented: " + "Not yet implemented");

            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // Any state other than dragging marks the end of a drag, such as the idle state on
                // release. The callback also fires with the drag state when a drag starts, and
                // that case is skipped here.
                if (actionState != ItemTouchHelper.ACTION_STATE_DRAG) {
                    Logger.log(tag, "initFrom: " + initPosition + ", toPosition: " + toPosition);
                    // When online, a pin update is sent only if the row ended up somewhere else;
                    // dropping it back where it started sends nothing.
                    if (App.getInstance().networkStatus.isConnected()) {
                        if (initPosition != -1 && initPosition != toPosition) {
                            sendPinUpdate(initPosition, toPosition);
                        }
                    } else {
                        Toast.makeText(ReorderDialogFragment.this.getContext(),
                                ReorderDialogFragment.this.getString(R.string.check_network_connection),
                                Toast.LENGTH_SHORT).show();
                        // Nothing was moved when no drag position was recorded.
                        if (initPosition != -1) {
                            // When offline, a single move from the drop position back to the start
                            // undoes the on-screen change and restores the list's real order.
                            adapter.notifyItemMoved(toPosition, initPosition);
                        }
                    }
                    // Cleared in every case so the next drag records its own start.
                    initPosition = -1;
                }
            }

            // Computes a timestamp for the moved chat relative to its new neighbours in the
            // unchanged list. With lastUpdated values 500, 400, 300, 200: moving index 0 to 2
            // gives index 3 plus one, 201; moving index 3 to 1 gives index 1 plus one, 401;
            // dropping on the last index gives that item minus one, 199.
            private void sendPinUpdate(int from, int to) {
                long newTimestamp;
                // The last-index case is checked first because to + 1 would be out of range there.
                if (to == getAdapter().getItems().size() - 1) {
                    newTimestamp = getAdapter().getItems().get(to).lastUpdated - 1;
                } else if (from < to) {
                    newTimestamp = getAdapter().getItems().get(to + 1).lastUpdated + 1;
                } else if (from > to) {
                    newTimestamp = getAdapter().getItems().get(to).lastUpdated + 1;
                } else {
                    // This branch is reached only when from equals to, which the caller already
                    // excludes.
                    newTimestamp = -1;
                }
                if (newTimestamp == -1) {
                    // This should never happen.
                    return;
                }
                // The moved chat is read at its start position, which is valid because the list
                // was not reordered during the drag.
                ChatWithRelations chat = getAdapter().getItems().get(from);
                Logger.log("ReorderAdapter", "sendPin: session: " + chat.sessionId + ", newTimestamp: " + newTimestamp);
                // A reply, if one arrives, is handled by onPinChatSessionReorderResponse while
                // this fragment is registered on the bus.
                EventBus.getDefault().post(new PwEvents.PinReorderChatSession(chat.sessionId, newTimestamp));
            }

        };
    }


    private final DialogFragmentReorderBinding getBinding() {
        DialogFragmentReorderBinding currentBinding = this.binding;
        // Throws NullPointerException outside the window between onCreateView and onDestroyView.
        Objects.requireNonNull(currentBinding);
        return currentBinding;
    }

    private final void setupRecyclerView() {
        RecyclerView reorderRecyclerView = this.getBinding().reorderRecyclerView;
        reorderRecyclerView.setAdapter(this.adapter);
        reorderRecyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));
        // Attaching the helper enables both long-press dragging and drags started from the handle.
        touchHelper.attachToRecyclerView(this.getBinding().reorderRecyclerView);
    }


    private final void setupToolbar() {
        getBinding().toolbar.setTitle(this.getString(R.string.reorder_pinned_chats));
        getBinding().toolbar.setSubtitle(this.getString(R.string.reorder_subtitle_hint));
        getBinding().toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        getBinding().toolbar.setNavigationOnClickListener((v) -> dismissOnNavigate(this, v));
    }

    private static void dismissOnNavigate(ReorderDialogFragment fragment, View v) {
        Dialog dialog = fragment.getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The dialog interface and button index are ignored; the whole fragment is dismissed.
     */
    private static void dismissAfterConfirm(ReorderDialogFragment fragment, DialogInterface di, int i) {
        fragment.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects registering the same subscriber twice, hence the check. Registration
        // lasts only from start to stop, so responses that arrive while stopped are not received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onStop();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setupToolbar();
        this.setupRecyclerView();
    }

    @Override
    public void onStartDrag(@NotNull ReorderAdapter.ReorderViewHolder viewHolder) {
        // Called when a row's handle receives finger-down, so a drag starts without waiting for a
        // long press.
        touchHelper.startDrag(viewHolder);
    }

    @Override
    public int getTheme() {
        return R.style.DialogTheme;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observing with the view lifecycle owner stops updates once the view is destroyed. Each
        // emission replaces and redraws the whole list, discarding any on-screen order the data
        // does not yet reflect.
        App.roomDb.getChatDao().getPinnedChats().observe(getViewLifecycleOwner(), new Observer<List<? extends ChatWithRelations>>() {
            @Override
            public final void onChanged(List<? extends ChatWithRelations> it) {
                Iterator it2 = it.iterator();
                while (it2.hasNext()) {
                    ChatWithRelations chat = (ChatWithRelations) it2.next();
                    // File info is loaded on each chat before the list reaches the adapter.
                    chat.loadFileInfo();
                }

                getAdapter().setItems(it);
            }
        });
    }

    @NotNull
    public final ReorderAdapter getAdapter() {
        return this.adapter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPinChatSessionReorderResponse(
            @NotNull PinReorderChatSessionResponse reorderResponse) {
        // Only a failed response with error code 1000 produces a dialog; success and other
        // failures are ignored here. Pressing OK dismisses this fragment.
        if (!reorderResponse.isSuccess() && reorderResponse.getErrorCode() == 1000) {
            new AlertDialog.Builder(this.getContext(), R.style.AlertDialog)
                    .setTitle(R.string.action_not_supported)
                    .setMessage(R.string.action_not_yet_supported)
                    .setPositiveButton(R.string.ok,
                            (di, i) -> dismissAfterConfirm(this, di, i)).show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The binding is kept until onDestroyView so the setup helpers can reach the views.
        this.binding = DialogFragmentReorderBinding.inflate(inflater, container, false);
        ConstraintLayout root = this.getBinding().getRoot();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the destroyed view hierarchy; any getBinding call after
        // this throws.
        this.binding = null;
    }
}
