/*
 * Keeps the latest two-factor result passed to onEvent and, when clear runs, starts a login screen
 * if that result requires one. Error code 188 builds the intent with createLoginIntent; any other
 * code builds it with createTwoFactorIntent. Both receive the code.
 */
package app.util2;

import android.content.Intent;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.setup.LoginActivity;

import app.login.TwoFactorRequired;

public final class LoginRedirector implements ChatEventListener {
    private final App app;
    /**
     * Null until the first event, and the last event wins. clear does not reset it, so calling
     * clear again starts the activity again.
     */
    private TwoFactorRequired result;

    public LoginRedirector(App app) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(app, "app");
        this.app = app;
    }

    @Override
    public void onEvent(TwoFactorRequired result) {
        this.result = result;
    }

    @Override
    public void clear() {
        TwoFactorRequired twoFactorRequired = this.result;
        if (twoFactorRequired == null || !twoFactorRequired.getRequire()) {
            return;
        }
        Intent intent;
        if (twoFactorRequired.getPwApiErrorCode() == 188) {
            LoginActivity.Companion intentFactory = LoginActivity.Companion;
            App instance = App.getInstance();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(instance, "getInstance()");
            intent = intentFactory.createLoginIntent(instance, twoFactorRequired.getPwApiErrorCode());
        } else {
            LoginActivity.Companion intentFactory = LoginActivity.Companion;
            App instance = App.getInstance();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(instance, "getInstance()");
            intent = intentFactory.createTwoFactorIntent(instance,
                    twoFactorRequired.getPwApiErrorCode());
        }
        app.startActivity(intent);
    }

}
