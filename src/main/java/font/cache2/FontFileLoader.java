/*
 * Reads one font from a stream through ExifReader.createFont with a first argument of 0; failures
 * surface as ReaderException or IOException.
 */
package font.cache2;

import java.io.IOException;
import java.io.InputStream;
import metadata.reader.ExifReader;
import metadata.reader.ReaderException;

public final class FontFileLoader {
	public static ExifReader readFont(InputStream in) throws ReaderException, IOException {
		return (ExifReader) (Object) ExifReader.createFont(0, in);
	}
}
