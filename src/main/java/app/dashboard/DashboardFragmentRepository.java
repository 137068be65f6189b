package app.dashboard;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.roomdb.RecentDao;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * What the dashboard screen itself needs: the modules it shows, in the order DefaultModuleProvider
 * gives, and a fresh copy of the PBX dashboard data, whose arrival the modules observe.
 */
public final class DashboardFragmentRepository implements ModuleProvider {
    private final App app;
    private final RecentDao recentDao;
    private final ModuleProvider moduleProvider = new DefaultModuleProvider();

    public DashboardFragmentRepository(App app, RecentDao recentDao) {
        this.app = app;
        this.recentDao = recentDao;
    }

    @Override
    public Object getModules(Continuation<? super List<? extends DashboardModuleFactory.Module>> cont) {
        return moduleProvider.getModules(cont);
    }

    /**
     * Asks the PBX for today's dashboard data; DashboardDataFetched brings it to the modules.
     */
    public void refresh() {
        if (app.profile != null && !app.profile.isLoggedOut())
            EventBus.getDefault().post(new PwEvents.FetchDashboardData());
    }
}
