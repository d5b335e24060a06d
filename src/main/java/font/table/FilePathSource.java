/*
 * Font source that opens a new read stream on its stored path each time font data is asked for.
 * openStream wraps that stream as an InputStream, and copy builds a separate source on the same
 * path.
 */
package font.table;

import app.io4.FileOps;
import app.io4.SeekableStream;
import java.io.InputStream;

// --- Font source backed by a file path ---

public class FilePathSource extends FontSource
{
	private String path;

	private FilePathSource()
	{
		return;
	}

	public FilePathSource(final String filePath)
	{
		// Store path
		path = filePath;
		return;
	}

	@Override
	public Object copy()
	{
		return new FilePathSource(path);
	}

	@Override
	public InputStream openStream()
	{
		return SeekableStream.toInputStream(openFontData());
	}

	@Override
	protected SeekableStream openFontData()
	{
		// Return the physical file from the path
		return FileOps.openRead(path);
	}

	public String getPath()
	{
		return path;
	}

	final SeekableStream getFileData()
	{
		// Simply call the internal method
		return openFontData();
	}
}
