/*
 * Screen for dragging menu tiles between the bottom navigation and the side menu. onCreate reads
 * the bottom limit from the intent, then builds the rows from the app-wide navConfig in this
 * order: pinned tiles up to the limit, a divider, the available tiles, then any leftover pinned
 * tiles. Each accepted drag step, and startup itself, calls saveSettings. saveSettings rebuilds
 * navConfig from the adapter and stores it as JSON. The limitReached flag carries a rejected move
 * from onMove over to a toast that is shown when the drag ends.
 */
package com.zenvavan.glocomgo.ui.settings.editablenav;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard2.MenuTile;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo6play.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class BottomNavEditActivity extends AppCompatActivity {

    private BottomNavAdapter adapter;
    protected ItemTouchHelper itemTouchHelper;
    private Gson gson;
    /**
     * Stays 0 when the intent has no limit extra. In that case no tile is placed in the bottom
     * menu, and any move into it is undone.
     */
    private int maxBottomItems;
    /**
     * onMove sets this when it undoes a move, and showMaxItemsError clears it.
     */
    private boolean limitReached;

    public BottomNavEditActivity() {
        gson = App.getInstance().jsonMapper;
        limitReached = false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump before the activity uses it.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_nav_edit);
        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
        setSupportActionBar(toolbar);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("KEY_MAX_BOTTOM_ITEMS_COUNT")) {
                maxBottomItems = extras.getInt("KEY_MAX_BOTTOM_ITEMS_COUNT");
            }
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        final RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Only vertical drags are allowed; swipe directions are 0, so onSwiped is never used.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // no op
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);

                // Waiting for the idle state shows the error once, after the drag ends, instead of
                // on every rejected step.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    if (limitReached) {
                        showMaxItemsError();
                    }
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Both positions are read before the move, so the same pair can undo it.
                final int to = target.getAdapterPosition();
                final int from = viewHolder.getAdapterPosition();

                // The move is applied first so that getBottomMenuItems can count the result. For
                // example, with a limit of 4 and 4 bottom tiles, dragging a side tile above the
                // divider makes 5 > 4. The move is undone, and returning false tells
                // ItemTouchHelper the step failed.
                adapter.moveItem(from, to);

                // Revert the move when the bottom menu would exceed its limit
                if (adapter.getBottomMenuItems().size() > maxBottomItems) {
                    adapter.moveItem(to, from);
                    limitReached = true;
                    return false;
                }

                // Only accepted moves reach the saved configuration.
                saveSettings();

                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Long-press drag is off because the adapter starts drags on touch down.
                return false;
            }
        });

        itemTouchHelper.attachToRecyclerView(recyclerView);

        List<BottomNavAdapter.NavItem> items = new ArrayList<>();

        List<MenuTile> pinnedTiles = App.getInstance().navConfig.getPinnedTiles();
        // With a limit of 4 and 6 pinned tiles, the first 4 go above the divider and the other 2
        // are added after the available tiles.
        int shownPinned = Math.min(maxBottomItems, pinnedTiles.size());
        for (MenuTile item : pinnedTiles.subList(0, shownPinned)) {
            items.add(new BottomNavAdapter.NavItem(item));
        }

        items.add(new BottomNavAdapter.NavItem(getString(R.string.side_menu_items)));

        for (MenuTile item : App.getInstance().navConfig.getAvailableTiles()) {
            items.add(new BottomNavAdapter.NavItem(item));
        }

        // Pinned tiles beyond the bottom limit are shown after the side items.
        for (MenuTile item : pinnedTiles.subList(shownPinned, pinnedTiles.size())) {
            items.add(new BottomNavAdapter.NavItem(item));
        }

        // The adapter gets the same ItemTouchHelper so its touch listener can start drags.
        adapter = new BottomNavAdapter(this, itemTouchHelper, items);

        recyclerView.setAdapter(adapter);

        // Saving right away makes the stored config match the list, which already holds no
        // bottom items beyond the limit.
        saveSettings();
    }

    /**
     * Clears the flag first, so the next idle state does not show the toast again.
     */
    private void showMaxItemsError() {
        limitReached = false;
        Toast.makeText(getApplicationContext(),
                this.getString(R.string.max_bottom_menu_items_error, maxBottomItems),
                Toast.LENGTH_LONG).
                show();
    }

    /**
     * Empties both navConfig lists, refills them from the current row order, marks the tiles as
     * changed on App, and writes the whole navConfig to preferences as JSON.
     */
    private void saveSettings() {
        App.getInstance().navTilesChanged = true;
        App.getInstance().navConfig.getPinnedTiles().clear();
        App.getInstance().navConfig.getAvailableTiles().clear();

        List<MenuTile> bottomNavItems = adapter.getBottomMenuItems();
        List<MenuTile> sideNavItems = adapter.getSideMenuItems();

        // Items beyond the bottom limit are moved to the side menu
        if (bottomNavItems.size() > maxBottomItems) {
            List<MenuTile> toRemove = new ArrayList<>();
            // Tiles past the limit are taken from the fresh list that getBottomMenuItems returned.
            // For example, a limit of 3 and bottom [A, B, C, D] moves D to the end of the side
            // list.
            for (int i = maxBottomItems; i < bottomNavItems.size(); i++) {
                toRemove.add(bottomNavItems.get(i));
            }
            bottomNavItems.removeAll(toRemove);
            sideNavItems.addAll(toRemove);
        }

        App.getInstance().navConfig.setPinnedTiles(bottomNavItems);

        App.getInstance().navConfig.setAvailableTiles(sideNavItems);
        App.getInstance()
                .prefs
                .edit()
                .putString("NAV_SETTINGS", gson.toJson(App.getInstance().navConfig))
                .apply();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The toolbar's up arrow closes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
