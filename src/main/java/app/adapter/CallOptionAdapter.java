/*
 * Binds a list of ContextMenuItem entries to two-line rows for a ListView-style host, with the
 * title in bold above the subtitle. The item list lives in the ItemListAdapter parent, and this
 * class reads it for count, item and id. getView reuses the row view the host passes back and
 * inflates a new one only when none is given.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.chat.contextmenu.ContextMenuItem;

import com.zenvavan.glocomgo6play.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Adapter for call options.
 */
public final class CallOptionAdapter extends ItemListAdapter {
    /**
     * Used only to get a LayoutInflater when no recycled row is passed in.
     */
    private final Context context;

    public CallOptionAdapter(@NonNull Context context, @NonNull List<? extends ContextMenuItem> list) {
        super(list);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "list");
        this.context = context;
    }

    @Override
    public ContextMenuItem getItem(int position) {
        return super.getItems().get(position);
    }

    @Override
    public int getCount() {
        return super.getItems().size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's type, not its position, so two items of the same type report the
        // same id.
        return super.getItems().get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView titleTextView = null;
        TextView descriptionTextView = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_call_option, null);
        }

        ContextMenuItem item = super.getItems().get(position);

        if (convertView != null) {
            titleTextView = convertView.findViewById(R.id.titleTextView);
        }

        if (titleTextView != null) {
            // Bold is applied on every bind, not only at inflation, so a reused row gets the same
            // style as a new one.
            titleTextView.setTypeface(null, Typeface.BOLD);
        }

        if (convertView != null) {
            descriptionTextView = convertView.findViewById(R.id.descriptionTextView);
        }

        if (titleTextView != null) {
            titleTextView.setText(item.getTitle());
        }

        if (descriptionTextView != null) {
            descriptionTextView.setText(item.getSubtitle());
        }

        // convertView cannot be null here because a missing one was replaced by an inflated row
        // above; the check states that before returning.
        Intrinsics.checkNotNull(convertView);

        return convertView;
    }
}
