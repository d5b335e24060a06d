/*
 * Reads and writes a record made of a type int, a FontHeader and a trailing raw payload. On render
 * it registers a DerivedFont built from the header, keyed by the stored type. write, read and size
 * share one layout: four type bytes, the header's own bytes, then the payload copied unchanged.
 */
package pdf.markers.records;

import app.metafile.render.Metafile;
import app.render2.LayerContext;
import app.text.style.DerivedFont;
import app.text.style.FontHeader;
import codec.bytes.BinaryIo;
import app.record.BinaryRecord;
import font.table.BlockException;

import java.io.IOException;

public final class BitmapRecord extends BinaryRecord {

	private int type;
	private FontHeader data;
	private byte[] payload;
	
	@Override
	public final int write(byte[] buf, int ofs){
		BinaryIo.writeInt(buf, ofs, type);
		ofs = data.write(buf, ofs+4);
		System.arraycopy(payload, 0, buf, ofs, payload.length);
		ofs += payload.length;
		return ofs;
	}

	@Override
	public final void render(LayerContext dc, Metafile file, int type) throws BlockException {
		
		DerivedFont p = new DerivedFont(dc, data);
		dc.put(this.type, p);
	}

	@Override
	public final void read(byte[] buf, int ofs, int len) throws BlockException, IOException {
		int start = ofs;
		type = BinaryIo.readInt(buf, ofs);
		ofs += 4;
		// The header's read result is added to ofs, so ofs moves past exactly the bytes the header
		// consumed.
		ofs += (data = new FontHeader()).read(buf, ofs);
		
		// The payload is whatever remains of len after the type and header; for example, len 40
		// with a 16-byte header leaves 20 payload bytes.
		len -= ofs - start;
		payload = new byte[len];
		System.arraycopy(buf, ofs, payload, 0, len);
	}

	@Override
	public final int size(){
		return 4 + data.getRecordSize() + payload.length;
	}
	
	@Override
	public final int typeCode(){ return 0x52; }
}
