/*
 * Parses a segment header from the shared DecoderContext and provides a base for segment decoders
 * that find their referred segments through that context. SegmentHeader reads the segment number,
 * the type flags, the referred-segment list, the page association and the data length in one pass,
 * throwing EndOfStreamException when the data runs out. The RegionDecoder constructor then calls
 * parseSegment, which calls parseData. Subclass parsing therefore runs during construction, before
 * the subclass's own field initializers. Referred segments are resolved by number through
 * findSegment each time they are needed.
 */
package a.a.a.jbig2.decode;

import app.collections3.GrowableArrayList;
import app.value.ValueConverter;
import java.util.Arrays;

class RegionDecoder {
   /**
    * Shared with the header and every referred segment, so each read moves the same stream
    * position forward.
    */
   protected DecoderContext stream;
   private SegmentHeader header;
   /**
    * Set by subclasses while they parse; bit 0 selects between arithmetic and Huffman coding.
    */
   protected short flags;
   /**
    * Built on the first call to getCodeTable and kept for later calls.
    */
   private GrowableArrayList codeTableCache = null;

   public RegionDecoder(SegmentHeader h) {
      this.stream = h.getStream();
      this.header = h;
      // This is an overridable call from a constructor, so a subclass override runs before that
      // subclass's field initializers. Fields it reads still hold default values, and fields that
      // have initializers are assigned again once it returns.
      this.parseSegment();
   }

   // 1 when bit 0 of the flags is clear (arithmetic coding), otherwise 0
   protected final int getArithmeticFlag() {
      return (this.flags & 1) == 0 ? 1 : 0;
   }

   final int getDataLength() {
      return this.header.getDataLength();
   }

   final int getSegmentNumber() {
      return this.header.getSegmentNumber();
   }

   /**
    * The index counts only the SymbolIdTableSegment entries among the referred segments, in
    * referral order: with referrals [dictionary, table, table], idx 1 selects the third segment.
    * Any index out of range, including any index when there are no tables, throws
    * FaxCodecException.
    */
   protected final HuffmanTable getCodeTable(int idx) {
      if(this.codeTableCache == null) {
         if(this.codeTableCache == null) {
            this.codeTableCache = new GrowableArrayList();
         }

         for(int j = 0; j < this.header.getReferredSegments().length; ++j) {
            RegionDecoder segment = ValueConverter.<RegionDecoder>coerceTo(this.stream.findSegment(this.header.getReferredSegments()[j]), RegionDecoder.class);
            if(segment instanceof SymbolIdTableSegment) {
               this.codeTableCache.appendItem(segment);
            }
         }
      }

      if(idx < 0 | idx >= this.codeTableCache.size()) {
         throw new FaxCodecException("Invalid code table index");
      } else {
         SymbolIdTableSegment table = ValueConverter.<SymbolIdTableSegment>coerceTo(this.codeTableCache.itemAt(idx), SymbolIdTableSegment.class);
         return table.getSymbolTable();
      }
   }

   final int[] getReferredSegments() {
      return this.header.getReferredSegments();
   }

   /**
    * Tests bit 1 of the type value, which holds the low six bits of the header flags.
    */
   final boolean isFlagSet() {
      return (this.header.getType() & 2) != 0;
   }

   protected void parseSegment() {
      this.parseData();
   }

   protected void parseData() {
   }

   static final class SegmentHeader {
      private DecoderContext stream;
      private int segmentNumber;
      private int flags;
      private int type;
      private int dataLength;
      private int[] referredSegments;

      SegmentHeader(DecoderContext s) {
         this.stream = s;
         this.parse();
      }

      /**
       * Fields are read in a fixed order, and the stream is checked for end of data before each
       * later stage.
       */
      private void parse() {
         this.segmentNumber = this.stream.readBits(4);
         if(this.stream.isEndOfData()) {
            throw new EndOfStreamException();
         } else {
            this.flags = this.stream.readBits(1);
            this.type = this.flags & 63;
            if(this.stream.isEndOfData()) {
               throw new EndOfStreamException();
            } else {
               int countByte = this.stream.readBits(1);
               // The top three bits give a short reference count; for example 0x60 gives 3, and 7
               // switches to the long form below.
               int refCount = countByte >> 5;
               if(refCount == 5 || refCount == 6) {
                  throw new FaxCodecException("Segment count can not be 5 or 6");
               }

               int i;
               if(refCount == 7) {
                  // long form: 29-bit count followed by the retention flag bytes
                  refCount = (countByte << 24 | this.stream.readBits(3)) & 536870911;
                  // Retention flags take one bit per referred segment plus one, rounded up to
                  // whole bytes: a count of 10 gives (10 + 8) >> 3 = 2 reads, and those values are
                  // discarded.
                  int retainBytes = refCount + 8 >> 3;

                  for(i = 0; i < retainBytes; ++i) {
                     if(this.stream.isEndOfData()) {
                        throw new EndOfStreamException();
                     }

                     this.stream.readBits(1);
                  }
               }

               if(this.stream.isEndOfData()) {
                  throw new EndOfStreamException();
               } else {
                  // The width of each referred number depends on this segment's own number: a
                  // segment number of 300 gives 2.
                  int refSize = this.segmentNumber < 256?1:(this.segmentNumber < 65536?2:4);
                  // The array starts at no more than 64 entries and doubles only as references are
                  // actually read, capped at refCount. For 200 references it grows 64, 128, 200,
                  // so a large declared count that the data cannot supply ends at end of data
                  // before a large allocation.
                  int[] refs = new int[Math.min(refCount, 64)];

                  for(i = 0; i < refCount; ++i) {
                     if(this.stream.isEndOfData()) {
                        throw new EndOfStreamException();
                     }

                     if(i == refs.length) {
                        refs = Arrays.copyOf(refs, (int)Math.min((long)refCount, (long)refs.length * 2L));
                     }

                     refs[i] = this.stream.readBits(refSize);
                  }

                  this.referredSegments = refs;

                  // Bit 6 of the flags chooses the width of the page association, which is read
                  // and discarded.
                  int pageAssocSize = (this.flags & 64) != 0?4:1;
                  this.stream.readBits(pageAssocSize);
                  if(this.stream.isEndOfData()) {
                     throw new EndOfStreamException();
                  } else {
                     this.dataLength = this.stream.readBits(4);
                  }
               }
            }
         }
      }

      final int getDataLength() {
         return this.dataLength;
      }

      final int getSegmentNumber() {
         return this.segmentNumber;
      }

      final DecoderContext getStream() {
         return this.stream;
      }

      final int[] getReferredSegments() {
         return this.referredSegments;
      }

      final int getType() {
         return this.type;
      }
   }
}
