/*
 * Reads and writes a PDF cross-reference section, either as a classic "xref" table with its
 * trailer or as a cross-reference stream, and keeps the shared XRefTable registry in step with
 * what it reads. readXref is the entry point for parsing: it finds the keyword near the given
 * offset, falls back to a backward search or a full object scan when the data is damaged, and then
 * hands off to readXrefTable or decodes the stream rows itself. New entries go both into this
 * object's own entries list and into the document's registry, and object streams they refer to are
 * registered as indirect objects. For output, buildXrefTable and buildXrefStream turn the entries
 * list into table text or stream bytes, and ClassicXrefWriter and StreamXrefWriter write them
 * together with startxref and %%EOF. The trailer dictionary, the xref-stream flag and the offsets
 * are shared state that the readers set and the writers use.
 */
package a.a.a.v5.pdfobject;

import app.collections3.ElementCollection;
import app.collections3.GrowableArrayList;
import app.value.ValueConverter;
import app.io4.SeekableStream;
import app.convert.ClassType;
import app.convert.CoreException;
import app.convert.IntegerOps;
import app.convert.InvalidOperationException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.pdf.objects2.PdfObjectFactory;
import app.filter.FilterChain;
import app.pdf.stream.Stream;
import pdf.xref.registry.XRefEntry;
import pdf.xref.registry.XRefTable;
import app.convert.CorruptDocumentException;
import app.crypto.CryptHandler;
import pdf.structure.DocumentContext;
import app.stream.ParseUtils;
import app.pdf.core.document.parser.StringSupport;
import app.document.engine.pdf.parser.ByteMatch;
import pdf.syntax.ObjectReader;
import pdf.syntax.ObjectWriter;
import pdf.syntax.SerializationException;
import app.stream.filter.TokenReader;
import app.stream.filter.TokenWriter;
import app.page.IndexedEntrySet;
import a.a.a.x5.b.a.array.TextUtil;

import java.util.Iterator;

/**
 * Serves as both the trailer-holding PDF object and a Context2, so the same instance is passed
 * where a document context is needed, for example when parsing the cross-reference stream object.
 */
public final class PdfXrefDocument extends PdfBaseObject implements Container2, ObjectReader {
   /**
    * Generation written for object 0, the head of the free list; in buildXrefStream it also keeps
    * the generation width at two bytes or more.
    */
   private static int maxGenerationNumber = 65535;
   private static ClassType classicRefType = ValueConverter.getTypeInfo(ClassicXrefWriter.class);
   private static ClassType streamRefType = ValueConverter.getTypeInfo(StreamXrefWriter.class);
   private CryptHandler cryptHandler;
   private boolean xrefStreamFlag;
   private Node2 xrefStreamReference;
   /**
    * Byte position of the section's "xref" keyword or stream object; getLength returns it and the
    * writers use it for startxref when startXref is negative.
    */
   private long xrefOffset;
   private long entriesOffset;
   /**
    * Added to every non-zero entry offset on output, so the section can describe a file that has
    * data placed before this writer's stream.
    */
   private long offsetBase;
   /**
    * Negative means "use xrefOffset"; both writers check the sign before choosing what to print
    * after startxref.
    */
   private long startXref = -1L;
   /**
    * Entries read or added for this section only, as opposed to the document-wide registry in
    * objectTable.
    */
   private GrowableArrayList entries;
   private PdfDictionary trailer;
   private Context2 document;
   private XRefTable objectTable;

   /**
    * Uses the context's own XRefTable, so the new object shares its registry with the document.
    */
   public PdfXrefDocument(Context2 documentContext) {
      this(documentContext.getXRefTable(), documentContext);
   }

   /**
    * Starts from a copy of the given entries and treats the section as a stream when the trailer
    * has an XRef key, which also makes sure the Type entry is present.
    */
   public PdfXrefDocument(ElementCollection entryCollection, PdfDictionary trailerDict, DocumentContext context) {
      super(context);
      this.entries = new GrowableArrayList(entryCollection);
      this.trailer = trailerDict;
      this.document = context;
      this.objectTable = context.getXRefTable();
      this.setXrefStream(trailerDict.hasName("XRef"));
   }

   /**
    * Begins with an empty trailer dictionary and no entries; readXref or callers fill them in
    * later.
    */
   public PdfXrefDocument(XRefTable table, Context2 context) {
      super(context);
      this.objectTable = table;
      this.trailer = (PdfDictionary) PdfObjectFactory.createPdfObject(7, context);
      this.document = context;
      this.entries = new GrowableArrayList();
   }

