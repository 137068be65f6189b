package app.meeting5;

import androidx.lifecycle.ViewModelStore;

/**
 * Host that hands out its ViewModelStore and can reset its held state.
 */
public interface ViewModelHost {
    ViewModelStore getViewModel();

    void resetState();
}
