/*
 * Parser node that runs a Type1Parser2 and an EexecDecoder over the same block. It collects the
 * glyph builder from each Type1Parser2 reported to it and keeps the decrypted bytes from the
 * EexecDecoder. Its own token always starts at the given position and ends at the last byte of the
 * text. reset clears both results and must run before parsing.
 */
package font.table;

import app.value.ValueConverter;

final class Stack2Builder extends ParserBase
{
	private IcList items;

	private byte[] data;

	public Stack2Builder(DataBlock block) {
		super(block, null);
		super.setChildren(new ParserBase[] {
				new Type1Parser2(block, this, true, true),
				new EexecDecoder(block, this) });

		patterns = new byte[0][];
		delimiters = new byte[0][];

	}

	@Override
	public final void accept(Object source) {
		Type1Parser2 p1 = ValueConverter.coerceTo(source,
				Type1Parser2.class);
		if (p1 != null) {
			items.add(p1.getGlyphBuilder());
		}

		EexecDecoder ed = ValueConverter.coerceTo(source,
				EexecDecoder.class);
		if (ed != null) {
			// A later EexecDecoder report replaces any earlier decrypted data.
			data = ed.getDecrypted();
		}

		super.accept(source);
	}

	@Override
	public final void reset() {
		items = new IcList();
		data = null;

		super.reset();
	}

	@Override
	protected final boolean matchPattern(int pos, byte[][] match, int[] next) {
		next[0] = pos;
		match[0] = new byte[0];
		return true;
	}

	@Override
	protected final void onByte(int index) {

		super.onByte(index);
	}

	/**
	 * Only the final byte of the text ends the token, so one token spans the whole input.
	 */
	@Override
	protected final byte[] findMatch(int index, int[] next) {
		next[0] = -1;

		if(index == text.length - 1)
		{
			next[0] = index;
			return new byte[0];
		}

		return null;
	}

	/**
	 * Matches at position 0, which always succeeds, then scans from there in a single pass.
	 */
	public final void parseOnce() {
		byte[][] match = new byte[1][];
		match[0] = null;
		int[] next = new int[1];
		next[0] = 0;
		boolean factory = matchPattern(0, match, next);
		int start = next[0];
		if (factory) {
			super.scan(start, new int[] { 0 });
		}
	}

	public final IcList getItems() {
		return items;
	}

	public final byte[] getData() {
		return data;
	}
}
