/*
 * Holds a PDF string: its stored value, whether it is in hex or literal form, an optional
 * StringMapper for decoding, and lazily built text caches. The nested StringCodec writes the
 * object as <hex> or (literal) text. It encrypts when the stream context is usable and the crypt
 * handler reports encryption. Its writeArray parses a token back into the fields and then decrypts
 * them. storeValue and setEncoding clear the caches. decode prefers an FE FF prefix, then the
 * mapper, then the raw value.
 */
package a.a.a.v5.pdfobject;

import app.pdf.core.document.parser.StringSupport;
import app.stream.filter.ContentReader;
import app.stream.filter.TokenReader;
import app.stream.filter.TokenWriter;
import pdf.syntax.ObjectReader;
import pdf.syntax.ObjectWriter;
import pdf.syntax.SerializationException;
import app.text.encoding.CodeMapFactory;
import app.text.encoding.StringMapper;
import app.pdf.graph.SignatureUtil;
import a.a.a.x5.fontencoding.CMapFontEncoding;
import app.pdf.objects2.PdfObjectFactory;
import app.convert.ArgumentNullException;
import app.convert.ByteConverter;
import app.convert.ClassType;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.SystemException;
import encoding.unicode.TextEncoding;
import app.io4.SeekableStream;
import app.crypto.error.CryptException;
import app.value.ValueConverter;

public class PdfString extends PdfBaseObject implements TextObject, Context2, ObjectReader {
	static class StringCodec implements ObjectWriter {

		private StringCodec() {
		}

		/**
		 * Builds the text between the parentheses. If any char exceeds 255, the whole input is
		 * re-encoded with the default TextEncoding, spread back to one char per byte and preceded
		 * by escaped FE FF. Then each char below 32 or above 127 becomes a backslash plus octal
		 * digits, and the rest get a backslash only where needsEscape asks. Example: 'é' is 233,
		 * under 256, so there is no prefix, but it is above 127 and so is written in octal.
		 */
		private static String escapeLiteral(String input) {
			if (input == null) {
				return null;
			}

			StringBuilder buffer = new StringBuilder();
			char[] charString = StringUtil.toCharArray(input);
			for (char c : charString) {
				if (c > 255) {
					byte[] bytes = TextEncoding.getDefault().encode(input);
					charString = StringUtil.toCharArray(StringSupport.fromBytes(bytes));
					buffer.append("\\376\\377");
					break;
				}
			}

			for (char chr : charString) {
				if (chr < 32 || chr > 127) {
					String octethString = StringSupport.toOctal(chr);
					buffer.append('\\');
					buffer.append(octethString);

				} else {
					if (StringSupport.needsEscape(chr)) {
						buffer.append('\\');
					}
					buffer.append(chr);
				}
			}

			return buffer.toString();
		}

		private static String escapeHex(String input) {
			if (input == null) {
				return null;
			}

			StringBuilder buffer = new StringBuilder();
			for (int i = 0; i < input.length(); i++) {
				String s = StringSupport.toHex(input.charAt(i), 2);
				buffer.append(s);
			}

			return buffer.toString();
		}

		/**
		 * Writes one PdfString with its delimiters; any other object type surfaces as
		 * SerializationException. With saveOffset, offset[0] receives the position before writing.
		 * Encryption applies only when ObjectHelper.isUsable accepts the stream context and
		 * isEncrypted is true.
		 */
		private static void write(TokenWriter stream, PdfObject o, boolean saveOffset, long[] offset) {
			try {
				PdfString obj = (PdfString) o;
				if (saveOffset) {
					offset[0] = stream.getPosition();
				}

				String value;
				boolean hex = obj.isHex();
				boolean visible = ObjectHelper.isUsable(stream.getContext());
				StringBuilder buffer = new StringBuilder();
				String input = obj.getRawString();
				if (hex) {
					buffer.append('<');
					if (visible && obj.getCryptContext().isEncrypted()) {
						byte[] bytes = StringSupport.toBytes(input);
						// Encrypts the bytes from StringSupport.toBytes, then removes any '-' from
						// the ByteConverter.toHex text.
						value = ByteConverter.toHex(obj.getCryptContext().encryptBytes(bytes, obj));
						value = value.replaceAll("-", "");
					} else {
						value = escapeHex(input);
					}
					buffer.append(value);
					buffer.append('>');

				} else {
					buffer.append('(');
					if (visible && obj.getCryptContext().isEncrypted()) {
						// Encryption comes before escaping, so encrypted chars outside 32..127 are
						// written as octal escapes.
						value = obj.getCryptContext().encryptString(input, obj);
						value = escapeLiteral(value);
					} else {
						value = escapeLiteral(input);
					}
					buffer.append(value);
					buffer.append(')');
				}

				stream.writeString(buffer.toString());

			} catch (ClassCastException e) {
				throw new SerializationException(e.getMessage());
			}
		}

