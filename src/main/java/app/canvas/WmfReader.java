/*
 * Parses a metafile from an InputStream in two stages. open stores the stream and reads past any
 * clipboard or placeable prefixes, whose details go to headerReader and placeable. It then reads
 * the fixed header into header and sets bytesRemaining from its size. Each readRecord call returns
 * a queued record if there is one; otherwise it reads a 6-byte record header and its body, builds
 * the record class for the function id and lets it parse the body, returning null at the end of
 * the data. readPadded and readFully share the one stream, so these steps must run in this order.
 */
package app.canvas;

import app.error.DecodeException;
import app.util.array.ArrayUtils;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;

final class WmfReader {
   /**
    * Records parsed since open; used only to number the record in error messages.
    */
   private int recordCount;
   /**
    * Set only when a placeable prefix with nonzero width and height was read.
    */
   ClipSpec placeable;
   /**
    * The last clipboard prefix read, if any.
    */
   ClipboardHeader headerReader;
   BitmapHeader header;
   /**
    * Records that readRecord hands out, oldest first, before reading more from the stream.
    */
   private ArrayList pendingRecords;
   /**
    * Reused 6-byte buffer for record headers, shared across calls along with the stream, which
    * readRecord's synchronization covers.
    */
   private byte[] recordHeader;
   /**
    * Bytes of record data still expected, taken from the header size; readRecord stops once fewer
    * than 6 remain.
    */
   private long bytesRemaining;
   private InputStream input;

   public WmfReader() {
      this.pendingRecords = new ArrayList();
      this.recordHeader = new byte[6];
      this.bytesRemaining = 0L;
      this.input = null;
   }

   // Returns the unread part of the buffer starting at offset, topped up from the stream to at least the given length.
   private byte[] readPadded(byte[] buffer, int offset, int length) throws IOException {
      int available = buffer.length - offset;
      int copied = 0;
      byte[] result;
      int remaining;
      if (available < length) {
         result = new byte[length];
         remaining = buffer.length - offset;
         // An offset past the buffer end means bytes were counted as consumed before they were
         // read, e.g. offset 22 on a 16-byte buffer, so the 6 extra bytes are skipped in the
         // stream.
         if (remaining < 0) {
            this.input.skip((long)(-remaining));
         }

         while(offset < buffer.length) {
            result[copied] = buffer[offset];
            ++offset;
            ++copied;
         }

         // Example: a 4-byte buffer at offset 0 with length 22 copies 4 bytes and reads 18 from
         // the stream.
         this.readFully(result, copied, length - copied);
      } else {
         // Enough bytes are buffered, so all of them are kept, which can be more than length.
         // Nothing more is read because length - copied is not positive.
         result = new byte[buffer.length - offset];

         while(offset < buffer.length) {
            result[copied] = buffer[offset];
            ++offset;
            ++copied;
         }

         this.readFully(result, copied, length - copied);
      }

      return result;
   }

