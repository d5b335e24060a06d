/*
 * Static helpers for reading typed values from PDF dictionaries, returning null or a
 * caller-supplied default when an entry is missing or has another type. It also converts between
 * colors and PDF number arrays, wraps dictionaries as references, compares doubles, strips control
 * characters and supplies evaluation-mode text.
 */
package document.core;

import app.forms.DocumentContext;
import app.forms.Helpers;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.NumberObject;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfArray;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfStream;
import a.a.a.v5.pdfobject.TextObject;
import app.color.Color2;
import app.convert.ArgumentException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections3.ExtendedList;
import app.collections3.GrowableArrayList;
import app.io4.SeekableStream;
import app.value.ValueConverter;
import pdf.stream.monitor.Placeholder;
import app.pdf.objects2.PdfObjectFactory;

import java.util.Iterator;

public class PdfUtil
{

	/**
	 * Text ending in "ID" is appended as is. Any other text is followed by CR, LF and a space, so
	 * "abc" becomes "abc\r\n ". Text shorter than two characters always takes the second path.
	 */
	public static void appendLine(StringBuilder sb, String text)
	{
		if (text.length() > 1 && "ID".equals(StringUtil.substring(text, text.length() - 2, 2)))
		{
			sb.append(text);
		}
		else
		{
			sb.append(StringUtil.format("{0}\r\n ", text));
		}
	}


	/**
	 * Copies the array's items into a new list. Returns null when the key is absent or the entry
	 * does not convert to an array.
	 */
	public static ExtendedList getArrayValue(PdfDictionary param0, String param1)
	{
		if (param0.getEntryByName(param1) != null)
		{
			final ObjectTree val0 = param0.getEntryByName(param1).toArray();
			if (val0 != null)
			{
				final GrowableArrayList val1 = new GrowableArrayList(val0.getCount());
				final Iterator iterator = val0.iterator();
				while (iterator.hasNext())
				{
					val1.appendItem((PdfObject) iterator.next());
				}
				return val1;
			}
			return null;
		}
		else
		{
			return null;
		}
	}


	/**
	 * Returns null when the key is absent, and otherwise the entry's dictionary form.
	 */
	public static PdfDictionary getDictionary(PdfDictionary param0, String param1)
	{
		return param0.hasName(param1) ?
				param0.getEntryByName(param1).asDictionary() :
				null;
	}


	/**
	 * Returns the default when the entry is missing or is not a number object.
	 */
	public static double getDouble(PdfDictionary param0, String param1, double param2)
	{
		final NumberObject val0 = ValueConverter.coerceTo(param0.getEntryByName(param1), NumberObject.class);
		if (val0 != null)
		{
			return val0.getRealValue();
		}
		else
		{
			return param2;
		}
	}

	private static String evaluationNotice = "Evaluation Only. Created with Sample Toolkit for Android via Java. Copyright 2002-2020 Sample Vendor Inc.";
	/**
	 * Throws on a null context. Otherwise it returns the fixed notice whenever there is no license
	 * object, the object is not a Placeholder, or the hash comparison below does not come out as
	 * zero.
	 */
	public static String getLicense(DocumentContext param0)
	{
		if (param0 == null)
		{
			throw new ArgumentException("Document context is null for license");
		}
		final Placeholder val1 = Helpers.getLicenseObject(param0);
		if (val1 != null)
		{
			final Placeholder stampTextStream = ValueConverter.coerceTo(val1, Placeholder.class);
			if (stampTextStream != null)
			{
				// integrity check against the hash of the license object
				final int[] values = {154634248, 8, 607530, 7606189, 44254507, 10142, 6693, 5166};
				final int quotient = values[0] / values[1];
				final int sum = values[2] + values[3] + values[4];
				final int product = values[5] * values[6] + values[7];
				if ((stampTextStream.hashCode() ^ quotient ^ sum ^ product) == 0)
				{
					final Object[] value = ValueConverter.coerceTo(null, Object[].class);
					throw null;
				}
			}
		}
		return evaluationNotice;
	}

	/**
	 * Returns the default when the entry is missing or is not a number object.
	 */
	public static int getInt(PdfDictionary param0, String param1, int param2)
	{
		final NumberObject val0 = ValueConverter.coerceTo(param0.getEntryByName(param1), NumberObject.class);
		if (val0 != null)
		{
			return val0.getIntValue();
		}
		else
		{
			return param2;
		}
	}


	/**
	 * Returns null when the entry is missing or is not a name object.
	 */
	public static String getName(PdfDictionary param0, String param1)
	{
		final Named val0 = ValueConverter.coerceTo(param0.getEntryByName(param1), Named.class);
		if (val0 != null)
		{
			return val0.getName();
		}
		else
		{
			return null;
		}
	}


