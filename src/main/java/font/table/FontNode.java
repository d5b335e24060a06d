/*
 * Ties a font source, its table map and its TrueType metrics together in one node. The node may
 * link to a parent node and records whether its data has been read.
 */
package font.table;

class FontNode {
	/**
	 * Null for a root node until setParent assigns one.
	 */
	private FontNode parent = null;

	private FontSource2 owner;

	private FontTables glyphs;

	private TrueTypeFont metrics;

	public FontNode(FontSource2 font, TrueTypeFont meta, FontTables map) {
		owner = font;
		glyphs = map;
		metrics = meta;
	}

	public final TrueTypeFont getMetrics() {
		return metrics;
	}

	public final FontTables getGlyphs() {
		return glyphs;
	}

	final void setParent(FontNode value) {
		parent = value;
	}

	public FontSource getCharStrings() {
		return owner.getSource();
	}

	private boolean loaded;

	/** Marks the node's data as read. */
	final void setLoaded(boolean value) {
		loaded = value;
	}

	final boolean isLoaded() {
		return loaded;
	}

	final FontNode getParent() {
		return parent;
	}

	final FontSource2 getOwner() {
		return owner;
	}

	public FontSource getGlyphSource(int i) {
		return owner.getSource();
	}
}
