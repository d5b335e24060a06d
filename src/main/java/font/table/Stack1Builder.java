/*
 * Parser node with one Type1Parser2 child that collects the glyph builder of each Type1Parser2
 * reported to accept.
 */
package font.table;

import app.value.ValueConverter;

final class Stack1Builder extends ParserBase
{

	private IcList items;

	public Stack1Builder(DataBlock block) {
		super(block, null);
		super.setChildren(new ParserBase[] { new Type1Parser2(block, this,
				true, true) });

		patterns = new byte[0][];
		delimiters = new byte[0][];
	}

	@Override
	public final void accept(Object source) {
		Type1Parser2 p1 = ValueConverter.coerceTo(source,
				Type1Parser2.class);
		if (p1 != null) {
			// items is created only in reset, so reset must run before any accept.
			items.add(p1.getGlyphBuilder());
		}

		super.accept(source);
	}

	@Override
	public final void reset() {
		items = new IcList();
		super.reset();
	}

	@Override
	protected final void onByte(int index) {
		super.onByte(index);
	}

	public final IcList getItems() {
		return items;
	}
}
