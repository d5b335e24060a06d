package a.a.a.x5.b.a.asn1;

import app.convert.FormatException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.ArrayOps;
import a.a.a.x5.b.a.array.ByteConverter;
import a.a.a.x5.b.a.array.ByteHelper;
import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.array.LongConversions;
import app.convert.ObjectUtil;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.b.a.calendar.Locale2;
import crypto.dsa.CryptoConfig;
import app.text.buffer.Encoding;

/**
 * Simple converter between ASN.1 object and some common types.
 *
 */
public class Asn1Converter
{
	/**
	 * Converts ASN.1 object to 32-bit integer.
	 *
	 * @param asn1
	 * 		ASN.1 object to convert.
	 *
	 * @return Representation of the ASN.1 object as 32-bit integer.
	 */
	public static int toInt(final Asn1Object asn1)
	{
		if (asn1 == null)
			throw new NullArgumentException("asn1");
		// Tag 2 is INTEGER. Bytes are read big-endian without sign extension, so content 0xFF
		// gives 255. Beyond 4 bytes, only the last 4 remain.
		if (asn1.getTag() != 2)
			throw new FormatException("Only integer can be converted");

		int result = 0;
		for (int i = 0; i < asn1.getContent().length; ++i)
		{
			result = (result << 8) + ((asn1.getContent()[i] & 0xFF));
		}

		return result;
	}

	/**
	 * Converts integer value to ASN.1 object.
	 *
	 * @param value
	 * 		Integer value to convert.
	 *
	 * @return ASN.1 representation of the integer value.
	 */
	public static Asn1Object fromInt(int value)
	{
		byte[] raw = ByteConverter.intToBytes(value);
		ArrayOps.reverse(raw);

		// Count empty bytes to omit
		int i = 0;
		// Leading zero bytes are stripped, e.g. 0x1234 gives 0x12 0x34. Zero becomes a single 0x00
		// byte.
		while ((i < raw.length) && (raw[i] == 0))
			++i;

		Asn1Object result = new Asn1Object((byte) 2);
		if (i == 0)
		{
			result.setContent(raw);
		}
		else if (i == 4)
		{
			result.setContent(new byte[1]);
		}
		else
		{
			byte[] shrink = new byte[4 - i];
			System.arraycopy(raw, i, shrink, 0, shrink.length);

			result.setContent(shrink);
		}

		return result;
	}

	/**
	 * Converts OID into ASN.1 object.
	 *
	 * @param oid
	 * 		The OID to convert.
	 *
	 * @return ASN.1 representation of the OID.
	 */
	public static Asn1Object fromOid(String oid)
	{
		if (oid == null)
			throw new NullArgumentException("oid");

		// The encodeOid output is parsed as a complete object, tag and length included.
		return new Asn1Object(CryptoConfig.encodeOid(oid));
	}

	/**
	 * Converts ASN.1 object into OID.
	 *
	 * @param raw
	 * 		The object to convert.
	 *
	 * @return String representation of the OID extracted from the ASN.1 object.
	 */
	public static String toOid(Asn1Object raw)
	{
		if (raw == null)
			throw new NullArgumentException("asn1");

		final byte[] data = raw.getContent();

		StringBuilder sb = new StringBuilder();

		// The first byte packs the first two arcs as 40*x + y, e.g. 0x2A gives 1.2. Values of 120
		// and above all belong to arc 2, e.g. 120 gives 2.40.
		byte x = (byte) ((data[0] & 255) / 40);
		byte y = (byte) ((data[0] & 255) % 40);
		if ((x & 255) > 2)
		{
			y += (byte) (((x & 255) - 2) * 40);
			x = 2;
		}

		sb.append(ByteHelper.byteToString(x, Locale2.getCurrentLocale()));
		sb.append(".");
		sb.append(ByteHelper.byteToString(y, Locale2.getCurrentLocale()));

		byte idx = 1;
		long n = 0;
		// Later arcs are base-128, with the high bit set on every byte except the last, e.g. 0x86
		// 0x48 gives 840.
		while ((idx & 255) < data.length)
		{
			n <<= 7;
			n |= (byte) (data[(idx & 255)] & 255 & 0x7F);

			if ((data[(idx & 255)] & 255 & 0x80) != 0x80)
			{
				sb.append(".");
				sb.append(LongConversions.formatLong(n, Locale2.getCurrentLocale()));
				n = 0;
			}

			++idx;
			idx = idx;
		}

		return sb.toString();
	}

	/**
	 * Converts ASN.1 object to object that represents time point.
	 *
	 * @param asn1
	 * 		ASN.1 object to convert.
	 *
	 * @return ASN.1 time represented as {@link DateTime}
	 */
	public static DateTime toTime(Asn1Object asn1)
	{
		if (asn1 == null)
			throw new NullArgumentException("time");

		String s = Encoding.getAscii().decode(asn1.getContent());
		String format = null;
		switch (s.length())
		{
			case 11: // YYMMDDHHMMZ
			{
				format = "yyMMddHHmmZ";
				break;
			}
			case 13: // YYMMDDHHMMSSZ, the century is prepended
			{
				// Two-digit years below 50 become 20xx and the rest 19xx, e.g. 49 gives 2049 and
				// 50 gives 1950.
				String century = "19";
				if (ObjectUtil.parseInt16(s.substring(0, 2), Locale2.getCurrentLocale()) < 50)
					century = "20";

				s = century + s;
				format = "yyyyMMddHHmmssZ";
				break;
			}
			case 15: // GENERALIZED TIME YYYYMMddHHmmssZ
			{
				format = "yyyyMMddHHmmssZ";
				break;
			}
			case 17: // YYMMddHHmmss followed by a four-digit offset such as +0500 or -0500
			{
				String century = "19";
				if (ObjectUtil.parseInt16(s.substring(0, 2), Locale2.getCurrentLocale()) < 50)
					century = "20";

				char sign = s.charAt(12) == '+' ? '+' : '-';
				s = StringUtil.formatMessage("{0}{1}{2}{3}{4}:{5}{6}", century, s.substring(0, 12), sign, s.charAt(13), s.charAt(14), s.charAt(15),
								  s.charAt(16));
				format = "yyyyMMddHHmmsszzz";
				break;
			}
		}

		return DateTime.parseFormat(s, format, Locale2.getCurrentLocale(), 16);
	}
}
