/*
 * Decodes and encodes a NamedPayloadPacket with a fixed 80-byte header, an optional 12-byte meta
 * block, an optional 8-byte state block and a Unicode label found through the header's data
 * offset. readRecord parses everything and upgrades the packet to ExtendedPayloadPacket or
 * ExtraStatePacket according to the room before the label. tryReadRecord walks the same layout
 * only to validate it. process writes the fields in read order, and read delegates to readRecord.
 */
package codec.operand;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.debug.Log2;
import app.error.ColorException;
import app.imaging.IntRect;
import app.imaging.IntSize;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.io.files.Stream;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.ExtendedPayloadPacket;
import app.protocol.packets.ExtraStatePacket;
import app.protocol.packets.NamedPayloadPacket;
import app.text.buffer.Encoding;
import image.region.Cursor2;
import image.region.TileCache;
import xmp.model.Dimensions;
import xmp.model.ExtendedFileHeader;
import xmp.model.FileHeader;

public class RecordCodec extends PacketHandler {
   /**
    * Returns null instead of throwing. Records under 88 bytes are rejected up front, and any
    * RuntimeException is logged and turned into null. 88 is the 8 bytes before the body plus the
    * 80-byte header: two rectangles (32), four ints (16), two shorts (4), three ints (12) and two
    * int pairs (16).
    */
   public static NamedPayloadPacket readRecord(BaseRecord rec, BinaryReader reader) {
      try {
         if (rec.getSize() < 88) {
            return null;
         } else {
            int size = rec.getSize();
            // The data offset and the final end-of-record check are both measured from
            // recordStart.
            long recordStart = reader.getBaseStream().getPosition() - 8L;
            NamedPayloadPacket payload = new NamedPayloadPacket(rec);

            IntRect primaryBuffer = new IntRect();
            primaryBuffer.setLeft(reader.readInt32());
            primaryBuffer.setTop(reader.readInt32());
            primaryBuffer.setRight(reader.readInt32());
            primaryBuffer.setBottom(reader.readInt32());

            IntRect secondaryBuffer = new IntRect();
            secondaryBuffer.setLeft(reader.readInt32());
            secondaryBuffer.setTop(reader.readInt32());
            secondaryBuffer.setRight(reader.readInt32());
            secondaryBuffer.setBottom(reader.readInt32());

            FileHeader header = new FileHeader();
            header.copyPrimaryBufferTo(primaryBuffer);
            header.copySecondaryBufferTo(secondaryBuffer);
            header.setMagic(reader.readInt32());
            header.checkExpectedValue(reader.readInt32());
            header.setVersion(reader.readInt32());
            header.setFlags(reader.readInt32());
            header.setMajorVersion(reader.readInt16());
            header.setMinorVersion(reader.readInt16());
            header.setEntryCount(reader.readInt32());
            header.setDataOffset(reader.readInt32());
            header.setTableSize(reader.readInt32());
            header.copyFirstTableTo(new IntSize(reader.readInt32(), reader.readInt32()));
            header.copySecondTableTo(new IntSize(reader.readInt32(), reader.readInt32()));

            // size is narrowed to the data offset when the label fits inside the record, so the
            // optional blocks are read only from bytes before the label. Example: size 200, offset
            // 100, 10 entries gives 100 + 20 = 120, which fits; size becomes 100, so the meta
            // block is read but not the state block.
            if (header.getDataOffset() >= 88 && header.getDataOffset() + (header.getEntryCount() << 1) <= rec.getSize()) {
               size = header.getDataOffset();
            }

            // 100 is 88 plus the three meta ints, and 108 adds the two state ints. Each tier wraps
            // the previous packet, so the packet's type records which blocks were present.
            if (size >= 100) {
               ExtendedPayloadPacket extended = new ExtendedPayloadPacket(payload);
               ValueConverter.coerce(extended, ExtendedPayloadPacket.class).getMeta().setFirst(reader.readInt32());
               ValueConverter.coerce(extended, ExtendedPayloadPacket.class).getMeta().setSecond(reader.readInt32());
               ValueConverter.coerce(extended, ExtendedPayloadPacket.class).getMeta().setThird(reader.readInt32());

               if (size >= 108) {
                  payload = new ExtraStatePacket(extended);
                  ValueConverter.coerce(payload, ExtraStatePacket.class).getState().setWidth(reader.readInt32());
                  ValueConverter.coerce(payload, ExtraStatePacket.class).getState().setHeight(reader.readInt32());
               } else {
                  payload = extended;
               }

               // The label is read only when the meta block exists, at two bytes per entry.
               // Example: 5 entries at offset 108 occupy bytes 108 to 117 from recordStart, so the
               // record needs at least 118 bytes.
               if (header.getEntryCount() > 0) {
                  long labelLength = (long) header.getEntryCount() << 1;
                  if (header.getDataOffset() < 0 || header.getDataOffset() + labelLength > rec.getSize()) {
                     throw new ColorException("Label exceeds the record size.");
                  }

                  // The seek is absolute from recordStart, so any bytes between the blocks and the
                  // label are jumped over.
                  reader.getBaseStream().seek(header.getDataOffset() + recordStart, 0);
                  byte[] buf = reader.readBytes((int) labelLength);
                  payload.setLabel(Encoding.getUnicode().getString(buf));
               }
            }

            // Leftover bytes up to the declared record end are skipped so that the next record
            // starts in line. Reading past the end throws, and the catch turns that into null.
            int remaining = (int)(recordStart + rec.getSize() - reader.getBaseStream().getPosition());
            if (remaining > 0) {
               reader.getBaseStream().seek(remaining, 1);
            } else if (remaining < 0) {
               throw new ColorException("Readed more bytes than the record size.");
            }

            payload.setKeyRef(header);
            return payload;
         }
      } catch (RuntimeException e) {
         Log2.logLine(StringUtils2.concatStrings(ValueConverter.typeOf(NamedPayloadPacket.class).getName(), " Exception: ", e.getMessage()));
         return null;
      }
   }

