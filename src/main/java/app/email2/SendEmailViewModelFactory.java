/*
 * ViewModelProvider factory that builds a SendEmailViewModel, taking the repository from the
 * EmailModule on each create call.
 */
package app.email2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.EmailModule;

import kotlin.jvm.internal.Intrinsics;

public final class SendEmailViewModelFactory implements ViewModelProvider.Factory {
    private final EmailModule container;

    public SendEmailViewModelFactory(EmailModule emailModule) {
        Intrinsics.checkNotNullParameter(emailModule, "sendEmailBottomSheetContainer");
        this.container = emailModule;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // isAssignableFrom also accepts ViewModel or any other supertype of SendEmailViewModel; an
        // unrelated class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(SendEmailViewModel.class)) {
            return (T) new SendEmailViewModel(this.container.getEmailRepository());
        }
        throw new IllegalArgumentException("ViewModel not found");
    }
}
