/*
 * Converts gray values to RGB through a ColorTransform built from a source and a target profile
 * stream. Each result is cached per gray byte, so the transform runs at most once for each of the
 * 256 values. The scratch buffers m_buf1 and m_buf2 and the cache are shared by all calls on one
 * instance.
 */
package image.pixel.convert;

import a.a.a.x5.collections.HashDictionary;
import color.transform.ColorTransform;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.files.Stream;

public class ColorConverter {

	private double[] m_buf1 = new double[1];

	private double[] m_buf2 = new double[3];

	private ColorTransform m_transform;

	// cache of already converted gray values
	private HashDictionary<Byte, byte[]> m_gray2rgb;

	public ColorConverter(Stream source, Stream target, boolean whitePoint,
			boolean blackPoint) {

		m_gray2rgb = new HashDictionary<Byte, byte[]>();

		m_transform = new ColorTransform(true, whitePoint, blackPoint);
		m_transform.addStream(source);
		m_transform.addStream(target);
	}

	/**
	 * Converts a gray value to RGB through the profile transform.
	 *
	 * @param value gray value
	 * @param rgb receives the three RGB bytes
	 */
	public void convertGray(byte value, byte[] rgb) {
		// The one-element array serves as the out-parameter that tryGetValue fills on a hit.
		byte[][] rgbVal = { null };
		boolean b = m_gray2rgb.tryGetValue(value, rgbVal);
		// On a miss, a fresh 3-byte array is filled below and then stored in the cache.
		rgbVal[0] = b ? rgbVal[0] : new byte[3];
		if (!b) {
			m_buf1[0] = (value & 255) / 255.0;
			m_transform.transformDoubles(m_buf1, m_buf2);

			// Adding 0.5 rounds to nearest before conversion. For example, 0.5 * 255 = 127.5
			// becomes 128.
			int r = ValueConverter.doubleToInt(m_buf2[0] * 255 + 0.5);
			int g = ValueConverter.doubleToInt(m_buf2[1] * 255 + 0.5);
			int b1 = ValueConverter.doubleToInt(m_buf2[2] * 255 + 0.5);

			// Each channel is clamped to 0 to 255. For example, a transform output of 1.01 gives
			// 258 and is stored as 255.
			if (r > 255)
				rgbVal[0][0] = (byte) 255;
			else if (r < 0)
				rgbVal[0][0] = 0;
			else
				rgbVal[0][0] = (byte) r;

			if (g > 255)
				rgbVal[0][1] = (byte) 255;
			else if (g < 0)
				rgbVal[0][1] = 0;
			else
				rgbVal[0][1] = (byte) g;

			if (b1 > 255)
				rgbVal[0][2] = (byte) 255;
			else if (b1 < 0)
				rgbVal[0][2] = 0;
			else
				rgbVal[0][2] = (byte) b1;

			// The array is cached, and the caller receives copies of its bytes, so callers cannot
			// alter the cached value.
			m_gray2rgb.add(value, rgbVal[0]);
		}

		rgb[0] = rgbVal[0][0];
		rgb[1] = rgbVal[0][1];
		rgb[2] = rgbVal[0][2];
	}

}
