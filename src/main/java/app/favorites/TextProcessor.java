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

    /**
     * A chat message's body with its mentions shown as names that open the mentioned extension.
     */
    public default CharSequence format(CharSequence text) {
        return sanitize(text);
    }

    /**
     * A preview of a message with its mentions shown as names, without click handling.
     */
    public default CharSequence formatMentions(CharSequence text) {
        return stripMarkup(text);
    }

    /**
     * A message body with its mentions resolved into names, as the chat list previews it.
     */
    public default CharSequence resolve(String text) {
        return formatMentions(text);
    }
}
