/*
 * Zero-argument initializer that captures seven dependencies at construction and builds a
 * DefaultLoginNewPasswordRepository from them when invoked. LoginActivityContainer wraps it in
 * LazyKt.lazy, so invoke runs only on the first getLoginNewPasswordRepository call, and later
 * calls reuse that result.
 */
package app.login;

import com.zenvavan.glocomgo.PwConnectionManager;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.ui.setup.DefaultLoginNewPasswordRepository;

import app.credentials.CredentialsCrypto;
import app.util2.AppFeaturesRepository;
import app.util2.PasswordChecker;
import app.util2.StringTransformer;

import phone.PhoneUtils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class AccountViewModelInitializer extends Lambda<DefaultLoginNewPasswordRepository> implements Function0<DefaultLoginNewPasswordRepository> {
    final AppFeaturesRepository appInfoRepository;
    final CredentialsCrypto credentialsCrypto;
    final PasswordChecker passwordHelper;
    final PhoneUtils phoneUtils;
    final Profile profile;
    final PwConnectionManager pwConnectionManager;
    final StringTransformer sha256Helper;

    AccountViewModelInitializer(PwConnectionManager pwConnection, PhoneUtils phoneUtils, PasswordChecker passwordChecker, CredentialsCrypto credentialsCrypto, Profile profile, StringTransformer stringTransformer, AppFeaturesRepository appInfoRepository) {
        // Arity 0 matches Function0, the shape LazyKt.lazy expects.
        super(0);
        this.pwConnectionManager = pwConnection;
        this.phoneUtils = phoneUtils;
        this.passwordHelper = passwordChecker;
        this.credentialsCrypto = credentialsCrypto;
        this.profile = profile;
        this.sha256Helper = stringTransformer;
        this.appInfoRepository = appInfoRepository;
    }

    @Override
    public final DefaultLoginNewPasswordRepository invoke() {
        // Each invoke builds a new repository; sharing one instance comes only from the Lazy
        // wrapper. The fields are not null-checked here, because the container checks them first.
        return new DefaultLoginNewPasswordRepository(this.pwConnectionManager, this.phoneUtils, this.passwordHelper, this.credentialsCrypto, this.profile, this.sha256Helper, this.appInfoRepository);
    }
}