		@Override
		public void writeObject(TokenWriter stream, PdfObject o) {
			write(stream, o, false, new long[] { 0 });
		}

		/**
		 * Reads one token with readLiteral from a stream that must be a ContentReader, and parses
		 * it into objs[0], which must be a PdfString. A wrong type or wrong delimiters end as
		 * SerializationException. Only the first and last chars decide between the hex and literal
		 * forms.
		 */
		@Override
		public void writeArray(TokenReader stream, PdfObject[] objs) {
			try {
				boolean visible = ObjectHelper.isUsable(stream.getContext());
				PdfString obj = (PdfString) objs[0];
				ContentReader writer = (ContentReader) stream;
				String buffer = writer.readLiteral();
				String[] value = new String[] { obj.value };
				String[] unicode = new String[] { obj.unicodeText };
				boolean[] hex = new boolean[] { obj.hexForm };

				char[] number = new char[2];
				int count = 0;
				if (buffer.charAt(0) == '<' && buffer.charAt(buffer.length() - 1) == '>') {
					hex[0] = true;
				} else if (buffer.charAt(0) == '(' && buffer.charAt(buffer.length() - 1) == ')') {
					hex[0] = false;
				} else {
					throw new ClassCastException("Wrong format of PDF String.");
				}

				StringBuilder parseValue = new StringBuilder();
				StringBuilder parseUnicode = new StringBuilder(buffer.length());
				if (hex[0]) {
					parseUnicode.append(buffer.charAt(0));
					// Skips whitespace and passes each two digits to hexPairToChar, while
					// parseUnicode keeps the delimiters and digits. Example '<ABC>': the length is
					// 5, so A and B pair up, and C sits at i = 3 = 5 - 2 with count 1, so it is
					// paired with '0'.
					for (int i = 1; i < buffer.length() - 1; i++) {
						if (!StringSupport.isWhitespace(buffer.charAt(i))) {
							number[count++] = buffer.charAt(i);
							parseUnicode.append(buffer.charAt(i));
							if (count == 2) {
								parseValue.append(StringSupport.hexPairToChar(number[0], number[1]));
								count = 0;
							} else if (count == 1 && i == buffer.length() - 2) {
								// a trailing single digit is completed with '0'
								parseValue.append(StringSupport.hexPairToChar(number[0], '0'));
								count = 0;
							}
						}
					}

					parseUnicode.append(buffer.charAt(buffer.length() - 1));
				}

				if (!hex[0]) {
					hex[0] = false;
					parseValue = new StringBuilder();
					parseUnicode = new StringBuilder(buffer.length());
					// Copies every char between the parentheses verbatim into parseUnicode,
					// escapes included, while parseValue gets the unescaped chars.
					for (int i = 1; i < buffer.length() - 1; i++) {
						parseUnicode.append(buffer.charAt(i));

						if (buffer.charAt(i) == '\\') {
							// This check keeps i+2 inside the buffer. The closing ')' is never a
							// digit, so the lookahead stops there.
							if ((buffer.length() - i) - 2 > 0 && Character.isDigit(buffer.charAt(i + 1))) {
								// octal escape of up to three digits
								String content;
								// Takes up to three digits and moves i past them: for (\101) the
								// digits 1, 0, 1 are read and i grows by 3.
								if (Character.isDigit(buffer.charAt(i + 2))) {
									if (Character.isDigit(buffer.charAt(i + 3))) {
										content = SignatureUtil.charsToString(new char[] { buffer.charAt(i + 1),
												buffer.charAt(i + 2), buffer.charAt(i + 3) });
										i += 3;
									} else {
										content = SignatureUtil.charsToString(
												new char[] { buffer.charAt(i + 1), buffer.charAt(i + 2) });
										i += 2;
									}
								} else {
									content = SignatureUtil.charsToString(new char[] { buffer.charAt(i + 1) });
									i++;
								}

								// Swallows a SystemException from parseOctal, so that escape then
								// adds nothing to the value.
								try {
									int code = StringSupport.parseOctal(content);
									parseValue.append((char) code);
								} catch (SystemException error) {
								}

							} else {
								// For any other escape, drops the backslash and maps the next char
								// through unescape. A backslash just before the closing ')' also
								// lands here, so that ')' is passed to unescape.
								i++;
								char symbol = StringSupport.unescape(buffer.charAt(i));
								parseValue.append(symbol);
							}
						} else {
							parseValue.append(buffer.charAt(i));
						}
					}
				}

				if (hex[0]) {
					unicode[0] = parseUnicode.toString().toUpperCase();
				} else {
					unicode[0] = parseUnicode.toString();
				}

				value[0] = parseValue.toString();
				obj.value = value[0];
				obj.unicodeText = unicode[0];
				obj.hexForm = hex[0];
				// rawValue keeps the parsed, still-encrypted text. value becomes the decrypted
				// text when the context is usable; a CryptException leaves it equal to rawValue.
				obj.rawValue = obj.value;
				if (visible) {
					try {
						obj.value = obj.getCryptContext().decryptString(obj.value, obj);
					} catch (CryptException error) {
					}
				}

				// A parsed string has no mapper, so decode returns the raw value, unless it begins
				// with FE FF, until setEncoding is called.
				obj.encoding = null;

			} catch (ClassCastException e) {
				throw new SerializationException(e.getMessage());
			}
		}

