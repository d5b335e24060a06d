/*
 * Mutable holder for image parameters: size, block size, delay, frame count, colour type, scale,
 * quality, transparent index and six flags. Two byte-level helpers fill fields from packed bytes,
 * and packFlags builds a flag byte for ImageWriter2.
 */
package app.image.codec2;

import app.collections.BitArray;

public class ImageHeader {

	private int width, height, blockSize, delay,
			frameCount, samplesPerPixel, colorType, pixelOffset;
	private short transparentIndex;

	public int getWidth() {
		return width;
	}

	final void setBlockSize(int blockSize) {
		this.blockSize = blockSize;
	}

	final int getHeight() {
		return height;
	}

	/**
	 * Reads flagB, flagD, flagE and flagF from bits 5, 3, 2 and 1, the same positions packFlags
	 * writes them to; flagA and flagC are not set here.
	 */
	final void parseFlags(byte b) {
		BitArray bits = new BitArray(new byte[] { b });
		flagB = bits.readBit(5);
		flagD = bits.readBit(3);
		flagE = bits.readBit(2);
		flagF = bits.readBit(1);
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public void setTransparentIndex(short i) {
		this.transparentIndex = i;
	}

	public void setFlagA(boolean alphaFlag) {
		flagA = alphaFlag;
	}

	public boolean isFlagA() {
		return flagA;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public void setHeight(int height) {
		this.width = height;
	}

	public int getColorType() {
		return colorType;
	}

	public int getBitDepth() {
		return samplesPerPixel;
	}

	final void setPixelOffset(int i1) {
		this.pixelOffset = i1;
	}

	final int getFrameCount() {
		return frameCount;
	}

	final int getBlockSize() {
		return blockSize;
	}

	public int getDelay() {
		return delay;
	}

	public short getTransparentIndex() {
		return transparentIndex;
	}

	/**
	 * Bits 2..3 give colorType and bits 0..1 give samplesPerPixel, which getBitDepth returns; for
	 * b = 14, colorType is 3 and samplesPerPixel is 2.
	 */
	final void parseColorType(byte b) {
		int v = b & 255;
		colorType = (v >> 2) & 3;
		samplesPerPixel = (v & 3);
	}

	final int getPixelOffset() {
		return pixelOffset;
	}

	/**
	 * Positions 1..5 carry flagF, flagE, flagD, flagC and flagB; positions 0, 6 and 7 are always
	 * false and flagA is never packed.
	 */
	final byte packFlags() {
		return ByteUtils.packBitsByte(new boolean[] { false, flagF, flagE,
				flagD, flagC, flagB, false, false })[0];
	}

	public float getScale() {
		return scale;
	}

	/**
	 * Stores into height, the field getHeight returns; ImageWriter2.write uses this pair to carry
	 * its chosen chunk tag.
	 */
	public void setQualityLevel(int format) {
		this.height = format;
	}

	private boolean flagA, flagB, flagC, flagD, flagE, flagF;

	final void setFlagC(boolean flag) {
		flagC = flag;
	}

	public boolean isFlagC() {
		return flagC;
	}

	public void setFlagF(boolean animationFlag) {
		this.flagF = animationFlag;
	}

	final boolean isFlagF() {
		return flagF;
	}

	private float scale;
	private int quality;

	public int getQuality() {
		return quality;
	}

	final void setFrameCount(int fc) {
		this.frameCount = fc;
	}

}
