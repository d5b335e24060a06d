/*
 * Abstract base that holds the name a file was given and its normalized absolute path. Subclasses
 * fill both fields and supply getName, from which getExtension is computed.
 */
package app.io;

import a.a.a.x5.b.a.array.DateTime;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.fax.tasks.Annotation2;

@Annotation2
public abstract class FilePath 
{
    private static DateTime epoch;
    protected String fileName;
    private boolean disposed = false;
    protected String absolutePath = null;

    static {
        FilePath.epoch = new DateTime(1601, 1, 1);
    }

    protected FilePath() 
    {
    }

    /**
     * Shared check for subclass constructors: it rejects null and any path that trims to empty, so
     * "  " throws ArgumentException.
     */
    protected static void validatePath(final String path) {
        if (path == null) {
            throw new NullArgumentException("path");
        }
        if (StringUtil.trim(path).length() == 0) {
            throw new ArgumentException("An empty file name is not valid.");
        }
    }

    public String getAbsolutePath() {
        return this.absolutePath;
    }

    /**
     * Derived from getName, so it follows whatever each subclass returns there.
     */
    public String getExtension() {
        return PathUtils.getExtension(this.getName());
    }

    public abstract String getName();
}
