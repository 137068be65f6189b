package app.drawer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.settings.SettingsActivity;
import com.zenvavan.glocomgo.ui.settings.editablenav.BottomNavEditActivity;
import com.zenvavan.glocomgo6play.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import app.dashboard2.MenuTile;
import app.drawer2.DrawerAdapter;
import app.drawer2.DrawerItem;
import app.notify.ConnectionStatus;

/**
 * Base of the screens with the side drawer. The drawer lists the navigation tiles that are not
 * pinned to the bottom bar, then settings, the bottom-bar editor and logout. Subclasses inflate
 * their own layout, set drawerLayout, drawerPanel and drawerList, and call prepareDrawer; hosted
 * fragments sync drawerToggle with their toolbar and hand in their notificationArea, where the
 * connection state is shown while the app is not connected.
 */
public abstract class DrawerBaseActivity extends AppCompatActivity implements Observer {
    /** Drawer ids after the tile kinds: MenuTile leaves 5 to 7 free. */
    public static final int DRAWER_SETTINGS = 5;
    public static final int DRAWER_EDIT_NAVIGATION = 6;
    public static final int DRAWER_LOGOUT = 7;
    /** The most tiles the bottom bar holds (BottomNavigationView's limit); the editor keeps to it. */
    public static final int MAX_BOTTOM_ITEMS = 5;

    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    protected View drawerPanel;
    protected ListView drawerList;
    public View notificationArea;
    /** Set by a screen while its chat thread's messages are being synced; shown in the notification area. */
    protected boolean chatThreadSyncing;
    protected SharedPreferences prefs;
    protected final EventBus eventBus = EventBus.getDefault();
    protected DrawerAdapter drawerAdapter;
    protected final List<DrawerItem> drawerItems = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Fills the drawer and marks the entry with the given id (a tile kind or a DRAWER_ id).
     */
    protected void prepareDrawer(int selectedId) {
        if (drawerLayout == null || drawerList == null) return;
        drawerItems.clear();
        for (MenuTile tile : App.getInstance().navConfig.getAvailableTiles()) {
            drawerItems.add(new DrawerItem(tile.kind, tile.getTitle(), iconOf(tile)));
        }
        drawerItems.add(new DrawerItem(DRAWER_SETTINGS, getString(R.string.settings), R.drawable.sht_ic_settings_blue));
        drawerItems.add(new DrawerItem(DRAWER_EDIT_NAVIGATION, getString(R.string.edit_navigation), R.drawable.ic_bulleted));
        drawerItems.add(new DrawerItem(DRAWER_LOGOUT, getString(R.string.logout), R.drawable.ic_logout));
        showMissedCallCount(App.getInstance().profile.getMissedCallCount());

        drawerAdapter = new DrawerAdapter(this, drawerItems);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        drawerList.setOnItemClickListener(this::onDrawerListClick);
        markDrawerItem(selectedId);

        if (drawerToggle == null) {
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open_drawer, R.string.close_drawer);
            drawerLayout.addDrawerListener(drawerToggle);
        }
    }

    private static int iconOf(MenuTile tile) {
        int icon = tile.getIconResId(App.getInstance());
        return icon == 0 ? -1 : icon;
    }

    protected void markDrawerItem(int id) {
        if (drawerList == null) return;
        for (int i = 0; i < drawerItems.size(); i++) {
            drawerList.setItemChecked(i, drawerItems.get(i).getId() == id);
        }
    }

    private void onDrawerListClick(AdapterView<?> parent, View view, int position, long id) {
        if (drawerLayout != null && drawerPanel != null) drawerLayout.closeDrawer(drawerPanel);
        onDrawerItemSelected(drawerItems.get(position).getId());
    }

    /**
     * A tile opens the main screen on it; MainActivity switches in place instead.
     */
    protected void onDrawerItemSelected(int id) {
        switch (id) {
            case DRAWER_SETTINGS:
                startActivity(SettingsActivity.newIntent(this));
                break;
            case DRAWER_EDIT_NAVIGATION:
                startActivity(new Intent(this, BottomNavEditActivity.class).putExtra("KEY_MAX_BOTTOM_ITEMS_COUNT", MAX_BOTTOM_ITEMS));
                break;
            case DRAWER_LOGOUT:
                App.getInstance().logout(this, 0);
                break;
            default:
                startActivity(MainActivity.newTileIntent(this, id));
                break;
        }
    }

    /**
     * The badge of the phone entry shows the missed calls.
     */
    protected void showMissedCallCount(int count) {
        for (DrawerItem item : drawerItems) {
            if (item.getId() == MenuTile.phone) item.setNotificationCount(count);
        }
        if (drawerAdapter != null) drawerAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMissedCallCount(PwEvents.RenderMissedCallCount event) {
        showMissedCallCount(event.count);
    }

    public void setNotificationArea(View notificationArea) {
        this.notificationArea = notificationArea;
        updateConnectionStatusNotification();
    }

    /**
     * Shows the connection state in the notification area while the PBX connection is down or
     * being set up, and a syncing note while connected with chatThreadSyncing set; hides the area
     * otherwise.
     */
    public void updateConnectionStatusNotification() {
        if (!(notificationArea instanceof ViewGroup)) return;
        ViewGroup area = (ViewGroup) notificationArea;
        area.removeAllViews();
        ConnectionStatus status = App.getInstance().connectionStatus;
        boolean connected = status == null || status.isPwConnected();
        if (connected && !chatThreadSyncing) {
            area.setVisibility(View.GONE);
            return;
        }
        TextView text = new TextView(this);
        text.setPadding(24, 12, 24, 12);
        text.setBackgroundResource(R.color.secondaryWarningColor);
        text.setTextColor(Color.WHITE);
        if (connected)
            text.setText(R.string.syncing_messages);
        else if (status.isPwConnecting())
            text.setText(R.string.connecting_to_server);
        else if (status.getPwErrorMessage() != null && !status.getPwErrorMessage().isEmpty())
            text.setText(status.getPwErrorMessage());
        else
            text.setText(R.string.check_network_connection);
        area.addView(text);
        area.setVisibility(View.VISIBLE);
    }

    /**
     * After a logout the screen closes and the login screen opens on the next loop.
     */
    protected void finishIfLoggedOut() {
        if (App.getInstance().profile.isLoggedOut()) {
            mainHandler.post(new StartLoginRunnable(this));
            finish();
        }
    }

    @Override
    public void update(Observable observable, Object arg) {
        runOnUiThread(this::updateConnectionStatusNotification);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (App.getInstance().connectionStatus != null) App.getInstance().connectionStatus.addObserver(this);
    }

    @Override
    protected void onDestroy() {
        if (App.getInstance().connectionStatus != null) App.getInstance().connectionStatus.deleteObserver(this);
        if (drawerLayout != null && drawerToggle != null) drawerLayout.removeDrawerListener(drawerToggle);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle != null && drawerLayout != null
                && drawerLayout.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED
                && drawerToggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerPanel != null && drawerLayout.isDrawerOpen(drawerPanel)) {
            drawerLayout.closeDrawer(drawerPanel);
            return;
        }
        super.onBackPressed();
    }
}
