/*
 * Parses a RIFF-style chunk file, either bare or stored inside an archive read through
 * EntryCatalog, into a PdfDocument tree. load first takes side streams and color profiles from the
 * archive, then opens the chunk data, checks the header and sets version. startLoad then walks the
 * chunks through readChunks and readChunk recursively: list chunks are sliced, LZW-decoded where
 * needed, and descended into, while leaf chunks go to a converter found through handlers and are
 * attached to the current container. Page lists are recorded in pageMap so that loadPage can parse
 * their bodies later. Every stream opened along the way is held by the instance and released in
 * disposeUnmanaged.
 */
package app.reader.binary;

import app.archive.entry.EntryCatalog;
import a.a.a.x5.b.a.array.ByteConverter;
import app.convert.Disposable2;
import app.array.ExceptionHelper;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;
import app.compression.CompressorLzw;
import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.debug.Log2;
import app.convert.ArgumentException;
import app.imaging.DisposableBase;
import app.imaging.SeekableStream;
import app.io.files.ByteArraySource;
import app.io.files.LineReader;
import app.io.files.Stream;
import app.loader.chunk.ChunkReader;
import app.loader.chunk.PageChunkReader;
import app.mp4.boxes.BoxConverters;
import app.mp4.boxes.BoxRegistry;
import a.a.a.x5.options.FontHolder;
import app.veldevan.IntList;
import pdf.cos.objects.PdfBoundingBox;
import pdf.cos.objects.PdfComment;
import pdf.cos.objects.PdfContainer;
import pdf.cos.objects.PdfDocument;
import pdf.cos.objects.PdfIndexedPoints;
import pdf.cos.objects.PdfIntContainer;
import pdf.cos.objects.PdfIntObject;
import pdf.cos.objects.PdfNode;

import java.util.Iterator;

public final class RiffFile extends DisposableBase {

   /**
    * Color profile streams keyed by their folder name under color/profiles/. load keeps only the
    * first file of each folder, and disposal closes both the wrapper and its inner stream.
    */
   private final HashDictionary<String, SeekableStream> colorProfiles = new HashDictionary<String, SeekableStream>();
   /**
    * Streams created during parsing, such as slices, decoded buffers and the archive entry, which
    * live as long as this object and are released in disposeUnmanaged.
    */
   private final GrowableList<Disposable2> disposables = new GrowableList<Disposable2>();
   /**
    * Looked up by chunk tag in readChunk to create the node for a leaf chunk. A tag that yields no
    * node is skipped.
    */
   private final BoxRegistry handlers = new BoxRegistry();
   /**
    * Page entries keyed by their table's getCount() value at the time the page list was read;
    * loadPage takes the same key.
    */
   private final HashDictionary<Integer, PageEntry> pageMap = new HashDictionary<Integer, RiffFile.PageEntry>();
   /**
    * Side readers opened in the order of the lines of dataFileList.dat. From version 1600, a
    * 16-byte leaf chunk names one of them by index and gives an offset into it.
    */
   private final GrowableList<BinaryReader> streams = new GrowableList<BinaryReader>();
   /**
    * 0 for an archive, 1 for a bare chunk file and -1 otherwise, as returned by detectFormat;
    * openReader uses the same codes.
    */
   private final int format;
   private final Stream source;
   /**
    * Hundreds-scaled value from decodeDigit, e.g. header character '7' gives 700. A value of 0
    * makes startLoad refuse to parse.
    */
   private int version;
   private int blockSize;
   private PdfDocument layout;
   private FontHolder context;
   /**
    * Most recent LZW-decoded buffer; replacing it disposes the previous one.
    */
   private Stream dataStream = null;

   /**
    * detectFormat peeks at four bytes and rewinds, so source must be seekable and positioned at
    * the file start. Nothing else is read until load.
    */
   public RiffFile(Stream source, FontHolder context) {
      super();
      format = detectFormat(source);
      this.source = source;
      this.context = context;
   }

   /**
    * Maps one ASCII version character to a hundreds value. '1' to '9' give 100 to 900, and 'A' and
    * above give (code - 55) * 100, so 'A' is 1000 and 'G' is 1600. A space gives 300, while '0',
    * anything below it and the characters between '9' and 'A' give 0.
    */
   private static int decodeDigit(byte b) {
      int value = b & 0xff;
      switch (value) {
         case ' ':
            return 300;
         default:
            if (value < '1') {
               return 0;
            } else if (value < '9' + 1) {
               value -= '0';
            } else if (value < 'A') {
               return 0;
            } else {
               value -= ('A' - 10);
            }
            return value * 100;
      }
   }

