/*
 * Reads TrueType-style loca and glyf data from one shared ByteReader and either writes a subset of
 * the glyphs or decodes their outlines into path builders. Both entry points first load the
 * per-glyph offset table into glyphOffsets. They then walk a reversed copy of the caller's
 * old-to-new glyph map in new-index order. subsetGlyphs copies glyph records into a new glyf
 * buffer, renumbers composite components and adds any missing ones to the subset, and builds
 * matching loca and metrics buffers that the getters expose afterwards. decodeGlyphs expands
 * composite glyphs recursively, using a bit set to reject component cycles.
 */
package app.font;

import app.map.ObjectMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.UnsupportedFormatException;
import app.io.files.ByteArraySource;
import app.util.BinaryUtils;
import app.util.ByteReader;
import app.util.ByteWriter;
import app.util.IntList;
import app.util.SortedIntMap;
import java.util.BitSet;

final class GlyphSubsetter {
   /**
    * Shared by every method and seeked freely by them, so a caller that needs its position
    * afterwards must save and restore it, as the composite loop does.
    */
   private ByteReader reader;
   /**
    * Start offset of each output glyph within glyfOut, plus one final end offset; rebuilt by each
    * subsetGlyphs call.
    */
   private IntList newLocaIndex;
   /**
    * Byte offsets into the glyf table, so glyph g spans glyphOffsets[g] up to glyphOffsets[g + 1];
    * set by readGlyphOffsets before any lookup.
    */
   private int[] glyphOffsets;
   private boolean shortLocaFormat;
   /**
    * Receives advance width and left side bearing, two shorts per output glyph, in new-index
    * order.
    */
   private ByteArraySource compositeOut;
   private ByteArraySource locaOut;
   private ByteArraySource glyfOut;
   /**
    * Glyph indices still being expanded on the current composite recursion path.
    */
   private final BitSet glyphsInProgress = new BitSet();

   GlyphSubsetter(ByteReader reader, boolean shortLocaFormat) {
      this.reader = reader;
      this.shortLocaFormat = shortLocaFormat;
   }

   /**
    * Requires glyphIndex through glyphIndex + entriesNeeded - 1 to be valid entries; with 5
    * offsets and entriesNeeded 2 the largest accepted index is 3, so glyphIndex + 1 can then be
    * read.
    */
   private void checkGlyphIndex(int glyphIndex, int entriesNeeded) {
      if (glyphIndex < 0 || glyphIndex > this.glyphOffsets.length - entriesNeeded) {
         throw new UnsupportedFormatException("Invalid glyph index.");
      }
   }

