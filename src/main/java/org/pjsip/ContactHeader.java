/*
 * Mutable holder for the fields of a contact header: expiry, a type code, two name strings, an int
 * star marker and one nested Param name/value pair. Nothing is validated, and fields start at Java
 * defaults (0 or null). toString prints every field and renders param through Param.toString.
 */
package org.pjsip;

public class ContactHeader {

    private int expires;
    private int type;
    private String name;
    private String sName;
    private int star;
    /**
     * Only one Param is kept; it stays null until set, and toString then prints param=null.
     */
    private Param param;

    public int getExpires() {
        return expires;
    }

    public String getName() {
        return name;
    }

    public Param getParam() {
        return param;
    }

    public int getStar() {
        return star;
    }

    public int getType() {
        return type;
    }

    public String getsName() {
        return sName;
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    @Override
    public String toString() {
        return "ContactHeader{" +
                "expires=" + expires +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", sName='" + sName + '\'' +
                ", star=" + star +
                ", param=" + param +
                '}';
    }

    /**
     * The parameters of the contact (";name=value" after the URI).
     */
    public static class Param {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Prints name=value without a leading semicolon, e.g. name transport and value tcp
            // give transport=tcp; a null part prints as the text null.
            return name + "=" + value;
        }
    }
}
