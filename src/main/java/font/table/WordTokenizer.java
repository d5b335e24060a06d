/*
 * Scans one word from a byte buffer for the token scanning framework. A word starts at the given
 * position and collects every byte except spaces. It ends at a space, {, [, CR or LF delimiter
 * found by the base scanner. When the word is reported, the scanner deactivates itself, so it
 * yields one word per activation until reset.
 */
package font.table;

import encoding.unicode.TextBuilder;
import encoding.unicode.TextEncoding;

class WordTokenizer extends TokenScanner {
	private String word;

	private TextBuilder buffer;

	public WordTokenizer(TokenScanner parent, byte[] text) {
		super(parent, text);
		patterns = new byte[0][];
		delimiters = new byte[][] { (TextEncoding.getInstance().getBytes(" ")),
				(TextEncoding.getInstance().getBytes("{")), (TextEncoding.getInstance().getBytes("[")),
				(TextEncoding.getInstance().getBytes("\r")), (TextEncoding.getInstance().getBytes("\n")) };
		buffer = new TextBuilder();
	}

	@Override
	public final void reset() {
		word = null;
		buffer = new TextBuilder();

		super.reset();
	}

	@Override
	protected final void notifyListener() {
		word = buffer.toString();

		// The tokenizer deactivates itself before notifying, so listeners see it already finished.
		setActive(false);
		super.notifyListener();
	}

	@Override
	protected final boolean matchPattern(int pos, byte[][] match, int[] next) {
		next[0] = pos;
		match[0] = new byte[0];
		return true;
	}

	@Override
	protected final void onByte(int index) {
		// Byte 32 is the ASCII space, and spaces never enter the word.
		if ((int) text[index] != 32) {
			buffer.append(TextEncoding.getInstance().getString(new byte[] { text[index] }));
		}

		super.onByte(index);
	}

	@Override
	protected final byte[] findMatch(int index, int[] next) {
		byte[] result = super.findMatch(index, next);
		// For a { or [ delimiter, next is moved back to the byte before index. For whitespace, the
		// position the base scanner chose is kept.
		if (result != null
				&& text[next[0]] != (TextEncoding.getInstance().getBytes(" "))[0]
				&& text[next[0]] != (TextEncoding.getInstance().getBytes("\r"))[0]
				&& text[next[0]] != (TextEncoding.getInstance().getBytes("\n"))[0]) {
			next[0] = index - 1;
		}

		return result;
	}

	public final String getWord() {
		return word;
	}

}
