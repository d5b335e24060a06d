/*
 * Exposes three field groups, numbered 0, 1 and 2, over the inherited tag map: each setter stores
 * its fields forced into that group, and each getter collects that group's fields.
 */
package app.document;

import app.tiff.field.TiffField;

public class DocumentPages extends EntryMap {
	
	public final void setFirstGroup(TiffField[] values) {
		this.putAll(0, values);
	}

	public final TiffField[] getFirstGroup() {
		return this.collectByType(0);
	}

	public final TiffField[] getSecondGroup() {
		return this.collectByType(1);
	}

	public final TiffField[] getThirdGroup() {
		return this.collectByType(2);
	}

	public final void setSecondGroup(TiffField[] tiffFields) {
		this.putAll(1, tiffFields);
	}

	public final void setThirdGroup(TiffField[] tiffFields) {
		this.putAll(2, tiffFields);
	}

	
}