		@Override
		public void writeStream(TokenWriter stream, PdfObject o, long[] offset) {
			offset[0] = 0;
			write(stream, o, true, offset);
		}
	}

	private static TextEncoding codec = TextEncoding.getDefault();

	private static ClassType logger = ValueConverter.getTypeInfo(StringCodec.class);

	/**
	 * The caches plainText, charText and unicodeText are reset to null by storeValue.
	 */
	private String value;
	private String plainText;
	private String charText;

	private String unicodeText;

	public String rawValue;
	private boolean hexForm;
	private StringMapper encoding;

	public PdfString(Context2 context) {
		this(context, "", false);
	}

	public PdfString(Context2 context, String value) {
		this(context, value, false);
	}

	public PdfString(Context2 context, String value, int codepage) {
		this(context, value, false, codepage, true);
	}

	/**
	 * Codepage 12 selects no code table, so the value is stored as given.
	 */
	public PdfString(Context2 context, String value, boolean hex) {
		this(context, value, hex, 12, true);
	}

	/**
	 * Checks for a null context only after super(context) has run. Every codepage except 12 sets
	 * encoding from CodeMapFactory. Codepage 6 encodes with the default TextEncoding and prepends
	 * the bytes FE FF, and codepage 7 encodes without the prefix; both store one char per byte.
	 * Other codepages map the value through the code table.
	 */
	public PdfString(Context2 context, String value, boolean hex, int codepage, boolean usePageFilter) {
		super(context);
		if (context == null) {
			throw new ArgumentNullException("trailerable");
		}

		this.hexForm = hex;
		if (codepage != 12) {
			encoding = CodeMapFactory.getCodeTable(codepage);
		}

		StringMapper writer = encoding;
		if (codepage != 12) {
			if (codepage == 6 || codepage == 7) {
				if (codepage == 6) {
					// prepend the FE FF byte order mark
					byte[] vector = codec.encode(value);
					byte[] bytes = new byte[vector.length + 2];
					bytes[0] = (byte) 0xfe;
					bytes[1] = (byte) 0xff;
					System.arraycopy(vector, 0, bytes, 2, vector.length);
					value = StringSupport.fromBytes(bytes);
				} else {
					byte[] bytes = codec.encode(value);
					value = StringSupport.fromBytes(bytes);
				}
			} else {
				if (writer == null) {
					value = CodeMapFactory.getCodeTable(codepage).toCodeString(value);
				} else {
					value = writer.toCodeString(value);
				}
			}
		}

		storeValue(value);
	}

	private void storeValue(String value) {
		this.value = value;
		this.plainText = null;
		this.charText = null;
		this.unicodeText = null;
	}

