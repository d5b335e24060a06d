/*
 * Parses XML text read through an AbstractReader, reporting elements, text, whitespace and
 * processing instructions to a ContentHandler as it goes. parse resets state and calls parseNext
 * until input ends. Each call handles one markup construct or one run of text, and the text waits
 * in textBuffer until the next tag flushes it. A stack of open tag names checks end tags, and a
 * second stack tracks xml:space for each open element. Comments are skipped, CDATA joins the text,
 * and DOCTYPE or undeclared entities throw an XmlException carrying line and column.
 */
package app.xml.parse;

import app.io.AbstractReader;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.collections.GrowableList;

import java.util.Stack;

/*
 * Small non-validating XML parser that reports
 * parse events to a ContentHandler.
 */
public class XmlParser {

	/**
	 * Events arrive in document order between startDocument and endDocument; characters and
	 * ignorableWhitespace each receive one flushed run of buffered text.
	 */
	public interface ContentHandler {

		void startDocument(XmlParser parser);

		void endDocument(XmlParser parser);

		void processingInstruction(String target, String data);

		/*
		 * Attributes object can be used safely only within the body of
		 * this method call.
		 */
		void startElement(String qName, Attributes atts);

		void endElement(String name);

		void characters(String ch);

		void ignorableWhitespace(String ch);
	}

	///////////////////////////

	public interface Attributes {

		int getLength();

		String getName(int index);

		String getValue(int index);
	}

	///////////////////////////

	static final class AttributeSet2 implements Attributes {

		/**
		 * Names and values share indexes across the two lists; getLength counts the names.
		 */
		private GrowableList<String> names = new GrowableList<>();

		private GrowableList<String> values = new GrowableList<>();

		final void add(String name, String value) {

			names.append(name);
			values.append(value);
		}

		public final String getName(int index) {
			return names.getItem(index);
		}

		final void clear() {

			names.clear();
			values.clear();
		}

		public final String getValue(int index) {
			return values.getItem(index);
		}

		public final int getLength() {
			return names.size();
		}
	}

	///////////////////////////

	private static final StringIndexMap ENTITY_NAMES =
		new StringIndexMap("amp","quot","apos","lt","gt");

	/**
	 * tagStack holds the names of open elements and spaceStack the xml:space value in effect for
	 * each; parseNext pushes and pops them together.
	 */
	private Stack tagStack = new Stack();
	private Stack spaceStack = new Stack();
	/**
	 * Holds pending text and is also borrowed by readQuotedValue; a flushText before every tag
	 * leaves it empty when attribute or instruction values are read.
	 */
	private StringBuilder textBuffer = new StringBuilder(200);
	private char[] nameBuffer = new char[30];
	private AttributeSet2 attributes = new AttributeSet2();
	private AbstractReader charSource;
	private ContentHandler handler;
	private String xmlSpace;
	/**
	 * True while the pending text is whitespace that ends at a tag or at end of input; it chooses
	 * which handler method flushText calls.
	 */
	private boolean ignorableText;
	private int line = 1;
	private int column;
	private boolean pendingNewline;

	//////////////////////

	private static boolean isNameChar(char ch, boolean isStartChar) {
		if (ch == '-' || ch == '.') {
			return !isStartChar;
		}
		if (ch == ':' || ch == '_') {
			return true;
		}
		if (ch > 0x0100) {
			if (ch == 0x0559 || ch == 0x06e5 || ch == 0x06e6 ||
				(0x02bb <= ch && ch <= 0x02c1)) {
				return true;
			}
		}
		switch (Character.getType(ch)) {
			case Character.LOWERCASE_LETTER :
			case Character.UPPERCASE_LETTER :
			case Character.OTHER_LETTER :
			case Character.LETTER_NUMBER :
			case Character.TITLECASE_LETTER :
				return true;
			case Character.COMBINING_SPACING_MARK :
			case Character.ENCLOSING_MARK :
			case Character.NON_SPACING_MARK :
			case Character.MODIFIER_LETTER :
			case Character.DECIMAL_DIGIT_NUMBER :
				return !isStartChar;
			default :
				return false;
		}
	}

	/////////////////////

