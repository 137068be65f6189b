package feedbackform;

import androidx.fragment.app.FragmentManager;

import com.zenvavan.glocomgo.Constants;

import java.util.Objects;

import app.feedback2.FeedbackDialogFragment;
import dorbetor.DorbeTorDialogFragment;

/**
 * Opens the feedback form for a server: the advanced form for the vendor's own PBX in the first
 * brand, the plain feedback dialog everywhere else (as the settings screen does).
 */
public class FeedbackCreator {

    public void show(FragmentManager fragmentManager, String serverAddress) {
        if (Constants.INITIAL_INDEX.intValue() == 0 && Objects.equals(serverAddress, "pbx.vendor.example"))
            new DorbeTorDialogFragment().show(fragmentManager, "MainSettingsFragment");
        else
            new FeedbackDialogFragment().show(fragmentManager, "MainSettingsFragment");
    }
}
