/*
 * Pairs a FontSource with an optional name, path and offset. Every public constructor delegates to
 * the private one, which normalizes non-null strings. The FileNameInfo constructor takes the file
 * name as name, passes the extension with leading dots trimmed as the path, and wraps the full
 * path in a FilePathSource.
 */
package font.table;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.io4.FileNameInfo;

public class FontSource2 {
    private String name;
    private FontSource source;
    private String path;
    private long offset;

    public FontSource2(FontSource source) {
        this(null, null, source, 0);
    }

    public FontSource2(FileNameInfo info) {
        // trimStartChars removes leading '.' characters from the extension before it is stored.
        this(info.getName(), StringUtil.trimStartChars(info.getExtension(),'.'), new FilePathSource(info.getFullPath()), 0);
    }

    public FontSource2(String path, FontSource source) {
        this(null, path, source, 0);
    }

    public FontSource2(String path, FontSource source, long offset) {
        this(null, path, source, offset);
    }

    private FontSource2(String name, String path, FontSource source, long offset) {
        this.offset = offset;
        // A null name or path stays null; other strings are stored after StringUtil.normalize.
        this.name = (name == null) ? name : StringUtil.normalize(name);
        this.path = (path == null) ? null : StringUtil.normalize(path);
        this.source = source;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public FontSource getSource() {
        return source;
    }

    /** The font data source: getSource. */
    public FontSource getDataSource() {
        return getSource();
    }
}