	private void readReference() {
		// Runs after '&' has been read and appends the referenced character to textBuffer; '&#65;'
		// and '&#x41;' both append 'A', and names resolve only for the five in ENTITY_NAMES.
		if (charSource.peek() == '#') {
			readChar();
			int code = 0;
			// The hex branch reads the 'x' and then each digit before peeking the next, while the
			// decimal branch peeks first; both leave the character after the digits for
			// expect(';').
			if (charSource.peek() == 'x') {
				for (;;) {
					readChar();
					final int ch = charSource.peek();
					if (ch < 0
						|| !(('0' <= ch && ch <= '9'
							|| 'A' <= ch && ch <= 'F'
							|| 'a' <= ch && ch <= 'f'))) {
						break;
					}
					code = code * 16 + Character.digit(ch, 16);
				}
			} else {
				for (;;) {
					final int ch = charSource.peek();
					if (ch < 0 || !('0' <= ch && ch <= '9')) {
						break;
					}
					code = code * 10 + (ch - '0');
					readChar();
				}
			}
			expect(';');
			textBuffer.appendCodePoint(code);
		} else {
			String name = readName();
			expect(';');
			switch (ENTITY_NAMES.indexOf(name)) {
				case 0 : // amp
					textBuffer.append('&');
					break;
				case 1: // quot
					textBuffer.append('"');
					break;
				case 2: // apos
					textBuffer.append('\'');
					break;
				case 3:// lt
					textBuffer.append('<');
					break;
				case 4: // gt
					textBuffer.append('>');
					break;
				default:
					throw syntaxError(
						"General non-predefined entity reference is not supported in this parser."
					);
			}
		}
	}

	/**
	 * Consumes input through endQuote and returns the text before it, resolving references when
	 * allowReference is set; for the input a&amp;b' with endQuote ' it returns a&b. Reaching end
	 * of input first throws.
	 */
	private String readQuotedValue(
		char endQuote, boolean allowReference) {
		while (charSource.peek() >= 0) {
			final char ch = (char) readChar();

			if (ch == endQuote) {
				final String result = textBuffer.toString();
				textBuffer.setLength(0);
				return result;
			}
			if (allowReference && ch == '&') {
				readReference();
			} else {
				textBuffer.append(ch);
			}
		}
		throw endOfStreamError();
	}

	private static boolean isWhitespace(int ch) {
		return ch == 0x9 || ch == 0xA || ch == 0xD || ch == 0x20;
	}

	private RuntimeException endOfStreamError() {
		return syntaxError(
			StringUtils2.formatMessage("Unexpected end of stream. Element stack content is {0}", ""));
	}

	private RuntimeException syntaxError(String description) {
		return new XmlException(description, line, column);
	}

	private int readChar() {
		final int c = charSource.read();

		// A newline moves the position straight to column 1 of the next line, so the newline
		// itself counts as the first column there.
		if (c == '\n') {
			pendingNewline = true;
		}

		if (pendingNewline) {
			++line;
			pendingNewline = false;
			column = 1;
		} else {
			++column;
		}

		return c;
	}

	/**
	 * Flush the buffer into an ignorableWhitespace or characters event.
	 */
	private void flushText() {
		if (textBuffer.length() == 0) {
			return;
		}
		if (ignorableText) {
			handler.ignorableWhitespace(textBuffer.toString());
		} else {
			handler.characters(textBuffer.toString());
		}
		textBuffer.setLength(0);
		ignorableText = false;
	}

	/**
	 * Read the next character of input and check it.
	 */
	public void expect(int expected) {
		// The character is consumed even on a mismatch, so the reported column is that of the
		// wrong character.
		final int ch = readChar();
		if (ch < 0) {
			throw endOfStreamError();
		}
		if (ch != expected) {
			throw syntaxError(StringUtils2.formatMessage(
				"Expected '{0}' but got {1}", (char) expected, (char) ch));
		}
	}