   /**
    * Returns a reader over the chunk data for a format code. For 0 it opens root.dat if the
    * archive has it, else riffdata.cdr, and disposes the catalog once the entry is read. For 1 it
    * reads the stream directly, and for any other code it returns null.
    */
   private static BinaryReader openReader(int version, Stream stream, boolean lzw) {
      if (version < 0) {
         return null;
      }
      if (version == 0) {
         EntryCatalog archive = new EntryCatalog(stream);
         try {
            return new BinaryReader(
               archive.readEntry(archive.containsEntry("content\\root.dat") ? "content\\root.dat" : "content\\riffdata.cdr"),
               lzw);
         }
         finally {
            archive.dispose();
         }
      }
      if (version == 1) {
         return new BinaryReader(stream);
      }
      return null;
   }

   /**
    * Returns the next size bytes of the reader's source. Undecoded, the result is a SliceStream
    * view and the reader stays at the start of those bytes, so the caller must skip them itself.
    * Decoded, the bytes pass through CompressorLzw into a new in-memory buffer, the reader moves
    * to begin + size, and the buffer is rewound to 0.
    */
   private static Stream sliceStream(BinaryReader reader, int size, boolean decode) {
      long begin = reader.getSource().getPosition();
      Stream source = new SliceStream(reader.getSource(), reader.getSource().getPosition(), reader.getSource().getPosition() + size);
      if (!decode) {
         return source;
      }
      ByteArraySource target = new ByteArraySource();
      try {
         byte[] buffer = new byte[1024];
         CompressorLzw lzw = new CompressorLzw(source, 1);
         try {
            int count;
            // Copies up to 1024 bytes at a time until the decompressor returns none.
            while ((count = lzw.read(buffer, 0, 1024)) > 0) {
               target.writeBlock(buffer, 0, count);
            }
         }
         finally {
            lzw.dispose();
         }
      }
      finally {
         source.dispose();
      }
      reader.getSource().setPosition(begin + size);
      target.setPosition(0);
      return target;
   }

   /**
    * Reads a 4-byte tag, skips the size field, checks a 3-byte form type and decodes one version
    * character. version[0] stays -1 when either check fails, and the reader ends just past the
    * header.
    */
   private static boolean readHeader(BinaryReader reader, int[] version) {
      version[0] = -1;
      if (reader.readInt() != 0x46464952L) {
         return false;
      }
      reader.readInt();
      if (reader.readInt24() != (0x524443 & 0xffffff)) {
         return false;
      }
      version[0] = decodeDigit(reader.readByte());
      return true;
   }

   /**
    * True only when the format is known, the chunk data opens, the header checks pass and the
    * decoded version is above 0. Any runtime exception while probing counts as invalid.
    */
   public static boolean isValid(Stream source) {
      try {
         int i = detectFormat(source);
         if (i < 0) {
            return false;
         }

         BinaryReader reader = openReader(i, source, true);
         try {
            int[] version = new int[] { 0 };
            if (!readHeader(reader, version)) {
               return false;
            }
            if (version[0] <= 0) {
               return false;
            }
         }
         finally {
            if (reader != null) {
               reader.dispose();
            }
         }
      }
      catch (RuntimeException e) {
         return false;
      }
      return true;
   }

   /**
    * Reads the first four bytes as a little-endian int and steps back over them, so the caller's
    * position is unchanged.
    */
   private static int detectFormat(Stream source) {
      byte[] b = new byte[4];
      source.read(b, 0, 4);
      source.setPosition(source.getPosition() - 4);
      int n = (b[3] & 0xff) << 24 | (b[2] & 0xff) << 16 | (b[1] & 0xff) << 8 | b[0] & 0xff;
      if (n == 0x4034B50) {
         return 0;
      }
      if (n == 0x46464952) {
         return 1;
      }
      return -1;
   }

   public final void setVersion(int value) {
      this.version = value;
   }

