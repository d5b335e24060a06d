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


	/**
	 * The colour type the pixel extraction passes in the width slot (0 RGB, 1 indexed, 2 encoded).
	 */
	public int getColorType() {
		return this.width;
	}

	/**
	 * The bits per component (1, 4 or 8) the pixel extraction passes in the height slot.
	 */
	public int getBitsPerComponent() {
		return this.height;
	}

	/**
	 * Whether the pixel data could be read.
	 */
	public boolean isValid() {
		return this.data != null;
	}
}
