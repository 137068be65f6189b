/*
 * Sends a chat message to ShareActivity in forwarding mode, then shows a short toast.
 */
package app.chat.support;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zenvavan.glocomgo.ui.share.ShareActivity;
import com.zenvavan.glocomgo6play.R;

public final class DefaultMessageForwarder implements MessageForwarder {

    @Override
    public void forward(final Context context,
                        final String messageUid,
                        final String localFilePath,
                        final String messageInfo,
                        final String type) {
        Intent share = new Intent(context, ShareActivity.class);
        share.putExtra("EXTRA_FILE", messageUid);
        share.putExtra("EXTRA_FORWARDING", true);
        // The local path and message info are added only when nonempty, so null and "" both leave
        // the extra out.
        if (!(localFilePath == null || localFilePath.length() == 0)) {
            share.putExtra("EXTRA_LOCAL_FILE_PATH", localFilePath);
        }
        if (!(messageInfo == null || messageInfo.length() == 0)) {
            share.putExtra("EXTRA_MESSAGE_INFO", messageInfo);
        }
        // Only the exact type "voice" sets the voice flag; any other type, including null, adds no
        // flag.
        if ("voice".equals(type)) {
            share.putExtra("EXTRA_IS_VOICE", true);
        }

        share.setAction(Intent.ACTION_SEND);
        context.startActivity(share);

        String msg = context.getString(R.string.forwarding);
        // The toast appears as soon as startActivity returns, not when the forward finishes.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
