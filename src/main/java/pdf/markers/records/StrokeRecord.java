/*
 * Encodes a fixed 20-byte stroke record made of a type key, a width, a style, a zero word and an
 * RGB colour. render builds a java.awt.Stroke from width and style through Pen.createStroke. It
 * then wraps that stroke and the colour in a Pen stored under the record's type, so read must have
 * filled these fields first.
 */
package pdf.markers.records;

import app.metafile.render.Metafile;
import app.render.paint.Pen;
import app.render2.LayerContext;
import codec.bytes.BinaryIo;
import app.record.BinaryRecord;
import font.table.BlockException;

import java.awt.Color;
import java.awt.Stroke;
import java.io.IOException;

public final class StrokeRecord extends BinaryRecord {

	private int type;
	private int width, style;
	private Color color;
	
	@Override
	public final int write(byte[] buf, int ofs){
		BinaryIo.writeInt(buf, ofs, type);
		ofs += 4;
		BinaryIo.writeInt(buf, ofs, width);
		ofs += 4;
		BinaryIo.writeInt(buf, ofs, style);
		ofs += 4;
		BinaryIo.writeInt(buf, ofs, 0);		// skipped on read, written as zero
		ofs += 4;
		BinaryIo.writeRgb(buf, ofs, color);
		ofs += 4;

		return ofs;
	}

	@Override
	public final void render(LayerContext dc, Metafile file, int type) throws BlockException {
		// Only width and style shape the stroke; the colour is applied separately through the Pen.
		Stroke s = Pen.createStroke(width, style);
		Pen p = new Pen(s, color);
		dc.put(this.type, p);
	}

	@Override
	public final void read(byte[] buf, int ofs, int len) throws BlockException, IOException {

		type = BinaryIo.readInt(buf, ofs);
		ofs += 4;
		width = BinaryIo.readInt(buf, ofs);
		ofs += 4;
		style = BinaryIo.readInt(buf, ofs);
		ofs += 4;
		
		color = BinaryIo.readRgb(buf, ofs+8);
	}

	@Override
	public final int size(){
		// Five four-byte words, matching the 20 bytes that write emits.
		return 20;
	}
	
	@Override
	public final int typeCode(){ return 0x26; }
}
