/*
 * Lets the user reorder codecs and switch them on or off, stored as a JSON array under the
 * CODEC_PRIORITIES preference. onCreate builds the list from the saved JSON or from pwService
 * defaults and writes it straight back. It then shows the list in a RecyclerView whose rows are
 * dragged by a handle and toggled from a popup menu. The adapter holds the same list object as the
 * codecs field, so every move or toggle changes that shared list in place. persistCodecs then
 * serializes it whole and calls pwService.syncPasswords. A priority above zero means enabled;
 * disabling stores 0 and enabling stores 128.
 */
package com.zenvavan.glocomgo.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

import org.pjsip.utils.PjSipException;

public class CodecPriorityActivity extends AppCompatActivity {

    /**
     * Read by the adapter's handle touch listener to start a drag by hand.
     */
    protected ItemTouchHelper itemTouchHelper;

    /**
     * Set by moveItem; onDestroy writes the list once more when it is true.
     */
    private boolean dirty;
    private List<CodecItem> codecs;
    private CodecAdapter adapter;
    private Gson json = App.getInstance().jsonMapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_codec_priority);

        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(CodecPriorityActivity.this));
        // Drag directions are UP and DOWN, and swipe directions are 0, so rows can be reordered
        // but never swiped away; onSwiped therefore stays empty.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean isLongPressDragEnabled() {
                // Long press is off, so a drag can start only from the drag handle's touch
                // listener.
                return false;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // onMove fires each time the dragged row crosses a neighbour, so one long drag
                // saves and syncs once per step, not once at the end.
                adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
                persistCodecs();
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);

        codecs = new ArrayList<>();

        // An empty default means nothing was saved yet, which leads to the defaults branch.
        String json_ = App.getInstance().prefs.getString("CODEC_PRIORITIES", "");
        if (!TextUtils.isEmpty(json_)) {
            CodecItem[] savedCodecs = json.fromJson(json_, CodecItem[].class);
            List<CodecItem> savedCodecList = Arrays.asList(savedCodecs);

            boolean resetToDefaults = false;

            // Fall back to the default list as soon as the saved list contains one of these codecs
            List<CodecItem> availableCodecs = App.getInstance().pwService.getAvailableCodecs();
            for (int i = 0; i < availableCodecs.size(); i++) {
                // contains relies on CodecItem.equals, so a match means an equal codecId whatever
                // the name or priority.
                if (savedCodecList.contains(availableCodecs.get(i))) {
                    resetToDefaults = true;
                    break;
                }
            }

            if (resetToDefaults) {
                codecs = App.getInstance().pwService.getDefaultCodecs();
            } else {
                // Arrays.asList gives a fixed-size list backed by the array; Collections.swap
                // works on it, and that is all moveItem needs.
                codecs = Arrays.asList(savedCodecs);
                List<CodecItem> defaultCodecs = App.getInstance().pwService.getDefaultCodecs();
                for (int i = 0; i < codecs.size(); i++) {
                    // indexOf also matches by codecId. Only the display name is copied from the
                    // default, so a saved codec with priority 0 gets the current name but stays
                    // disabled.
                    CodecItem defaultCodec = defaultCodecs.get(defaultCodecs.indexOf(codecs.get(i)));
                    codecs.get(i).codecName = defaultCodec.codecName;
                }
            }
        } else {
            codecs = App.getInstance().pwService.getDefaultCodecs();

        }

        // Writes the chosen list back at once, so refreshed names or defaults are stored even if
        // the user changes nothing.
        App.getInstance().prefs.edit().putString("CODEC_PRIORITIES", json.toJson(codecs)).apply();

        adapter = new CodecAdapter(CodecPriorityActivity.this, codecs);
        recyclerView.setAdapter(adapter);

        // The flag is stored before the dialog is shown, so the tip appears only once even if the
        // screen is left while it is open.
        if (!App.getInstance().prefs.getBoolean("CODEC_PRIORITIES_INFO_SHOWN", false)) {
            App.getInstance().prefs.edit().putBoolean("CODEC_PRIORITIES_INFO_SHOWN", true).apply();

            new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(R.string.tip)
                .setMessage(R.string.codecs_priority_desc)
                .setPositiveButton(R.string.ok, null)
                .setCancelable(false)
                .show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dirty) {
            persistCodecs();
        }
    }

    /**
     * Saves the preference before syncing, so a PjSipException only prints its stack trace and the
     * saved order is kept.
     */
    private void persistCodecs() {
        App.getInstance().prefs.edit().putString("CODEC_PRIORITIES", json.toJson(codecs)).apply();
        try {
            App.getInstance().pwService.syncPasswords();
        } catch (PjSipException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Handle item selection

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private class CodecAdapter extends RecyclerView.Adapter<CodecAdapter.CodecViewHolder> {
        private List<CodecItem> items;
        private Context context;
        private LayoutInflater inflater;

        public CodecAdapter(Context context, List<CodecItem> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Shifts the row by swapping neighbours one at a time. For example, from=1 and to=3 runs
         * swap(1,2) then swap(2,3): the item ends at index 3 and the old items at 2 and 3 move up
         * to 1 and 2.
         */
        public void moveItem(int from, int to) {
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(items, i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(items, i, i - 1);
                }
            }

            // notifyItemMoved animates the single move instead of rebinding every row.
            notifyItemMoved(from, to);

            dirty = true;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(final CodecViewHolder holder, final int position) {
            holder.nameText.setText(items.get(position).codecName);

            // Disabled rows make the handle INVISIBLE, not GONE, so it keeps its space and the row
            // layout does not shift.
            if (items.get(position).isEnabled()) {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.primaryColor));
                holder.descText.setTextColor(context.getResources().getColor(R.color.secondaryColor));
                holder.dragHandle.setVisibility(View.VISIBLE);
                holder.descText.setVisibility(View.GONE);
            } else {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.disabledColor));
                holder.descText.setTextColor(context.getResources().getColor(R.color.disabledColor));
                holder.descText.setVisibility(View.VISIBLE);
                holder.dragHandle.setVisibility(View.INVISIBLE);
            }

            // The listener reads holder.getAdapterPosition when the touch happens, not the bound
            // position, so it stays correct after rows have been moved. Returning false lets the
            // touch event go on to other handlers.
            holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
                        CodecItem codec = items.get(holder.getAdapterPosition());
                        // Disabled codecs cannot be dragged, so they keep their place in the list.
                        if (codec.isEnabled()) {
                            itemTouchHelper.startDrag(holder);
                        }
                    }

                    return false;
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CodecItem codec = items.get(holder.getAdapterPosition());
                    if (codec.isEnabled()) {
                        PopupMenu popup = new PopupMenu(getContext(), v);
                        popup.getMenu().add(getContext().getString(R.string.disable_codec));
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // Priority 0 makes isEnabled false. notifyDataSetChanged rebinds
                                // every row so its colours and handle match the new state.
                                items.get(holder.getAdapterPosition()).priority = 0;
                                persistCodecs();
                                notifyDataSetChanged();
                                return true;
                            }
                        });
                        popup.show();
                    } else {
                        PopupMenu popup = new PopupMenu(getContext(), v);
                        popup.getMenu().add(getContext().getString(R.string.enable_codec));
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // Enabling always sets 128, whatever the earlier priority was; the
                                // row keeps its place in the list.
                                items.get(holder.getAdapterPosition()).priority = 128;
                                persistCodecs();
                                notifyDataSetChanged();
                                return true;
                            }
                        });

                        popup.show();

                    }
                }
            });
        }

        @Override
        public CodecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CodecViewHolder(inflater.inflate(R.layout.list_item_codec, parent, false));
        }

        private Context getContext() {
            return this.context;
        }

        public class CodecViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public TextView descText;
            public ImageView dragHandle;

            public CodecViewHolder(View app) {
                super(app);
                nameText = app.findViewById(R.id.codec_name);
                descText = app.findViewById(R.id.codec_desc);
                dragHandle = app.findViewById(R.id.drag_handle);
            }
        }
    }

    /**
     * Gson reads and writes these three fields under the names given in SerializedName; that JSON
     * is what CODEC_PRIORITIES holds.
     */
    public static class CodecItem {
        @SerializedName("codecName")
        public String codecName;
        @SerializedName("codecId")
        public String codecId;
        @SerializedName("priority")
        public int priority;

        public CodecItem(String codecName, String codecId, int priority) {
            this.codecName = codecName;
            this.codecId = codecId;
            this.priority = priority;
        }

        /**
         * Any positive priority counts as enabled; 0 or a negative value counts as disabled.
         */
        public boolean isEnabled() {
            return priority > 0;
        }

        /**
         * Two items are equal when their codecId values are equal; name and priority are ignored,
         * and null gives false. This equality is what contains and indexOf in onCreate use.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj != null) {
                CodecItem other = (CodecItem) obj;
                if (codecId.equals(other.codecId)) return true;
                else return false;
            }
            return false;
        }
    }
}
