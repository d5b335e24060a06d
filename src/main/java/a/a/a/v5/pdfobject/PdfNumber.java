/*
 * Represents a PDF number as one double and converts it to and from PDF syntax. tryParse tries
 * NumberCodec.parseDouble on a byte buffer first. When that fails but the first byte can start a
 * number, it reads the number straight from the TokenReader through NumberCodec.writeArray. Output
 * goes through writeNumber, which prints integral values without a fraction. setValue notifies the
 * parent after storing the new value.
 */
package a.a.a.v5.pdfobject;

import app.pdf.objects2.PdfObjectFactory;
import app.convert.ClassType;
import app.convert.DoubleUtils;
import app.calendar.format.CultureInfo;
import app.io4.EndOfStreamException;
import app.value.ValueConverter;
import pdf.syntax.ObjectReader;
import pdf.syntax.ObjectWriter;
import app.stream.filter.TokenReader;
import app.stream.filter.TokenWriter;
import app.pdf.graph.SignatureUtil;

/**
 * Numeric PDF object holding one double. Parsing and writing go through the nested NumberCodec,
 * which is also the serializer returned here.
 */
public final class PdfNumber extends PdfBaseObject implements NumberObject, ObjectReader {
	/**
	 * Shared type info of NumberCodec, which getDecoder returns for every instance.
	 */
	private static ClassType log;
	private double value;

	static {
		log = ValueConverter.getTypeInfo(NumberCodec.class);
	}

	//------------------------------ Constructors -------------------------------------

	public PdfNumber () {
		this(0);
	}

	public PdfNumber(double range) {
		this.value = range;
	}

	/**
	 * Static accessor for the raw double, without going through the interface.
	 */
	public static double getDouble(PdfNumber object) {
		// A null argument throws NullPointerException.
		return object.value;
	}

	//-------------------------- Interface methods -------------------------------------

	@Override
	public final double getRealValue() {
		return value;
	}

	/**
	 * objectHolder[0] stays null when false is returned. A number cut off at the buffer end makes
	 * parseDouble return false, so a buffer that merely starts like a number is re-read from the
	 * reader instead.
	 */
	@Override
	public final boolean tryParse(byte[] buffer, TokenReader reader, PdfObject[] objectHolder) {
		objectHolder[0] = null;
		new NumberCodec();
		double[] parsedValue = new double[]{0};
		int[] position = new int[]{0};
		// The buffer "12 " gives 12 at position 2. A buffer holding just "12" fails because no
		// terminator follows, and it falls to the reader-based branch below.
		boolean parsed = NumberCodec.parseDouble(buffer, parsedValue, position);
		double value = parsedValue[0];
		int pos = position[0];
		if (parsed) {
			// The parsed value goes into a fresh object from createEmptyCopy; this instance keeps
			// its own value.
			objectHolder[0] = this.createEmptyCopy();
			((PdfNumber) objectHolder[0]).value = value;
			// Moves the reader past the consumed bytes, relative to the current position, the same
			// origin writeArray uses to step back one char.
			reader.seek(pos, 1);
			return true;
		} else if (this.matches(buffer)) {
			ObjectWriter serializer = PdfObjectFactory.createObjectSerializer();
			objectHolder[0] = this.createEmptyCopy();
			serializer.writeArray(reader, objectHolder);
			return true;
		} else {
			// The first byte cannot start a number, so objectHolder[0] stays null.
			return false;
		}
	}

	@Override
	public final long getLongValue() {
		// Java narrowing truncates toward zero and saturates: -2.7 gives -2, NaN gives 0, 1e30
		// gives Long.MAX_VALUE.
		return (long) value;
	}

	/**
	 * Uses the same truncating conversion as getLongValue.
	 */
	@Override
	public final long getLongOffset() {
		return (long) value;
	}

	@Override
	public final int getIntValue() {
		// Same truncation, but int saturates much sooner: 3e9 gives Integer.MAX_VALUE.
		return (int) this.value;
	}

	//-------------------------- Other public methods ----------------------------------

	@Override
	public final int getKind() {
		// Returns the same code as getObjectType.
		return 10;
	}

	//---------------------------- Protected methods -----------------------------------

	@Override
	protected final PdfObject createCopy() {
		// Builds a separate number with the same value through the factory.
		return PdfObjectFactory.createDoubleNumber(value);
	}

	@Override
	public final int getObjectType() {
		return 10;
	}

	@Override
	public final boolean tryRead(TokenReader reader) {
		// The byte is consumed, and the reader is not moved back whether or not it matches.
		byte[] buffer = new byte[]{reader.readByteOrEof()};
		return this.matches(buffer);
	}

	/**
	 * Only buffer[0] is examined; an empty buffer throws ArrayIndexOutOfBoundsException.
	 */
	@Override
	public final boolean matches(byte[] buffer) {
		// The mask keeps bytes above 0x7F from sign-extending to negative values.
		int ch = ((char) (buffer[0] & 255));
		// A number may start with a digit, a point or either sign, so ".5" and "+3" are both
		// accepted.
		return ch >= '0' && ch <= '9' || ch == '.' || ch == '-' || ch == '+';
	}

	@Override
	public final ObjectWriter getSerializer() {
		return new NumberCodec();
	}

	//--------------------------- Class member access --------------------------------------------

