/*
 * Assembles a complete ICC profile in memory when constructed and stores it as the stream's data,
 * declared with three components to match its RGB colour space. primariesD50 derives the colorant
 * tags from chromaticities, curveTag samples the transfer function, and buildProfile lays out
 * header, tag table and tag data with offsets computed before anything is written.
 */
package pdf.writer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The ICC profile stream that a PDF/A output intent names (/DestOutputProfile): an sRGB display
 * profile (ICC.1 version 2). Its figures are computed from the sRGB definition (IEC 61966-2-1:
 * the primaries' chromaticities, the D65 white point and the transfer function), with the
 * primaries adapted to the D50 connection space by the Bradford transform, as ICC.1 prescribes.
 */
final class ParseContext extends PdfContentStream
{
	ParseContext(PdfContext context)
	{
		super(context);
		byte[] profile = buildProfile();
		writeBytes(profile, 0, profile.length);
	}

	@Override
	void writeExtra(XrefWriter writer)
	{
		writer.writeNameInt("/N", 3);
	}

	@Override
	ContentFilter createCompressionFilter()
	{
		return new FlateFilter();
	}

	/**
	 * The connection-space white, used as the white point tag, the header illuminant and the
	 * target of the chromatic adaptation.
	 */
	private static final double[] D50 = {0.9642, 1.0, 0.8249};

	private static double[] xyz(double x, double y)
	{
		// Converts a chromaticity (x, y) to XYZ with Y scaled to 1; for D65 (0.3127, 0.3290) this
		// gives about 0.9505, 1, 1.0891.
		return new double[] {x / y, 1.0, (1.0 - x - y) / y};
	}

	private static double[] multiply(double[][] m, double[] v)
	{
		return new double[] {
				m[0][0] * v[0] + m[0][1] * v[1] + m[0][2] * v[2],
				m[1][0] * v[0] + m[1][1] * v[1] + m[1][2] * v[2],
				m[2][0] * v[0] + m[2][1] * v[1] + m[2][2] * v[2]};
	}

	private static double[][] invert(double[][] m)
	{
		double a = m[0][0], b = m[0][1], c = m[0][2];
		double d = m[1][0], e = m[1][1], f = m[1][2];
		double g = m[2][0], h = m[2][1], i = m[2][2];
		double det = a * (e * i - f * h) - b * (d * i - f * g) + c * (d * h - e * g);
		return new double[][] {
				{(e * i - f * h) / det, (c * h - b * i) / det, (b * f - c * e) / det},
				{(f * g - d * i) / det, (a * i - c * g) / det, (c * d - a * f) / det},
				{(d * h - e * g) / det, (b * g - a * h) / det, (a * e - b * d) / det}};
	}

	/** The XYZ (D50) of the red, green and blue primaries at full intensity. */
	private static double[][] primariesD50()
	{
		double[] r = xyz(0.64, 0.33);
		double[] g = xyz(0.30, 0.60);
		double[] b = xyz(0.15, 0.06);
		double[] white = xyz(0.3127, 0.3290);
		double[][] p = {{r[0], g[0], b[0]}, {r[1], g[1], b[1]}, {r[2], g[2], b[2]}};
		// Solving P times s equals white scales each primary so that all three at full intensity
		// add up to the D65 white.
		double[] s = multiply(invert(p), white);
		// Bradford cone response matrix
		double[][] bradford = {{0.8951, 0.2664, -0.1614}, {-0.7502, 1.7135, 0.0367}, {0.0389, -0.0685, 1.0296}};
		double[] src = multiply(bradford, white);
		double[] dst = multiply(bradford, D50);
		// Scaling the cone responses by the ratio of destination to source white, between Bradford
		// and its inverse, maps D65 white to D50.
		double[][] scale = {{dst[0] / src[0], 0, 0}, {0, dst[1] / src[1], 0}, {0, 0, dst[2] / src[2]}};
		double[][] inverse = invert(bradford);
		double[][] result = new double[3][];
		for (int k = 0; k < 3; k++)
		{
			// Column k of p scaled by s[k] is the D65 XYZ of primary k, so result[k] holds red,
			// green and blue in that order.
			double[] column = {p[0][k] * s[k], p[1][k] * s[k], p[2][k] * s[k]};
			result[k] = multiply(inverse, multiply(scale, multiply(bradford, column)));
		}
		return result;
	}

	private static void putInt(ByteArrayOutputStream out, int value)
	{
		// ByteArrayOutputStream.write keeps only the low eight bits, so these four calls write the
		// value big-endian.
		out.write(value >>> 24);
		out.write(value >>> 16);
		out.write(value >>> 8);
		out.write(value);
	}

	private static void putAscii(ByteArrayOutputStream out, String text)
	{
		byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
		out.write(bytes, 0, bytes.length);
	}

	private static void pad(ByteArrayOutputStream out)
	{
		while (out.size() % 4 != 0)
		{
			out.write(0);
		}
	}

	private static byte[] xyzTag(double[] v)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		putAscii(out, "XYZ ");
		putInt(out, 0);
		// Each component is multiplied by 65536 and rounded, so 1.0 becomes 65536 and 0.9642
		// becomes 63189.
		for (double c : v)
		{
			// s15Fixed16Number
			putInt(out, (int) Math.round(c * 65536.0));
		}
		return out.toByteArray();
	}

	private static byte[] curveTag()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		putAscii(out, "curv");
		putInt(out, 0);
		int count = 1024;
		putInt(out, count);
		for (int i = 0; i < count; i++)
		{
			// Entry i samples the encoded value i/1023 and stores its linear value as a 16-bit
			// fraction, so entry 0 is 0 and entry 1023 is 65535.
			double v = i / (double) (count - 1);
			double linear = v <= 0.04045 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4);
			int value = (int) Math.round(linear * 65535.0);
			out.write(value >>> 8);
			out.write(value);
		}
		return out.toByteArray();
	}

	private static byte[] descriptionTag(String text)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		putAscii(out, "desc");
		putInt(out, 0);
		putInt(out, text.length() + 1);
		putAscii(out, text);
		out.write(0);
		// Unicode language code and count, ScriptCode code and count, and the 67-byte ScriptCode field
		putInt(out, 0);
		putInt(out, 0);
		out.write(0);
		out.write(0);
		out.write(0);
		for (int i = 0; i < 67; i++)
		{
			out.write(0);
		}
		return out.toByteArray();
	}

	private static byte[] textTag(String text)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		putAscii(out, "text");
		putInt(out, 0);
		putAscii(out, text);
		out.write(0);
		return out.toByteArray();
	}

	private static byte[] buildProfile()
	{
		double[][] primaries = primariesD50();
		byte[] curve = curveTag();
		String[] signatures = {"desc", "cprt", "wtpt", "rXYZ", "gXYZ", "bXYZ", "rTRC", "gTRC", "bTRC"};
		byte[][] data = {descriptionTag("sRGB IEC61966-2.1"), textTag("No copyright, use freely"), xyzTag(D50),
				xyzTag(primaries[0]), xyzTag(primaries[1]), xyzTag(primaries[2]), curve, curve, curve};
		// Tag count plus 12 bytes per entry: 4 + 12 * 9 = 112, so the first tag data starts at 128
		// + 112 = 240.
		int tableSize = 4 + 12 * signatures.length;
		int[] offsets = new int[signatures.length];
		int position = 128 + tableSize;
		for (int i = 0; i < signatures.length; i++)
		{
			// The three TRC tags share one curve.
			if (i > 6)
			{
				offsets[i] = offsets[6];
				continue;
			}
			offsets[i] = position;
			// Each tag is rounded up to a multiple of four, matching the padding written below; a
			// 20-byte XYZ tag advances by 20.
			position += (data[i].length + 3) / 4 * 4;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// After the loop position is the end of the last tag, which the header gives as the
		// profile size.
		putInt(out, position);
		putInt(out, 0);
		putInt(out, 0x02100000);
		putAscii(out, "mntr");
		putAscii(out, "RGB ");
		putAscii(out, "XYZ ");
		for (int i = 0; i < 12; i++)
		{
			out.write(0);
		}
		// The signature lands at byte 36: six four-byte fields and twelve zero bytes precede it.
		putAscii(out, "acsp");
		while (out.size() < 64)
		{
			out.write(0);
		}
		// rendering intent, then the D50 illuminant
		putInt(out, 0);
		for (double c : D50)
		{
			putInt(out, (int) Math.round(c * 65536.0));
		}
		while (out.size() < 128)
		{
			out.write(0);
		}
		putInt(out, signatures.length);
		for (int i = 0; i < signatures.length; i++)
		{
			putAscii(out, signatures[i]);
			putInt(out, offsets[i]);
			putInt(out, data[i].length);
		}
		// Only the first seven blocks are written, in offset order, since the green and blue
		// curves point at the red curve's bytes.
		for (int i = 0; i < 7; i++)
		{
			out.write(data[i], 0, data[i].length);
			pad(out);
		}
		return out.toByteArray();
	}
}
