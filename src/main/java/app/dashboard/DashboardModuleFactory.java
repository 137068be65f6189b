/*
 * Builds the dashboard's module objects, one per Module constant, each wired to its view model and
 * the host fragment, and for some also to a callback or the container's event bus. createModule
 * picks a builder. Each builder first fills its cached view-model field from a ViewModelProvider
 * keyed on the fragment and this class's DashboardViewModelFactory, then constructs the module.
 * Because the provider is scoped to the fragment, repeated builds reuse one view model per class.
 * getCallOptionsViewModel hands callers the same instance that the call-options module receives.
 */
package app.dashboard;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.ServiceContainer;

import calloptions.CallOptionsDashboardModuleViewModel;
import calloptions.CallOptionsModule;
import org.greenrobot.eventbus.EventBus;
import app.favorites3.FavoritesDashboardModule;
import app.favorites3.FavoritesDashboardModuleViewModel;
import app.feedback.FeedbackButtonModule;
import app.feedback.FeedbackViewModel;
import app.profile2.ProfileDashboardModule;
import app.profile2.ProfileDashboardModuleViewModel;
import app.actions.QuickActionsModuleView;
import app.actions.QuickActionsDashboardModuleViewModel;
import app.calls.recent.RecentCallsModule;
import app.calls.recent.RecentCallsViewModel;
import app.dashboard3.TodayCallsDashboardModule;
import app.dashboard3.TodayCallsDashboardModuleViewModel;

import kotlin.NoWhenBranchMatchedException;

// Creates the dashboard modules; their view models are obtained lazily through the fragment's ViewModelProvider
public final class DashboardModuleFactory {
	/**
	 * Passed to every ViewModelProvider created here; it decides how each view-model class is
	 * constructed.
	 */
	private final DashboardViewModelFactory viewModelsFactory;
	private final Fragment fragment;
	/**
	 * Used only for its EventBus, which is handed to the quick-actions module.
	 */
	private final ServiceContainer dashboardContainer;
	private final RecentCallsModule.Callback recentCallsCallback;
	private final FavoritesDashboardModule.OnShowAllListener favoritesCallback;
	private final QuickActionsModuleView.Callback quickActionsCallback;
	// View models

	// Use getter for this view model
	private CallOptionsDashboardModuleViewModel callOptionsViewModel;

	/**
	 * Each view-model field starts null and is filled the first time its module is built, then
	 * reused for later builds.
	 */
	private FeedbackViewModel submitFeedbackViewModel;

	private QuickActionsDashboardModuleViewModel quickActionsViewModel;

	private FavoritesDashboardModuleViewModel favoritesViewModel;

	private ProfileDashboardModuleViewModel profileViewModel;

	private TodayCallsDashboardModuleViewModel todayCallsViewModel;

	private RecentCallsViewModel recentCallsViewModel;

	/**
	 * Every constant has a case in createModule; a constant added here without a case reaches the
	 * default branch and throws.
	 */
	public static enum Module {
		PROFILE_AND_PRESENCE, TODAY_CALLS, RECENT_CALLS, QUICK_ACTIONS, FAVORITES, CALL_OPTIONS_AND_VOICEMAIL, SUBMIT_FEEDBACK
	}

	public DashboardModuleFactory(DashboardViewModelFactory dashboardFragmentViewModelsFactory, Fragment fragment,
	                              ServiceContainer dashboardContainer,
	                              RecentCallsModule.Callback recentCallDashboardModuleCallback,
	                              FavoritesDashboardModule.OnShowAllListener favoritesDashboardModuleCallback,
	                              QuickActionsModuleView.Callback quickActionsDashboardModuleCallback) {
		this.fragment = fragment;
		this.viewModelsFactory = dashboardFragmentViewModelsFactory;
		this.dashboardContainer = dashboardContainer;
		this.recentCallsCallback = recentCallDashboardModuleCallback;
		this.favoritesCallback = favoritesDashboardModuleCallback;
		this.quickActionsCallback = quickActionsDashboardModuleCallback;
	}

	/**
	 * Lets code outside the modules read the call-options view model, creating it if no module has
	 * done so yet; it is the same object later passed to CallOptionsModule.
	 */
	public final CallOptionsDashboardModuleViewModel getCallOptionsViewModel() {
		ensureCallOptionsViewModel();
		return callOptionsViewModel;
	}

	/**
	 * A null module throws NullPointerException at the switch; the default branch is reached only
	 * by a constant with no case.
	 */
	public final DashboardModule createModule(Module module) {
		switch (module) {
			case PROFILE_AND_PRESENCE:
				return createProfileModule();
			case TODAY_CALLS:
				return createTodayCallsModule();
			case RECENT_CALLS:
				return createRecentCallsModule();
			case QUICK_ACTIONS:
				return createQuickActionsModule();
			case FAVORITES:
				return createFavoritesModule();
			case CALL_OPTIONS_AND_VOICEMAIL:
				return createCallOptionsModule();
			case SUBMIT_FEEDBACK:
				return createSubmitFeedbackModule();
			default:
				throw new NoWhenBranchMatchedException();
		}
	}

