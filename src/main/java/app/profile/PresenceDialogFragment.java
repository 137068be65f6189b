/*
 * Builds a dialog for choosing a presence status, an optional status message, how long the status
 * lasts, and do-not-disturb. Two spinner adapters supply the choices: the built-in and profile
 * custom statuses sorted by code, and expiry lengths in minutes computed from the current time.
 * onCreateDialog preselects the profile's current status, and OK posts a ChangePresence event
 * carrying code, message and minutes on the EventBus. The DND switch calls the service directly,
 * and while the fragment is started it listens for DndSettingsUpdated events and flips the switch
 * back when a change failed.
 */
package app.profile;

import app.presence.ExtensionCustomStatus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.PbxwareConfig;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PresenceDialogFragment extends DialogFragment {
    /**
     * Each option pairs a duration in minutes with its label; the values are fixed when the
     * adapter is built, so they count from the moment the dialog was created.
     */
    private static class ExpireTimeAdapter extends BaseAdapter implements SpinnerAdapter {
        private Context context;
        private ArrayList<ExpireOption> items;

        public ExpireTimeAdapter(Context ctx) {
            // A single Calendar is first read for the minutes left today and then moved in place
            // for the next-week value, so these two steps must stay in this order.
            Calendar c = Calendar.getInstance();
            this.context = ctx;

            // calculate minutes until midnight
            int mForToday = (24 * 60) - ((c.get(Calendar.HOUR_OF_DAY) * 60) + c.get(Calendar.MINUTE));
            // Counts to midnight. For example, at 22:30 it is 1440 - 1350 = 90
            // minutes.
            if (mForToday < 0) {
                mForToday += (24 * 60); //next day on Midnight
            }

            // calculate minutes for next week monday
            long now = c.getTimeInMillis();
            // MONDAY is 2 and DAY_OF_WEEK runs from Sunday=1 to Saturday=7. A Wednesday (4) moves
            // back 2 days to Monday, while a Sunday (1) moves back 6 days to the preceding
            // Monday.
            c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7)); //Set first day
            // Example: on a Wednesday at 10:00 the line above goes back to Monday 10:00, this line
            // adds a week to the next Monday 10:00, and the two sets below give Monday 00:00.
            // Monday 00:00 minus Wednesday 10:00 is 6600 minutes. On a Sunday, by contrast, the
            // result is the coming midnight.
            c.add(Calendar.DAY_OF_MONTH, 7); //Go one week further
            // Seconds and milliseconds are not reset, but they equal those in now, so they cancel
            // in the difference and the division yields whole minutes.
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            int mForNextWeek = (int) ((c.getTimeInMillis() - now) / (60 * 1000));

            items = new ArrayList<ExpireOption>();
            items.add(new ExpireOption(
                    mForToday,
                    this.context.getString(R.string.today)
            ));
            items.add(new ExpireOption(
                    60,
                    this.context.getString(R.string.presence_time_hour, 1)
            ));
            items.add(new ExpireOption(
                    240,
                    this.context.getString(R.string.presence_time_hours, 4)
            ));
            items.add(new ExpireOption(
                    480,
                    this.context.getString(R.string.presence_time_hours, 8)
            ));
            items.add(new ExpireOption(
                    720,
                    this.context.getString(R.string.presence_time_hours, 12)
            ));
            // Two days is 2880 minutes; the five-day option below is 7200.
            items.add(new ExpireOption(
                    (24 + 24) * 60,
                    this.context.getString(R.string.presence_time_days, 2)
            ));
            items.add(new ExpireOption(
                    (24 + 24 + 24 + 24 + 24) * 60,
                    this.context.getString(R.string.presence_time_days, 5)
            ));
            items.add(new ExpireOption(
                    mForNextWeek,
                    this.context.getString(R.string.presence_time_this_week)
            ));
            // Zero minutes goes with the "always" label, and it is the value posted when this
            // option is picked.
            items.add(new ExpireOption(0, this.context.getString(R.string.presence_time_always)));
        }

        @Override
        public ExpireOption getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; this dialog reads its selections by item, never by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call and convertView is ignored. BaseAdapter's
            // getDropDownView defaults to getView, so the closed spinner and its dropdown share
            // this layout.
            convertView = View.inflate(this.context, R.layout.simple_spinner_dropdown_item, null);
            TextView label = (TextView) convertView.findViewById(android.R.id.text1);
            label.setText(items.get(position).getLabel());
            return convertView;
        }

        @Override
        public int getCount() {
            return items.size();
        }
    }

    /**
     * Holds the four built-in codes 0 to 3 with empty messages, plus the profile's custom
     * statuses, each of which carries its own message.
     */
    private static class PresenceStatusAdapter extends BaseAdapter implements SpinnerAdapter {
        private Context context;
        private ArrayList<ExtensionCustomStatus> items;

        public PresenceStatusAdapter(Context ctx) {
            this.context = ctx;
            items = new ArrayList<ExtensionCustomStatus>();
            items.add(new ExtensionCustomStatus(0, ""));
            items.add(new ExtensionCustomStatus(1, ""));
            items.add(new ExtensionCustomStatus(2, ""));
            items.add(new ExtensionCustomStatus(3, ""));
            if (App.getInstance().profile.getCustomStatuses() != null) {
                items.addAll(App.getInstance().profile.getCustomStatuses());
            }

            // Collections.sort is stable, so a custom status with the same code as a built-in one
            // stays after it. The list therefore reads available (0) and its custom variants, then
            // busy (1), and so on.
            Collections.sort(items, new Comparator<ExtensionCustomStatus>() {
                @Override
                public int compare(ExtensionCustomStatus lhs, ExtensionCustomStatus rhs) {
                    return Integer.compare(lhs.getStatusCode(), rhs.getStatusCode());
                }
            });
        }

        @Override
        public ExtensionCustomStatus getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        /**
         * Matching uses the item type's equals, and -1 means no entry matched.
         */
        public int indexOfItem(ExtensionCustomStatus item) {
            if (items.contains(item)) {
                return items.indexOf(item);
            }
            return -1;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = View.inflate(
                    this.context,
                    R.layout.spinner_item_custom_presence_status,
                    null
            );
            TextView text = (TextView) convertView.findViewById(
                    R.id.textview_spinner_item_custom_presence_status
            );
            ImageView image = (ImageView) convertView.findViewById(
                    R.id.imageview_spinner_item_custom_presence_status
            );

            ExtensionCustomStatus item = items.get(position);
            if (item != null) {
                // Codes 1 to 3 each get their own icon and label, while 0 and any other code show
                // as available.
                switch (item.getStatusCode()) {
                    case 1:
                        image.setImageResource(R.drawable.ic_presence_busy);
                        text.setText(this.context.getString(R.string.presence_busy));
                        break;

                    case 2:
                        image.setImageResource(R.drawable.ic_presence_dnd);
                        text.setText(this.context.getString(R.string.presence_dnd));
                        break;

                    case 3:
                        image.setImageResource(R.drawable.ic_presence_away);
                        text.setText(this.context.getString(R.string.presence_away));
                        break;

                    case 0:
                    default:
                        image.setImageResource(R.drawable.ic_presence_available);
                        text.setText(this.context.getString(R.string.presence_available));
                        break;
                }

                // A non-empty message replaces the status name as the label, while the icon still
                // follows the code.
                if (!item.getStatusMessage().equals("")) {
                    text.setText(item.getStatusMessage());
                }
            }

            return convertView;
        }
    }

    public static PresenceDialogFragment newInstance() {
        return new PresenceDialogFragment();
    }

    private static class ExpireOption {
        private int minutes;
        private String label;

        public ExpireOption(int m, String l) {
            this.minutes = m;
            this.label = l;
        }

        public int getMinutes() {
            return minutes;
        }

        public String getLabel() {
            return label;
        }
    }

    private Spinner statusSpinner;
    private Spinner expireSpinner;
    private EditText messageEdit;
    private TextView messageLabel;
    private SwitchCompat dndSwitch;
    private View dndFrame;
    /**
     * True means the next checked change is forwarded to the service. onDndSettingsUpdated sets it
     * to false just before reverting the switch, so that the revert is not sent. The flag starts
     * true, so the first user toggle is forwarded.
     */
    private AtomicBoolean suppressDndCallback = new AtomicBoolean(true);

    private PresenceStatusAdapter statusAdapter;
    private ExpireTimeAdapter expireAdapter;

    @Override
    public void onStart() {
        super.onStart();

        // EventBus throws if the same subscriber registers twice, hence the check. Registration
        // lasts only from onStart to onStop, so DND results that arrive while the fragment is
        // stopped are never seen.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requireDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both adapters are rebuilt on every dialog creation, so the expiry values are recomputed
        // whenever the dialog is recreated.
        statusAdapter = new PresenceStatusAdapter(getContext());
        expireAdapter = new ExpireTimeAdapter(getContext());

        LayoutInflater i = getActivity().getLayoutInflater();
        View v = i.inflate(R.layout.alert_dialog_edit_presence, null);
        statusSpinner = (Spinner) v.findViewById(R.id.spinner_status);
        messageEdit = (EditText) v.findViewById(R.id.edit_text_presence_msg);
        expireSpinner = (Spinner) v.findViewById(R.id.spinner_expire_time);
        messageLabel = (TextView) v.findViewById(R.id.textview_alert_dialog_edit_presence_msg);
        dndSwitch = (SwitchCompat) v.findViewById(R.id.editPresenceDialogFragmentSwitchCompatDnd);
        dndFrame = v.findViewById(R.id.editPresenceDialogFragmentFrameDnd);

        statusSpinner.setAdapter(statusAdapter);
        expireSpinner.setAdapter(expireAdapter);

        // A status with its own message hides the free-text field, because on OK that message
        // replaces whatever was typed; a status with an empty message shows the field.
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (statusAdapter != null) {
                    ExtensionCustomStatus selectedStatus = statusAdapter.getItem(i);

                    if (selectedStatus != null) {
                        if (!selectedStatus.getStatusMessage().equals("")) {
                            messageEdit.setVisibility(View.GONE);
                            messageLabel.setVisibility(View.GONE);
                        } else {
                            messageEdit.setVisibility(View.VISIBLE);
                            messageLabel.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        // Preselection first tries an exact match of code and message, which finds a custom
        // status. It then tries the same code with an empty message, which finds a built-in
        // status. Otherwise the spinner stays on its first entry and the stored message goes into
        // the editable field.
        if (App.getInstance().profile.getPresenceStatusMessage() != null) {
            ExtensionCustomStatus custStatus = new ExtensionCustomStatus(
                    App.getInstance().profile.getPresenceStatusCode(),
                    App.getInstance().profile.getPresenceStatusMessage()
            );
            int statusIndex = statusAdapter.indexOfItem(custStatus);
            if (statusIndex != -1) {
                messageEdit.setVisibility(View.GONE);
                messageLabel.setVisibility(View.GONE);
                // The matched custom status carries its own message, so the text field is cleared.
                messageEdit.setText("");
                statusSpinner.setSelection(statusIndex);
            } else {
                custStatus.setStatusMessage("");
                statusIndex = statusAdapter.indexOfItem(custStatus);
                if (statusIndex != -1) {
                    messageEdit.setVisibility(View.GONE);
                    messageLabel.setVisibility(View.GONE);
                    // The stored message is placed in the field so that it is kept if the field is
                    // shown again for this built-in status, whose own message is empty.
                    messageEdit.setText(App.getInstance().profile.getPresenceStatusMessage());
                    statusSpinner.setSelection(statusIndex);
                } else {
                    messageEdit.setVisibility(View.VISIBLE);
                    messageLabel.setVisibility(View.VISIBLE);
                    messageEdit.setText(App.getInstance().profile.getPresenceStatusMessage());
                }
            }
        } else {
            messageEdit.setText("");
        }

        // The DND row appears only when the PBX config enables the "dnd" enhanced service and
        // dashboard data exists; otherwise the switch is hidden, unchecked and disabled.
        boolean dndSupported = PbxwareConfig.getInstance(getContext()).isEnhancedServiceEnabled(
                "dnd"
        );
        if (dndSupported && App.getInstance().dashboard != null) {
            dndFrame.setVisibility(View.VISIBLE);
            dndSwitch.setChecked(App.getInstance().dashboard.isDndActive());
        } else {
            dndFrame.setVisibility(View.GONE);
            dndSwitch.setChecked(false);
            dndSwitch.setEnabled(false);
        }

        // The listener is attached after the initial setChecked calls, so setting the starting
        // state sends nothing to the service.
        dndSwitch.setOnCheckedChangeListener((btn, checked) -> onDndToggled(btn, checked));

        AlertDialog presenceDialog = new AlertDialog.Builder(requireContext(), R.style.AlertDialog).setTitle(
                R.string.personal_status
        ).setView(v).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // If a spinner has no selection, the defaults are status code 0 and zero minutes.
                // A selected status with its own message overrides the typed text.
                String msg = messageEdit.getText().toString().trim();
                ExtensionCustomStatus selectedStatus = (ExtensionCustomStatus) statusSpinner.getSelectedItem(
                );
                int statusCode = 0;
                if (selectedStatus != null) {
                    statusCode = selectedStatus.getStatusCode();
                    if (!selectedStatus.getStatusMessage().isEmpty()) {
                        msg = selectedStatus.getStatusMessage();
                    }
                }
                ExpireOption selectedExpTime = (ExpireOption) expireSpinner.getSelectedItem();
                int min = 0;
                if (selectedExpTime != null) {
                    min = selectedExpTime.getMinutes();
                }

                // For presence, posting this event is the whole effect of OK; unlike the DND
                // switch, nothing here waits for a result.
                EventBus.getDefault().post(new PwEvents.ChangePresence(statusCode, msg, min));

                if (dialog != null && ((AlertDialog) dialog).isShowing()) {
                    dialog.dismiss();
                }
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (dialog != null && ((AlertDialog) dialog).isShowing()) {
                    dialog.dismiss();
                }
            }
        }).create();
        // Asks for the soft keyboard when the dialog window appears; onViewCreated requests the
        // same mode again.
        presenceDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return presenceDialog;
    }

    @Override
    public void show(final FragmentManager fragmentManager, final String tag) {
        try {
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (final IllegalStateException ignored) {
            // There's no way to avoid getting this if saveInstanceState has already been called.
        }
    }

    private void onDndToggled(CompoundButton btn, boolean checked) {
        // getAndSet(true) reads the flag and resets it to true in one step, so a false set by the
        // failure handler skips exactly one change.
        boolean fromApi = suppressDndCallback.getAndSet(true);
        if (fromApi) {
            App.getInstance().pwService.setDnd(checked);
            // The dashboard copy is updated at once, as "1" or "0", before any result comes back.
            App.getInstance().dashboard.setDndStatus(checked ? "1" : "0");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDndSettingsUpdated(PwEvents.DndSettingsUpdated event) {
        // Only failures are handled. For example, the user turns DND on and the change fails: the
        // flag is set to false and the switch goes back to off. onDndToggled then sees false and
        // skips the service, and the dashboard receives "0".
        if (!event.success) {
            Toast.makeText(getContext(), R.string.dnd_change_failed, Toast.LENGTH_SHORT).show();
            suppressDndCallback.set(false);
            dndSwitch.setChecked(!dndSwitch.isChecked());
            App.getInstance().dashboard.setDndStatus(dndSwitch.isChecked() ? "1" : "0");
        }
    }
}
