/*
 * Renders the "show all participants" row (view type 6) as one TextView built in code, with no
 * layout file. createViewHolder styles it once: full width, activity horizontal margins, 5dp above
 * and 15dp below, one ellipsized line at 15sp in the bold accent font, and the theme's selectable
 * background. bind only attaches a tap handler that forwards the item and position to the
 * listener.
 */
package app.chatinfo;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo6play.R;

import app.util2.AppUtils;

public class ShowAllParticipantsAdapter extends BaseRenderer<ShowAllParticipantsItem, ShowAllParticipantsAdapter.ShowAllViewHolder> {
    @Override
    public int getViewType() {
        return 6;
    }

    @Override
    public void bind(ChatInfoItem item, ShowAllViewHolder holder, int position, ChatInfoAdapter.OnItemClickListener listener) {
        // Unlike the other rows, the handler is always set here and the null check waits until tap
        // time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item, position);
                }
            }
        });
    }

    @Override
    public ShowAllViewHolder createViewHolder(ViewGroup parent) {
        TextView v = new TextView(parent.getContext());
        // LinearLayout.LayoutParams is used for its margins. The RecyclerView constants are the
        // shared MATCH_PARENT and WRAP_CONTENT values from ViewGroup.LayoutParams.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins((int) parent.getContext().getResources().getDimension(R.dimen.activity_horizontal_margin), AppUtils.dpToPx(5), (int) parent.getContext().getResources().getDimension(R.dimen.activity_horizontal_margin), AppUtils.dpToPx(15));
        v.setLayoutParams(layoutParams);
        v.setMaxLines(1);
        v.setEllipsize(TextUtils.TruncateAt.END);
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        v.setTypeface(App.getInstance().boldFont);
        v.setTextColor(ContextCompat.getColor(App.getInstance().getApplicationContext(), R.color.accentColor));
        v.setText(parent.getContext().getString(R.string.show_all_participants));
        TypedValue attrValue = new TypedValue();
        // With resolveRefs true, resourceId receives the drawable behind the attribute, giving the
        // theme's pressed feedback.
        parent.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, attrValue, true);
        v.setBackgroundResource(attrValue.resourceId);
        return new ShowAllViewHolder(v);
    }

    public class ShowAllViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public ShowAllViewHolder(View itemView) {
            super(itemView);

            // The cast holds because createViewHolder always passes a TextView.
            textView = (TextView)itemView;
        }
    }
}
