/*
 * Writes a reduced Type 1 font program when the font is a FontWrapper. It copies the original font
 * bytes to the output up to "currentfile eexec". It then rebuilds the private part from the font
 * program's data, keeping only CharStrings entries whose name contains any cache-set key. The
 * result goes through a StreamCipher and is written as a type 2 segment with a length header.
 * Finally the original trailer is copied from the run of zeros onward. .notdef is added to the
 * glyph metrics first. If the marker never appears, the font bytes are copied unchanged.
 */
package font.table;

import app.convert.ArrayView;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.io4.BinaryReader;
import app.io4.BinaryWriter;
import app.io4.MemoryStream;
import app.io4.SeekableStream;
import encoding.unicode.TextBuilder;
import encoding.unicode.TextEncoding;

final class Type1FontSubsetter extends FontWriter2 {
	
	/**
	 * Writes the font program to the output, keeping only the charstrings
	 * of the glyphs whose names are in the cache set.
	 */
	@Override
	public final void write() {
		FontFactory current = this.font;
		
		if ((current instanceof FontWrapper)) {
			FontWrapper typed = (FontWrapper) current;
			
			// Adds NOTDEF to the glyph metrics when it is absent.
			if (!typed.getGlyphMetrics().contains(GlyphName.NOTDEF)) {
				typed.getGlyphMetrics().add(GlyphName.NOTDEF);
			}
			
			// The whole font data of the first record is read into memory, with its length cast to
			// int.
			SeekableStream fontStream = current.getSource().getRecords()[0].getSource().openFontData();
			byte[] bytes;
			
			BinaryReader reader3 = new BinaryReader(fontStream);
			
			try {
				bytes = reader3.readBytes(((int) fontStream.getLength()));
				
			} finally {
				reader3.dispose();
			}
			
			MemoryStream workingStream = new MemoryStream();
			
			BinaryWriter writer4 = new BinaryWriter(output);
			
			try {
				byte[] prologueChunk = TextEncoding.getInstance().toBytes("currentfile eexec");
				byte[] charStringsChunk = TextEncoding.getInstance().toBytes("/CharStrings");
				byte[] crChunk = TextEncoding.getInstance().toBytes("\r");
				byte[] lfChunk = TextEncoding.getInstance().toBytes("\n");
				byte[] endChunk = TextEncoding.getInstance().toBytes("end");
				byte[] endChunk2 = TextEncoding.getInstance().toBytes("end");
				byte[] slashChunk = TextEncoding.getInstance().toBytes("/");
				byte[] npChunk = TextEncoding.getInstance().toBytes("-|");
				byte[] rdChunk = TextEncoding.getInstance().toBytes("RD");
				byte[] nrChunk = TextEncoding.getInstance().toBytes("|-\r");
				byte[] nfChunk = TextEncoding.getInstance().toBytes("|-\n");
				byte[] ndChunk = TextEncoding.getInstance().toBytes("ND\r");
				byte[] nd2Chunk = TextEncoding.getInstance().toBytes("ND\n");
				byte[] zeroChunk = TextEncoding.getInstance().toBytes("0000000000000000000000000000000000000000000000000000000000000000");
				// segment marker
				byte[] binaryChunk = new byte[]{-128, 1};
				byte[] charName;
				
				int z;
				
				TextBuilder nameText;
				
				byte[] ptInst = ((FontProgram2) typed.getGlyphOutline()).getFontData().getData();
				
				// charName is as long as the whole program, so any single entry fits; it is reused
				// for each entry, starting at nameLength 0.
				charName = new byte[ptInst.length];
				
				// Each byte is written before the match test, so once "currentfile eexec" matches,
				// its first byte is already out and writeRange adds the remaining length minus 1
				// bytes.
				label_block_runtime_insts: for(int q = 0; q < bytes.length; q++) {
					// copy the current byte
					writer4.writeByte(bytes[q]);						
					
					if ((q != (bytes.length - 1))
							/* look for the section indicating the prolog */
							&& DeltaDecoder.matchesAt(bytes, q, prologueChunk)) {

						// copy the eexec from the original font program
						writer4.writeRange(bytes, (q + 1), (prologueChunk.length - 1));
						// scanIndex points just past the marker and later marks the earliest point
						// where the trailer search starts.
						int scanIndex = (q + prologueChunk.length);
						
						final int start = 0;
						
						int total = (start + 2);
						
						// Copies up to two line-break bytes one at a time, so "\r\n" copies 2
						// bytes and a non-break byte copies nothing.
						for (int i = start; i != total; i += 1) {

							if (DeltaDecoder.matchesAt(bytes, scanIndex, crChunk)) {
								writer4.writeByte(bytes[scanIndex++]);
							} else {
								if (!DeltaDecoder.matchesAt(bytes, scanIndex, lfChunk)) {
									continue;
								}
								writer4.writeByte(bytes[scanIndex++]);
							}
						}
						
						BinaryWriter charWriter = new BinaryWriter(workingStream);
						
						int i = 0;
						
						try {
							// Bytes before "/CharStrings" are copied unchanged by the write below.
							while (i < ptInst.length) {
								// search for CharStrings structure
								if (DeltaDecoder.matchesAt(ptInst, i, charStringsChunk)) {									
									// copy the rest of the CharStrings line
									while (i < ptInst.length && !DeltaDecoder.matchesAt(ptInst, i, crChunk) && !DeltaDecoder.matchesAt(ptInst, i, lfChunk)) {
										charWriter.writeByte(ptInst[i++]);
									}									
									
									// copy the line break
									int l = 0;
									
									int breakEnd = (l + 2);
									
									// Copies at most two break bytes, covering CR, LF or CR LF.
									for (int counter = l; counter != breakEnd; counter = (counter + 1)) {
										if (DeltaDecoder.matchesAt(ptInst, i, crChunk) || DeltaDecoder.matchesAt(ptInst, i, lfChunk)) {
											charWriter.writeByte(ptInst[i++]);
										}
									}
									
									// walk the charstring entries
									while (i < ptInst.length) {
										nameText = new TextBuilder();

										// At "end", everything left is copied unchanged and the
										// entry walk stops.
										if (DeltaDecoder.matchesAt(ptInst, i, endChunk) || DeltaDecoder.matchesAt(ptInst, i, endChunk2)) {
											charWriter.writeRange(ptInst, i, (ptInst.length - i));
											i += (ptInst.length - i);
											break;
										}

										// read the glyph name
										if (DeltaDecoder.matchesAt(ptInst, i, slashChunk)) {
											int nameLength = 0;

											while ((i < ptInst.length
													&& !DeltaDecoder.matchesAt(ptInst, i, npChunk) 
													&& !DeltaDecoder.matchesAt(ptInst, i, rdChunk))) {
												charName[nameLength] = ptInst[i];
												nameText.append((char) (ptInst[i++] & 255));
												nameLength += 1;
											}

											String name = nameText.toString();
										
											// keep the glyph if its name matches one in the cache set
											boolean isPublic = false;
											
											for (String handle : typed.getCacheSet().getKeys()) {
												if (StringUtil.indexOf(name, handle) != -1) {
													isPublic = true;
													break;
												}
											}
											
											// copy the binary charstring up to its terminator
											while( i < ptInst.length
													&& !DeltaDecoder.matchesAt(ptInst, i, nrChunk) 
													&& !DeltaDecoder.matchesAt(ptInst, i, nfChunk) 
													&& !DeltaDecoder.matchesAt(ptInst, i, ndChunk) 
													&& !DeltaDecoder.matchesAt(ptInst, i, nd2Chunk) ) {
												if (isPublic) {
													charName[nameLength++] = ptInst[i];
												}
												i += 1;
											}							

											// Takes the 3 terminator bytes, or fewer at the end of
											// the data.
											for (int t = 0; t < 3 && i < ptInst.length; t += 1) {
												if (isPublic) {
													charName[nameLength++] = ptInst[i];
												}
												i += 1;
											}

											// copy the line break after the terminator
											breakEnd = 0;
											
											// Takes up to two line-break bytes after the
											// terminator.
											for (int counter = breakEnd; counter != (breakEnd + 2); counter = (counter + 1)) {
												if (i < ptInst.length
														&& (DeltaDecoder.matchesAt(ptInst, i, crChunk) 
														|| DeltaDecoder.matchesAt(ptInst, i, lfChunk))) {
													if (isPublic) {
														charName[nameLength++] = ptInst[i];
													}
													i += 1;
												}
											}

											// A kept entry is written whole; a dropped one leaves
											// no bytes.
											if (isPublic) {
												charWriter.writeRange(charName, 0, nameLength);
											}											
										} else {
											// Bytes between entries that do not start with "/" are
											// skipped and not written.
											i += 1;
										}
									}
									
									// The entry walk runs to the end of the data or to "end", so
									// the outer scan stops here.
									break;									
								} 
								
								charWriter.writeByte(ptInst[i]);
								i += 1;
							}
						} finally {
									charWriter.dispose();
								}
						
						// replace the font data with the subset charstrings
						typed.getFontData().setData(workingStream.toByteArray());
						
						// A fresh StreamCipher(0) passes every byte of the reduced program through
						// decrypt into data.
						StreamCipher cipher = new StreamCipher(0);
						
						byte[] data = new byte[ArrayView.wrap(typed.getFontData().getData()).getCount()];
						
						for (z = 0; z < ArrayView.wrap(typed.getFontData().getData()).getCount(); z += 1) {
							data[z] = cipher.decrypt(typed.getFontData().getData()[z]);
						}
						
						// segment header with the length of the section
						writer4.writeByte(((byte) -128));
						writer4.writeByte(((byte) 2));
						writer4.writeByte(((byte) data.length));
						writer4.writeByte(((byte) (data.length >> 8)));
						writer4.writeByte(((byte) (data.length >> 16)));
						writer4.writeByte(((byte) (data.length >> 24)));
						writer4.writeBytes(data);
						
						// Searches from scanIndex for 64 ASCII zeros and stops at the last byte if
						// none is found.
						int clearIndex = scanIndex;
						
						while ((clearIndex != (bytes.length - 1)) 
								&& !DeltaDecoder.matchesAt(bytes, clearIndex, zeroChunk)) {
							clearIndex += 1;
						}
						
						// include a segment header (marker and length) preceding the trailer
						if (clearIndex >= 6 && DeltaDecoder.matchesAt(bytes, clearIndex - 6, binaryChunk)) {
							clearIndex -= 6;
						}
						
						writer4.writeRange(bytes, clearIndex, (bytes.length - clearIndex));
						
						// The rest of the input has been written, so the byte-copy loop must not
						// continue.
						break label_block_runtime_insts;
					}
				}
				
			} finally {
						writer4.dispose();
							}
		}
	}
}
