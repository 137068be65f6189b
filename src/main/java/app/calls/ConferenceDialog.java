/*
 * A fragment that shows a conference call's participants and lets the user act on them.
 * onCreateView inflates the layout and wires the invite button. onActivityCreated reads the
 * conference number and call id from the arguments written by newInstance. It grants the adapter
 * moderator actions when conferenceRegistry reports the conference as started by this user, and
 * registers on EventBus until onDestroy. Picker results and participant taps become number lists
 * passed to inviteContacts with a key from findCallKey. onCallStateChanged finishes the host
 * activity when the matching call disconnects with one of the accepted statuses.
 */
package app.calls;

import app.conference.ParticipantItemDecoration;
import app.conference.ParticipantsAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.events.ConferenceParticipantEvent;
import com.zenvavan.glocomgo.pw.model.Call;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.call.CallInfo;
import org.pjsip.utils.PjSipException;

import app.contact.model.ContactInfo;
import app.contacts2.PhoneNumber;
import app.util2.Logger;

/**
 * Shows the participants of one conference call. Invite, mute and remove are posted as EventBus
 * events. Participants are re-read from conferenceRegistry on every conference event rather than taken
 * from the event.
 */
public class ConferenceDialog extends Fragment implements ParticipantsAdapter.ParticipantActionListener, View.OnClickListener {

    public static final String TAG = "d";

    private RecyclerView participantsRecycler;
    private ParticipantsAdapter participantsAdapter;
    private String conferenceNumber;
    /**
     * -1 means no call. onCallStateChanged resets it to -1 after a disconnect, so later reports
     * for the old id no longer match.
     */
    private int callId = -1;

