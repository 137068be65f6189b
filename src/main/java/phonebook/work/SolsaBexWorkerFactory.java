/*
 * Lets WorkManager create the contacts fetch worker with its dependencies passed through the
 * constructor, since that worker takes them as arguments along with the context and
 * WorkerParameters. The factory keeps one instance of each dependency and hands the same instances
 * to every worker it creates.
 */
package phonebook.work;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.roomdb.RecentDao;
import com.zenvavan.glocomgo.workers.SolsaBexContactsFetchWorker;

import app.contacts.solsabex.SolsaBexHelper;

import app.credentials.CredentialsCrypto;

import phonebook.CentralPhoneBookApi;

import app.phonebook2.SolsaBexDao;

import recent.RecentDataMigrator;

public final class SolsaBexWorkerFactory extends androidx.work.WorkerFactory {
    private final SolsaBexDao solsaBexDao;
    private final CentralPhoneBookApi solsaBexAPI;
    private final CredentialsCrypto credentialsCrypto;
    private final Profile profile;
    private final RecentDataMigrator recentCallUtils;
    private final RecentDao recentDao;
    private final SolsaBexHelper solsaBexHelper;

    public SolsaBexWorkerFactory(
            SolsaBexDao solsaBexDao,
            CentralPhoneBookApi solsaBexAPI,
            CredentialsCrypto credentialsCrypto,
            Profile profile,
            RecentDataMigrator recentCallUtils,
            RecentDao recentDao,
            SolsaBexHelper solsaBexHelper) {
        super();
        this.solsaBexDao = solsaBexDao;
        this.solsaBexAPI = solsaBexAPI;
        this.credentialsCrypto = credentialsCrypto;
        this.profile = profile;
        this.recentCallUtils = recentCallUtils;
        this.recentDao = recentDao;
        this.solsaBexHelper = solsaBexHelper;
    }

    @Override
    public ListenableWorker createWorker(
            Context appContext,
            String workerClassName,
            WorkerParameters workerParameters) {
        // Compares the fully qualified class name WorkManager passes against the worker class's
        // getName(), so only that exact class is built here.
        if (SolsaBexContactsFetchWorker.class.getName().equals(workerClassName)) {
            return new SolsaBexContactsFetchWorker(
                    solsaBexDao,
                    solsaBexAPI,
                    credentialsCrypto,
                    profile,
                    recentCallUtils,
                    recentDao,
                    solsaBexHelper,
                    appContext,
                    workerParameters
            );
        }
        // Returning null tells WorkManager this factory does not handle the class, so its default
        // factory instantiates the worker by reflection instead.
        return null;
    }
}
