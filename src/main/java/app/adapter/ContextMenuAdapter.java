/*
 * Renders context-menu actions as rows that hold a title and an optional icon. The items come from
 * the ItemListAdapter parent through setItems in the constructor. getView reuses the passed row
 * view when there is one.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.chat.contextmenu.ContextMenuItem;

import com.zenvavan.glocomgo6play.R;

import java.util.List;

/**
 * Adapter for showing context menu actions
 */
public class ContextMenuAdapter extends ItemListAdapter {

    private Context context;

    public ContextMenuAdapter(@NonNull Context context, @NonNull List<ContextMenuItem> list) {
        this.context = context;
        super.setItems(list);
    }

    @Override
    public int getCount() {
        return super.getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return super.getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the item's type as its id, so ids follow the kind of action rather than the row
        // position.
        return super.getItems().get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_context_menu, null);
        }

        ContextMenuItem item = super.getItems().get(position);

        // A null entry skips binding, so a reused row keeps whatever it showed before.
        if (item != null) {
            TextView itemTextView = convertView.findViewById(R.id.context_menu_text_view);
            itemTextView.setText(item.getTitle());

            ImageView itemImageView = convertView.findViewById(R.id.context_menu_image_view);
            // -1 marks an item with no icon. The image is then hidden with GONE so the text takes
            // its space. Visibility is set in both branches because a reused row may carry the
            // other state.
            if (item.getIconResId() != -1) {
                itemImageView.setImageResource(item.getIconResId());
                itemImageView.setVisibility(View.VISIBLE);
            } else {
                itemImageView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
