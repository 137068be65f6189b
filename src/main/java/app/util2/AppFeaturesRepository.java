package app.util2;

/**
 * The client features announced to the PBX at login, as the "supported_features" bit mask.
 */
public interface AppFeaturesRepository {

    int getFeatureMask();

    /** The mask under the name the socket login uses. */
    default int getBits() {
        return getFeatureMask();
    }
}
