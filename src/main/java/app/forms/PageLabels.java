/*
 * Builds dotted outline numbers such as "1.2" from a counter for each level, kept in labelCounts.
 * A current page and index are held for callers.
 */
package app.forms;

import app.collections3.DoubleHashTable;
import app.convert.Converter;

public final class PageLabels {
	private LabelEntry[] entries;

	public final LabelEntry[] getEntries() {
		return this.entries;
	}

	public final int getCount() {
		return this.entries == null ? 0 : this.entries.length;
	}

	private PdfPageContent page;

	public final PdfPageContent getPage() {
		return this.page;
	}

	private DoubleHashTable labelCounts;

	public PageLabels() {
		this.labelCounts = new DoubleHashTable();
	}

	final DoubleHashTable getLabelCounts() {
		return this.labelCounts;
	}

	private int index;

	final int getIndex() {
		return this.index;
	}

	final void setIndex(int value) {
		this.index = value;
	}

	/**
	 * Levels with no counter start at 1; only the requested level is increased, and deeper
	 * counters are set to null so that they restart. Starting empty, calls for levels 2, 2, 1 and
	 * 2 give "1.1", "1.2", "2" and "2.1".
	 */
	final String buildLabel(int level) {
		String sb = "";

		for (int i = 1; i <= level; i++) {
			if (this.labelCounts.get(i) == null) {
				this.labelCounts.addOrReplace(i, 1);
			} else {
				if (i == level) {
					this.labelCounts.addOrReplace(i, Converter.toInt32(this.labelCounts.get(i)) + 1);
					// remove off subsequent
					for (int j = i + 1; j <= this.labelCounts.size(); j++)
						this.labelCounts.addOrReplace(j, null);
				}
			}

			sb += this.labelCounts.get(i);

			if (i != level)
				sb += ".";
		}

		return sb;
	}

}
