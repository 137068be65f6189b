/*
 * Zero-argument initializer that captures eight dependencies, among them the user-agent name and
 * the ChatEventListener, and builds a DefaultTwoFactorAuthRepository on invoke.
 * LoginActivityContainer wraps it in LazyKt.lazy, so it runs on the first
 * getTwoFactorAuthRepository call and the same repository is returned afterwards.
 */
package app.login;

import com.zenvavan.glocomgo.PwConnectionManager;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.ui.setup.DefaultTwoFactorAuthRepository;

import app.credentials.CredentialsCrypto;
import app.util2.AppFeaturesRepository;
import app.util2.ChatEventListener;
import app.util2.StringTransformer;

import phone.PhoneUtils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class TwoFactorViewModelInitializer extends Lambda<DefaultTwoFactorAuthRepository> implements Function0<DefaultTwoFactorAuthRepository> {
    final AppFeaturesRepository appInfoRepository;
    final CredentialsCrypto credentialsCrypto;
    final PhoneUtils phoneUtils;
    final Profile profile;
    final PwConnectionManager pwConnectionManager;
    final StringTransformer sha256Helper;
    final ChatEventListener twoFactorAuthLaunchHelper;
    final String userAgentName;

    TwoFactorViewModelInitializer(PwConnectionManager pwConnection, PhoneUtils phoneUtils, Profile profile, CredentialsCrypto credentialsCrypto, StringTransformer stringTransformer, String userAgentName, AppFeaturesRepository appInfoRepository, ChatEventListener chatEventListener) {
        // Arity 0 matches Function0, the shape LazyKt.lazy expects.
        super(0);
        this.pwConnectionManager = pwConnection;
        this.phoneUtils = phoneUtils;
        this.profile = profile;
        this.credentialsCrypto = credentialsCrypto;
        this.sha256Helper = stringTransformer;
        this.userAgentName = userAgentName;
        this.appInfoRepository = appInfoRepository;
        this.twoFactorAuthLaunchHelper = chatEventListener;
    }

    @Override
    public final DefaultTwoFactorAuthRepository invoke() {
        // Builds a new repository on each invoke; caching comes only from the Lazy wrapper, and
        // the container has already null-checked every field.
        return new DefaultTwoFactorAuthRepository(this.pwConnectionManager, this.phoneUtils, this.profile, this.credentialsCrypto, this.sha256Helper, this.userAgentName, this.appInfoRepository, this.twoFactorAuthLaunchHelper);
    }
}
