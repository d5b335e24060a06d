/*
 * Keeps the cross-reference table of a PDF read through a TokenReader, where each entry maps an
 * object number and generation to a byte offset or to a slot in an object stream, and objects are
 * parsed on demand and cached by number and generation. getObject finds the entry, and
 * loadObjectFromEntry returns the cached node, takes it from an object stream, or seeks to the
 * offset, checks the "id gen obj" header and parses the object. When stored offsets fail,
 * scanObjects builds a second entry set from a linear pass over the file and repairReferences
 * merges it into the main table; each of the two runs at most once, guarded by a shared lock.
 * Renumbering keeps a forward and a reverse id map so that original numbers still resolve, and
 * allocateId hands out numbers above the table's highest index.
 */
package pdf.xref.registry;

import app.forms.DocumentContext;
import app.page.IndexedEntrySet;
import a.a.a.v5.pdfobject.IndirectObject;
import a.a.a.v5.pdfobject.NodeTree;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfParseException;
import a.a.a.v5.pdfobject.Context2;
import pdf.syntax.ObjectWriter;
import pdf.syntax.OperandStack;
import app.stream.filter.TokenReader;
import app.pdf.graph.SignatureUtil;
import app.value.ValueConverter;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.CharCategories;
import app.convert.Converter;
import app.convert.IntegerOps;
import app.convert.InvalidOperationException;
import app.convert.SystemException;
import app.collections3.DoubleHashTable;
import app.collections3.GrowableArrayList;
import app.collections4.HashDictionary;
import app.pdf.objects2.PdfObjectFactory;

import java.util.Iterator;

public class XrefObjectRegistry implements XRefTable
{
  static
  {
    // Runs once when the class is initialized, before any instance is created.
    new XRefEntry.Initializer();
  }

  private DocumentContext trailer;
  private Node2 xrefStreamReference;

  @Override
  public void setXrefStreamReference(Node2 reference)
  {
    this.xrefStreamReference = reference;
  }
  /**
   * Cache of loaded objects: object id to a table of generation to node, filled by addObject and
   * emptied per generation by freeEntry.
   */
  private DoubleHashTable generationMaps = new DoubleHashTable();
  /**
   * Cache of object streams keyed by the index of their source object.
   */
  private DoubleHashTable objectStreams = new DoubleHashTable();
  /**
   * Forward map from an object's original id to its current id after renumbering; the reverse map
   * below holds the opposite direction.
   */
  private final HashDictionary<Integer, Integer> objectIdMap = new HashDictionary<>();
  private final HashDictionary<Integer, Integer> reverseIdMap = new HashDictionary<>();
  private IndexedEntrySet usedEntries;
  private IndexedEntrySet entries;
  private final IndexedEntrySet scannedEntries;
  /**
   * Negative means allocation has not started yet; allocateId sets the first value lazily.
   */
  private int nextFreeId = -1;
  private Object idLock;
  private boolean needsRepair;
  private boolean xrefLoaded;
  private boolean xrefValid;
  private boolean repaired;
  private boolean scanned;
  private Object lock;
  /**
   * Ids at or above this value were handed out by allocateId, so getObject never scans or repairs
   * for them.
   */
  private int maxId;
  private boolean initialized;
  private Context2 trailerable;
  private TokenReader reader;

  /**
   * Starts with an unlimited maxId so that every requested id counts as existing in the file until
   * the first allocation; xrefValid starts true and nothing here changes it.
   */
  public XrefObjectRegistry(Context2 trailerable, TokenReader pdfStreamReader){
    this.usedEntries = new IndexedEntrySet();
    this.entries = new IndexedEntrySet();
    this.scannedEntries = new IndexedEntrySet();
    this.nextFreeId = -1;
    this.idLock = new Object();
    this.needsRepair = false;
    this.xrefLoaded = false;
    this.xrefValid = true;
    this.repaired = false;
    this.scanned = false;
    this.lock = new Object();
    this.maxId = 2147483647;
    this.initialized = false;
    if (trailerable == null)
    {
      throw new ArgumentNullException("trailerable");
    }
    if (pdfStreamReader == null)
    {
      throw new ArgumentNullException("pdfStreamReader");
    }
    this.trailerable = trailerable;
    this.reader = pdfStreamReader;
  }

