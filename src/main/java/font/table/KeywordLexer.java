/*
 * Buffers every byte it scans until the "for" delimiter, starting wherever
 * DeltaDecoder.startsWithNumber holds, and on completion hands the bytes to a BufferState and
 * switches itself off.
 */
package font.table;

import app.collections4.ObjectList;
import app.convert.ArrayView;
import encoding.unicode.TextEncoding;

class KeywordLexer extends ParserBase {

	private BufferState result;
	private ObjectList<Byte> buffer;
	
	public KeywordLexer(DataBlock content, ParserBase parent) {
		super(content, parent);
		super.patterns = new byte[0][];
		super.delimiters = new byte[][] {
				TextEncoding.defaultEncoding().encode("for")
		};
	}

	@Override
	public final void reset() {
		this.result = new BufferState();
		this.buffer = new ObjectList<Byte>();
		super.reset();
	}

	@Override
	protected final void notifyListener() {
		byte[] bytes = new byte[this.buffer.size()];
		
		ArrayView.copyArray(ArrayView.wrap(this.buffer.toArray(new Byte[0])),
				ArrayView.wrap(bytes), this.buffer.size());
		
		// The offset is fixed at 1, and the lexer is marked inactive before the base notifies its
		// listeners.
		this.result.setData(bytes);
		this.result.setOffset(1);
		this.setActive(false);
		super.notifyListener();
	}

	@Override
	protected final boolean matchPattern(int i, byte[][] badge, int[] index) {
		// Instead of fixed patterns, a match starts at any position where a number begins, and it
		// is reported with an empty byte array as the matched pattern.
		index[0] = -1;
		badge[0] = null;
		if (DeltaDecoder.startsWithNumber(this.text, i)) {
			index[0] = i;
			badge[0] = new byte[0];
			return true;
		}
		
		return false;
	}

	@Override
	protected final void onByte(int i) {
		this.buffer.add2(this.text[i]);
		super.onByte(i);
	}

	/**gets lexing result */
	public final BufferState getResult() {
		return this.result;
	}	
}
