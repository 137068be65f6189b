package app.profile;

import android.app.Activity;
import android.net.Uri;

/**
 * Actions that start other activities or apps from profile screens.
 */
public interface ActivityActions {


    void startForUri(Activity act, int requestCode, Uri uri);

    void sendEmail(String email);

    void launchFilePicker(Activity act, int requestCode);

    void launchGallery(Activity act, int requestCode);

    void openFile(Activity act, Uri file, String type);

    void launchCamera(Activity act, int requestCode);
}
