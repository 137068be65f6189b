/*
 * Forwards isAllowed, disallow and allow unchanged to the repository given at construction; it
 * keeps no state of its own.
 */
package certificates;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

public final class InvalidCertificatesViewModel extends ViewModel {
    public InvalidCertificatesViewModel(@NonNull CertificatesRepository repository) {
        this.repository = repository;
    }

    private final CertificatesRepository repository;

    public boolean isAllowed() {
        return repository.isAllowed();
    }

    public void disallow() {
        repository.disallow();
    }

    public void allow() {
        repository.allow();
    }
}
