package a.a.a.x5.b.a.decode;

import app.grid.ShortGrid;

/**
 * The part of a raw frame that decoding one region changes, as it was before the first region:
 * the margins, the colour count, the black and white levels, the white balance and colour
 * matrices, and, for a frame decoded straight into full colour, the whole decoded image. Each
 * later region starts again from these.
 */
public class RegionState {
	private int topMargin;
	private int leftMargin;
	private int colors;
	private long black;
	private long maximum;
	private long[] channelBlack;
	private float[] preMul;
	private float[] camMul;
	private float[][] rgbCam;
	private int rawColor;
	private ShortGrid fullImage;
	private int fullWidth;
	private int fullHeight;

	public int getTopMargin() {
		return topMargin;
	}

	public void setTopMargin(int value) {
		topMargin = value;
	}

	public int getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(int value) {
		leftMargin = value;
	}

	public int getColors() {
		return colors;
	}

	public void setColors(int value) {
		colors = value;
	}

	public long getBlack() {
		return black;
	}

	public void setBlack(long value) {
		black = value;
	}

	public long getMaximum() {
		return maximum;
	}

	public void setMaximum(long value) {
		maximum = value;
	}

	public long[] getChannelBlack() {
		return channelBlack;
	}

	public void setChannelBlack(long[] value) {
		channelBlack = value;
	}

	public float[] getPreMul() {
		return preMul;
	}

	public void setPreMul(float[] value) {
		preMul = value;
	}

	public float[] getCamMul() {
		return camMul;
	}

	public void setCamMul(float[] value) {
		camMul = value;
	}

	public float[][] getRgbCam() {
		return rgbCam;
	}

	public void setRgbCam(float[][] value) {
		rgbCam = value;
	}

	public int getRawColor() {
		return rawColor;
	}

	public void setRawColor(int value) {
		rawColor = value;
	}

	/** The full-colour image of a frame without a colour filter array; null for a CFA frame. */
	public ShortGrid getFullImage() {
		return fullImage;
	}

	public void setFullImage(ShortGrid value) {
		fullImage = value;
	}

	public int getFullWidth() {
		return fullWidth;
	}

	public void setFullWidth(int value) {
		fullWidth = value;
	}

	public int getFullHeight() {
		return fullHeight;
	}

	public void setFullHeight(int value) {
		fullHeight = value;
	}
}
