package voicemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.ApiClient;
import com.zenvavan.glocomgo.testing.PbxLogin;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.voicemail.VoicemailPlayActivity;
import com.zenvavan.glocomgo6play.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import app.dashboard2.MenuTile;
import app.drawer2.DrawerItem;
import stub.pbx.PbxServer;

/**
 * Voicemail for ana (101), logged in through the app: the voicemail tile of the main screen with its new and
 * archived tabs, the player that downloads a voicemail from the PBX's file server and plays it, archive and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicemailJobTest {
    private PbxServer server;

    @Before
    public void mediaPlayerReadsAnyFile() {
        // Robolectric's MediaPlayer decodes nothing: each source plays as a 7-second clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(7000, 0));
    }

    @After
    public void stopServer() {
        PbxLogin.stop();
    }

    /** Logs ana in, opens the main screen with its session service (as MainScreenJobTest) and its voicemail tile. */
    private VoicemailTabsFragment openVoicemail() throws Exception {
        server = PbxLogin.login("ana@pbx.test", "ana-pass");
        MainActivity main = PbxLogin.openMain();
        App app = App.getInstance();
        // The PBX's file server is at the server address (https, port 443 on a PBX); the stand-in's is on a free port.
        app.profile.setServerAddress("127.0.0.1:" + server.getHttpsPort()).save();
        ApiClient.clearInstance();

        // The tile: on the bottom bar where it is pinned, else in the side drawer.
        BottomNavigationView bar = main.findViewById(R.id.activity_main_bottom_navigation);
        if (bar.getMenu().findItem(MenuTile.voicemail) != null) {
            bar.setSelectedItemId(MenuTile.voicemail);
        } else {
            ListView drawer = main.findViewById(R.id.activity_modules_drawer_menu);
            for (int i = 0; i < drawer.getCount(); i++) {
                if (((DrawerItem) drawer.getItemAtPosition(i)).getId() == MenuTile.voicemail) drawer.performItemClick(null, i, i);
            }
        }
        PbxLogin.loop(() -> false, 50);
        return (VoicemailTabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.activity_modules_content);
    }

    /** The list of a tab: 0 new, 1 archived. */
    private static RecyclerView list(VoicemailTabsFragment tabs, int tab) {
        return tabs.pagerAdapter.getItem(tab).requireView().findViewById(R.id.fragment_voice_mail_list);
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The row at a position, laid out. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.list_item_voicemail_contactName)).getText().toString();
    }

    @Test
    public void newVoicemailOpensDownloadsPlaysAndIsArchived() throws Exception {
        VoicemailTabsFragment tabs = openVoicemail();
        RecyclerView fresh = list(tabs, 0), archived = list(tabs, 1);
        assertTrue("the PBX's voicemail is listed", PbxLogin.loop(() -> rows(fresh) == 1 && rows(archived) == 1, 10000));
        assertTrue(name(row(fresh, 0)), name(row(fresh, 0)).contains("Boris Kovac") && name(row(fresh, 0)).endsWith("(102)"));

        row(fresh, 0).performClick();
        Intent open = shadowOf(tabs.requireActivity()).getNextStartedActivity();
        assertEquals(VoicemailPlayActivity.class.getName(), open.getComponent().getClassName());
        VoicemailPlayActivity playing = Robolectric.buildActivity(VoicemailPlayActivity.class, open).setup().get();
        VoicemailPlayFragment player = (VoicemailPlayFragment) playing.getSupportFragmentManager().findFragmentById(R.id.activity_voicemail_play_content);
        assertTrue(PbxLogin.loop(() -> player.nameView.getText().toString().contains("Boris Kovac"), 5000));

        // Not on the device yet: play downloads it from the PBX's file server, then plays it.
        File audio = new File(playing.getFilesDir(), "voicemail/new/msg0000_1735689600");
        player.requireView().findViewById(R.id.fragment_voicemail_play_playBtn).performClick();
                assertTrue("downloaded and playing", PbxLogin.loop(() -> player.mediaPlayer != null && player.mediaPlayer.isPlaying(), 10000));
        assertEquals("RIFF", new String(Files.readAllBytes(audio.toPath()), 0, 4, "US-ASCII"));

        shadowOf(playing).clickMenuItem(R.id.menu_voicemail_archive);
        assertTrue("archived on the PBX and in the lists", PbxLogin.loop(() -> playing.isFinishing() && rows(fresh) == 0 && rows(archived) == 2, 10000));
        assertTrue(new File(playing.getFilesDir(), "voicemail/old/msg0000_1735689600").exists());
    }

    @Test
    public void archivedVoicemailDeletedFromTheListIsGoneFromThePbx() throws Exception {
        VoicemailTabsFragment tabs = openVoicemail();
        RecyclerView fresh = list(tabs, 0), archived = list(tabs, 1);
        assertTrue(PbxLogin.loop(() -> rows(fresh) == 1 && rows(archived) == 1, 10000));
        assertTrue(name(row(archived, 0)), name(row(archived, 0)).contains("+38591555666"));

        // A long press selects the row; the selection's delete asks the PBX.
        tabs.viewPager.setCurrentItem(1);
        row(archived, 0).performLongClick();
        VoicemailAdapter adapter = (VoicemailAdapter) archived.getAdapter();
        ActionMode mode = (ActionMode) field(adapter, "actionMode");
        ActionMode.Callback actions = (ActionMode.Callback) field(adapter, "actionCallback");
        actions.onActionItemClicked(mode, mode.getMenu().findItem(R.id.menu_voicemail_delete));
        assertTrue(PbxLogin.loop(() -> rows(archived) == 0, 10000));

        // A voicemail left now comes with the PBX's count; the list read again has it and not the deleted one.
        assertTrue(server.control("vm 101 +38598123456 5").startsWith("OK"));
        assertTrue(PbxLogin.loop(() -> rows(fresh) == 2, 10000));
        assertEquals(0, rows(archived));
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
