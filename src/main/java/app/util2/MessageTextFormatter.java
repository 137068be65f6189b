package app.util2;

import android.text.SpannableStringBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formats chat and SMS text for display: text emoticons that stand alone between spaces, such as
 * ":)" or "<3", become the matching emoji. Everything else is kept as it is.
 */
public final class MessageTextFormatter {
    private static final MessageTextFormatter instance = new MessageTextFormatter();
    private static final Map<String, String> EMOTICONS = new LinkedHashMap<>();
    private static final Pattern TOKEN;

    static {
        EMOTICONS.put(":-)", "\uD83D\uDE42");
        EMOTICONS.put(":)", "\uD83D\uDE42");
        EMOTICONS.put(":-D", "\uD83D\uDE03");
        EMOTICONS.put(":D", "\uD83D\uDE03");
        EMOTICONS.put(";-)", "\uD83D\uDE09");
        EMOTICONS.put(";)", "\uD83D\uDE09");
        EMOTICONS.put(":-(", "\uD83D\uDE41");
        EMOTICONS.put(":(", "\uD83D\uDE41");
        EMOTICONS.put(":'(", "\uD83D\uDE22");
        EMOTICONS.put(":-P", "\uD83D\uDE1B");
        EMOTICONS.put(":P", "\uD83D\uDE1B");
        EMOTICONS.put(":-O", "\uD83D\uDE2E");
        EMOTICONS.put(":O", "\uD83D\uDE2E");
        EMOTICONS.put("<3", "\u2764\uFE0F");
        StringBuilder alternatives = new StringBuilder();
        for (String emoticon : EMOTICONS.keySet()) {
            if (alternatives.length() > 0) alternatives.append('|');
            alternatives.append(Pattern.quote(emoticon));
        }
        TOKEN = Pattern.compile("(?<=^|\\s)(" + alternatives + ")(?=$|\\s)");
    }

    public static MessageTextFormatter getInstance() {
        return instance;
    }

    /**
     * A null text gives "". Text without emoticons is returned as given, and the spans of a
     * spanned text are kept.
     */
    public static CharSequence format(CharSequence text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = TOKEN.matcher(text);
        SpannableStringBuilder formatted = null;
        int shift = 0;
        while (matcher.find()) {
            if (formatted == null) {
                formatted = new SpannableStringBuilder(text);
            }
            String emoji = EMOTICONS.get(matcher.group(1));
            formatted.replace(matcher.start() + shift, matcher.end() + shift, emoji);
            shift += emoji.length() - (matcher.end() - matcher.start());
        }
        return formatted == null ? text : formatted;
    }

    public static CharSequence emojify(CharSequence text) {
        return format(text);
    }
}