   /**
    * Rewinds the reader and parses every top-level chunk into a fresh layout. A version of 0 means
    * the header character was not recognised, and nothing is parsed.
    */
   public final boolean startLoad(BinaryReader reader) {
      if (this.version == 0) {
         return false;
      }
      reader.getSource().seek(0, 0);
      layout = new PdfDocument(context);
      return this.readChunks(reader, layout, null);
   }

   /**
    * Reads one chunk at the reader's position into the tree below c and leaves the reader just
    * past that chunk. Returns false on a malformed chunk and true otherwise, including at the end
    * of the data.
    */
   public final boolean readChunk(BinaryReader reader, PdfNode c, int[] pageIndexes) {
      PdfContainer container;
      PdfNode parent = c;
      if (ValueConverter.isInstanceOfType(parent, PdfContainer.class)) {
         container = (PdfContainer)parent;
      }
      else {
         container = c.getParent();
      }
      try {
         // Zero bytes between chunks are padding; the first nonzero byte starts the next tag.
         while (!reader.atEnd()) {
            if ((reader.readByte() & 0xff) == 0) {
               continue;
            }
            break;
         }
      }
      catch (RuntimeException e) {
         ExceptionHelper.report(e);
         throw e;
      }
      if (reader.atEnd()) {
         return true;
      }
      // Steps back over the nonzero byte consumed by the padding loop, so the tag is read whole.
      reader.getSource().seek(-1, 1);
      int tag = reader.readInt();
      int size = reader.readInt();
      // Inside a compressed list the size field is an index into that list's decoded table, e.g. a
      // stored 2 with table {8, 40, 12} gives a size of 12. An index outside the table fails the
      // chunk.
      if ((pageIndexes != null) && pageIndexes.length > 0) {
         if (size < 0 || size >= pageIndexes.length) {
            return false;
         }
         size = pageIndexes[size];
      }
      // Start of the chunk body; the final seek to startPos + size depends on it.
      long startPos = reader.getSource().getPosition();
      int id = 0;
      // RIFF and LIST chunks carry a list type after the size
      if ((tag == 0x46464952) || (tag == 0x5453494C)) {
         id = reader.readInt();
         // From version 700 this list type is handled as an ordinary leaf chunk through handlers
         // instead of as a list.
         if ((id == 0x746C7473) && (this.version >= 700)) {
            tag = id;
         }
      }
      if ((tag == 0x46464952) || (tag == 0x5453494C)) {
         // element sublist
         PdfContainer last = container.getLastChild();
         if (last != null) {
            container = last;
         }

         // The list type already read counts toward size.
         int fileSize = size - 4;
         if (id == 0x72706D63) {
            // Reads the decoded size and skips 12 bytes. It then requires a further tag followed
            // by two shorts equal to 1 and 4, and any mismatch rejects the chunk.
            fileSize = reader.readInt();
            reader.getSource().seek(12, 1);
            if ((reader.readInt() != 0x676E5043) || (reader.readShort() != 1) || (reader.readShort() != 4)) {
               return false;
            }
         }
         else if (id == 0x65676170) {
            // PageChunkReader fills a new table, which is appended to the layout. A copy of the
            // entry is stored in pageMap with the reader, the offset just past the page header and
            // the index table, so that loadPage can read the body later.
            PdfIntContainer table = new PdfIntContainer();
            PageChunkReader loader = new PageChunkReader();
            loader.read(reader, this, table, 0);
            layout.addChild(table);
            PageEntry pageEntry = new PageEntry();
            pageEntry.setStream(reader);
            pageEntry.setLength(fileSize);
            pageEntry.setOffset(reader.getSource().getPosition());
            pageEntry.setTable(table);
            pageEntry.setIndexes(pageIndexes);
            pageMap.add(table.getCount(), pageEntry.copy());
            layout.setPageCount(layout.getPageCount() + 1);
            // When the table reports a nonzero count, the body is skipped here and parsed only by
            // loadPage.
            if (table.getCount() > 0) {
               reader.getSource().seek(startPos + size, 0);
               return true;
            }
         }
         else if (id == 0x206A626F) {
            // Objects attach to the layout's last child, which loadPage sets to the page being
            // loaded.
            container = layout.getLastChild();
         }
         else {
            if (id == 0x20707267 || id == 0x676B6E6C) {
               Log2.logLine("group");
            }
            else {
               // The low three bytes identify the form, and the top byte is the version character.
               // E.g. a top byte of '6' gives version 600 and block size 32, while '5' gives 500
               // and 16.
               int low = 0xFFFFFF & id;
               if ((low == 0x524443) || (low == 0x726463)) {
                  // the top byte of the list type encodes the format version
                  this.blockSize = (this.version = decodeDigit((byte)((0xFF000000L & id) >> 24))) >= 600 ? 32 : 16;
               }
               else if (id == 0x74636576 || id == 0x74706C63) {
                  Log2.logLine("Vector");
               }
            }
         }

         if (fileSize < 0) {
            return false;
         }
         // Only the compressed list is decoded. Other lists are read through a view, which leaves
         // the reader at the body start until the final seek.
         Stream source = sliceStream(reader, fileSize, id == 0x72706D63);
         disposables.addItem(source);
         if (ValueConverter.isInstanceOfType(source, ByteArraySource.class)) {
            if (dataStream != null) {
               dataStream.dispose();
            }
            dataStream = source;
         }
         // Only sub is closed here; the slice stays in disposables.
         BinaryReader sub = new BinaryReader(source);
         try {
            if (id != 0x72706D63) {
               this.readChunks(sub, container, pageIndexes);
            }
            else {
               // After the decoded slice the reader sits past it, so n is what remains of the
               // chunk. That remainder is LZW-decoded and read as 4-byte ints, which become the
               // size index table for the children.
               long n = size + startPos - reader.getSource().getPosition();
               if (n < 0 || n > Integer.MAX_VALUE) {
                  return false;
               }
               IntList table = new IntList();
               Stream s = sliceStream(reader, (int)n, true);
               try {
                  byte[] buf = new byte[4];
                  while (s.read(buf, 0, 4) == 4) {
                     table.add(ByteConverter.intFromBytesAlt(buf, 0));
                  }
               }
               finally {
                  s.dispose();
               }
               this.readChunks(sub, container, table.toArray());
            }
         }
         finally {
            sub.close();
         }
      }
      else {
         // Leaf chunk: the tag selects a node from handlers, and the converter for that node reads
         // the body.
         PdfNode node = handlers.getBox(tag);
         if (node != null) {
            node.setDocument(layout);
            ChunkReader converter = BoxConverters.findConverter(node);
            if (converter != null) {
               int[] args = new int[] { size };
               BinaryReader r = reader;
               // From version 1600 a 16-byte body may be a reference holding a stream index, the
               // real size and an offset. With a valid index the converter reads that side stream
               // at that offset; otherwise it reads this reader with the new size.
               if (this.version >= 1600 && args[0] == 16) {
                  int v = reader.readInt();
                  args[0] = reader.readInt();
                  if (v >= 0 && v < streams.size()) {
                     int n = reader.readInt();
                     BinaryReader tempStream = streams.getItem(v);
                     tempStream.getSource().seek(n, 0);
                     r = tempStream;
                  }
               }

               converter.read(r, this, node, args[0]);
            }
         }
         reader.getSource().seek(startPos + size, 1);
         boolean doRead;
         // PdfIntObject and PdfComment nodes are parsed but never attached to the tree.
         if ((node != null) && !ValueConverter.isInstanceOfType(node, PdfIntObject.class) && !ValueConverter.isInstanceOfType(node, PdfComment.class)) {
            doRead = true;
         }
         else {
            doRead = false;
         }
         if (doRead) {
            if (ValueConverter.isInstanceOfType(node, PdfBoundingBox.class)) {
               container.insertChild(node);
            }
            else if (ValueConverter.isInstanceOfType(node, PdfIndexedPoints.class)) {
               // A PdfIndexedPoints node goes into the first open child container, which is then
               // closed so that later points go to another open child. When no child is open, the
               // node joins container itself.
               boolean done = false;

               GrowableList<PdfNode> children = container.getChildren();
               int count = children.size();
               for (int i = 0; i < count; i++) {
                  PdfContainer child = ValueConverter.as(children.getItem(i), PdfContainer.class);
                  if ((child != null) && child.isOpen()) {
                     child.addChild(node);
                     child.setOpen(false);
                     done = true;
                     break;
                  }
               }
               if (!done) {
                  container.addChild(node);
               }
            }
            else {
               container.addChild(node);
            }
         }
      }
      // Realigns to the byte after the chunk body, whatever the converter or sublist consumed, so
      // the next tag is read from the right place.
      reader.getSource().seek(startPos + size, 0);
      return true;
   }

