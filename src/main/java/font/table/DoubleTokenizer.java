/*
 * Scans a decimal number out of a byte buffer for the token scanning framework. A token starts
 * wherever DeltaDecoder says a number begins. Each consumed byte is appended to a text buffer.
 * When the number ends, the buffer is parsed into value. reset must run before each scan, since it
 * restores the sentinel value and the dot and sign flags.
 */
package font.table;

import encoding.unicode.TextBuilder;
import encoding.unicode.TextEncoding;

class DoubleTokenizer extends TokenScanner {
	private double value;

	private boolean allowSign;

	private boolean seenDot;

	private TextBuilder buffer;

	public DoubleTokenizer(TokenScanner parent, byte[] text) {
		super(parent, text);

		patterns = new byte[0][];
		delimiters = new byte[0][];
		buffer = new TextBuilder();
	}

	@Override
	public final void reset() {
		// This is the most negative finite double, so getValue returns it until notifyListener has
		// parsed a number.
		value = -1.7976931348623157E308;
		buffer = new TextBuilder();
		allowSign = true;
		seenDot = false;

		super.reset();
	}

	@Override
	protected final void notifyListener() {
		value = DeltaDecoder.parseNumber(buffer.toString());
		super.notifyListener();
	}

	@Override
	protected final boolean matchPattern(int pos, byte[][] match, int[] next) {
		boolean hasResult;

		next[0] = -1;
		match[0] = null;
		// The match is zero-length at pos; the number's bytes are collected afterwards through
		// onByte.
		if (DeltaDecoder.startsWithNumber(text, pos)) {
			next[0] = pos;
			match[0] = new byte[0];
			hasResult = true;
		} else {
			hasResult = false;
		}

		return hasResult;
	}

	@Override
	protected final void onByte(int index) {
		buffer.append(TextEncoding.getInstance().getString(new byte[] { text[index] }));
		super.onByte(index);
	}

	@Override
	protected final byte[] findMatch(int index, int[] next) {
		boolean finished;
		next[0] = -1;

		if (!DeltaDecoder.startsWithNumber(text, index)) {
			// A single dot may continue the number even though it does not begin one; a second dot
			// ends the token.
			if (allowSign && !seenDot && text[index] == '.') {
				seenDot = true;
				finished = false;
			} else {
				// Ending sets next to the previous byte, so the terminating byte is left for
				// whoever scans after this token.
				next[0] = index - 1;
				finished = true;
			}
		} else {
			finished = false;
		}

		byte[] resultBytes;
		if (finished) {
			resultBytes = new byte[0];
		} else {
			resultBytes = null;
		}

		return resultBytes;
	}

	public final double getValue() {
		return value;
	}
}
