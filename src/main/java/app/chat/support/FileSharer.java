/*
 * Interface for handing one file URI to other apps.
 */
package app.chat.support;

import android.content.Context;
import android.net.Uri;

public interface FileSharer {
    void shareFile(Context context, Uri fileUri);
}
