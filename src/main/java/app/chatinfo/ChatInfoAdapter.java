/*
 * Drives the chat info list by handing each row to a renderer keyed by view type. The constructor
 * registers its renderers before storing the list, so the type table is complete before any row is
 * created. getItemViewType reads the type from the item, onCreateViewHolder asks that type's
 * renderer for a holder, and onBindViewHolder passes the item, holder, position and click listener
 * back to the same renderer. An item and its renderer must therefore report the same view type
 * number, and each number may belong to only one renderer.
 */
package app.chatinfo;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.CopyOnWriteArrayList;

public class ChatInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private CopyOnWriteArrayList<ChatInfoItem> items;
    private final OnItemClickListener listener;
    /**
     * The raw type lets onBindViewHolder pass a plain RecyclerView.ViewHolder to bind; that holder
     * was created by the same renderer for the same view type.
     */
    private final SparseArray<BaseRenderer> renderers = new SparseArray<>();

    public ChatInfoAdapter(CopyOnWriteArrayList<ChatInfoItem> itemList, OnItemClickListener listener) {
        registerRenderer(new TextRenderer());
        registerRenderer(new ChatInfoMuteAdapter());
        registerRenderer(new ChatInfoTitleAdapter());
        registerRenderer(new ParticipantAdapter());
        registerRenderer(new AddParticipantRenderer());
        registerRenderer(new ShowAllParticipantsAdapter());
        registerRenderer(new DeleteRenderer());
        registerRenderer(new LeaveRenderer());
        registerRenderer(new CreateConferenceRenderer());
        registerRenderer(new AssignButtonRenderer());
        registerRenderer(new FullHistoryAdapter());
        registerRenderer(new ChatInfoBindingAdapter());
        registerRenderer(new ChatInfoActionAdapter());
        registerRenderer(new TypefaceItemRenderer());
        registerRenderer(new ChatInfoAdapter2());
        this.items = itemList;
        this.listener = listener;
    }

    private ChatInfoItem getItem(int position) {
        return items == null ? null : items.get(position);
    }

    public void registerRenderer(BaseRenderer renderer) {
        int viewType = renderer.getViewType();
        if (renderers.get(viewType) != null) {
            // A second renderer for a view type that is already taken fails here; for example, two
            // renderers that both return 8.
            throw new RuntimeException("ViewRenderer already exist with this type: " + viewType);
        }
        renderers.put(viewType, renderer);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ChatInfoItem item = getItem(position);
        return item != null ? item.getViewType() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatInfoItem item = getItem(position);
        // RecyclerView created this holder with the same item view type, so the renderer found
        // here is the one that built it.
        BaseRenderer renderer = renderers.get(item.getViewType());
        if (renderer != null) {
            renderer.bind(item, holder, position, listener);
        } else {
            throw new RuntimeException("Not supported View Holder: " + holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRenderer renderer = renderers.get(viewType);
        if (renderer != null) {
            return renderer.createViewHolder(parent);
        }
        throw new RuntimeException("Not supported Item View Type: " + viewType);
    }

    public interface OnItemClickListener {
        void onItemClick(ChatInfoItem item, int position);
    }

}
