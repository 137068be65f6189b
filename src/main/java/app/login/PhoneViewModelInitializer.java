/*
 * Zero-argument initializer that captures eleven dependencies when LoginActivityContainer is built
 * and creates a DefaultLoginRepository from them on invoke. It is the only one of the three
 * initializers that carries the context, failover, logout helper and login type resolver. The
 * container wraps it in LazyKt.lazy, so invoke runs on the first getLoginRepository call and that
 * result is reused afterwards.
 */
package app.login;

import android.content.Context;

import com.zenvavan.glocomgo.PwConnectionManager;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.ui.setup.DefaultLoginRepository;

import app.credentials.CredentialsCrypto;
import app.credentials.LoginTypeResolver;
import app.util2.AppFeaturesRepository;
import app.util2.StringTransformer;

import failover.Failover;

import phone.PhoneUtils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class PhoneViewModelInitializer extends Lambda<DefaultLoginRepository> implements Function0<DefaultLoginRepository> {
    final Context applicationContext;
    final AppFeaturesRepository appInfoRepository;
    final CredentialsCrypto credentialsCrypto;
    final Failover failover;
    final LogoutHelper logoutHelper;
    final PhoneUtils phoneUtils;
    final Profile profile;
    final PwConnectionManager pwConnectionManager;
    final LoginTypeResolver qrCodeReaderHelper;
    final StringTransformer sha256Helper;
    final String userAgentName;

    PhoneViewModelInitializer(PhoneUtils phoneUtils, Profile profile, CredentialsCrypto credentialsCrypto, Context context, Failover failover, String userAgentName, PwConnectionManager pwConnection, StringTransformer stringTransformer, LogoutHelper logoutHelper, AppFeaturesRepository appInfoRepository, LoginTypeResolver loginTypeResolver) {
        // Arity 0 matches Function0, the shape LazyKt.lazy expects.
        super(0);
        this.phoneUtils = phoneUtils;
        this.profile = profile;
        this.credentialsCrypto = credentialsCrypto;
        this.applicationContext = context;
        this.failover = failover;
        this.userAgentName = userAgentName;
        this.pwConnectionManager = pwConnection;
        this.sha256Helper = stringTransformer;
        this.logoutHelper = logoutHelper;
        this.appInfoRepository = appInfoRepository;
        this.qrCodeReaderHelper = loginTypeResolver;
    }

    @Override
    public final DefaultLoginRepository invoke() {
        // Passes the fields in this constructor's order; they are not null-checked here because
        // the container checks each one first. Every invoke makes a new repository, and only the
        // Lazy wrapper makes it a single instance.
        return new DefaultLoginRepository(this.phoneUtils, this.profile, this.credentialsCrypto, this.applicationContext, this.failover, this.userAgentName, this.pwConnectionManager, this.sha256Helper, this.logoutHelper, this.appInfoRepository, this.qrCodeReaderHelper);
    }
}
