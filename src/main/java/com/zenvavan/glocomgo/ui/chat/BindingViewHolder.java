/*
 * Fills one list row from a ChatMessageAndExtension: bindMessage writes the sender's display name,
 * the formatted message body and an hour-and-minute send time into three views of the binding held
 * since construction. The name comes from the application's extensionsByPeer map, and the body
 * passes through two formatters in turn.
 */
package com.zenvavan.glocomgo.ui.chat;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.ChatMessageAndExtension;
import com.zenvavan.glocomgo.roomdb.Extension;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.databinding.ListItemThreadCreateBinding;
import app.util2.MessageTextFormatter;

public final class BindingViewHolder extends RecyclerView.ViewHolder {

    private final ListItemThreadCreateBinding binding;

    public BindingViewHolder(ListItemThreadCreateBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public final void bindMessage(ChatMessageAndExtension chatMessageAndExtension) {
        // The name is set only when the remote is known and an extension is found. Otherwise the
        // name text is left empty.
        binding.threadPlaceholderOrigin.setText("");
        if (!TextUtils.isEmpty(chatMessageAndExtension.message.sender)) {
            // The lookup key is the raw sender string; a sender missing from the map leaves the
            // empty name set above.
            Extension extension = App.getInstance().extensionsByPeer.get(chatMessageAndExtension.message.sender);
            if (extension != null) {
                binding.threadPlaceholderOrigin.setText(extension.getName());
            }
        }

        CharSequence originalMsg = MessageTextFormatter.format(chatMessageAndExtension.message.body);

        // getEmojiFormatter().format runs on the output of MessageTextFormatter, so both steps
        // reach the shown text.
        binding.threadPlaceholderFirstMessage.setText(App.getInstance().sessionController.getEmojiFormatter().format(originalMsg));

        // At -1 the time view is not written at all.
        if (chatMessageAndExtension.message.sentTimestamp != -1) {
            // Dividing by 1,000,000 turns the stored value into the milliseconds Date expects; a
            // stored 90,000,000,000 gives 90,000 ms.
            Date date = new Date(chatMessageAndExtension.message.sentTimestamp / 1000000);
            // HH:mm gives a 24-hour time with no date, such as 09:05.
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String timeText = dateFormat.format(date);
            binding.threadPlaceholderTime.setText(timeText);
        }
    }
}
