/*
 * Draws view type 1 rows with a TextView built in code rather than inflated. The holder's root
 * view is the text view itself, and bind sets the item's text and a click handler.
 */
package app.chatinfo;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo6play.R;

import app.util2.AppUtils;

public class TextRenderer extends BaseRenderer<TextItem, TextRenderer.TextHolder>{
    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public void bind(ChatInfoItem item, TextHolder holder, int itemPos, ChatInfoAdapter.OnItemClickListener onItemClickListener) {
        holder.text.setText(((TextItem)item).getText());
        // The handler is attached even without a listener and checks for null only at tap time, so
        // the row is clickable but then reports nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null)
                    onItemClickListener.onItemClick(item, itemPos);
            }
        });
    }

    @Override
    public TextHolder createViewHolder(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins of 20 dp above and below, converted to pixels for the device density.
        params.setMargins(0, AppUtils.dpToPx(20), 0, AppUtils.dpToPx(20));
        view.setLayoutParams(params);
        // Text longer than three lines is cut at the end with an ellipsis.
        view.setMaxLines(3);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setTextColor(ContextCompat.getColor(App.getInstance().getApplicationContext(), R.color.primaryColor));
        view.setTextAppearance(R.style.TextAppearance_Material3_HeadlineSmall);
        return new TextHolder(view);
    }

    public class TextHolder extends RecyclerView.ViewHolder {

        TextView text;

        public TextHolder(View view) {
            super(view);
            text = (TextView) view;
        }
    }
}
