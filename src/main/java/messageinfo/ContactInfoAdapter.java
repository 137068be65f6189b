/*
 * Shows each ExtensionWithTimestamp as one row of a RecyclerView. onCreateViewHolder inflates the
 * item layout, and each ViewHolder looks up its three views once. onBindViewHolder then fills
 * those views from the list entry at the row's position. The row count is the list's size, read
 * each time RecyclerView asks.
 */
package messageinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.util2.ChatDateFormatter;

public final class ContactInfoAdapter extends RecyclerView.Adapter<ContactInfoAdapter.ViewHolder> {

  /**
   * The caller's list itself, not a copy; changes to it appear only after RecyclerView is notified
   * of them.
   */
  private final List<ExtensionWithTimestamp> list;

  public ContactInfoAdapter(List<ExtensionWithTimestamp> list) {
    super();
    Intrinsics.checkNotNullParameter(list, "list");
    this.list = list;
  }

  @Override
  public ContactInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    // Inflated with attachToRoot false, because RecyclerView adds the row view itself.
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_message_info_contact, parent, false);
    Intrinsics.checkNotNullExpressionValue(view, "view");
    return new ContactInfoAdapter.ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
     holder.bind(list.get(position));
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  public static final class ViewHolder extends RecyclerView.ViewHolder {

    private final ContactIconView avatarIcon;

    private final TextView nameView;

    private final TextView timestampView;

    /**
     * The views are found once per holder and reused each time bind is called for a new position.
     */
    public ViewHolder(View itemView) {
      super(itemView);
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      avatarIcon = itemView.findViewById(R.id.messageInfoAvatarContactIconView);
      nameView = itemView.findViewById(R.id.messageInfoNameTextView);
      timestampView = itemView.findViewById(R.id.messageInfoTimestampTextView);
    }

    public void bind(ExtensionWithTimestamp ewt) {
      Intrinsics.checkNotNullParameter(ewt, "ewt");
      // The extension's name feeds both the avatar's letter and the name text.
      avatarIcon.setLetter(ewt.getExtension().getName());
      avatarIcon.setAvatarUrl(ewt.getExtension().getAvatar());
      nameView.setText(ewt.getExtension().getName());
      // Formats the timestamp with the row view's own context.
      timestampView.setText(ChatDateFormatter.formatChatTimestamp(ewt.getTimestamp(), itemView.getContext()));
    }
  }

}
