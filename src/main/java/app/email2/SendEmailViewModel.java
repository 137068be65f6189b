package app.email2;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import iq.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SendEmailViewModel extends ViewModel {
    private final EmailRepository repository;
    /**
     * Starts empty and keeps insertion order. This class never reads or writes it.
     */
    private final Map<Integer, String> values;

    public SendEmailViewModel(EmailRepository emailRepository) {
        Intrinsics.g(emailRepository, "repository");
        this.repository = emailRepository;
        this.values = new LinkedHashMap<>();
    }

    /**
     * Returns the live map rather than a copy, so caller edits persist for the view model's
     * lifetime.
     */
    public final Map<Integer, String> getValues() {
        return this.values;
    }

    public final void sendEmail(String emailAddress, Context context) {
        Intrinsics.g(emailAddress, "emailAddress");
        Intrinsics.g(context, "context");
        this.repository.sendEmail(emailAddress, context);
    }
}
