/*
 * Value object for one selectable country: a display name, a code and a drawable resource id for
 * its flag, all fixed at construction.
 */
package app.country;

public class Country {
    private String name;
    private String code;
    private int flagResId;

    public Country(String name, String code, int flagResId) {
        this.name = name;
        this.flagResId = flagResId;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public int getFlagResId() {
        return flagResId;
    }

    public String getName() {
        return name;
    }
}
