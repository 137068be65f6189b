package app.util2;

/**
 * The SSO credentials: the SSO token and device uid from the SSO login, and the API token that the PBX hands out after it.
 */
public interface ChatSession {

    void setSsoToken(String ssoToken);

    void setApiToken(String apiToken);

    String getDeviceUid();

    String getApiToken();

    boolean hasCredentials();

    boolean hasApiToken();

    boolean hasSsoToken();

    String getSsoToken();

    void clear();

    String getOrCreateDeviceUid(String deviceId, StringTransformer sha256Helper);

    /*
     * The names the login, API and socket code use: the API token signs requests once logged in,
     * and SSO is on while an SSO token is held.
     */
    default String getToken() {
        return getApiToken();
    }

    default void setToken(String apiToken) {
        setApiToken(apiToken);
    }

    default boolean isEnabled() {
        return hasSsoToken();
    }

    default boolean isSet() {
        return hasCredentials();
    }

    default String getPrimaryKey() {
        return getApiToken();
    }

    default String getFallbackKey() {
        return getSsoToken();
    }
}
