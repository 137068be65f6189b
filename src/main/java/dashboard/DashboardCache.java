package dashboard;

/**
 * ServiceContainer makes one for the session and hands it out through getDashboardCache; no job
 * stores anything in it yet.
 */
public final class DashboardCache {
}
