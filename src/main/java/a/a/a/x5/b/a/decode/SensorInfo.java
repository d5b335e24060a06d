/*
 * Mutable record of eleven integer capture settings, each exposed through a matching getter and
 * setter with no checks, so negative or out-of-range values are stored unchanged. All of them
 * start at 0, so an unset value cannot be told apart from a real zero.
 */
package a.a.a.x5.b.a.decode;

public class SensorInfo {
	private int mode;
	private int shutter;
	private int timing;
	private int gain;
	/**
	 * The sensor size is kept as two separate ints, and nothing in this class checks them against
	 * each other.
	 */
	private int sensorWidth;
	private int sensorHeight;
	private int aperture;
	private int flash;
	private int exposure;
	private int iso;
	private int focus;

	public int getMode() {
		return mode;
	}

	public void setMode(int value) {
		mode = value;
	}

	public int getShutter() {
		return shutter;
	}

	public void setShutter(int value) {
		shutter = value;
	}

	public int getTiming() {
		return timing;
	}

	public void setTiming(int value) {
		timing = value;
	}

	public int getGain() {
		return gain;
	}

	public void setGain(int value) {
		gain = value;
	}

	public int getSensorWidth() {
		return sensorWidth;
	}

	public void setSensorWidth(int value) {
		sensorWidth = value;
	}

	public int getSensorHeight() {
		return sensorHeight;
	}

	public void setSensorHeight(int value) {
		sensorHeight = value;
	}

	public int getExposure() {
		return exposure;
	}

	public void setExposure(int value) {
		exposure = value;
	}

	public int getFlash() {
		return flash;
	}

	public void setFlash(int value) {
		flash = value;
	}

	public int getIso() {
		return iso;
	}

	public void setIso(int value) {
		iso = value;
	}

	public int getAperture() {
		return aperture;
	}

	public void setAperture(int value) {
		aperture = value;
	}

	public int getFocus() {
		return focus;
	}

	public void setFocus(int value) {
		focus = value;
	}
}
