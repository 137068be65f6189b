/*
 * Renders a static row (view type 12) with a bold title and an info button that opens an
 * explanatory dialog. All wiring happens once in createViewHolder, so bind only checks its
 * arguments and sets nothing per item. The button's handler captures the parent given at creation
 * and uses its context to build a cancelable AlertDialog. That dialog has a single OK button,
 * which dismisses it.
 */
package app.chatinfo;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo6play.R;

import app.databinding.ChatInfoFullHistoryBinding;
import kotlin.jvm.internal.Intrinsics;

public final class FullHistoryAdapter extends BaseRenderer<FooterItem, FullHistoryAdapter.FullHistoryViewHolder> {
    @Override
    public int getViewType() {
        return 12;
    }

    /**
     * Nothing in the row depends on item or position, so rebinding a recycled holder needs no work
     * beyond the null checks.
     */
    @Override
    public void bind(ChatInfoItem item, FullHistoryViewHolder holder, int position, ChatInfoAdapter.OnItemClickListener listener) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(holder, "holder");

    }

    @Override
    public FullHistoryViewHolder createViewHolder(ViewGroup parent) {
        ChatInfoFullHistoryBinding binding = ChatInfoFullHistoryBinding.inflate(
                LayoutInflater.from(parent != null ? parent.getContext() : null),
                parent,
                false
        );
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.f\u2026.context), parent, false)");

        // Applied once per holder because bind never touches the title.
        binding.titleText.setTypeface(App.getInstance().boldFont);

        // The handler captures parent, not the clicked view, so the dialog uses the RecyclerView's
        // context.
        binding.infoButton.setOnClickListener(
                view -> showFullHistoryDialog(parent, view)
        );

        return new FullHistoryAdapter.FullHistoryViewHolder(binding);
    }

    private static final void showFullHistoryDialog(ViewGroup parent, View it) {
        // With a null parent the tap does nothing, since no context is available for the dialog.
        // Back or an outside tap also closes the dialog because it is cancelable.
        if (parent != null) {
            (new AlertDialog.Builder(parent.getContext(), R.style.AlertDialog))
                    .setTitle(R.string.full_history_visible)
                    .setMessage(R.string.full_history_visible_detail)
                    .setCancelable(true)
                    .setPositiveButton(
                            R.string.ok,
                            (dialog, which) -> dismissDialog(dialog, which)
                    )
                    .create()
                    .show();
        }

    }

    /**
     * which is ignored because the dialog has only the positive button.
     */
    private static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static final class FullHistoryViewHolder
            extends RecyclerView.ViewHolder {
        private final ChatInfoFullHistoryBinding binding;

        public FullHistoryViewHolder(ChatInfoFullHistoryBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");

            this.binding = binding;
        }
    }
}
