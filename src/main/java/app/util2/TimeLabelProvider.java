package app.util2;

/**
 * Supplies an SSO stamp in epoch seconds and an API token, and signs any stamp with the primary
 * key.
 */
public interface TimeLabelProvider {
    long getStampSeconds();
    String getApiToken();
    String signWithPrimaryKey(long stamp);
}
