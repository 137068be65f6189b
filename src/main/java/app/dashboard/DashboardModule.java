package app.dashboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * Base for dashboard sections. Subclasses must register LiveData through observeData so that
 * clearBindings can detach it.
 */
public abstract class DashboardModule {
	private final List<Pair<LifecycleOwner, LiveData<?>>> observers;

	public DashboardModule() {
		this.observers = new ArrayList<Pair<LifecycleOwner, LiveData<?>>>();
	}

	public abstract void createContent(Context context, ViewGroup parent, Fragment fragment);

	// Observes the data and remembers the owner so clearBindings() can remove the observers again
	protected final <T> void observeData(LiveData<T> data, LifecycleOwner lifecycleOwner, Observer<T> observer) {
		this.observers.add(new Pair<LifecycleOwner, LiveData<?>>(lifecycleOwner, data));
		data.observe(lifecycleOwner, observer);
	}

	// Removes the registered observers and clears all View fields of the module
	public void clearBindings() {
		try {
			for (Pair<LifecycleOwner, LiveData<?>> pair : this.observers) {
				// removeObservers drops every observer this owner has on the data, including any
				// registered outside observeData.
				pair.getSecond().removeObservers(pair.getFirst());
			}
			this.observers.clear();
			// Only fields declared by the concrete subclass are cleared. View fields inherited
			// from intermediate classes stay set.
			for (Field field : getClass().getDeclaredFields()) {
				if (View.class.isAssignableFrom(field.getType())) {
					field.setAccessible(true);
					field.set(this, null);
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// Rethrows any exception, including the checked ones of the reflective access, without wrapping it
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable t) throws E {
		throw (E) t;
	}
}