   /**
    * The temporary head entry for object 0 is appended first and removed at the end, so the
    * caller's list only keeps the new sort order and the offsets shifted by base. Example: ids
    * 0,1,2,5,6 with largest offset 70000 give W [1 3 2], Index [0 3 5 2], Size 7 and 30 data
    * bytes.
    */
   static Stream buildXrefStream(GrowableArrayList entryList, PdfDictionary trailerDict, long base) {
      XRefEntry head = new XRefEntry();
      head.setInUse(1);
      head.setId(0);
      head.setOffset(0L);
      head.setGeneration(maxGenerationNumber);
      entryList.appendItem(head);
      Iterator iterator = entryList.iterator();
      long maxGeneration = 0L;
      long maxOffset = 0L;
      while (iterator.hasNext()) {
         XRefEntry entry = (XRefEntry) iterator.next();
         // The generation width is chosen from the whole list, head included, so 65535 always
         // fixes it at two or more bytes.
         if (entry.getGeneration() > maxGeneration) {
            maxGeneration = entry.getGeneration();
         }
         // Object 0 is left at offset 0; any other entry is moved by base. The change stays on the
         // entry after the call.
         if (base > 0L && entry.getId() > 0) {
            entry.setOffset(entry.getOffset() + base);
         }
         if (entry.getOffset() > maxOffset) {
            maxOffset = entry.getOffset();
         }
      }
      entryList.sort(new XRefEntry.ByIdComparator());
      int size = ((XRefEntry) entryList.itemAt(entryList.size() - 1)).getId() + 1;
      PdfArray index = (PdfArray) PdfObjectFactory.createPdfObject(6, trailerDict);
      PdfArray widths = (PdfArray) PdfObjectFactory.createPdfObject(6, trailerDict);
      // smallest byte counts that hold the largest generation and offset
      int generationWidth;
      // Example: for a largest offset of 70000, shifting by 8 leaves 273 and by 16 leaves 1, and
      // by 24 leaves 0, so the offset width is 3.
      for (generationWidth = 1; maxGeneration >> generationWidth * 8 > 0L; generationWidth++) {}
      int offsetWidth;
      for (offsetWidth = 1; maxOffset >> offsetWidth * 8 > 0L; offsetWidth++) {}
      // The type field is always one byte wide; the order is type, offset, generation, which each
      // entry's toBytes must follow.
      widths.addObject(PdfObjectFactory.createPdfObject(10, 1));
      widths.addObject(PdfObjectFactory.createPdfObject(10, offsetWidth));
      widths.addObject(PdfObjectFactory.createPdfObject(10, generationWidth));
      // one (first, count) pair per run of consecutive object numbers
      int firstNumber = ((XRefEntry) entryList.itemAt(0)).getId();
      int count = 1;
      for (int n = 1; n < entryList.size(); n++) {
         XRefEntry previous = (XRefEntry) entryList.itemAt(n - 1);
         XRefEntry current = (XRefEntry) entryList.itemAt(n);
         // A gap in the sorted ids closes the current run. The last run is written after the loop,
         // so a list holding only the head still gives Index [0 1].
         if (previous.getId() != current.getId() - 1) {
            index.addObject(PdfObjectFactory.createPdfObject(10, firstNumber));
            index.addObject(PdfObjectFactory.createPdfObject(10, count));
            firstNumber = current.getId();
            count = 1;
         } else {
            count++;
         }
      }
      index.addObject(PdfObjectFactory.createPdfObject(10, firstNumber));
      index.addObject(PdfObjectFactory.createPdfObject(10, count));
      // Each row is 1 + offsetWidth + generationWidth bytes, so the buffer fits exactly one row
      // per entry, head included.
      byte[] data = new byte[(generationWidth + offsetWidth + 1) * entryList.size()];
      Iterator rows = entryList.iterator();
      int position = 0;
      while (rows.hasNext()) {
         byte[] row = ((XRefEntry) rows.next()).toBytes(generationWidth, offsetWidth);
         for (int k = 0; k < row.length; k++) {
            data[position] = row[k];
            position++;
         }
      }
      PdfDictionary dictionary = (PdfDictionary) PdfObjectFactory.createPdfObject(7, trailerDict);
      // Copies every trailer key except the ones this method recomputes or that describe an
      // encoding the raw data does not have, so stale W, Index, Size or filter values cannot leak
      // into the new stream.
      for (String key : (ElementCollection<String>) trailerDict.getKeys()) {
         if (!"W".equals(key) && !"Index".equals(key) && !"Size".equals(key) && !"DecodeParms".equals(key)
               && !"Filter".equals(key)) {
            dictionary.putEntry(key, trailerDict.getItem(key));
         }
      }
      dictionary.putEntry("W", widths);
      dictionary.putEntry("Index", index);
      dictionary.putEntry("Size", PdfObjectFactory.createPdfObject(10, size));
      // Removal runs before the stream is made. The data array already holds the head's row at the
      // start of the sorted order.
      entryList.removeItem(head);
      return PdfObjectFactory.createStreamFromBytes(FilterChain.byCode(0), dictionary, data);
   }

   /**
    * Returns the text of the table subsections. firstLineEnd[0] receives the length of the first
    * "first count" header before its line break, which ClassicXrefWriter uses to find where the
    * entry lines begin.
    */
   static String buildXrefTable(GrowableArrayList entryList, long base, int[] firstLineEnd) {
      StringBuilder builder = new StringBuilder();
      XRefEntry head = new XRefEntry();
      boolean firstSection = true;
      head.setInUse(1);
      head.setId(0);
      head.setOffset(0L);
      head.setGeneration(maxGenerationNumber);
      entryList.appendItem(head);
      // Sorting with the head present puts object 0 first, so the first subsection starts at 0
      // whenever no negative ids exist.
      entryList.sort(new XRefEntry.ByIdComparator());
      GrowableArrayList sections = new GrowableArrayList();
      sections.appendItem(new GrowableArrayList());
      int n = 0;
      int section = 0;
      int nextFree = 0;
      while (n < entryList.size()) {
         GrowableArrayList current = (GrowableArrayList) sections.itemAt(section);
         XRefEntry entry = (XRefEntry) entryList.itemAt(n);
         current.appendItem(entry);
         // free entries are chained through their offset field
         if (entry.getInUse() == 1) {
            entry.setOffset(nextFree);
            nextFree = entry.getId();
         }
         n++;
         // A break in the ids starts a new subsection and restarts the free chain at 0, so chains
         // never cross subsections.
         if (n < entryList.size() && entry.getId() + 1 != ((XRefEntry) entryList.itemAt(n)).getId()) {
            section++;
            sections.appendItem(new GrowableArrayList());
            nextFree = 0;
         }
      }
      firstLineEnd[0] = 0;
      for (GrowableArrayList current : (Iterable<GrowableArrayList>) sections) {
         builder.append(IntegerOps.formatInt(((XRefEntry) current.itemAt(0)).getId()));
         builder.append(" ");
         // The count written is the number of entries in the subsection. Example: ids 0 to 3 then
         // 7 give "0 4" and "7 1".
         builder.append(current.size());
         if (firstSection) {
            firstLineEnd[0] = builder.length();
            firstSection = false;
         }
         builder.append("\r\n");
         for (XRefEntry entry : (Iterable<XRefEntry>) current) {
            // Only entries with a non-zero id are given the offset base; object 0 keeps its plain
            // form.
            builder.append(entry.getId() > 0 ? entry.toEntryString(base) : entry.toEntryString());
         }
      }
      // The head is removed again, so the caller's list keeps only the new order and the rewritten
      // free-entry offsets.
      entryList.removeItem(head);
      return builder.toString();
   }

