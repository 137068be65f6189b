package app.meeting5;

import androidx.lifecycle.ViewModelStore;

/**
 * Host that hands out its v0_2 and can reset its held state.
 */
public interface ViewModelHost {
    ViewModelStore getViewModel();

    void resetState();
}
