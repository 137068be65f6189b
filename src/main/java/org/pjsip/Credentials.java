/*
 * Mutable credential record for authentication: realm, scheme, username, a data-type code and the
 * credential data.
 */
package org.pjsip;

public class Credentials {
    /**
     * Defaults are the wildcard realm "*" and scheme "digest"; username and data start as empty
     * strings and dataType as 0, so getters return null only after a setter stores null.
     */
    private String realm = "*";
    private String scheme = "digest";
    private String username = "";
    private int dataType = 0;
    private String data = "";

    public String getData() {
        return data;
    }

    public int getDataType() {
        return dataType;
    }

    public String getRealm() {
        return realm;
    }

    public String getScheme() {
        return scheme;
    }

    public String getUsername() {
        return username;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
