package metadata.reader;

import font.table.FontFactory;

import java.io.File;
import java.io.IOException;

public final class ExifReader {

	private String content;

	private ExifReader(FontFactory font) {
		this.content = font.getFullName();
	}

	private ExifReader(File imageFile, int offset) {
		this(FontFactory.createFromString(offset, imageFile.getAbsolutePath()));
	}

	/**
	 * Opens the file through FontFactory at offset 0 and keeps its full name as content.
	 */
	public static ExifReader open(int access, File file) throws ReaderException, IOException {
		ExifReader holder = new ExifReader(file, 0);
		return holder;
	}

}