   /**
    * Consumes any prefixes and the fixed metafile header, fills placeable, headerReader and
    * header, and sets bytesRemaining; an IOException becomes a DecodeException.
    */
   private void readHeader() throws DecodeException {
      try {
         byte[] buffer = ArrayUtils.EMPTY_BYTES;
         int offset = 0;

         // Skip optional placeable and clipboard headers in front of the metafile header.
         while(true) {
            // Each pass starts from the first 4 unread bytes, which the carried buffer and offset
            // may already hold.
            buffer = this.readPadded(buffer, offset, 4);
            ClipSpec spec;
            ClipboardHeader clipboardHeader;
            try {
               short key = EmfParser.readShort(buffer, 0);
               short keyHigh = EmfParser.readShort(buffer, 2);
               // key and keyHigh are the same two shorts that the header check below reads as the
               // type and the header word count.
               if (key != -12841 || keyHigh != -25914) {
                  // A type of 0 to 2 with a word count of 9, or a key outside 1 to 8, ends the
                  // scan; offset 0 then makes the same bytes be read as the header.
                  if (key >= 0 && key <= 2 && keyHigh == 9 || key <= 0 || key > 8) {
                     offset = 0;
                     break;
                  }

                  // A key of 1 to 8 marks a clipboard prefix: a zero high word picks the 16-byte
                  // form, and any other value picks the 8-byte form.
                  if (keyHigh == 0) {
                     buffer = this.readPadded(buffer, 0, 16);
                     clipboardHeader = new Wmf32ClipboardHeader();
                  } else {
                     buffer = this.readPadded(buffer, 0, 8);
                     clipboardHeader = new Wmf16ClipboardHeader();
                  }

                  // The prefix's readHeader returns where the next data begins, possibly past the
                  // buffer end, which the next readPadded skips in the stream.
                  offset = clipboardHeader.readHeader(buffer, 0);
                  spec = null;
               } else {
                  // placeable header
                  buffer = this.readPadded(buffer, 0, 22);
                  spec = new ClipSpec();
                  // Reads the first four bytes again as one int to confirm the two-short match
                  // above.
                  if (EmfParser.readInt(buffer, 0) != -1698247209) {
                     throw new DecodeException("Error reading WMFPlaceableHeader");
                  }

                  // The checksum XORs the ten 16-bit words at bytes 0 to 18; the check below needs
                  // the word at byte 20 to bring the total XOR to zero.
                  short checksum = (short)((short)(EmfParser.readShort(buffer, 0) ^ EmfParser.readShort(buffer, 2)) ^ EmfParser.readShort(buffer, 4));
                  spec.bounds = EmfParser.readShortRectangle(buffer, 6);
                  checksum = (short)(checksum ^ EmfParser.readShort(buffer, 6));
                  checksum = (short)((short)((short)(EmfParser.readShort(buffer, 8) ^ checksum) ^ EmfParser.readShort(buffer, 10)) ^ EmfParser.readShort(buffer, 12));
                  // A negative size is normalised by moving the origin, e.g. x 100 and width -40
                  // become x 60 and width 40.
                  if (spec.bounds.width < 0) {
                     spec.bounds.x += spec.bounds.width;
                     Rectangle bounds = spec.bounds;
                     bounds.width = -bounds.width;
                  }

                  if (spec.bounds.height < 0) {
                     spec.bounds.y += spec.bounds.height;
                     Rectangle bounds = spec.bounds;
                     bounds.height = -bounds.height;
                  }

                  short unitsPerInch = EmfParser.readShort(buffer, 14);
                  spec.mode = unitsPerInch;
                  checksum = (short)(checksum ^ unitsPerInch);
                  // A nonpositive value is replaced by 1440 in mode, while the checksum still uses
                  // the raw value.
                  if (unitsPerInch <= 0) {
                     spec.mode = 1440;
                  }

                  if ((short)((short)((short)(EmfParser.readShort(buffer, 16) ^ checksum) ^ EmfParser.readShort(buffer, 18)) ^ EmfParser.readShort(buffer, 20)) != 0) {
                     throw new DecodeException("Error reading WMFPlaceableHeader");
                  }

                  clipboardHeader = null;
               }
            } catch (DecodeException var) {
               offset = 0;
               break;
            }

            // After a clipboard prefix the loop goes on from its returned offset, so a placeable
            // header may follow.
            if (spec == null) {
               this.headerReader = clipboardHeader;
               continue;
            }

            // Zero-sized bounds still consume the 22 bytes but are not kept.
            if (spec.bounds.getWidth() != 0.0D && spec.bounds.getHeight() != 0.0D) {
               this.placeable = spec;
            }

            // The next pass reads the 4 bytes after the 22-byte placeable header.
            offset = 22;
         }

         BitmapHeader wmfHeader = new BitmapHeader();
         // The 18 fixed header bytes after any prefixes.
         byte[] data = this.readPadded(buffer, offset, 18);
         short type = EmfParser.readShort(data, 0);
         wmfHeader.type = type;
         // The type must be 1 or 2, and the header must be at least 9 words (18 bytes).
         if (type <= 0 || type > 2) {
            throw new DecodeException("Error reading WMFHeader.");
         }

         short headerWords = EmfParser.readShort(data, 2);
         if (headerWords < 9) {
            throw new DecodeException("Error reading WMFHeader.");
         }

         wmfHeader.bits = EmfParser.readShort(data, 4);
         wmfHeader.size = EmfParser.readInt(data, 6);
         wmfHeader.planes = EmfParser.readShort(data, 10);
         wmfHeader.offset = EmfParser.readInt(data, 12);
         // Header words beyond the first 9 are copied from data into wmfHeader.data.
         int headerBytes = headerWords << 1;
         if (18 < headerBytes) {
            byte[] extra = new byte[headerBytes - 18];
            wmfHeader.data = extra;
            System.arraycopy(data, 18, extra, 0, extra.length);
         }

         this.header = wmfHeader;
         // The difference is shifted left once, doubling it into bytes in the same way readRecord
         // turns record word counts into bytes.
         this.bytesRemaining = (long)(wmfHeader.size - wmfHeader.halfSize()) << 1;
      } catch (IOException e) {
         throw new DecodeException("IOException occured during metafile reading", e);
      }
   }

