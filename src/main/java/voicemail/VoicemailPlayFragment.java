/*
 * Plays one voicemail recording kept under the app's files directory, and lets the user call the
 * sender, move the message between the new and old folders, or delete it. The voicemail ID from
 * the arguments keys a VoicemailViewModel scoped to the activity, and its LiveData fills the
 * caller fields and the views once the record loads. Playback goes through one MediaPlayer field
 * that is created on demand, released on stop or completion, and resumed from savedProgress, while
 * a Handler-posted runnable keeps the seek bar, elapsed time and waveform in step every 100 ms.
 * Downloads, moves and deletes are requested and answered as EventBus events, which this fragment
 * receives only between onResume and onPause.
 */
package voicemail;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.roomdb.Voicemail;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo.ui.widgets.IconButton;
import com.zenvavan.glocomgo6play.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rm.com.audiowave.AudioWaveView;

import rm.com.audiowave.OnProgressListener;

import app.calls.CallOptionsDialog;

import app.util2.Logger;
import app.util2.TimeFormatUtils;

/**
 * Acts as its own listener for seek bar drags, button clicks and end of playback, so all of these
 * callbacks share the single mediaPlayer field.
 */
public class VoicemailPlayFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener,
        MediaPlayer.OnCompletionListener {

    public static final String TAG = "m";

    private boolean twoPane;
    /**
     * Playback position in milliseconds to resume from. It is set on stop, by waveform drags and
     * from saved state, and reset to 0 on completion; a non-zero value makes populateViews start
     * playback by itself.
     */
    int savedProgress;
    /**
     * Read only from the optional EXTRA_AUTO_PLAY argument, which newInstance does not set, so it
     * stays false unless a caller adds that key.
     */
    boolean autoPlay;
    /**
     * Dialog shown while a delete request is pending; hidden by the event handlers below.
     */
    private ProgressDialog progressDialog;
    /**
     * Dialog shown while a recording is being fetched; its Cancel button sets cancelled.
     */
    ProgressDialog downloadDialog;
    ContactIconView avatarView;
    TextView nameView;
    TextView detailsView;
    SeekBar seekBar;
    TextView durationView;
    private TextView elapsedView;
    private IconButton playButton;
    private View speakerButton;
    private AudioWaveView waveView;
    private View waveWrapper;

    private VoicemailViewModel viewModel;
    private Voicemail voicemail;

    /**
     * "new" when the record's folder code is 0 and "old" otherwise; used in the local file path
     * and in the fetch, move and delete events.
     */
    String folder;
    String callerName;
    String callerNumber;
    /**
     * Together with fileTimestamp this forms the local file name, so fileName "vm" with timestamp
     * 1700 is read from filesDir/voicemail/new/vm_1700 for a new message.
     */
    String fileName;

    long fileTimestamp;
    long voicemailId;

    EventBus eventBus = org.greenrobot.eventbus.EventBus.getDefault();

    MediaPlayer mediaPlayer;

    /**
     * Bound to the looper of the thread that constructs the fragment; the progress runnable is
     * posted here.
     */
    Handler handler = new Handler();
    Runnable progressUpdater = new ProgressUpdater();
    /**
     * Set when the user cancels a download, so the next VoicemailFile event is ignored once and
     * the flag cleared.
     */
    boolean cancelled = false;

    /**
     * The ID is the only argument placed in the bundle; onViewCreated reads it back.
     */
    public static VoicemailPlayFragment newInstance(long voicemailId) {
        Bundle args = new Bundle();
        args.putLong("EXTRA_VOICEMAIL_ID", voicemailId);
        VoicemailPlayFragment fragment = new VoicemailPlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        voicemailId = getArguments().getLong("EXTRA_VOICEMAIL_ID");
        if (getActivity() != null) {
            // The ViewModel key includes the ID, so each voicemail gets its own instance in the
            // activity's store: ID 42 gives key "v42". Without an activity viewModel stays null,
            // and loading, marking, moving and deleting then do nothing.
            viewModel = new ViewModelProvider(getActivity()).get("v" + voicemailId, VoicemailViewModel.class);
        }

        bindViews(view);
        setupListeners(view);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        Logger.logInfo(TAG, "onViewStateResotored called");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Decides what a successful delete does: remove only this fragment, or finish getActivity().
        twoPane = getResources().getBoolean(R.bool.landscape);

        if (getArguments().containsKey("EXTRA_AUTO_PLAY")) {
            autoPlay = getArguments().getBoolean("EXTRA_AUTO_PLAY");
        }

        // Restored before loadVoicemail runs, so populateViews sees the old position and resumes
        // playback from it.
        if (savedInstanceState != null) {
            savedProgress = savedInstanceState.getInt("SAVED_PROGRESS");
        }

        LinearLayout root = getView().findViewById(R.id.fragment_voicemail_play_root);
        root.setClipToPadding(false);

        // Needs getViewLifecycleOwner, which is valid only once the view exists.
        loadVoicemail(voicemailId);
        setHasOptionsMenu(true);
    }

    private void bindViews(View view) {
        avatarView = view.findViewById(R.id.fragment_voicemail_play_avatar);
        nameView = view.findViewById(R.id.fragment_voicemail_play_name);
        detailsView = view.findViewById(R.id.fragment_voicemail_play_details);
        seekBar = view.findViewById(R.id.fragment_voicemail_play_seekBar);
        durationView = view.findViewById(R.id.fragment_voicemail_play_duration);
        elapsedView = view.findViewById(R.id.fragment_voicemail_play_elapsed);
        playButton = view.findViewById(R.id.fragment_voicemail_play_playBtn);
        speakerButton = view.findViewById(R.id.fragment_voicemail_play_speaker);
        waveView = view.findViewById(R.id.wave);
        waveWrapper = view.findViewById(R.id.fragment_voicemail_play_waveform_wrapper);
    }

    private void setupListeners(View view) {
        IconButton callBtn = view.findViewById(R.id.fragment_voicemail_play_call);
        callBtn.setOnClickListener(this);
        // Returning true marks the long press as handled, so the plain click that places a call
        // does not also fire.
        callBtn.setOnLongClickListener(v -> {
            return showCallOptions(view, v);
        });

        view.findViewById(R.id.fragment_voicemail_play_transcript).setOnClickListener(this);
        view.findViewById(R.id.fragment_voicemail_play_playBtn).setOnClickListener(this);
        view.findViewById(R.id.fragment_voicemail_play_speaker).setOnClickListener(this);
    }

    /**
     * Uses the root view's context and the caller number and name taken from the loaded record, so
     * before the record loads both are null.
     */
    private boolean showCallOptions(View v, View v1) {
        CallOptionsDialog.Companion.createBuilder(v.getContext(), callerNumber, callerName).create().show();
        return true;
    }

    private void onVoicemailLoaded(Voicemail voicemail) {
        setVoicemail(voicemail);
    }

    /**
     * A null record leaves the earlier fields and views as they were.
     */
    private void setVoicemail(Voicemail voicemail) {
        this.voicemail = voicemail;
        if (this.voicemail != null) {
            folder = this.voicemail.getFolder() == 0 ? "new" : "old";
            fileName = this.voicemail.getFileName();
            callerName = this.voicemail.getFromName();
            callerNumber = this.voicemail.getFromExtension();
            fileTimestamp = this.voicemail.getTimestamp();

            populateViews(voicemail);
        }
    }

    private void loadVoicemail(long voicemailId) {
        if (viewModel != null) {
            // Tied to the view lifecycle so updates stop when the view is destroyed; every
            // emission runs setVoicemail and populateViews again.
            viewModel.getVoicemail(voicemailId).observe(getViewLifecycleOwner(), voicemail -> onVoicemailLoaded(voicemail));
        }
    }

    private void populateViews(Voicemail voicemail) {
        if (voicemail != null) {
            String callerInfo = voicemail.getFromExtension();
            String callerName = voicemail.getFromName();
            String formattedDuration = voicemail.formatDuration();
            int duration = voicemail.getDuration();

            avatarView.setAvatarUrl(App.getInstance().contactIndex.getAvatarUrl(callerInfo));
            avatarView.setLetter(callerName);
            nameView.setText(callerName);
            detailsView.setText(callerInfo);
            durationView.setText(formattedDuration);
            seekBar.setOnSeekBarChangeListener(this);
            // The duration is multiplied by 1000 to match the millisecond positions the player
            // reports: 45 gives a maximum of 45000.
            seekBar.setMax(duration * 1000);
            playButton.setOnClickListener(this);

            // performClick runs the play branch of onClick, which also marks the message as read
            // and either plays the local file from savedProgress or starts a download.
            if (savedProgress != 0 || autoPlay) {
                playButton.performClick();
            }

            File file = new File(getActivity().getFilesDir() + "/voicemail/" + folder + "/" + fileName + "_" + fileTimestamp);
            // Before the file is downloaded it does not exist, so readBytes returns an empty array
            // for the waveform.
            waveView.setRawData(readBytes(file));
            waveView.setOnProgressListener(new OnProgressListener() {
                @Override
                public void onStartTracking(float v) {}

                @Override
                public void onProgressChanged(float v, boolean byUser) {
                    if (byUser) {
                        // The waveform reports progress as a percentage, converted here to
                        // milliseconds: max 45000 and v 50 give 22500. savedProgress is updated
                        // too, so a later start with no player resumes there.
                        int newPos = (int) (seekBar.getMax() * (v / 100.0F));
                        savedProgress = newPos;
                        if (mediaPlayer != null) {
                            mediaPlayer.seekTo(newPos);
                        }
                    }
                }

                @Override
                public void onStopTracking(float v) {}
            });
        }
    }

    // ---------------- LIFECYCLE METHODS -----------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_voicemail_play_new, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logInfo(TAG, "onResume called");
        // Registered only while resumed, so results that arrive while paused are not delivered to
        // this fragment.
        eventBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logInfo(TAG, "onPause called");
        eventBus.unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.logInfo(TAG, "onSaveInstanceState called");

        // Taken from the player while one exists. Otherwise the position kept when the player was
        // released is saved.
        if (mediaPlayer != null) {
            outState.putInt("SAVED_PROGRESS", mediaPlayer.getCurrentPosition());
        } else {
            outState.putInt("SAVED_PROGRESS", savedProgress);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logInfo(TAG, "onDestroy called");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.logInfo(TAG, "onDetach called");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_voicemail_move_to_new:
            case R.id.menu_voicemail_archive:
                moveVoicemail();
                return true;

            case R.id.menu_voicemail_delete:
                deleteVoicemail();
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (folder != null && folder.equals("old")) {
            menu.findItem(R.id.menu_voicemail_move_to_new).setVisible(true);
            menu.findItem(R.id.menu_voicemail_move_to_new).setEnabled(true);

            menu.findItem(R.id.menu_voicemail_archive).setVisible(false);
            menu.findItem(R.id.menu_voicemail_archive).setEnabled(false);
        } else {
            menu.findItem(R.id.menu_voicemail_move_to_new).setVisible(false);
            menu.findItem(R.id.menu_voicemail_move_to_new).setEnabled(false);

            menu.findItem(R.id.menu_voicemail_archive).setVisible(true);
            menu.findItem(R.id.menu_voicemail_archive).setEnabled(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.logInfo(TAG, "onStart called");
    }

    @Override
    public void onStop() {
        super.onStop();

        Logger.logInfo(TAG, "onStop called");

        // The runnable reads mediaPlayer, so it is removed before the field is cleared below.
        handler.removeCallbacks(progressUpdater);

        if (mediaPlayer != null) {
            // Kept before release so the next press of play, or onSaveInstanceState, has the
            // position.
            savedProgress = mediaPlayer.getCurrentPosition();
            playButton.setSelected(false);
            playButton.setLabel(getString(R.string.play));
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Toggling the speaker rebuilds the player with new audio attributes from the current
        // position. On any exception the play button goes back to Play and the elapsed time to
        // 00:00.
        if (v.getId() == R.id.fragment_voicemail_play_speaker) {
            speakerButton.setSelected(!speakerButton.isSelected());
            try {
                playFile(mediaPlayer.getCurrentPosition(), speakerButton.isSelected());
                playButton.setSelected(true);
                playButton.setLabel(getString(R.string.pause));
            } catch (Exception e) {
                e.printStackTrace();
                playButton.setSelected(false);
                playButton.setLabel(getString(R.string.play));

                elapsedView.setText("00:00");
            }
        } else if (v.getId() == R.id.fragment_voicemail_play_call) {
            Intent callIntent = OngoingCallActivity.createMakeCallIntent(getContext(), callerNumber, callerName, false, false);
            startActivity(callIntent);
        } else if (v.getId() == R.id.fragment_voicemail_play_playBtn) {
            // Called on every press; markAsRead returns early once the record is seen.
            markAsRead();

            if (mediaPlayer != null && mediaPlayer.isPlaying()) { // PAUZA
                mediaPlayer.pause();
                playButton.setSelected(false);
                playButton.setLabel(getString(R.string.play));
                handler.removeCallbacks(progressUpdater);
            } else {
                // A paused player is started again without seeking, so it continues where it
                // stopped.
                if (mediaPlayer != null) { // NASTAVI NOVI SEEKBAR VALUE
                    mediaPlayer.start();
                    playButton.setSelected(true);
                    playButton.setLabel(getString(R.string.pause));
                    handler.post(progressUpdater);
                } else { // NOV SEEKBAR VALUE
                    // With no player, playback starts from savedProgress if the file is on disk,
                    // and otherwise it is downloaded first.
                    File file = new File(getActivity().getFilesDir() + "/voicemail/" + folder + "/" + fileName + "_" + fileTimestamp);
                    if (file.exists()) {
                        try {
                            playFile(savedProgress, speakerButton.isSelected());
                            playButton.setSelected(true);
                            playButton.setLabel(getString(R.string.pause));
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            // The file is removed after a failed start, so the next press finds no
                            // file and downloads it again.
                            file.delete();
                            Toast.makeText(getContext(), R.string.voice_message_playback_failed, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        downloadFile();
                    }
                }
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Everything is returned to the start, so the next press builds a new player from position
        // 0.
        handler.removeCallbacks(progressUpdater);
        playButton.setSelected(false);
        playButton.setLabel(getString(R.string.play));
        seekBar.setProgress(0);
        elapsedView.setText("00:00");

        mediaPlayer.reset();
        mediaPlayer.release();

        // The parameter hides the field, so the field is cleared by name to drop the released
        // player.
        this.mediaPlayer = null;
        savedProgress = 0;

        waveView.setProgress(0f);
    }

    private void markAsRead() {
        // return if voicemail state not loaded
        if (voicemail == null) {
            return;
        }

        // if it is marked as seen return
        if (voicemail.isSeen()) {
            return;
        }

        if (viewModel != null) {
            // The local flag is set before the ViewModel call so that later presses return early.
            voicemail.setSeen(true);
            viewModel.markAsSeen(voicemail.getId());
        }
    }

    /**
     * Serves both folder menu items, since onPrepareOptionsMenu shows only one of them; unlike
     * delete, no progress dialog is shown.
     */
    private void moveVoicemail() {
        if (viewModel != null) {
            List<Long> record_ids = new ArrayList<>();
            record_ids.add(voicemailId);

            List<String> fileNames = new ArrayList<>();
            fileNames.add(fileName);

            List<String> filePaths = new ArrayList<>();
            // Paths use the same fileName_timestamp form as the local file, relative to the folder
            // directory.
            filePaths.add(fileName + "_" + fileTimestamp);

            eventBus.post(new PwEvents.MoveVoicemail(fileNames, filePaths, folder, record_ids));
        }
    }

    private void deleteVoicemail() {
        if (viewModel != null) {
            List<Long> record_ids = new ArrayList<>();
            record_ids.add(voicemailId);

            List<String> fileNames = new ArrayList<>();
            fileNames.add(fileName);

            List<String> filePaths = new ArrayList<>();
            filePaths.add(fileName + "_" + fileTimestamp);

            eventBus.post(new PwEvents.DeleteVoicemail(fileNames, filePaths, folder, record_ids));

            // Shown after the request is posted and hidden by the VoicemailDelete handler.
            showProgressDialog(getString(R.string.deleting_voicemail));
        }
    }

    // ---------------- MEDIA PLAY METHODS -----------------------

    private void playFile(int seekBarValue, boolean speaker) throws Exception {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        File file = new File(getActivity().getFilesDir() + "/voicemail/" + folder + "/" + fileName + "_" + fileTimestamp);
        // The authority is the package name plus ".provider", which must match a FileProvider
        // declared for the app or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", file);

        mediaPlayer = new MediaPlayer();

        // With the speaker on, the player uses media usage and music content; otherwise it uses
        // voice communication usage and speech content.
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(speaker ? AudioAttributes.CONTENT_TYPE_MUSIC : AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(speaker ? AudioAttributes.USAGE_MEDIA : AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .build();

        mediaPlayer.setAudioAttributes(audioAttributes);
        mediaPlayer.setDataSource(getContext(), uri);
        mediaPlayer.prepare();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.start();
        mediaPlayer.seekTo(seekBarValue);
        handler.post(progressUpdater);
    }

    /**
     * Runs every 100 ms while playing. Position 22500 of max 45000 gives a waveform progress of
     * 50. The result is clamped to 0–100: with max 0 a position of 0 gives NaN, which becomes 0,
     * and a larger position gives infinity, which becomes 100.
     */
    private class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            // Posts itself again, so the chain stops only through removeCallbacks on pause, stop
            // or completion.
            handler.postDelayed(progressUpdater, 100);
            elapsedView.setText(TimeFormatUtils.formatMinutesSecondsWithHours(mediaPlayer.getCurrentPosition()));
            double max = seekBar.getMax();
            double percent = (double) mediaPlayer.getCurrentPosition() / max;
            double progress = percent * 100.00;
            progress = progress > 100.00 ? 100.00 : progress;
            progress = progress < 0.00 || Double.isNaN(progress) ? 0.00 : progress;
            waveView.setProgress((float) progress);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mediaPlayer == null) {
            seekBar.setProgress(0);
        } else {
            if (fromUser) {
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void showProgressDialog(String title) {
        Logger.logDebug(TAG, "showProgressDialog " + title);
        // An earlier dialog still showing is cancelled before being replaced, so no old dialog
        // stays on screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        ProgressDialog progress = new ProgressDialog(getContext(), R.style.MyDialogTheme);
        progress.setMessage(title);

        progressDialog = progress;
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    // ---------------- EVENT BUS RESULT HANDLERS -----------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.VoicemailToArchive archived) {
        Logger.logDebug(TAG, "onEvent " + archived);
        hideProgressDialog();
        // Handlers update views, so they ask for delivery on the main thread. On success the view
        // model is updated and getActivity() is finished. On failure the returned message is shown and the
        // screen stays open.
        if (archived.success) {
            Toast.makeText(getContext(), R.string.message_archived, Toast.LENGTH_SHORT).show();

            if (viewModel != null) {
                // The ViewModel is told about the IDs carried by the event, and the activity is
                // finished only when a ViewModel exists.
                viewModel.onVoicemailsArchived(archived.voicemailIds);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        } else {
            Toast.makeText(getContext(), archived.errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.VoicemailToNew movedToNew) {
        Logger.logDebug(TAG, "onEvent " + movedToNew);
        hideProgressDialog();
        if (movedToNew.success) {
            Toast.makeText(getContext(), R.string.message_moved_to_new, Toast.LENGTH_SHORT).show();

            if (viewModel != null) {
                viewModel.onVoicemailsMovedToNew(movedToNew.voicemailIds);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        } else {
            Toast.makeText(getContext(), movedToNew.errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.VoicemailDelete deleted) {
        Logger.logDebug(TAG, "onEvent " + deleted);
        hideProgressDialog();
        if (deleted.success) {
            Toast.makeText(getContext(), R.string.message_deleted, Toast.LENGTH_SHORT).show();

            if (viewModel != null) {
                // Unlike archive and move, the screen closes even when no ViewModel exists.
                viewModel.onVoicemailsDeleted(deleted.voicemailIds);
            }

            // In two-pane mode only this fragment is removed. Otherwise getActivity() is finished.
            if (twoPane) {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .remove(VoicemailPlayFragment.this)
                        .commit();
            } else {
                getActivity().finish();
            }
        } else {
            Toast.makeText(getContext(), deleted.errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.VoicemailFile fileEvent) {
        Logger.logDebug(TAG, "onEvent VoicemailFileEvent: " + fileEvent.toString());

        // Drops exactly one event after a cancel, whatever file it is for.
        if (cancelled) {
            cancelled = false;
            return;
        }

        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }

        if (fileEvent.getError() != null) {
            Toast.makeText(getContext(), fileEvent.getError(), Toast.LENGTH_SHORT).show();
        } else {
            // Plays only when the file is this fragment's, but the waveform below is reloaded
            // either way.
            if (fileEvent.getFileName().equals(fileName)) {
                playButton.performClick();
            }
            // The waveform area is shown and filled from the file now on disk.
            waveWrapper.setVisibility(View.VISIBLE);
            File file = new File(getActivity().getFilesDir() + "/voicemail/" + folder + "/" + fileName + "_" + fileTimestamp);
            waveView.setRawData(readBytes(file));
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside touches, only through Cancel. The request
     * carries name, folder and timestamp, and the result comes back as a VoicemailFile event.
     */
    private void downloadFile() {
        Logger.logDebug(TAG, "downloadFile");
        downloadDialog = new ProgressDialog(getContext(), R.style.MyDialogTheme);
        downloadDialog.setMessage(getString(R.string.downloading_voicemail));
        downloadDialog.setCancelable(false);
        downloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                cancelled = true;
                downloadDialog.dismiss();
            }
        });
        downloadDialog.show();

        PwEvents.FetchVoicemailFile fetchVoicemailFile = new PwEvents.FetchVoicemailFile(fileName, folder, fileTimestamp);
        eventBus.post(fetchVoicemailFile);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Shown because setHasOptionsMenu is called in onActivityCreated.
        inflater.inflate(R.menu.fragment_voicemail_play, menu);
    }

    public static byte[] readBytes(File file) {
        // convert file into array of bytes
        int size = (int) file.length();
        byte[] bytes = new byte[size];

        try {
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
            buf.read(bytes, 0, bytes.length);
            buf.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bytes;
    }
}