	/**
	 * Returns 1 unless the encoding is a CMapFontEncoding, whose ToUnicode CMap then gives the
	 * code width.
	 */
	@Override
	public int getByteWidth() {
		int count = 1;
		if (getEncoding() != null && getEncoding() instanceof CMapFontEncoding) {
			CMapFontEncoding encoding = (CMapFontEncoding) getEncoding();
			count = encoding.getToUnicode().getCMap().getCodeWidth();
		}

		return count;
	}

	/**
	 * Caches non-strict decoding; an empty result is not kept and is decoded again on each call.
	 */
	@Override
	public String getText() {
		if (StringSupport.isNullOrEmpty(plainText)) {
			plainText = decode(false);
		}

		return plainText;
	}

	@Override
	public String getRawString() {
		return (String) getValue();
	}

	@Override
	public ObjectWriter getSerializer() {
		return new StringCodec();
	}

	@Override
	public char charAt(int index) {
		return getDecodedText().charAt(index);
	}

	@Override
	public int getObjectType() {
		return 2;
	}

	@Override
	public int getKind() {
		return 2;
	}

	/**
	 * Reads buffer[1] only when buffer[0] is '<'. Example: '<<' opens a dictionary and gives
	 * false, while '<4' or '(' gives true.
	 */
	@Override
	public boolean matches(byte[] buffer) {
		char separator = (char) (buffer[0] & 0xff);

		if ((separator == '<' && (buffer[1] & 0xff) != '<') || separator == '(') {
			return true;
		}

		return false;
	}

	@Override
	protected final PdfObject createCopy() {
		return PdfObjectFactory.createStringObject(this);
	}

	@Override
	public boolean tryRead(TokenReader stream) {
		byte[] buffer = stream.readBytes(2);
		return matches(buffer);
	}

	/**
	 * An FE FF prefix wins unless the encoding is a CMapFontEncoding; the chars after it are cut
	 * to bytes and decoded with the default TextEncoding. Otherwise the mapper decodes the text,
	 * using getHexText for hex strings under a CMapFontEncoding. With no mapper, the raw string is
	 * returned.
	 */
	public String decode(boolean strict) {
		// text starting with the FE FF byte order mark
		if (getRawString().length() >= 2 && (getRawString().charAt(0) == 0xfe && getRawString().charAt(1) == 0xff)
				&& !(getEncoding() instanceof CMapFontEncoding)) {
			byte[] buffer = new byte[getRawString().length() - 2];
			for (int i = 0; i < getRawString().length() - 2; i++) {
				buffer[i] = (byte) getRawString().charAt(i + 2);
			}

			return new String(codec.getChars(buffer));
		}

		if (getEncoding() != null) {
			if (isHex() && getEncoding() instanceof CMapFontEncoding) {
				return getEncoding().toCharString(getHexText(), isHex(), strict);
			} else {
				return getEncoding().toCharString(getRawString(), isHex(), strict);
			}
		} else {
			return getRawString();
		}
	}

	public String getDecodedText() {
		if (StringSupport.isNullOrEmpty(charText)) {
			charText = decode(true);
		}
		return charText;
	}

	/**
	 * Parsing fills unicodeText. Otherwise it is read from the object stream into a buffer of
	 * getLength bytes and decoded with the platform encoding.
	 */
	public String getHexText() {
		if (unicodeText == null) {
			SeekableStream stream = getStream();
			byte[] vect = new byte[(int) stream.getLength()];
			stream.read(vect, 0, (int) stream.getLength());
			unicodeText = TextEncoding.getPlatform().decode(vect);
		}
		return unicodeText;
	}

	@Override
	public Object getValue() {
		return value;
	}

	public boolean isHex() {
		return hexForm;
	}

	@Override
	public ClassType getDecoder() {
		return logger;
	}

	@Override
	public void setEncoding(StringMapper value) {
		// Setting the same instance keeps the caches; a change clears plainText and charText but
		// not unicodeText.
		if (encoding == value) {
			return;
		}

		encoding = value;
		plainText = null;
		charText = null;
	}

	@Override
	public void setValue(Object newValue) {
		// Rejects null, and a non-String fails the cast; the parent is notified after the caches
		// are reset.
		if (newValue == null) {
			throw new ArgumentNullException();
		}

		storeValue((String) newValue);
		notifyParent(true);
	}

	@Override
	public StringMapper getEncoding() {
		return encoding;
	}
}