  /**
   * Fallback lookup used after a direct lookup misses or a load fails: it runs the one-time scan,
   * and when repair is flagged, the repair, before asking again.
   */
  private XRefEntry getEntryOrScan(int id, int level){
    if (this.xrefLoaded)
    {
      if (!this.scanned)
      {
        this.scanObjects();
      }
      return this.scannedEntries.findEntry(id, level);
    }
    if (this.needsRepair)
    {
      if (!this.scanned)
      {
        this.scanObjects();
      }
      if (!this.repaired)
      {
        this.repairReferences();
      }
    }
    return this.getEntry(id, level);
  }

  /**
   * Moves an object to a new number; if newId is already taken, the occupant is first moved to a
   * freshly allocated id, so two entries never share a number. Example: renumber(5,0,9) with no
   * earlier mapping sets objectIdMap[5]=9 and reverseIdMap[9]=5; a later renumber(9,0,12) finds
   * original id 5 through the reverse map and ends with objectIdMap[5]=12 and reverseIdMap[12]=5.
   */
  private void renumber(int oldId, int gen, int newId){
    if (oldId == newId)
    {
      return;
    }
    if (newId <= 0)
    {
      throw new ArgumentException("new ObjectId should be positive nonzero value.");
    }
    XRefEntry oldEntry = this.getEntry(newId, gen);
    if (oldEntry != null)
    {
      this.renumber(oldEntry.getId(), oldEntry.getGeneration(), this.allocateId());
    }
    oldEntry = this.getEntry(oldId, gen);
    if (oldEntry == null)
    {
      // With no existing entry, a placeholder entry with offset 0 reserves the new number.
      this.entries.add(new XRefEntry(newId, gen, 0L));
    }
    else
    {
      this.entries.remove(oldEntry);
      oldEntry.setId(newId);
      this.entries.add(oldEntry);
    }
    // The original id is kept, so mapObjectId on the first number always returns the latest id.
    int virtualId = this.lookupMappedId(oldId);
    this.objectIdMap.set(virtualId, newId);
    this.reverseIdMap.remove(oldId);
    this.reverseIdMap.set(newId, virtualId);
  }

  /**
   * Merges the scanned entries into the main table. Scanned entries missing from the table are
   * added, and a table entry in use at a direct offset is replaced only when no "id gen obj"
   * signature is found at or near its stored offset. The flag is checked again inside the lock,
   * and it is set in finally, so a failed repair is not retried.
   */
  private void repairReferences(){
    boolean bl = this.repaired;
    if (bl)
    {
      return;
    }
    Object object = this.lock;
    synchronized (object)
    {
      boolean isLocked = this.repaired;
      if (!isLocked)
      {
        try
        {
          XRefEntry xre;
          long footnotePosition;
          XRefEntry oeValue;
          IndexedEntrySet entrySet;
          Iterator iterator = this.scannedEntries.iterator();
          while (iterator.hasNext())
          {
            Object next = iterator.next();
            // An element of the scanned set may be a list of entries; only its first entry is
            // taken.
            if (next instanceof GrowableArrayList)
            {
                GrowableArrayList gal = (GrowableArrayList)next;
                xre = (XRefEntry)gal.itemAt(0);
            }
            else
            {
              xre = (XRefEntry)next;
            }
            if (this.entries.contains(xre))
            {
              oeValue = this.getEntry(xre.getId(), xre.getGeneration());
              int oeInuse = oeValue.getInUse();
              // Only uncompressed entries with in-use value 0 are checked against the file; free
              // entries and entries held in object streams are left as they are.
              if (oeInuse != 0 || oeValue.isCompressed())
              {
                continue;
              }
              this.reader.seek(oeValue.getOffset(), 0);
              footnotePosition = this.searchObjectOffset(xre.getId(), xre.getGeneration());
              if (footnotePosition != -1)
                continue;
              // the stored offset is broken: replace the entry with the scanned one
              this.entries.remove(xre);
              entrySet = this.entries;
            }
            else
            {
              entrySet = this.entries;
            }
            entrySet.add(xre);
          }
        }
        finally
        {
          this.repaired = true;
        }
      }
    }
  }

  /**
   * Returns the original id recorded for a current id, or the id itself when it was never
   * renumbered.
   */
  private int lookupMappedId(int objectId){
    Integer[] overwrite = new Integer[] { 0 };
    boolean lb = this.reverseIdMap.tryGetValue(objectId, overwrite);
    int nId = overwrite[0];
    if (lb)
    {
      return nId;
    }
    return objectId;
  }