   /**
    * For each object-stream number not yet in the registry at generation 0, creates an indirect
    * reference and adds it. A failure or a null result leaves that number unregistered and the
    * loop goes on.
    */
   private static void registerCompressedObjects(PdfXrefDocument xref, GrowableArrayList streamNumbers) {
      Iterator iterator = streamNumbers.iterator();
      while (iterator.hasNext()) {
         int number = (Integer) iterator.next();
         if (xref.getXRefTable().getObject(number, 0) == null) {
            try {
               Node2 reference = PdfObjectFactory.createIndirectObject(xref, number, 0);
               if (reference != null) {
                  xref.getXRefTable().addObject(reference);
               }
            } catch (Exception ignored) {
               // object streams that cannot be resolved are skipped
            }
         }
      }
   }

   /**
    * The reader's context is turned off for the whole parse and turned back on in the finally
    * block. Any Throwable is rethrown unchecked through sneakyThrow, and a ClassCastException from
    * a malformed structure becomes a SerializationException.
    */
   static void readXref(TokenReader reader, PdfObject target) {
      try {
         try {
            long position = reader.getPosition();
            // Turning the context off here also keeps its nested parses from reacting while raw
            // cross-reference data is read.
            reader.getContext().setEnabled(false);
            reader.skipWhitespace();
            PdfXrefDocument xref = (PdfXrefDocument) target;
            // The base is reset, so offsets read here are taken as absolute file positions.
            xref.setOffsetBase(0L);
            xref.xrefOffset = reader.getPosition();
            xref.entriesOffset = reader.getPosition();
            ObjectWriter serializer = PdfObjectFactory.createObjectSerializer();
            long objectPosition = reader.getPosition();
            GrowableArrayList visitedOffsets = null;
            // The first context item's tag, if one exists, is the list of section offsets already
            // read. It is popped so later parses do not see it, and it is used to skip sections
            // that were already visited.
            if (reader.getContext().size() > 0) {
               visitedOffsets = ValueConverter.coerceTo(reader.getContext().getItemAt(0).getTag(), GrowableArrayList.class);
               reader.getContext().pop();
            }
            // look around the given offset for a misplaced "xref" keyword
            if (!"xref".equals(reader.peekString(4))) {
               // The window runs from 300 bytes before to 100 bytes after the given offset and is
               // clamped to the file. Example: at offset 1000 the bytes 700 to 1099 are tried.
               // Finding "startxref" first ends the search and keeps the original position.
               long from = reader.getPosition() - 300L > 1L ? reader.getPosition() - 300L : 1L;
               long upper = reader.getPosition() + 100L;
               long length = reader.getLength();
               long keywordLength = 4;
               long to = upper > length - keywordLength ? reader.getLength() - keywordLength : reader.getPosition() + 100L;
               for (; from < to; from += 1L) {
                  reader.seek(from, 0);
                  if ("startxref".equals(reader.peekString(9))) {
                     break;
                  }
                  if ("xref".equals(reader.peekString(4))) {
                     objectPosition = from;
                     break;
                  }
               }
               reader.seek(objectPosition, 0);
            }
            // A table is read only when the keyword is found and its position has not been seen
            // before. Anything else is parsed as a stream object.
            if ("xref".equals(reader.peekString(4)) && (visitedOffsets == null || !visitedOffsets.contains(reader.getPosition()))) {
               readXrefTable(reader, xref);
            } else {
               // Coerces this object to Context2 so the parsed stream resolves against this
               // cross-reference section.
               PdfObject streamObject = PdfObjectFactory.createPdfObject(8, ValueConverter.coerceTo(xref, Context2.class));
               boolean isStream = true;
               try {
                  objectPosition = reader.getPosition();
                  PdfObject[] holder = {streamObject};
                  serializer.writeArray(reader, holder);
                  streamObject = holder[0];
               } catch (RuntimeException e) {
                  // Only the "Wrong object format." failure starts recovery; any other runtime
                  // error goes up unchanged.
                  if (!"Wrong object format.".equals(e.getMessage())) {
                     throw e;
                  }
                  // recovery: search for another cross-reference section
                  reader.seek(objectPosition, 0);
                  // The first backward search runs from up to 400 bytes past the position down to
                  // byte 1. If it fails, the rest of the file, from its end down to that limit, is
                  // searched.
                  long limit = reader.getLength() < reader.getPosition() + 400L ? reader.getLength() - 9 : reader.getPosition() + 400L;
                  if (!findXref(reader, position, limit, 1L, visitedOffsets)) {
                     findXref(reader, position, reader.getLength() - 9, limit, visitedOffsets);
                  }
                  if ("xref".equals(reader.peekString(4))) {
                     xref.xrefOffset = reader.getPosition();
                     readXrefTable(reader, xref);
                     isStream = false;
                  } else if (!new ObjectHeaderParser().parse(reader, true, new int[]{0}, new int[]{0})) {
                     xref.getXRefTable().scanObjects();
                     if (xref.getXRefTable().getEntries().size() <= 2) {
                        throw new CorruptDocumentException("Cross reference table or cross refference stream not found");
                     }
                     // After the scan, xrefOffset is reset to the original offset and the table
                     // reader starts four bytes before it.
                     reader.seek((xref.xrefOffset = position) - 4, 0);
                     readXrefTable(reader, xref);
                     isStream = false;
                  } else {
                     xref.xrefOffset = reader.getPosition();
                     reader.getPosition();
                     PdfObject[] holder = {streamObject};
                     serializer.writeArray(reader, holder);
                     streamObject = holder[0];
                  }
               }
               if (isStream) {
                  xref.xrefStreamReference = (Node2) streamObject;
                  IndirectObject indirectObject = streamObject.toIndirect();
                  indirectObject.getStream();
                  try {
                     PdfObject id = xref.trailer.getItem("ID");
                     // The stream's dictionary becomes the trailer. An ID known from an earlier
                     // trailer is kept when the stream dictionary has none.
                     if (!(xref.trailer = indirectObject.asStream().getAccessor().getParams()).hasName("ID") && id != null) {
                        xref.trailer.putEntry("ID", id);
                     }
                     int length = (int) indirectObject.asStream().getAccessor().getDecodedData().getLength();
                     byte[] data = new byte[length];
                     SeekableStream dataStream = indirectObject.asStream().getAccessor().getDecodedData();
                     long row = 0L;
                     dataStream.seek(0L, 0);
                     indirectObject.asStream().getAccessor().getDecodedData().read(data, 0, (int) indirectObject.asStream().getAccessor().getDecodedData().getLength());
                     PdfDictionary streamDictionary = indirectObject.asStream().getAccessor().getParams();
                     // Size is required here; without Index the stream is taken to cover objects 0
                     // to Size − 1.
                     int size = ((NumberObject) streamDictionary.getItem("Size")).getIntValue();
                     PdfArray index;
                     if (streamDictionary.hasName("Index")) {
                        index = (PdfArray) streamDictionary.getItem("Index");
                     } else {
                        index = (PdfArray) PdfObjectFactory.createPdfObject(6, streamDictionary);
                        index.addObject(PdfObjectFactory.createPdfObject(10, 0));
                        index.addObject(PdfObjectFactory.createPdfObject(10, size));
                     }
                     PdfArray widths = (PdfArray) streamDictionary.getItem("W");
                     // /W may have at most three widths, none negative, and at least one byte per
                     // row in total. Otherwise the row layout cannot be decoded.
                     if (widths.getCount() > 3) {
                        throw new CorruptDocumentException("Invalid W entry of the cross reference stream");
                     }
                     long rowLength = 0L;
                     for (int field = 0; field < widths.getCount(); field++) {
                        int width = ((NumberObject) widths.getObjectAt(field)).getIntValue();
                        if (width < 0) {
                           throw new CorruptDocumentException("Invalid W entry of the cross reference stream");
                        }
                        rowLength += width;
                     }
                     if (rowLength <= 0L) {
                        throw new CorruptDocumentException("Invalid W entry of the cross reference stream");
                     }
                     // decode the big-endian fields of each row as given by /W
                     long[][] rows = new long[(int) (length / rowLength)][];
                     int dataPosition = 0;
                     while (dataPosition + rowLength <= length) {
                        long[] fields = new long[3];
                        // a zero width for the first field means type 1
                        if (((NumberObject) widths.getObjectAt(0)).getIntValue() == 0) {
                           fields[0] = 1L;
                        }
                        for (int field = 0; field < widths.getCount(); field++) {
                           int width = ((NumberObject) widths.getObjectAt(field)).getIntValue();
                           int b = 1;
                           while (b <= width) {
                              // Fields are big-endian. Example: with W [1 2 1] the bytes 01 0A 1B
                              // 00 decode to type 1, offset 0x0A1B = 2587 and generation 0.
                              fields[field] += (long) ((data[dataPosition] & 0xff) << (width - b << 3));
                              b++;
                              dataPosition++;
                           }
                        }
                        rows[(int) row] = fields;
                        row += 1L;
                     }
                     GrowableArrayList readEntries = new GrowableArrayList();
                     int rowIndex = 0;
                     int pair = 0;
                     // Each Index pair uses the next count rows. The end is capped at the number
                     // of rows decoded, so a pair that claims too many rows stops early instead of
                     // failing. An odd final value is ignored.
                     while (pair + 1 < index.getCount()) {
                        int objectNumber = ((NumberObject) index.getObjectAt(pair)).getIntValue();
                        int count = ((NumberObject) index.getObjectAt(pair + 1)).getIntValue();
                        if (count < 0) {
                           throw new CorruptDocumentException("Invalid Index entry of the cross reference stream");
                        }
                        int end = (int) Math.min((long) count + rowIndex, (long) rows.length);
                        while (rowIndex < end) {
                           XRefEntry entry = new XRefEntry();
                           int type = (int) rows[rowIndex][0];
                           // Type 0 is stored as free (in-use value 1) with its next-free number,
                           // type 1 as an offset and generation, and type 2 as an object-stream
                           // number and position in it. Any other type leaves a default entry that
                           // still gets an id.
                           if (type != 0) {
                              if (type != 1) {
                                 if (type == 2) {
                                    entry.setInUse(0);
                                    entry.setCompressed(true);
                                    entry.setStreamObjectId((int) rows[rowIndex][1]);
                                    entry.setIndexInStream((int) rows[rowIndex][2]);
                                 }
                              } else {
                                 entry.setInUse(0);
                                 entry.setOffset((int) rows[rowIndex][1]);
                                 entry.setGeneration((int) rows[rowIndex][2]);
                              }
                           } else {
                              entry.setInUse(1);
                              entry.setNextFeedId((int) rows[rowIndex][1]);
                              entry.setGeneration((int) rows[rowIndex][2]);
                           }
                           int nextNumber = objectNumber + 1;
                           entry.setId(objectNumber);
                           // Object 0 is never taken from the stream, so the free-list head is
                           // always supplied by the writers instead.
                           if (entry.getId() != 0) {
                              readEntries.appendItem(entry);
                           }
                           rowIndex++;
                           objectNumber = nextNumber;
                        }
                        pair += 2;
                        rowIndex = end;
                     }
                     GrowableArrayList streamNumbers = new GrowableArrayList();
                     IndexedEntrySet registry = xref.getXRefTable().getEntries();
                     GrowableArrayList knownEntries = new GrowableArrayList();
                     for (int n = 0; n < readEntries.size(); n++) {
                        // Entries the registry already holds are not added again. Their
                        // object-stream numbers are kept so the remaining entries in those streams
                        // can be renumbered.
                        if (registry.contains((XRefEntry) readEntries.itemAt(n))) {
                           knownEntries.appendItem(readEntries.itemAt(n));
                        }
                     }
                     for (int n = 0; n < knownEntries.size(); n++) {
                        int streamNumber = ((XRefEntry) knownEntries.itemAt(n)).getStreamObjectId();
                        if (streamNumber != 0 && !streamNumbers.contains(streamNumber)) {
                           streamNumbers.appendItem(streamNumber);
                        }
                        readEntries.removeItem(knownEntries.itemAt(n));
                     }
                     // renumber the entries of each affected object stream
                     Iterator iterator = streamNumbers.iterator();
                     while (iterator.hasNext()) {
                        int number = (Integer) iterator.next();
                        int indexInStream = 0;
                        // Example: if entries for objects 12, 15 and 20 remain in stream 9, they
                        // get indexes 0, 1 and 2 in list order, whatever the row said.
                        for (int n = 0; n < readEntries.size(); n++) {
                           XRefEntry entry = (XRefEntry) readEntries.itemAt(n);
                           if (entry.getStreamObjectId() == number) {
                              entry.setIndexInStream(indexInStream);
                              indexInStream++;
                           }
                        }
                     }
                     xref.getXRefTable().getEntries().addAll(readEntries);
                     registerCompressedObjects(xref, streamNumbers);
                     xref.entries.addAll(readEntries);
                  } finally {
                     // The decoded stream is disposed even when decoding throws, so its resources
                     // are freed on every path.
                     if (indirectObject.getStream() != null) {
                        indirectObject.getStream().dispose();
                     }
                  }
                  xref.setXrefStream(true);
               }
            }
            // Both calls run after the final trailer is in place, so the crypt handler is created
            // and cached from this section's trailer and a bad Encrypt reference fails here.
            xref.getCryptContext();
            xref.getEncryptDictionary();
         } catch (ClassCastException e) {
            throw new SerializationException(e.getMessage());
         } finally {
            reader.getContext().setEnabled(true);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Expects the reader at the "xref" keyword and leaves it after the trailer dictionary. Each
    * subsection line is "first count" followed by 18-character entry lines, with whitespace
    * between them skipped.
    */
   private static void readXrefTable(TokenReader reader, PdfXrefDocument xref) {
      ObjectWriter serializer = PdfObjectFactory.createObjectSerializer();
      reader.skipWhitespace();
      reader.readChars(new char[4], 0, 4);
      reader.skipWhitespace();
      // The end of the data also stops the loop, so a table without a trailer keyword ends instead
      // of running forever.
      while (!"trailer".equals(reader.peekString(7)) && reader.getPosition() != reader.getLength()) {
         long position = reader.getPosition();
         PdfObject firstPlaceholder = PdfObjectFactory.createObject(10);
         PdfObject countPlaceholder = PdfObjectFactory.createObject(10);
         ObjectWriter numberSerializer = PdfObjectFactory.createObjectSerializer();
         PdfObject[] firstHolder = {firstPlaceholder};
         numberSerializer.writeArray(reader, firstHolder);
         PdfObject firstValue = firstHolder[0];
         PdfObject[] countHolder = {countPlaceholder};
         numberSerializer.writeArray(reader, countHolder);
         PdfObject countValue = countHolder[0];
         reader.skipWhitespace();
         int entryCount = ((NumberObject) countValue).getIntValue();
         int firstNumber = ((NumberObject) firstValue).getIntValue();
         // Records where the current subsection's entry lines begin; after the loop it holds the
         // value for the last subsection.
         xref.entriesOffset = reader.getPosition();
         for (int n = 0; n < entryCount; n++) {
            long linePosition = reader.getPosition();
            char[] line = new char[18];
            reader.readChars(line, 0, 18);
            reader.skipWhitespace();
            XRefEntry entry = new XRefEntry();
            int objectNumber = firstNumber + n;
            try {
               // A line that fails to parse is put back and ends the subsection early, so the next
               // loop pass can see either the next header or "trailer".
               entry.parse(line, objectNumber);
            } catch (RuntimeException e) {
               reader.seek(linePosition, 0);
               break;
            }
            // Object 0 lines are read but not stored; the writers always add their own head.
            if (entry.getId() != 0) {
               addTableEntry(entry, xref);
            }
         }
         reader.skipWhitespace();
         // entries beyond the declared count of the subsection
         char[] chars = StringUtil.toCharArray(reader.peekString(18));
         // Rows past the declared count are read when the next 18 characters look like a table
         // line. Each is parsed with the number firstNumber + entryCount, and entryCount grows
         // only when another table line follows an entry with a non-zero id.
         if (isTableEntry(chars)) {
            while (true) {
               long linePosition = reader.getPosition();
               reader.skipWhitespace();
               XRefEntry entry = new XRefEntry();
               try {
                  entry.parse(chars, firstNumber + entryCount);
               } catch (CoreException e) {
                  reader.seek(linePosition, 0);
                  break;
               }
               addTableEntry(entry, xref);
               reader.seek(18L, 1);
               reader.skipWhitespace();
               chars = StringUtil.toCharArray(reader.peekString(18));
               if (!isTableEntry(chars)) {
                  break;
               }
               if (entry.getId() != 0) {
                  entryCount++;
               }
            }
         }
         // When nothing in a pass moved the reader, one byte is consumed so the loop always
         // progresses past bad input.
         if (reader.getPosition() == position) {
            reader.readByte();
         }
      }
      // Skips the "trailer" keyword; the dictionary is read only when bytes remain.
      reader.readChars(new char[7], 0, 7);
      PdfDictionary trailerDict = xref.trailer;
      PdfObject trailerObject = trailerDict;
      PdfObject id = trailerDict.getItem("ID");
      if (reader.getPosition() != reader.getLength()) {
         PdfObject[] holder = {trailerObject};
         serializer.writeArray(reader, holder);
         trailerObject = holder[0];
      }
      PdfDictionary dictionary = trailerObject.asDictionary();
      if (!dictionary.hasName("ID") && id != null) {
         dictionary.putEntry("ID", id);
      } else if (trailerObject.asDictionary().hasName("ID") && id != null) {
         // replace an empty ID with the one known before
         ObjectTree ids = dictionary.getItem("ID").toArray();
         // An ID array whose first string is blank counts as empty and is replaced by the earlier
         // ID.
         if (StringUtil.isBlank(ids.getCount() > 0 ? ids.getObjectAt(0).asStringObject().getText() : "")) {
            dictionary.putEntry("ID", id);
         }
      }
      // A classic table never carries a Type entry, so clearing the flag also removes Type from
      // the trailer.
      xref.setXrefStream(false);
   }

   /**
    * Adds an entry to the registry and to this section's list only when the registry does not
    * already have it. For a known entry, its object-stream number is collected, its stream index
    * is set to 0, and that stream is registered.
    */
   private static void addTableEntry(XRefEntry entry, PdfXrefDocument xref) {
      GrowableArrayList streamNumbers = new GrowableArrayList();
      boolean known;
      if (xref.getXRefTable().getEntries().contains(entry)) {
         int streamNumber = entry.getStreamObjectId();
         if (streamNumber != 0 && !streamNumbers.contains(streamNumber)) {
            streamNumbers.appendItem(streamNumber);
         }
         known = true;
      } else {
         known = false;
      }
      Iterator iterator = streamNumbers.iterator();
      while (iterator.hasNext()) {
         int number = (Integer) iterator.next();
         if (entry.getStreamObjectId() == number) {
            entry.setIndexInStream(0);
         }
      }
      if (!known) {
         xref.getXRefTable().getEntries().add(entry);
      }
      registerCompressedObjects(xref, streamNumbers);
      if (!known) {
         try {
            xref.entries.add(entry);
         } catch (OutOfMemoryError e) {
            OutOfMemoryError error = new OutOfMemoryError(xref.entries.size() + " ");
            error.setStackTrace(e.getStackTrace());
            throw error;
         }
      }
   }

   // scans backwards from "from" down to "to" for a usable cross-reference section
   private static boolean findXref(TokenReader reader, long excludedOffset, long from, long to, GrowableArrayList visitedOffsets) {
      // Returns true with the reader at the found section. On false the reader goes back to where
      // it was.
      ObjectWriter serializer = PdfObjectFactory.createObjectSerializer();
      long position = reader.getPosition();
      boolean found;
      while (true) {
         // The search stops when from reaches to, so the to position itself is never checked.
         if (from <= to) {
            found = false;
            break;
         }
         reader.seek(from, 0);
         byte current = (byte) reader.peek();
         check: {
            // 's'
            if (current == 115 && "startxref".equals(reader.peekString(9))) {
               // Skips "startxref" and one separator byte before reading the offset number.
               // Offsets outside the file, equal to excludedOffset, or already visited are
               // rejected.
               reader.seek(reader.getPosition() + 9 + 1L, 0);
               PdfObject[] holder = {PdfObjectFactory.createObject(10)};
               serializer.writeArray(reader, holder);
               long offset = holder[0].asNumber().getLongValue();
               if (offset > reader.getLength() || offset == excludedOffset || containsOffset(visitedOffsets, offset)
                     || offset >= reader.getLength() || offset < 0L) {
                  break check;
               }
               reader.seek(offset, 0);
               if ("xref".equals(reader.peekString(4))) {
                  position = offset;
                  found = true;
                  break;
               }
            }
            // 'x'
            if (current == 120 && "xref".equals(reader.peekString(4))) {
               if (containsOffset(visitedOffsets, reader.getPosition())) {
                  break check;
               }
               // Five bytes back is where "start" would begin, so a hit is kept only when this
               // "xref" is not the end of a "startxref" keyword.
               reader.seek(reader.getPosition() - 5L, 0);
               if (!"startxref".equals(reader.peekString(9))) {
                  position = from;
                  found = true;
                  break;
               }
            }
            // '/'
            if (current == 47 && StringUtil.concat("/", "XRef").equals(reader.peekString(5))) {
               ObjectHeaderParser parser = new ObjectHeaderParser();
               found = false;
               boolean visited = false;
               int objectNumber = 0;
               int generation = 0;
               // From a "/XRef" name, walks backwards one byte at a time and tries each whitespace
               // position as the start of an object header. The first header that parses ends the
               // search: it is a success unless its position was already visited.
               while (!found && !visited) {
                  reader.seek(-1L, 1);
                  if (ParseUtils.isWhiteSpace(reader.peek())) {
                     long headerPosition = reader.getPosition();
                     reader.skipWhitespace();
                     int[] objectNumberHolder = {objectNumber};
                     int[] generationHolder = {generation};
                     boolean parsed = parser.parse(reader, true, objectNumberHolder, generationHolder);
                     objectNumber = objectNumberHolder[0];
                     generation = generationHolder[0];
                     if (parsed) {
                        if (containsOffset(visitedOffsets, reader.getPosition())) {
                           visited = true;
                        } else {
                           position = reader.getPosition();
                           found = true;
                        }
                     } else {
                        reader.seek(headerPosition, 0);
                     }
                  }
               }
               // Leaves the outer scan after the "/XRef" search, so no lower offsets are tried
               // whatever it found.
               break;
            }
         }
         from -= 1L;
      }
      reader.seek(position, 0);
      return found;
   }

   /**
    * A null list means no offsets were visited. Otherwise every element is compared as a Long; the
    * loop does not stop at the first match.
    */
   private static boolean containsOffset(GrowableArrayList offsets, long offset) {
      if (offsets == null) {
         return false;
      }
      Iterator iterator = offsets.iterator();
      boolean contains = false;
      while (iterator.hasNext()) {
         if (((Long) iterator.next()).longValue() == offset) {
            contains = true;
         }
      }
      return contains;
   }

   /**
    * Advances the shared position past each digit it checks and stops at the first non-digit, so
    * the caller reads where the digit run ended.
    */
   private static boolean isDigits(char[] chars, int[] position, int count) {
      for (int n = 0; n < count; n++) {
         char c = chars[position[0]++];
         if (c < '0' || c > '9') {
            return false;
         }
      }
      return true;
   }

   // checks for the "nnnnnnnnnn ggggg " layout of a table line
   private static boolean isTableEntry(char[] chars) {
      int[] position = {0};
      boolean notOffset = !isDigits(chars, position, 10);
      int afterOffset = position[0];
      if (notOffset) {
         return false;
      }
      int next = afterOffset + 1;
      if (chars[afterOffset] != ' ') {
         return false;
      }
      position[0] = next;
      boolean notGeneration = !isDigits(chars, position, 5);
      int afterGeneration = position[0];
      if (notGeneration) {
         return false;
      }
      return chars[afterGeneration] == ' ';
   }

   /**
    * Turning the flag on adds /Type /XRef only when Type is missing and keeps any existing value.
    * Turning it off always removes Type.
    */
   private void setXrefStream(boolean value) {
      xrefStreamFlag = value;
      if (value && !trailer.hasName("Type")) {
         trailer.putEntry("Type", PdfObjectFactory.createNameFrom("XRef"));
         return;
      }
      if (!xrefStreamFlag) {
         trailer.remove("Type");
      }
   }

   @Override
   public final PdfDictionary getTrailer() {
      return trailer;
   }

   /**
    * Unwraps an indirect Encrypt value first; null when the key is absent or its target cannot be
    * resolved.
    */
   @Override
   public final PdfDictionary getEncryptDictionary() {
      if (getTrailer().hasName("Encrypt")) {
         PdfObject encrypt = ObjectHelper.unwrap(getTrailer().getItem("Encrypt"));
         if (encrypt != null) {
            return encrypt.asDictionary();
         }
      }
      return null;
   }

   @Override
   public final Context2 getBaseContext() {
      return this;
   }

   @Override
   public final XRefTable getXRefTable() {
      return objectTable;
   }

   /**
    * A new writer is made on each call, chosen by the flag readXref or setXrefStream set last.
    */
   @Override
   public final ObjectWriter getSerializer() {
      if (!isXrefStream()) {
         return new ClassicXrefWriter();
      }
      return new StreamXrefWriter();
   }

   @Override
   public final int getObjectType() {
      return 11;
   }

   @Override
   public final int getKind() {
      return 11;
   }

   @Override
   public final boolean matches(byte[] bytes) {
      if (ByteMatch.startsWith(bytes, "%%EOF")) {
         return true;
      }
      return false;
   }

   @Override
   protected final PdfObject createCopy() {
      // Goes through the Context2 constructor, so the copy shares this object's XRefTable but
      // starts with an empty trailer and no entries.
      return new PdfXrefDocument(this);
   }

   @Override
   public final boolean tryRead(TokenReader reader) {
      return matches(StringSupport.toBytes(reader.peekString(5)));
   }

   public final Node2 getXrefStreamReference() {
      return xrefStreamReference;
   }

   public final long getStartXref() {
      return startXref;
   }

   public final long getOffsetBase() {
      return offsetBase;
   }

   @Override
   public final Object getValue() {
      return trailer;
   }

   public final boolean isXrefStream() {
      return xrefStreamFlag;
   }

   @Override
   public final ClassType getDecoder() {
      if (!isXrefStream()) {
         return classicRefType;
      }
      return streamRefType;
   }

   @Override
   public final CryptHandler getCryptContext() {
      // Created once and cached; later changes to the trailer do not rebuild the handler.
      if (cryptHandler == null) {
         cryptHandler = PdfObjectFactory.createCryptHandler(document, getTrailer(), null);
      }
      return cryptHandler;
   }

   @Override
   public final void setValue(Object value) {
      trailer = (PdfDictionary) value;
   }

   /**
    * Returns the section's position, not a byte count. The writers compare it with the offset the
    * xref stream entry was given.
    */
   @Override
   public final long getLength() {
      return xrefOffset;
   }

   final void setEntriesOffset(long offset) {
      entriesOffset = offset;
   }

   public final void setOffsetBase(long base) {
      offsetBase = base;
   }

   final void setXrefOffset(long offset) {
      xrefOffset = offset;
   }

   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public static class ClassicXrefWriter implements ObjectWriter {
      @Override
      public void writeObject(TokenWriter writer, PdfObject object) {
         writeSection(writer, object, false, new long[]{0L});
      }

      @Override
      public void writeArray(TokenReader reader, PdfObject[] holder) {
         try {
            reader.getContext().setEnabled(false);
            PdfXrefDocument.readXref(reader, holder[0]);
         } finally {
            reader.getContext().setEnabled(true);
         }
      }

      @Override
      public void writeStream(TokenWriter writer, PdfObject object, long[] offset) {
         offset[0] = 0L;
         writeSection(writer, object, true, offset);
      }

      /**
       * Writes "xref", the subsections, the trailer with Size set to the highest object number
       * plus one, then startxref and %%EOF. With withOffset the section's start position is
       * returned through offset[0].
       */
      public void writeSection(TokenWriter writer, PdfObject object, boolean withOffset, long[] offset) {
         try {
            writer.getContext().setEnabled(false);
            PdfXrefDocument xref = (PdfXrefDocument) object;
            ObjectWriter serializer = PdfObjectFactory.createObjectSerializer();
            String lineBreak = TextUtil.repeat('\n', 1);
            // The start position is recorded before any bytes are written, so getLength and
            // startxref point at the "xref" keyword.
            xref.setXrefOffset(writer.getPosition());
            writer.writeString(StringUtil.concat("xref", lineBreak));
            int[] firstLineEnd = {0};
            String table = PdfXrefDocument.buildXrefTable(xref.entries, xref.getOffsetBase(), firstLineEnd);
            int firstLineLength = firstLineEnd[0];
            // Points at the end of the first subsection header, which firstLineEnd measured inside
            // the table text.
            xref.setEntriesOffset(writer.getPosition() + firstLineLength);
            writer.writeString(table);
            writer.writeString(TextUtil.concat("trailer", lineBreak));
            xref.getTrailer().putEntry("Size", PdfObjectFactory.createIntNumber(xref.getXRefTable().getHighestObjectNumber() + 1));
            serializer.writeObject(writer, (PdfObject) xref.getValue());
            writer.writeString(TextUtil.concat(lineBreak, "startxref", lineBreak));
            // A startXref of zero or more overrides the section's own position in the startxref
            // line.
            serializer.writeObject(writer, xref.getStartXref() < 0L ? PdfObjectFactory.createPdfObject(10, Long.valueOf(xref.getLength()))
                  : PdfObjectFactory.createPdfObject(10, Long.valueOf(xref.getStartXref())));
            writer.writeString(TextUtil.concat(lineBreak, "%%EOF", lineBreak));
            if (withOffset) {
               offset[0] = xref.getLength();
            }
         } catch (ClassCastException e) {
            throw new SerializationException(e.getMessage());
         } finally {
            writer.getContext().setEnabled(true);
         }
      }
   }

   static class StreamXrefWriter implements ObjectWriter {
      private StreamXrefWriter() {}

      /**
       * The stream must list its own object. A new id is taken, its entry is appended with the
       * writer's position, and the offsets are encoded before the object is written, so that
       * position has to match where the serializer actually starts it.
       */
      private static void writeStream(TokenWriter writer, PdfObject object, boolean withOffset, long[] offset) {
         try {
            PdfXrefDocument xref = (PdfXrefDocument) object;
            ObjectWriter serializer = PdfObjectFactory.createObjectSerializer();
            String lineBreak = TextUtil.repeat('\n', 1);
            writer.writeString("\r\n");
            XRefEntry entry = new XRefEntry();
            entry.setInUse(0);
            entry.setId(xref.getXRefTable().allocateId());
            entry.setGeneration(0);
            // Registers the new stream object as the document table's xref stream reference, so
            // the document resolves it through that table.
            xref.xrefStreamReference = PdfObjectFactory.createIndirectObject(xref.document, entry.getId(), entry.getGeneration());
            xref.document.getXRefTable().setXrefStreamReference(xref.getXrefStreamReference());
            entry.setOffset(writer.getPosition());
            xref.entries.appendItem(entry);
            PdfLazyStream stream = (PdfLazyStream) PdfObjectFactory.createPdfObject(9, ValueConverter.coerceTo(xref, Context2.class));
            PdfDictionary trailerDict = xref.getTrailer();
            // buildXrefStream adds the offset base to the entry's recorded position, and this
            // entry is included because its id is non-zero.
            stream.setValue(PdfXrefDocument.buildXrefStream(xref.entries, trailerDict, xref.getOffsetBase()));
            xref.getXrefStreamReference().setValue(stream);
            writer.getContext().setEnabled(false);
            long[] written = {0L};
            serializer.writeStream(writer, xref.getXrefStreamReference(), written);
            xref.setXrefOffset(written[0]);
            xref.setEntriesOffset(xref.getLength());
            // Subtracting the base again restores the raw position so it can be compared with the
            // serializer's report. Example: raw position 5000 with base 100 is encoded as 5100 and
            // becomes 5000 again here.
            entry.setOffset(entry.getOffset() - xref.getOffsetBase());
            // A difference means the stream object did not start where its own entry says, and the
            // written file would point at the wrong place.
            if (xref.getLength() != entry.getOffset()) {
               throw new InvalidOperationException("Offset of the trailer is changed after serialization.");
            }
            writer.writeString(TextUtil.concat("startxref", lineBreak));
            serializer.writeObject(writer, xref.getStartXref() < 0L ? PdfObjectFactory.createPdfObject(10, Long.valueOf(xref.getLength()))
                  : PdfObjectFactory.createPdfObject(10, Long.valueOf(xref.getStartXref())));
            writer.writeString(TextUtil.concat(lineBreak, "%%EOF"));
            if (withOffset) {
               offset[0] = xref.getLength();
            }
         } catch (CoreException e) {
            // Checked core exceptions are wrapped so writeObject and writeStream keep the
            // ObjectWriter signatures.
            throw new CoreRuntimeException(e);
         } finally {
            writer.getContext().setEnabled(true);
         }
      }

      @Override
      public void writeObject(TokenWriter writer, PdfObject object) {
         writeStream(writer, object, false, new long[]{0L});
      }

      @Override
      public void writeArray(TokenReader reader, PdfObject[] holder) {
         try {
            reader.getContext().setEnabled(false);
            PdfXrefDocument.readXref(reader, holder[0]);
         } finally {
            reader.getContext().setEnabled(true);
         }
      }

      @Override
      public void writeStream(TokenWriter writer, PdfObject object, long[] offset) {
         // offset[0] is cleared first, so it stays 0 when the write fails before a position is
         // reported.
         offset[0] = 0L;
         writeStream(writer, object, true, offset);
      }
   }
}