    /**
     * onActivityCreated reads the arguments back under these two keys. There the call id defaults
     * to -1 when it is missing.
     */
    public static ConferenceDialog newInstance(String conferenceNumber, int callId) {

        Bundle args = new Bundle();
        args.putString("EXTRA_CONFERENCE_NUMBER", conferenceNumber);
        args.putInt("EXTRA_CALL_ID", callId);
        ConferenceDialog fragment = new ConferenceDialog();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Looks up by conference number first. If that fails, it uses the conference uid stored on the
     * callRegistry call for callId, but only when that call reports isConferenceCall. Returns null when
     * neither matches; a pjsip error counts as no call info.
     */
    private Conference findConference(String conferenceNumber, int callId) {
        Conference conference = App.getInstance().conferenceRegistry.findConferenceByNumber(conferenceNumber);
        Logger.debug(TAG, "conf=" +  conference);
        if (conference == null) {
            CallInfo callInfo = null;
            try {
                callInfo = App.getInstance().pwService.getCallInfo(callId);
            } catch (PjSipException e) {
                e.printStackTrace();
            }
            if (callInfo != null) {
                // callRegistry is keyed by CallInfo.getCallId(), which differs from the int id
                // used with pwService.
                Call call = App.getInstance().callRegistry.getCall(callInfo.getCallId());
                if (call != null && call.isConferenceCall()) {
                    conference = App.getInstance().conferenceRegistry.getConferenceByUid(call.getConferenceId());
                }
            }
        }
        return conference;
    }

    /**
     * Key for AddToCall: the entry mapped to conferenceNumber in callRegistry, otherwise the uid of
     * the callRegistry call for callId. May return null.
     */
    private String findCallKey() {
        String callKey = null;
        // Uses containsKey and then get, so a number mapped to null still falls through to the uid
        // lookup below.
        if (App.getInstance().callRegistry.getCallIds().containsKey(conferenceNumber)) {
            callKey = App.getInstance().callRegistry.getCallIds().get(conferenceNumber);
        }
        if (callKey == null) {
            CallInfo callInfo = null;
            try {
                callInfo = App.getInstance().pwService.getCallInfo(callId);
            } catch (PjSipException e) {
                e.printStackTrace();
            }
            if (callInfo != null) {
                Call call = App.getInstance().callRegistry.getCall(callInfo.getCallId());
                if (call != null) {
                    callKey = call.getUid();
                }
            }
        }
        return callKey;
    }

    /**
     * A null key shows a short call_not_found toast and posts nothing.
     */
    private void inviteContacts(String callKey, ArrayList<String> numbers) {
        if (callKey != null) {
            PwEvents.AddToCall event = new PwEvents.AddToCall(callKey);
            event.setNumbers(numbers);
            EventBus.getDefault().post(event);
        } else {
            Toast.makeText(requireContext(), R.string.call_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    public void onCallStateChanged(CallInfo callInfo) {
        Logger.debug(TAG, "onCallStateChanged " + callInfo);

        // Reports for other calls are dropped, and so is every report once callId has been reset
        // to -1.
        if (callId != callInfo.getId()) {
            Logger.warn(TAG, "callId not matching, ignoring...");
            return;
        }

        int pjInvState = callInfo.getInvState();
        int lastStatus = callInfo.getLastStatus();

        // Only invite state 6 is handled. Every other state passes through the switch without
        // effect.
        switch (pjInvState) {
            // disconnected
            case 6:
                callId = -1;
                // For these last statuses the host activity is finished; any other status is only
                // logged. callId is reset and the ended-call entry is cleared in both cases.
                if (lastStatus == 0 || lastStatus == 487 || lastStatus == 200) {
                    Activity act = getActivity();
                    if (act != null) {
                        act.finish();
                    }
                } else {
                    Logger.debug(TAG, "Something went wrong!");
                }
                if (App.getInstance().callRegistry.getEndedCallIds().containsKey(callInfo.getCallId())) {
                    App.getInstance().callRegistry.getEndedCallIds().remove(callInfo.getCallId());
                }
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments is dereferenced directly, so the fragment has to be created through
        // newInstance.
        conferenceNumber = getArguments().getString("EXTRA_CONFERENCE_NUMBER");
        callId = getArguments().getInt("EXTRA_CALL_ID", -1);
        Logger.debug(TAG, "conferenceNumber=" + conferenceNumber + " startedByMe: " + App.getInstance().conferenceRegistry.isStartedByMe(conferenceNumber));
        ParticipantItemDecoration decoration = new ParticipantItemDecoration(requireActivity());
        participantsAdapter = new ParticipantsAdapter();
        participantsRecycler.setAdapter(participantsAdapter);
        participantsRecycler.addItemDecoration(decoration);
        // The moderator flag is read once here, and the later conference events do not refresh it.
        participantsAdapter.setModerator(App.getInstance().conferenceRegistry.isStartedByMe(conferenceNumber));
        participantsAdapter.setListener(this);
        Logger.debug(TAG, "dynamic conferences: " + App.getInstance().conferenceRegistry.getDynamicConferences());
        Logger.debug(TAG, "static conferences: " + App.getInstance().conferenceRegistry.getStaticConferences());

        // When no conference is found yet, the list stays empty until a conference event finds
        // one.
        Conference conference = findConference(conferenceNumber, callId);
        if (conference != null) {
            ArrayList<Conference.Participant> participants = conference.getParticipants();
            participantsAdapter.setParticipants(participants);
        }
        // Registered only after the adapter exists, because the event handlers call
        // setParticipants on it. Unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "onActivityResult requstCode=" + requestCode + " resultCode=" + resultCode);
        // Only request code 1 from the invite picker is handled. Any of the three lists may be
        // absent. They are merged as extensions, then contacts, then formatted numbers, so one
        // extension and two numbers give a three-entry list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                List<Extension> extensions = data.getParcelableArrayListExtra("EXTRA_SELECTED_EXTENSIONS");
                List<ContactInfo> contacts = data.getParcelableArrayListExtra("EXTRA_SELECTED_CONTACTS");
                List<PhoneNumber> numbers = data.getParcelableArrayListExtra("EXTRA_SELECTED_NUMBERS");
                Logger.debug(TAG, "extensions=" + extensions + " contacts=" + contacts);
                ArrayList<String> contactNums = new ArrayList<>();
                if (extensions != null) {
                    for (Extension extension : extensions) {
                        contactNums.add(extension.getExtension());
                    }
                }
                if (contacts != null) {
                    for (ContactInfo contact : contacts) {
                        contactNums.add(contact.getNumber());
                    }
                }
                if (numbers != null) {
                    for (PhoneNumber number : numbers) {
                        contactNums.add(number.getFormattedNumber());
                    }
                }
                for (String c : contactNums) {
                    Logger.debug(TAG, "contact: " + c);
                }

                Logger.debug(TAG, "onActivityResult confnum is " + conferenceNumber + "getCallIDS: " + App.getInstance().callRegistry.getCallIds());
                // The call key is looked up when the result arrives, not when the picker was
                // opened.
                inviteContacts(findCallKey(), contactNums);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Preselection defaults to the conference number itself. When a conference is found, it is
        // replaced by the caller ids of the participants whose status is not 5.
        if (view.getId() == R.id.fragment_call_conference_invite) {
            final ArrayList<String> preselectedNumbers = new ArrayList<>();
            ArrayList<String> preselectedContacts = new ArrayList<>();
            preselectedNumbers.add(conferenceNumber);
            Conference conference = findConference(conferenceNumber, callId);
            if (conference != null) {
                preselectedNumbers.clear();
                for (Conference.Participant p : conference.getParticipants()) {
                    if (p.getStatus() != 5) {
                        preselectedNumbers.add(p.getCid());
                    }
                }
            }
            OngoingCallActivity.dontUpdateTabs = true;
            // Request code 1 routes the picker's result to onActivityResult.
            startActivityForResult(PickContactsActivity.createConferenceIntent(requireContext(), preselectedNumbers, preselectedContacts, conferenceNumber, callId, false), 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConferenceParticipantEvent event) {
        Logger.debug(TAG, "onEvent " + event);
        // If the conference cannot be found, the current list is kept rather than cleared.
        Conference conference = findConference(conferenceNumber, callId);
        Logger.debug(TAG, "conf=" +  conference);
        if (conference != null) {
            ArrayList<Conference.Participant> participants = conference.getParticipants();
            participantsAdapter.setParticipants(participants);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View inflate = inflater.inflate(R.layout.fragment_call_conference, container, false);
        participantsRecycler = inflate.findViewById(R.id.fragment_call_conference_recycler);
        // The invite button is routed to this fragment's onClick, which matches it by view id.
        inflate.findViewById(R.id.fragment_call_conference_invite).setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onParticipantClick(View view, Conference.Participant participant) {
        // Tapping a participant posts an AddToCall for that participant's caller id on this call.
        ArrayList<String> contactNums = new ArrayList<>();
        contactNums.add(participant.getCid());
        inviteContacts(findCallKey(), contactNums);
    }

    @Override
    public void onParticipantMoreClick(View view, final Conference.Participant participant, boolean canRemove) {
        PopupMenu popupMenu = new PopupMenu(requireContext(), view);
        final Conference conf = findConference(conferenceNumber, callId);
        // The uid is captured once when the menu opens, so both actions target the conference as
        // found at that moment.
        final String uid = conf != null ? conf.getUid() : "";
        // A muted participant sees "unmute", anyone else sees "mute".
        String unmuteItem = getString(R.string.unmute);
        String muteItem = getString(R.string.mute);
        String removeItem = getString(R.string.remove);
        // Item id 0 toggles mute and id 1 removes, matching the cases in the switch below.
        popupMenu.getMenu().add(Menu.NONE, 0, Menu.NONE, !participant.isMuted() ? muteItem : unmuteItem); //mute||unmute
        if (canRemove) {
            popupMenu.getMenu().add(Menu.NONE, 1, Menu.NONE, removeItem); //remove
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 0: //mute||unmute
                        PwEvents.MuteParticipant muteParticipant = new PwEvents.MuteParticipant();
                        muteParticipant.setConferenceUid(uid);
                        muteParticipant.setParticipantUid(participant.getUid());
                        // Sends the inverse of isMuted, read at the moment the item is tapped.
                        muteParticipant.setMute(!participant.isMuted());
                        EventBus.getDefault().post(muteParticipant);
                        return true;
                    case 1: //remove
                        // canRemove is checked again. When it is false, case 1 ends at return
                        // false without posting.
                        if (canRemove) {
                            PwEvents.KickParticipant kickParticipant = new PwEvents.KickParticipant();
                            kickParticipant.setConferenceUid(uid);
                            kickParticipant.setParticipantUid(participant.getUid());
                            EventBus.getDefault().post(kickParticipant);
                            return true;
                        }
                }
                return false;
            }
        });
        popupMenu.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ConferenceUpdatedByNumber event) {
        Logger.debug(TAG, "CONF onEvent " + event);
        Conference conference = findConference(conferenceNumber, callId);
        Logger.debug(TAG, "CONF conf=" +  conference);
        if (conference != null) {
            ArrayList<Conference.Participant> participants = conference.getParticipants();
            participantsAdapter.setParticipants(participants);
        }
    }
}
