/*
 * Returns a fixed list of all seven modules at once, without suspending; call options and
 * voicemail come before favorites, unlike the enum's declaration order.
 */
package app.dashboard;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

public final class DefaultModuleProvider implements ModuleProvider {
	@Override
	public Object getModules(Continuation<? super List<? extends DashboardModuleFactory.Module>> cont) {
		return CollectionsKt.listOf(DashboardModuleFactory.Module.PROFILE_AND_PRESENCE,
				DashboardModuleFactory.Module.TODAY_CALLS,
				DashboardModuleFactory.Module.RECENT_CALLS,
				DashboardModuleFactory.Module.QUICK_ACTIONS,
				DashboardModuleFactory.Module.CALL_OPTIONS_AND_VOICEMAIL, DashboardModuleFactory.Module.FAVORITES, DashboardModuleFactory.Module.SUBMIT_FEEDBACK);
	}
}
