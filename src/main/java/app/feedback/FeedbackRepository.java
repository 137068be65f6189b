/*
 * Holds a server address and a FeedbackCreator, both fixed at construction, and shows the feedback
 * form by passing the fragment manager and that address to the creator.
 */
package app.feedback;

import androidx.fragment.app.FragmentManager;

import feedbackform.FeedbackCreator;

public final class FeedbackRepository {
    private final FeedbackCreator createFeedback;
    private final String serverAddress;

    public FeedbackRepository(String serverAddress, FeedbackCreator createFeedback) {
        this.serverAddress = serverAddress;
        this.createFeedback = createFeedback;
    }

    public final void showFeedback(FragmentManager fragmentManager) {
        this.createFeedback.show(fragmentManager, this.serverAddress);
    }
}
