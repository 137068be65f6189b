package app.mime;

import android.webkit.MimeTypeMap;

import org.apache.commons.lang3.StringUtils;

public class MimeUtils {
    static String DEFAULT_MIME_TYPE = "application/octet-stream";

    /**
     * Returns the file extension that the {@link MimeTypeMap} knows for the given mime-type,
     * or "bin" for the default mime-type.
     *
     * @param mimeType - file mime-type
     * @return The extension without the delimiting '.', null when there is no match, or an empty
     * string when the mime-type is null.
     */
    public static String getExtensionFromMime(String mimeType) {
        String extension = "";

        if (mimeType != null) {
            if (mimeType.equals(DEFAULT_MIME_TYPE)) {
                extension = "bin";
            } else {
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            }
        }

        return extension;
    }

    /**
     * Appends the extension for mimeType unless url already ends with it. A null or empty
     * extension leaves url unchanged. Examples: ("a", default type) becomes "a.bin", and ("a.bin",
     * default type) stays "a.bin". url must be non-null whenever an extension is found.
     */
    public static String appendExtension(String url, String mimeType) {
        String newUrl = url;
        String extension = getExtensionFromMime(mimeType);

        // check if name already has an extension
        if (extension != null && !extension.isEmpty() && !url.endsWith("." + extension)) {
            newUrl = newUrl + '.' + extension;
            if (newUrl.endsWith(".")) {
                newUrl = StringUtils.removeEnd(newUrl, ".");
            }
        }
        return newUrl;
    }
}
