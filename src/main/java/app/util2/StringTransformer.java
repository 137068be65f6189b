package app.util2;

/**
 * Turns one string into another; the keyed form also receives a key.
 */
public interface StringTransformer {

    String convert(String in);
    String convertWithKey(String key, String current);
}