   /**
    * Appends the outline of glyphIndex to builder; a composite's components are decoded
    * recursively into the same builder, so their points follow one another.
    */
   private void decodeGlyph(int glyphIndex, TableRecord glyfTable, GlyphPathBuilder builder) {
      this.checkGlyphIndex(glyphIndex, 2);
      // A glyph of length zero has no outline, so its offset entry equals the next one.
      if (this.glyphOffsets[glyphIndex + 1] == this.glyphOffsets[glyphIndex]) {
         return;
      }

      this.reader.getStream().seek(glyfTable.offset + this.glyphOffsets[glyphIndex], 0);
      // The contour count is read and the stream stepped back two bytes, so each branch below
      // reads the record from its start.
      short contourCount = this.reader.readShort();
      this.reader.getStream().seek(this.reader.getStream().getPosition() - 2L, 0);
      if (contourCount >= 0) {
         // simple glyph: contour count and bounding box
         short numberOfContours = this.reader.readShort();
         // Skips the four bounding-box values, which the builder does not need.
         this.reader.readShort();
         this.reader.readShort();
         this.reader.readShort();
         this.reader.readShort();
         int[] endPoints = new int[numberOfContours];

         for(int i = 0; i < numberOfContours; ++i) {
            endPoints[i] = ValueConverter.toIntByType(this.reader.readUnsignedShort(), 8);
         }

         // The count becomes one more than the largest end point seen so far; end points 3 and 7
         // give 4, then 8 points.
         int pointCount = 0;

         for(int i = 0; i < numberOfContours; ++i) {
            if (pointCount < endPoints[i]) {
               pointCount = endPoints[i];
            }

            ++pointCount;
         }

         // Instructions are read and discarded only to move the stream to the flags.
         int instructionLength = ValueConverter.toIntByType(this.reader.readUnsignedShort(), 8);
         this.reader.readBytes(instructionLength);
         byte[] pointFlags = new byte[pointCount];

         for(int i = 0; i < pointCount; ++i) {
            pointFlags[i] = this.reader.readByte();
            boolean[] flagBits = BinaryUtils.toBitFlags(pointFlags[i]);
            // When bit 3 is set, the next byte says how many following points reuse this flag;
            // checking it against the slots left keeps the copy inside pointFlags.
            if (flagBits[3]) {
               // the flag is repeated the given number of times
               byte repeatByte = this.reader.readByte();
               int repeatCount = repeatByte & 255;
               if (repeatCount > pointCount - 1 - i) {
                  throw new UnsupportedFormatException("Invalid glyph flags.");
               }

               // After ++i, i - (repeat + 1) always points back at the flag that carried the
               // repeat; a repeat of 3 at index 2 fills indices 3, 4 and 5, and the outer loop
               // resumes at 6.
               for(int repeat = 0; repeat < repeatCount; ++repeat) {
                  ++i;
                  pointFlags[i] = pointFlags[i - (repeat + 1)];
               }
            }
         }

         int[] xCoordinates = new int[pointCount];

         for(int i = 0; i < pointCount; ++i) {
            boolean[] flagBits = BinaryUtils.toBitFlags(pointFlags[i]);
            int sign;
            int x;
            // Bit 1 means one unsigned byte whose sign comes from bit 4; bit 4 alone keeps the
            // untouched slot, which is zero; otherwise a signed 16-bit value is read. Values are
            // passed on as read.
            if (flagBits[1]) {
               x = this.reader.readByte() & 255;
               sign = flagBits[4] ? 1 : -1;
               x *= sign;
            } else if (flagBits[4]) {
               x = xCoordinates[i];
            } else {
               x = this.reader.readShort();
            }

            xCoordinates[i] = x;
         }

         int[] yCoordinates = new int[pointCount];

         for(int i = 0; i < pointCount; ++i) {
            boolean[] flagBits = BinaryUtils.toBitFlags(pointFlags[i]);
            int sign;
            int y;
            // Same scheme as x, using bits 2 and 5.
            if (flagBits[2]) {
               y = this.reader.readByte() & 255;
               sign = flagBits[5] ? 1 : -1;
               y *= sign;
            } else if (flagBits[5]) {
               y = yCoordinates[i];
            } else {
               y = this.reader.readShort();
            }

            yCoordinates[i] = y;
         }

         int contourIndex = 0;

         for(int i = 0; i < pointCount; ++i) {
            boolean[] flagBits = BinaryUtils.toBitFlags(pointFlags[i]);
            // End points are consumed in order, so a point closes a contour only when it matches
            // the next unused one; bit 0 of its flag is passed on as well.
            boolean endOfContour = contourIndex < endPoints.length && endPoints[contourIndex] == i;
            if (endOfContour) {
               ++contourIndex;
            }

            builder.getPoints().addPoint(xCoordinates[i], yCoordinates[i], flagBits[0], endOfContour);
         }
      } else {
         // composite glyph: contour count and bounding box
         this.reader.readShort();
         this.reader.readShort();
         this.reader.readShort();
         this.reader.readShort();
         this.reader.readShort();

         // Meeting this glyph again while it is still being expanded means a component cycle;
         // without the check the recursion would not end.
         if (this.glyphsInProgress.get(glyphIndex)) {
            throw new UnsupportedFormatException("Invalid composite glyph.");
         }

         this.glyphsInProgress.set(glyphIndex);
         int componentFlags;
         try {
         do {
            componentFlags = ValueConverter.toIntByType(this.reader.readUnsignedShort(), 8);
            int componentIndex = ValueConverter.toIntByType(this.reader.readUnsignedShort(), 8);
            // Flag bit 1 chooses two 16-bit arguments over two single bytes; the values are read
            // only to advance the stream.
            if ((componentFlags & 1) != 0) {
               this.reader.readUnsignedShort();
               this.reader.readUnsignedShort();
            } else {
               this.reader.readByte();
               this.reader.readByte();
            }

            // Bits 8, 64 and 128 select one, two or four F2Dot14 transform values, also discarded.
            if ((componentFlags & 8) != 0) {
               this.readF2Dot14();
            } else if ((componentFlags & 64) != 0) {
               this.readF2Dot14();
               this.readF2Dot14();
            } else if ((componentFlags & 128) != 0) {
               this.readF2Dot14();
               this.readF2Dot14();
               this.readF2Dot14();
               this.readF2Dot14();
            }

            // The recursive call seeks elsewhere, so the position after this component's record is
            // restored before the next component's flags are read.
            long position = this.reader.getStream().getPosition();
            this.decodeGlyph(componentIndex, glyfTable, builder);
            this.reader.getStream().seek(position, 0);
         } while((componentFlags & 32) != 0);
         } finally {
            // Clearing in finally lets the same glyph appear again as a sibling component, and
            // keeps the set correct when decoding throws.
            this.glyphsInProgress.clear(glyphIndex);
         }

         // componentFlags holds the last component's flags here; bit 256 there means glyph
         // instructions follow, which are skipped.
         if ((componentFlags & 256) != 0) {
            int instructionLength = ValueConverter.toIntByType(this.reader.readUnsignedShort(), 8);
            this.reader.readBytes(instructionLength);
         }

      }
   }

