/*
 * Dashboard module that inflates the feedback card into the dashboard root. It wires the card's
 * submit view so that a tap asks the FeedbackViewModel to open the feedback form through the
 * parent fragment manager.
 */
package app.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenvavan.glocomgo6play.R;

import app.dashboard.DashboardModule;

public final class FeedbackButtonModule extends DashboardModule {
    private final Fragment fragment;
    private final FeedbackViewModel viewModel;

    private static final void onSubmitClick(FeedbackButtonModule module, Fragment fragment, View view) {
        FeedbackViewModel feedbackViewModel = module.viewModel;
        // This is the fragment passed to createContent, captured by the click lambda, not the one
        // stored by the constructor.
        FragmentManager parentFragmentManager = fragment.getParentFragmentManager();
        feedbackViewModel.openFeedback(parentFragmentManager);
    }

    @Override
    public void createContent(Context context, ViewGroup root, Fragment fragment) {
        // With attachToRoot true, inflate returns root, so the lookup searches the whole root; if
        // no submit view is found, no listener is set.
        View view = LayoutInflater.from(context).inflate(R.layout.dashboard_module_feedback, root, true).findViewById(R.id.submitFeedbackView);
        if (view != null) {
            FeedbackButtonModule module = this;
            view.setOnClickListener(clicked -> onSubmitClick(module, fragment, clicked));
        }
    }

    public FeedbackButtonModule(Fragment fragment, FeedbackViewModel viewModel) {
        this.fragment = fragment;
        this.viewModel = viewModel;
    }

}
