/*
 * Constructs each dashboard view model from the ServiceContainer, passing the one dependency that
 * model needs. ViewModelProvider calls create only when its store holds no instance of the
 * requested class; otherwise it returns the stored instance.
 */
package app.dashboard;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.ServiceContainer;

import calloptions.CallOptionsDashboardModuleViewModel;
import app.favorites3.FavoritesDashboardModuleViewModel;
import app.feedback.FeedbackViewModel;
import app.profile2.ProfileDashboardModuleViewModel;
import app.actions.QuickActionsDashboardModuleViewModel;
import app.calls.recent.RecentCallsViewModel;
import app.dashboard3.TodayCallsDashboardModuleViewModel;

// Dashboard module - DashboardFragment - view models factory used for construction of the view models
public final class DashboardViewModelFactory implements ViewModelProvider.Factory {
	private final ServiceContainer dashboardContainer;

	public DashboardViewModelFactory(ServiceContainer dashboardContainer) {
		this.dashboardContainer = dashboardContainer;
	}

	@Override
	public <T extends ViewModel> T create(Class<T> modelClass) {
		T vm;
		// isAssignableFrom is true when the requested class is the named class or one of its
		// supertypes, so the checks run in order and the first match wins; requesting ViewModel
		// itself would yield a DashboardFragmentViewModel.
		if (modelClass.isAssignableFrom(DashboardFragmentViewModel.class)) {
			// The casts are unchecked but hold, since a branch is taken only when the new object's
			// class is assignable to T.
			vm = (T) new DashboardFragmentViewModel(dashboardContainer.getRecentsViewModel());
		} else if (modelClass.isAssignableFrom(ProfileDashboardModuleViewModel.class)) {
			vm = (T) new ProfileDashboardModuleViewModel(
					dashboardContainer.getProfileFlows());
		} else if (modelClass.isAssignableFrom(TodayCallsDashboardModuleViewModel.class)) {
			vm = (T) new TodayCallsDashboardModuleViewModel(dashboardContainer.getDashboardStatsManager());
		} else if (modelClass.isAssignableFrom(RecentCallsViewModel.class)) {
			vm = (T) new RecentCallsViewModel(dashboardContainer.getRecentCallsController());
		} else if (modelClass.isAssignableFrom(QuickActionsDashboardModuleViewModel.class)) {
			vm = (T) new QuickActionsDashboardModuleViewModel(dashboardContainer.getConferenceActions());
		} else if (modelClass.isAssignableFrom(FavoritesDashboardModuleViewModel.class)) {
			vm = (T) new FavoritesDashboardModuleViewModel(dashboardContainer.getContactsViewModel());
		} else if (modelClass.isAssignableFrom(CallOptionsDashboardModuleViewModel.class)) {
			vm = (T) new CallOptionsDashboardModuleViewModel(dashboardContainer.getVoicemailViewModel());
		} else if (modelClass.isAssignableFrom(FeedbackViewModel.class)) {
			vm = (T) new FeedbackViewModel(dashboardContainer.getFeedbackRepository());
		} else {
			// Any class not listed here fails instead of falling back to reflective construction.
			throw new IllegalArgumentException("ViewModel not found");
		}
		return vm;
	}
}
