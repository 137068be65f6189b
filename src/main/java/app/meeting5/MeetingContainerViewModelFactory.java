package app.meeting5;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.MeetingContext;

public final class MeetingContainerViewModelFactory implements ViewModelProvider.Factory {
    private final MeetingContext container;

    public MeetingContainerViewModelFactory(MeetingContext container) {
        this.container = container;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Same rule as the join factory: supertypes of MeetingViewModel2 also match, and
        // any other class throws.
        if (modelClass.isAssignableFrom(MeetingViewModel2.class)) {
            // The meeting store is read from the container when the ViewModel is created, not held
            // by the factory.
            return (T) new MeetingViewModel2(
                    container.getMeetingStore()
            );
        }
        throw new IllegalArgumentException("ViewModel not found");
    }
}
