package com.zenvavan.glocomgo.ui.chat.mediapicker;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo6play.R;

import app.media.MediaPickerFileFragment;
import app.media.MediaPickerFolderFragment;

/**
 * Gallery picker: the folder grid first, then the files of the chosen folder. The file fragment
 * returns the selection as this activity's result. Extras: EXTRA_CHAT_NAME (the recipient shown in
 * the title), EXTRA_IS_MULTISELECT, EXTRA_FREE_SPACE_COUNT (how many files may still be attached)
 * and EXTRA_MAX_FILE_SIZE (the limit that caps video length; the profile's file size limit by
 * default).
 */
public class MediaPickerActivity extends AppCompatActivity {

    /**
     * The attachment limit of a chat message, used when the caller gives no free space count.
     */
    private static final int DEFAULT_FREE_SPACE_COUNT = 10;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_picker);
        toolbar = findViewById(R.id.media_picker_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.media_picker_fragment_container, MediaPickerFolderFragment.newInstance())
                    .commit();
        }
    }

    /**
     * Shows the files of one gallery folder; back returns to the folders.
     */
    public void openFolder(String folderId, String folderName) {
        int freeSpaceCount = getIntent().getIntExtra("EXTRA_FREE_SPACE_COUNT", DEFAULT_FREE_SPACE_COUNT);
        boolean isMultiSelect = getIntent().getBooleanExtra("EXTRA_IS_MULTISELECT", true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.media_picker_fragment_container,
                        MediaPickerFileFragment.newInstance(folderId, folderName, freeSpaceCount, isMultiSelect))
                .addToBackStack(null)
                .commit();
    }

    public String getRecipientName() {
        return getIntent().getStringExtra("EXTRA_CHAT_NAME");
    }

    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    public int getMaxVideoDuration() {
        return getIntent().getIntExtra("EXTRA_MAX_FILE_SIZE", App.getInstance().profile.getFssMaxFilesize());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
