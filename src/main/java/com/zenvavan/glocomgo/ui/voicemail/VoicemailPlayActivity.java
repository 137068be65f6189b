/*
 * Opens one voicemail for playback. createIntent packs the voicemail's id and a title into the
 * intent, and onCreate reads both back: the title goes on the toolbar and the id goes to the
 * playback fragment. The up arrow finishes the activity.
 */
package com.zenvavan.glocomgo.ui.voicemail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvavan.glocomgo.roomdb.Voicemail;
import com.zenvavan.glocomgo6play.R;

import voicemail.VoicemailPlayFragment;

/**
 * Plays one voicemail: hosts VoicemailPlayFragment under a toolbar with the caller's name.
 */
public class VoicemailPlayActivity extends AppCompatActivity {

    /**
     * These keys are shared by createIntent and onCreate, so both sides read and write the same
     * extras.
     */
    private static final String EXTRA_VOICEMAIL_ID = "EXTRA_VOICEMAIL_ID";
    private static final String EXTRA_TITLE = "EXTRA_TITLE";

    public static Intent createIntent(Context context, Voicemail voicemail) {
        Intent intent = new Intent(context, VoicemailPlayActivity.class);
        intent.putExtra(EXTRA_VOICEMAIL_ID, voicemail.getId());
        String name = voicemail.getFromName();
        // The title falls back to the caller's extension when the name is null or empty; for
        // example, a voicemail whose name is "" is titled with its extension.
        intent.putExtra(EXTRA_TITLE, name == null || name.isEmpty() ? voicemail.getFromExtension() : name);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voicemail_play);
        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
        toolbar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // On a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // Without an id extra, the fragment receives -1.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_voicemail_play_content,
                            VoicemailPlayFragment.newInstance(getIntent().getLongExtra(EXTRA_VOICEMAIL_ID, -1)))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item is handled here, and it closes the screen instead of navigating
        // to a parent; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
