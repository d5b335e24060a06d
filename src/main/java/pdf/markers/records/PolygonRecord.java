/*
 * Stores a pen description: a type key, attr and mode words, an extended ColorSpec, a counted
 * array of point ints and an optional BmpImage placed through four header words. render passes all
 * of these to a Pen constructor and stores the pen under the record's type. read checks the point
 * count against the bytes left in buf before allocating the array.
 */
package pdf.markers.records;

import app.metafile.render.Metafile;
import app.render.paint.BmpImage;
import app.render.paint.Pen;
import app.render2.LayerContext;
import app.text.style.ColorSpec;
import codec.bytes.BinaryIo;
import app.record.BinaryRecord;
import font.table.BlockException;

import java.io.IOException;

public final class PolygonRecord extends BinaryRecord {

	private int type;
	private int attr;
	private int mode;
	private ColorSpec fill;
	private int[] points;
	private BmpImage path;
	@Override
	public final int write(byte[] buf, int ofs){

		final int len, tokOfs, tokLen;
		final int start = ofs - 8;
		
		BinaryIo.writeInt(buf, ofs, type);
		ofs += 4;
		if(path!=null){
			// For example, a 12-byte fill and 3 points give 32 + 12 + 12 + 8 = 64.
			len = 32 + (fill!=null? fill.longSize(): 0) + (points!=null? points.length: 0)*4 + 8;
			tokOfs = path.getPixelOffset();
			tokLen = path.getTrailerSize();
		}else
			len = tokOfs = tokLen = 0;
		BinaryIo.writeInt(buf, ofs, len);
		ofs += 4;
		BinaryIo.writeInt(buf, ofs, tokOfs);
		ofs += 4;
		BinaryIo.writeInt(buf, ofs, tokOfs+len);
		ofs += 4;
		BinaryIo.writeInt(buf, ofs, tokLen);
		ofs += 4;
		BinaryIo.writeInt(buf, ofs, attr);
		ofs += 4;
		BinaryIo.writeInt(buf, ofs, mode);
		ofs += 4;
		ofs = fill.writeExtended(buf, ofs);

		if(points!=null){
			BinaryIo.writeInt(buf, ofs, points.length);
			ofs += 4;
			for(int j=0;j<points.length;j++){
				BinaryIo.writeInt(buf, ofs, points[j]);
				ofs += 4;
			}
			// The image is placed len bytes past the record header, not at the current offset.
			if(len>0)
				ofs = path.writeTo(buf, start+len);
		}else{
			BinaryIo.writeInt(buf, ofs, 0);
			ofs += 4;
		}

		return ofs;
	}

	@Override
	protected final void render(LayerContext dc, Metafile file, int type) throws BlockException {
		Pen p = new Pen(attr, mode, fill, points, path);
		dc.put(this.type, p);
	}

	@Override
	public final void read(byte[] buf, int ofs, int len) throws BlockException, IOException {
		// offsets inside the record are counted from the record header, 8 bytes before the data
		final int start = ofs - 8;
		
		type = BinaryIo.readInt(buf, ofs);
		ofs += 4;
		
		final int bmpLen = BinaryIo.readInt(buf, ofs);
		ofs += 4;

		final int bmpOfs = BinaryIo.readInt(buf, ofs);
		ofs += 4;

		final int bmpEnd = BinaryIo.readInt(buf, ofs);
		ofs += 4;

		final int bmpEnd2 = BinaryIo.readInt(buf, ofs);
		ofs += 4;

		attr = BinaryIo.readInt(buf, ofs);
		ofs += 4;
		
		mode = BinaryIo.readInt(buf, ofs);
		ofs += 4;
		
		fill = new ColorSpec();
		ofs += fill.readExtended(buf, ofs);
		
		int npoints = BinaryIo.readInt(buf, ofs);
		ofs += 4;
		// The count is capped by the whole ints left in buf, so a negative or oversized count
		// throws before allocation; 20 bytes left allow at most 5 points.
		if(npoints < 0 || npoints > (buf.length - ofs) / 4)
			throw new IOException("invalid point count: " + npoints);
		
		points = new int[npoints];
		for(int j=0;j<npoints;j++, ofs += 4)
			points[j] = BinaryIo.readInt(buf, ofs);
		
		// An image is read only when the first descriptor word is positive; otherwise path is not
		// assigned here.
		if(bmpLen>0){
			path = new BmpImage();
			path.readFrom(buf, start+bmpLen, bmpOfs, start+bmpEnd, bmpEnd2);
		}
	}

	@Override
	public final int size(){
		final int npoints = points!=null? points.length: 0;
		final int nBytesPoints = npoints<<2;
		// The 32 head bytes are added to the fill, 4 bytes per point and the image size, with
		// missing parts counting as zero.
		return 32 + (fill!=null? fill.longSize(): 0) + nBytesPoints + (path!=null? path.getSize(): 0);
	}
	
	@Override
	public final int typeCode(){ return 0x5F; }
}
