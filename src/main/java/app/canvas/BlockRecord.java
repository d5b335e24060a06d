/*
 * Decodes a font-definition record body into a FontSpec, adds it to the canvas as a FontState when
 * applied, and writes it back out. parseBody must run before apply. It also keeps a verbatim copy
 * of the body, so a parsed record is written back byte for byte. A record without that copy is
 * re-encoded from fontSpec in a fixed 50-byte layout: 18 bytes of fields, then a 32-byte face-name
 * area.
 */
package app.canvas;

import app.error.DecodeException;

final class BlockRecord extends RecordBase {
	FontSpec fontSpec;
	
	/**
	 * Raw body captured by parseBody; when set, both getDataLength and writeData take it instead
	 * of fontSpec.
	 */
	private byte[]	bytes;
	
	@Override
	public final void apply(VectorCanvas canvas, WmfImage image, int recNum)
			throws DecodeException {
		canvas.addObject(new FontState(canvas, fontSpec));
		super.apply(canvas, image, recNum);
	}

	@Override
	public final void parseBody(byte[] data, int pos, int dataSize)
			throws DecodeException {
		fontSpec = new FontSpec();
		fontSpec.size = EmfParser.readShort(data, pos);
		pos += 2;
		fontSpec.width = EmfParser.readShort(data, pos);
		pos += 2;
		fontSpec.ascent = fontSpec.descent = EmfParser.readShort(data, pos);
		pos += 4; // one value fills both fields; the following two bytes are skipped
		fontSpec.weight = EmfParser.readShort(data, pos);
		pos += 2;
		fontSpec.italic = data[pos++];
		fontSpec.underlined = data[pos++];
		fontSpec.strikethrough = data[pos++];
		fontSpec.charset = data[pos++];
		fontSpec.reserved1 = data[pos++];
		fontSpec.reserved2 = data[pos++];
		fontSpec.styleKind = data[pos++];
		fontSpec.familyClass = data[pos++];
		
		// a negative byte means the face name is kept as raw bytes instead of a string
		char[] chars = new char[32];
		// Scans at most 32 bytes and stops at a zero terminator; a negative byte ends the scan and
		// selects raw bytes. E.g. "Arial" followed by 0 yields A,r,i,a,l,0 and a name of length 5.
		int offset = pos;
		boolean isNameValid = true;
		for (int i = 0; i < chars.length; i++) {
			if (data[offset] < 0) {
				isNameValid = false;
				break;
			}
			chars[i] = (char)data[offset++];
			if (chars[i] == 0)
				break;
		}
		// The raw path keeps the bytes up to the first zero or 32 bytes, whichever comes first.
		if (!isNameValid) {
			int len = 0;
			while (len < 32 && data[pos + len] != 0)
				len++;
			fontSpec.faceBytes = new byte[len];
			for (int i = 0; i < fontSpec.faceBytes.length; i++)
				fontSpec.faceBytes[i] = data[pos + i];
		} else {
			int len = 0;
			while (len < 32 && chars[len] != 0)
				len++;
			if (len < 32) {
				char[] newChars = new char[len];
				System.arraycopy(chars, 0, newChars, 0, len);
				chars = newChars;
			}
			fontSpec.faceName = new String(chars);
		}
		
		bytes = new byte[dataSize];
		// pos has moved 18 bytes past the fields (2+2+4+2+8), so pos - 18 is the body start and
		// dataSize bytes are copied from there.
		System.arraycopy(data, pos - 18, bytes, 0, dataSize);
	}
	
    @Override
    protected final Object clone() {
		BlockRecord clone = new BlockRecord();
		// The clone shares the same FontSpec and byte array references.
		clone.fontSpec = fontSpec;
		clone.bytes = bytes;
		return clone;
    }
	
	@Override
	protected final int getDataLength() {
		return bytes != null ? bytes.length : (18 + 32);
	}

	@Override
	public final short getFunctionId() {
		return (short)0x02f3;
	}	
	
    @Override
    public final int writeData(byte[] data, int curPos) {
    	if (bytes != null) {
    		System.arraycopy(bytes, 0, data, curPos, bytes.length);
    		curPos += bytes.length;
    	} else {
    		FontSpec spec = fontSpec;
			EmfParser.writeShort(data, curPos, (short)spec.size);
    		curPos += 2;
    		EmfParser.writeShort(data, curPos, (short)spec.width);
    		curPos += 2;
    		// The re-encoded form stores ascent and descent as two shorts, where parseBody reads a
    		// single short into both.
    		EmfParser.writeShort(data, curPos, (short)spec.ascent);
    		curPos += 2;
    		EmfParser.writeShort(data, curPos, (short)spec.descent);
    		curPos += 2;
    		EmfParser.writeShort(data, curPos, (short)spec.weight);
    		curPos += 2;
    		data[curPos++] = spec.italic;
    		data[curPos++] = spec.underlined;
    		data[curPos++] = spec.strikethrough;
    		data[curPos++] = spec.charset;
    		data[curPos++] = spec.reserved1;
    		data[curPos++] = spec.reserved2;
    		data[curPos++] = spec.styleKind;
    		data[curPos++] = spec.familyClass;
    		
    		byte[] faceBytes = spec.faceBytes;
    		if (faceBytes != null) {
    			System.arraycopy(spec.faceBytes, 0, data, curPos, spec.faceBytes.length);
    		} else {
    			String face = spec.faceName;
    			int j = face.length();
    			int i;
    			for (i = 0; i < j; i++)
    				data[curPos + i] = (byte)face.charAt(i);
    			if (i < 32)
    				data[curPos + i] = 0;
    		}
    		// The face area always takes 32 bytes; a shorter name gets one zero terminator, and
    		// the bytes after it are left as they were in data.
    		curPos += 32;
    	}
		return curPos;
	}	
}
