/*
 * A contract for turning one string into another, optionally using a key.
 */
package app.util2;

public interface StringTransformer {

    String convert(String value);
    String convertWithKey(String value, String key);
}
