/*
 * Keeps the ordered list of object numbers stored in a PDF object stream and rebuilds the stream
 * from them. Construction checks that Type is ObjStm, reads N pairs of object number and offset
 * relative to First, then parses and registers each object whose xref entry points back to this
 * stream. clear rewrites the stream instead of emptying it: it drops ids without an entry, numbers
 * the rest in list order, serializes their bodies after a header of id/offset pairs and updates
 * Type, N and First. addNode and remove change only the id list; the bodies are always taken from
 * the xref table.
 */
package a.a.a.v5.pdfobject;

import java.util.ArrayList;
import java.util.Iterator;

import app.filter.ByteFilter;
import app.filter.Filter;
import app.filter.FilterChain;
import app.value.ValueConverter;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArrayView;
import app.collections3.ElementCollection;
import app.collections3.GrowableArrayList;
import app.io4.MemoryStream;
import app.pdf.objects2.PdfObjectFactory;
import pdf.xref.registry.XRefEntry;
import app.pdf.stream.Stream;
import pdf.syntax.ObjectWriter;
import app.stream.filter.TokenReader;
import app.stream.filter.TokenWriter;
import a.a.a.x5.b.a.array.TextUtil;

/**
 * Objects stored in an object stream (a stream of Type ObjStm with the /N and
 * /First entries).
 */