   /**
    * Reads chunks until the reader is exhausted; the first failure stops the loop and returns
    * false. map is passed unchanged to every chunk as its size index table.
    */
   public final boolean readChunks(BinaryReader reader, PdfContainer container, int[] map) {
      while (!reader.atEnd()) {
         if (!this.readChunk(reader, container, map)) {
            return false;
         }
      }
      return true;
   }

   public final int getBlockSize() {
      return this.blockSize;
   }

   public final void setBlockSize(int value) {
      this.blockSize = value;
   }

   public final PdfDocument getLayout() {
      return this.layout;
   }

   /**
    * Throws ArgumentException for an unknown id and returns false when the entry has no table. A
    * table that already has children counts as loaded. Otherwise the stored reader moves to the
    * stored offset, the table becomes the layout's last child so object lists attach to it, and
    * the page's chunks are read with the stored index table.
    */
   public final boolean loadPage(int id) {
      if (!pageMap.containsKey(id)) {
         throw new ArgumentException(StringUtil.formatMessage("PageId={0} not existing", id));
      }

      PageEntry entry = pageMap.getItem(id);
      PdfIntContainer container = entry.getTable();
      if (container == null) {
         return false;
      }
      if (container.getChildren().size() > 0) {
         return true;
      }
      entry.getStream().getSource().setPosition(entry.getOffset());
      layout.setLastChild(container);
      readChunks(entry.getStream(), container, entry.getIndexes());
      return true;
   }