   private void readGlyphOffsets(TableRecord locaTable) {
      this.reader.getStream().seek(locaTable.offset, 0);
      int count;
      // Short-format entries hold half the offset, so each is doubled: a stored 19 means byte 38.
      // Bytes that do not fill a whole entry are ignored.
      if (this.shortLocaFormat) {
         count = locaTable.length / 2;
         this.glyphOffsets = new int[count];

         for(int i = 0; i < count; ++i) {
            this.glyphOffsets[i] = ValueConverter.toIntByType(this.reader.readUnsignedShort(), 8) << 1;
         }
      } else {
         count = locaTable.length / 4;
         this.glyphOffsets = new int[count];

         for(int i = 0; i < count; ++i) {
            this.glyphOffsets[i] = this.reader.readInt();
         }
      }

   }

   // Builds the reverse mapping (value -> key) of the given map.
   private static SortedIntMap copyIntMap(SortedIntMap source) {
      SortedIntMap result = new SortedIntMap();

      for(int i = 0; i < source.size(); ++i) {
         int key = source.keyAt(i);
         Object value = source.valueAt(i);
         result.add(ValueConverter.castNonNull(value, Integer.TYPE).intValue(), key);
      }

      return result;
   }

   /**
    * The arithmetic shift gives the signed integer part and the low 14 bits the fraction: -16384
    * gives -1 + 0 = -1.0, and 16383 gives 0 + 1.0 = 1.0.
    */
   private float readF2Dot14() {
      short value = this.reader.readShort();
      return (float)(value >> 14) + (float)(value & 16383) / 16383.0F;
   }

