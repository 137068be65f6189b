/*
 * Builds the feature mask by setting one bit per Feature constant, at the constant's ordinal.
 */
package app.util2;

public final class AppFeaturesProvider implements AppFeaturesRepository{

    private enum Feature {
        TWO_FACTOR_AUTH,
        SSO_AUTH
    }

    @Override
    public int getFeatureMask() {
        int featureMask = 0;
        for (Feature feature : Feature.values()) {
            // With the two constants the mask is 1<<0 | 1<<1 = 3. A new constant would set the
            // next bit.
            featureMask |= 1 << feature.ordinal();
        }
        return featureMask;
    }

}