   public final HashDictionary<String, SeekableStream> getColorProfiles() {
      return this.colorProfiles;
   }

   public final BoxRegistry getHandlers() {
      return this.handlers;
   }

   /**
    * For an archive, first opens the side streams listed in dataFileList.dat and the color
    * profiles, then restores the source position that the catalog moved. It then opens the chunk
    * data, reads the header into version and parses through startLoad. Returns false for an
    * unknown format or a failed header or parse.
    */
   public final boolean load() {
      Stream archive = null;
      BinaryReader reader;
      if (this.format == 0) {
         long position = source.getPosition();
         EntryCatalog archive2 = new EntryCatalog(source);

         try
         {
            if (archive2.containsEntry("content\\dataFileList.dat")) {
               archive = archive2.readEntry("content\\dataFileList.dat");
               try {
                  LineReader reader2 = new LineReader(archive);
                  try {
                     while (!reader2.isEndOfStream()) {
                        // Each line names a file under content\data\, and its position in streams
                        // is the index that version 1600+ chunks refer to.
                        String path = StringUtil.concatStrings("content\\data\\", reader2.readLine());
                        streams.addItem(new BinaryReader(archive2.readEntry(path)));
                     }
                  }
                  finally {
                     reader2.dispose();
                  }
               }
               finally {
                  if (archive != null) {
                     archive.dispose();
                  }
               }
            }

            GrowableList.Enumerator<String> enumerator = archive2.listChildNames("color/profiles/", true).getEnumerator();
            try
            {
               while (enumerator.hasNext()) {
                  String folder = enumerator.next();
                  // Only the first file listed in each folder is kept, and a folder already
                  // present is never replaced.
                  GrowableList<String> list = archive2.listChildNames(StringUtil.concatStrings("color/profiles/", folder, "/"), false);
                  if (list.size() > 0) {
                     if (!colorProfiles.containsKey(folder)) {
                        colorProfiles.add(folder, new SeekableStream(archive2.readEntry(StringUtil.concatStrings("color/profiles/", folder,
                           "/", list.getItem(0)))));
                     }
                  }
               }
            }
            finally
            {
               if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
                  enumerator.dispose();
               }
            }

         }
         finally {
            archive2.close();
         }
         source.setPosition(position);
      }

      reader = openReader(this.format, this.source, false);
      if (reader == null) {
         if (reader != null) {
            reader.dispose();
         }
         return false;
      }

