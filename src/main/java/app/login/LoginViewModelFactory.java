/*
 * ViewModelProvider factory that builds LoginActivityViewModel from the container's three
 * repositories. The container caches them, so every ViewModel this factory creates gets the same
 * repository instances.
 */
package app.login;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.ui.setup.LoginActivityViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class LoginViewModelFactory implements ViewModelProvider.Factory {
    private final LoginActivityContainer container;

    public LoginViewModelFactory(LoginActivityContainer loginActivityContainer) {
        Intrinsics.checkNotNullParameter(loginActivityContainer, "loginActivityContainer");
        this.container = loginActivityContainer;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // isAssignableFrom also accepts supertypes of LoginActivityViewModel; an unrelated class
        // throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(LoginActivityViewModel.class)) {
            return (T) new LoginActivityViewModel(this.container.getLoginRepository(), this.container.getLoginNewPasswordRepository(), this.container.getTwoFactorAuthRepository());
        }
        throw new IllegalArgumentException("ViewModel not found");
    }
}
