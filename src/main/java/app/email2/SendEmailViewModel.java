/*
 * ViewModel that null-checks send requests and forwards them to its repository; it also keeps a
 * mutable map from integers to strings for its callers.
 */
package app.email2;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SendEmailViewModel extends ViewModel {
    private final EmailRepository repository;
    /**
     * LinkedHashMap keeps insertion order, and getValues returns this live map, so callers'
     * changes last as long as the ViewModel.
     */
    private final Map<Integer, String> values;

    public SendEmailViewModel(EmailRepository emailRepository) {
        Intrinsics.checkNotNullParameter(emailRepository, "repository");
        this.repository = emailRepository;
        this.values = new LinkedHashMap<>();
    }

    public final Map<Integer, String> getValues() {
        return this.values;
    }

    public final void sendEmail(String emailAddress, Context context) {
        Intrinsics.checkNotNullParameter(emailAddress, "emailAddress");
        Intrinsics.checkNotNullParameter(context, "context");
        this.repository.sendEmail(emailAddress, context);
    }
}
