/*
 * Serializes a type int followed by a ColorTable; write emits the four type bytes and then lets
 * the table write itself from the next offset.
 */
package pdf.markers.records;

import app.text.style.ColorTable;
import codec.bytes.BinaryIo;
import app.record.BinaryRecord;
import font.table.BlockException;

import java.io.IOException;

public final class BrushRecord extends BinaryRecord {

	private int type;
	private ColorTable brush;
	
	@Override
	public final int write(byte[] buf, int ofs){
		BinaryIo.writeInt(buf, ofs, type);
		ofs += 4;
		ofs = brush.write(buf, ofs);
		return ofs;
	}

	@Override
	public final void read(byte[] buf, int ofs, int len) throws BlockException, IOException {

		type = BinaryIo.readInt(buf, ofs);
		brush = new ColorTable();
		// The table starts right after the four type bytes and nothing follows it, so its result
		// is not added to ofs.
		brush.read(buf, ofs+4);
	}

	@Override
	public final int size(){
		// A missing table counts as zero bytes.
		return 4 + (brush!=null? brush.getRecordSize(): 0);
	}

	@Override
	public final int typeCode(){ return 0x31; }
}
