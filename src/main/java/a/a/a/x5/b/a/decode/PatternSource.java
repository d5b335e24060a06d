package a.a.a.x5.b.a.decode;

/**
 * The lens data of a Phase One (and similar medium format) maker note: the camera body and its
 * id, the lens name, the current aperture and focal length and the lens' focal and aperture
 * ranges. Texts keep what comes before their first NUL character.
 */
public class PatternSource {
	private long cameraId;
	private String body = "";
	private String lens = "";
	private float currentAperture;
	private float currentFocal;
	private float maxApertureAtFocal;
	private float minApertureAtFocal;
	private float minFocal;
	private float maxFocal;

	private static String cString(final String value) {
		if (value == null) {
			return "";
		}
		final int end = value.indexOf('\0');
		return end >= 0 ? value.substring(0, end) : value;
	}

	public long getCameraId() {
		return cameraId;
	}

	public void setCameraId(final long value) {
		cameraId = value;
	}

	public String getBody() {
		return body;
	}

	public void setBody(final String value) {
		body = cString(value);
	}

	public String getLens() {
		return lens;
	}

	public void setLens(final String value) {
		lens = cString(value);
	}

	public float getCurrentAperture() {
		return currentAperture;
	}

	public void setCurrentAperture(final float value) {
		currentAperture = value;
	}

	public float getCurrentFocal() {
		return currentFocal;
	}

	public void setCurrentFocal(final float value) {
		currentFocal = value;
	}

	public float getMaxApertureAtFocal() {
		return maxApertureAtFocal;
	}

	public void setMaxApertureAtFocal(final float value) {
		maxApertureAtFocal = value;
	}

	public float getMinApertureAtFocal() {
		return minApertureAtFocal;
	}

	public void setMinApertureAtFocal(final float value) {
		minApertureAtFocal = value;
	}

	public float getMinFocal() {
		return minFocal;
	}

	public void setMinFocal(final float value) {
		minFocal = value;
	}

	public float getMaxFocal() {
		return maxFocal;
	}

	public void setMaxFocal(final float value) {
		maxFocal = value;
	}
}
