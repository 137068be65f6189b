package app.callbacks;

/**
 * An item that a screen reports as selected through UiCallbacks.onItemSelected.
 */
public interface UiItem {
}
