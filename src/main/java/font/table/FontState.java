/*
 * Bundles per-font state: encoded name, raw font data, metrics, a transform, bounds, a font map, a
 * charset, resources and a list of markers. The constructor builds every holder, so only name and
 * data start as null until their setters run.
 */
package font.table;

final class FontState {

	public FontState() {
		new StringList();
		this.metrics = new FontInfo2();
		new StandardEncoding();
		this.transform = new DoubleArrayHolder();
		this.bounds = new DoubleHolder();
		this.fontMap = new EmptyHolder();
		this.charset = new GlyphStyle();
		this.resources = new FontDescriptor();

		// The transform starts as the six-value identity matrix, which maps every point to itself,
		// and the bounds start as four zeros.
		this.transform.setValues(new double[] { 1, 0, 0, 1, 0, 0 });
		this.bounds.setValues(new double[] { 0, 0, 0, 0 });
	}

	/**
	 * Contains the encoded name of this font.
	 */
	private String name;

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public final String getName() {
		return this.name;
	}

	/**
	 * Holds the font data.
	 */
	private byte[] data;

	/**
	 * Gets the data.
	 *
	 * @return the data
	 */
	public final byte[] getData() {
		// The stored array itself is returned, so a caller's changes are seen by every other user
		// of this state; setData likewise keeps the caller's array.
		return this.data;
	}

	/**
	 * The metrics.
	 */
	private FontInfo2 metrics;

	/**
	 * Gets the metrics.
	 *
	 * @return the metrics
	 */
	public final FontInfo2 getMetrics() {
		return this.metrics;
	}

	private DoubleArrayHolder transform;

	/**
	 * Gets the transform.
	 */
	public final DoubleArrayHolder getTransform() {
		return this.transform;
	}

	private DoubleHolder bounds;

	/**
	 * Gets the bounds.
	 *
	 * @return the bounds
	 */
	public final DoubleHolder getBounds() {
		return this.bounds;
	}

	private EmptyHolder fontMap;

	/**
	 * Gets the font map.
	 *
	 * @return the font map
	 */
	public final EmptyHolder getFontMap() {
		return this.fontMap;
	}

	private GlyphStyle charset;

	/**
	 * Gets the charset.
	 */
	public final GlyphStyle getCharset() {
		return this.charset;
	}

	private FontDescriptor resources;

	/**
	 * Gets the resources map.
	 */
	public final FontDescriptor getResources() {
		return this.resources;
	}

	/**
	 * Sets the value of the Data property.
	 */
	public final void setData(final byte[] value) {
		this.data = value;
	}

	/**
	 * Sets the value of the Name property.
	 */
	public final void setName(final String value) {
		this.name = value;
	}


	private final ContourList markers = new ContourList();

	/**
	 * Gets the markers the char string interpreter keeps for the font (its curve transform).
	 */
	public final ContourList getMarkers() {
		return this.markers;
	}
}
