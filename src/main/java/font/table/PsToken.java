/*
 * Scans a name token that starts at '/' and ends at a space, collecting each consumed byte,
 * decoded on its own, into a buffer. notifyListener copies the buffer into tokenText before the
 * listeners run. reset clears both so that the next token starts empty.
 */
package font.table;

import encoding.unicode.TextBuilder;
import encoding.unicode.TextEncoding;

class PsToken extends TokenScanner {
	private String tokenText;

	private TextBuilder buffer;

	public PsToken(TokenScanner context, byte[] data) {
		super(context, data);

		patterns = new byte[][] { TextEncoding.getInstance().getBytes("/") };
		delimiters = new byte[][] { TextEncoding.getInstance().getBytes(" ") };
		buffer = new TextBuilder();
	}

	@Override
	public final void reset() {
		tokenText = null;
		buffer = new TextBuilder();
		super.reset();
	}

	@Override
	protected final void notifyListener() {
		tokenText = buffer.toString();

		super.notifyListener();
	}

	@Override
	protected final void onByte(int sourceIndex) {
		buffer.append(TextEncoding.getInstance().decode(
				new byte[] { text[sourceIndex] }));

		super.onByte(sourceIndex);
	}

	public final String getText() {
		return tokenText;
	}
}
