/*
 * Looks up the filter colour (0 to 3) of a pixel from the frame's filter word, or from a 6 x 6
 * table when that word is 9.
 */
package render.tile;

import app.buffer.EncodeContext;

/**
 * The colour filter array of a camera-raw frame: which colour (0 to 3) the sensor sees at a pixel
 * of the visible image.
 */
public final class ContextModel {

	private ContextModel() {
	}

	/**
	 * The colour at (row, col). The frame's filter word (the info's size) holds a pattern of 8 rows
	 * by 2 columns, two bits a pixel; the value 9 stands for a 6 x 6 X-Trans pattern, which the
	 * decoder keeps row by row in the first 36 of its characters.
	 */
	public static int computeContext(final int row, final int col, final EncodeContext context) {
		final long filters = context.getInfo().getSize() & 0xFFFFFFFFL;
		if (filters == 9) {
			final char[] xtrans = context.getY().getChars();
			// floorMod maps negative coordinates into the pattern, so row -1 uses pattern row 5.
			return xtrans[Math.floorMod(row, 6) * 6 + Math.floorMod(col, 6)] & 3;
		}
		// Pattern rows repeat every 8 (row & 7) and columns every 2. For example, row 3 and column
		// 1 give index 7 and read bits 14 to 15.
		return (int) (filters >>> ((((row << 1) & 14) | (col & 1)) << 1) & 3);
	}
}
