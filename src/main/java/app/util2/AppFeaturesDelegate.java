/*
 * Each getFeatureMask call is forwarded to the wrapped repository, so the mask is read fresh every
 * time and never cached here.
 */
package app.util2;

/**
 * Passes the repository's feature mask through unchanged.
 */
public final class AppFeaturesDelegate implements AppFeaturesRepository {

    private final AppFeaturesRepository repository;

    public AppFeaturesDelegate(AppFeaturesRepository appFeaturesRepository) {
        repository = appFeaturesRepository;
    }

    @Override
    public int getFeatureMask() {
        return repository.getFeatureMask();
    }
}
