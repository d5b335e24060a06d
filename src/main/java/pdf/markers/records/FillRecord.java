/*
 * Holds a type key and a ColorSpec in its extended encoding. read and write both place four type
 * bytes before that encoding, and size adds the spec's longSize to those four bytes.
 */
package pdf.markers.records;

import app.metafile.render.Metafile;
import app.render2.LayerContext;
import app.text.style.ColorSpec;
import codec.bytes.BinaryIo;
import app.record.BinaryRecord;
import font.table.BlockException;

import java.io.IOException;

public final class FillRecord extends BinaryRecord {

	private int type;
	private ColorSpec fill;
	
	@Override
	public final int write(byte[] buf, int ofs){
		BinaryIo.writeInt(buf, ofs, type);
		ofs += 4;
		ofs = fill.writeExtended(buf, ofs);
		return ofs;
	}

	@Override
	public final void render(LayerContext dc, Metafile file, int type)
			throws BlockException {

		// The spec is turned into a fill and stored under the record's own type value, so read
		// must run before render or fill is still null.
		dc.put(this.type, fill.createFill());
	}

	@Override
	public final void read(byte[] buf, int ofs, int len) throws BlockException,
			IOException {

		type = BinaryIo.readInt(buf, ofs);
		ofs += 4;
		
		fill = new ColorSpec();
		fill.readExtended(buf, ofs);
	}

	@Override
	public final int size(){
		return 4 + fill.longSize();
	}
	
	@Override
	public final int typeCode(){ return 0x27; }
}
