/*
 * A java.awt.Font subclass that makes each deriveFont variant return another ExifReader by
 * wrapping Font's result in the private copying constructor. Instances come from the public
 * constructors, from from(), from createFont, or from open. open builds a FontFactory from the
 * file's absolute path and takes the font name from it. Only that FontFactory path sets the
 * content field.
 */
package metadata.reader;

import font.table.FontFactory;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * A java.awt.Font whose derived fonts are of this class too.
 */
public final class ExifReader extends Font {

	/**
	 * Holds the FontFactory's full name when built that way. It stays null for every other
	 * constructor, including those used by from and deriveFont.
	 */
	private String content;

	public ExifReader(String name, int style, int size) {
		super(name, style, size);
	}

	public ExifReader(Map<? extends AttributedCharacterIterator.Attribute, ?> attributes) {
		super(attributes);
	}

	private ExifReader(Font font) {
		super(font);
	}

	/**
	 * The FontFactory supplies only the name. Style is plain and size is 1.
	 */
	private ExifReader(FontFactory font) {
		super(font.getFullName(), Font.PLAIN, 1);
		this.content = font.getFullName();
	}

	private ExifReader(File imageFile, int offset) {
		this(FontFactory.createFromString(offset, imageFile.getAbsolutePath()));
	}

	/**
	 * The font as an ExifReader: itself when it already is one, else a copy of it; null stays null.
	 */
	public static ExifReader from(Font font) {
		if (font == null || font instanceof ExifReader) {
			return (ExifReader) font;
		}
		return new ExifReader(font);
	}

	/**
	 * access is not used, and the file is always read with offset 0.
	 */
	public static ExifReader open(int access, File file) throws ReaderException, IOException {
		return new ExifReader(file, 0);
	}

	/** Reads a font of the given format (Font.TRUETYPE_FONT, Font.TYPE1_FONT) from the stream. */
	public static ExifReader createFont(int format, InputStream in) throws ReaderException, IOException {
		// FontFormatException is rethrown as ReaderException with the same message, so callers
		// deal only with the declared types.
		try {
			return new ExifReader(Font.createFont(format, in));
		} catch (FontFormatException e) {
			throw new ReaderException(e.getMessage());
		}
	}

	/**
	 * Each override wraps the Font result through the Font-copying constructor. The new object's
	 * content is therefore null.
	 */
	@Override
	public ExifReader deriveFont(int style, float size) {
		return new ExifReader(super.deriveFont(style, size));
	}

	@Override
	public ExifReader deriveFont(int style, AffineTransform trans) {
		return new ExifReader(super.deriveFont(style, trans));
	}

	@Override
	public ExifReader deriveFont(float size) {
		return new ExifReader(super.deriveFont(size));
	}

	@Override
	public ExifReader deriveFont(AffineTransform trans) {
		return new ExifReader(super.deriveFont(trans));
	}

	@Override
	public ExifReader deriveFont(int style) {
		return new ExifReader(super.deriveFont(style));
	}

	@Override
	public ExifReader deriveFont(Map<? extends AttributedCharacterIterator.Attribute, ?> attributes) {
		return new ExifReader(super.deriveFont(attributes));
	}
}
