package app.favorites;

import java.util.List;

/**
 * Contract only; implementations decide what counts as markup, how text is split into tokens and
 * what sanitizing removes.
 */
public interface TextProcessor {

    public CharSequence stripMarkup(CharSequence json);

    public List<String> tokenize(CharSequence text);

    public CharSequence sanitize(CharSequence text);
}
