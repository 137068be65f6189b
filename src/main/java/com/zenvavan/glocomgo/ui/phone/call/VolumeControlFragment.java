/*
 * A dialog adjusts the speaker and microphone levels of a call with two seek bars. onCreate picks
 * up the App, onCreateView inflates the layout and finds the bars and the OK button, and
 * onViewCreated sets the 0–100 range, attaches listeners and restores saved levels from prefs.
 * When a bar is released, its progress becomes a level from 0.0 to 2.0, which is sent to pwService
 * and stored under SPEAKER_LEVEL or MIC_LEVEL. The lookups in onCreateView must come before
 * onViewCreated, which uses the bars they assign.
 */
package com.zenvavan.glocomgo.ui.phone.call;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo6play.R;

import org.pjsip.utils.PjSipException;

import app.util2.Logger;

public class VolumeControlFragment extends DialogFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    static String TAG = "b";
    App app;

    /**
     * Starts at 100 before any bar reports progress.
     */
    public int progress = 100;

    private SeekBar speakerSeekBar;
    private SeekBar micSeekBar;

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        Logger.debug(TAG, "onViewCreated");
        requireDialog().setTitle(R.string.volume_control);

        speakerSeekBar.setMax(100);
        micSeekBar.setMax(100);

        speakerSeekBar.setOnSeekBarChangeListener(this);
        micSeekBar.setOnSeekBarChangeListener(this);

        // A missing key yields 1.0f, which maps to progress (1.0 / 2.0) * 100 = 50, the middle of
        // the bar.
        float speaker = app.prefs.getFloat("SPEAKER_LEVEL", 1.0f);
        float mic = app.prefs.getFloat("MIC_LEVEL", 1.0f);
        // The int cast truncates, so a stored 0.29 gives 14.5 and restores as 14 rather than
        // rounding to 15.
        speakerSeekBar.setProgress( (int) ((speaker / 2.0f) * 100.0f));
        micSeekBar.setProgress( (int) ((mic / 2.0f) * 100.0f));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        // Both onViewCreated and onStopTrackingTouch read app, and onCreate runs before either in
        // the fragment lifecycle.
        app = (App) getContext().getApplicationContext();
    }

    @Override
    public void onClick(View v) {

        // Only the OK button is given this listener, but the id check keeps any other view from
        // dismissing the dialog.
        if (v.getId() == R.id.fragment_in_call_volume_control_ok) {
            requireDialog().dismiss();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Logger.debug(TAG, "onProgressChanged");
        // One field serves both bars and holds the value last reported by either.
        // onStopTrackingTouch reads the progress of the bar that was released.
        this.progress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Logger.debug(TAG, "onStopTrackingTouch");

        // This inverts the mapping in onViewCreated: progress 75 gives (75 / 100) * 2 = 1.5, and
        // 100 gives the maximum of 2.0.
        float level = (seekBar.getProgress() / 100.0f) * 2.0f;
        Logger.debug(TAG, "level=" + level);

        try {
            // The release is routed by the bar's id, and the level is saved only after the adjust
            // call returns, because an exception jumps past the prefs write.
            if (seekBar.getId() == R.id.fragment_in_call_volume_control_speaker) {
                app.pwService.adjustSpeakerLevel(level);

                // save level to prefs
                App.getInstance().prefs.edit()
                        .putFloat("SPEAKER_LEVEL", level)
                        .apply();
            }

            if (seekBar.getId() == R.id.fragment_in_call_volume_control_mic) {
                app.pwService.adjustMicLevel(level);

                // save level to prefs
                App.getInstance().prefs.edit()
                        .putFloat("MIC_LEVEL", level)
                        .apply();
            }
        } catch (PjSipException e) {
            // On failure nothing is stored, so the bar shows the new position while prefs keep the
            // earlier level.
            Logger.error(TAG, "Error adjusting volume: " + e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");

        View view = inflater.inflate(R.layout.fragment_in_call_volume_control, container, false);

        speakerSeekBar = view.findViewById(R.id.fragment_in_call_volume_control_speaker);
        micSeekBar = view.findViewById(R.id.fragment_in_call_volume_control_mic);

        view.findViewById(R.id.fragment_in_call_volume_control_ok).setOnClickListener(this);

        return view;
    }
}
