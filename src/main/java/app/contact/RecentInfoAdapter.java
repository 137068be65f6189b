/*
 * Shows a list of Recent entries in a RecyclerView, one row per entry with a direction icon, a
 * formatted date and a subtitle made of direction text plus duration. The list is replaced
 * wholesale through setRecents. Each holder looks up its row views once, and its bind method fills
 * them for each position.
 */
package app.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.roomdb.Recent;
import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.List;

import app.util2.ChatDateFormatter;
import app.util2.TimeFormatUtils;

public class RecentInfoAdapter extends RecyclerView.Adapter<RecentInfoAdapter.RecentInfoViewHolder> {
    /**
     * Starts empty, so getItemCount is zero until setRecents is called; setRecents keeps the
     * caller's list reference rather than a copy.
     */
    private List<Recent> recents = new ArrayList<>();

    @NonNull
    @Override
    public RecentInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recent_info, parent, false);
        return new RecentInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentInfoViewHolder holder, int position) {
        Recent recent = recents.get(position);
        // Null entries are skipped, so the recycled row keeps whatever it last displayed.
        if (recent != null) {
            holder.bind(recent);
        }
    }

    public void setRecents(List<Recent> recents) {
        this.recents = recents;
        // Redraws every row, because no finer change information is computed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return recents.size();
    }

    class RecentInfoViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView dateView;
        private TextView durationView;

        public RecentInfoViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageview_list_item_recent_info);
            dateView = itemView.findViewById(R.id.textview_list_item_recent_info_date);
            durationView = itemView.findViewById(R.id.textview_list_item_recent_info_duration);
        }

        public void bind(Recent recent) {
            setIcon(recent);
            dateView.setText(ChatDateFormatter.formatDate(recent.getTimestamp(), "dd MMM, HH:mm"));
            durationView.setText(describeSubtitle(recent));
        }

        private void setIcon(Recent recent) {
            int imageResId = recent.getDirectionIcon();
            // -1 means no icon, and then the image view is left unchanged, so a recycled row can
            // keep an older icon.
            if (imageResId != -1) imageView.setImageResource(imageResId);
        }

        private String describeSubtitle(Recent recent) {
            Context context = itemView.getContext();
            // Joins the direction text, which needs a Context, and the minutes-and-seconds
            // duration with a comma and a space.
            return recent.getDirectionText(context)
                    + ", "
                    + TimeFormatUtils.formatMinutesSeconds(recent.getDuration());
        }
    }
}
