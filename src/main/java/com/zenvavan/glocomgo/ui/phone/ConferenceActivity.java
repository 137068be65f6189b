/*
 * Shows the participants of one conference, looked up by the uid in the launching intent, and lets
 * the user open, join or start that conference. onCreate resolves the conference, fills the
 * toolbar and participant list, and binds to PwService, whose binder is stored by ServiceBinding.
 * While resumed, the activity is registered with EventBus, so each ConferenceParticipantEvent
 * refreshes the list, subtitle and empty view. The action button opens the matching ongoing call
 * when the current user is already a participant, and otherwise dials a static conference or posts
 * a JoinConference event for a dynamic one. A successful result for request code 1 posts either
 * JoinConference with the selected contacts or StartConference.
 */
package com.zenvavan.glocomgo.ui.phone;

import app.conference.ParticipantsAdapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.events.ConferenceParticipantEvent;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo6play.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import app.locale.LocaleContextWrapper;

import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.call.CallInfo;
import org.pjsip.utils.PjSipException;

import app.util2.AppUtils;
import app.util2.Logger;

public class ConferenceActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = "ConferenceActivity";

    private String conferenceUid;
    /**
     * Set once in onCreate; every later callback dereferences it without a null check, which holds
     * because a null lookup finishes the activity before it goes any further.
     */
    private Conference conference;
    private RecyclerView participantsList;
    private TextView actionButton;
    private View emptyView;
    private ParticipantsAdapter participantsAdapter;

    /**
     * Non-null exactly when bindService has been called, so onDestroy uses it to decide whether to
     * unbind.
     */
    private ServiceBinding serviceConnection;
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected; onClick does
     * nothing on the show-call path while it is null.
     */
    private PwService service;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "onCreate");

        conferenceUid = getIntent().getStringExtra("EXTRA_UID");
        conference = App.getInstance().conferenceRegistry.getConference(conferenceUid);

        // An unknown uid ends the activity before any view is inflated. Finishing inside onCreate
        // skips onResume, so the view fields are never read, and onDestroy skips unbinding because
        // serviceConnection is still null.
        if (conference == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_conference);
        setSupportActionBar(findViewById(R.id.activity_module_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The title combines the conference name and number; the subtitle shows the participant
        // count, e.g. 3 participants gives the count string with 3, while 0 clears the subtitle
        // instead of showing a zero count.
        getSupportActionBar().setTitle(getString(R.string.conference_name_, conference.getName(), conference.getNumber()));
        getSupportActionBar().setSubtitle(getString(R.string.conference_participants_, conference.getParticipants().size()));
        if (conference.getParticipants().isEmpty()) {
            getSupportActionBar().setSubtitle(null);
        }

        participantsList = findViewById(R.id.activity_conference_recycler);
        actionButton = findViewById(R.id.activity_conference_action);
        emptyView = findViewById(R.id.activity_conference_empty);
        actionButton.setOnClickListener(this);

        participantsAdapter = new ParticipantsAdapter();
        participantsAdapter.setParticipants(conference.getParticipants());
        participantsAdapter.setShowMoreOptions(false);
        participantsList.setAdapter(participantsAdapter);

        serviceConnection = new ServiceBinding();
        // Binding is asynchronous, and BIND_AUTO_CREATE creates the service if needed; service
        // stays null until ServiceBinding receives the binder.
        bindService(new Intent(this, PwService.class), serviceConnection, BIND_AUTO_CREATE);

        // Same empty-state rule as onEvent: the empty view is shown only when the participant list
        // has no entries.
        emptyView.setVisibility(conference.getParticipants().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");
        // Unbinding happens whenever onCreate reached bindService, whether or not the service
        // is currently connected.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.activity_conference_action) {
            // Membership is checked by the current profile's username; a member is taken to the
            // existing call rather than joining again.
            if (conference.hasParticipant(App.getInstance().profile.getUsername())) {
                if (service == null) {
                    return;
                }
                try {
                    // Each active call's remote info, with the country prefix stripped, is
                    // compared with the conference number, and a match opens OngoingCallActivity
                    // for that call id.
                    for (CallInfo callInfo : service.getCalls()) {
                        String ext = AppUtils.stripCountryPrefix(callInfo.getRemoteInfo());
                        Logger.debug(TAG, "ext=" + ext);
                        if (ext.equals(conference.getNumber())) {
                            startActivity(OngoingCallActivity.getCallIntent(this, callInfo.getId()));
                            finish();
                        }
                    }
                } catch (PjSipException e) {
                    // A failure while listing calls is only printed, and the activity stays open.
                    e.printStackTrace();
                }
            } else {
                // A dynamicConf of 0 means a static conference that is dialled directly; any other
                // value posts a JoinConference event carrying the number and uid, and the activity
                // stays open to receive participant updates.
                if (conference.getDynamicConf() == 0) {
                    Logger.debug(TAG, "onClick: CONFERENCE IS STATIC. Making a call");
                    startActivity(OngoingCallActivity.getDialIntent(this, conference.getNumber(), conference.getName(), false, true));
                    finish();

                } else {
                    Logger.debug(TAG, "onClick: CONFERENCE IS DYNAMIC. Trying to join:" + conference);
                    PwEvents.JoinConference event = new PwEvents.JoinConference(conference.getNumber());
                    event.setUid(conference.getUid());
                    EventBus.getDefault().post(event);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so participant events reach this activity
        // only while it is in the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // onEvent never changes this label, so it only follows membership changes when the
        // activity is resumed again.
        if (conference.hasParticipant(App.getInstance().profile.getUsername())) {
            actionButton.setText(R.string.show_call);
        } else {
            actionButton.setText(R.string.join_conference);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "onActivityResult requstCode=" + requestCode + " resultCode=" + resultCode);

        if (resultCode == Activity.RESULT_OK) {
            // Only a successful result for request code 1 is handled; the selected contacts arrive
            // as a string list under EXTRA_SELECTED_CONTACTS.
            if (requestCode == 1) {
                ArrayList<String> contacts = data.getStringArrayListExtra("EXTRA_SELECTED_CONTACTS");
                Logger.debug(TAG, "contacts=" + contacts);

                // A member invites the chosen contacts through JoinConference; a non-member starts
                // the conference with them through StartConference.
                if (conference.hasParticipant(App.getInstance().profile.getUsername())) {
                    Logger.debug(TAG, "inviting users to conf");
                    PwEvents.JoinConference event = new PwEvents.JoinConference(conference.getNumber());
                    event.setContacts(contacts);
                    EventBus.getDefault().post(event);

                } else {
                    Logger.debug(TAG, "starting conf with users");
                    PwEvents.StartConference startConference = new PwEvents.StartConference();
                    startConference.setNumber(conference.getNumber());
                    // The dynamic flag is true only when dynamicConf equals 1.
                    startConference.setDynamic(conference.getDynamicConf() == 1);
                    startConference.setContacts(contacts);

                    EventBus.getDefault().post(startConference);
                }
            }
        }
    }

    /**
     * MAIN delivery runs the handler on the UI thread, which the adapter and toolbar updates below
     * need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConferenceParticipantEvent event) {
        Logger.debug(TAG, "onEvent " + event);
        // Repeats the subtitle and empty-view rules from onCreate after the adapter re-reads the
        // participants.
        participantsAdapter.refresh();
        getSupportActionBar().setSubtitle(getString(R.string.conference_participants_, conference.getParticipants().size()));
        if (conference.getParticipants().isEmpty()) {
            getSupportActionBar().setSubtitle(null);
        }
        emptyView.setVisibility(conference.getParticipants().isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void afterServiceBound() {

    }

    /**
     * The uid must resolve in conferenceRegistry, otherwise the activity finishes at once.
     */
    public static void start(Context context, String confUid) {
        Intent intent = new Intent(context, ConferenceActivity.class);
        intent.putExtra("EXTRA_UID", confUid);
        context.startActivity(intent);
    }

    /**
     * Bridges the asynchronous service binding to the activity's service field.
     */
    private class ServiceBinding implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.debug(TAG, "onServiceConnected " + name.getClassName());
            // The binder is cast to PwService.PwBinder to reach the service instance directly.
            ConferenceActivity.this.service = ((PwService.PwBinder) service).getService();
            ConferenceActivity.this.afterServiceBound();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.debug(TAG, "onServiceDisconnected " + name.getClassName());
            // Clearing the reference makes onClick's show-call path return early until the service
            // reconnects.
            ConferenceActivity.this.service = null;
        }
    }
}
