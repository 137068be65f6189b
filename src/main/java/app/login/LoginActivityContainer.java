/*
 * Holds the dependencies for the login screen's three repositories and creates each one lazily.
 * The constructor null-checks all thirteen arguments and wraps one initializer per repository in
 * LazyKt.lazy. Each getter casts its Lazy's value to the repository interface, and nothing is
 * built until a getter runs. LoginViewModelFactory calls all three getters when it builds
 * LoginActivityViewModel.
 */
package app.login;

import android.content.Context;

import com.zenvavan.glocomgo.PwConnectionManager;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.ui.setup.LoginNewPasswordRepository;
import com.zenvavan.glocomgo.ui.setup.LoginRepository;
import com.zenvavan.glocomgo.ui.setup.LoginRepository2;

import kotlin.jvm.internal.Intrinsics;

import phone.PhoneUtils;

import app.credentials.CredentialsCrypto;
import app.credentials.LoginTypeResolver;

import app.util2.AppFeaturesRepository;
import app.util2.ChatEventListener;
import app.util2.PasswordChecker;
import app.util2.StringTransformer;

import failover.Failover;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LoginActivityContainer {
    /**
     * These raw Lazy fields hold untyped values, so each getter casts, and the cast must match the
     * type its initializer builds.
     */
    private final Lazy loginNewPasswordRepositoryLazy;
    private final Lazy loginRepositoryLazy;
    private final Lazy twoFactorAuthRepositoryLazy;

    public LoginActivityContainer(PhoneUtils phoneUtils, Profile profile, CredentialsCrypto credentialsCrypto, Context context, Failover failover, String userAgentName, PwConnectionManager pwConnection, StringTransformer stringTransformer, PasswordChecker passwordChecker, LogoutHelper logoutHelper, AppFeaturesRepository appInfoRepository, ChatEventListener chatEventListener, LoginTypeResolver loginTypeResolver) {
        Intrinsics.checkNotNullParameter(phoneUtils, "phoneUtils");
        Intrinsics.checkNotNullParameter(profile, "profile");
        Intrinsics.checkNotNullParameter(credentialsCrypto, "credentialsCrypto");
        Intrinsics.checkNotNullParameter(context, "applicationContext");
        Intrinsics.checkNotNullParameter(failover, "failover");
        Intrinsics.checkNotNullParameter(userAgentName, "userAgentName");
        Intrinsics.checkNotNullParameter(pwConnection, "pwConnectionManager");
        Intrinsics.checkNotNullParameter(stringTransformer, "sha256Helper");
        Intrinsics.checkNotNullParameter(passwordChecker, "passwordHelper");
        Intrinsics.checkNotNullParameter(logoutHelper, "logoutHelper");
        Intrinsics.checkNotNullParameter(appInfoRepository, "appInfoRepository");
        Intrinsics.checkNotNullParameter(chatEventListener, "twoFactorAuthLaunchHelper");
        Intrinsics.checkNotNullParameter(loginTypeResolver, "loginQrCodeReaderHelper");
        // Only this initializer gets the context, failover, logout helper and login type resolver;
        // it gets neither the PasswordChecker nor the ChatEventListener.
        this.loginRepositoryLazy = LazyKt.lazy(new PhoneViewModelInitializer(phoneUtils, profile, credentialsCrypto, context, failover, userAgentName, pwConnection, stringTransformer, logoutHelper, appInfoRepository, loginTypeResolver));
        // The connection manager, phone utils, profile, crypto, transformer and app-features
        // repository go to all three initializers, so the repositories share those instances; the
        // PasswordChecker goes only here.
        this.loginNewPasswordRepositoryLazy = LazyKt.lazy(new AccountViewModelInitializer(pwConnection, phoneUtils, passwordChecker, credentialsCrypto, profile, stringTransformer, appInfoRepository));
        // The ChatEventListener goes only to this initializer.
        this.twoFactorAuthRepositoryLazy = LazyKt.lazy(new TwoFactorViewModelInitializer(pwConnection, phoneUtils, profile, credentialsCrypto, stringTransformer, userAgentName, appInfoRepository, chatEventListener));
    }

    /**
     * It is the same instance on every call.
     */
    public final LoginNewPasswordRepository getLoginNewPasswordRepository() {
        return (LoginNewPasswordRepository) this.loginNewPasswordRepositoryLazy.getValue();
    }

    /**
     * The first call runs PhoneViewModelInitializer; later calls return the same repository.
     */
    public final LoginRepository getLoginRepository() {
        return (LoginRepository) this.loginRepositoryLazy.getValue();
    }

    /**
     * Returns the DefaultTwoFactorAuthRepository built on the first call, typed as
     * LoginRepository2.
     */
    public final LoginRepository2 getTwoFactorAuthRepository() {
        return (LoginRepository2) this.twoFactorAuthRepositoryLazy.getValue();
    }
}
