/*
 * Copies JPEG-specific state from one strip decoder to another. A JpegStripImage target gets the
 * given JPEG tables, or the source's when none are given. A JpegTiffImage target gets the given
 * tags, or the source's.
 */
package app.geometry.util;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.rle.JpegStripImage;
import app.codec.rle.JpegTiffImage;
import app.image.tiff.color.StripDecoder;
import app.tiff.field.TiffField;

public final class StateCopier {
	public static void copyState(StripDecoder target, StripDecoder source, byte[] jpegTables, TiffField[] tags) {
		JpegStripImage jpegStripImage = ValueConverter.coerce(target, JpegStripImage.class);
		if (jpegStripImage != null) {
			byte[] tables = jpegTables;
			// A source of another type leaves null here, and that null is still set on the target.
			if (tables == null)
				tables = ValueConverter.isInstanceOfType(source, JpegStripImage.class) ? ((JpegStripImage) source)
						.getJpegTables() : null;
			jpegStripImage.setJpegTables(tables);
		}
		JpegTiffImage jpegTiffImage = ValueConverter.coerce(target, JpegTiffImage.class);
		if (jpegTiffImage != null) {
			TiffField[] fields = tags;
			if (fields == null)
				fields = (source instanceof JpegTiffImage) ? ((JpegTiffImage) source)
						.getTags() : null;
			jpegTiffImage.setTags(fields);
		}
	}
}
