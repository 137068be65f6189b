package app.util2;

/**
 * Implementations hold the token and session id set here and report the connection's state.
 */
public interface ChatSession {

    void setToken(String token);

    void setSessionId(String sessionId);

    String getKey();

    String getSessionId();

    boolean isReady();

    boolean isOpen();

    boolean isAuthenticated();

    String getToken();

    void close();

    String encode(String input, StringTransformer transformer);

}