	/**
	 * A Node2 is returned as is. A bare dictionary is wrapped in a new reference that uses the
	 * table's next object number and generation 0. Anything else yields null.
	 */
	public static Node2 asAnnotation(PdfObject param0, Context2 param1)
	{
		if (param0 instanceof Node2)
		{
			return ValueConverter.coerceTo(param0, Node2.class);
		}
		if (param0 instanceof PdfDictionary)
		{
			return PdfObjectFactory.createReferenceFromValue(param1, param1.getXRefTable().getNextObjectNumber(), 0, param0);
		}
		return null;
	}

	public static ObjectTree toColorArray(Context2 param0, Color2 param1)
	{
		final PdfArray val0 = new PdfArray(param0);
		// Each channel is masked to the range 0 to 255 and scaled to 0 to 1, so a red of 128
		// becomes about 0.502. Alpha is not written.
		val0.addObject(new PdfNumber((param1.getRed() & 255) / 255.0));
		val0.addObject(new PdfNumber((param1.getGreen() & 255) / 255.0));
		val0.addObject(new PdfNumber((param1.getBlue() & 255) / 255.0));
		return val0;
	}


	public static Object toColor(ObjectTree param0)
	{
		if (param0 == null)
		{
			return null;
		}
		switch (param0.getCount())
		{
			case 1:

				if (param0.getObjectAt(0) instanceof PdfNumber)
				{
					// A single number is treated as gray: 0.5 becomes (int)(127.5 + 0.5) = 128 for
					// all three channels.
					final int val2 = (int) (PdfNumber.getDouble(ValueConverter.coerceTo(param0.getObjectAt(0), PdfNumber.class)) * 255.0 + 0.5);
					return new Color2(val2, val2, val2);
				}
				else
				{
					return null;
				}

			case 3:

				// Three numbers map to red, green and blue, each scaled by 255 and rounded half
				// up. Any other count, or any non-number item, gives null.
				if (param0.getObjectAt(0) instanceof PdfNumber && param0.getObjectAt(1) instanceof PdfNumber &&
						param0.getObjectAt(2) instanceof PdfNumber)
				{
					return new Color2((int) (ValueConverter.coerceTo(param0.getObjectAt(0), PdfNumber.class).getRealValue() * 255.0     +
																							 0.5),
							(int) (ValueConverter.coerceTo(param0.getObjectAt(1), PdfNumber.class).getRealValue() * 255.0 + 0.5),
							(int) (ValueConverter.coerceTo(param0.getObjectAt(2), PdfNumber.class).getRealValue() * 255.0 + 0.5));
				}
				else
				{
					return null;
				}

			default:

				return null;
		}
	}


	// With eval mode only first four items are shown.
	public static String getEvaluationLimitMessage()
	{
		return "At most 4 elements (for any collection) can be viewed in evaluation mode.";
	}

	public static SeekableStream getStream(PdfDictionary param0, String param1)
	{
		final PdfStream val0 = param0.getEntryByName(param1).asStream();
		if (val0 != null)
		{
			// The decoded data is rewound to position 0 before it is returned, so the caller reads
			// from the start.
			val0.getAccessor().getDecodedData().setPosition(0L);
			return val0.getAccessor().getDecodedData();
		}
		return null;
	}

	public static String getStringValue(PdfDictionary param0, String param1)
	{
		// Returns null when the entry is missing or is not a text object.
		final TextObject val0 = ValueConverter.coerceTo(param0.getEntryByName(param1), TextObject.class);
		if (val0 != null)
		{
			return val0.getText();
		}
		else
		{
			return null;
		}
	}


	public static boolean isEqual(double param0, double param1)
	{
		// Double.MIN_VALUE is the smallest positive double, so this is true only when the
		// difference is exactly zero.
		return Math.abs(param0 - param1) < Double.MIN_VALUE;
	}


	public static boolean isEqualWithin(double param0, double param1, double param2)
	{
		// The comparison is strict, so a difference equal to the tolerance counts as unequal. For
		// example, 1.0 and 1.5 within 0.5 gives false.
		return Math.abs(param0 - param1) < param2;
	}


	public static String removeControlChars(String param0)
	{
		final StringBuilder val1 = new StringBuilder();
		for (char val0 : param0.toCharArray())
		{
			// Drops characters in the Unicode control category, such as tab, CR and LF, and keeps
			// all others, including format characters.
			if (Character.getType(val0) != Character.CONTROL)
			{
				val1.append(val0);
			}
		}
		return val1.toString();
	}
}