	/**
	 * Parse an XML document.
	 */
	public void parse(AbstractReader source, ContentHandler contentHandler) {

		// start from a clean state even if an earlier parse stopped early
		line = 1;
		column = 0;
		pendingNewline = false;
		tagStack.clear();
		spaceStack.clear();
		attributes.clear();
		textBuffer.setLength(0);
		xmlSpace = null;
		ignorableText = false;

		charSource = source;
		handler = contentHandler;

		handler.startDocument(this);

		while (charSource.peek() >= 0) {
			parseNext();
		}

		flushText();

		// An unclosed element at end of input fails here, after its text has already been
		// reported.
		if (tagStack.size() > 0) {
			throw syntaxError(
				StringUtils2.formatMessage("Insufficient close tag: {0}",
				tagStack.peek())
			);
		}

		handler.endDocument(this);

		// reset state for the next parse

		line = 1;
		column = 0;

		// The start of parse clears the same state, so a parse that threw does not carry over into
		// the next one.
		handler = null;
		charSource = null;

		tagStack.clear();
		spaceStack.clear();
		attributes.clear();
		textBuffer.setLength(0);

		xmlSpace = null;
		ignorableText = false;
	}

	/**
	 * Skip whitespace if the next character is whitespace.
	 */
	public void skipWhitespace(boolean required) {
		for (;;) {
			int ch = charSource.peek();
			if (ch == 0x9 || ch == 0xA || ch == 0xD || ch == 0x20) {
				readChar();
				if (required) {
					required = false;
				}
			} else {
				break;
			}
		}
		if (required) {
			throw syntaxError("Whitespace is expected.");
		}
	}

	/**
	 * Skip an optional whitespace string. Equivalent to skipWhitespace(false).
	 */
	public void skipOptionalWhitespace() {
		skipWhitespace(false);
	}

	/**
	 * Read in an XML name
	 */
	public String readName() {
		// The first character must pass the start rule and later ones the continuation rule; the
		// name ends at the first failing character, which is left unread for the caller.
		if (charSource.peek() < 0 || !isNameChar((char) charSource.peek(), true)) {
			throw syntaxError("XML name start character is expected.");
		}

		int nameLen = 0;
		for (; ; ++nameLen) {
			final int peek = charSource.peek();

			if (peek < 0) {
				// stop at the end of stream
				break;
			}

			final char ch = (char) peek;

			if (!isNameChar(ch, false)) {
				break;
			}

			if (nameLen == nameBuffer.length) {
				char[] newArr = new char[nameLen << 1];
				System.arraycopy(nameBuffer, 0, newArr, 0, nameLen);
				nameBuffer = newArr;
			}
			nameBuffer[nameLen] = ch;

			readChar();
		}
		if (nameLen == 0) {
			throw syntaxError("Valid XML name is expected.");
		}
		return new String(nameBuffer, 0, nameLen);
	}

	/////////////////

