/*
 * Abstract metrics that scale a size in points by the ratio of getSize or getAdvance to getFlags,
 * and that look up stored glyph widths by hash code.
 */
package font.table;

import app.collections4.HashDictionary;

public abstract class ScaledMetrics implements Calculator {

	private boolean flag;

	HashDictionary<Integer, Sample> entries = new HashDictionary<Integer, Sample>();
	NestedIntMap index = new NestedIntMap();
	
	ScaledMetrics() {
	}
	
	@Override
	public double apply(double sizeInPoints) {
		// The flags are read as unsigned 32 bits, so size 1000 over flags 2000 at 12 points gives
		// 6.
		return this.getSize() / (this.getFlags() & 4294967295L) * (sizeInPoints);
	}

	/**gets width stored for the glyph, 0 if there is none */
	@Override
	public double applyTo(GlyphId g) {
		double r;
		int k = g.hashCode();
		
		if (this.entries.containsKey(k)) {
			r = this.entries.get(k).value;
		}
		else {
			r = 0.0d;
		}
		return r;
	}

	@Override
	public double inverse(double sizeInPoints) {
		return this.getAdvance() / (this.getFlags() & 4294967295L) * (sizeInPoints);
	}
	
	abstract int getIndex(GlyphId g);

	@Override
	public abstract long getFlags();
	
	public abstract double getAdvance();
	
	public abstract double getSize();
	
	public void setFlag(boolean value) {
		this.flag = value;
	}
	
	/**
	 * Stores the width into index under usv's index, not into entries, which is the map applyTo
	 * reads.
	 */
	final void addEntry(GlyphId usv, GlyphId glyph, double width) {
		IndexedValue id = new IndexedValue();
		id.index = this.getIndex(glyph);
		id.value = width;		
		this.index.putEntry(this.getIndex(usv), id);
	}
}
