/*
 * Holds one macroblock's decode settings (luma and chroma mode bytes, filter level, skip flag)
 * behind plain accessors, plus static helpers that turn a 16-entry coefficient block into the
 * first coefficient of each of 16 subblocks.
 */
package app.codec.rangecoder;

import app.image.buffer.PixelBuffer;

public class MacroblockInfo {
	
	static void predictSubblock(PixelBuffer buffer, int mode, EmptyMarker marker, int sub_x, int sub_y) {
		throw null;
	}
	
	static void predictMacroblock(PixelBuffer buffer, int[] predict, EmptyMarker marker, int mb_x, int mb_y, boolean ac_only) {
		throw null;
	}
	
	/**
	 * block is read as four rows of four (index row*4+col); a column butterfly runs first, then a
	 * row butterfly whose outputs land in result[row][col][0].
	 */
	static void inverseWht(short[][][] result, short[] block) {
		// vertical pass, in place
		for (int i = 0; i < 4; i++) {
			int a1 = block[0 + i] + block[12 + i];
			int b1 = block[4 + i] + block[8 + i];

			int c1 = block[4 + i] - block[8 + i];
			int d1 = block[0 + i] - block[12 + i];

			block[0 + i] = (short) (a1 + b1);
			block[4 + i] = (short) (c1 + d1);
			block[8 + i] = (short) (a1 - b1);
			block[12 + i] = (short) (d1 - c1);
		}

		// horizontal pass with rounding; clears the input and writes each DC value
		for (int i = 0; i < 4; i++) {
			// Adding 3 to both a1 and d1 puts +3 into every output before the shift right by 3, so
			// each output is rounded on division by 8.
			int a1 = block[i * 4 + 0] + block[i * 4 + 3] + 3;
			int b1 = block[i * 4 + 1] + block[i * 4 + 2];
			int c1 = block[i * 4 + 1] - block[i * 4 + 2];
			int d1 = block[i * 4 + 0] - block[i * 4 + 3] + 3;

			// Each row is cleared only after it is read, so block is all zero on return.
			block[i * 4 + 0] = block[i * 4 + 1] = block[i * 4 + 2] = block[i * 4 + 3] = 0;

			result[i][0][0] = (short) (a1 + b1 >> 3);
			result[i][1][0] = (short) (c1 + d1 >> 3);
			result[i][2][0] = (short) (a1 - b1 >> 3);
			result[i][3][0] = (short) (d1 - c1 >> 3);
		}
	}
	
	/**
	 * Gives the same output as inverseWht when only block[0] is nonzero. For block[0]=8, every one
	 * of the 16 slots gets (8+3)>>3 = 1.
	 */
	static void inverseWhtDcOnly(short[][][] result, short[] block) {
		short d = (short) (block[0] + 3 >> 3);
		block[0] = 0;

		for (int i = 0; i < 4; i++) {
			result[i][0][0] = d;
			result[i][1][0] = d;
			result[i][2][0] = d;
			result[i][3][0] = d;
		}
	}
	
	private byte lumaMode;
	
	private int filterLevel;
	
	private boolean skip;
	
	private byte chromaMode;
	
	public void setLumaMode(byte mode) {
		this.lumaMode = mode;
	}
	
	public void setFilterLevel(int level) {
		this.filterLevel = level;
	}
	
	public void setSkip(boolean skip) {
		this.skip = skip;
	}
	
	public boolean getSkip() {
		return this.skip;
	}
	
	public byte getLumaMode() {
		return this.lumaMode;
	}
	
	public void setChromaMode(byte mode) {
		this.chromaMode = mode;
	}
	
	public byte getChromaMode() {
		return this.chromaMode;
	}
	
	public int getFilterLevel() {
		return this.filterLevel;
	}
}
