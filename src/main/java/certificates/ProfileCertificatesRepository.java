/*
 * Keeps the flag on the Profile itself. Only allow announces the change: it posts an
 * AllCertificatesAllowedEvent after the flag is set, so subscribers already read true. Disallow
 * changes the flag without any event.
 */
package certificates;

import androidx.annotation.NonNull;

import com.zenvavan.glocomgo.pwcommand.AllCertificatesAllowedEvent;
import com.zenvavan.glocomgo.pw.model.Profile;

import org.greenrobot.eventbus.EventBus;

public final class ProfileCertificatesRepository implements CertificatesRepository {
    public ProfileCertificatesRepository(@NonNull Profile profile, @NonNull EventBus eventBus) {
        this.profile = profile;
        this.eventBus = eventBus;
    }

    private final Profile profile;
    private final EventBus eventBus;

    public boolean isAllowed() {
        return this.profile.isAllowAllCertificates();
    }

    @Override
    public void disallow() {
        // No event is posted here; listeners can learn of a disallow only by reading isAllowed.
        this.profile.setAllowAllCertificates(false);
    }

    public void allow() {
        this.profile.setAllowAllCertificates(true);
        this.eventBus.post(new AllCertificatesAllowedEvent());
    }
}
