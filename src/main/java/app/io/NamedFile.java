/*
 * Represents one file by name. The constructor validates the name and stores both the raw name and
 * its normalized form. exists and length ask java.io.File about the normalized path, while
 * toString returns the raw name.
 */
package app.io;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.IOException2;
import app.convert.NullArgumentException;
import app.fax.tasks.Annotation2;

import java.io.File;

@Annotation2
public final class NamedFile extends FilePath 
{

    public NamedFile(final String fileName) 
    {
    	super();
        // This check comes first so the NullArgumentException names "fileName" rather than the
        // "path" that validatePath would report.
        if (fileName == null) {
            throw new NullArgumentException("fileName");
        }
        validatePath(fileName);

        this.fileName = fileName;                
        this.absolutePath = PathUtils.normalize(fileName);                
    }

    @Override
    public final String getName() {
        return PathUtils.getFileName(this.absolutePath);
    }

    public final boolean exists() {
        return new File(this.absolutePath).exists();
    }

    public final long length() 
    {
        // A missing file throws FileNotFoundError instead of letting File.length return 0, and the
        // message quotes the name as given.
        if (!this.exists()) {
            throw new IOException2.FileNotFoundError(StringUtil.concatStrings("Could not find file \"", this.fileName, "\"."), this.fileName);
        }        
		return new File(this.absolutePath).length();        
    }

    @Override
    public final String toString() {
        return this.fileName;
    }
}
