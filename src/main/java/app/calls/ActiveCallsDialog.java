/*
 * Lists the calls that pwService reports in a full-width dialog, and lets the user open one of
 * them or hang it up. onCreateDialog inflates the layout. onActivityCreated then attaches a
 * CallsAdapter, registers on EventBus and fills the list through updateActiveCalls, which turns
 * each CallInfo into a CallItem via convertCalls. Each CallDisconnectedEvent runs
 * updateActiveCalls again on the main thread, and the dialog dismisses itself whenever the list
 * ends up empty. Taps arrive from the adapter through the CallListener methods, and opening a call
 * also closes the dialog.
 */
package app.calls;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.ui.phone.call.IncomingCallActivity;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.call.CallInfo;
import org.pjsip.utils.PjSipException;

import app.util2.Logger;
import app.voice.CallDisplayInfo;

public class ActiveCallsDialog extends DialogFragment implements CallsAdapter.CallListener {

    public static final String TAG = "c";
    private RecyclerView callsRecycler;
    /**
     * Created in onActivityCreated. updateActiveCalls and onHangupClicked dereference it, so they
     * depend on that step having run first.
     */
    private CallsAdapter adapter;

    /**
     * Maps each CallInfo to a CallItem in the same order. The name and number come from
     * CallDisplayInfo and the hold flag from isLocalHold. An empty input gives an empty list, and
     * the caller then dismisses the dialog.
     */
    private List<CallItem> convertCalls(List<CallInfo> callInfos) {
        Logger.debug(TAG, "convertCalls callInfos: " + callInfos.size());
        List<CallItem> calls = new ArrayList<>();
        Logger.debug(TAG, "callInfos=" + callInfos);
        for (CallInfo callInfo : callInfos) {
            CallItem callItem = new CallItem();
            callItem.setCallId(callInfo.getId());
            callItem.setOnHold(callInfo.isLocalHold());
            CallDisplayInfo callDisplayInfo = new CallDisplayInfo(callInfo);
            callItem.setName(callDisplayInfo.getName());
            callItem.setNumber(callDisplayInfo.getNumber());
            // Without an avatar the field stays null, and CallsAdapter then takes its Glide path
            // with the profile placeholder.
            if (callDisplayInfo.getAvatar() != null) {
                callItem.setAvatar(callDisplayInfo.getAvatar());
            }
            calls.add(callItem);
        }
        return calls;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-registers after a stop and refreshes the list for disconnects missed meanwhile.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            updateActiveCalls();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register in onActivityCreated or onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCallClicked(int callId) {
        Logger.warn(TAG, "onCallClicked");
        try {
            if (App.getInstance().pwService != null) {
                CallInfo callInfo = App.getInstance().pwService.getCallInfo(callId);
                if (callInfo != null) {
                    // callRegistry is keyed by CallInfo.getCallId(), not by the int id the adapter
                    // passes in.
                    boolean activeCall = App.getInstance().callRegistry.getActiveCalls().get(callInfo.getCallId()) != null;
                    // Incoming calls, and early calls that callRegistry already tracks, open the
                    // incoming screen. Every other case opens the ongoing-call screen, including a
                    // missing service, missing info or a pjsip error.
                    if (callInfo.isIncoming() || (callInfo.isEarly() && activeCall)) {
                        startActivity(IncomingCallActivity.createIntent(requireContext(), callId));
                    } else {
                        startActivity(OngoingCallActivity.createOngoingCallIntent(requireContext(), callId));
                    }
                } else {
                    startActivity(OngoingCallActivity.createOngoingCallIntent(requireContext(), callId));
                }
            } else {
                startActivity(OngoingCallActivity.createOngoingCallIntent(requireContext(), callId));
            }
        } catch (PjSipException e) {
            startActivity(OngoingCallActivity.createOngoingCallIntent(requireContext(), callId));
        }
        // Reached on every branch, so the dialog always closes once a call screen has been
        // started.
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the full-width, content-height size is applied again each time
        // the dialog comes back to the foreground.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onHangupClicked(int callId) {
        Logger.debug(TAG, "onCallHangupClicked callId=" + callId);
        try {
            // The row is removed whether or not hangupCall throws. The next updateActiveCalls
            // rebuilds the list from getCalls.
            App.getInstance().pwService.hangupCall(callId);
        } catch (PjSipException e) {
            e.printStackTrace();
        }
        adapter.removeCall(callId);
        if (adapter.getItemCount() == 0) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_active_calls, null);
        callsRecycler = view.findViewById(R.id.fragment_active_calls_recycler);

        // Uses a plain Dialog with the AppCompat dialog overlay theme. The recycler reference kept
        // here is what onActivityCreated attaches the adapter to.
        Dialog dialog = new Dialog(requireActivity(), androidx.appcompat.R.style.ThemeOverlay_AppCompat_Dialog);
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onHoldToggled(int callId, boolean toHold) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug(TAG, "onActivityCreated");
        adapter = new CallsAdapter(requireContext());
        callsRecycler.setAdapter(adapter);
        adapter.setListener(this);

        // Because of this register, the first onStart finds the dialog already registered and
        // skips its own register and refresh.
        EventBus.getDefault().register(this);
        updateActiveCalls();
    }

    /**
     * On a PjSipException the adapter keeps its previous list. In every case the dialog dismisses
     * when that list is empty, for example after the last call disconnects.
     */
    public void updateActiveCalls() {
        Logger.debug(TAG, "updateActiveCalls");
        try {
            List<CallInfo> callInfos = App.getInstance().pwService.getCalls();
            List<CallItem> calls = convertCalls(callInfos);
            adapter.setCalls(calls);
        } catch (PjSipException e) {
            e.printStackTrace();
        }
        if (adapter.getItemCount() == 0) {
            dismiss();
        }
    }

    /**
     * Delivered on the main thread, so the adapter can be updated directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwService.CallDisconnectedEvent event) {
        Logger.debug(TAG, "onEvent " + event);
        updateActiveCalls();
    }
}
