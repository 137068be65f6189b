package app.meeting5;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.JoinMeetingByNumberFragmentContainer;

public final class JoinMeetingViewModelFactory implements ViewModelProvider.Factory {
    private final JoinMeetingByNumberFragmentContainer joinMeetingByNumberFragmentContainer;

    public JoinMeetingViewModelFactory(JoinMeetingByNumberFragmentContainer joinMeetingByNumberFragmentContainer) {
        this.joinMeetingByNumberFragmentContainer = joinMeetingByNumberFragmentContainer;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom also matches supertypes, so a request for ViewModel itself gets a
        // MeetingViewModel; any other class throws.
        if (modelClass.isAssignableFrom(MeetingViewModel.class)) {
            // The repository is obtained from the container when the ViewModel is created, not
            // when the factory is built.
            return (T) new MeetingViewModel(
                    joinMeetingByNumberFragmentContainer.provideMeetingRepository()
            );
        }

        throw new IllegalArgumentException("ViewModel not found");
    }
}
