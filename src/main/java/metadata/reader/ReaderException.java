package metadata.reader;

import java.awt.FontFormatException;

/**
 * Checked exception declared by ExifReader.open and ExifReader.createFont: the font data could
 * not be read.
 */
public final class ReaderException extends FontFormatException {
	public ReaderException(String reason) {
		super(reason);
	}
}