  /**
   * Searches for the header "id gen obj" (for example "12 0 obj"). It first reads at the current
   * position; on an exact match it returns the position reached after that read. Otherwise it
   * tries every start within 500 bytes around the position, bounded below by 1 and above by the
   * file length minus the signature length, and returns the first start whose preceding character
   * is not numeric, so that "112 0 obj" is not taken for object 12. It returns -1 when nothing
   * matches.
   */
  private long searchObjectOffset(int objectId, int objectGeneration){
    Object[] objArr = new Object[5];
    objArr[0] = Integer.toString(objectId);
    objArr[1] = ' ';
    objArr[2] = Integer.toString(objectGeneration);
    objArr[3] = ' ';
    objArr[4] = "obj";
    String sig = SignatureUtil.concatObjects(objArr);
    int sigLength = sig.length();
    String iString = this.reader.readString(sigLength);
    if (iString.equals(sig))
    {
      return this.reader.getPosition();
    }
    // look for the "<id> <gen> obj" signature within 500 bytes around the current position
    long rangeOfMin = this.reader.getPosition() - (long)500 > 1L ? this.reader.getPosition() - (long)500 : 1L;
    long rangeOfMax = this.reader.getPosition() + (long)500 > this.reader.getLength() - (long)sig.length() ? this.reader.getLength() - (long)sig.length() : this.reader.getPosition() + (long)500;
    sigLength = sig.length();
    while (rangeOfMin < rangeOfMax)
    {
      this.reader.seek(rangeOfMin, 0);
      String readString = this.reader.readString(sigLength);
      if (readString.equals(sig))
      {
        // The lower bound of 1 keeps this read of the preceding byte inside the file.
        this.reader.seek(rangeOfMin - (long)1, 0);
        String xChar = this.reader.readString(1);
        char cp = Converter.toChar(xChar);
        if (!CharCategories.isNumericCategory(cp))
        {
          return rangeOfMin;
        }
      }
      ++rangeOfMin;
    }
    return -1L;
  }

  public final void setTrailer(DocumentContext p_trailer){
    this.trailer = p_trailer;
  }

  /**
   * Walks the whole file once from offset 0, recording every indirect object that parses at the
   * current position with its start offset. A repeated number and generation overwrites the
   * earlier offset, so the last occurrence in the file wins. The scanned flag is set in finally,
   * so the scan is never repeated, even after an error.
   */
  public final void scanObjects(){
    boolean bl = this.scanned;
    if (bl)
    {
      return;
    }
    Object object = this.lock;
    synchronized (object)
    {
      boolean isLocked = this.scanned;
      if (!isLocked)
      {
        try
        {
          long sPos;
          this.reader.seek(0L, 0);
          int num = 0;
          int gen = 0;
          IndirectObject indObj = new IndirectObject();
          scan:
          while (true)
          {
            boolean eof = this.reader.isEof();
            if (eof)
                break;
            sPos = this.reader.getPosition();
            int[] tmpArr = new int[] { num };
            int[] tmpGenArr = new int[] { gen };
            boolean lb = indObj.parseIndirect(this.reader, false, tmpArr, tmpGenArr);
            num = tmpArr[0];
            gen = tmpGenArr[0];
            if (lb)
            {
              XRefEntry tE = new XRefEntry(num, gen, sPos);
              if (this.scannedEntries.contains(tE))
              {
                this.scannedEntries.findEntry(num, gen).setOffset(sPos);
              }
              else
              {
                this.scannedEntries.add(tE);
              }
            }
            else if (this.reader.getPosition() != sPos)
            {
              this.reader.seek(sPos, 0);
            }
            // A successful parse moved the reader, so the loop continues from there; otherwise one
            // byte is consumed to advance.
            if (this.reader.getPosition() != sPos || this.reader.isEof())
                continue;
            char ch = (char)(this.reader.readByte() & 255);
            // A '>' followed by "stream" marks the start of stream data; the data is skipped so
            // that its bytes are never parsed as object headers.
            if (ch != '>')
                continue;
            this.reader.skipWhitespace();
            String chStream = this.reader.readString(6);
            if (!"stream".equals(chStream))
            {
                continue;
            }
            // skip the stream data up to "endstream"
            do
            {
              if (this.reader.isEof())
              {
                continue scan;
              }
              ch = (char)(this.reader.readByte() & 255);
            }
            while (ch != 'e' || !"ndstream".equals(this.reader.readString(8)));
            // After "endstream" has been matched, the reader moves 8 more bytes with a relative
            // seek.
            this.reader.seek(8L, 1);
          }
        }
        finally
        {
          this.scanned = true;
        }
      }
    }
  }

