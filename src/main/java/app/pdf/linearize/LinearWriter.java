/*
 * Writes a PDF document in linearized form. buildPlacement walks the page tree, the trailer and
 * the catalog, and records in usageToIds and idToUsages which pages or entries reach each object.
 * placeObjects sorts those objects into ordered lists: head, first page, later pages, shared, and
 * everything else. write then gives every object a new number and runs two passes. Pass 1 writes
 * to an in-memory buffer to learn each object's offset and size, and builds the hint stream from
 * them. Pass 2 writes the real output by copying the cached object bytes, inserts the hint stream,
 * and shifts later offsets by its length. The lists, maps and hint tables are only appended to and
 * are never cleared by write.
 */
package app.pdf.linearize;

import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.NodeTree;
import a.a.a.v5.pdfobject.PdfParseException;
import pdf.structure.DocumentContext;
import app.pdf.graph.SignatureUtil;
import app.stream.filter.TokenWriter;
import app.io4.MemoryStream;
import app.calendar.format.CultureInfo;
import app.collections3.ElementCollection;
import app.collections3.ObjectQueue;
import app.collections4.HashDictionary;
import app.collections4.ObjectList;
import app.convert.ArgumentNullException;
import app.convert.Disposable2;
import app.convert.DoubleUtils;
import app.convert.IntegerOps;
import app.convert.InvalidOperationException;
import app.convert.MathUtils;
import app.convert.ObjectHelper;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.map.ObjectMap;
import app.pdf.objects2.PdfObjectFactory;
import app.value.ValueConverter;
import pdf.xref.registry.XRefEntry;
import pdf.xref.registry.XRefTable;
import pdf.xref.registry.XrefObjectRegistry;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LinearWriter extends BaseDocumentWriter
{
	private static final Logger LOG = Logger.getLogger(LinearWriter.class.getName());
	static
	{
		// Records logged through LOG are not passed on to the parent logger's handlers.
		LOG.setUseParentHandlers(false);
	}
	private Marker lock = new LinearWriter.Marker();
	/**
	 * Holds the outline range under original object numbers, as set by collectOutlines;
	 * fillOutlineHints copies it into outlineHints under new numbers.
	 */
	private HintCounters outlineCounters = new LinearWriter.HintCounters();
	/**
	 * Holds one group per page, indexed by page position; group 0 is the whole first-page section.
	 */
	private PageGroups pageGroups = new LinearWriter.PageGroups();
	/**
	 * Lists the object numbers of first-page objects followed by shared objects. A position in
	 * this list is the identifier that page hint entries use to name a shared object.
	 */
	private ObjectRefTable hintTable = new LinearWriter.ObjectRefTable();
	/**
	 * Maps a new object number to the byte length of its written object, as stored by endObject;
	 * sumSizes reads from it.
	 */
	private HashDictionary<Integer, Integer> offsetsById = new HashDictionary<Integer, Integer>();
	/**
	 * Maps an original object number to the new number that registerPageRef or assignStreamMembers
	 * gave it.
	 */
	private HashDictionary<Integer, Integer> renumbered = new HashDictionary<Integer, Integer>();
	private ObjectMap<ObjectUsage, ObjectList<ObjectId>> usageToIds;
	private ObjectMap<ObjectId, ObjectList<ObjectUsage>> idToUsages;
	/**
	 * Maps a compressed object's number to its object stream's number. Pages and the catalog are
	 * never entered here, so they stay individually numbered.
	 */
	private HashDictionary<Integer, Integer> objStreamOf;
	private XRefTable document;
	private HintCounters outlineHints = new LinearWriter.HintCounters();
	private PdfDictionary trailer;
	private PageHintTable pageHints = new LinearWriter.PageHintTable();
	/**
	 * Holds the section written right after the linearization dictionary: the catalog first, then
	 * the head objects.
	 */
	private ObjectList<Node2> linearizedHead = new ObjectList<Node2>();
	private ObjectList<Node2> firstPageObjs = new ObjectList<Node2>();
	/**
	 * Holds, for each page after the first, its page object followed by the objects that only that
	 * page uses.
	 */
	private ObjectList<Node2> trailingObjs = new ObjectList<Node2>();
	private ObjectList<Node2> sharedObjs = new ObjectList<Node2>();
	private ObjectList<Node2> otherObjs = new ObjectList<Node2>();
	private SharedHintTable sharedHints = new LinearWriter.SharedHintTable();
	/**
	 * Is the writer every write helper targets; useStream points it at a memory stream, and
	 * restoreOutput points it back at originalOut.
	 */
	private TokenWriter out;
	private TokenWriter originalOut;
	private boolean compression;
	/**
	 * Holds the objects in the order they are written. Because registerPageRef appends here as it
	 * hands out numbers, list order and new numbering agree within each section.
	 */
	private ObjectList<Node2> orderedObjects;
	/**
	 * Is the inverse of objStreamOf: it maps an original stream number to its member object
	 * numbers.
	 */
	private ObjectMap<Integer, ObjectList<Integer>> objStmMembers;
	private int maxStreamIndex;
	/**
	 * Maps a new object number to its cross-reference record (an offset, or a stream and index).
	 */
	private ObjectMap<Integer, XRefEntryRecord> xrefEntries = new ObjectMap<Integer, XRefEntryRecord>();
	private ObjectList<PdfDictionary> pageList = new ObjectList<PdfDictionary>();
	private int nextObjNum;
	/**
	 * Holds each object's byte range in the pass 1 buffer, keyed by new number. Pass 2 copies
	 * these bytes instead of serializing the object again.
	 */
	private ObjectMap<Integer, OffsetRange> offsetRanges = new ObjectMap<Integer, OffsetRange>();
	/**
	 * Set after the pass 1 renumbering; from then on writeTrailer stops registering objects that
	 * the trailer references.
	 */
	private boolean firstPassDone;
	private MemoryStream buffer = new MemoryStream();
	private double pdfVersion = 1.4;
	/**
	 * Zero bytes that pad a short pass 1 file up to 4096 bytes; they are written again in pass 2.
	 */
	private byte[] padding = null;
	/**
	 * bitBuffer holds the bits of a partly filled byte for writeBits, and bitCount says how many
	 * of them are used (0 to 7 between calls).
	 */
	private long bitBuffer = 0L;
	private int bitCount = 0;

	private ObjectList<PdfDictionary> getPageList()
	{
		// An empty list is not cached, so a document with no pages walks the tree again on every
		// call.
		if (this.pageList.size() == 0)
		{
			// The one-element array works as an in/out holder for collectPages.
			Object[] arg = new Object[] {this.pageList};

			collectPages(
					this.trailer.getEntryByName("Root").asDictionary().getEntryByName("Pages").asDictionary(),
					arg);

			this.pageList = (ObjectList<PdfDictionary>) arg[0];
		}

		return this.pageList;
	}

	/**
	 * Gives obj's indirect object the next new number and appends it to orderedObjects. A Page
	 * dictionary gives its parent node instead. Objects already renumbered are ignored, so
	 * repeated references are harmless.
	 */
	private void registerPageRef(PdfObject obj)
	{
		Named named;
		boolean isPage = obj.asDictionary() != null && obj.asDictionary().hasName("Type")
				&& (named = obj.asDictionary().getEntryByName("Type").asNamed()) != null
				&& "Page".equals(named.getName());

		if (obj.asIndirectObject() != null || isPage)
		{
			Node2 root = isPage ? obj.getParent() : obj.asIndirectObject();
			int num = root.getIndex();
			if (!this.renumbered.containsKey(Integer.valueOf(num)))
			{
				// A member of an object stream is never numbered on its own here; the call moves
				// to the stream that holds it, and assignStreamMembers numbers the members.
				if (this.objStreamOf.containsKey(Integer.valueOf(num)))
				{
					this.registerPageRef(this.getObjectById(this.objStreamOf.get(Integer.valueOf(num)).intValue(), 0));
					return;
				}
				this.orderedObjects.add(root);
				// Takes the current counter value as the new number. For example, with nextObjNum
				// at 5, the object gets 5 and the counter moves to 6.
				this.setNextObjNum(this.getNextObjNum() + 1);
				this.renumbered.set(Integer.valueOf(root.getIndex()), Integer.valueOf(this.getNextObjNum() - 1));
			}
		}
	}

	/**
	 * Returns how many bits a non-negative value needs: 0 gives 0, 1 gives 1, 5 (binary 101) gives
	 * 3, 255 gives 8.
	 */
	private static int bitLength(int value)
	{
		return value == 0 ? 0 : bitLength(value >> 1) + 1;
	}

	/**
	 * Hands consecutive new numbers, from the current counter, to every member of the stream whose
	 * original number is streamNum. Numbers that are not streams return at once.
	 */
	private void assignStreamMembers(int streamNum)
	{
		if (!this.objStmMembers.containsKey(Integer.valueOf(streamNum)))
		{
			return;
		}

		Iterator memberIt = ((ObjectList<Integer>) this.objStmMembers.lookup(Integer.valueOf(streamNum))).iterator();

		while (memberIt.hasNext())
		{
			int memberNum = ((Integer) memberIt.next()).intValue();
			this.setNextObjNum(this.getNextObjNum() + 1);
			this.renumbered.set(Integer.valueOf(memberNum), Integer.valueOf(this.getNextObjNum() - 1));
		}
	}

	/**
	 * Stores the current output position as a type 1 record for objNum. An objNum of 0 first
	 * allocates the next free number.
	 */
	private void recordXrefEntry(int objNum)
	{
		if (objNum == 0)
		{
			objNum = this.getNextObjNum();
			this.setNextObjNum(objNum + 1);
		}

		this.xrefEntries.put(Integer.valueOf(objNum), new LinearWriter.XRefEntryRecord(1, this.getPosition(), 0));
	}

	/**
	 * Stores the object's length as the current position minus the offset that recordXrefEntry
	 * stored. It must therefore follow recordXrefEntry for the same number, or the lookup fails.
	 */
	private void endObject(int objNum)
	{
		this.writeString("\n");
		this.offsetsById.set(Integer.valueOf(objNum), Integer.valueOf(this.getPosition() - ((LinearWriter.XRefEntryRecord) this.xrefEntries.lookup(Integer.valueOf(objNum))).getOffset()));
	}

	private void writeInt(int value)
	{
		this.out.writeString(Integer.toString(value));
	}

	private void writeSpaces(int count)
	{
		for (int i = 0; i < count; ++i)
		{
			this.writeString(" ");
		}
	}

	/**
	 * Space reserved after an xref stream in pass 1 so the pass 2 version, whose bytes differ, can
	 * be padded to end at the same place. It is 5 bytes per started 16384 bytes, plus 26; for
	 * example, 20000 gives 2 * 5 + 26 = 36.
	 */
	private static int estimateHintSize(int streamSize)
	{
		return (streamSize + 16383) / 16384 * 5 + 26;
	}

	/**
	 * Counts the bytes needed for a non-negative number: 0 gives 0, 255 gives 1, 256 gives 2,
	 * 33554432 gives 4.
	 */
	private static int byteCount(int number)
	{
		int count;
		for (count = 0; number != 0; number >>= 8)
		{
			++count;
		}

		return count;
	}

	/**
	 * Type 1 writes only /Size and /ID. Any other type writes /ID and then every trailer key that
	 * is not excluded, with /Prev placed after /Size. With allowCrossRef set, the keys go into an
	 * already open xref stream dictionary, so no "trailer <<" is written.
	 */
	private void writeTrailer(int type, int size, int prevOffset, boolean allowCrossRef)
	{
		if (!allowCrossRef)
		{
			this.writeString("trailer <<");
		}

		this.writeString("\n");
		if (type == 1)
		{
			this.writeString(" /Size ");
			this.writeInt(size);
			this.writeString(StringUtil.format("   /ID [<{0}><{1}>] \n", new Object[] {BaseDocumentWriter.toHexString(this.getDocumentId()), BaseDocumentWriter.toHexString(this.getInstanceId())}));
		}
		else
		{
			this.writeString(StringUtil.format("   /ID [<{0}><{1}>] \n", new Object[] {BaseDocumentWriter.toHexString(this.getDocumentId()), BaseDocumentWriter.toHexString(this.getInstanceId())}));
			// These keys belong to the xref stream itself, or are written above, so copying them
			// from the trailer would duplicate them.
			String[] excluded = new String[] {"Filter", "DecodeParms", "Type", "Length", "Index", "W", "Prev", "XRefStm", "ID"};
			// Adds /Size to the trailer when it is missing, so the loop reaches the branch that
			// writes /Size and /Prev. This changes the trailer dictionary itself.
			if (!this.trailer.hasName("Size"))
			{
				this.trailer.replaceEntry("Size", new PdfNumber(0.0D));
			}

			for (String key : (ElementCollection<String>) this.trailer.getValues())
			{
				boolean isExcluded = false;

				// Checks the key against all 9 excluded names.
				for (int i = 0; i < 9; ++i)
				{
					if (StringUtil.equals(excluded[i], key))
					{
						isExcluded = true;
						break;
					}
				}

				if (!isExcluded)
				{
					this.writeString("  ");
					this.writeString(" ");
					this.writeString(StringUtil.concat(new Object[] {"/", key}));
					this.writeString(" ");
					if ("Size".equals(key))
					{
						this.writeInt(size);
						if (type == 0)
						{
							this.writeString(" /Prev ");
							// Pads /Prev to 11 characters so pass 1, which writes 0, and pass 2,
							// which writes the real offset, produce the same length. For example,
							// a start of 100 and "1234" ending at 104 leaves 7 spaces.
							int start = this.getPosition();
							this.writeInt(prevOffset);
							this.writeSpaces(start + 11 - this.getPosition());
						}
					}
					else
					{
						PdfObject entry = this.trailer.getEntryByName(key);
						// Before renumbering, an object that only the trailer references gets a
						// new number here if it does not have one yet.
						if (!this.firstPassDone)
						{
							this.registerPageRef(entry);
						}

						if (entry.asIndirectObject() != null)
						{
							// Pads the reference to 15 characters so changes in digit count
							// between passes do not shift the bytes after it: pass 1 writes
							// original numbers and pass 2 writes new ones.
							int objNum = entry.asIndirectObject().getIndex();
							int start = this.getPosition();
							this.writeInt(objNum);
							this.writeString(" 0 R");
							this.writeSpaces(start + 15 - this.getPosition());
						}
						else
						{
							PdfObjectFactory.createObjectSerializer().writeObject(this.out, entry);
						}
					}

					this.writeString("\n");
				}
			}
		}

		this.writeString(" ");
		this.writeString(">>");
	}

	/**
	 * The new writer takes the current compression setting.
	 */
	private void useStream(MemoryStream ostream)
	{
		this.out = PdfObjectFactory.createPdfStreamSource(ostream);
		this.out.getContext().setBalanced(this.compression);
	}

	/**
	 * Writes the low count bytes of value, most significant first: 0x012345 with count 3 gives 01
	 * 23 45. A count of 0 writes nothing.
	 */
	private void writeBytes(long value, int count)
	{
		byte[] bytes = new byte[64];

		int i;
		for (i = 0; i < count; ++i)
		{
			bytes[count - i - 1] = (byte) ((int) (255L & value));
			value >>= 8;
		}

		for (i = 0; i < count; ++i)
		{
			this.out.writeByte(bytes[i]);
		}
	}

	/**
	 * Sums the stored lengths of count consecutive new numbers starting at startObjNum. Each
	 * number in that range must already have been closed by endObject, so a page group or outline
	 * range must be numbered without gaps.
	 */
	private int sumSizes(int startObjNum, int count)
	{
		int overall = 0;

		for (int i = 0; i < count; ++i)
		{
			overall += this.offsetsById.get(Integer.valueOf(startObjNum + i)).intValue();
		}

		return overall;
	}

	private Node2 getObjectById(int objNum, int objGen)
	{
		return this.document.getObject(objNum, objGen);
	}

	private void writeRaw(byte[] data)
	{
		this.out.write(data, 0, data.length);
	}

	private PdfDictionary getCatalog()
	{
		return this.trailer.getEntryByName("Root").asDictionary();
	}

	private void registerObjects(ObjectList<Node2> objects)
	{
		Iterator<Node2> objIt = objects.iterator();

		while (objIt.hasNext())
		{
			this.registerPageRef(objIt.next());
		}
	}

	// Appends the low "count" bits of value to the bit stream, flushing each completed byte.
	private void writeBits(long value, int count)
	{
		while (count > 0)
		{
			// Takes no more bits than the current byte has room for.
			int bits = MathUtils.minInt(count, 8 - this.bitCount);
			count -= bits;
			// Moves the next bits, taken from the top of the remaining count, into the buffer. For
			// example, with bitCount 5 and value 1011 over 4 bits: 3 bits (101) fill and flush the
			// byte, and the last bit (1) starts a new byte.
			long mask = (1 << bits) - 1;
			this.bitBuffer = mask & value >> count | (this.bitBuffer <<= bits);

			if ((this.bitCount += bits) == 8)
			{
				TokenWriter writer = this.out;
				// With no writer, the finished byte is dropped, but the counters still reset.
				if (writer != null)
				{
					writer.writeByte(ValueConverter.toByte(this.bitBuffer, 11));
				}

				this.bitBuffer = 0L;
				this.bitCount = 0;
			}
		}
	}

	private void writeString(String value)
	{
		this.out.writeString(value);
	}

	private int getPosition()
	{
		// Positions beyond the int range are cut to int here.
		return (int) this.out.getPosition();
	}

	/**
	 * Writes a cross-reference stream for new numbers first through last, with the trailer keys in
	 * its dictionary. It returns one less than the position where the object starts.
	 */
	private int writeXrefStream(
			int objNum,
			int maxObjNum,
			int maxOffset,
			int trailerType,
			int first,
			int last,
			int size,
			int prevOffset,
			int hintObjNum,
			int hintOffset,
			int hintLength,
			boolean useRaw)
	{
		int xrefStart = this.getPosition() - 1;
		// Field 2 holds either an offset, widened by hintLength because later offsets grow by that
		// much, or a stream number; the wider of the two sets its width. A maxOffset of 33554432
		// gives 4 bytes.
		int offsetSize = Math.max(byteCount(maxOffset + hintLength), byteCount(maxObjNum));
		// Field 3 is always one byte wide.
		int refSize = byteCount(1);
		// Records the offset now because this stream's own row is generated below, before its
		// header is written. The rows go to a separate memory stream, so the later recordXrefEntry
		// stores the same position.
		this.xrefEntries.put(Integer.valueOf(objNum), new LinearWriter.XRefEntryRecord(1, this.getPosition(), 0));

		MemoryStream entryData = new MemoryStream();
		this.useStream(entryData);

		for (int i = first; i <= last; ++i)
		{
			LinearWriter.XRefEntryRecord xrefEntry;

			// Numbers with no record become type 0 rows, with field 2 and field 3 both zero.
			if (this.xrefEntries.containsKey(Integer.valueOf(i)))
			{
				xrefEntry = (LinearWriter.XRefEntryRecord) this.xrefEntries.lookup(Integer.valueOf(i));
			}
			else
			{
				xrefEntry = new LinearWriter.XRefEntryRecord();
			}

			switch (xrefEntry.getType())
			{
			case 0:
				this.writeBytes(0L, 1);
				this.writeBytes(0L, offsetSize);
				break;

			case 1:
				int offset = xrefEntry.getOffset();
				// Objects at or after the hint stream's offset are moved by hintLength, because
				// the pass 1 offsets were taken without the hint stream inline. The hint stream
				// itself is not moved. With hintObjNum 0 or hintLength 0, nothing moves.
				if (hintObjNum != 0 && i != hintObjNum && offset >= hintOffset)
				{
					offset += hintLength;
				}

				this.writeBytes(1L, 1);
				this.writeBytes(offset, offsetSize);
				break;

			case 2:
				this.writeBytes(2L, 1);
				this.writeBytes(xrefEntry.getStreamNumber(), offsetSize);
				this.writeBytes(xrefEntry.getStreamIndex(), refSize);
				// Type 2 rows put the stream index in field 3, so the zero written below is
				// skipped.
				continue;

			default:
				continue;
			}

			// Types 0 and 1 end with a zero field 3.
			this.writeBytes(0L, refSize);
		}

		this.restoreOutput();

		byte[] compressedData;
		boolean useFlate;
		// Pass 1 keeps the rows unconverted. Other passes store the converted bytes and label them
		// /FlateDecode.
		if (!useRaw)
		{
			compressedData = SignatureUtil.createDigest(2).decode(entryData.toByteArray());
			useFlate = true;
		}
		else
		{
			compressedData = entryData.toByteArray();
			useFlate = false;
		}

		entryData.close();
		this.recordXrefEntry(objNum);
		this.writeString(Integer.toString(objNum));
		this.writeString(" 0 obj\n");
		this.writeString("<<");
		this.writeString(" /Type /XRef");

		if (useFlate)
		{
			this.writeString(" /Filter /FlateDecode");
		}

		this.writeString(StringUtil.concatValues(" /Length ", compressedData.length));
		this.writeString(StringUtil.concatValues(" /W [ 1 ", offsetSize, " ", refSize, " ]"));
		// /Index is needed only when the rows do not cover the whole range 0 to size-1.
		if (first != 0 || last != size - 1)
		{
			this.writeString(StringUtil.concatValues(" /Index [ ", first, " ", last - first + 1, " ]"));
		}

		this.writeTrailer(trailerType, size, prevOffset, true);
		this.writeString("\nstream\n");
		this.writeRaw(compressedData);
		this.writeString("\nendstream");
		this.endObject(objNum);
		this.writeString("\nendobj\n");
		return xrefStart;
	}

	/**
	 * Writes a classic xref table and its trailer for new numbers first through last. It returns
	 * the position just after the subsection header's count.
	 */
	private int writeXrefTable(
			int type,
			int first,
			int last,
			int size,
			int prevOffset,
			boolean useRaw,
			int hintObjNum,
			int hintOffset,
			int hintLength)
	{
		this.writeString("xref\n");
		this.writeInt(first);
		this.writeString(" ");
		this.writeInt(last - first + 1);
		int tableStart = this.getPosition();
		this.writeString("\n");

		for (int i = first; i <= last; ++i)
		{
			String entry;

			// Row 0 is always the head of the free list.
			if (i == 0)
			{
				entry = "0000000000 65535 f \n";
			}
			else
			{
				int offset = 0;
				// With useRaw, every offset is written as zero. The fixed 10-digit width keeps the
				// length the same as the real rows.
				if (!useRaw)
				{
					LinearWriter.XRefEntryRecord xrefEntry = ValueConverter.coerceTo(this.xrefEntries.lookup(Integer.valueOf(i)), LinearWriter.XRefEntryRecord.class);
					if (xrefEntry != null)
					{
						offset = xrefEntry.getOffset();
						if (hintObjNum != 0 && i != hintObjNum && offset >= hintOffset)
						{
							offset += hintLength;
						}
					}
				}

				this.writeString(IntegerOps.formatIntFormat(offset, "0000000000"));
				entry = " 00000 n \n";
			}

			this.writeString(entry);
		}

		this.writeTrailer(type, size, prevOffset, false);
		return tableStart;
	}

	private Node2 getObjectOf(ObjectId id)
	{
		return this.getObjectById(id.getNumber(), id.getGen());
	}

	private static synchronized Object getUsageList(ObjectMap<ObjectId, ObjectList<ObjectUsage>> idToUsages, ObjectId id)
	{
		return idToUsages.lookup(id);
	}

	/**
	 * Appends the Page leaves under parent to pageList[0], depth first in Kids order. Nodes whose
	 * Type is neither Pages nor Page add nothing.
	 */
	private static void collectPages(PdfDictionary parent, Object[] pageList)
	{
		String typeName = parent.getEntryByName("Type").asNamed().getName();
		boolean isPages = "Pages".equals(typeName);
		if (isPages)
		{
			ObjectTree subKids = parent.getEntryByName("Kids").toArray();
			int kids = subKids.getCount();

			for (int entry = 0; entry < kids; ++entry)
			{
				collectPages(subKids.getObjectAt(entry).asDictionary(), pageList);
			}
			return;
		}

		if ("Page".equals(typeName))
		{
			((ObjectList<PdfDictionary>) pageList[0]).add(parent);
		}
	}

	/**
	 * Walks the page tree, numbering each Page leaf in order through num[0], and registers a kind
	 * 1 usage for it. keyAncestors[0] maps each key to a stack of values from enclosing Pages
	 * nodes, and a page missing a key gets the innermost one.
	 */
	private void walkPageTree(PdfDictionary parent, Object[] keyAncestors, int[] num)
	{
		if (keyAncestors[0] == null)
		{
			throw new ArgumentNullException("keyAncestors");
		}

		String typeName = parent.getEntryByName("Type").asNamed().getName();
		if ("Pages".equals(typeName))
		{
			// Every Pages key other than the four structural ones is treated as inheritable.
			ObjectList<String> filter = new ObjectList<String>();

			for (String key : (ElementCollection<String>) parent.getValues())
			{
				if (!"Type".equals(key) && !"Parent".equals(key) && !"Kids".equals(key) && !"Count".equals(key))
				{
					filter.add(key);
				}
			}

			ObjectMap<String, ObjectList<PdfObject>> inherited = (ObjectMap<String, ObjectList<PdfObject>>) keyAncestors[0];
			for (String key : filter)
			{
				if (!inherited.containsKey(key))
				{
					inherited.put(key, new ObjectList<PdfObject>());
				}

				((ObjectList<PdfObject>) inherited.lookup(key)).add(parent.getEntryByName(key));
			}

			ObjectTree subKids = parent.getEntryByName("Kids").toArray();
			int kids = subKids.getCount();

			for (int entry = 0; entry < kids; ++entry)
			{
				this.walkPageTree(subKids.getObjectAt(entry).asDictionary(), keyAncestors, num);
			}

			if (filter.size() > 0)
			{
				for (String key : filter)
				{
					ObjectList<PdfObject> ancestors = (ObjectList<PdfObject>) inherited.lookup(key);
					ObjectList<PdfObject> kept = new ObjectList<PdfObject>();
					// Pops this node's value from each key's stack after its subtree is done, and
					// drops keys whose stack becomes empty. For example, a root with Resources R1
					// and a child with R2 gives [R1, R2] under the child and [R1] after it.
					for (int i = 0; i < ancestors.size() - 1; ++i)
					{
						kept.add(ancestors.get2(i));
					}

					if (kept.size() == 0)
					{
						inherited.remove(key);
					}
					else
					{
						inherited.put(key, kept);
					}
				}

				filter.clear();
			}
			return;
		}

		if (!"Page".equals(typeName))
		{
			// Any node type other than Pages or Page stops the whole write.
			throw new InvalidOperationException("Invalid Type in page tree");
		}

		ObjectMap<String, ObjectList<PdfObject>> ancestorsByKey = (ObjectMap<String, ObjectList<PdfObject>>) keyAncestors[0];
		for (String key : (HashDictionary.KeyCollection<String, ?>) ancestorsByKey.getKeys())
		{
			if (!parent.hasName(key))
			{
				ObjectList<PdfObject> ancestors = (ObjectList<PdfObject>) ancestorsByKey.lookup(key);
				// The missing key is copied into the page dictionary itself, so the written page
				// no longer depends on inheritance.
				parent.putEntry(key, ancestors.get2(ancestors.size() - 1));
			}
		}

		this.registerUsage(new LinearWriter.ObjectUsage(1, num[0]), parent);
		num[0]++;
	}

	/**
	 * Returns true when obj is an indirect object already visited in this walk, so it is not
	 * queued again.
	 */
	private static boolean isPlacedParent(PdfObject obj, HashDictionary<LinearWriter.ObjectId, Integer> visited)
	{
		if (obj.asIndirectObject() != null)
		{
			Node2 parent = obj.asIndirectObject();
			if (visited.containsKey(new LinearWriter.ObjectId(parent.getIndex(), parent.getGeneration())))
			{
				return true;
			}
		}
		return false;
	}

	private void restoreOutput()
	{
		this.out = this.originalOut;
	}

	/**
	 * Fills the two usage maps: pages first, then trailer entries other than Root, then catalog
	 * entries, then the catalog itself, and finally folds object-stream members into their
	 * streams. It does nothing once usageToIds is non-empty.
	 */
	public void buildPlacement()
	{
		if (this.usageToIds.size() > 0)
		{
			return;
		}

		Object[] keyAncestors = new Object[] {new ObjectMap<String, ObjectList<PdfObject>>()};
		int[] num = new int[] {0};
		this.walkPageTree(this.trailer.getEntryByName("Root").asDictionary().getEntryByName("Pages").asDictionary(), keyAncestors, num);
		Iterator trailerIt = this.trailer.getValues().enumerator();

		while (trailerIt.hasNext())
		{
			String key = (String) trailerIt.next();
			if (!"Root".equals(key))
			{
				// The reader context is switched off while the Encrypt entry is walked and
				// switched back on afterwards.
				if ("Encrypt".equals(key) && ValueConverter.isInstanceOf(this.document, XrefObjectRegistry.class))
				{
					ValueConverter.coerceTo(this.document, XrefObjectRegistry.class).getReader().getContext().setEnabled(false);
				}
				this.registerUsage(new LinearWriter.ObjectUsage(3, key), this.trailer.getEntryByName(key));
				if ("Encrypt".equals(key) && ValueConverter.isInstanceOf(this.document, XrefObjectRegistry.class))
				{
					ValueConverter.coerceTo(this.document, XrefObjectRegistry.class).getReader().getContext().setEnabled(true);
				}
			}
		}

		PdfDictionary catalog = this.getCatalog();
		Iterator catalogIt = catalog.getValues().enumerator();

		while (catalogIt.hasNext())
		{
			String key = (String) catalogIt.next();
			PdfObject val = catalog.getEntryByName(key);
			PdfObject type;
			boolean accept;
			// A StructTreeRoot entry is accepted only when its Type name's string form is
			// "StructTreeRoot"; every other entry is always accepted.
			if ("StructTreeRoot".equals(key) && val.asDictionary() != null && val.asDictionary().hasName("Type")
					&& (type = val.asDictionary().getItem("Type")).asNamed() != null)
			{
				accept = "StructTreeRoot".equals(type.asNamed().toString());
			}
			else
			{
				accept = true;
			}

			if (accept)
			{
				this.registerUsage(new LinearWriter.ObjectUsage(4, key), catalog.getEntryByName(key));
			}
		}

		// The catalog is recorded directly under kind 5 rather than walked, because its entries
		// were walked one by one above.
		LinearWriter.ObjectUsage rootUsage = new LinearWriter.ObjectUsage(5);
		LinearWriter.ObjectId rootId = new LinearWriter.ObjectId(catalog.getParent().getIndex(), catalog.getParent().getGeneration());
		if (!this.usageToIds.containsKey(rootUsage))
		{
			this.usageToIds.put(rootUsage, new ObjectList<LinearWriter.ObjectId>());
		}

		((ObjectList<LinearWriter.ObjectId>) this.usageToIds.lookup(rootUsage)).add(rootId);
		if (!this.idToUsages.containsKey(rootId))
		{
			this.idToUsages.put(rootId, new ObjectList<LinearWriter.ObjectUsage>());
		}

		((ObjectList<LinearWriter.ObjectUsage>) this.idToUsages.lookup(rootId)).add(rootUsage);

		this.mapToObjectStreams();
	}

	/**
	 * When the catalog's Outlines entry is an indirect object, appends the outline root, or the
	 * object stream holding it, to objects, then every other id in objIds[0]. The root is removed
	 * from that list first, so it is not added twice. The count and first original number go into
	 * outlineCounters.
	 */
	public void collectOutlines(ObjectList<Node2> objects, Object[] objIds)
	{
		PdfObject outlines = this.getCatalog().getEntryByName("Outlines");
		if (outlines != null && !outlines.isNull() && outlines.asIndirectObject() != null)
		{
			Node2 root = outlines.asIndirectObject();
			if (this.objStreamOf.containsKey(Integer.valueOf(root.getIndex())))
			{
				root = this.getObjectById(this.objStreamOf.get(Integer.valueOf(root.getIndex())).intValue(), 0);
			}

			LinearWriter.ObjectId objId = new LinearWriter.ObjectId(root.getIndex(), root.getGeneration());
			this.outlineCounters.setFirstObjNum(objId.getNumber());
			this.outlineCounters.setObjectCount(1);
			((ObjectList<LinearWriter.ObjectId>) objIds[0]).removeElement(objId);

			objects.add(root);
			for (LinearWriter.ObjectId id : (Iterable<LinearWriter.ObjectId>) (Iterable) objIds[0])
			{
				objects.add(this.getObjectOf(id));
				HintCounters counters = this.outlineCounters;
				counters.setObjectCount(counters.getObjectCount() + 1);
			}
		}
	}

	public void setNextObjNum(int num)
	{
		this.nextObjNum = num;
	}

	/**
	 * Walks obj breadth first and records use for each indirect object it reaches. The visited set
	 * is new on each call, so one object can be recorded under several usages but only once per
	 * usage.
	 */
	public void registerUsage(LinearWriter.ObjectUsage use, PdfObject obj)
	{
		HashDictionary<LinearWriter.ObjectId, Integer> visited = new HashDictionary<LinearWriter.ObjectId, Integer>();
		ObjectQueue<PdfObject> queue = new ObjectQueue<PdfObject>();
		queue.enqueue(obj);

		// Only the first dequeued object counts as the current page, so another Page reached
		// through a link is not claimed by this usage.
		boolean visit = true;
		int maxLength = -1;
		while (queue.size() > 0)
		{
			if (maxLength == -1 || queue.size() > maxLength)
			{
				maxLength = queue.size();
			}

			this.visitObject(use, queue.dequeue(), visited, visit, queue);
			visit = false;
		}
	}

	/**
	 * Direct values are walked at once, since they have no object number. Indirect ones are queued
	 * unless already visited. Objects are keyed by number and getGeneration. If adding the node to its
	 * registry throws, the object is logged and skipped.
	 */
	public void visitObject(
			LinearWriter.ObjectUsage use,
			PdfObject obj,
			HashDictionary<LinearWriter.ObjectId, Integer> visited,
			boolean isCurrentPage,
			ObjectQueue<PdfObject> queue)
	{
		try
		{
			// The object is resolved through its own cross-reference table before it is used.
			if (obj.asIndirectObject() != null)
			{
				Node2 entry = obj.asIndirectObject();
				entry.getXRefTable().getObject(entry.getIndex(), entry.getGeneration());
			}
		}
		catch (RuntimeException e)
		{
			LOG.log(Level.INFO, "Exception occur", e);
			return;
		}

		PdfDictionary dict = obj.asDictionary();
		Named named;
		boolean isPage;
		if (dict != null && obj.asDictionary().hasName("Type")
				&& (named = obj.asDictionary().getEntryByName("Type").asNamed()) != null
				&& "Page".equals(named.getName()))
		{
			// A Page reached other than as the walk's root ends the walk on this path, which keeps
			// one page's usage from spreading into other pages.
			if (!isCurrentPage)
			{
				return;
			}
			isPage = true;
		}
		else
		{
			isPage = false;
		}

		if (obj.asIndirectObject() != null || isPage)
		{
			// A direct Page dictionary is keyed by the indirect object that holds it.
			Node2 root = obj.asIndirectObject();
			if (root == null && isPage)
			{
				root = obj.getParent();
			}

			ObjectId objId = new ObjectId(root.getIndex(), root.getGeneration());
			if (visited.containsKey(objId))
			{
				return;
			}

			// Only objects the document can resolve are recorded, but every object is marked as
			// visited.
			if (this.getObjectById(root.getIndex(), root.getGeneration()) != null)
			{
				if (!this.usageToIds.containsKey(use))
				{
					this.usageToIds.put(use, new ObjectList<ObjectId>());
				}

				((ObjectList<LinearWriter.ObjectId>) this.usageToIds.lookup(use)).add(objId);
				if (!this.idToUsages.containsKey(objId))
				{
					this.idToUsages.put(objId, new ObjectList<LinearWriter.ObjectUsage>());
				}

				((ObjectList<LinearWriter.ObjectUsage>) getUsageList(this.idToUsages, objId)).add(use);
			}

			visited.set(objId, Integer.valueOf(1));
		}

		if (obj.toArray() != null)
		{
			ObjectTree array = obj.toArray();
			int count = array.getCount();

			for (int i = 0; i < count; ++i)
			{
				PdfObject element = array.getObjectAt(i);
				// Direct elements are walked at once with isCurrentPage false; indirect ones are
				// queued unless already visited.
				if (element.asIndirectObject() == null)
				{
					this.visitObject(use, element, visited, false, queue);
				}
				else if (!isPlacedParent(element, visited))
				{
					queue.enqueue(element);
				}
			}
			return;
		}

		if (obj.asDictionary() != null || obj.asStream() != null)
		{
			PdfDictionary entries = obj.asDictionary();

			for (String key : (ElementCollection<String>) entries.getValues())
			{
				// A page's Thumb is walked as a separate kind 2 usage that carries the page index,
				// so thumbnail objects are placed apart from page content.
				if (isPage && "Thumb".equals(key))
				{
					this.registerUsage(new ObjectUsage(2, use.getIndex()), entries.getEntryByName(key));
					continue;
				}
				// Parent is skipped so the walk does not climb back into the page tree.
				if (isPage && "Parent".equals(key))
				{
					continue;
				}
				PdfObject kid = entries.getEntryByName(key);
				if (kid.asIndirectObject() == null)
				{
					this.visitObject(use, kid, visited, false, queue);
					continue;
				}
				if (!isPlacedParent(kid, visited))
				{
					queue.enqueue(kid);
				}
			}
		}
	}

	@Override
	public void write(TokenWriter ostream, DocumentContext doc)
	{
		// The capacities only size the maps and lists from the xref entry count; they do not limit
		// them.
		int xrefCount = doc.getXRefTable().getEntryCount();
		this.objStreamOf = new HashDictionary<Integer, Integer>(xrefCount);
		this.idToUsages = new ObjectMap<ObjectId, ObjectList<ObjectUsage>>(xrefCount);
		int streamCount = xrefCount / 50;
		this.objStmMembers = new ObjectMap<Integer, ObjectList<Integer>>(streamCount);
		this.usageToIds = new ObjectMap<ObjectUsage, ObjectList<ObjectId>>(streamCount);
		this.orderedObjects = new ObjectList<Node2>(xrefCount / 20);
		// Only the keys of pageObjIds matter; each value is this 0.
		Integer owner = Integer.valueOf(0);
		ostream.seek(0L, 0);
		this.pdfVersion = doc.getHeader().getVersion();
		this.compression = ostream.getContext().isBalanced();

		// For a read-only PDF/A document, deletes the xref entry of every object stream that holds
		// compressed objects. The loop below needs the stream object to exist, so it then skips
		// their members.
		if (doc.isPdfA() && doc.isReadOnly())
		{
			HashDictionary<Integer, Integer> removedIds = new HashDictionary<Integer, Integer>();

			for (XRefEntry entry : (Iterable<XRefEntry>) doc.getXRefTable().getEntries())
			{
				if (entry.isCompressed())
				{
					removedIds.set(Integer.valueOf(entry.getStreamObjectId()), Integer.valueOf(1));
				}
			}

			Iterator removedIt = removedIds.getKeys().enumerator();

			while (removedIt.hasNext())
			{
				int objId = ValueConverter.requireNonNull(removedIt.next(), int.class).intValue();
				XRefEntry entry = doc.getXRefTable().getEntry(objId, 0);
				doc.getXRefTable().deleteObject(entry);
			}
		}

		updateMetadata(doc);
		this.document = doc.getXRefTable();
		this.trailer = this.computeTrailerId(doc);
		Iterable entries = this.document.getEntries();
		// Page and catalog numbers are gathered so these objects are never mapped to an object
		// stream.
		HashDictionary<Integer, Integer> pageObjIds = new HashDictionary<Integer, Integer>();
		Iterator<PdfDictionary> pageIt = this.getPageList().iterator();

		while (pageIt.hasNext())
		{
			pageObjIds.set(Integer.valueOf(pageIt.next().getParent().getIndex()), owner);
		}

		if (this.getCatalog().asIndirectObject() != null)
		{
			pageObjIds.set(Integer.valueOf(this.getCatalog().asIndirectObject().getIndex()), owner);
		}

		for (XRefEntry entry : (Iterable<XRefEntry>) entries)
		{
			// Loads each remaining object stream, creating a wrapper from the stream object when
			// it is not loaded yet. It maps the member to its stream and takes the member out of
			// the stream; pass 1 refills the stream under the new numbers.
			if (entry.getStreamObjectId() != 0 && entry.isCompressed() && this.getObjectById(entry.getStreamObjectId(), 0) != null)
			{
				NodeTree objStream = this.document.getObjectStream(entry.getStreamObjectId());
				if (objStream == null)
				{
					int streamNum = this.document.mapObjectId(entry.getStreamObjectId());
					Node2 streamObj = this.document.getObject(streamNum, 0);
					if (streamObj == null)
					{
						// A compressed entry whose stream object cannot be resolved stops the
						// write.
						throw new PdfParseException("Can't find compressed object");
					}

					objStream = PdfObjectFactory.createIndirectWrapper(streamObj);
					this.document.addObjectStream(objStream);
				}

				if (!pageObjIds.containsKey(Integer.valueOf(entry.getId())))
				{
					this.objStreamOf.set(Integer.valueOf(entry.getId()), Integer.valueOf(entry.getStreamObjectId()));
				}

				objStream.remove(entry.getId());
			}
		}

		boolean pdfA = doc.isPdfA();
		Iterator<Integer> keyIt = this.objStreamOf.getKeys().iterator();

		while (keyIt.hasNext())
		{
			int objNum = keyIt.next().intValue();
			int streamNum = this.objStreamOf.get(Integer.valueOf(objNum)).intValue();
			if (!this.objStmMembers.containsKey(Integer.valueOf(streamNum)))
			{
				this.objStmMembers.put(Integer.valueOf(streamNum), new ObjectList<Integer>());
			}

			((ObjectList<Integer>) this.objStmMembers.lookup(Integer.valueOf(streamNum))).add(Integer.valueOf(objNum));
			// maxStreamIndex ends as the largest member count of any stream minus one.
			this.maxStreamIndex = Math.max(this.maxStreamIndex, ((ObjectList<Integer>) this.objStmMembers.lookup(Integer.valueOf(streamNum))).size() - 1);
		}

		this.buildPlacement();
		this.placeObjects();
		// Main-part objects are given numbers from 1 upward. For example, with 3 trailing, 2
		// shared and 1 other object, they use 1 to 6 and the counter moves to 7.
		this.setNextObjNum(this.trailingObjs.size() + this.sharedObjs.size() + this.otherObjs.size() + 1);
		// Cross-reference streams are used only when doc.isPdfA() is false and either there are
		// object-stream members or the version is above 1.4.
		boolean useXrefStreams = !pdfA && (this.objStreamOf.size() > 0 || this.pdfVersion > 1.4D);
		int mainXrefNum;
		if (useXrefStreams)
		{
			mainXrefNum = this.getNextObjNum();
			this.setNextObjNum(mainXrefNum + 1);
		}
		else
		{
			mainXrefNum = 0;
		}

		Object[] mainParts = new Object[] {this.trailingObjs, this.sharedObjs, this.otherObjs};

		// Object-stream members of the main part get the numbers right after the main part's
		// objects and its xref stream.
		for (int part = 0; part < 3; ++part)
		{
			for (Node2 node : (Iterable<Node2>) (Iterable) mainParts[part])
			{
				this.assignStreamMembers(node.getIndex());
			}
		}

		// The first-page section is numbered after the main part: linearization dictionary,
		// first-page xref stream, head objects, hint stream, first-page objects, then their stream
		// members. Continuing the example with 2 head and 3 first-page objects gives 8, 9, 10 to
		// 11, 12, 13 to 15, and a totalSize of 16.
		int mainLastNum = this.getNextObjNum() - 1;
		int mainSize = this.getNextObjNum();
		int firstSectionStart = this.getNextObjNum();
		int linDictNum = this.getNextObjNum();
		this.setNextObjNum(linDictNum + 1);
		int firstXrefNum;
		if (useXrefStreams)
		{
			firstXrefNum = this.getNextObjNum();
			this.setNextObjNum(firstXrefNum + 1);
		}
		else
		{
			firstXrefNum = 0;
		}

		int headStart = this.getNextObjNum();
		this.setNextObjNum(this.getNextObjNum() + this.linearizedHead.size());
		int hintNum = this.getNextObjNum();
		this.setNextObjNum(hintNum + 1);
		int firstPageStart = this.getNextObjNum();
		this.setNextObjNum(this.getNextObjNum() + this.firstPageObjs.size());
		Object[] firstParts = new Object[] {this.linearizedHead, this.firstPageObjs};

		for (int part = 0; part < 2; ++part)
		{
			for (Node2 node : (Iterable<Node2>) (Iterable) firstParts[part])
			{
				this.assignStreamMembers(node.getIndex());
			}
		}

		int firstLastNum = this.getNextObjNum() - 1;
		int totalSize = this.getNextObjNum();
		// These original numbers mark where the hint stream goes and where the first page ends.
		// The two lists are never empty, since they always hold the catalog and the first page.
		int lastHeadNum = this.linearizedHead.get2(this.linearizedHead.size() - 1).getIndex();
		int lastFirstPageNum = this.firstPageObjs.get2(this.firstPageObjs.size() - 1).getIndex();

		// Numbers are handed out in writing order, head and first page at their reserved starts,
		// so orderedObjects becomes head, first page, later pages, shared and other. hintNum is
		// left free between head and first page.
		this.setNextObjNum(headStart);
		this.registerObjects(this.linearizedHead);
		this.setNextObjNum(firstPageStart);
		this.registerObjects(this.firstPageObjs);
		this.setNextObjNum(1);
		this.registerObjects(this.trailingObjs);
		this.registerObjects(this.sharedObjs);
		this.registerObjects(this.otherObjs);

		MemoryStream hintObjStream = new MemoryStream();
		int mainXrefOffset = 0;
		int objectsEnd = 0;
		int hintLength = 0;
		int fileLength = 0;
		int firstPageEnd = 0;
		int maxOffset = 0;
		int firstXrefEnd = 0;
		int mainXrefEnd = 0;

		// Both passes write the same bytes in the same order. Pass 1 records offsets, sizes and
		// the hint stream, and pass 2 uses those values.
		for (int pass = 1; pass <= 2; ++pass)
		{
			if (pass == 1)
			{
				TokenWriter writer = PdfObjectFactory.createPdfStreamSource(this.buffer);
				this.originalOut = writer;
				this.out = writer;
				writer.getContext().setBalanced(this.compression);
			}
			else
			{
				this.originalOut = ostream;
				this.out = ostream;
				ostream.getContext().setBalanced(false);
			}

			this.writeString(StringUtil.format("%PDF-{0}\n%\u00e2\u00e3\u00cf\u00d3\n\n", new Object[] {DoubleUtils.formatNumber(this.pdfVersion, CultureInfo.invariant())}));
			int pos = this.getPosition();
			// The linearization dictionary is always the first object after the header.
			this.recordXrefEntry(linDictNum);
			this.writeInt(linDictNum);
			this.writeString(" 0 obj\n");
			this.writeString("<<");
			// Pass 1 writes an empty dictionary. Pass 2 adds the hint length to the pass 1
			// results, because the hint stream was not inline in pass 1: /L is the file length, /E
			// the end of the first page and /T the main xref offset.
			if (pass == 2)
			{
				ObjectList<PdfDictionary> pages = this.getPageList();
				// After the pass 1 renumbering, this index is the first page's new number.
				int firstPageNum = pages.get2(0).getParent().getIndex();
				int pageCount = pages.size();
				this.writeString(" /Linearized 1 /L ");
				this.writeString(Integer.toString(fileLength + hintLength));
				this.writeString(" /H [ ");
				this.writeInt(((LinearWriter.XRefEntryRecord) this.xrefEntries.lookup(Integer.valueOf(hintNum))).getOffset());
				this.writeString(" ");
				this.writeInt(hintLength);
				this.writeString(" ] /O ");
				this.writeInt(firstPageNum);
				this.writeString(" /E ");
				this.writeInt(firstPageEnd + hintLength);
				this.writeString(" /N ");
				this.writeInt(pageCount);
				this.writeString(" /T ");
				this.writeInt(mainXrefOffset + hintLength);
			}

			this.writeString(" >>");
			this.writeString("\nendobj\n");
			this.writeString("\n");
			this.endObject(linDictNum);
			// The dictionary is padded to end 150 bytes after its start, so the empty pass 1
			// version and the filled pass 2 version take the same space. It must fit within that
			// size for later offsets to match.
			pos += 150;
			this.writeSpaces(pos - this.getPosition());
			this.writeString("\n");
			// The final startxref points to this first-page cross-reference section.
			int xrefPos = this.getPosition();
			int hintOffset;
			if (pass == 2)
			{
				hintOffset = ((LinearWriter.XRefEntryRecord) this.xrefEntries.lookup(Integer.valueOf(hintNum))).getOffset();
			}
			else
			{
				hintOffset = 0;
			}

			if (useXrefStreams)
			{
				if (pass == 1)
				{
					// large enough to reserve four offset bytes before real offsets are known
					maxOffset = 33554432;
				}

				int start = this.getPosition();
				// /Prev gets the main xref's pass 2 position: the pass 1 end of objects plus the
				// hint length. Both are 0 during pass 1.
				this.writeXrefStream(firstXrefNum, firstLastNum, maxOffset, 0, firstSectionStart, firstLastNum, totalSize,
						hintLength + objectsEnd, hintNum, hintOffset, hintLength, pass == 1);
				int end = this.getPosition();
				// Pass 1 reserves slack after the stream and remembers the end, and pass 2 pads up
				// to that end, so the objects that follow start at the same offsets in both
				// passes.
				if (pass == 1)
				{
					this.writeSpaces(estimateHintSize(end - start));
					firstXrefEnd = this.getPosition();
				}
				else
				{
					this.writeSpaces(firstXrefEnd - end);
				}

				this.writeString("\n");
			}
			else
			{
				// The first-page table ends with its own startxref of 0 and %%EOF.
				this.writeXrefTable(0, firstSectionStart, firstLastNum, totalSize, hintLength + objectsEnd, pass == 1, hintNum, hintOffset, hintLength);
				this.writeString("\nstartxref\n0\n%%EOF\n");
			}

			if (pass == 1)
			{
				ObjectList<Integer> orderedNums = new ObjectList<Integer>();
				Iterator<Node2> orderedIt = this.orderedObjects.iterator();

				while (orderedIt.hasNext())
				{
					orderedNums.add(Integer.valueOf(orderedIt.next().getIndex()));
				}

				// Object streams that no list placed are dropped along with their member mappings,
				// so the renumbering and the xref steps below ignore them.
				ObjectList<Integer> unusedStreams = new ObjectList<Integer>();
				Iterator<Integer> streamIt = this.objStmMembers.getKeys().iterator();

				while (streamIt.hasNext())
				{
					int streamNum = streamIt.next().intValue();
					if (!orderedNums.containsElement(Integer.valueOf(streamNum)))
					{
						unusedStreams.add(Integer.valueOf(streamNum));
					}
				}

				Iterator unusedIt = unusedStreams.iterator();

				while (unusedIt.hasNext())
				{
					int streamNum = ((Integer) unusedIt.next()).intValue();
					Iterator memberIt = ((ObjectList<Integer>) this.objStmMembers.lookup(Integer.valueOf(streamNum))).iterator();

					while (memberIt.hasNext())
					{
						int memberNum = ((Integer) memberIt.next()).intValue();
						this.objStreamOf.remove(Integer.valueOf(memberNum));
					}

					this.objStmMembers.remove(Integer.valueOf(streamNum));
				}

				// memberObjs is built in the key order of objStreamOf. The loop below walks the
				// same keys in the same order and pairs them by index, so objStreamOf must not
				// change in between.
				ObjectList<Node2> memberObjs = new ObjectList<Node2>();
				Iterator<Integer> memberKeyIt = this.objStreamOf.getKeys().iterator();

				while (memberKeyIt.hasNext())
				{
					memberObjs.add(this.getObjectById(memberKeyIt.next().intValue(), 0));
				}

				// renumbering one object may shift another, so repeat until every number is stable
				boolean stable = false;

				while (!stable)
				{
					stable = true;

					for (int i = 0; i < orderedNums.size(); ++i)
					{
						// orderedNums holds the original numbers, captured before any object was
						// renumbered.
						int newNum = this.renumbered.get(orderedNums.get2(i)).intValue();
						if (newNum != this.orderedObjects.get2(i).getIndex())
						{
							this.document.setObjectId(this.orderedObjects.get2(i), newNum);
							stable = false;
						}
					}

					Iterator<Integer> objNumIt = this.objStreamOf.getKeys().iterator();
					int i = 0;

					while (objNumIt.hasNext())
					{
						int objNum = objNumIt.next().intValue();
						int newNum = this.renumbered.get(Integer.valueOf(objNum)).intValue();
						// Members that the document could not resolve are skipped.
						if (memberObjs.get2(i) != null && newNum != memberObjs.get2(i).getIndex())
						{
							this.document.setObjectId(memberObjs.get2(i), newNum);
							stable = false;
						}
						i++;
					}
				}

				this.firstPassDone = true;
				// Rebuilds each kept object stream under new numbers. Each member's xref entry
				// points to the stream's new number, and the member node is added back. The
				// document's stream set is then replaced.
				if (this.objStmMembers.size() > 0)
				{
					ObjectList<NodeTree> objStreams = new ObjectList<NodeTree>();
					Iterator<Integer> objStreamIt = this.objStmMembers.getKeys().iterator();

					while (objStreamIt.hasNext())
					{
						int streamNum = objStreamIt.next().intValue();
						int newStreamNum = this.renumbered.get(Integer.valueOf(streamNum)).intValue();
						NodeTree objStream = this.document.getObjectStream(streamNum);
						objStreams.add(objStream);

						for (Integer member : (Iterable<Integer>) this.objStmMembers.lookup(Integer.valueOf(streamNum)))
						{
							int memberNum = member;
							// Members already carry their new numbers, so their entries are looked
							// up by the renumbered value.
							XRefEntry entry = this.document.getEntry(this.renumbered.get(Integer.valueOf(memberNum)), 0);
							if (entry != null)
							{
								entry.setStreamObjectId(newStreamNum);
								Node2 node = this.getObjectById(this.renumbered.get(Integer.valueOf(memberNum)).intValue(), 0);
								if (node != null)
								{
									objStream.addNode(node);
								}
							}
						}
					}

					this.document.clearObjectStreams();
					for (NodeTree objStream : objStreams)
					{
						this.document.addObjectStream(objStream);
					}
				}
			}

			for (Node2 node : this.orderedObjects)
			{
				int objNum = node.getIndex();
				this.recordXrefEntry(objNum);
				// In pass 2 the object's pass 1 bytes are copied unchanged, so its length and the
				// later offsets match pass 1.
				if (this.offsetRanges.containsKey(Integer.valueOf(objNum)))
				{
					OffsetRange offsetRange = (OffsetRange) this.offsetRanges.lookup(Integer.valueOf(objNum));
					int length = offsetRange.getEnd() - offsetRange.getStart();
					byte[] data = new byte[length];
					this.buffer.seek((long) offsetRange.getStart(), 0);
					this.buffer.read(data, 0, length);
					this.writeRaw(data);
				}
				else
				{
					OffsetRange offsetRange = new OffsetRange();
					offsetRange.setStart(this.getPosition());
					// For an object stream, every member listed by the stream's cursor gets a type
					// 2 record with the new stream number and its position, counted from 0.
					NodeTree objStream = this.document.getObjectStream(objNum);
					if (objStream != null)
					{
						Iterator<Integer> streamIt = this.objStmMembers.getKeys().iterator();

						while (streamIt.hasNext())
						{
							int streamNum = streamIt.next().intValue();
							if (this.renumbered.get(Integer.valueOf(streamNum)).intValue() == objNum)
							{
								objStream.clear();
								int index = 0;
								Iterator memberIt = objStream.getCursor().iterator();

								while (memberIt.hasNext())
								{
									int memberNum = (Integer) memberIt.next();
									this.xrefEntries.put(Integer.valueOf(memberNum), new LinearWriter.XRefEntryRecord(2, objNum, index));
									index++;
								}
								break;
							}
						}
					}

					PdfObjectFactory.createObjectSerializer().writeObject(this.out, node);
					offsetRange.setEnd(this.getPosition());
					this.offsetRanges.put(Integer.valueOf(objNum), offsetRange);
				}

				this.endObject(objNum);
				// The hint stream goes directly after the last head object. Pass 1 only records
				// the offset it will have, and pass 2 copies in the hint object built at the end
				// of pass 1.
				if (node.getIndex() == this.renumbered.get(Integer.valueOf(lastHeadNum)).intValue())
				{
					if (pass != 1)
					{
						hintObjStream.seek(0L, 0);
						byte[] data = new byte[32768];

						while (true)
						{
							int read = hintObjStream.read(data, 0, 32768);
							if (read <= 0)
							{
								break;
							}
							this.out.write(data, 0, read);
						}

						hintObjStream.close();
					}
					else
					{
						this.xrefEntries.put(Integer.valueOf(hintNum), new LinearWriter.XRefEntryRecord(1, this.getPosition(), 0));
					}
				}

				// The end of the last first-page object becomes the first page's end for /E, and
				// the largest offset for the first-page xref.
				if (node.getIndex() == this.renumbered.get(Integer.valueOf(lastFirstPageNum)).intValue())
				{
					maxOffset = this.getPosition();
					firstPageEnd = maxOffset;
				}
			}

			// In pass 1 this is where the main xref starts; pass 2 uses it for /Prev.
			objectsEnd = this.getPosition();
			if (useXrefStreams)
			{
				int start = this.getPosition();
				// The main xref needs no hint shift. In pass 2, recordXrefEntry has already
				// replaced every offset with its real position before this point.
				mainXrefOffset = this.writeXrefStream(mainXrefNum, mainLastNum, objectsEnd, 1, 0, mainLastNum, mainSize, 0, 0, 0, 0, pass == 1);
				int end = this.getPosition();
				if (pass == 1)
				{
					this.writeSpaces(estimateHintSize(end - start));
					this.writeString("\n");
					mainXrefEnd = this.getPosition();
				}
				else
				{
					// Pads to the pass 1 end moved by the hint length, leaving one byte for the
					// newline. For example, a pass 1 end of 5000 and a hint length of 300 end the
					// newline at 5300.
					this.writeSpaces(mainXrefEnd + hintLength - 1 - this.getPosition());
					this.writeString("\n");
				}
			}
			else
			{
				mainXrefOffset = this.writeXrefTable(1, 0, mainLastNum, mainSize, 0, false, 0, 0, 0);
			}

			this.writeString("\nstartxref\n");
			this.writeInt(xrefPos);
			this.writeString("\n%%EOF\n");
			// padding is set only at the end of pass 1. In pass 2 its zero bytes go after %%EOF,
			// where pass 1 wrote them.
			if (pass == 2 && this.padding != null)
			{
				this.writeRaw(this.padding);
			}

			if (pass == 1)
			{
				fileLength = this.getPosition();
				// A pass 1 file shorter than 4096 bytes is filled with zero bytes up to 4096. For
				// example, 3000 bytes gets 1096 zeros, and fileLength becomes 4096.
				if (fileLength < 4096)
				{
					this.padding = new byte[4096 - fileLength];

					for (int i = 0; i < this.padding.length; ++i)
					{
						this.padding[i] = 0;
					}

					this.writeRaw(this.padding);
					fileLength = this.getPosition();
				}

				// The hint's pass 1 offset is saved here because the recordXrefEntry below
				// overwrites it with a position inside hintObjStream.
				int hintObjOffset = ((LinearWriter.XRefEntryRecord) this.xrefEntries.lookup(Integer.valueOf(hintNum))).getOffset();
				this.useStream(hintObjStream);
				MemoryStream hintStrm = new MemoryStream();
				this.useStream(hintStrm);
				int[] sharedTableOffset = new int[] {0};
				int[] outlineTableOffset = new int[] {0};
				// The tables are built from the pass 1 sizes and offsets, so every object must
				// have been written and closed first.
				this.fillPageHints();
				this.fillSharedHints();
				this.fillOutlineHints();
				this.useStream(hintStrm);
				LinearWriter.PageHintTable pageTable = this.pageHints;
				// The page header fields use fixed widths of 32 and 16 bits.
				this.writeBits((long) pageTable.getMinObjects(), 32);
				this.writeBits((long) pageTable.getFirstPageOffset(), 32);
				this.writeBits((long) pageTable.getObjectCountBits(), 16);
				this.writeBits((long) pageTable.getMinPageLength(), 32);
				this.writeBits((long) pageTable.getPageLengthBits(), 16);
				this.writeBits((long) pageTable.getMinContentOffset(), 32);
				this.writeBits((long) pageTable.getContentOffsetBits(), 16);
				this.writeBits((long) pageTable.getMinContentLength(), 32);
				this.writeBits((long) pageTable.getContentLengthBits(), 16);
				this.writeBits((long) pageTable.getSharedRefCountBits(), 16);
				this.writeBits((long) pageTable.getSharedIdBits(), 16);
				this.writeBits((long) pageTable.getNumeratorBits(), 16);
				this.writeBits((long) pageTable.getDenominator(), 16);
				int pageCount = this.getPageList().size();
				ObjectList<LinearWriter.PageHintEntry> entriesList = pageTable.pages;

				// Per-page items are written as columns: every page's object count delta, then
				// every length delta, and so on. Each column uses its own bit width.
				for (int i = 0; i < pageCount; ++i)
				{
					this.writeBits((long) pageTable.pages.get2(i).getObjectCountDelta(), pageTable.getObjectCountBits());
				}

				for (int i = 0; i < pageCount; ++i)
				{
					this.writeBits((long) pageTable.pages.get2(i).getLengthDelta(), pageTable.getPageLengthBits());
				}

				for (int i = 0; i < pageCount; ++i)
				{
					this.writeBits((long) pageTable.pages.get2(i).getSharedRefCount(), pageTable.getSharedRefCountBits());
				}

				for (int i = 0; i < pageCount; ++i)
				{
					for (int j = 0; j < entriesList.get2(i).getSharedRefCount(); ++j)
					{
						this.writeBits((long) entriesList.get2(i).getSharedRefs().get2(j).intValue(), pageTable.getSharedIdBits());
					}
				}

				for (int i = 0; i < pageCount; ++i)
				{
					for (int j = 0; j < entriesList.get2(i).getSharedRefCount(); ++j)
					{
						this.writeBits((long) entriesList.get2(i).getNumerators().get2(j).intValue(), pageTable.getNumeratorBits());
					}
				}

				for (int i = 0; i < pageCount; ++i)
				{
					this.writeBits((long) pageTable.pages.get2(i).getContentOffset(), pageTable.getContentOffsetBits());
				}

				for (int i = 0; i < pageCount; ++i)
				{
					this.writeBits((long) pageTable.pages.get2(i).getContentLength(), pageTable.getContentLengthBits());
				}

				// Pads to a byte boundary so the shared table starts at a whole byte.
				if (this.bitCount > 0)
				{
					this.writeBits(0L, 8 - this.bitCount);
				}

				// /S gives the shared table's byte offset within the hint data before conversion.
				sharedTableOffset[0] = this.getPosition();
				LinearWriter.SharedHintTable sharedTable = this.sharedHints;
				this.writeBits((long) sharedTable.getFirstObjNum(), 32);
				this.writeBits((long) sharedTable.getFirstObjOffset(), 32);
				this.writeBits((long) sharedTable.getFirstPageCount(), 32);
				this.writeBits((long) sharedTable.getTotalCount(), 32);
				this.writeBits((long) sharedTable.getGroupBits(), 16);
				this.writeBits((long) sharedTable.getMinLength(), 32);
				this.writeBits((long) sharedTable.getLengthBits(), 16);
				int sharedCount = sharedTable.getTotalCount();

				// One column of length deltas, one of 1-bit flags, and one of group deltas. A
				// group width of 0 writes nothing.
				for (int i = 0; i < sharedCount; ++i)
				{
					this.writeBits((long) sharedTable.items.get2(i).getDelta(), sharedTable.getLengthBits());
				}

				for (int i = 0; i < sharedCount; ++i)
				{
					this.writeBits((long) sharedTable.items.get2(i).getSignatureFlag(), 1);
				}

				for (int i = 0; i < sharedCount; ++i)
				{
					this.writeBits((long) sharedTable.items.get2(i).getGroupDelta(), sharedTable.getGroupBits());
				}

				if (this.bitCount > 0)
				{
					this.writeBits(0L, 8 - this.bitCount);
				}

				// The outline table, and /O with it, are written only when outline objects were
				// collected.
				outlineTableOffset[0] = 0;
				if (this.outlineHints.getObjectCount() > 0)
				{
					outlineTableOffset[0] = this.getPosition();
					LinearWriter.HintCounters outlineTable = this.outlineHints;
					this.writeBits((long) outlineTable.getFirstObjNum(), 32);
					this.writeBits((long) outlineTable.getFirstObjOffset(), 32);
					this.writeBits((long) outlineTable.getObjectCount(), 32);
					this.writeBits((long) outlineTable.getTotalLength(), 32);
				}

				int sharedOffset = sharedTableOffset[0];
				int outlineOffset = outlineTableOffset[0];
				this.useStream(hintObjStream);
				this.recordXrefEntry(hintNum);
				this.writeString(Integer.toString(hintNum));
				this.writeString(" 0 obj\n");
				byte[] hintBytes = SignatureUtil.createDigest(2).decode(hintStrm.toByteArray());
				long hintDataLength = (long) hintBytes.length;
				this.writeString("<</Filter /FlateDecode /S ");
				this.writeInt(sharedOffset);
				if (outlineOffset != 0)
				{
					this.writeString("/O ");
					this.writeInt(outlineOffset);
				}

				this.writeString("/Length ");
				this.writeString(Long.toString(hintDataLength));
				this.writeString(">>\nstream\n");
				this.writeRaw(hintBytes);
				this.writeString("\nendstream");
				this.endObject(hintNum);
				this.writeString("\nendobj\n");
				this.writeString("\n");
				this.restoreOutput();
				// hintLength is the byte size of the whole hint object, which pass 2 inserts and
				// adds to later offsets.
				hintLength = (int) hintObjStream.length();
				// Restores the hint's pass 1 offset, which pass 2 uses for /H and for the offset
				// shift.
				this.xrefEntries.put(Integer.valueOf(hintNum), new LinearWriter.XRefEntryRecord(1, hintObjOffset, 0));
			}
		}
	}

	/**
	 * Converts the outline range to new numbers. The total length adds up sizes from the first new
	 * number onward, which relies on the outline objects being numbered consecutively.
	 */
	public void fillOutlineHints()
	{
		LinearWriter.HintCounters src = this.outlineCounters;
		if (src.getObjectCount() == 0)
		{
			return;
		}

		LinearWriter.HintCounters dst = this.outlineHints;
		dst.setFirstObjNum(this.renumbered.get(Integer.valueOf(src.getFirstObjNum())).intValue());
		dst.setFirstObjOffset(((LinearWriter.XRefEntryRecord) this.xrefEntries.lookup(Integer.valueOf(dst.getFirstObjNum()))).getOffset());
		dst.setObjectCount(src.getObjectCount());
		dst.setTotalLength(this.sumSizes(this.renumbered.get(Integer.valueOf(src.getFirstObjNum())).intValue(), dst.getObjectCount()));
	}

	/**
	 * Builds one page hint entry per page. The length is the sum of the sizes of the page object
	 * and the objects numbered right after it, one for each object in its group. Raw values are
	 * stored first, then the minimum is subtracted. For example, counts of 3, 5 and 4 give deltas
	 * 0, 2 and 1 and a width of bitLength(2) = 2. At least one page is required.
	 */
	public void fillPageHints()
	{
		ObjectList<PdfDictionary> pages = this.getPageList();
		int pagesCount = pages.size();
		ObjectList<LinearWriter.PageGroup> groups = this.pageGroups.getGroups();
		int minObjects = groups.get2(0).getObjectCount();
		int maxLength = this.sumSizes(pages.get2(0).getParent().getIndex(), minObjects);
		int maxSharedRefs = groups.get2(0).getSharedRefCount();
		LinearWriter.PageHintTable dst = this.pageHints;
		ObjectList<LinearWriter.PageHintEntry> dstPages = dst.pages;

		for (int i = 0; i < pagesCount; ++i)
		{
			dstPages.add(new LinearWriter.PageHintEntry());
		}

		int minLength = maxLength;
		int maxObjects = minObjects;

		for (int i = 0; i < pagesCount; ++i)
		{
			int objectCount = groups.get2(i).getObjectCount();
			int length = this.sumSizes(pages.get2(i).getParent().getIndex(), objectCount);
			int sharedRefCount = groups.get2(i).getSharedRefCount();
			minObjects = Math.min(minObjects, objectCount);
			maxObjects = Math.max(maxObjects, objectCount);
			minLength = Math.min(minLength, length);
			maxLength = Math.max(maxLength, length);
			maxSharedRefs = Math.max(maxSharedRefs, sharedRefCount);
			dstPages.get2(i).setObjectCountDelta(objectCount);
			dstPages.get2(i).setLengthDelta(length);
			dstPages.get2(i).setSharedRefCount(sharedRefCount);
		}

		dst.setMinObjects(minObjects);
		int firstPageNum = pages.get2(0).getParent().getIndex();
		dst.setFirstPageOffset(((LinearWriter.XRefEntryRecord) this.xrefEntries.lookup(Integer.valueOf(firstPageNum))).getOffset());
		dst.setObjectCountBits(bitLength(maxObjects - minObjects));
		dst.setMinPageLength(minLength);
		dst.setPageLengthBits(bitLength(maxLength - minLength));
		dst.setSharedRefCountBits(bitLength(maxSharedRefs));
		// Shared identifiers are positions in hintTable, so their width comes from its total
		// count.
		dst.setSharedIdBits(bitLength(this.hintTable.getTotalCount()));
		// Every numerator is written as 0 against this denominator of 4.
		dst.setDenominator(4);
		// Content length reuses the page length's width, minimum and delta; content offsets stay
		// 0.
		dst.setContentLengthBits(dst.getPageLengthBits());
		dst.setMinContentLength(dst.getMinPageLength());

		for (int i = 0; i < pagesCount; ++i)
		{
			LinearWriter.PageHintEntry entry = dstPages.get2(i);
			entry.setObjectCountDelta(entry.getObjectCountDelta() - minObjects);
			entry.setLengthDelta(entry.getLengthDelta() - minLength);
			entry.setContentLength(entry.getLengthDelta());

			for (int j = 0; j < groups.get2(i).getSharedRefCount(); ++j)
			{
				entry.getSharedRefs().add(groups.get2(i).getSharedRefs().get2(j));
				entry.getNumerators().add(Integer.valueOf(0));
			}
		}
	}

	/**
	 * Builds one shared-hint item for each entry in hintTable, whose first-page objects come
	 * first. Each length is the size of a single object, stored as its difference from the
	 * smallest length.
	 */
	public void fillSharedHints()
	{
		LinearWriter.ObjectRefTable refTable = this.hintTable;
		ObjectList<LinearWriter.ObjectRef> refs = refTable.getRefs();
		LinearWriter.SharedHintTable dst = this.sharedHints;
		ObjectList<LinearWriter.HintItem> sharedItems = dst.items;
		int minLength = this.sumSizes(this.renumbered.get(Integer.valueOf(refs.get2(0).getObjNum())).intValue(), 1);

		for (int i = 0; i < refTable.getTotalCount(); ++i)
		{
			sharedItems.add(new LinearWriter.HintItem());
		}

		int maxLength = minLength;

		for (int i = 0; i < refTable.getTotalCount(); ++i)
		{
			int length = this.sumSizes(this.renumbered.get(Integer.valueOf(refs.get2(i).getObjNum())).intValue(), 1);
			minLength = MathUtils.minInt(minLength, length);
			maxLength = MathUtils.maxInt(maxLength, length);
			sharedItems.get2(i).setDelta(length);
		}

		dst.setTotalCount(refTable.getTotalCount());
		dst.setFirstPageCount(refTable.getFirstPageCount());
		// The first shared object's number and offset are set only when there are shared objects
		// beyond the first-page ones.
		if (dst.getTotalCount() > dst.getFirstPageCount())
		{
			dst.setFirstObjNum(this.renumbered.get(Integer.valueOf(refTable.getFirstSharedObjNum())).intValue());
			dst.setFirstObjOffset(((LinearWriter.XRefEntryRecord) this.xrefEntries.lookup(Integer.valueOf(dst.getFirstObjNum()))).getOffset());
		}

		dst.setMinLength(minLength);
		dst.setLengthBits(bitLength(maxLength - minLength));

		for (int i = 0; i < refTable.getTotalCount(); ++i)
		{
			sharedItems.get2(i).setDelta(sharedItems.get2(i).getDelta() - minLength);
		}
	}

	/**
	 * Sorts every object in idToUsages into exactly one section, going by its usages, then records
	 * each page group's shared references. Any object left unplaced, and any count that does not
	 * add up, stops the write.
	 */
	public void placeObjects()
	{
		PdfDictionary catalog = this.getCatalog();
		PdfObject pageMode = catalog.getEntryByName("PageMode");
		// Outlines go into the first-page section only when PageMode is UseOutlines and the
		// catalog has Outlines.
		boolean useOutlines = pageMode != null && pageMode.isName() && "UseOutlines".equals(pageMode.asNamed().getName()) && catalog.hasName("Outlines");
		ObjectList<Node2> pageTree = new ObjectList<Node2>();
		Iterator<PdfDictionary> pageIt = this.getPageList().iterator();

		while (pageIt.hasNext())
		{
			pageTree.add(pageIt.next().getParent());
		}

		ObjectList<String> headKeys = new ObjectList<String>();
		headKeys.add("ViewerPreferences");
		headKeys.add("PageMode");
		headKeys.add("Threads");
		headKeys.add("OpenAction");
		headKeys.add("AcroForm");
		headKeys.sortNaturalOrder();
		ObjectList<ObjectId> headIds = new ObjectList<ObjectId>();
		ObjectList<ObjectId> firstPageIds = new ObjectList<ObjectId>();
		ObjectList<ObjectId> firstPageExtraIds = new ObjectList<ObjectId>();
		ObjectMap<ObjectId, ObjectId> pageOnlyIds = new ObjectMap<ObjectId, ObjectId>();
		ObjectList<ObjectId> sharedIds = new ObjectList<ObjectId>();
		ObjectList<ObjectId> singleThumbIds = new ObjectList<ObjectId>();
		ObjectList<ObjectId> sharedThumbIds = new ObjectList<ObjectId>();
		ObjectList<ObjectId> remainingIds = new ObjectList<ObjectId>();
		ObjectList<ObjectId> outlineIds = new ObjectList<ObjectId>();
		ObjectList<ObjectId> catalogIds = new ObjectList<ObjectId>();

		for (ObjectId id : this.idToUsages.getKeys())
		{
			Iterator usageIt = ((ObjectList<ObjectUsage>) this.idToUsages.lookup(id)).iterator();
			int thumbUses = 0;
			int pageUses = 0;
			boolean isCatalog = false;
			boolean isOutline = false;
			boolean isHead = false;
			int otherUses = 0;
			boolean isFirstPage = false;

			while (usageIt.hasNext())
			{
				LinearWriter.ObjectUsage use = (LinearWriter.ObjectUsage) usageIt.next();
				int kind = use.getKind();
				switch (kind)
				{
				// Kind 0 is rejected.
				case 0:
					throw new InvalidOperationException("invalid user type");
				case 1:
					// Page index 0 is the first page.
					if (use.getIndex() == 0)
					{
						isFirstPage = true;
					}
					else
					{
						++pageUses;
					}
					break;
				case 2:
					++thumbUses;
					break;
				case 3:
					// The Encrypt entry goes to the head; other trailer entries count as other
					// uses.
					if ("Encrypt".equals(use.getName()))
					{
						isHead = true;
					}
					else
					{
						++otherUses;
					}
					break;
				case 4:
					if (headKeys.containsElement(use.getName()))
					{
						isHead = true;
					}
					else if ("Outlines".equals(use.getName()))
					{
						isOutline = true;
					}
					else if (pageTree.get2(0).getIndex() != id.getNumber())
					{
						++otherUses;
					}
					break;
				case 5:
					isCatalog = true;
					break;
				default:
					break;
				}
			}

			// Earlier tests take priority. An object used by the first page and anything else goes
			// to the first-page extras. One used by a single page and something else falls through
			// to the remaining ids.
			if (isCatalog)
			{
				catalogIds.add(id);
			}
			else if (isOutline)
			{
				outlineIds.add(id);
			}
			else if (isHead)
			{
				headIds.add(id);
			}
			else if (isFirstPage && otherUses == 0 && pageUses == 0 && thumbUses == 0)
			{
				firstPageIds.add(id);
			}
			else if (isFirstPage)
			{
				firstPageExtraIds.add(id);
			}
			else if (pageUses == 1 && otherUses == 0 && thumbUses == 0)
			{
				pageOnlyIds.put(id, id);
			}
			else if (pageUses > 1)
			{
				sharedIds.add(id);
			}
			else if (thumbUses == 1 && otherUses == 0)
			{
				singleThumbIds.add(id);
			}
			else if (thumbUses > 1)
			{
				sharedThumbIds.add(id);
			}
			else
			{
				remainingIds.add(id);
			}
		}

		Iterable<ObjectId> sharedThumbs = sharedThumbIds;
		int pageCount = pageTree.size();
		// The catalog is always the first head object.
		this.linearizedHead.add(this.getObjectOf(catalogIds.get2(0)));
		ObjectList<Node2> deferredHead = new ObjectList<Node2>();
		Iterator headIt = headIds.iterator();

		while (headIt.hasNext())
		{
			Node2 original = this.getObjectOf((ObjectId) headIt.next());
			// Encoding and Font objects are placed before the other head objects; each group keeps
			// its order.
			if (original.asDictionary() != null && original.asDictionary().hasName("Type") && original.asDictionary().getItem("Type").asNamed() != null
					&& ("Encoding".equals(original.asDictionary().getItem("Type").asNamed().toString()) || "Font".equals(original.asDictionary().getItem("Type").asNamed().toString())))
			{
				this.linearizedHead.add(original);
			}
			else
			{
				deferredHead.add(original);
			}
		}

		for (Node2 deferred : deferredHead)
		{
			this.linearizedHead.add(deferred);
		}

		LinearWriter.ObjectId firstPageId = new LinearWriter.ObjectId(pageTree.get2(0).getIndex(), pageTree.get2(0).getGeneration());
		// The first page must be used by the first page alone, or the write stops.
		if (!firstPageIds.containsElement(firstPageId))
		{
			throw new InvalidOperationException("First page object is not in six part");
		}

		// The first page object leads its section, followed by its exclusive objects, then the
		// objects it shares with other parts.
		firstPageIds.removeElement(firstPageId);
		pageTree.get2(0).getIndex();
		this.firstPageObjs.add(pageTree.get2(0));
		for (ObjectId id : firstPageIds)
		{
			this.firstPageObjs.add(this.getObjectOf(id));
		}

		for (ObjectId id : firstPageExtraIds)
		{
			this.firstPageObjs.add(this.getObjectOf(id));
		}

		if (useOutlines)
		{
			Object[] outlineArg = new Object[] {outlineIds};
			this.collectOutlines(this.firstPageObjs, outlineArg);
			outlineIds = (ObjectList<ObjectId>) outlineArg[0];
		}

		this.pageGroups.getGroups().add(new LinearWriter.PageGroup());
		// Group 0 counts the whole first-page section, including any outlines added above.
		this.pageGroups.getGroups().get2(0).setObjectCount(this.firstPageObjs.size());

		for (int page = 1; page < pageCount; ++page)
		{
			LinearWriter.ObjectId pageId = new LinearWriter.ObjectId(pageTree.get2(page).getIndex(), pageTree.get2(page).getGeneration());
			// Every later page object must belong only to its own page.
			if (!pageOnlyIds.containsKey(pageId))
			{
				throw new InvalidOperationException(StringUtil.concatValues("Page object for page ", Integer.valueOf(page), " is not in seven part"));
			}

			pageOnlyIds.remove(pageId);
			this.trailingObjs.add(pageTree.get2(page));
			if (this.pageGroups.getGroups().size() <= page)
			{
				this.pageGroups.getGroups().add(new LinearWriter.PageGroup());
			}

			this.pageGroups.getGroups().get2(page).setObjectCount(1);
			LinearWriter.ObjectUsage pageUse = new LinearWriter.ObjectUsage(1, page);

			// Each exclusive object of this page follows the page object and adds one to the
			// group's count.
			for (ObjectId objId : (ObjectList<ObjectId>) this.usageToIds.lookup(pageUse))
			{
				if (pageOnlyIds.containsKey(objId))
				{
					pageOnlyIds.remove(objId);
					this.trailingObjs.add(this.getObjectOf(objId));
					LinearWriter.PageGroup group = this.pageGroups.getGroups().get2(page);
					group.setObjectCount(group.getObjectCount() + 1);
				}
			}
		}

		if (pageOnlyIds.size() > 0)
		{
			throw new InvalidOperationException("Array is not empty after generation of seven part");
		}

		for (ObjectId id : sharedIds)
		{
			this.sharedObjs.add(this.getObjectOf(id));
		}

		// Objects reachable from the catalog's Pages entry come first in the other section.
		for (ObjectId id : (ObjectList<ObjectId>) this.usageToIds.lookup(new LinearWriter.ObjectUsage(4, "Pages")))
		{
			if (remainingIds.containsElement(id))
			{
				remainingIds.removeElement(id);
				this.otherObjs.add(this.getObjectOf(id));
			}
		}

		for (int page = 0; page < pageCount; ++page)
		{
			PdfObject thumb = pageTree.get2(page).asDictionary().getEntryByName("Thumb");
			if (thumb != null && !thumb.isNull())
			{
				Node2 thumbObj = thumb.asIndirectObject();
				// A thumbnail inside an object stream is placed as its stream.
				if (this.objStreamOf.containsKey(Integer.valueOf(thumbObj.getIndex())))
				{
					thumbObj = this.getObjectById(this.objStreamOf.get(Integer.valueOf(thumbObj.getIndex())).intValue(), 0);
				}

				LinearWriter.ObjectId thumbId = new LinearWriter.ObjectId(thumbObj.getIndex(), thumbObj.getGeneration());
				if (singleThumbIds.contains(thumbId))
				{
					singleThumbIds.removeElement(thumbId);
					this.otherObjs.add(thumbObj);
				}

				for (ObjectId id : (ObjectList<ObjectId>) this.usageToIds.lookup(new LinearWriter.ObjectUsage(2, page)))
				{
					if (singleThumbIds.containsElement(id))
					{
						singleThumbIds.removeElement(id);
						this.otherObjs.add(this.getObjectOf(id));
					}
				}
			}
		}

		if (singleThumbIds.size() > 0)
		{
			throw new InvalidOperationException("Array is not empty after placing thumbnails");
		}

		for (ObjectId id : sharedThumbs)
		{
			this.otherObjs.add(this.getObjectOf(id));
		}

		if (!useOutlines)
		{
			Object[] outlineArg = new Object[] {outlineIds};
			this.collectOutlines(this.otherObjs, outlineArg);
		}

		for (ObjectId id : remainingIds)
		{
			this.otherObjs.add(this.getObjectOf(id));
		}

		// The five sections together must hold exactly the distinct objects found.
		if (this.linearizedHead.size() + this.firstPageObjs.size() + this.trailingObjs.size() + this.sharedObjs.size() + this.otherObjs.size() != this.idToUsages.size())
		{
			throw new InvalidOperationException("Number of placed objects is not correct");
		}

		HashDictionary<Integer, Integer> placementMap = new HashDictionary<Integer, Integer>();
		this.hintTable.setFirstPageCount(this.firstPageObjs.size());
		LinearWriter.ObjectRefTable refTable = this.hintTable;
		refTable.setTotalCount(refTable.getFirstPageCount() + this.sharedObjs.size());
		ObjectList<LinearWriter.ObjectRef> refs = this.hintTable.getRefs();
		Iterator<Node2> objIt = this.firstPageObjs.iterator();

		// Positions in refs become shared identifiers: first-page objects get 0 upward, then
		// shared objects continue.
		while (objIt.hasNext())
		{
			int num = objIt.next().getIndex();
			placementMap.add(Integer.valueOf(num), Integer.valueOf(refs.size()));
			refs.add(new LinearWriter.ObjectRef(num));
		}

		if (this.sharedObjs.size() > 0)
		{
			this.hintTable.setFirstSharedObjNum(this.sharedObjs.get2(0).getIndex());
			Iterator<Node2> sharedIt = this.sharedObjs.iterator();

			while (sharedIt.hasNext())
			{
				int num = sharedIt.next().getIndex();
				placementMap.add(Integer.valueOf(num), Integer.valueOf(refs.size()));
				refs.add(new LinearWriter.ObjectRef(num));
			}
		}

		for (int page = 1; page < pageCount; ++page)
		{
			LinearWriter.PageGroup group = this.pageGroups.getGroups().get2(page);
			LinearWriter.ObjectUsage pageUse = new LinearWriter.ObjectUsage(1, page);

			for (ObjectId objId : (ObjectList<ObjectId>) this.usageToIds.lookup(pageUse))
			{
				// For a later page, each object it uses that has more than one usage and appears
				// in refs is counted as a shared reference, by its position. For example, the
				// first shared object after 4 first-page objects is reference 4.
				if (((ObjectList<ObjectUsage>) this.idToUsages.lookup(objId)).size() > 1 && placementMap.containsKey(Integer.valueOf(objId.getNumber())))
				{
					int position = placementMap.get(Integer.valueOf(objId.getNumber())).intValue();
					group.setSharedRefCount(group.getSharedRefCount() + 1);
					group.getSharedRefs().add(Integer.valueOf(position));
				}
			}
		}
	}

	// Replaces members of object streams by the stream that holds them.
	public void mapToObjectStreams()
	{
		if (this.objStreamOf.size() == 0)
		{
			return;
		}

		// Both maps are rebuilt. Each member is replaced by its stream's id with generation 0, so
		// the stream collects all of its members' usages, repeats included.
		ObjectMap<ObjectUsage, ObjectList<ObjectId>> newUsageToIds = new ObjectMap<ObjectUsage, ObjectList<ObjectId>>();
		ObjectMap<ObjectId, ObjectList<ObjectUsage>> newIdToUsages = new ObjectMap<ObjectId, ObjectList<ObjectUsage>>();
		HashDictionary.KeyCollection.KeyEnumerator<ObjectUsage, ObjectList<ObjectId>> usageIt = this.usageToIds.getKeys().getEnumerator();

		try
		{
			while (usageIt.hasNext())
			{
				ObjectUsage key = usageIt.next();
				ObjectList.ListEnumerator idIt = ((ObjectList<ObjectId>) this.usageToIds.lookup(key)).enumerator();

				try
				{
					while (idIt.hasNext())
					{
						ObjectId id = (ObjectId) idIt.next();
						if (!this.objStreamOf.containsKey(Integer.valueOf(id.getNumber())))
						{
							if (!newUsageToIds.containsKey(key))
							{
								newUsageToIds.put(key, new ObjectList<ObjectId>());
							}

							((ObjectList<ObjectId>) newUsageToIds.lookup(key)).add(id);
							continue;
						}

						if (!newUsageToIds.containsKey(key))
						{
							newUsageToIds.put(key, new ObjectList<ObjectId>());
						}
						((ObjectList<ObjectId>) newUsageToIds.lookup(key)).add(new ObjectId(this.objStreamOf.get(Integer.valueOf(id.getNumber())).intValue(), 0));
					}
				}
				finally
				{
					// Enumerators are disposed when they implement Disposable2.
					if (ValueConverter.isInstanceOf(idIt, Disposable2.class))
					{
						idIt.dispose();
					}
				}
			}
		}
		finally
		{
			if (ValueConverter.isInstanceOf(usageIt, Disposable2.class))
			{
				usageIt.dispose();
			}
		}

		Iterator idKeyIt = this.idToUsages.getKeys().enumerator();

		while (idKeyIt.hasNext())
		{
			ObjectId id = (ObjectId) idKeyIt.next();
			Iterator useIt = ((ObjectList<ObjectUsage>) this.idToUsages.lookup(id)).enumerator();

			while (useIt.hasNext())
			{
				ObjectUsage use = (ObjectUsage) useIt.next();
				Object target;
				if (!this.objStreamOf.containsKey(Integer.valueOf(id.getNumber())))
				{
					if (!newIdToUsages.containsKey(id))
					{
						newIdToUsages.put(id, new ObjectList<ObjectUsage>());
					}

					target = newIdToUsages.lookup(id);
				}
				else
				{
					ObjectId streamId = new ObjectId(this.objStreamOf.get(Integer.valueOf(id.getNumber())).intValue(), 0);
					if (!newIdToUsages.containsKey(streamId))
					{
						newIdToUsages.put(streamId, new ObjectList<ObjectUsage>());
					}

					target = newIdToUsages.lookup(streamId);
				}

				((ObjectList<ObjectUsage>) target).add(use);
			}
		}

		this.usageToIds = newUsageToIds;
		this.idToUsages = newIdToUsages;
	}

	public int getNextObjNum()
	{
		return this.nextObjNum;
	}

	/**
	 * Stores one cross-reference row. Type 0 is free, type 1 keeps an offset in primary, and type
	 * 2 keeps a stream number in primary and an index in secondary. The three-argument constructor
	 * accepts only types 1 and 2, and each getter throws when the type does not match.
	 */
	static class XRefEntryRecord
	{
		private int type;
		private int primary;
		private int secondary;

		XRefEntryRecord()
		{
			this.type = 0;
			this.primary = 0;
			this.secondary = 0;
		}

		XRefEntryRecord(int type, int primary, int secondary)
		{
			this.type = type;
			this.primary = primary;
			this.secondary = secondary;
			if (type <= 0 || type > 2)
			{
				throw new InvalidOperationException("Invalid xref type");
			}
		}

		final int getOffset()
		{
			if (this.type != 1)
			{
				throw new InvalidOperationException("Invalid xref type");
			}

			return this.primary;
		}

		final int getStreamNumber()
		{
			if (this.type != 2)
			{
				throw new InvalidOperationException("Invalid xref type");
			}

			return this.primary;
		}

		final int getStreamIndex()
		{
			if (this.type != 2)
			{
				throw new InvalidOperationException("Invalid xref type");
			}

			return this.secondary;
		}

		final int getType()
		{
			return this.type;
		}
	}

	/**
	 * Says how an object was reached. Kind 1 is a page (index is its position), 2 a page thumbnail
	 * (index is the page), 3 a trailer entry (name), 4 a catalog entry (name) and 5 the catalog.
	 * Equality and hash use kind, index and name, so equal usages share one map key.
	 */
	static final class ObjectUsage
	{
		private int kind;
		private int index;
		private String name;

		ObjectUsage()
		{
		}

		ObjectUsage(int kind)
		{
			this.kind = 5;
		}

		ObjectUsage(int kind, int index)
		{
			this.kind = kind;
			this.index = index;
		}

		ObjectUsage(int kind, String name)
		{
			this.kind = kind;
			this.name = name;
		}

		public final String getName()
		{
			return this.name;
		}

		public final Integer getKind()
		{
			return this.kind;
		}

		public final int getIndex()
		{
			return this.index;
		}

		@Override
		public final boolean equals(Object other)
		{
			if (other == null)
			{
				return false;
			}
			if (!(other instanceof LinearWriter.ObjectUsage))
			{
				return false;
			}
			LinearWriter.ObjectUsage obj = (LinearWriter.ObjectUsage) other;
			return ObjectHelper.equalsNullSafe(ValueConverter.box(obj.kind), ValueConverter.box(this.kind)) && obj.index == this.index && ObjectHelper.equalsNullSafe(obj.name, this.name);
		}

		@Override
		public final int hashCode()
		{
			int hash = Integer.valueOf(this.kind).hashCode();
			hash = hash * 397 ^ this.index;
			hash = hash * 397 ^ (this.name != null ? this.name.hashCode() : 0);
			return hash;
		}
	}

	/**
	 * Identifies an object by number and generation. It is used as a map key, so equals and
	 * hashCode both depend on those two values alone.
	 */
	static class ObjectId
	{
		private int number;
		private int gen;

		ObjectId()
		{
		}

		ObjectId(int number, int gen)
		{
			this.number = number;
			this.gen = gen;
		}

		final int getGen()
		{
			return this.gen;
		}

		final int getNumber()
		{
			return this.number;
		}

		@Override
		public boolean equals(Object other)
		{
			if (other == null)
			{
				return false;
			}
			if (ObjectHelper.getType(other) != ValueConverter.getTypeInfo(LinearWriter.ObjectId.class))
			{
				return false;
			}

			LinearWriter.ObjectId obj = (LinearWriter.ObjectId) other;
			return obj.number == this.number && obj.gen == this.gen;
		}

		@Override
		public int hashCode()
		{
			return this.number * 397 ^ this.gen;
		}
	}

	/**
	 * Holds an object's byte range in the pass 1 buffer, from start up to but not including end.
	 */
	static final class OffsetRange
	{
		private int start;
		private int end;

		final int getStart()
		{
			return this.start;
		}

		final int getEnd()
		{
			return this.end;
		}

		final void setStart(int value)
		{
			this.start = value;
		}

		final void setEnd(int value)
		{
			this.end = value;
		}
	}

	static final class Marker
	{
	}

	/**
	 * Holds one shared-object hint: delta is the length minus the minimum length. The flag and
	 * group delta have no setters, so they always write as 0.
	 */
	static final class HintItem
	{
		private int delta = 0;
		private int signatureFlag = 0;
		private int groupDelta = 0;

		final int getDelta()
		{
			return this.delta;
		}

		final int getGroupDelta()
		{
			return this.groupDelta;
		}

		final int getSignatureFlag()
		{
			return this.signatureFlag;
		}

		final void setDelta(int value)
		{
			this.delta = value;
		}
	}

	/**
	 * Holds the shared-object hint table header and one item per entry in hintTable, in the same
	 * order.
	 */
	static final class SharedHintTable
	{
		ObjectList<LinearWriter.HintItem> items = new ObjectList<LinearWriter.HintItem>();
		private int firstObjNum = 0;
		private int firstObjOffset = 0;
		private int firstPageCount = 0;
		private int totalCount = 0;
		private int groupBits = 0;
		private int minLength = 0;
		private int lengthBits = 0;

		final int getFirstObjNum()
		{
			return this.firstObjNum;
		}

		final int getFirstPageCount()
		{
			return this.firstPageCount;
		}

		final int getTotalCount()
		{
			return this.totalCount;
		}

		final int getFirstObjOffset()
		{
			return this.firstObjOffset;
		}

		final int getMinLength()
		{
			return this.minLength;
		}

		final int getLengthBits()
		{
			return this.lengthBits;
		}

		final int getGroupBits()
		{
			return this.groupBits;
		}

		final void setFirstObjNum(int value)
		{
			this.firstObjNum = value;
		}

		final void setFirstPageCount(int value)
		{
			this.firstPageCount = value;
		}

		final void setTotalCount(int value)
		{
			this.totalCount = value;
		}

		final void setFirstObjOffset(int value)
		{
			this.firstObjOffset = value;
		}

		final void setMinLength(int value)
		{
			this.minLength = value;
		}

		final void setLengthBits(int value)
		{
			this.lengthBits = value;
		}
	}

	/**
	 * Holds one page's hint values. Object count and length are deltas from the table minimums;
	 * sharedRefs and numerators are parallel lists with sharedRefCount entries each.
	 */
	static final class PageHintEntry
	{
		private int objectCountDelta = 0;
		private int lengthDelta = 0;
		private int sharedRefCount = 0;
		private int contentOffset = 0;
		private int contentLength = 0;
		private ObjectList<Integer> sharedRefs = new ObjectList<Integer>();
		private ObjectList<Integer> numerators = new ObjectList<Integer>();

		final int getSharedRefCount()
		{
			return this.sharedRefCount;
		}

		final ObjectList<Integer> getSharedRefs()
		{
			return this.sharedRefs;
		}

		final int getContentLength()
		{
			return this.contentLength;
		}

		final int getContentOffset()
		{
			return this.contentOffset;
		}

		final int getObjectCountDelta()
		{
			return this.objectCountDelta;
		}

		final int getLengthDelta()
		{
			return this.lengthDelta;
		}

		final ObjectList<Integer> getNumerators()
		{
			return this.numerators;
		}

		final void setSharedRefCount(int value)
		{
			this.sharedRefCount = value;
		}

		final void setContentLength(int value)
		{
			this.contentLength = value;
		}

		final void setObjectCountDelta(int value)
		{
			this.objectCountDelta = value;
		}

		final void setLengthDelta(int value)
		{
			this.lengthDelta = value;
		}
	}

	/**
	 * Holds the page hint table header and one entry per page, in page order; each bit-width field
	 * sets how many bits its column uses per page.
	 */
	static final class PageHintTable
	{
		ObjectList<LinearWriter.PageHintEntry> pages = new ObjectList<LinearWriter.PageHintEntry>();
		private int minObjects = 0;
		private int firstPageOffset = 0;
		private int objectCountBits = 0;
		private int minPageLength = 0;
		private int pageLengthBits = 0;
		private int minContentOffset = 0;
		private int contentOffsetBits = 0;
		private int minContentLength = 0;
		private int contentLengthBits = 0;
		private int sharedRefCountBits = 0;
		private int sharedIdBits = 0;
		private int numeratorBits = 0;
		private int denominator = 0;

		final int getFirstPageOffset()
		{
			return this.firstPageOffset;
		}

		final int getMinContentLength()
		{
			return this.minContentLength;
		}

		final int getMinContentOffset()
		{
			return this.minContentOffset;
		}

		final int getMinObjects()
		{
			return this.minObjects;
		}

		final int getMinPageLength()
		{
			return this.minPageLength;
		}

		final int getContentLengthBits()
		{
			return this.contentLengthBits;
		}

		final int getContentOffsetBits()
		{
			return this.contentOffsetBits;
		}

		final int getObjectCountBits()
		{
			return this.objectCountBits;
		}

		final int getPageLengthBits()
		{
			return this.pageLengthBits;
		}

		final int getSharedRefCountBits()
		{
			return this.sharedRefCountBits;
		}

		final int getSharedIdBits()
		{
			return this.sharedIdBits;
		}

		final int getNumeratorBits()
		{
			return this.numeratorBits;
		}

		final int getDenominator()
		{
			return this.denominator;
		}

		final void setFirstPageOffset(int value)
		{
			this.firstPageOffset = value;
		}

		final void setMinContentLength(int value)
		{
			this.minContentLength = value;
		}

		final void setMinObjects(int value)
		{
			this.minObjects = value;
		}

		final void setMinPageLength(int value)
		{
			this.minPageLength = value;
		}

		final void setContentLengthBits(int value)
		{
			this.contentLengthBits = value;
		}

		final void setObjectCountBits(int value)
		{
			this.objectCountBits = value;
		}

		final void setPageLengthBits(int value)
		{
			this.pageLengthBits = value;
		}

		final void setSharedRefCountBits(int value)
		{
			this.sharedRefCountBits = value;
		}

		final void setSharedIdBits(int value)
		{
			this.sharedIdBits = value;
		}

		final void setDenominator(int value)
		{
			this.denominator = value;
		}
	}

	/**
	 * Holds the first number, first offset, object count and total length of the outline range.
	 */
	static final class HintCounters
	{
		private int firstObjNum = 0;
		private int firstObjOffset = 0;
		private int objectCount = 0;
		private int totalLength = 0;

		final int getObjectCount()
		{
			return this.objectCount;
		}

		final int getFirstObjNum()
		{
			return this.firstObjNum;
		}

		final int getFirstObjOffset()
		{
			return this.firstObjOffset;
		}

		final int getTotalLength()
		{
			return this.totalLength;
		}

		final void setObjectCount(int value)
		{
			this.objectCount = value;
		}

		final void setFirstObjNum(int value)
		{
			this.firstObjNum = value;
		}

		final void setFirstObjOffset(int value)
		{
			this.firstObjOffset = value;
		}

		final void setTotalLength(int value)
		{
			this.totalLength = value;
		}
	}

	static final class ObjectRef
	{
		private int objNum;

		ObjectRef(int objNum)
		{
			this.objNum = objNum;
		}

		final int getObjNum()
		{
			return this.objNum;
		}
	}

	/**
	 * Holds the ordered object numbers that shared identifiers refer to. The first firstPageCount
	 * entries are first-page objects, and totalCount also includes the shared objects.
	 */
	static final class ObjectRefTable
	{
		private int firstSharedObjNum = 0;
		private int firstPageCount = 0;
		private int totalCount = 0;
		private ObjectList<LinearWriter.ObjectRef> refs = new ObjectList<LinearWriter.ObjectRef>();

		final ObjectList<LinearWriter.ObjectRef> getRefs()
		{
			return this.refs;
		}

		final int getFirstSharedObjNum()
		{
			return this.firstSharedObjNum;
		}

		final int getFirstPageCount()
		{
			return this.firstPageCount;
		}

		final int getTotalCount()
		{
			return this.totalCount;
		}

		final void setFirstSharedObjNum(int value)
		{
			this.firstSharedObjNum = value;
		}

		final void setFirstPageCount(int value)
		{
			this.firstPageCount = value;
		}

		final void setTotalCount(int value)
		{
			this.totalCount = value;
		}
	}

	/**
	 * Holds one page's object count and its shared references, given as positions in hintTable.
	 */
	static final class PageGroup
	{
		private int objectCount = 0;
		private int sharedRefCount = 0;
		private ObjectList<Integer> sharedRefs = new ObjectList<Integer>();

		final int getObjectCount()
		{
			return this.objectCount;
		}

		final int getSharedRefCount()
		{
			return this.sharedRefCount;
		}

		final ObjectList<Integer> getSharedRefs()
		{
			return this.sharedRefs;
		}

		final void setObjectCount(int value)
		{
			this.objectCount = value;
		}

		final void setSharedRefCount(int value)
		{
			this.sharedRefCount = value;
		}
	}

	static final class PageGroups
	{
		private ObjectList<LinearWriter.PageGroup> groups = new ObjectList<LinearWriter.PageGroup>();

		final ObjectList<LinearWriter.PageGroup> getGroups()
		{
			return this.groups;
		}
	}
}