   /**
    * Returns the number of output glyphs. glyphMap is changed in place when composite components
    * are added to the subset.
    */
   final int subsetGlyphs(TableRecord locaTable, TableRecord glyfTable, HmtxTable hmtx, SortedIntMap glyphMap) {
      this.readGlyphOffsets(locaTable);
      SortedIntMap newToOld = copyIntMap(glyphMap);
      this.newLocaIndex = new IntList();
      this.glyfOut = new ByteArraySource();
      ByteWriter glyfWriter = new ByteWriter(this.glyfOut);
      this.compositeOut = new ByteArraySource();
      ByteWriter metricsWriter = new ByteWriter(this.compositeOut);

      // The bound is re-read each pass because composite glyphs may append components to newToOld,
      // which later passes then copy.
      for(int newIndex = 0; newIndex < newToOld.size(); ++newIndex) {
         // The start is recorded before anything is written, so a zero-length glyph gets the same
         // offset as the glyph after it.
         this.newLocaIndex.add((int)glyfWriter.getStream().getPosition());
         int oldIndex = ValueConverter.castNonNull(newToOld.valueAt(newIndex), Integer.TYPE).intValue();
         this.checkGlyphIndex(oldIndex, 2);
         this.reader.getStream().seek(glyfTable.offset + this.glyphOffsets[oldIndex], 0);
         int glyphLength = this.glyphOffsets[oldIndex + 1] - this.glyphOffsets[oldIndex];
         if (glyphLength > 0) {
            short contourCount = this.reader.readShort();
            if (contourCount >= 0) {
               // Simple glyphs are copied whole, so the stream is moved back over the contour
               // count already read.
               this.reader.getStream().seek(this.reader.getStream().getPosition() - 2L, 0);
               byte[] glyphData = this.reader.readBytes(glyphLength);
               glyfWriter.writeBytes(glyphData, 0, glyphData.length);
            } else {
               glyfWriter.writeShort(contourCount);
               byte[] boundingBox = this.reader.readBytes(8);
               glyfWriter.writeBytes(boundingBox, 0, boundingBox.length);

               int componentFlags;
               do {
                  componentFlags = ValueConverter.toIntByType(this.reader.readUnsignedShort(), 8);
                  glyfWriter.writeShort(componentFlags);
                  int oldComponentIndex = ValueConverter.toIntByType(this.reader.readUnsignedShort(), 8);
                  // Component indices name old glyph numbers and are rewritten to their new
                  // numbers.
                  Object mapped = glyphMap.get(oldComponentIndex);
                  int newComponentIndex;
                  if (mapped != null) {
                     newComponentIndex = ValueConverter.castNonNull(mapped, Integer.TYPE).intValue();
                  } else {
                     // components not yet in the subset are appended to it
                     newComponentIndex = newToOld.keyAt(newToOld.size() - 1) + 1;
                     // Entering the pair in both maps makes later references reuse this new index
                     // and lets the outer loop copy the component's own record.
                     glyphMap.add(oldComponentIndex, newComponentIndex);
                     newToOld.add(newComponentIndex, oldComponentIndex);
                  }

                  // Arguments take two bytes, or four with flag bit 1, then 2, 4 or 8 bytes of
                  // transform; flags 1 and 8 together give 2 + 2 + 2 = 6 bytes, copied unchanged.
                  int argumentLength = 2;
                  if ((componentFlags & 1) != 0) {
                     argumentLength += 2;
                  }

                  if ((componentFlags & 8) != 0) {
                     argumentLength += 2;
                  } else if ((componentFlags & 64) != 0) {
                     argumentLength += 4;
                  } else if ((componentFlags & 128) != 0) {
                     argumentLength += 8;
                  }

                  byte[] arguments = this.reader.readBytes(argumentLength);
                  // Written after the flags and before the arguments, in the order they were read.
                  glyfWriter.writeShort(newComponentIndex);
                  glyfWriter.writeBytes(arguments, 0, arguments.length);
               } while((componentFlags & 32) != 0);

               // Uses the last component's flags, as decodeGlyph does.
               if ((componentFlags & 256) != 0) {
                  int instructionLength = ValueConverter.toIntByType(this.reader.readUnsignedShort(), 8);
                  byte[] instructions = this.reader.readBytes(instructionLength);
                  glyfWriter.writeShort(instructionLength);
                  glyfWriter.writeBytes(instructions, 0, instructions.length);
               }
            }

            // pad glyph data to an even length
            long position = glyfWriter.getStream().getPosition();
            // Even lengths keep every offset divisible by two, which the short loca format needs
            // since it stores offset / 2; a position of 37 becomes 38.
            if (BinaryUtils.isOdd(position)) {
               glyfWriter.writeByte((byte)0);
            }
         }

         // Metrics are looked up by old index and written even for zero-length glyphs, so there is
         // one record per output glyph.
         MetricRecord metric = hmtx.getMetric(oldIndex);
         metricsWriter.writeShort(ValueConverter.toIntByType(metric.advanceWidth, 8));
         metricsWriter.writeShort(metric.leftSideBearing);
      }

      // The final end offset closes the last glyph, giving n + 1 loca entries for n glyphs.
      this.newLocaIndex.add((int)glyfWriter.getStream().getPosition());
      this.locaOut = new ByteArraySource();
      ByteWriter locaWriter = new ByteWriter(this.locaOut);
      int i;
      // Output uses the same loca format as the input.
      if (this.shortLocaFormat) {
         for(i = 0; i < this.newLocaIndex.size(); ++i) {
            locaWriter.writeShort(this.newLocaIndex.get(i) / 2);
         }
      } else {
         for(i = 0; i < this.newLocaIndex.size(); ++i) {
            locaWriter.writeInt(this.newLocaIndex.get(i));
         }
      }

      return this.newLocaIndex.size() - 1;
   }

   /**
    * Builders are keyed by position in the reversed map, counting from zero, not by the map's key;
    * glyphMap is not changed here.
    */
   final ObjectMap decodeGlyphs(TableRecord locaTable, TableRecord glyfTable, SortedIntMap glyphMap, int builderMode) {
      this.readGlyphOffsets(locaTable);
      ObjectMap glyphs = new ObjectMap();
      SortedIntMap newToOld = copyIntMap(glyphMap);

      for(int i = 0; i < newToOld.size(); ++i) {
         GlyphPathBuilder builder = new GlyphPathBuilder(builderMode);
         Object value = newToOld.valueAt(i);
         int oldIndex = ValueConverter.castNonNull(value, Integer.TYPE).intValue();
         this.decodeGlyph(oldIndex, glyfTable, builder);
         glyphs.put(i, builder);
      }

      return glyphs;
   }

   /**
    * Null until subsetGlyphs has run; the same holds for the other two getters.
    */
   final ByteArraySource getLocaOut() {
      return this.locaOut;
   }

   final ByteArraySource getGlyfOut() {
      return this.glyfOut;
   }

   final ByteArraySource getCompositeOut() {
      return this.compositeOut;
   }
}
