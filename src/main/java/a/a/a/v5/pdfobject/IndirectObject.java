/*
 * Represents a PDF indirect object: an object number and generation plus a value that is either
 * held directly or looked up in the document's xref table. The typed accessors all go through
 * getChild, which returns the value or an empty object, so callers never get null from them.
 * parseIndirect and matches probe the input for "id gen R" or "id gen obj" with a per-thread
 * number placeholder. The nested writer sends a top-level object out as "id gen obj ... endobj"
 * and a nested one as "id gen R", and parses both forms back into objectId, generation and
 * content. Equality and hashing use the mapped index and the generation, never the value.
 */
package a.a.a.v5.pdfobject;

import app.value.ValueConverter;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ClassType;
import app.convert.InvalidOperationException;
import app.pdf.objects2.PdfObjectFactory;
import pdf.xref.registry.XRefEntry;
import app.docs.engine.pdf.structure.StructureUtil;
import pdf.syntax.Operand;
import pdf.syntax.ObjectReader;
import pdf.syntax.ObjectWriter;
import pdf.syntax.SerializationException;
import app.stream.filter.TokenReader;
import app.stream.filter.TokenWriter;
import a.a.a.x5.b.a.array.TextUtil;

/**
 * Wraps an object with an object number and a generation so that it can be
 * accessed by reference. Calls to the typed accessors are forwarded to the
 * wrapped value.
 */