  @Override
  public final XRefEntry[] getUsedEntries(){
    return this.usedEntries.toEntryArray();
  }

  @Override
  public final IndexedEntrySet getCompressedEntries(){
    IndexedEntrySet tis = new IndexedEntrySet();
    Iterator iterator = this.entries.iterator();
    while (iterator.hasNext())
    {
      XRefEntry entry = (XRefEntry) iterator.next();
      int sid = entry.getStreamObjectId();
      if (sid == 0 || !entry.isCompressed())
      {
        continue;
      }
      XRefEntry streamEntry = this.getEntry(sid, 0);
      if (tis.contains(streamEntry))
      {
        continue;
      }
      tis.add(streamEntry);
    }
    return tis;
  }

  @Override
  public final int getEntryCount(){
    // Reports the highest index of the entry set, which allocateId also uses as its starting
    // point.
    return this.entries.getMaxIndex();
  }

  @Override
  public final void loadAll(){
    this.scanObjects();
    this.repairReferences();
  }

  @Override
  public final XRefEntry getEntry(int objectId, int level){
    return this.entries.findEntry(objectId, level);
  }

  @Override
  public final boolean isValid(){
    return this.xrefValid;
  }

  @Override
  public final IndexedEntrySet getEntries(){
    return this.entries;
  }

  /**
   * A missed lookup falls back to scanning only for ids below maxId. When loading throws, ids from
   * allocateId are rethrown wrapped, while older ids get one retry with the entry from
   * getEntryOrScan. An entry that stays null yields null.
   */
  @Override
  public final Node2 getObject(int id, int generation){
    XRefEntry entry = this.getEntry(id, generation);
    if (entry == null && id < this.maxId)
    {
      entry = this.getEntryOrScan(id, generation);
    }
    try
    {
      return this.loadObjectFromEntry(entry);
    }
    catch (Throwable th)
    {
      if (id >= this.maxId)
        throw new RuntimeException(th);
      entry = this.getEntryOrScan(id, generation);
      return this.loadObjectFromEntry(entry);
    }
  }

  @Override
  public final void clearObjectStreams(){
    this.objectStreams.clear();
  }

  /**
   * The first call starts numbering after the table's highest index and fixes maxId there.
   * Example: with highest index 40, calls return 41, 42, ... and maxId becomes 41.
   */
  @Override
  public final int allocateId(){
    Object object = this.idLock;
    synchronized (object)
    {
      if (this.nextFreeId < 0)
      {
        this.nextFreeId = this.entries.getMaxIndex() + 1;
        this.maxId = this.nextFreeId;
      }
      return this.nextFreeId++;
    }
  }

  @Override
  public final DocumentContext getTrailer(){
    return this.trailer;
  }

  @Override
  public final void addObject(Node2 pdfObject){
    if (pdfObject.getXRefTable() != this)
    {
      throw new ArgumentException("Object can't be added to this Registar. Use Export instead.");
    }
    int li = pdfObject.getIndex();
    Object val = this.generationMaps.get(li);
    DoubleHashTable dh = ValueConverter.coerceTo(val, DoubleHashTable.class);
    if (dh == null)
    {
      dh = new DoubleHashTable();
      this.generationMaps.addOrReplace(pdfObject.getIndex(), dh);
    }
    dh.addOrReplace(pdfObject.getGeneration(), pdfObject);
    XRefEntry entry = this.getEntry(pdfObject.getIndex(), pdfObject.getGeneration());
    if (entry == null)
    {
      entry = new XRefEntry(pdfObject);
      this.entries.add(entry);
      pdfObject.setDirty(true);
    }
  }

  @Override
  public final NodeTree getObjectStream(int streamId){
    Object tmp = this.objectStreams.get(streamId);
    return ValueConverter.coerceTo(tmp, NodeTree.class);
  }

  @Override
  public final int mapObjectId(int objectId){
    Integer[] overwrite = new Integer[] { 0 };
    boolean lb = this.objectIdMap.tryGetValue(objectId, overwrite);
    int nId = overwrite[0];
    if (lb)
    {
      return nId;
    }
    return objectId;
  }

