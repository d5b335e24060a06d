/*
 * Base for metafile records: play does nothing unless a subclass overrides it, and the full record
 * size is the subclass's payload size plus a fixed 6, so a 4-byte point payload gives 10.
 */
package io.records;

import app.metafile.render.Metafile;
import app.metafile.render.MetafileRecord;
import font.table.BlockException;
import app.render2.AbstractRenderer;

import java.io.IOException;

public abstract class Record implements MetafileRecord {
	protected Record() {
	}
	@Override
	public void play(final AbstractRenderer target, final Metafile mf, final int op) throws BlockException {
	}
	public int getRecordSize() {
		return this.getDataSize() + 6;
	}
	@Override
	public abstract int getRecordType();
	public abstract int getDataSize();
	public abstract void read(final byte[] buf, final int offset, final int size) throws BlockException, IOException;
}
