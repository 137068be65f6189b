/*
 * Supplies the dashboard's module list through a Kotlin suspend function.
 */
package app.dashboard;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface ModuleProvider {
	Object getModules(Continuation<? super List<? extends DashboardModuleFactory.Module>> cont);
}
