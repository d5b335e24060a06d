package app.draw.style;

/**
 * Draw Image
 */

public class ImageData {

	/**
	 * Data
	 */
	private final byte[] data;

	/**
	 * Mask
	 */
	private final byte[] mask;

	/**
	 * Transparent
	 */
	private final boolean transparent;

	/**
	 * Width
	 */
	private final int width;

	/**
	 * Height
	 */
	private final int height;

	/**
	 * Create instance
	 *
	 * @param data        Data
	 * @param mask        Mask
	 * @param transparent Transparent
	 * @param width       Width
	 * @param height      Height
	 */
	public ImageData(
			byte[] data,
			byte[] mask,
			boolean transparent,
			int width,
			int height) {
		// Arrays are kept by reference and nothing is validated. Data and mask may be null, and
		// width and height are not checked against the array lengths. The fields are final, but
		// the array contents stay mutable through the getters.
		this.data = data;
		this.mask = mask;
		this.transparent = transparent;
		this.width = width;
		this.height = height;
	}

	/**
	 * Get data
	 *
	 * @return Data
	 */
	public byte[] getData() {
		return this.data;
	}

	/**
	 * Get mask
	 *
	 * @return Mask
	 */
	public byte[] getMask() {
		return this.mask;
	}


	/**
	 * Get transparent flag
	 *
	 * @return Transparent
	 */
	public boolean isTransparent() {
		return this.transparent;
	}


	/**
	 * Get width
	 *
	 * @return Width
	 */
	public int getWidth() {
		return this.width;
	}

	/**
	 * Get height
	 *
	 * @return Height
	 */
	public int getHeight() {
		return this.height;
	}

}
