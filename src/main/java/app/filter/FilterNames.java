package app.filter;

import app.convert.ArgumentOutOfRangeException;
import app.value.StringIndex;

public final class FilterNames {
	/**
	 * Get the filter code corresponding to the name of the filter specified.
	 * 
	 * @param name The filter name to look up.
	 * @return The filter code corresponding to the filter name specified.
	 */

	public static int codeOf(String name) {
		// Aliases share a code, so "Fl" at position 4 and "FlateDecode" at position 3 both give 2.
		// Any position outside 0..19 throws.
		switch (FILTER_NAMES.indexOf(name)) {
		case 0:
			return 0;
		case 1:
		case 2:
			return 1;
		case 3:
		case 4:
			return 2;
		case 5:
		case 6:
		case 7:
			return 3;
		case 8:
		case 9:
			return 4;
		case 10:
		case 11:
			return 5;
		case 12:
		case 13:
			return 6;
		case 14:
			return 7;
		case 15:
		case 16:
			return 8;
		case 17:
			return 9;
		case 18:
			return 10;
		case 19:
			return 11;
		default:
			throw new ArgumentOutOfRangeException("Unrecognized filter type.");
		}
	}

	/**
	 * Get the name of a filter specified by the filter code.
	 * 
	 * @param code The filter code identifying the filter.
	 * @return Returns the filter name corresponding to the filter code specified.
	 */

	public static String nameOf(int code) {
		// Always returns the full name, so nameOf(codeOf("DCT")) gives "DCTDecode". Codes outside
		// 0..11 throw.
		switch (code) {
		case 0:
			return "None";
		case 8:
			return "DCTDecode";
		case 1:
			return "LZWDecode";
		case 3:
			return "ASCIIHexDecode";
		case 9:
			return "JPXDecode";
		case 6:
			return "RunLengthDecode";
		case 5:
			return "CCITTFaxDecode";
		case 7:
			return "JBIG2Decode";
		case 2:
			return "FlateDecode";
		case 10:
			return "Crypt";
		case 4:
			return "ASCII85Decode";
		case 11:
			return "Composite";
		default:
			throw new ArgumentOutOfRangeException("Unrecognized filter type.");
		}
	}

	/**
	 * The positions in this list are the case labels in codeOf, so inserting or reordering names
	 * changes which code each name maps to.
	 */
	private static final StringIndex FILTER_NAMES = new StringIndex("None", "LZWDecode", "LZW", "FlateDecode", "Fl", "ANCIIHexDecode", "ASCIIHexDecode", "AHx", "ASCII85Decode", "A85", "CCITTFaxDecode",
			"CCF", "RunLengthDecode", "RL", "JBIG2Decode", "DCTDecode", "DCT", "JPXDecode", "Crypt", "Composite");
}