	@Override
	public final Object getValue() {
		// Returns the value boxed as a Double, the only type setValue accepts back.
		return value;
	}

	@Override
	public final ClassType getDecoder() {
		return log;
	}

	@Override
	public final void setValue(Object value) {
		// Unboxing cast: anything but a Double, such as an Integer, throws ClassCastException, and
		// null throws NullPointerException. The parent is notified only after a successful store.
		this.value = (double) value;
		this.notifyParent(true);
	}

	//--------------------- Other public methods ------------------------------------

	@Override
	public final String toString() {
		// Locale-independent, at most ten fractional digits, no trailing zeros.
		return DoubleUtils.formatWithPattern(this.value, "0.##########", CultureInfo.getInvariant());
	}

	static class NumberCodec implements ObjectWriter {
		private NumberCodec() {
		}

		/**
		 * All digits build one whole number while base counts the fraction digits, and a single
		 * division comes at the end: "-12.5 " gives 125, then base 10, then -12.5. Signs may
		 * appear anywhere and the last one wins. Points after the first are ignored. The method is
		 * true only if something was consumed and a terminating byte remains in the buffer.
		 */
		public static boolean parseDouble(byte[] buffer, double[] parsedValue, int[] position) {
			parsedValue[0] = 0;
			position[0] = 0;
			double base = 1.0;
			boolean floatingPoint = false;
			boolean negative = false;

			while (position[0] < buffer.length) {
				int ch = ((char) (buffer[position[0]] & 255));
				if (ch >= '0' && ch <= '9') {
					// Digits accumulate in a double, so past about 15 to 17 significant digits the
					// low digits are lost.
					parsedValue[0] *= 10;
					parsedValue[0] += ch - 48;
					if (floatingPoint) {
						base *= 10;
					}
				} else if (ch == '.') {
					floatingPoint = true;
				} else if (ch == '-') {
					negative = true;
				} else if (ch == '+') {
					negative = false;
				} else {
					break;
				}

				++position[0];
			}

			if (negative) {
				parsedValue[0] = -parsedValue[0];
			}

			parsedValue[0] /= base;
			// A lone "+ " still succeeds with value 0, because one byte was consumed and a
			// terminator follows.
			return position[0] > 0 && position[0] < buffer.length;
		}

		/**
		 * A value equal to its int cast is written with no fraction. Any other value gets 20 fixed
		 * decimals with trailing zeros trimmed, so 0.25 is written "0.25". For streams the offset
		 * is taken before the text is written.
		 */
		private static void writeNumber(TokenWriter writer, PdfObject objectHolder, boolean isStream, long[] offset) {
			PdfNumber number = (PdfNumber) objectHolder;
			// Values outside the int range and NaN never equal their int cast, so they take the
			// fixed-decimal path. -0.0 equals its cast 0 and is written "0".
			int intValue = (int) number.value;
			String stringValue = intValue == number.value ? String.valueOf(intValue) : SignatureUtil.trimTrailingChar(DoubleUtils.formatWithPattern(number.value, "F20", CultureInfo.getInvariant()), '0');
			if (isStream) {
				offset[0] = writer.getPosition();
			}

			writer.writeString(stringValue);
		}

		@Override
		public void writeObject(TokenWriter writer, PdfObject objectHolder) {
			long[] offset = new long[]{0L};
			// The offset that is filled in for streams is discarded here.
			NumberCodec.writeNumber(writer, objectHolder, false, offset);
		}

		/**
		 * Reads a number char by char from the reader after skipping whitespace. A nonzero value
		 * read up to the end of input is still stored.
		 */
		@Override
		public void writeArray(TokenReader reader, PdfObject[] objectHolder) {
			boolean digitsAfterDot = false;
			boolean negative = false;
			double value = 0;
			double fractionalDivider = 1.0;

			try {
				reader.skipWhitespace();

				// When the loop ends because isEof turns true, the value is stored even if it is
				// 0. Only the exception path keeps the old value.
				while (!reader.isEof()) {
					int ch = reader.readChar();
					// 48 to 57 are the ASCII digits, 46 is the point, 45 the minus sign and 43 the
					// plus sign.
					if (ch >= 48 && ch <= 57) {
						ch -= 48;
						value = value * 10.0D + ch;
						if (digitsAfterDot) {
							fractionalDivider *= 10.0D;
						}
					} else if (ch == 46) {
						digitsAfterDot = true;
					} else if (ch == 45) {
						negative = true;
					} else {
						if (ch != 43) {
							// Steps back so the terminating char starts the next token.
							reader.seek(-1L, 1);
							break;
						}

						negative = false;
					}
				}
			} catch (EndOfStreamException ex) {
				// Reaching the end of input with a zero value leaves the object unchanged
				if (value == 0) {
					return;
				}
			}

			// "-3.25" gives 325 / 100 = -3.25.
			double result = (negative ? -value : value) / fractionalDivider;
			((PdfNumber) objectHolder[0]).value = result;
		}

		@Override
		public void writeStream(TokenWriter writer, PdfObject objectHolder, long[] offset) {
			// Cleared first. writeNumber overwrites it with the writer position.
			offset[0] = 0L;
			NumberCodec.writeNumber(writer, objectHolder, true, offset);
		}
	}
}