	public void parseNext() {
		// Whitespace is buffered and marked ignorable only when it opens a new run and is followed
		// by '<' or end of input; whitespace before other text becomes part of a characters event.
		if (isWhitespace(charSource.peek())) {
			if (textBuffer.length() == 0) {
				ignorableText = true;
			}
			while (isWhitespace(charSource.peek())) {
				textBuffer.append((char) readChar());
			}
			if (charSource.peek() != '<' && charSource.peek() >= 0) {
				ignorableText = false;
			}
		}
		final int ch = charSource.peek();

		if (ch == '<') {
			readChar();
			final int ch2 = charSource.peek();

			// After '<!', '[' must open CDATA and '-' a comment; any other name throws, and
			// DOCTYPE gets its own message.
			if (ch2 == '!') {
				readChar();
				if (charSource.peek() == '[') {
					readChar();
					if (!"CDATA".equals(readName())) {
						throw syntaxError("Invalid declaration markup");
					}
					expect('[');
					// CDATA content counts as text rather than ignorable whitespace, and it stays
					// in the buffer to be reported with the surrounding text at the next flush.
					ignorableText = false;
					for (;;) {
						// Counts a run of ']' and the character after it: two or more ']' followed
						// by '>' end the section and any extra ']' is kept as text, so ']]]>' adds
						// one ']' and ']x' adds ']x'.
						int closeBraceCount = 0;
						char ch3;
						for (;;) {
							if (charSource.peek() < 0) {
								throw endOfStreamError();
							}
							ch3 = (char) readChar();
							if (ch3 != ']') {
								break;
							}
							++closeBraceCount;
						}
						if (ch3 == '>' && closeBraceCount > 1) {
							for (; closeBraceCount > 2; --closeBraceCount) {
								textBuffer.append(']');
							}
							return;
						}
						for (int i = 0; i < closeBraceCount; ++i) {
							textBuffer.append(']');
						}
						textBuffer.append(ch3);
					}
				} else if (charSource.peek() == '-') {
					expect('-');
					expect('-');
					// Stops at the first '-' read directly after another '-' and then requires
					// '>', so '---' inside a comment is refused.
					for (;;) {
						if (charSource.peek() < 0) {
							throw endOfStreamError();
						}
						if (readChar() == '-' &&
							readChar() == '-') {
							break;
						}
					}
					if (readChar() != '>') {
						throw syntaxError(
							"'--' is not allowed inside comment markup.");
					}
					return;
				}
				String name = readName();
				if (!"DOCTYPE".equals(name)) {
					throw syntaxError("Invalid declaration markup.");
				}
				throw syntaxError("This parser does not support document type.");
			}
			// Text before an end tag is flushed first, so it reaches the handler before
			// endElement; an end tag with nothing open is reported as an end-of-stream error.
			if (ch2 == '/') {
				flushText();
				if (tagStack.size() == 0) {
					throw endOfStreamError();
				}
				readChar();
				final String tagName = readName();
				skipOptionalWhitespace();

				// get the previous spacing status
				// -- enables nested xml:space sections

				final String shouldCloseAs = (String) tagStack.pop();
				spaceStack.pop();
				xmlSpace = spaceStack.size() > 0
					? (String) spaceStack.peek()
					: null;

				if (!StringUtils2.equalsNullSafe(tagName, shouldCloseAs)) {
					throw syntaxError(
						StringUtils2.formatMessage(
						"End tag mismatch: expected {0} but found {1}",shouldCloseAs,tagName)
					);
				}
				// endElement fires before the closing '>' is checked, so a missing '>' throws
				// after the event.
				handler.endElement(tagName);
				expect('>');
			} else if (ch2 == '?') {

				flushText();
				readChar();
				String target = readName();
				skipOptionalWhitespace();
				String instruction = "";
				// Data is read with '?' as the quote, and a '?' not followed by '>' is put back
				// into the data, so '<?t a?b?>' gives target t and data a?b.
				if (charSource.peek() != '?') {
					for (;;) {
						instruction = StringUtils2.concatNullSafe(
							instruction,readQuotedValue('?', false));

						if (charSource.peek() == '>') {
							break;
						}
						instruction = StringUtils2.concatNullSafe(instruction, "?");
					}
				} else {
					// no instruction data: consume the '?' before '>'
					readChar();
				}
				handler.processingInstruction(target, instruction);
				expect('>');
			} else {
				flushText();
				String name = readName();
				for (;;) {
					final int ch3 = charSource.peek();
					if (ch3 == '>' || ch3 == '/') {
						break;
					}

					final AttributeSet2 atts = attributes;
					// Each attribute needs whitespace before it, while whitespace before '/' or
					// '>' just ends the list; repeated names are all added in source order.
					skipWhitespace(true);
					int ch4 = charSource.peek();
					if (ch4 == '/' || ch4 == '>') {
						break;
					}

					final String attrName = readName();
					skipOptionalWhitespace();
					expect('=');
					skipOptionalWhitespace();
					int delim = readChar();
					if (delim != '"' && delim != '\'') {
						throw syntaxError("Invalid attribute value markup.");
					}
					final String attrValue = readQuotedValue((char) delim, true);

					if ("xml:space".equals(attrName)) {
						xmlSpace = attrValue;
					}
					atts.add(attrName, attrValue);
				}
				handler.startElement(name, attributes);
				attributes.clear();
				skipOptionalWhitespace();
				if (charSource.peek() == '/') {
					readChar();
					handler.endElement(name);
				} else {
					tagStack.push(name);
					spaceStack.push(xmlSpace);
				}
				expect('>');
			}
			return;
		}

		if (ch >= 0) {
			ignorableText = false;
		}
		// A text run goes on until '<' or end of input, resolving references as it reads.
		for (;;) {
			final int ch0 = charSource.peek();
			if (ch0 == '<' || ch0 == -1) {
				break;
			}
			if (ch0 == '&') {
				readChar();
				readReference();
			} else {
				textBuffer.append((char) readChar());
			}
		}
	}
}
