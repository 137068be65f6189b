/*
 * Keeps the profile and event bus and builds a ProfileCertificatesRepository from them only on the
 * first getRepository call. Later calls return that same repository, so every view model made from
 * one container shares it.
 */
package certificates;

import androidx.annotation.NonNull;

import com.zenvavan.glocomgo.pw.model.Profile;

import org.greenrobot.eventbus.EventBus;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class InvalidCertificatesBottomSheetContainer {
    public InvalidCertificatesBottomSheetContainer(@NonNull Profile profile, @NonNull EventBus eventBus) {
        this.profile = profile;
        this.eventBus = eventBus;
        this.repository = LazyKt.lazy(new Function0<>() {
            @Override
            public CertificatesRepository invoke() {
                return new ProfileCertificatesRepository(InvalidCertificatesBottomSheetContainer.this.profile, InvalidCertificatesBottomSheetContainer.this.eventBus);
            }
        });
    }

    private final Profile profile;
    private final EventBus eventBus;
    private final Lazy<CertificatesRepository> repository;

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build a single
     * repository.
     */
    public CertificatesRepository getRepository() {
        return repository.getValue();
    }
}