   /**
    * Reads exactly count bytes into buffer at offset, looping because read may return fewer. An
    * early end of stream throws, and a count of zero or less reads nothing.
    */
   private void readFully(byte[] buffer, int offset, int count) throws IOException {
      int end = offset + count;
      if (offset < end) {
         int read;
         for(int position = offset; position < end; position += read) {
            read = this.input.read(buffer, position, end - position);
            if (read < 0) {
               throw new IOException("Unexpected end of file.");
            }
         }
      }

   }

   /**
    * Must be called before readRecord: it resets the record counter and consumes the prefixes and
    * header, leaving the stream at the first record.
    */
   public final void open(InputStream stream) throws DecodeException {
      if (stream == null) {
         throw new InvalidParameterException("Stream cannot be null.");
      } else {
         this.input = stream;
         this.recordCount = 0;
         this.readHeader();
      }
   }

   public final synchronized Record readRecord() throws DecodeException {
      // Queued records come before anything read from the stream.
      if (!this.pendingRecords.isEmpty()) {
         Record pending = (Record)this.pendingRecords.get(0);
         this.pendingRecords.remove(0);
         return pending;
      } else if (this.bytesRemaining <= 3L) {
         return null;
      } else if (this.bytesRemaining < 6L) {
         return null;
      } else {
         try {
            byte[] headerBuffer = this.recordHeader;
            int bytesRead = 0;

            int read;
            // Reads until read returns 0 or less. Once the 6 bytes are filled, the zero-length
            // read returns 0 and ends the loop; end of stream ends it early.
            do {
               read = this.input.read(this.recordHeader, bytesRead, headerBuffer.length - bytesRead);
               if (read > 0) {
                  bytesRead += read;
               }
            } while(read > 0);

            // Subtracted before validation, so a short or end-marker header still lowers the
            // remainder.
            this.bytesRemaining -= 6L;
            // Fewer than 4 bytes counts as a clean end, while 4 or 5 means the stream stopped
            // inside a header.
            if (bytesRead < 4) {
               return null;
            } else if (bytesRead != 6) {
               throw new DecodeException("Unexpected end of file.");
            } else {
               int recordWords = EmfParser.readInt(this.recordHeader, 0);
               // A zero size marks the end of the records.
               if (recordWords == 0) {
                  return null;
               } else {
                  short functionId = EmfParser.readShort(this.recordHeader, 4);
                  // The size includes the 6-byte header, so e.g. 7 words leave an 8-byte body. A
                  // count whose shift wraps negative is rejected below.
                  int bodyLength = (recordWords << 1) - 6;
                  // A body longer than the remaining byte count is refused before it is allocated.
                  if (bodyLength < 0 || (long)bodyLength > this.bytesRemaining) {
                     throw new DecodeException("File broken.");
                  } else {
                     byte[] body = new byte[bodyLength];
                     this.readFully(body, 0, bodyLength);
                     this.bytesRemaining -= (long)bodyLength;
                     Object record;
                     // Known function ids map to their own record classes; every other id, and
                     // 522, becomes a RawDataRecord that keeps the id.
                     if (functionId == 0) {
                        record = new ZeroOp();
                     } else if (functionId == 30) {
                        record = new SaveStateRecord3();
                     } else if (functionId == 53) {
                        record = new StateRestoreRecord();
                     } else if (functionId == 247) {
                        record = new ByteBlobRecord();
                     } else if (functionId == 295) {
                        record = new ShortRecord();
                     } else if (functionId == 322) {
                        record = new TerminalRecord();
                     } else if (functionId == 496) {
                        record = new SetTextRecord();
                     } else if (functionId == 505) {
                        record = new PaintRecord();
                     } else if (functionId == 513) {
                        record = new ValueRecord();
                     } else if (functionId == 529) {
                        record = new ViewportOriginRecord();
                     } else if (functionId == 531) {
                        record = new OffsetPointRecord();
                     } else if (functionId == 532) {
                        record = new MoveToRecord();
                     } else if (functionId == 544) {
                        record = new SetPointRecord();
                     } else if (functionId == 552) {
                        record = new ImageRecord();
                     } else if (functionId == 804) {
                        record = new SelectRecord();
                     } else if (functionId == 805) {
                        record = new SetFontRecord();
                     } else if (functionId == 1040) {
                        record = new FillRectRecord();
                     } else if (functionId == 1042) {
                        record = new ClipRectRecord2();
                     } else if (functionId == 1045) {
                        record = new RectPolyRecord();
                     } else if (functionId == 1046) {
                        record = new StateRecord();
                     } else if (functionId == 1048) {
                        record = new EllipseRecord();
                     } else if (functionId == 1051) {
                        record = new RectOp();
                     } else if (functionId == 1065) {
                        record = new OutlineStrokeRecord();
                     } else if (functionId == 1313) {
                        record = new PolygonRecord3();
                     } else if (functionId == 1336) {
                        record = new PolyPolygonRecord2();
                     } else if (functionId == 1564) {
                        record = new RoundRectRecord();
                     } else if (functionId == 1565) {
                        record = new SetWindowRecord();
                     } else if (functionId == 1574) {
                        record = new BlobOp();
                     } else if (functionId == 1791) {
                        record = new PolyPolygonRecord();
                     } else if (functionId == 2071) {
                        record = new ShapeClipOp();
                     } else if (functionId == 2074) {
                        record = new ArcDrawRecord();
                     } else if (functionId == 2096) {
                        record = new ArcDrawRecord2();
                     } else if (functionId == 2338) {
                        record = new BitBltRecord();
                     } else if (functionId == 2368) {
                        record = new BoundsRecord();
                     } else if (functionId == 2610) {
                        record = new PolyDrawRecord();
                     } else if (functionId == 2851) {
                        record = new DrawBoundsRecord();
                     } else if (functionId == 2881) {
                        record = new ClipRectRecord();
                     } else if (functionId == 3907) {
                        record = new DrawRectRecord();
                     } else {
                        switch (functionId) {
                           case 258:
                              record = new WordRecord();
                              break;
                           case 259:
                              record = new SelectObjectRecord();
                              break;
                           case 260:
                              record = new SetBrushRecord();
                              break;
                           default:
                              switch (functionId) {
                                 case 262:
                                    record = new SetPolyFillModeRecord();
                                    break;
                                 case 263:
                                    record = new SetStretchBltModeRecord();
                                    break;
                                 case 264:
                                    record = new PaletteIndexRecord();
                                    break;
                                 default:
                                    switch (functionId) {
                                       case 298:
                                          record = new ExtraRecord();
                                          break;
                                       case 299:
                                          record = new DrawImageRecord();
                                          break;
                                       case 300:
                                          record = new IndexedRecord();
                                          break;
                                       case 301:
                                          record = new SetMapModeRecord();
                                          break;
                                       case 302:
                                          record = new StateSaveRecord();
                                          break;
                                       default:
                                          switch (functionId) {
                                             case 521:
                                                record = new SetClipRecord();
                                                break;
                                             case 522:
                                                record = new RawDataRecord(functionId);
                                                break;
                                             case 523:
                                                record = new OriginRecord();
                                                break;
                                             case 524:
                                                record = new SelectRecord2();
                                                break;
                                             case 525:
                                                record = new SetWindowRecord2();
                                                break;
                                             case 526:
                                                record = new SetRegionRecord();
                                                break;
                                             case 527:
                                                record = new OffsetViewportRecord();
                                                break;
                                             default:
                                                switch (functionId) {
                                                   case 762:
                                                      record = new ColorRecord2();
                                                      break;
                                                   case 763:
                                                      record = new BlockRecord();
                                                      break;
                                                   case 764:
                                                      record = new StyleRecord();
                                                      break;
                                                   default:
                                                      record = new RawDataRecord(functionId);
                                                }
                                          }
                                    }
                              }
                        }
                     }

                     ((Record)record).parseBody(body, 0, bodyLength);
                     // Counted only after a successful parse, so an error reports how many records
                     // were read before the failing one.
                     ++this.recordCount;
                     return (Record)record;
                  }
               }
            }
         } catch (IOException e) {
            // I/O errors, parse errors and out-of-range reads from short bodies are all wrapped
            // with the record number.
            throw new DecodeException("Error reading Wmf record number " + this.recordCount, e);
         } catch (DecodeException e) {
            throw new DecodeException("Error reading Wmf record number " + this.recordCount, e);
         } catch (IndexOutOfBoundsException e) {
            throw new DecodeException("Error reading Wmf record number " + this.recordCount, e);
         }
      }
   }
}