public final class ObjectStream implements NodeTree {
	/**
	 * Object numbers in stream order; this order becomes each object's index in the stream when
	 * clear rewrites it.
	 */
	private GrowableArrayList objects = new GrowableArrayList();
	private Node2 source;
	private Context2 document;
	public ObjectStream(Node2 entry) {

		if (entry == null) {
			throw new ArgumentNullException("object");
		}
		source = entry;
		// The entry doubles as the document context used when creating parsed values.
		document = entry;
		parseEntries(entry);
	}
	private void parseEntries(Node2 obj) {
		// The entry's value must be a PdfStream wrapping a Stream; anything else fails with a cast
		// error before the Type check.
		Stream stream = (Stream) ((PdfStream) obj.getValue()).getValue();
		if (!stream.getParams().hasName("Type")
				|| !"ObjStm".equals(((Named) stream.getParams().getEntryByName(
						"Type")).getName())) {
			throw new ArgumentException(
					"Wrong type of object. Stream should be of Type=ObjStm.");
		}
		try {
			TokenReader reader = PdfObjectFactory.createStreamReader(stream
					.getDecodedData());
			NumberObject first = (NumberObject) stream.getParams().getEntryByName(
					"First");
			NumberObject count = (NumberObject) stream.getParams()
					.getEntryByName("N");
			int objectCount = count.getIntValue();
			// A negative N is rejected; N of 0 gives an empty list.
			if (objectCount < 0) {
				throw new ArgumentException(
						"Wrong number of objects in object stream.");
			}
			reader.seek(0L, 0);
			// pairs of object number and absolute offset of the object in the stream
			ArrayList<long[]> pairs = new ArrayList<long[]>();
			ObjectWriter parser = PdfObjectFactory.createObjectSerializer();
			for (int i = 0; i < objectCount; i++) {
				PdfObject cursor = PdfObjectFactory.createObject(10);
				PdfObject index = PdfObjectFactory.createObject(10);
				PdfObject[] cursors = {cursor};
				parser.writeArray(reader, cursors);
				PdfObject number = cursors[0];
				PdfObject[] indexes = {index};
				parser.writeArray(reader, indexes);
				PdfObject offset = indexes[0];
				// Example: First 120 and header "7 0 9 35" give pairs {7, 120} and {9, 155},
				// absolute positions in the decoded data.
				pairs.add(new long[]{((NumberObject) number).getLongValue(),
						((NumberObject) offset).getLongValue()
								+ first.getLongValue()});
			}
			long[][] offsets = pairs.toArray(new long[pairs.size()][]);
			try {
				// The sealed flag is set while bodies are parsed and is always cleared afterwards.
				reader.getContext().setSealed(true);
				for (int i = 0; i < ArrayView.wrapWithRank(offsets, 1, true)
						.getCount(); i++) {
					// Only ids whose xref entry names this stream are parsed and listed, so
					// objects the table places elsewhere are skipped.
					if (ValueConverter
							.coerceTo(source, Context2.class)
							.getXRefTable()
							.getEntry((int)(offsets[i][0]), 0)
							.getStreamObjectId() == obj.getIndex()) {
						reader.seek(offsets[i][1], 0);
						PdfObject value = PdfObjectFactory.createPdfObject(
								reader.getBufferHolder().readType(), document);
						// The value is registered under its id with generation 0 before it is
						// parsed, so references met during parsing can resolve to it.
						PdfObjectFactory.createReferenceFromValue(document,
								(int)(offsets[i][0]), 0, value);
						parser.writeArray(reader, new PdfObject[]{value});
						objects.appendItem((int) offsets[i][0]);
					}
				}
			} finally {
				reader.getContext().setSealed(false);
			}
		} finally {
			// The stream is disposed even when parsing fails.
			stream.dispose();
		}
	}
	@Override
	public final Node2 getNode(long itemId) {
		return source.getXRefTable().getObject((int) itemId, 0);
	}
	@Override
	public final void addNode(Node2 item) {
		if (item == null) {
			throw new ArgumentNullException("item");
		}
		// Objects in a stream are looked up with generation 0, so only generation 0 is accepted.
		if (item.getGeneration() != 0) {
			throw new ArgumentException(
					"Generation of object should be 0.");
		}
		int id = item.getIndex();
		if (objects.contains(id)) {
			throw new ArgumentException(
					"objectId is registered already");
		}
		objects.appendItem(id);
	}
	@Override
	public final void clear() {
		ByteFilter flate = app.pdf.graph.SignatureUtil.createDigest(2);
		Filter filter = FilterChain.byCode(2);
		MemoryStream buffer = new MemoryStream();
		MemoryStream out = new MemoryStream();

		TokenWriter bufferWriter = PdfObjectFactory.createPdfStreamSource(out);
		TokenWriter headerWriter = PdfObjectFactory.createPdfStreamSource(buffer);
		ObjectWriter headerParser = PdfObjectFactory.createObjectSerializer();
		ObjectWriter bodyWriter = PdfObjectFactory.createObjectSerializer();

		try {
			headerWriter.getContext().setSealed(true);
			// drop ids that no longer have a registry entry
			GrowableArrayList removables = new GrowableArrayList();
			Iterator keys = getCursor().iterator();
			while (keys.hasNext()) {
				int key = (Integer) keys.next();
				if (source.getXRefTable().getEntry(key, 0) == null) {
					removables.appendItem(key);
				}
			}
			Iterator removed = removables.iterator();
			while (removed.hasNext()) {
				remove((Integer) removed.next());
			}
			Iterator remaining = getCursor().iterator();
			int index = 0;
			while (remaining.hasNext()) {
				int key = (Integer) remaining.next();
				XRefEntry reference = source.getXRefTable().getEntry(key, 0);
				// The index in stream follows the rewritten order, starting at 0.
				reference.setIndexInStream(index);

				PdfObject obj = (PdfObject) source.getXRefTable().loadObjectFromEntry(reference)
						.getValue();
				long[] offsetPtr = {0L};
				// The writer records where the id begins in the body buffer. Example: a first body
				// of 40 bytes plus its newline puts the second object at offset 41.
				bodyWriter.writeStream(bufferWriter, obj, offsetPtr);
				long offset = offsetPtr[0];
				bufferWriter.writeChar('\n');
				NumberObject objId = (NumberObject) PdfObjectFactory
						.createPdfObject(10, key);
				NumberObject objOffset = (NumberObject) PdfObjectFactory
						.createPdfObject(10, offset);
				// Each header pair is written as the id, then its body offset, then a space.
				headerParser.writeObject(headerWriter, objId);
				headerParser.writeObject(headerWriter, objOffset);
				headerWriter.writeChar(' ');
				index++;
			}
			headerWriter.writeChar('\n');
		} finally {
			headerWriter.getContext().setSealed(false);
		}

		// header (id/offset pairs) followed by the object bodies
		byte[] merged = new byte[(int) (buffer.length() + out.length())];
		buffer.seek(0L, 0);
		buffer.read(merged, 0, (int) buffer.length());
		out.seek(0L, 0);
		out.read(merged, (int) buffer.length(), (int) out.length());

		PdfDictionary config = source.asDictionary();
		config.putEntry("Type", PdfObjectFactory.createPdfObject(
				3, "ObjStm"));
		config.putEntry("N", PdfObjectFactory.createPdfObject(
				10, getObjectCount()));
		config.putEntry("First", PdfObjectFactory.createPdfObject(
				10, buffer.length()));

		source.asStream()
				.getAccessor()
				.initialize(filter, config,
						new MemoryStream(flate.decode(merged)));
	}
	@Override
	public final ElementCollection getCursor() {
		return objects.toNativeArray(ValueConverter
				.getTypeInfo(int.class));
	}
	public final int getObjectCount() {
		return objects.size();
	}
	@Override
	public final Node2 getSource() {
		return source;
	}
	@Override
	public final void remove(int itemId) {
		objects.removeItem(itemId);
	}
}