public class IndirectObject extends PdfBaseObject implements Node2, ObjectReader {
	// per-thread number object reused while probing for "id gen R" / "id gen obj"
	private static ThreadLocal threadPlaceholder = new ThreadLocal() {
		// Each thread gets its own placeholder, so probes on different threads never share parse
		// state; matches and parseIndirect call getThreadPlaceholder repeatedly and get this same
		// instance each time.
		@Override
		protected final synchronized Object initialValue() {
			return PdfObjectFactory.createObject(10);
		}
	};
	private static ClassType log = ValueConverter
			.getTypeInfo(IndirectObjectWriter.class);
	/**
	 * Both numbers stay -1 until a constructor or the writer's parser sets them; the parser
	 * assigns them directly without the range checks below.
	 */
	private int objectId;
	private int generation;
	/**
	 * Directly held value. When null, the value is looked up in the document
	 * registry.
	 */
	private PdfObject content;
	/**
	 * This constructor leaves the object without a document, so anything that reaches getXRefTable
	 * depends on the base class state.
	 */
	public IndirectObject() {
		objectId = -1;
		generation = -1;
	}
	public IndirectObject(Context2 doc) {
		super(doc);
		if(doc == null) {
			throw new ArgumentNullException("trailerable");
		}
		objectId = -1;
		generation = -1;
	}
	public IndirectObject(Context2 doc, int objectId, int generation) {

		this(doc, objectId, generation, null);
	}
	/**
	 * Zero is accepted for both numbers. A non-null value is stored before the object is added to
	 * the xref table, so the table sees it with its content. With a null value nothing is
	 * registered, and getValue resolves through the table later.
	 */
	public IndirectObject(Context2 doc, int objectId, int generation,
			PdfObject value) {

		this(doc);
		if (objectId < 0)
			throw new ArgumentException(
					"ObjectID should be positive.", "objectId");
		this.objectId = objectId;
		if (generation < 0) {
			throw new ArgumentException(
					"Generation should be positive.", "objectId");
		}
		this.generation = generation;
		if (value != null) {
			content = value;
			doc.getXRefTable().addObject(this);
			content.setParent(this);
		}
	}
	private static PdfObject getThreadPlaceholder() {
		return (PdfObject) threadPlaceholder.get();
	}
	@Override
	public NumberObject asNumber() {
		return getChild().asNumber();
	}
	@Override
	public PdfComment asComment() {
		return getChild().asComment();
	}
	/**
	 * Dirtiness is not kept on this object; it is forwarded to the xref table's active flag.
	 */
	@Override
	public void setDirty(boolean dirty) {
		getXRefTable().setActive(this, dirty);
	}
	@Override
	public PdfStream asStream() {
		return getChild().asStream();
	}
	@Override
	public ObjectWriter getSerializer() {
		return new IndirectObjectWriter();
	}
	@Override
	public int getObjectType() {
		return 8;
	}
	@Override
	public int getKind() {
		return 8;
	}
	@Override
	public boolean matches(byte[] data) {
		// Example: "12 0 R" splits into three parts; "12" and "0" must satisfy the placeholder's
		// matches, and the third part passes when its first byte is 'R' or it matches the keyword
		// obj.
		PdfObject key = getThreadPlaceholder();
		byte[][] bytes = StructureUtil.splitBytes(data, ' ');
		if (bytes.length < 3) {
			return false;
		}
		return (((ObjectReader) key).matches(bytes[0])
				&& ((ObjectReader) getThreadPlaceholder())
						.matches(bytes[1]) && (((char) (bytes[2][0] & 0xff) == 'R') || StructureUtil
					.matchesKeyword(bytes[2], "obj")));
	}
	@Override
	protected final PdfObject createCopy() {
		// The copy wraps this object under a newly allocated id with generation 0, so it never
		// collides with the original's key.
		return PdfObjectFactory.createIndirectObject(this, getXRefTable().allocateId(), 0);
	}
	@Override
	public int getIndex() {
		// The stored id is mapped through the xref table, so equals, hashCode and the written id
		// all depend on that mapping.
		return getXRefTable().mapObjectId(objectId);
	}
	@Override
	public int getGeneration() {
		return generation;
	}
	@Override
	public boolean tryRead(TokenReader locator) {
		// recover is true, so the reader returns to where it started, and the parsed numbers are
		// thrown away.
		return parseIndirect(locator, true, new int[1], new int[1]);
	}
	@Override
	public PdfObject getChild() {
		if (getValue() == null) {
			return PdfObjectFactory.createEmptyObject();
		} else {
			return (PdfObject) getValue();
		}
	}
	/**
	 * Reads "id gen R" (inside a context) or "id gen obj" at the reader's
	 * position. When recover is set, the reader is moved back afterwards.
	 */
	public boolean parseIndirect(TokenReader locator,
			boolean recover, int[] index, int[] generation) {
		// Saved so the reader can be moved back when recover is set.
		long pointer = locator.getPosition();
		int c = 1;
		// The outputs start at -1, so a failed probe leaves -1 in both.
		index[0] = -1;
		generation[0] = -1;
		PdfObject element = getThreadPlaceholder();
		if (((ObjectReader) element).tryRead(locator)) {
			// The placeholder only tests whether a number starts here; the serializer does the
			// actual parse and may put a different object into the array, which is why elements[0]
			// is read back.
			ObjectWriter parser = PdfObjectFactory.createObjectSerializer();
			PdfObject[] elements = {element};
			parser.writeArray(locator, elements);
			PdfObject number = elements[0];
			index[0] = number.asNumber().getIntValue();
			locator.skipWhitespace();
			PdfObject index2 = getThreadPlaceholder();
			if (((ObjectReader) index2).tryRead(locator)) {
				parser.writeArray(locator, new PdfObject[]{index2});
				generation[0] = number.asNumber().getIntValue();
				locator.skipWhitespace();
				char[] buffer = new char[3];
				// A non-empty context means the reader is inside another object, where only a
				// reference "id gen R" can occur; at top level the keyword must be obj. Three
				// chars are read in both cases, so a reference needs only its first char checked.
				int entryIndex = locator.getContext().size();
				locator.readChars(buffer, 0, 3);
				if (entryIndex > 0) {
					c = buffer[0] == 'R' ? 1 : 0;
				} else {
					c = "obj".equals(TextUtil.charsToString(buffer)) ? 1 : 0;
				}
			} else {
				c = 0;
			}
		} else {
			c = 0;
		}
		if (recover) {
			// Without recover the reader stays after the third token, so tryRead and other probes
			// leave it untouched only because they pass true.
			locator.seek(pointer, 0);
		}
		return c != 0;
	}
	@Override
	public boolean equals(Object obj) {
		// Any object that coerces to Node2 can be equal; two references to the same mapped id and
		// generation are equal even if only one holds content.
		Node2 value = ValueConverter.coerceTo(obj, Node2.class);
		return value != null && getIndex() == value.getIndex()
				&& getGeneration() == value.getGeneration();
	}
	@Override
	public Node2 getParent() {
		// An indirect object is its own parent, and setParent refuses a new one, so parent walks
		// stop here.
		return this;
	}
	@Override
	public Object getValue() {
		// Direct content wins. Otherwise the table is asked; if it holds a different object under
		// this key, that object's value is returned, and if it holds nothing, null.
		if (content != null) {
			return content;
		}
		PdfObject found = getXRefTable().getObject(getIndex(),
				getGeneration());
		if (found == null || found != this) {
			if (found != null) {
				return found.getValue();
			} else {
				return null;
			}
		}
		// Reached only when the table returns this object itself and content is still null, so a
		// registered object without content reads as empty while an unregistered one reads as
		// null.
		if (content != null) {
			return content;
		} else {
			return PdfObjectFactory.createEmptyObject();
		}
	}
	@Override
	public int hashCode() {
		// Example: index 5, generation 0 gives 155; it uses the same fields as equals, so equal
		// objects hash alike.
		return 31 * getIndex() + getGeneration();
	}
	@Override
	public TextObject asStringObject() {
		return getChild().asStringObject();
	}
	@Override
	public ClassType getDecoder() {
		return log;
	}
	@Override
	public Flagged asBoolean() {
		return getChild().asBoolean();
	}
	@Override
	public Token asToken() {
		return getChild().asToken();
	}
	@Override
	public void setValue(Object value) {
		// Held content is simply replaced, and the object is not registered again on this path.
		if (content != null) {
			content = (PdfObject) value;
		} else {
			PdfObject found = getXRefTable().getObject(getIndex(),
					getGeneration());
			// When the table holds nothing or this object, the value is stored here; when another
			// object owns the key, the value goes to that object instead, and this one is
			// registered either way.
			if (found != null && found == this || found == null) {
				content = (PdfObject) value;
			} else {
				found.setValue(value);
			}
			getXRefTable().addObject(this);
		}
		if (content != null) {
			content.setParent(this);
		}
		// Parent notification happens on every path, including when the value went to another
		// object.
		notifyParent(true);
	}
	@Override
	public ObjectTree toArray() {
		return getChild().toArray();
	}
	@Override
	public String toString() {
		return getChild().toString();
	}
	@Override
	public Node2 asIndirectObject() {
		return this;
	}
	@Override
	public PdfDictionary asDictionary() {
		return getChild().asDictionary();
	}
	@Override
	public void setParent(Node2 value) {
		throw new InvalidOperationException();
	}
	@Override
	public boolean isDeleted() {
		return getXRefTable().isDeletedObject(this);
	}
	@Override
	public Named asNamed() {
		return getChild().asNamed();
	}
	@Override
	public XRefEntry getXRefEntry() {
		return getXRefTable().getEntryFor(this);
	}

