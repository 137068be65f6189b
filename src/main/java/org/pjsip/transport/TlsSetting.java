/*
 * Mutable bean for TLS transport settings: certificate and key locations with their password,
 * method and protocol numbers, peer verification flags, a timeout split into seconds and
 * milliseconds, and QoS and socket-option groups that each have an ignore-error flag. No setter
 * checks its argument, and nothing here combines or derives values. String fields start empty
 * rather than null, sslMethod starts at 3, reuseAddress and qosIgnoreError start true, and the
 * other scalars keep Java defaults. TransportConfig embeds one instance and puts its toString
 * inside its own.
 */
package org.pjsip.transport;

public class TlsSetting {
    /**
     * These start as empty strings, not null, so until a setter passes null, toString prints ''
     * for an unset path.
     */
    private String
            caListFile = "",
            caListPath = "",
            certFile = "",
            privKeyFile = "",
            password = "";
    /**
     * sslMethod starts at 3 and toString prints it through SslMethodType.getName, while proto
     * starts at 0 and is printed as a raw int with no name lookup.
     */
    private int
            sslMethod = 3,
            proto;
    private boolean
            verifyClient,
            verifyServer,
            requireClientCert;
    /**
     * Both start at 0 and are kept apart: nothing here carries one into the other, so 1500
     * milliseconds stays 1500 and is not turned into 1 second.
     */
    private long
            timeoutSec,
            timeoutMilliSec;
    private boolean reuseAddress = true;
    private int qosType = 0;    /**< Type of service  */

    /**
     * Created up front so that getQosParams returns an object before any setter runs; setQosParams
     * can later replace it, null included.
     */
    private QosParams qosParams = new QosParams();
    private boolean qosIgnoreError = true;    /**< Should the failure to apply QoS be ignored? */

    /**
     * Also created up front; sockOptIgnoreError starts false, unlike qosIgnoreError, which starts
     * true.
     */
    private SockOptParams sockOptParams = new SockOptParams();
    private boolean sockOptIgnoreError;


    /*
        Getters (Beans Naming Convention)
     */
    public String getCaListFile() {
        return caListFile;
    }

    public String getCaListPath() {
        return caListPath;
    }

    public String getCertFile() {
        return certFile;
    }

    public String getPassword() {
        return password;
    }

    public String getPrivKeyFile() {
        return privKeyFile;
    }

    public int getProto() {
        return proto;
    }

    public boolean getQosIgnoreError() {
        return qosIgnoreError;
    }

    /**
     * Returns the held object itself, so changing it changes this setting too.
     */
    public QosParams getQosParams() {
        return qosParams;
    }

    public int getQosType() {
        return qosType;
    }

    public boolean getRequireClientCert() {
        return requireClientCert;
    }

    public boolean getReuseAddress() {
        return reuseAddress;
    }

    public boolean getSockOptIgnoreError() {
        return sockOptIgnoreError;
    }

    public SockOptParams getSockOptParams() {
        return sockOptParams;
    }

    public int getSslMethod() {
        return sslMethod;
    }

    public long getTimeoutMilliSec() {
        return timeoutMilliSec;
    }

    public long getTimeoutSec() {
        return timeoutSec;
    }

    public boolean getVerifyClient() {
        return verifyClient;
    }

    public boolean getVerifyServer() {
        return verifyServer;
    }


    /*
        Setters (Beans Naming Convention)
     */

    public void setCaListFile(String caListFile) {
        this.caListFile = caListFile;
    }

    public void setCaListPath(String caListPath) {
        this.caListPath = caListPath;
    }

    public void setCertFile(String certFile) {
        this.certFile = certFile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPrivKeyFile(String privKeyFile) {
        this.privKeyFile = privKeyFile;
    }

    public void setProto(int proto) {
        this.proto = proto;
    }

    public void setQosIgnoreError(boolean qosIgnoreError) {
        this.qosIgnoreError = qosIgnoreError;
    }

    /**
     * Keeps the caller's object by reference with no copy, so later changes the caller makes show
     * up here.
     */
    public void setQosParams(QosParams qosParams) {
        this.qosParams = qosParams;
    }

    public void setQosType(int qosType) {
        this.qosType = qosType;
    }

    public void setRequireClientCert(boolean requireClientCert) {
        this.requireClientCert = requireClientCert;
    }

    public void setReuseAddress(boolean reuseAddress) {
        this.reuseAddress = reuseAddress;
    }

    public void setSockOptIgnoreError(boolean sockOptIgnoreError) {
        this.sockOptIgnoreError = sockOptIgnoreError;
    }

    public void setSockOptParams(SockOptParams sockOptParams) {
        this.sockOptParams = sockOptParams;
    }

    public void setSslMethod(int sslMethod) {
        this.sslMethod = sslMethod;
    }

    public void setTimeoutMilliSec(long timeoutMilliSec) {
        this.timeoutMilliSec = timeoutMilliSec;
    }

    public void setTimeoutSec(long timeoutSec) {
        this.timeoutSec = timeoutSec;
    }

    public void setVerifyClient(boolean verifyClient) {
        this.verifyClient = verifyClient;
    }

    public void setVerifyServer(boolean verifyServer) {
        this.verifyServer = verifyServer;
    }


    @Override
    public String toString() {
        // Nested objects print through their own toString, and a null one prints "null". Example:
        // password "x" prints password='***', while "" or null prints password=''.
        return "TlsSetting{" +
                "caListFile='" + caListFile + '\'' +
                ", caListPath='" + caListPath + '\'' +
                ", certFile='" + certFile + '\'' +
                ", privKeyFile='" + privKeyFile + '\'' +
                // the password itself is never written out
                ", password='" + (password == null || password.isEmpty() ? "" : "***") + '\'' +
                ", sslMethod=" + SslMethodType.getName(sslMethod) +
                ", proto=" + proto +
                ", verifyClient=" + verifyClient +
                ", verifyServer=" + verifyServer +
                ", requireClientCert=" + requireClientCert +
                ", timeoutSec=" + timeoutSec +
                ", timeoutMilliSec=" + timeoutMilliSec +
                ", reuseAddress=" + reuseAddress +
                ", qosType=" + qosType +
                ", qosParams=" + qosParams +
                ", qosIgnoreError=" + qosIgnoreError +
                ", sockOptParams=" + sockOptParams +
                ", sockOptIgnoreError=" + sockOptIgnoreError +
                '}';
    }
}