   /**
    * Walks readRecord's layout but keeps only the magic, entry count and data offset, testing the
    * int after the magic and skipping the rest with relative seeks. It rejects by returning null
    * and never seeks back, so the reader is left wherever the scan stopped.
    */
   public static NamedPayloadPacket tryReadRecord(BaseRecord rec, BinaryReader reader) {
      try {
         if (rec.getSize() < 88) {
            return null;
         } else {
            int size = rec.getSize();
            Stream stream = reader.getBaseStream();
            long recordStart = stream.getPosition() - 8L;
            NamedPayloadPacket payload = new NamedPayloadPacket(rec);

            FileHeader header = new FileHeader();
            stream.seek(32L, 1);
            header.setMagic(reader.readInt32());
            // signature and version must match before the record is accepted
            if (header.getMagic() != 1179469088) {
               return null;
            }

            if (reader.readInt32() != 65536) {
               return null;
            }

            // The 12 skips version, flags and the two shorts. The 20 below skips table size and
            // the two int pairs, which brings the total to the same 80 bytes that readRecord
            // consumes.
            stream.seek(12L, 1);
            header.setEntryCount(reader.readInt32());
            header.setDataOffset(reader.readInt32());
            stream.seek(20L, 1);

            if (header.getDataOffset() >= 88 && header.getDataOffset() + (header.getEntryCount() << 1) <= rec.getSize()) {
               size = header.getDataOffset();
            }

            if (size >= 100) {
               stream.seek(12L, 1);
               if (size >= 108) {
                  stream.seek(8L, 1);
               }

               // The label is skipped, not decoded. If it ends past the record, the final position
               // test returns null.
               if (header.getEntryCount() > 0) {
                  stream.seek(header.getDataOffset() + recordStart, 0);
                  stream.seek(header.getEntryCount() << 1, 1);
               }
            }

            if ((int)(recordStart + rec.getSize() - stream.getPosition()) < 0) {
               return null;
            } else {
               payload.setKeyRef(header);
               return payload;
            }
         }
      } catch (RuntimeException e) {
         Log2.logLine(StringUtils2.concatStrings(ValueConverter.typeOf(RecordCodec.class).getName(), ".TryRead throw exception: ", e.getMessage()));
         return null;
      }
   }

   /**
    * Writes the fields in exactly readRecord's order. The null checks rely on coerce yielding null
    * when the packet is not of that type, so a plain packet stops after the 80-byte header and the
    * label is written only with the meta block, as on the read side.
    */
   @Override
   public void process(BaseRecord rec, BinaryWriter writer, Cursor2 cursor) {
      NamedPayloadPacket payload = ValueConverter.coerce(rec, NamedPayloadPacket.class);
      FileHeader header = payload.getKeyRef();
      IntRect primaryBuffer = header.getPrimaryBuffer();
      writer.writeInt32(primaryBuffer.x());
      writer.writeInt32(primaryBuffer.top());
      writer.writeInt32(primaryBuffer.right());
      writer.writeInt32(primaryBuffer.bottom());
      IntRect secondaryBuffer = header.getSecondaryBuffer();
      writer.writeInt32(secondaryBuffer.x());
      writer.writeInt32(secondaryBuffer.top());
      writer.writeInt32(secondaryBuffer.right());
      writer.writeInt32(secondaryBuffer.bottom());
      writer.writeInt32(header.getMagic());
      writer.writeInt32(header.getExpectedValue());
      writer.writeInt32(header.getVersion());
      writer.writeInt32(header.getFlags());
      writer.writeShort(header.getMajorVersion());
      writer.writeShort(header.getMinorVersion());
      writer.writeInt32(header.getEntryCount());
      writer.writeInt32(header.getDataOffset());
      writer.writeInt32(header.getTableSize());
      writer.writeInt32(header.getFirstTable().getWidth());
      writer.writeInt32(header.getFirstTable().getHeight());
      writer.writeInt32(header.getSecondTable().getWidth());
      writer.writeInt32(header.getSecondTable().getHeight());
      ExtendedPayloadPacket extended = ValueConverter.coerce(payload, ExtendedPayloadPacket.class);
      if (extended != null) {
         ExtendedFileHeader meta = extended.getMeta();
         writer.writeInt32(meta.getFirst());
         writer.writeInt32(meta.getSecond());
         writer.writeInt32(meta.getThird());
         ExtraStatePacket extra = ValueConverter.coerce(extended, ExtraStatePacket.class);
         if (extra != null) {
            Dimensions state = extra.getState();
            writer.writeInt32(state.getWidth());
            writer.writeInt32(state.getHeight());
         }

         if (header.getEntryCount() > 0) {
            // The label goes directly after the meta or state block, while readRecord finds it
            // through the data offset. That field has to point here for the record to read back
            // the same.
            writer.writeBytes(Encoding.getUnicode().getBytes(payload.getLabel()));
         }
      }
   }

   /**
    * array[0] is replaced only on success; on false the slot keeps the original base record.
    */
   @Override
   public boolean read(BaseRecord[] array, BinaryReader reader, TileCache cache) {
      NamedPayloadPacket payload = readRecord(array[0], reader);
      if (payload != null) {
         array[0] = payload;
         return true;
      } else {
         return false;
      }
   }
}