	static class IndirectObjectWriter implements ObjectWriter {

		/**
		 * Private, so instances come only from getSerializer.
		 */
		private IndirectObjectWriter() {
		}

		private static void writeObjectBody(TokenWriter writer, PdfObject node,
				boolean externalParser, long[] initialPosition) {
			try {
				IndirectObject reference = (IndirectObject) node;
				ObjectWriter objectWriter = PdfObjectFactory.createObjectSerializer();
				if (externalParser) {
					// Only the stream path records where the id starts; the ObjectStream rewrite
					// uses this as the object's offset.
					initialPosition[0] = writer.getPosition();
				}
				objectWriter.writeObject(writer, PdfObjectFactory.createPdfObject(10,
						reference.getIndex()));
				objectWriter.writeObject(writer, PdfObjectFactory.createPdfObject(10,
						reference.getGeneration()));
				// at top level the full "id gen obj ... endobj" body is written, nested only "id gen R"
				if (writer.getContext().size() == 0) {
					boolean balanced = writer.getContext().isBalanced();
					// When the value is the document's Encrypt dictionary, balancing (encryption) is switched off for the body.
					// The previous flag is restored in finally.
					if (reference.getBaseContext() instanceof pdf.structure.DocumentContext && reference.getValue()
							== ((pdf.structure.DocumentContext) reference.getBaseContext()).getTrailerEncryptDictionary()) {
						writer.getContext().setBalanced(false);
					}
					try {
						// The pushed operand makes the context non-empty while the value is
						// written, so any indirect object inside the value is written as "id gen
						// R" rather than a full body.
						String newLine = TextUtil.repeatChar('\n', 1);
						Operand entry = PdfObjectFactory
								.createOperand(8);
						writer.getContext().push(entry);
						writer.writeString(TextUtil.concatStrings(
								TextUtil.repeatChar(' ', 1), "obj", newLine));

						objectWriter.writeObject(writer, (PdfObject) reference.getValue());
						writer.writeString(TextUtil.concatObjects('\r', newLine,
								"endobj", newLine));
					} finally {
						// The pop and the flag restore run even when writing the value throws, so
						// the writer's context returns to its earlier depth.
						if (writer.getContext().size() != 0) {
							writer.getContext().pop();
						}
						writer.getContext().setBalanced(balanced);
					}
				} else {
					writer.writeString(TextUtil.charsToString(
							new char[]{' ', 'R'}));
				}
			} catch (ClassCastException e) {
				// A node that is not an IndirectObject surfaces as a serialization error, not a
				// cast error.
				throw new SerializationException(e.getMessage());
			}
		}

