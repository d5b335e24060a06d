/*
 * Maps a pixel-format code to an array of channel bit masks, one int per channel, with a four-mask
 * set as the fallback for codes not listed; every call builds a new array.
 */
package app.imaging.bitmask;

/**
 * Returns the channel bit masks for a pixel format.
 */
public class BitMaskTable {
	public static int[] masksFor(int format) {
		switch (format) {
			case 135173:
				return new int[] {0x00007c00, 0x000003E0, 0x0000001f};
			case 135174:
				return new int[] {0x0000f800, 0x000007E0, 0x0000001f};
			case 137224:
				return new int[] {0x00ff0000, 0x0000ff00, 0x000000ff};
			case 139273:
				return new int[] {0x00ff0000, 0x0000ff00, 0x000000ff, 0xff000000};
			case 196865:
				return new int[] {0x00000001};
			case 197634:
				return new int[] {0x0000000f};
			case 198659:
				return new int[] {0x000000ff};
			case 397319:
				return new int[] {0x00007c00, 0x000003E0, 0x0000001f, 0x00008000};
			case 925707:
				return new int[] {0x00ff0000, 0x0000ff00, 0x000000ff, 0xff000000};
			case 1052676:
				return new int[] {0x0000ffff};
			case 2498570:
				return new int[] {0x00ff0000, 0x0000ff00, 0x000000ff, 0xff000000};
			default:
		}
		
		// Unlisted codes fall through the empty default and get the same four masks as cases
		// 139273, 925707 and 2498570.
		return new int[] {0x00ff0000, 0x0000ff00, 0x000000ff, 0xff000000};
	}
}
