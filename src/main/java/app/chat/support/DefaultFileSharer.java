/*
 * Opens the system chooser to send one file. The MIME type comes from the content resolver and may
 * be null for unknown URIs, and the chooser has no title.
 */
package app.chat.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class DefaultFileSharer implements FileSharer {

    @Override
    public void shareFile(final Context context, final Uri fileUri) {
        String type = context.getContentResolver().getType(fileUri);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, fileUri);
        share.setType(type);
        context.startActivity(Intent.createChooser(share, null));
    }
}