  @Override
  public final boolean isActive(Node2 obj){
    XRefEntry tie = this.getEntryFor(obj);
    if (tie == null)
    {
      return false;
    }
    return this.usedEntries.contains(tie);
  }

  @Override
  public final void setActive(Node2 obj, boolean value){
    XRefEntry tie = this.getEntryFor(obj);
    if (tie == null)
    {
      return;
    }
    if (tie.isCompressed())
    {
      int sIndex = tie.getStreamObjectId();
      if (sIndex != 0)
      {
        XRefEntry sEntry = this.getEntry(sIndex, 0);
        if (sEntry != null)
          {
          boolean contains = this.usedEntries.contains(sEntry);
          if (!contains && value)
          {
            this.usedEntries.add(sEntry);
          }
        }
      }
    }
    boolean cntTie = this.usedEntries.contains(tie);
    if (cntTie && value)
    {
      return;
    }
    if (value)
    {
      this.usedEntries.add(tie);
    }
    else if (cntTie)
    {
      this.usedEntries.remove(tie);
    }
  }


  @Override
  public final Node2 loadObjectFromEntry(XRefEntry entry){
    if (entry == null)
    {
      return null;
    }
    int entryId = entry.getId();

    int id = this.lookupMappedId(entryId);
    Object val = this.generationMaps.get(id);
    DoubleHashTable dht = ValueConverter.coerceTo(val, DoubleHashTable.class);
    if (dht == null)
    {
      int inuse = entry.getInUse();
      if (inuse == 1)
      {
        return null;
      }
      int streamId = entry.getStreamObjectId();

      if (streamId != 0)
      {
        boolean b = entry.isCompressed();
        if (b)
        {
          // A missing object stream is loaded through getObject by its mapped id at generation 0,
          // wrapped and cached, so later objects from the same stream skip this step.
          NodeTree os = this.getObjectStream(streamId);
          if (os == null)
          {
            streamId = this.mapObjectId(streamId);
            Node2 parent = this.getObject(streamId, 0);
            if (parent == null)
            {
              throw new PdfParseException("Can't find compressed object");
            }
            os = PdfObjectFactory.createIndirectWrapper(parent);
            this.addObjectStream(os);
          }
          return os.getNode(id);
        }
      }
      PdfObject obj = PdfObjectFactory.createPdfObject(8, this.trailerable);
      ObjectWriter writer = PdfObjectFactory.createObjectSerializer();
      // The reader's token context is copied so that the finally block can restore it; the
      // position is saved and restored separately below.
      OperandStack ctx = this.reader.getContext().copy();
      try
      {
        long position = this.reader.getPosition();
        this.reader.seek(entry.getOffset(), 0);
        int entryGen = entry.getGeneration();
        long entryOffest = entry.getOffset();
        PdfObject valueObj = PdfObjectFactory.createObject(10);
        PdfObject genObj = PdfObjectFactory.createObject(10);
        ObjectWriter objWriter = PdfObjectFactory.createObjectSerializer();
        int token = this.reader.getBufferHolder().readType();
        // Tokens of type 4 before the header are read and discarded until the first value.
        while (token == 4)
        {
          PdfObject[] bufferHolderArr = new PdfObject[] { PdfObjectFactory.createObject(token) };
          objWriter.writeArray(this.reader, bufferHolderArr);
          this.reader.skipWhitespace();
          token = this.reader.getBufferHolder().readType();
        }
        PdfObject[] sepValues = new PdfObject[] { valueObj };
        ObjectWriter writer2 = objWriter;
        writer2.writeArray(this.reader, sepValues);
        valueObj = sepValues[0];
        sepValues = new PdfObject[] { genObj };
        writer2 = objWriter;
        writer2.writeArray(this.reader, sepValues);

        genObj = sepValues[0];

        this.reader.skipWhitespace();
        String cp = this.reader.readString(3);

        // the header at the stored offset must read "<id> <gen> obj"
        boolean lBln = "obj".equals(cp) && valueObj.toString().equals(IntegerOps.formatInt(id)) && genObj.toString().equals(IntegerOps.formatInt(entryGen));

        this.reader.seek(entryOffest, 0);
        // When the header does not match, the object is searched near the stored offset, and a
        // found offset is written back into the entry.
        if (!lBln)
        {
          this.reader.seek(entry.getOffset(), 0);
          long offset = this.searchObjectOffset(id, entry.getGeneration());
          if (offset == -1)
          {
            // Before repair, a missing object is an error, so getObject's catch can retry through
            // getEntryOrScan; after repair it resolves to null with the position restored.
            if (!this.repaired)
            {
              throw new SystemException("Object not found", new IllegalStateException("Reference table is not repaired"));
            }
            this.reader.seek(position, 0);
            return null;
          }
          if (entry.getOffset() != offset)
          {
            entry.setOffset(offset);
          }
          this.reader.seek(offset, 0);
        }
        PdfObject[] strIO = new PdfObject[] { obj };

        writer.writeArray(this.reader, strIO);
        obj = strIO[0];
        Node2 pdfObject = (Node2)obj;
        // Registering the parsed object caches it, so the next load of this entry returns from the
        // cache without reading the file.
        this.addObject(pdfObject);
        // Callers may be reading in the middle of another object, so the position is restored and
        // checked before returning.
        this.reader.seek(position, 0);
        long readerPos = this.reader.getPosition();
        if (readerPos != position)
        {
          throw new InvalidOperationException("Wrong position!!!");
        }
        return pdfObject;
      }
      finally
      {
        this.reader.getContext().copyFrom(ctx);
      }
    }
    // Cached path: the object stored for the entry's generation, or null if none.
    Object os = dht.get(entry.getGeneration());
    return ValueConverter.coerceTo(os, Node2.class);
  }

