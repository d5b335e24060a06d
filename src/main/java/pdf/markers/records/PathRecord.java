/*
 * Shared base for records that carry a type key, a flags word and an optional BmpImage; subclasses
 * only supply the type code. write lays out type, flags and four offset/length words, then the
 * image bytes. read takes the words back and hands them to BmpImage.readFrom with the offsets made
 * absolute. render wraps the image in an ImagePaintSource keyed by the stored type.
 */
package pdf.markers.records;

import app.metafile.render.Metafile;
import app.render.paint.BmpImage;
import app.render.paint.ImagePaintSource;
import app.render2.LayerContext;
import codec.bytes.BinaryIo;
import app.record.BinaryRecord;
import font.table.BlockException;

import java.io.IOException;
import java.util.Arrays;

public abstract class PathRecord extends BinaryRecord {

	int type;
	int flags;
	BmpImage path;

	@Override
	public int write(byte[] buf, int ofs){

		// offsets inside the record are counted from the record header, 8 bytes before the data
		final int start = ofs - 8;
		final int tokOfs, tokLen, size;
		
		BinaryIo.writeInt(buf, ofs, type);
		ofs += 4;
		
		BinaryIo.writeInt(buf, ofs, flags);
		ofs += 4;
		
		// With no image the four descriptor words are zeroed, so the record keeps its fixed
		// 24-byte head.
		if(path==null){
			Arrays.fill(buf, ofs, ofs+16, (byte)0);
			ofs += 16;
		}else{
			tokOfs = path.getPixelOffset();
			tokLen = path.getTrailerSize();
			size = 16+16;
			BinaryIo.writeInt(buf, ofs, size);
			ofs += 4;

			BinaryIo.writeInt(buf, ofs, tokOfs);
			ofs += 4;

			BinaryIo.writeInt(buf, ofs, tokOfs+size);
			ofs += 4;
			
			BinaryIo.writeInt(buf, ofs, tokLen);
			ofs += 4;
			
			ofs = path.writeTo(buf, ofs);
		}
		
		return ofs;
	}

	@Override
	public void render(LayerContext dc, Metafile file, int type) throws BlockException {
		ImagePaintSource paint = new ImagePaintSource(path.getImage());
		dc.put(this.type, paint);
	}

	@Override
	public void read(byte[] buf, int ofs, int len) throws BlockException, IOException {
		// offsets inside the record are counted from the record header, 8 bytes before the data
		final int start = ofs - 8;
		type = BinaryIo.readInt(buf, ofs);
		ofs += 4;
		
		flags = BinaryIo.readInt(buf, ofs);
		ofs += 4;
		
		final int tokOfs = BinaryIo.readInt(buf, ofs);
		ofs += 4;
		
		final int tokLen = BinaryIo.readInt(buf, ofs);
		ofs += 4;
		
		final int bmpOfs = BinaryIo.readInt(buf, ofs);
		ofs += 4;
		
		final int bmpLen = BinaryIo.readInt(buf, ofs);
		
		path = new BmpImage();
		// Stored offsets are relative to start, so adding start turns tokOfs 32 into buf index
		// ofs+24.
		path.readFrom(buf, start+tokOfs, tokLen, start+bmpOfs, bmpLen);
	}

	@Override
	public int size(){
		// The 24 covers type, flags and the four descriptor words; this needs path to be set, as
		// render also does.
		return path.getSize()+24;
	}
}
