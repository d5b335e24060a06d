/*
 * Scans a token that opens at '[' and closes at ']'. Each consumed byte is copied into a text
 * buffer, and the nesting depth is tracked so that inner bracket pairs stay part of the token.
 * When the token ends, notifyListener takes a snapshot of the buffer into tokenText for getText.
 * reset clears the text, the buffer and the depth so the scanner can be reused.
 */
package font.table;

import encoding.unicode.TextBuilder;
import encoding.unicode.TextEncoding;

class BracketToken extends TokenScanner {
	private String tokenText;

	private int depth;

	private TextBuilder buffer;

	public BracketToken(TokenScanner context, byte[] data) {
		super(context, data);

		setForward(true);

		patterns = new byte[][] { TextEncoding.getInstance().getBytes("[") };
		delimiters = new byte[][] { TextEncoding.getInstance().getBytes("]") };
		buffer = new TextBuilder();
	}

	@Override
	public final void reset() {
		tokenText = null;
		buffer = new TextBuilder();
		depth = 0;
		super.reset();
	}

	@Override
	protected final void notifyListener() {
		// Taken before the listeners run, so that they can already read the finished text through
		// getText.
		tokenText = buffer.toString();

		super.notifyListener();
	}

	@Override
	protected final void onByte(int sourceIndex) {
		// Depth rises and falls for every bracket consumed, so in [a[b]c] the inner ] is seen at
		// depth 1 and does not end the token.
		if ((text[sourceIndex] & 0xFF) == '[') {
			depth++;
		} else if ((text[sourceIndex]
				& 0xFF) == ']') {
			depth--;
		}

		// Each byte is decoded on its own before it is appended.
		buffer.append(TextEncoding.getInstance().decode(
				new byte[] { text[sourceIndex] }));

		super.onByte(sourceIndex);
	}

	@Override
	protected final byte[] findMatch(int next, int[] len) {
		// Only a closing bracket at nesting depth zero ends the token.
		len[0] = -1;

		String rb = "]";

		byte[] r = TextEncoding.getInstance().getBytes(rb);

		if (DeltaDecoder.matchesAt(text, next, r)) {
			if (depth == 0) {
				// len[0] receives the position of the match; it stays -1 when nothing matched.
				len[0] = next;
				return r;
			}
		}

		return null;
	}

	public final String getText() {
		return tokenText;
	}
}