  @Override
  public final void addObjectStream(NodeTree objectStream){
    // The stream is keyed by its source object's index, the same key getObjectStream and freeEntry
    // use.
    int index = objectStream.getSource().getIndex();
    Object tmp = objectStream;
    this.objectStreams.add(index, tmp);
  }

  @Override
  public final void releaseObject(Node2 pdfObject){
    if (pdfObject == null)
    {
      throw new ArgumentNullException("pdfObject");
    }
    XRefEntry entry = this.getEntry(pdfObject.getIndex(), pdfObject.getGeneration());
    this.freeEntry(entry);
  }

  @Override
  public final void freeEntry(XRefEntry entry){
    if (entry == null)
    {
      return;
    }
    entry.setInUse(1);
    entry.setOffset(0L);
    if (entry.isCompressed())
    {
      int msid = entry.getStreamObjectId();
      if (msid != 0)
      {
        NodeTree dho = this.getObjectStream(msid);
        if (dho != null)
        {
          dho.remove(entry.getId());
        }
      }
    }
    Object val = this.generationMaps.get(entry.getId());

    DoubleHashTable ohdh = ValueConverter.coerceTo(val, DoubleHashTable.class);
    if (ohdh == null)
    {
      return;
    }
    ohdh.removeEntry(entry.getGeneration());
    int group = entry.getId();
    if (ohdh.size() == 0)
    {
      this.generationMaps.removeEntry(group);
    }
  }

  @Override
  public final void setObjectId(Node2 obj, int objectId){
    if (obj.getXRefTable() != this)
    {
      throw new ArgumentException("Object can't be modified in this Registar. Use Export (recursive) and then try again.");
    }
    this.renumber(obj.getIndex(), obj.getGeneration(), objectId);
  }

  @Override
  public final void deleteObject(XRefEntry entry){
    PdfObject root;
    try
    {
      root = this.loadObjectFromEntry(entry);
    }
    catch (SystemException sysex)
    {
      return;
    }
    if (root.asStream() == null)
    {
      return;
    }
    NodeTree oStream = this.getObjectStream(entry.getId());
    if (oStream == null)
    {
      return;
    }
    oStream.clear();
    Iterator iterator = oStream.getCursor().iterator();
    // detach the objects that were stored in this object stream
    while (iterator.hasNext())
    {
      // Each contained object's entry, looked up at generation 0, is turned back into an
      // uncompressed entry with no stream reference.
      int cid = (Integer) iterator.next();
      XRefEntry cMatrixEntry = this.getEntry(cid, 0);
      cMatrixEntry.setStreamObjectId(0);
      cMatrixEntry.setIndexInStream(0);
      cMatrixEntry.setCompressed(false);
    }
    // The stream's own entry is freed last, after its contents have been detached.
    this.freeEntry(entry);
  }

  @Override
  public final XRefEntry getEntryFor(Node2 pdfObject){
    if (pdfObject == null)
    {
      throw new ArgumentNullException("pdfObject");
    }
    return this.getEntry(pdfObject.getIndex(), pdfObject.getGeneration());
  }

  public final TokenReader getReader()
    {
        return reader;
    }
}
