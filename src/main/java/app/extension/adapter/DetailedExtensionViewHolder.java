package app.extension.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo6play.R;

import app.databinding.ListItemExtensionBinding;
import app.presence.ExtensionPresence;
import app.presence.ExtensionWithPresenceView;

import org.jetbrains.annotations.NotNull;

/**
 * ViewHolder for a detailed extension list item.
 * Handles binding of extension data with additional details and call functionality.
 */
public final class DetailedExtensionViewHolder extends RecyclerView.ViewHolder {

    private final ListItemExtensionBinding binding;
    private final ContactAdapter.ContactActionListener listener;

    private ExtensionWithPresenceView extension;
    private int position;

    /**
     * Creates a new DetailedExtensionViewHolder.
     *
     * @param binding Binding for the list item layout
     * @param listener Listener for contact actions
     */
    public DetailedExtensionViewHolder(@NotNull ListItemExtensionBinding binding, @NotNull ContactAdapter.ContactActionListener listener) {
        super(binding.getRoot());
        this.binding = binding;
        this.listener = listener;
        // Stays -1 until bind() runs, and every handler ignores taps while no extension is bound.
        this.position = -1;

        // Set up click listeners
        binding.getRoot().setOnClickListener(this::onItemClick);
        binding.getRoot().setOnLongClickListener(this::onItemLongClick);

        binding.callImageView.setOnClickListener(this::onCallClick);
        binding.callImageView.setOnLongClickListener(this::onCallLongClick);
    }

    /**
     * Handles click events for the call button.
     */
    private void onCallClick(View view) {
        if (extension != null) {
            Extension ext = extension.toEntity();
            listener.onActionSelected(ext);
        }
    }

    /**
     * Handles long click events for the call button.
     */
    private boolean onCallLongClick(View view) {
        // The listener's answer decides whether the long press is consumed. An unbound holder
        // never consumes it.
        return extension != null && listener.canSelectItem(extension);
    }

    /**
     * Handles click events for the item.
     */
    private void onItemClick(View view) {
        if (extension != null) {
            listener.onListItemBound(extension, position, binding);
        }
    }

    /**
     * Handles long click events for the item.
     */
    private boolean onItemLongClick(View view) {
        // False while unbound, so the long press falls through.
        return extension != null && listener.onItemClickConfirm(extension, position);
    }

    public ListItemExtensionBinding getBinding() {
        return binding;
    }

    /**
     * Clears the holder for a row that is not loaded yet, so it shows no name and ignores taps.
     */
    public void unbind() {
        this.extension = null;
        this.position = -1;
        binding.nameTextView.setText("");
        binding.extensionTextView.setText("");
    }

    /**
     * Binds extension data to the view holder.
     *
     * @param extension Extension data to bind
     * @param position Position in the adapter
     */
    public void bind(@NotNull ExtensionWithPresenceView extension, int position) {
        this.extension = extension;
        this.position = position;

        binding.nameTextView.setText(extension.getName());
        // Cleared first because the presence text below is appended. Without this, a recycled row
        // would accumulate the previous item's text.
        binding.extensionTextView.setText("");
        
        binding.contactIconView.setLetter(extension.getName());
        
        // Handle avatar
        if (TextUtils.isEmpty(extension.getAvatarFileName())) {
            binding.contactIconView.resetAvatar();
        } else {
            binding.contactIconView.setAvatarUrl(extension.getAvatarFileName());
        }
        
        // Handle DND (Do Not Disturb)
        if (extension.getDnd() == 0) {
            binding.callImageView.setImageResource(R.drawable.sht_ic_phone_blue);
        } else {
            binding.callImageView.setImageResource(R.drawable.sht_ic_phone_blue_dnd);
        }
        
        // Handle presence
        ExtensionPresence ep = extension.toPresence();
        if (ep != null) {
            binding.contactIconView.setPresenceIcon(ep.getStatusIcon());

            // A custom status message wins over the status-code label. Code 0 with no message adds
            // nothing.
            if (ep.getStatusMessage().length() > 0) {
                binding.extensionTextView.append(ep.getStatusMessage());
            } else if (ep.getStatusCode() != 0) {
                binding.extensionTextView.append(binding.getRoot().getContext().getString(ExtensionPresence.labelForCode(ep.getStatusCode())));
            }
        } else {
            binding.contactIconView.setPresenceIcon(0);
        }

        // Handle empty extension text
        if (binding.extensionTextView.getText().toString().length() == 0) {
            binding.extensionTextView.setVisibility(View.GONE);
        } else {
            binding.extensionTextView.setVisibility(View.VISIBLE);
        }

        // Handle selection mode
        binding.checkedIndicator.setVisibility(listener.isSelectionMode() ? View.VISIBLE : View.GONE);
        binding.checkedIndicator.setSelected(listener.isItemSelected(extension));

        // In selection mode the call button is hidden and the indicator shown in its place.
        binding.callImageView.setVisibility(listener.isSelectionMode() ? View.GONE : View.VISIBLE);
        if (listener.isSelectionMode()) {
            binding.checkedIndicator.setVisibility(View.VISIBLE);
        }
    }
}
