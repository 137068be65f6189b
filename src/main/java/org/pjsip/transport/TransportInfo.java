/*
 * Bean for transport details, filled one field at a time through its setters: numeric id, type,
 * flag, port and result code, plus host, info and type-name strings. It sets no defaults, so the
 * ints read 0 and the strings read null until they are set. toString shows the type by its
 * constant name through TransportType.getName.
 */
package org.pjsip.transport;

public class TransportInfo {
    /**
     * All of these start at 0; a transportType of 0 prints as PJSIP_TRANSPORT_UNSPECIFIED (0).
     */
    private int
            id,
            transportType,
            flag,
            port,
            pjsuaResultCode;
    /**
     * These stay null until set, and string concatenation then prints them as host='null'.
     */
    private String
            host,
            info,
            typeName;


    /*
        Getters (Beans Naming Convention)
     */
    public int getFlag() {
        return flag;
    }

    public String getHost() {
        return host;
    }

    public int getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public int getPjsuaResultCode() {
        return pjsuaResultCode;
    }

    public int getPort() {
        return port;
    }

    public int getTransportType() {
        return transportType;
    }

    public String getTypeName() {
        return typeName;
    }


    /*
        Setters (Beans Naming Convention)
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPjsuaResultCode(int pjsuaResultCode) {
        this.pjsuaResultCode = pjsuaResultCode;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setTransportType(int transportType) {
        this.transportType = transportType;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }


    @Override
    public String toString() {
        // Example: transportType 9 prints "PJSIP_TRANSPORT_UDP6 (9)", while flag and
        // pjsuaResultCode print as raw ints.
        return "TransportInfo{" +
                "id=" + id +
                ", transportType=" + TransportType.getName(transportType) +
                ", typeName='" + typeName + '\'' +
                ", info='" + info + '\'' +
                ", flag=" + flag +
                ", host='" + host + '\'' +
                ", port=" + port +
                ", pjsuaResultCode=" + pjsuaResultCode +
                '}';
    }
}
