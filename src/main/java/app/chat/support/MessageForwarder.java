/*
 * Interface for forwarding one chat message, with optional file details.
 */
package app.chat.support;

import android.content.Context;

public interface MessageForwarder {
    void forward(Context context, String messageUid, String localFilePath, String messageInfo, String type);
}
