package app.extension.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.GridItemExtensionBinding;
import app.presence.ExtensionPresence;
import app.presence.ExtensionWithPresenceView;

import org.jetbrains.annotations.NotNull;

/**
 * ViewHolder for a single extension item in grid view.
 * Handles binding of extension data to grid item views.
 */
public final class ExtensionViewHolder extends RecyclerView.ViewHolder {

    private final GridItemExtensionBinding binding;
    private final ContactAdapter.ContactActionListener listener;

    private ExtensionWithPresenceView extension;
    private int position;

    /**
     * Creates a new ExtensionViewHolder.
     *
     * @param binding Binding for the grid item layout
     * @param listener Listener for contact actions
     */
    public ExtensionViewHolder(@NotNull GridItemExtensionBinding binding, @NotNull ContactAdapter.ContactActionListener listener) {
        super(binding.getRoot());
        this.binding = binding;
        this.listener = listener;
        // Stays -1 until bind() runs, and the click handlers ignore taps while no extension is
        // bound.
        this.position = -1;

        binding.getRoot().setOnClickListener(this::onItemClick);
        binding.getRoot().setOnLongClickListener(this::onItemLongClick);
    }

    /**
     * Handles click events for the item.
     */
    private void onItemClick(View view) {
        if (extension != null) {
            listener.onGridItemBound(extension, position, binding);
        }
    }

    /**
     * Handles long click events for the item.
     */
    private boolean onItemLongClick(View view) {
        // Returning false while unbound leaves the long press unconsumed, so it is not swallowed.
        return extension != null && listener.onItemLongPress(extension, position);
    }

    public GridItemExtensionBinding getBinding() {
        return binding;
    }

    /**
     * Clears the holder for a row that is not loaded yet, so it shows no name and ignores taps.
     */
    public void unbind() {
        this.extension = null;
        this.position = -1;
        binding.name.setText("");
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

        binding.name.setText(extension.getName());
        binding.contactIcon.setLetter(extension.getName());
        
        // Handle avatar
        if (TextUtils.isEmpty(extension.getAvatarFileName())) {
            // Views are recycled, so the avatar must be cleared or the previous item's image would
            // stay.
            binding.contactIcon.resetAvatar();
        } else {
            binding.contactIcon.setAvatarUrl(extension.getAvatarFileName());
        }
        
        // Handle presence
        ExtensionPresence ep = extension.toPresence();
        if (ep != null) {
            binding.contactIcon.setPresenceIcon(ep.getStatusIcon());
        } else {
            // Reset when there is no presence, or a recycled cell would keep the previous item's
            // icon.
            binding.contactIcon.setPresenceIcon(0);
        }
        
        // Handle selection mode
        binding.checkedIndicator.setVisibility(listener.isSelectionMode() ? View.VISIBLE : View.INVISIBLE);
        binding.checkedIndicator.setSelected(listener.isItemSelected(extension));
    }
}
