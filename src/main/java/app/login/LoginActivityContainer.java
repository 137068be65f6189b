package app.login;

import android.content.Context;

import com.zenvavan.glocomgo.PwConnection;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.ui.setup.LoginNewPasswordRepository;
import com.zenvavan.glocomgo.ui.setup.LoginRepository;
import com.zenvavan.glocomgo.ui.setup.LoginRepository2;

import iq.Intrinsics;

import app.phone.PhoneUtils;

import app.credentials.CredentialsCrypto;
import app.credentials.LoginTypeResolver;

import app.util2.AppInfoRepository;
import app.util2.ChatEventListener;
import app.util2.PasswordChecker;
import app.util2.StringTransformer;

import failover.Failover;

import vp.Lazy;
import vp.LazyKt;

/**
 * Holds the three login repositories. Each one is built on the first get and then reused for the
 * container's lifetime.
 */
public final class LoginActivityContainer {
    private final Lazy accountViewModelLazy;
    private final Lazy phoneViewModelLazy;
    private final Lazy twoFactorViewModelLazy;

    public LoginActivityContainer(PhoneUtils phoneUtils, Profile profile, CredentialsCrypto credentialsCrypto, Context context, Failover failover, String userAgentName, PwConnection pwConnection, StringTransformer stringTransformer, PasswordChecker passwordChecker, LogoutHelper logoutHelper, AppInfoRepository appInfoRepository, ChatEventListener chatEventListener, LoginTypeResolver loginTypeResolver) {
        // The null checks run before any Lazy is created. A missing dependency fails here, not on
        // the first get.
        Intrinsics.g(phoneUtils, "phoneUtils");
        Intrinsics.g(profile, "profile");
        Intrinsics.g(credentialsCrypto, "credentialsCrypto");
        Intrinsics.g(context, "applicationContext");
        Intrinsics.g(failover, "failover");
        Intrinsics.g(userAgentName, "userAgentName");
        Intrinsics.g(pwConnection, "pwConnectionManager");
        Intrinsics.g(stringTransformer, "sha256Helper");
        Intrinsics.g(passwordChecker, "passwordHelper");
        Intrinsics.g(logoutHelper, "logoutHelper");
        Intrinsics.g(appInfoRepository, "appInfoRepository");
        Intrinsics.g(chatEventListener, "twoFactorAuthLaunchHelper");
        Intrinsics.g(loginTypeResolver, "loginQrCodeReaderHelper");
        // Only the phone repository gets the context, Failover and LogoutHelper. Only the
        // two-factor one gets chatEventListener, and only the account one gets passwordChecker.
        this.phoneViewModelLazy = LazyKt.lazy(new PhoneViewModelInitializer(phoneUtils, profile, credentialsCrypto, context, failover, userAgentName, pwConnection, stringTransformer, logoutHelper, appInfoRepository, loginTypeResolver));
        this.accountViewModelLazy = LazyKt.lazy(new AccountViewModelInitializer(pwConnection, phoneUtils, passwordChecker, credentialsCrypto, profile, stringTransformer, appInfoRepository));
        this.twoFactorViewModelLazy = LazyKt.lazy(new TwoFactorViewModelInitializer(pwConnection, phoneUtils, profile, credentialsCrypto, stringTransformer, userAgentName, appInfoRepository, chatEventListener));
    }

    /**
     * Despite the name, this returns the repository, and it is the same instance on every call.
     */
    public final LoginNewPasswordRepository getAccountViewModel() {
        return (LoginNewPasswordRepository) this.accountViewModelLazy.getValue();
    }

    public final LoginRepository getPhoneViewModel() {
        return (LoginRepository) this.phoneViewModelLazy.getValue();
    }

    public final LoginRepository2 getTwoFactorViewModel() {
        return (LoginRepository2) this.twoFactorViewModelLazy.getValue();
    }
}