	private final CallOptionsModule createCallOptionsModule() {
		ensureCallOptionsViewModel();
		CallOptionsDashboardModuleViewModel vm = callOptionsViewModel;
		Fragment fragment = this.fragment;
		// getViewLifecycleOwner throws IllegalStateException when the fragment has no view, so the
		// call-options, favorites, profile, recent-calls and today-calls modules can be built only
		// while the fragment's view exists.
		LifecycleOwner lifecycleOwner = fragment.getViewLifecycleOwner();
		return new CallOptionsModule(vm, fragment, lifecycleOwner);
	}

	private final void ensureCallOptionsViewModel() {
		if (callOptionsViewModel == null) {
			// ViewModelProvider returns the instance already held in the fragment's ViewModelStore
			// for this class and asks the factory to create one only the first time, so the field
			// caches that lookup.
			callOptionsViewModel = new ViewModelProvider(fragment, viewModelsFactory).get(CallOptionsDashboardModuleViewModel.class);
		}
	}

	private final FavoritesDashboardModule createFavoritesModule() {
		if (favoritesViewModel == null) {
			favoritesViewModel = new ViewModelProvider(fragment, viewModelsFactory).get(FavoritesDashboardModuleViewModel.class);
		}
		FavoritesDashboardModuleViewModel vm = favoritesViewModel;

		LifecycleOwner lifecycleOwner = this.fragment.getViewLifecycleOwner();
		Fragment fragment = this.fragment;
		FavoritesDashboardModule.OnShowAllListener favoritesCallback = this.favoritesCallback;
		return new FavoritesDashboardModule(vm, lifecycleOwner, fragment, favoritesCallback);
	}

	private final ProfileDashboardModule createProfileModule() {
		if (profileViewModel == null) {
			profileViewModel = new ViewModelProvider(fragment, viewModelsFactory).get(ProfileDashboardModuleViewModel.class);
		}
		ProfileDashboardModuleViewModel vm = profileViewModel;
		LifecycleOwner lifecycleOwner = this.fragment.getViewLifecycleOwner();
		Fragment fragment = this.fragment;
		return new ProfileDashboardModule(vm, lifecycleOwner, fragment);
	}

	private final QuickActionsModuleView createQuickActionsModule() {
		if (quickActionsViewModel == null) {
			quickActionsViewModel = new ViewModelProvider(fragment, viewModelsFactory).get(QuickActionsDashboardModuleViewModel.class);
		}
		QuickActionsDashboardModuleViewModel vm = quickActionsViewModel;
		Fragment fragment = this.fragment;
		// This builder never reads the view lifecycle owner; quick actions get the container's
		// event bus and the callback instead.
		EventBus eventBus = this.dashboardContainer.getEventBus();
		QuickActionsModuleView.Callback quickActionsCallback = this.quickActionsCallback;
		return new QuickActionsModuleView(vm, fragment, eventBus, quickActionsCallback);
	}

	private final RecentCallsModule createRecentCallsModule() {
		if (recentCallsViewModel == null) {
			recentCallsViewModel = new ViewModelProvider(fragment, viewModelsFactory).get(RecentCallsViewModel.class);
		}
		RecentCallsViewModel vm = recentCallsViewModel;
		LifecycleOwner lifecycleOwner = this.fragment.getViewLifecycleOwner();
		Fragment fragment = this.fragment;
		RecentCallsModule.Callback recentCallsCallback = this.recentCallsCallback;
		return new RecentCallsModule(vm, lifecycleOwner, fragment, recentCallsCallback);
	}

	private final FeedbackButtonModule createSubmitFeedbackModule() {
		if (submitFeedbackViewModel == null) {
			submitFeedbackViewModel = new ViewModelProvider(fragment, viewModelsFactory).get(FeedbackViewModel.class);
		}
		Fragment fragment = this.fragment;
		FeedbackViewModel vm = submitFeedbackViewModel;
		// The feedback module gets only the fragment and its view model, with no lifecycle owner
		// or callback.
		return new FeedbackButtonModule(fragment, vm);
	}

	private final TodayCallsDashboardModule createTodayCallsModule() {
		if (todayCallsViewModel == null) {
			todayCallsViewModel = new ViewModelProvider(fragment, viewModelsFactory).get(TodayCallsDashboardModuleViewModel.class);
		}
		TodayCallsDashboardModuleViewModel vm = todayCallsViewModel;
		LifecycleOwner lifecycleOwner = this.fragment.getViewLifecycleOwner();
		Fragment fragment = this.fragment;
		return new TodayCallsDashboardModule(vm, lifecycleOwner, fragment);
	}

}
