/*
 * Reads and sets the allow-all-certificates flag that the sheet toggles.
 */
package certificates;

public interface CertificatesRepository {
    boolean isAllowed();

    void disallow();

    void allow();
}
