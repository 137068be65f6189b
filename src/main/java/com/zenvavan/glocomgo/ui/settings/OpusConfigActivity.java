/*
 * Lets the user view and change stored audio settings (sample rate, bitrate, initial bitrate,
 * complexity, VBR, packet loss, TX/RX drop and ptime) held in App.getInstance().prefs. onCreate
 * fills each row's description from prefs and routes every row and info-icon click to onClick.
 * onClick opens either a pick-list dialog, a free-text number dialog or an info dialog. Each
 * dialog writes its key on confirm and updates the matching description view, so screen and prefs
 * stay in step without reloading. When the activity is destroyed it calls
 * pwService.applyMediaConfig(true) once, after all edits of the session.
 */
package com.zenvavan.glocomgo.ui.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.List;

public class OpusConfigActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each *Desc view shows the current stored value of one setting; dialogs set it right after
     * saving, so they rely on onCreate having bound these fields first.
     */
    private TextView sampleRateDesc;
    private TextView bitrateDesc;
    private TextView initialBitrateDesc;
    private TextView complexityDesc;
    private TextView packetLossDesc;
    private TextView ptimeDesc;
    /**
     * Bound to OPUS_VBR in onCreate; unlike the other settings it is saved on every toggle with no
     * dialog.
     */
    private CheckBox vbrCheckBox;
    private TextView txDropDesc;
    private TextView rxDropDesc;

    /**
     * Offers five fixed rates and preselects the stored one (default 16000); tapping a rate saves
     * it and closes the dialog at once, without a confirm button.
     */
    private void showSampleRateDialog() {
        int savedSampleRate = App.getInstance().prefs.getInt("OPUS_SAMPLE_RATE", 16000);

        List<String> items = new ArrayList<>();
        items.add("8000");
        items.add("12000");
        items.add("16000");
        items.add("24000");
        items.add("48000");

        // Matches by string, so 16000 gives index 2; a stored value outside the list gives -1,
        // which AlertDialog treats as no item checked.
        int sampleRateIndex = items.indexOf(String.valueOf(savedSampleRate));

        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle("Sample rate (Hz)")
                .setSingleChoiceItems(items.toArray(new String[items.size()]), sampleRateIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // apply() writes asynchronously; parseInt cannot fail here because every
                        // item is a fixed digit string.
                        App.getInstance().prefs.edit()
                                .putInt("OPUS_SAMPLE_RATE", Integer.parseInt(items.get(which)))
                                .apply();
                        sampleRateDesc.setText(items.get(which));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Builds 6000 to 48000 in steps of 2000, which is 22 entries at indexes 0 to 21, then "Max" at
     * index 22.
     */
    private void showBitrateDialog() {
        int savedBitrate = App.getInstance().prefs.getInt("OPUS_BITRATE", 48000);

        List<String> bitrates = new ArrayList<>();

        for (int bitrate = 6000; bitrate <= 48000; bitrate = bitrate + 2000)
            bitrates.add(String.valueOf(bitrate));
        bitrates.add("Max");

        // A stored bitrate of 500000 stands for the "Max" entry
        int savedBitrateIndex = bitrates.indexOf(String.valueOf(savedBitrate));
        // indexOf gives -1 for 500000 because the list holds the label "Max", not the number, so
        // the index is forced to the last slot, 22.
        if (savedBitrate == 500000)
            savedBitrateIndex = bitrates.size() - 1;

        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle("Bitrate (pbs)")
                .setSingleChoiceItems(bitrates.toArray(new String[bitrates.size()]), savedBitrateIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String bitrateTemp = bitrates.get(which);
                        // Maps the label back to its stored number before parsing; without this,
                        // Integer.parseInt("Max") would throw.
                        if (bitrateTemp.equalsIgnoreCase("max"))
                            bitrateTemp = "500000";
                        App.getInstance().prefs.edit()
                                .putInt("OPUS_BITRATE", Integer.parseInt(bitrateTemp))
                                .apply();
                        // Shows the list text, so choosing the last entry displays "Max" rather
                        // than 500000.
                        bitrateDesc.setText(bitrates.get(which));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Same 6000 to 48000 range as the bitrate list but with no "Max" entry; the default 8000 sits
     * at index 1.
     */
    private void showInitialBitrateDialog() {
        int savedInitialBitrate = App.getInstance().prefs.getInt("OPUS_INITIAL_BITRATE", 8000);

        List<String> initialBitrates = new ArrayList<>();
        for (int bitrate = 6000; bitrate <= 48000; bitrate = bitrate + 2000)
            initialBitrates.add(String.valueOf(bitrate));

        // Index into the initial bitrate list; a stored value such as 7000 that is not a multiple
        // of 2000 in range yields -1, so nothing is preselected.
        int savedInitPacketLossIndex = initialBitrates.indexOf(String.valueOf(savedInitialBitrate));

        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle("Initial bitrate (pbs)")
                .setSingleChoiceItems(initialBitrates.toArray(new String[initialBitrates.size()]), savedInitPacketLossIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        App.getInstance().prefs.edit()
                                .putInt("OPUS_INITIAL_BITRATE", Integer.parseInt(initialBitrates.get(which)))
                                .apply();
                        initialBitrateDesc.setText(initialBitrates.get(which));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Lists complexity values 0 to 10, so for any stored value in that range the list index equals
     * the value; the default is 10.
     */
    private void showComplexityDialog() {
        int savedComplexity = App.getInstance().prefs.getInt("OPUS_COMPLEXITY", 10);

        List<String> complexities = new ArrayList<>();

        for (int i = 0; i <= 10; i++)
            complexities.add(String.valueOf(i));

        int savedComplexityIndex = complexities.indexOf(String.valueOf(savedComplexity));

        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle("Complexity")
                .setSingleChoiceItems(complexities.toArray(new String[complexities.size()]), savedComplexityIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        App.getInstance().prefs.edit()
                                .putInt("OPUS_COMPLEXITY", Integer.parseInt(complexities.get(which)))
                                .apply();
                        complexityDesc.setText(complexities.get(which));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Free-text number dialog built from a custom layout that has its own OK and cancel buttons,
     * so the dialog is created without builder buttons and closes only through those listeners.
     */
    private void showPacketLossDialog() {
        int savedPacketLoss = App.getInstance().prefs.getInt("OPUS_PACKET_LOSS", 1);

        View view = LayoutInflater.from(this)
                .inflate(R.layout.view_dialog_packet_loss, null);

        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle("Packet loss (%)")
                .setView(view)
                .create();

        // The view is already inflated, so its children can be looked up and wired after show().
        dialog.show();

        final EditText input = (EditText) view.findViewById(R.id.view_dialog_packet_loss);
        input.setText(String.valueOf(savedPacketLoss));
        // Places the cursor after the prefilled digits so the user can edit from the end.
        input.setSelection(input.getText().length());

        view.findViewById(R.id.view_dialog_packet_loss_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        view.findViewById(R.id.view_dialog_packet_loss_ok)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String value = input.getText().toString();

                        // Rejects empty text, any non-digit character (a minus sign, so "-1"
                        // fails), and digit strings beyond int range, e.g. "3000000000" passes
                        // isDigitsOnly but fails isIntValue. On error the dialog stays open, and
                        // any value from 0 to 2147483647 is accepted.
                        if (TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value) || !isIntValue(value)) {
                            input.setError("Invalid input");
                        } else {
                            // Only reached with a value that parses, so parseInt here cannot
                            // throw.
                            App.getInstance().prefs.edit()
                                    .putInt("OPUS_PACKET_LOSS", Integer.parseInt(value))
                                    .apply();
                            packetLossDesc.setText(value);
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Reuses the packet-loss layout and its view ids; only the title, the MEDIA_TX_DROP key
     * (default 0) and the description view differ.
     */
    private void showTxDropDialog() {
        int savedTxDrop = App.getInstance().prefs.getInt("MEDIA_TX_DROP", 0);

        View view = LayoutInflater.from(this)
                .inflate(R.layout.view_dialog_packet_loss, null);

        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle("TX Packet drop (%)")
                .setView(view)
                .create();

        dialog.show();

        final EditText input = (EditText) view.findViewById(R.id.view_dialog_packet_loss);
        input.setText(String.valueOf(savedTxDrop));
        input.setSelection(input.getText().length());

        view.findViewById(R.id.view_dialog_packet_loss_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        view.findViewById(R.id.view_dialog_packet_loss_ok)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String value = input.getText().toString();

                        // Same checks as in the packet-loss dialog: empty, non-digit or
                        // out-of-int-range text keeps the dialog open with an error.
                        if (TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value) || !isIntValue(value)) {
                            input.setError("Invalid input");
                        } else {
                            App.getInstance().prefs.edit()
                                    .putInt("MEDIA_TX_DROP", Integer.parseInt(value))
                                    .apply();
                            txDropDesc.setText(value);
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Same flow as the TX drop dialog, on the packet-loss layout, but for the MEDIA_RX_DROP key
     * (default 0) and rxDropDesc.
     */
    private void showRxDropDialog() {
        int savedRxDrop = App.getInstance().prefs.getInt("MEDIA_RX_DROP", 0);

        View view = LayoutInflater.from(this)
                .inflate(R.layout.view_dialog_packet_loss, null);

        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle("RX Packet drop (%)")
                .setView(view)
                .create();

        dialog.show();

        final EditText input = (EditText) view.findViewById(R.id.view_dialog_packet_loss);
        input.setText(String.valueOf(savedRxDrop));
        input.setSelection(input.getText().length());

        view.findViewById(R.id.view_dialog_packet_loss_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        view.findViewById(R.id.view_dialog_packet_loss_ok)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String value = input.getText().toString();

                        if (TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value) || !isIntValue(value)) {
                            input.setError("Invalid input");
                        } else {
                            App.getInstance().prefs.edit()
                                    .putInt("MEDIA_RX_DROP", Integer.parseInt(value))
                                    .apply();
                            rxDropDesc.setText(value);
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Edits MEDIA_PTIME (default 20) through its own layout and ids; the flow matches the
     * packet-loss dialog, but the error text comes from a string resource.
     */
    private void showPtimeDialog() {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.view_dialog_ptime, null);

        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(R.string.webrtc_tail_length)
                .setView(view)
                .create();

        dialog.show();

        // Read after show() is fine, because the input is only filled below.
        int savedTail = App.getInstance().prefs.getInt("MEDIA_PTIME", 20);

        final EditText input = (EditText) view.findViewById(R.id.view_dialog_ptime_value);
        input.setText(String.valueOf(savedTail));
        input.setSelection(input.getText().length());

        view.findViewById(R.id.view_dialog_ptime_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        view.findViewById(R.id.view_dialog_ptime_ok)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String value = input.getText().toString();

                        // Same validation as the other number dialogs; any int from 0 upward is
                        // stored.
                        if (TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value) || !isIntValue(value)) {
                            input.setError(getString(R.string.invalid_value_for_ptime));
                        } else {
                            App.getInstance().prefs.edit()
                                    .putInt("MEDIA_PTIME", Integer.parseInt(value))
                                    .apply();
                            ptimeDesc.setText(value);
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Backs up isDigitsOnly, which accepts digit strings of any length; parseInt("2147483648")
     * throws NumberFormatException and yields false, while "2147483647" yields true.
     */
    private static boolean isIntValue(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Shows the text of the given string resource with an OK button whose null listener only
     * closes the dialog.
     */
    private void showInfoDialog(int infoForStringId) {
        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(getResources().getString(R.string.info))
                .setMessage(infoForStringId)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Binds the views, shows every stored value and attaches listeners. The defaults used here
     * must match those in the dialogs, or a fresh install would show one value and preselect
     * another.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_opus_config);

        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        sampleRateDesc = findViewById(R.id.activity_opus_config_sample_rate_desc);
        bitrateDesc = findViewById(R.id.activity_opus_config_bitrate_desc);
        initialBitrateDesc = findViewById(R.id.activity_opus_config_initial_bitrate_desc);
        complexityDesc = findViewById(R.id.activity_opus_config_complexity_desc);
        packetLossDesc = findViewById(R.id.activity_opus_config_packet_loss_desc);
        ptimeDesc = findViewById(R.id.activity_opus_config_ptime_desc);
        vbrCheckBox = findViewById(R.id.activity_opus_config_vbr);
        txDropDesc = findViewById(R.id.activity_opus_config_tx_drop_desc);
        rxDropDesc = findViewById(R.id.activity_opus_config_rx_drop_desc);

        // Concatenating with "" turns the int into text for setText.
        sampleRateDesc.setText("" + App.getInstance().prefs.getInt("OPUS_SAMPLE_RATE", 16000));
        initialBitrateDesc.setText("" + App.getInstance().prefs.getInt("OPUS_INITIAL_BITRATE", 8000));
        complexityDesc.setText("" + App.getInstance().prefs.getInt("OPUS_COMPLEXITY", 10));
        packetLossDesc.setText("" + App.getInstance().prefs.getInt("OPUS_PACKET_LOSS", 1));
        ptimeDesc.setText("" + App.getInstance().prefs.getInt("MEDIA_PTIME", 20));
        txDropDesc.setText("" + App.getInstance().prefs.getInt("MEDIA_TX_DROP", 0));
        rxDropDesc.setText("" + App.getInstance().prefs.getInt("MEDIA_RX_DROP", 0));

        int savedBitrate = App.getInstance().prefs.getInt("OPUS_BITRATE", 48000);

        // 500000 marks the "Max" choice, so it is shown as the localized max label instead of the
        // number.
        if (savedBitrate == 500000)
            bitrateDesc.setText(getResources().getString(R.string.max));
        else
            bitrateDesc.setText(String.valueOf(savedBitrate));

        // The stored state is set before the listener is attached, so this initial setChecked does
        // not write OPUS_VBR back.
        vbrCheckBox.setChecked(App.getInstance().prefs.getBoolean("OPUS_VBR", true));
        vbrCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                App.getInstance().prefs.edit()
                        .putBoolean("OPUS_VBR", isChecked)
                        .apply();
            }
        });

        // Rows and info icons all route to onClick in this class, which tells them apart by view
        // id.
        findViewById(R.id.activity_opus_config_sample_rate).setOnClickListener(this);
        findViewById(R.id.activity_opus_config_bitrate).setOnClickListener(this);
        findViewById(R.id.activity_opus_config_complexity).setOnClickListener(this);
        findViewById(R.id.activity_opus_config_packet_loss).setOnClickListener(this);
        findViewById(R.id.activity_opus_config_initial_bitrate).setOnClickListener(this);
        findViewById(R.id.activity_opus_config_ptime).setOnClickListener(this);
        findViewById(R.id.activity_opus_config_tx_drop).setOnClickListener(this);
        findViewById(R.id.activity_opus_config_rx_drop).setOnClickListener(this);

        // Each info icon, including the VBR one, opens an explanatory dialog; the VBR row itself
        // has no row click because the checkbox handles it.
        findViewById(R.id.activity_opus_config_sample_rate_info).setOnClickListener(this);
        findViewById(R.id.activity_opus_config_bitrate_info).setOnClickListener(this);
        findViewById(R.id.activity_opus_config_complexity_info).setOnClickListener(this);
        findViewById(R.id.activity_opus_config_packet_loss_info).setOnClickListener(this);
        findViewById(R.id.activity_opus_config_initial_bitrate_info).setOnClickListener(this);
        findViewById(R.id.activity_opus_config_ptime_info).setOnClickListener(this);
        findViewById(R.id.activity_opus_config_vbr_info).setOnClickListener(this);
        findViewById(R.id.activity_opus_config_tx_drop_info).setOnClickListener(this);
        findViewById(R.id.activity_opus_config_rx_drop_info).setOnClickListener(this);
    }

    /**
     * Maps each clicked view id to its edit dialog or info dialog; an id not listed falls through
     * and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_opus_config_sample_rate:
                showSampleRateDialog();
                break;
            case R.id.activity_opus_config_sample_rate_info:
                showInfoDialog(R.string.opus_config_sample_rate_info);
                break;
            case R.id.activity_opus_config_bitrate:
                showBitrateDialog();
                break;
            case R.id.activity_opus_config_ptime:
                showPtimeDialog();
                break;
            case R.id.activity_opus_config_ptime_info:
                showInfoDialog(R.string.config_ptime_info);
                break;
            case R.id.activity_opus_config_bitrate_info:
                showInfoDialog(R.string.opus_config_bitrate_info);
                break;
            case R.id.activity_opus_config_vbr_info:
                showInfoDialog(R.string.opus_config_vbr_info);
                break;
            case R.id.activity_opus_config_initial_bitrate:
                showInitialBitrateDialog();
                break;
            case R.id.activity_opus_config_initial_bitrate_info:
                showInfoDialog(R.string.opus_config_initial_bitrate_info);
                break;
            case R.id.activity_opus_config_complexity:
                showComplexityDialog();
                break;
            case R.id.activity_opus_config_complexity_info:
                showInfoDialog(R.string.opus_config_complexity_info);
                break;
            case R.id.activity_opus_config_packet_loss:
                showPacketLossDialog();
                break;
            case R.id.activity_opus_config_packet_loss_info:
                showInfoDialog(R.string.opus_config_packet_loss_info);
                break;
            case R.id.activity_opus_config_tx_drop:
                showTxDropDialog();
                break;
            case R.id.activity_opus_config_tx_drop_info:
                showInfoDialog(R.string.media_config_tx_drop_info);
                break;
            case R.id.activity_opus_config_rx_drop:
                showRxDropDialog();
                break;
            case R.id.activity_opus_config_rx_drop_info:
                showInfoDialog(R.string.media_config_rx_drop_info);
                break;
        }
    }

    /**
     * Prefs are written as each dialog confirms, and applyMediaConfig(true) is then called once
     * here, after super.onDestroy(), covering every change made on this screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        App.getInstance().pwService.applyMediaConfig(true);
    }

    /**
     * The toolbar's up arrow, enabled in onCreate, closes this screen; all other items go to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
