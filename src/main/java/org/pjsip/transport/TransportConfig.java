/*
 * Mutable bean for one transport: bound and public address strings, a port and port range, a QoS
 * type, and nested TlsSetting, QosParams and SockOptParams objects. The addresses start empty, the
 * ints start at 0, and each nested object is created up front, so no getter returns null unless a
 * setter stored null. Setters only store their argument, and toString nests the full text of each
 * child object.
 */
package org.pjsip.transport;

public class TransportConfig {
    /**
     * Both start as "" rather than null, so toString shows '' until a value is set.
     */
    private String
            boundAddress = "",
            publicAddress = "";
    /**
     * port and portRange start at 0; nothing here checks their range or how they relate to each
     * other.
     */
    private int
            port,
            portRange,
            qosType = 0;    /**< Type of service  */

    /**
     * Shared by reference: getTlsSetting hands out this same object, and setTlsSetting swaps it
     * out without copying.
     */
    private TlsSetting tlsSetting = new TlsSetting();
    private QosParams qosParams = new QosParams();
    private SockOptParams sockOptParams = new SockOptParams();

    public TransportConfig() {}


    /*
        Getters (Beans Naming Convention)
     */
    public String getBoundAddress() {
        return boundAddress;
    }

    public int getPort() {
        return port;
    }

    public int getPortRange() {
        return portRange;
    }

    public String getPublicAddress() {
        return publicAddress;
    }

    public QosParams getQosParams() {
        return qosParams;
    }

    public int getQosType() {
        return qosType;
    }

    public SockOptParams getSockOptParams() {
        return sockOptParams;
    }

    public TlsSetting getTlsSetting() {
        return tlsSetting;
    }


    /*
        Setters (Beans Naming Convention)
     */
    public void setBoundAddress(String boundAddress) {
        this.boundAddress = boundAddress;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setPortRange(int portRange) {
        this.portRange = portRange;
    }

    public void setPublicAddress(String publicAddress) {
        this.publicAddress = publicAddress;
    }

    public void setQosParams(QosParams qosParams) {
        this.qosParams = qosParams;
    }

    public void setQosType(int qosType) {
        this.qosType = qosType;
    }

    public void setSockOptParams(SockOptParams sockOptParams) {
        this.sockOptParams = sockOptParams;
    }

    public void setTlsSetting(TlsSetting tlsSetting) {
        this.tlsSetting = tlsSetting;
    }


    @Override
    public String toString() {
        // tlsSetting prints its whole nested TlsSetting{...} text, and qosType goes through
        // QosType.getName rather than printing as a raw number.
        return "TransportConfig{" +
                "boundAddress='" + boundAddress + '\'' +
                ", port=" + port +
                ", portRange=" + portRange +
                ", publicAddress='" + publicAddress + '\'' +
                ", tlsSetting=" + tlsSetting +
                ", qosType=" + QosType.getName(qosType) +
                ", qosParams=" + qosParams +
                ", sockOptParams=" + sockOptParams +
                '}';
    }
}
