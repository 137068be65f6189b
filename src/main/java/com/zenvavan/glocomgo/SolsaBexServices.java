/*
 * Wires the phone book components. The constructor eagerly builds an HTTP client with a
 * TokenInterceptor, a CentralPhoneBookApi for the profile's server address, and a sync scheduler.
 * The SolsaBexRepositoryImpl returned by getContactSource is built lazily on its first call, from
 * the DAO, the API client, the profile, decrypted credentials and the helper. The repository and
 * the scheduler are made from separate fields and share none of them.
 */
package com.zenvavan.glocomgo;

import app.calls.CallbackDialogs;
import app.contacts.solsabex.SolsaBexHelper;
import solsabex.DefaultSyncScheduler;
import solsabex.SyncScheduler;
import app.credentials.CredentialsCrypto;
import app.directory.launch.DefaultContactDirectoryLauncher;
import app.call.CallInitiatorImpl;
import phonebook.TokenInterceptor;
import phonebook.CentralPhoneBookApi;
import app.phonebook2.SolsaBexDao;
import app.solsabex.SolsaBexRepositoryImpl;
import app.solsabex.PhoneBookSource;
import app.util2.HttpClientFactory;

import com.zenvavan.glocomgo.pw.model.Profile;

import kotlin.Lazy;
import kotlin.LazyKt;

import okhttp3.OkHttpClient;

public final class SolsaBexServices {
    private final SolsaBexHelper solsaBexHelper;
    private final DefaultContactDirectoryLauncher contactsCache;
    private final CallInitiatorImpl contactsHelper;
    private final CallbackDialogs callbackUtil;
    private final SyncScheduler syncScheduler;
    private final SolsaBexDao solsaBexDao;
    private final CredentialsCrypto credentialsCrypto;
    private final CentralPhoneBookApi apiClient;
    private final OkHttpClient httpClient;
    private final Lazy lazyContacts;

    public SolsaBexServices(App app, SolsaBexHelper solsaBexHelper) {
        this.solsaBexHelper = solsaBexHelper;
        this.contactsCache = new DefaultContactDirectoryLauncher();
        this.contactsHelper = new CallInitiatorImpl();
        this.callbackUtil = CallbackDialogs.INSTANCE;
        this.solsaBexDao = app.getRoomDb().getSolsaBexDao();
        this.credentialsCrypto = CredentialsCrypto.INSTANCE;
        // The interceptor is added before build, so it is part of the client that is passed to
        // create below.
        this.httpClient = HttpClientFactory.newBuilder().addInterceptor(new TokenInterceptor()).build();
        // The profile's server address is read here, at construction time, not when the repository
        // is first used.
        this.apiClient = CentralPhoneBookApi.Companion.create(app.profile.getServerAddress(), this.httpClient);

        this.lazyContacts =
                LazyKt.lazy(
                        () -> {
                            SolsaBexDao solsaBexDao = this.solsaBexDao;
                            CentralPhoneBookApi apiClient = this.apiClient;
                            Profile profile = app.profile;
                            // Credentials are decrypted when the repository is first built, not
                            // when this object is constructed; the cached repository keeps the
                            // values read on that first getContactSource call.
                            String email = this.credentialsCrypto.getDecryptedEmail();
                            String password = this.credentialsCrypto.getDecryptedPassword();
                            return new SolsaBexRepositoryImpl(
                                    solsaBexDao,
                                    apiClient,
                                    profile,
                                    email,
                                    password,
                                    this.solsaBexHelper);
                        });

        // The network and logout checks are called once, here, and their results are passed into
        // the scheduler.
        this.syncScheduler =
                new DefaultSyncScheduler(
                        this.contactsCache,
                        this.contactsHelper,
                        this.callbackUtil,
                        app.isNetworkAvailable(),
                        app.profile.isLoggedOut());
    }

    public final PhoneBookSource getContactSource() {
        return (PhoneBookSource) this.lazyContacts.getValue();
    }

    /**
     * Returns the scheduler built in the constructor; unlike getContactSource, no lazy step is
     * involved.
     */
    public final SyncScheduler getSyncScheduler() {
        return this.syncScheduler;
    }
}
