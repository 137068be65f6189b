package app.meeting5;

import androidx.lifecycle.v0_2;

/**
 * Host that hands out its v0_2 and can reset its held state.
 */
public interface ViewModelHost {
    v0_2 getViewModel();

    void resetState();
}
