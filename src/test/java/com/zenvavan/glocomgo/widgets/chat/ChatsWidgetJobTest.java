/*
 * Tests the chats widget end to end under Robolectric: an incoming chat from 102 is stored in
 * Room, a widget is created and configured through ChatsWidgetConfigurationActivity, and its list
 * rows come from ChatsWidgetService's factory. logIn logs 101 in, opens the chat list so the app
 * records a PwService start, builds that service into PbxLogin.session and waits until both the
 * server and the app report the session connected. Thread crashes are collected in PbxLogin.crash,
 * which is cleared before each test and rethrown after teardown.
 */
package com.zenvavan.glocomgo.widgets.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.roomdb.Chat;
import com.zenvavan.glocomgo.roomdb.RoomDb;
import com.zenvavan.glocomgo.testing.PbxLogin;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo6play.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import stub.pbx.PbxServer;

/**
 * The chats widget of a logged-in user (Ana, 101): Boris (102) writes, the widget is added and configured as a
 * launcher does, and its rows show the chat with Boris and his last message.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatsWidgetJobTest {
    private PbxServer pbx;
    /**
     * The app's Room database, read to find the stored chat by its session id.
     */
    private RoomDb db;

    /** Crashlytics ends the JVM on a thread's crash when no handler is set; the app's own crashes fail the test. */
    @BeforeClass
    public static void catchCrashes() {
        PbxLogin.catchCrashes();
    }

    @Before
    public void logIn() throws Exception {
        // Cleared so that only a crash during this test fails it in stop.
        PbxLogin.crash = null;
        pbx = PbxLogin.login("ana@pbx.test", "ana-pass");
        db = App.getInstance().getRoomDb();
        App app = App.getInstance();
        Robolectric.buildActivity(MainActivity.class, MainActivity.newChatListIntent(app)).setup();
        Intent[] started = new Intent[1];
        // Each poll takes one recorded service start and keeps it if it targets PwService; the
        // array carries it out of the lambda.
        assertTrue("the app starts its session service", PbxLogin.loop(() -> {
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && PwService.class.getName().equals(next.getComponent().getClassName())) started[0] = next;
            return started[0] != null;
        }, 3000));
        PbxLogin.session = Robolectric.buildService(PwService.class, started[0]).create().startCommand(0, 1);
        assertTrue("the session is up", PbxLogin.loop(() -> pbx.control("online").contains("101") && app.connectionStatus.isPwConnected(), 10000));
    }

    @After
    public void stop() {
        PbxLogin.stop();
        // Checked after PbxLogin.stop, so teardown still runs when a thread crashed.
        if (PbxLogin.crash != null) throw new AssertionError("a thread crashed", PbxLogin.crash);
    }

    /**
     * Depth-first search that returns the first TextView containing text, whether shown or not, or
     * null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The intent of the views' remote adapter, which a launcher's AppWidgetHostView binds the service with. */
    private static Intent remoteAdapterIntent(ShadowAppWidgetManager widgets, int widgetId) {
        // Reads the shadow's private widgetInfos map and the last RemoteViews' private mActions
        // list by reflection, so it depends on those field names.
        Object info = ReflectionHelpers.<Map<Integer, ?>>getField(widgets, "widgetInfos").get(widgetId);
        List<?> actions = ReflectionHelpers.getField(ReflectionHelpers.getField(info, "lastRemoteViews"), "mActions");
        for (Object action : actions) {
            // The action is matched by its simple class name because that class is not public.
            if (action.getClass().getSimpleName().equals("SetRemoteViewsAdapterIntent")) return ReflectionHelpers.getField(action, "mIntent");
        }
        throw new AssertionError("the widget's list has no remote adapter");
    }

    @Test
    public void widgetListsChatWithItsLastMessage() throws Exception {
        // The answer is "OK " followed by space-separated fields, and the second field is taken as
        // the chat session id; for example, "OK 5 abc" gives "abc".
        String answer = pbx.control("msg 102 101 Hello from Boris");
        assertTrue(answer, answer.startsWith("OK "));
        String sessionId = answer.substring(3).split(" ")[1];
        assertTrue("the chat is stored", PbxLogin.loop(() -> db.getChatDao().findBySessionId(sessionId) != null, 10000));
        Chat chat = db.getChatDao().findBySessionId(sessionId);

        // the launcher binds a widget id to the provider and, as chats_widget_info names it, starts its configure screen
        App app = App.getInstance();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget binds a new widget id to the provider with the given layout, as a launcher
        // would.
        int widgetId = widgets.createWidget(ChatsWidgetProvider.class, R.layout.widget_chats);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, ChatsWidgetConfigurationActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        ActivityController<ChatsWidgetConfigurationActivity> config = Robolectric.buildActivity(ChatsWidgetConfigurationActivity.class, configure).setup();
        ChatsWidgetConfigurationActivity activity = config.get();
        // A one-element array returns the found row from the lambda; the click target is the
        // select frame in the row's parent.
        View[] row = new View[1];
        assertTrue("the configure screen lists Boris", PbxLogin.loop(() ->
                (row[0] = find(activity.findViewById(R.id.selectionChatsRecyclerView), "Boris")) != null, 10000));
        ((View) row[0].getParent()).findViewById(R.id.selectFrameLayout).performClick();
        assertTrue("Boris is chosen", PbxLogin.loop(() -> find(activity.findViewById(R.id.selectedChatsRecyclerView), "Boris") != null, 5000));
        // deselecting clears the choice, not the chats; Boris is then chosen again
        activity.findViewById(R.id.deselectButton).performClick();
        assertTrue("the choice is cleared and the chat stays", PbxLogin.loop(() -> find(activity.findViewById(R.id.selectedChatsRecyclerView), "Boris") == null
                && db.getChatDao().findBySessionId(sessionId) != null, 5000));
        ((View) find(activity.findViewById(R.id.selectionChatsRecyclerView), "Boris").getParent()).findViewById(R.id.selectFrameLayout).performClick();
        assertTrue("Boris is chosen again", PbxLogin.loop(() -> find(activity.findViewById(R.id.selectedChatsRecyclerView), "Boris") != null, 5000));
        // Done must set RESULT_OK and echo the widget id, as the widget framework requires of a
        // configure screen.
        activity.findViewById(R.id.doneButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        config.pause().stop().destroy();

        // the system updates the widget; its list is served by ChatsWidgetService from the intent the provider gave
        ChatsWidgetProvider provider = (ChatsWidgetProvider) widgets.getAppWidgetProviderFor(widgetId);
        // onUpdate is called directly; it sets the RemoteViews whose adapter intent is read next.
        provider.onUpdate(app, AppWidgetManager.getInstance(app), new int[] {widgetId});
        Intent adapterIntent = remoteAdapterIntent(widgets, widgetId);
        assertEquals(widgetId, adapterIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // The service is built from the intent the provider gave and asked for its factory, as the
        // system does when it binds.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(ChatsWidgetService.class, adapterIntent)
                .create().get().onGetViewFactory(adapterIntent);
        // onCreate and then onDataSetChanged load the rows before they are read, in the order a
        // widget host calls them.
        factory.onCreate();
        factory.onDataSetChanged();

        assertEquals(1, factory.getCount());
        // The row id must be the stored chat's chatId.
        assertEquals(chat.chatId, factory.getItemId(0));
        // apply inflates the RemoteViews into a view with no parent, so that its texts can be
        // read.
        View item = factory.getViewAt(0).apply(app, null);
        assertTrue(((TextView) item.findViewById(R.id.widgetChatName)).getText().toString().contains("Boris"));
        assertTrue(((TextView) item.findViewById(R.id.widgetChatPreview)).getText().toString().contains("Hello from Boris"));
    }
}
