/*
 * Builds extension + '/' + name with a mime-derived suffix. For example, docs, a and
 * application/octet-stream give docs/a.bin, and a null extension gives /a.bin.
 */
package app.mime;

public class ContentPath {
    public String name;
    public String extension;
    public String mimeType;

    public ContentPath(String name, String mimeType, String extension) {
        this.name = name;
        this.extension = extension == null ? "" : extension;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return extension + '/' + MimeUtils.appendExtension(name, mimeType);
    }
}
