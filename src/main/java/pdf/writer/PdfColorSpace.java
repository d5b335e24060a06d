/*
 * Gives out four fixed spaces through factory methods, each always the same instance, so callers
 * compare spaces with ==; fromType maps a decoded image's colour type to one of them.
 */
package pdf.writer;

/**
 * A PDF colour space as the content and image writers name it: the device spaces, Indexed and
 * Pattern, one shared instance each, compared by identity. create() makes a space no operator has
 * set yet, so that the first colour written is never taken as unchanged.
 */
final class PdfColorSpace
{
	private static final PdfColorSpace DEVICE_GRAY = new PdfColorSpace("DeviceGray", 1);
	private static final PdfColorSpace DEVICE_RGB = new PdfColorSpace("DeviceRGB", 3);
	/**
	 * Indexed counts one component per sample, the palette index.
	 */
	private static final PdfColorSpace INDEXED = new PdfColorSpace("Indexed", 1);
	private static final PdfColorSpace PATTERN = new PdfColorSpace("Pattern", 1);

	private final String name;
	private final int componentCount;

	private PdfColorSpace(String name, int componentCount)
	{
		this.name = name;
		this.componentCount = componentCount;
	}

	static PdfColorSpace create()
	{
		// A fresh instance each call, with no name and zero components, identical to none of the
		// shared spaces.
		return new PdfColorSpace(null, 0);
	}

	static PdfColorSpace deviceGray()
	{
		return DEVICE_GRAY;
	}

	static PdfColorSpace deviceRgb()
	{
		return DEVICE_RGB;
	}

	static PdfColorSpace indexed()
	{
		return INDEXED;
	}

	static PdfColorSpace pattern()
	{
		return PATTERN;
	}

	/**
	 * The space of decoded pixels by the colour type ImageBuffer.extractPixelData gives them: 0 RGB
	 * samples, 1 palette indices.
	 */
	static PdfColorSpace fromType(int colorType)
	{
		switch (colorType)
		{
			case 0:
				return DEVICE_RGB;
			case 1:
				return INDEXED;
			default:
				// Any other colour type is rejected rather than mapped to a default.
				throw new IllegalArgumentException("Unexpected color type: " + colorType);
		}
	}

	/** The name written after the slash, e.g. DeviceRGB. */
	String getName()
	{
		return name;
	}

	/** The number of colour components a sample holds in this space. */
	int getComponentCount()
	{
		return componentCount;
	}
}