		@Override
		public void writeObject(TokenWriter writer, PdfObject node) {
			// The recorded position is not needed here, so a throwaway array is passed.
			writeObjectBody(writer, node, false, new long[]{0L});
		}

		@Override
		public void writeArray(TokenReader reader, PdfObject[] nodes) {
			try {
				IndirectObject reference = (IndirectObject) nodes[0];
				PdfObject objectNumber = PdfObjectFactory.createObject(10);
				PdfObject generationNumber = PdfObjectFactory.createObject(10);
				ObjectWriter parser = PdfObjectFactory.createObjectSerializer();
				int type = reader.getBufferHolder().readType();
				// Tokens of type 4 in front of the id are parsed and dropped.
				while (type == 4) {
					parser.writeArray(reader, new PdfObject[]{PdfObjectFactory.createObject(type)});
					reader.skipWhitespace();
					type = reader.getBufferHolder().readType();
				}
				PdfObject[] objectNumbers = {objectNumber};
				parser.writeArray(reader, objectNumbers);
				PdfObject index = objectNumbers[0];
				PdfObject[] generationNumbers = {generationNumber};
				parser.writeArray(reader, generationNumbers);
				PdfObject level = generationNumbers[0];
				long position = reader.getPosition();
				// Assigned straight into the fields, so a negative id here is not rejected as it
				// is in the constructor.
				reference.objectId = index.asNumber().getIntValue();
				reference.generation = level.asNumber().getIntValue();
				if (position != reader.getPosition()) {
					reader.seek(0L, 0);
					reader.seek(position, 0);
				}
				// Nested: the reference must end in 'R'. Content is cleared so the value is
				// resolved from the table later. A missing or negative id replaces nodes[0] with
				// PdfNull, so callers must read nodes[0] back.
				if (reader.getContext().size() > 0) {
					reader.skipWhitespace();
					if (reader.peek() != 'R') {
						throw new SerializationException(
								"Wrong object format.");
					}
					reader.readChar();
					reference.content = null;
					if (index.asNumber() == null || index.asNumber().getIntValue() < 0) {
						nodes[0] = new PdfNull();
					}
					return;
				}
				try {
					Operand entry = PdfObjectFactory.createOperand(8);
					// Pushed for the same reason as when writing: values inside the body then
					// parse as references.
					reader.getContext().push(entry);
					reader.skipWhitespace();
					if (!"obj".equals(reader.readString(3))) {
						throw new SerializationException(
								"Wrong object format.");
					}
					reader.readChars(new char[3], 0, 3);
					reader.skipWhitespace();
					type = reader.getBufferHolder().readType();
					while (type == 4) {
						parser.writeArray(reader, new PdfObject[]{PdfObjectFactory.createObject(type)});
						reader.skipWhitespace();
						type = reader.getBufferHolder().readType();
					}
					// The value's kind comes from the next token's type, and its parent is set
					// before parsing so nested content can reach this object.
					PdfObject value = PdfObjectFactory.createPdfObject(type,
							ValueConverter.coerceTo(reference, Context2.class));
					value.setParent(reference);
					PdfObject[] values = {value};
					parser.writeArray(reader, values);
					reference.content = values[0];
					reader.skipWhitespace();
					type = reader.getBufferHolder().readType();
					while (type == 4) {
						parser.writeArray(reader, new PdfObject[]{PdfObjectFactory.createObject(type)});
						reader.skipWhitespace();
						type = reader.getBufferHolder().readType();
					}
					// A missing endobj does not throw; whitespace is skipped and six chars are
					// read anyway.
					if (!"endobj".equals(reader.readString(6))) {
						reader.skipWhitespace();
					}
					reader.readChars(new char[6], 0, 6);
				} finally {
					if (reader.getContext().size() != 0) {
						reader.getContext().pop();
					}
				}
			} catch (ClassCastException e) {
				throw new SerializationException(e.getMessage());
			}
		}

		@Override
		public void writeStream(TokenWriter writer, PdfObject node,
				long[] initialPosition) {
			// The offset is reset before writing, so the caller gets 0 if no position is recorded.
			initialPosition[0] = 0L;
			writeObjectBody(writer, node, true, initialPosition);
		}
	}
}
