/*
 * Builds MeetingViewModel instances for a ViewModelProvider, wiring each one to the repository
 * taken from the MeetingModule passed in; any other requested class is rejected with an exception.
 */
package app.meeting5;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.MeetingModule;

public final class JoinMeetingViewModelFactory implements ViewModelProvider.Factory {
    private final MeetingModule meetingModule;

    public JoinMeetingViewModelFactory(MeetingModule meetingModule) {
        this.meetingModule = meetingModule;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Passes for MeetingViewModel itself or any of its supertypes, such as ViewModel.
        if (modelClass.isAssignableFrom(MeetingViewModel.class)) {
            return (T) new MeetingViewModel(
                    meetingModule.getMeetingRepository()
            );
        }

        throw new IllegalArgumentException("ViewModel not found");
    }
}
