/*
 * Shows extension numbers as rows, with the item's title as the number, its subtitle as the
 * caller-ID detail, and a checked indicator driven by the item's checked flag. Items are held by
 * the ItemListAdapter parent. getView binds them into a reused or newly inflated row and skips any
 * view the layout lacks.
 */
package app.adapter;

import android.content.Context;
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
 * Adapter for extension numbers with a checked indicator.
 */
public final class ExtensionNumberAdapter extends ItemListAdapter {

    /**
     * Only used to obtain a LayoutInflater for new rows.
     */
    private final Context context;

    public ExtensionNumberAdapter(@NonNull Context context, @NonNull List<? extends ContextMenuItem> list) {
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
        // Ids are item types, so rows with the same type share an id.
        return super.getItems().get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView extensionTextView = null;
        TextView callerIdNumberTextView = null;
        View checkedImageView = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_extension_number, null);
        }

        ContextMenuItem item = super.getItems().get(position);

        if (convertView != null) {
            extensionTextView = convertView.findViewById(R.id.list_item_number_textview);
        }

        if (convertView != null) {
            callerIdNumberTextView = convertView.findViewById(R.id.detailsTextView);
        }

        if (convertView != null) {
            checkedImageView = convertView.findViewById(R.id.list_item_extension_checked_indicator);
        }

        if (extensionTextView != null) {
            extensionTextView.setText(item.getTitle());
        }

        if (callerIdNumberTextView != null) {
            callerIdNumberTextView.setText(item.getSubtitle());
        }

        if (checkedImageView != null) {
            boolean isChecked = item.isChecked();
            // The indicator is driven by its selected state, which is set on every bind so a
            // reused row drops the previous item's check.
            checkedImageView.setSelected(isChecked);
        }

        // Reached only with a row in hand, since a null convertView was replaced by an inflated
        // one above.
        Intrinsics.checkNotNull(convertView);

        return convertView;
    }
}