      try {
         int[] version = new int[] { 0 };
         if (!readHeader(reader, version)) {
            return false;
         }
         this.version = version[0];
         boolean result = this.startLoad(reader);
         // For an archive the reader runs on an entry stream, which is registered here so it is
         // released together with this object.
         if (this.source != reader.getSource()) {
            this.disposables.addItem(reader.getSource());
         }
         return result;
      }
      finally {
         reader.dispose();
      }
   }

   public final int getVersion() {
      return this.version;
   }

   @Override
   protected final void disposeUnmanaged() {
      // Releases everything the parse opened, in order: color profile streams, side readers, page
      // entry readers with their sources, registered streams and the layout. Each collection is
      // cleared afterwards, so a later lookup finds nothing.
      Iterator iterator = this.colorProfiles.getEnumerator();
      while (iterator.hasNext()) {
         KeyValuePair pair = (KeyValuePair)iterator.next();
         ((SeekableStream)pair.getValue()).getStream().dispose();
         ((SeekableStream)pair.getValue()).dispose();
      }
      colorProfiles.clear();

      GrowableList.Enumerator<BinaryReader> readers = streams.getEnumerator();
      try {
         while (readers.hasNext()) {
            BinaryReader value = readers.next();
            value.getSource().dispose();
            value.dispose();
         }
      }
      finally {
         if (ValueConverter.isIteratorOf(readers, Disposable2.class)) {
            readers.dispose();
         }
      }
      streams.clear();

      HashDictionary.HashEnumerator enumerator = this.pageMap.getEnumerator();
      try
      {
         while (enumerator.hasNext()) {
            KeyValuePair pair = enumerator.next();
            ((PageEntry)pair.getValue()).getStream().getSource().dispose();
            ((PageEntry)pair.getValue()).getStream().dispose();
         }
      }
      finally
      {
         if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
            enumerator.dispose();
         }
      }
      pageMap.clear();

      GrowableList.Enumerator<Disposable2> e = this.disposables.getEnumerator();
      try {
         while (e.hasNext()) {
            Disposable2 item = e.next();
            if (item != null) {
               item.dispose();
            }
         }
      }
      finally {
         if (ValueConverter.isIteratorOf(e, Disposable2.class)) {
            e.dispose();
         }
      }
      disposables.clear();

      dataStream = null;
      if (this.layout != null) {
         ((DisposableBase)this.layout).dispose();
         this.layout = null;
      }

      super.disposeUnmanaged();
   }

   /**
    * Records where a page body lives: its reader, length, start offset, the table that receives it
    * and its size index table. copy and clone are shallow and share every reference, and equals
    * compares each field by reference.
    */
   public static class PageEntry extends BaseHolder<PageEntry> implements Cloneable
   {
      private BinaryReader stream;
      private int length;
      private long offset;
      private PdfIntContainer table;
      private int[] indexes;

      public final void setOffset(long value) {
         this.offset = value;
      }

      public void copyTo(PageEntry target)
      {
         target.stream = this.stream;
         target.length = this.length;
         target.offset = this.offset;
         target.table = this.table;
         target.indexes = this.indexes;
      }

      public final void setStream(BinaryReader value) {
         this.stream = value;
      }

      public final void setTable(PdfIntContainer value) {
         this.table = value;
      }

      public final void setIndexes(int[] value) {
         this.indexes = value;
      }

      public final PdfIntContainer getTable() {
         return this.table;
      }

      public final int[] getIndexes() {
         return this.indexes;
      }

      public PageEntry copy() {
         PageEntry target = new PageEntry();
         this.copyTo(target);
         return target;
      }

      public final long getOffset() {
         return this.offset;
      }

      @Override
      public Object clone() {
         return this.copy();
      }

      @Override
      public boolean equals(Object obj) {
         if (this == obj) {
            return true;
         }
         if (!(obj instanceof PageEntry)) {
            return false;
         }
         PageEntry a = (PageEntry)obj;
         return (a.stream == this.stream) && (a.length == this.length) && (a.offset == this.offset) && (a.table == this.table) && (a.indexes == this.indexes);
      }

      @Override
      public int hashCode() {
         return super.hashCode();
      }

      @Override
      public Object deepClone() {
         return this.copy();
      }

      @Override
      public void assign(Object obj) {
         this.copyTo((PageEntry)obj);
      }

      public final BinaryReader getStream() {
         return this.stream;
      }

      public final void setLength(int value) {
         this.length = value;
      }
   }
}
