/*
 * Lifecycle ViewModel that forwards feedback-open requests to its FeedbackRepository, so the
 * screen never touches the repository or form creator.
 */
package app.feedback;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;

public final class FeedbackViewModel extends ViewModel {
    private final FeedbackRepository repository;

    public FeedbackViewModel(FeedbackRepository repository) {
        this.repository = repository;
    }

    public final void openFeedback(FragmentManager fragmentManager) {
        this.repository.showFeedback(fragmentManager);
    }
}
