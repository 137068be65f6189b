package crypto;

/**
 * ServiceContainer makes one for the session and hands it to RecentCallsController; no job
 * stores anything in it yet.
 */
public final class CryptoCache {
}
