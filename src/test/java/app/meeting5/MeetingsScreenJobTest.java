package app.meeting5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.testing.PbxLogin;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.meeting.CreateMeetingScheduleFragment;
import com.zenvavan.glocomgo6play.R;

import java.nio.file.Paths;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dashboard2.MenuTile;
import app.drawer2.DrawerItem;
import stub.meeting.MeetingServer;

/**
 * The meetings tile of the main screen for ana (101) logged in through the app: schedule a meeting on the
 * schedule screen, see it listed, open its details; against the PBX and meeting stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingsScreenJobTest {
    private MeetingServer meetingServer;

    @After
    public void stopServers() {
        App.getInstance().sessionController.disconnectConnectorWebSocket();
        PbxLogin.stop();
        if (meetingServer != null) meetingServer.stop();
    }

    /** Logs ana in, opens the main screen and its session service, and points the meeting socket at the stand-in. */
    private MainActivity openMain() throws Exception {
        meetingServer = new MeetingServer(Paths.get("stubs/pbx/users.json"), 0, true);
        meetingServer.start();
        System.setProperty("javax.net.ssl.trustStore", meetingServer.getTrustStore().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", MeetingServer.STORE_PASSWORD);
        PbxLogin.login("ana@pbx.test", "ana-pass");
        MainActivity main = PbxLogin.openMain();
        App app = App.getInstance();
        app.profile.setServerAddress("127.0.0.1:" + meetingServer.getPort());
        app.sessionController.connectConnectorWebSocket();
        return main;
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_modules_content);
    }

    private static void tapDrawer(MainActivity main, int id) throws Exception {
        ListView drawer = main.findViewById(R.id.activity_modules_drawer_menu);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (((DrawerItem) drawer.getItemAtPosition(i)).getId() == id) {
                drawer.performItemClick(null, i, i);
                PbxLogin.loop(() -> false, 50);
                return;
            }
        }
        throw new AssertionError("no drawer entry " + id);
    }

    @Test
    public void aMeetingScheduledOnTheScheduleScreenIsListedAndOpens() throws Exception {
        MainActivity main = openMain();
        tapDrawer(main, MenuTile.meetings);
        assertTrue(content(main) instanceof MeetingsFragment);

        // The add button offers join, create and schedule; schedule opens the form.
        main.findViewById(R.id.meetingsFloatingActionButton).performClick();
        PbxLogin.loop(() -> false, 50);
        MeetingOptionsBottomSheet sheet = (MeetingOptionsBottomSheet) content(main).getChildFragmentManager()
                .findFragmentByTag("MoreInfoBottomSheet");
        sheet.requireView().findViewById(R.id.scheduleMeetingLinearLayout).performClick();
        PbxLogin.loop(() -> false, 50);
        assertTrue(content(main) instanceof CreateMeetingScheduleFragment);
        android.view.View form = content(main).requireView();

        ((EditText) form.findViewById(R.id.titleScheduleMeetingTextView)).setText("Weekly sync");
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        form.findViewById(R.id.dateCreateMeetingLinearLayout).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, Calendar.MARCH, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.startsAtCreateMeetingLinearLayout).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        shadowOf(main).clickMenuItem(R.id.menu_item_save);
        assertTrue("saved, back on the list", PbxLogin.loop(() -> content(main) instanceof MeetingsFragment, 10000));
        RecyclerView list = main.findViewById(R.id.meetingsRecyclerView);
        assertTrue("the meeting is listed", PbxLogin.loop(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.getChildCount() == 1;
        }, 10000));
        TextView title = list.getChildAt(0).findViewById(R.id.titleItemMeetingHistoryTextView);
        assertEquals("Weekly sync", title.getText().toString());

        // Opening it shows its details, fetched from the meeting server.
        list.getChildAt(0).performClick();
        PbxLogin.loop(() -> false, 100);
        assertTrue(content(main) instanceof MeetingInfoFragment2);
        assertTrue("the details show the meeting", PbxLogin.loop(() -> {
            TextView subject = main.findViewById(R.id.subjectMeetingInfoTextView);
            return subject != null && "Weekly sync".contentEquals(subject.getText());
        }, 10000));
        TextView starts = main.findViewById(R.id.startMeetingInfoTextView);
        assertTrue(starts.getText().toString(), starts.getText().toString().contains("10:30"));
    }
}
