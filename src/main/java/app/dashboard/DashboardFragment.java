/*
 * Inflates fragment_dashboard, gives its toolbar to the host activity, and once the view exists
 * builds the view model and a module factory that calls back into this fragment. The module kinds
 * arrive as LiveData. Each delivery tears down the current modules and builds new ones into the
 * container, and the same teardown runs when the view is destroyed. Picker results come back
 * through onActivityResult and are passed to the quick actions module according to their request
 * code.
 */
package app.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ServiceContainer;
import com.zenvavan.glocomgo.ui.ModuleActivity;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.phone.dialer.PhoneDialerFragment;
import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.List;

import app.actions.QuickActionsModuleView;
import app.calls.recent.RecentCallsModule;
import app.directory.DirectoryTabsFragment;
import app.drawer.DrawerBaseActivity;
import app.favorites3.FavoritesDashboardModule;
import app.meeting5.MeetingCallback;

/**
 * The dashboard tab: the modules DashboardModuleFactory builds (profile and presence, today's
 * calls, recent calls, quick actions, call options and voicemail, favourites, feedback), one under
 * the other, in the order the view model gives. The dashboard data is fetched again each time the
 * tab shows.
 */
public class DashboardFragment extends Fragment implements RecentCallsModule.Callback,
        FavoritesDashboardModule.OnShowAllListener, QuickActionsModuleView.Callback {

    /** The request codes QuickActionsModuleView starts its pickers with. */
    private static final int CHAT_REQUEST_CODE = 2257;
    /**
     * onActivityResult ignores results that come back with any other request code.
     */
    private static final int CONFERENCE_REQUEST_CODE = 2256;
    private static final int SMS_REQUEST_CODE = 5342;

    private DashboardModuleFactory moduleFactory;
    private DashboardFragmentViewModel viewModel;
    private ViewGroup modulesContainer;
    /**
     * Holds only the modules of the current view; clearModules empties it and releases each
     * module's bindings.
     */
    private final List<DashboardModule> modules = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        Toolbar toolbar = view.findViewById(R.id.activity_module_toolbar);
        toolbar.setTitle(R.string.dashboard);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        modulesContainer = view.findViewById(R.id.fragment_dashboard_modules);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a drawer host has a toggle and a notification area, so other hosts skip both.
        if (requireActivity() instanceof DrawerBaseActivity) {
            DrawerBaseActivity activity = (DrawerBaseActivity) requireActivity();
            if (activity.drawerToggle != null) activity.drawerToggle.syncState();
            activity.setNotificationArea(view.findViewById(R.id.notif_wrapper));
        }
        // The services come from the current session, and the view model and every module get the
        // same container.
        ServiceContainer container = App.getInstance().sessionController.getServiceContainer();
        DashboardViewModelFactory viewModelFactory = new DashboardViewModelFactory(container);
        // The view model is scoped to the fragment, not the view, so it outlives a view that is
        // recreated. Its LiveData then hands the kept module list to the new view without asking
        // again.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(DashboardFragmentViewModel.class);
        moduleFactory = new DashboardModuleFactory(viewModelFactory, this, container, this, this, this);
        // Observing with the view's lifecycle stops deliveries after onDestroyView has set the
        // container to null.
        viewModel.getModules().observe(getViewLifecycleOwner(), this::showModules);
    }

    private void showModules(List<DashboardModuleFactory.Module> kinds) {
        // Clearing first keeps a second delivery from adding a second copy of every module.
        clearModules();
        for (DashboardModuleFactory.Module kind : kinds) {
            DashboardModule module = moduleFactory.createModule(kind);
            // Each module adds its own views to the container, so the modules appear in list
            // order.
            module.createContent(requireContext(), modulesContainer, this);
            modules.add(module);
        }
    }

    private void clearModules() {
        // Bindings are released before the views are removed.
        for (DashboardModule module : modules) module.clearBindings();
        modules.clear();
        // The container is null after onDestroyView, and the teardown there also runs through this
        // method.
        if (modulesContainer != null) modulesContainer.removeAllViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, so today's data is fetched
        // again.
        viewModel.refresh();
    }

    @Override
    public void onDestroyView() {
        clearModules();
        // Dropping the reference keeps the fragment from holding on to the view tree it has
        // destroyed.
        modulesContainer = null;
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves nothing to handle.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        for (DashboardModule module : modules) {
            // Only the quick actions module takes picker results, and each such module gets the
            // same result.
            if (!(module instanceof QuickActionsModuleView)) continue;
            QuickActionsModuleView quickActions = (QuickActionsModuleView) module;
            if (requestCode == CHAT_REQUEST_CODE) quickActions.handleNewChatResult(data);
            else if (requestCode == CONFERENCE_REQUEST_CODE) quickActions.handleJoinResult(data);
            else if (requestCode == SMS_REQUEST_CODE) quickActions.handleSmsResult(data);
        }
    }

    /** All recent calls: the dialer with its recent calls. */
    @Override
    public void onShowAllClicked() {
        // Opens the calls screen through the main activity instead of pushing a screen inside this
        // host.
        startActivity(MainActivity.createCallsIntent(requireContext()));
    }

    /** A recent call's number to edit before calling: the dialer with it. */
    @Override
    public void onNumberClicked(@NonNull String number) {
        // Hosts other than ModuleActivity ignore the click.
        if (requireActivity() instanceof ModuleActivity)
            ((ModuleActivity) requireActivity()).pushScreen(PhoneDialerFragment.Companion.newInstance(number, false));
    }

    /** All favourites: the directory on its favourites. */
    @Override
    public void onClick() {
        // The true argument opens the directory on its favourites tab.
        if (requireActivity() instanceof ModuleActivity)
            ((ModuleActivity) requireActivity()).pushScreen(DirectoryTabsFragment.Companion.newInstance(true));
    }

    /** Schedule or start a meeting, as the meetings screen does. */
    @Override
    public void onAction(boolean hasChatPermission, boolean isConference, boolean isSchedule) {
        // Of the three flags, only isSchedule is passed on; the rest of the call is fixed.
        if (requireActivity() instanceof MeetingCallback)
            ((MeetingCallback) requireActivity()).onJoinRequested(isSchedule, false, false, null, null);
    }
}
