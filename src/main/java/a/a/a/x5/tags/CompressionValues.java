/*
 * Names the compression codes for CompressionTag, one addEntry per name, with the exemplar and
 * value classes passed on to WideFlags. Codes are not added in numeric order: AdobeDeflate with 8
 * comes after Deflate with 32946, and the codes range from 1 to 34712.
 */
package a.a.a.x5.tags;

import app.fax.tasks.BitFlags;

final class CompressionValues extends BitFlags.WideFlags {

	/**
	 * Initializes a new instance of the CompressionValues class.
	 */
	CompressionValues(Class exemplar, Class cls) {
		super(exemplar, cls);
		addEntry("None", 1L);
		addEntry("CcittRle", 2L);
		addEntry("CcittFax3", 3L);
		addEntry("CcittFax4", 4L);
		addEntry("Lzw", 5L);
		addEntry("Ojpeg", 6L);
		addEntry("Jpeg", 7L);
		addEntry("Next", 32766L);
		addEntry("CcittRleW", 32771L);
		addEntry("Packbits", 32773L);
		addEntry("Thunderscan", 32809L);
		addEntry("It8Ctpad", 32895L);
		addEntry("It8Lw", 32896L);
		addEntry("It8Mp", 32897L);
		addEntry("It8Bl", 32898L);
		addEntry("PixarFilm", 32908L);
		addEntry("PixarLog", 32909L);
		addEntry("Deflate", 32946L);
		addEntry("AdobeDeflate", 8L);
		addEntry("Dcs", 32947L);
		addEntry("Jbig", 34661L);
		addEntry("Sgilog", 34676L);
		addEntry("Sgilog24", 34677L);
		addEntry("Jp2000", 34712L);
	}
}
