/*
 * Mutable holder for seven integer picture settings with plain getters and setters and no
 * validation, so any int is stored as given. Every field starts at 0 until it is set.
 */
package a.a.a.x5.b.a.decode;

public class ExposureInfo {
	private int whitePoint;
	private int sharpness;
	private int contrast;
	private int brightness;
	private int saturation;
	private int tone;
	private int gamma;

	public int getTone() {
		return tone;
	}

	public void setTone(int value) {
		tone = value;
	}

	public int getContrast() {
		return contrast;
	}

	public void setContrast(int value) {
		contrast = value;
	}

	public int getSaturation() {
		return saturation;
	}

	public void setSaturation(int value) {
		saturation = value;
	}

	public int getSharpness() {
		return sharpness;
	}

	public void setSharpness(int value) {
		sharpness = value;
	}

	/**
	 * The white point has a setter but no getter, so this class never lets it be read back.
	 */
	public void setWhitePoint(int value) {
		whitePoint = value;
	}

	public int getGamma() {
		return gamma;
	}

	public void setGamma(int value) {
		gamma = value;
	}

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int value) {
		brightness = value;
	}
}
