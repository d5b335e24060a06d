/*
 * Base for PDF object values: the is-methods test the runtime type with instanceof and the
 * as-methods convert through ValueConverter.coerceTo, while context queries go to a delegate taken
 * from the constructor argument. getStream serializes the object into a rewound memory stream,
 * deepCopy reads that stream back into the createCopy result, and tryParse fills an empty copy
 * from a token reader. A serializing flag, set around parsing, stops notifyParent from marking the
 * parent dirty.
 */
package a.a.a.v5.pdfobject;

import app.crypto.CryptHandler;
import pdf.syntax.ObjectReader;
import pdf.syntax.ObjectSerializer;
import app.stream.filter.TokenReader;
import app.convert.ArgumentNullException;
import app.io4.MemoryStream;
import app.io4.SeekableStream;
import app.value.ValueConverter;
import app.pdf.objects2.PdfObjectFactory;
import pdf.xref.registry.XRefTable;

public abstract class PdfBaseObject implements PdfObject, Context2 {

	private Node2 parent;
	/**
	 * Set through setLenient; tryParse passes it on to the new copy's setLenient and to the
	 * serializer's setFlagged.
	 */
	private boolean writing;
	/**
	 * While true, notifyParent leaves the parent untouched, so filling an object during parsing
	 * does not mark its container dirty.
	 */
	private boolean serializing;
	/**
	 * Null after the no-argument constructor until setDelegate is called; getContext is the only
	 * query here that checks for this.
	 */
	private Context2 delegate;

	protected PdfBaseObject(Context2 trailerable) {
		writing = false;
		serializing = false;

		if ( trailerable == null ) throw new ArgumentNullException( "trailerable" );

		delegate = trailerable.getBaseContext();
	}

	protected PdfBaseObject() {
		writing = false;
		serializing = false;
	}

	@Override
	public NumberObject asNumber() {
		return ValueConverter.coerceTo( this, NumberObject.class );
	}

	@Override
	public PdfComment asComment() {
		return ValueConverter.coerceTo( this, PdfComment.class );
	}

	@Override
	public PdfStream asStream() {
		return ValueConverter.coerceTo( this, PdfStream.class );
	}

	@Override
	public boolean isNumber() {
		return this instanceof NumberObject;
	}

	@Override
	public PdfDictionary getEncryptDictionary() {
		return delegate.getEncryptDictionary();
	}

	@Override
	public boolean isBoolean() {
		return this instanceof Flagged;
	}

	/**
	 * Sets obj[0] to null, then returns false if this object's ObjectReader.matches rejects the
	 * bytes. Otherwise it stores an empty object of the same type in obj[0], lets the serializer
	 * fill it from the reader with serializing on, and returns true. This object must implement
	 * ObjectReader, and obj needs at least one element.
	 */
	public boolean tryParse(byte[] bytes, TokenReader reader, PdfObject[] obj) {
		obj[0] = null;

		if ( ! ((ObjectReader) this).matches( bytes ) ) return false;
		obj[0] = createEmptyCopy();

		((ObjectReader) obj[0]).setLenient( isWriting() );
		ValueConverter.coerceTo( obj[0], PdfBaseObject.class).serializing = true;

		var serializer = PdfObjectFactory.createObjectSerializer();
		((ObjectSerializer) serializer).setFlagged( isWriting() );
		serializer.writeArray( reader, obj );

		ValueConverter.coerceTo( obj[0], PdfBaseObject.class).serializing = false;
		return true;
	}

	public void setLenient(boolean value) {
		writing = value;
	}

	@Override
	public boolean isDictionary() {
		// PdfStream extends PdfDictionary, so streams are excluded here to keep the two tests
		// exclusive.
		if ( this instanceof PdfStream ) return false;
		return this instanceof PdfDictionary;
	}

	@Override
	public Context2 getBaseContext() {
		return delegate;
	}

	@Override
	public boolean isStream() {
		return this instanceof PdfStream;
	}

	@Override
	public XRefTable getXRefTable() {
		return delegate.getXRefTable();
	}

	@Override
	public boolean isName() {
		return this instanceof Named;
	}

	public boolean isWriting() {
		return writing;
	}

	public abstract int getObjectType();

	/**
	 * Sets the parent's dirty flag to true when a parent exists and serializing is off.
	 */
	protected final void notifyParent(boolean markAsDirty) {
		if ( getParent() != null && ! serializing ) getParent().setDirty( true );
	}

	protected abstract PdfObject createCopy();

	final boolean isSerializing() {
		return serializing;
	}

	protected final PdfObject createEmptyCopy() {
		return PdfObjectFactory.createObject( getObjectType(), delegate );
	}

	final void setSerializing(boolean value) {
		serializing = value;
	}

	public void setDelegate(Context2 value) {
		delegate = value;
	}

	@Override
	public ParseContext getContext() {
		// Without a delegate, a new ParseSession is returned on each call.
		if ( delegate != null ) return delegate.getContext();
		return new ParseSession();
	}

	@Override
	public Node2 getParent() {
		return parent;
	}

	@Override
	public abstract Object getValue();

	@Override
	public boolean isIndirectObject() {
		return this instanceof Node2;
	}

	@Override
	public boolean isString() {
		return this instanceof TextObject;
	}

	@Override
	public boolean isNull() {
		return this instanceof Token;
	}

	@Override
	public TextObject asStringObject() {
		return ValueConverter.coerceTo( this, TextObject.class );
	}

	@Override
	public boolean isArray() {
		return this instanceof ObjectTree;
	}

	@Override
	public boolean isComment() {
		return this instanceof PdfComment;
	}

	@Override
	public CryptHandler getCryptContext() {
		return delegate.getCryptContext();
	}

	/**
	 * Serializes this object through getStream, then has the serializer read that stream into the
	 * createCopy result. The wrapper array lets the serializer substitute another object, and that
	 * object is what gets returned.
	 */
	@Override
	public PdfObject deepCopy() {
		var constructor = PdfObjectFactory.createObjectSerializer();
		var copy = createCopy();

		var reader = PdfObjectFactory.createStreamReader( getStream() );

		try {
			var wrap = new PdfObject[1];
			wrap[0] = copy;

			constructor.writeArray( reader, wrap );
			return wrap[0];
		} finally {
			if ( reader != null ) reader.dispose();
		}
	}

	@Override
	public Flagged asBoolean() {
		return ValueConverter.coerceTo( this, Flagged.class);
	}

	@Override
	public Token asToken() {
		return ValueConverter.coerceTo( this, Token.class);
	}

	@Override
	public abstract void setValue(Object value);

	@Override
	public ObjectTree toArray() {
		return ValueConverter.coerceTo( this, ObjectTree.class );
	}

	@Override
	public String toString() {
		if ( getValue() != null ) return getValue().toString();
		return super.toString();
	}

	@Override
	public String getPrefix() {
		return delegate.getPrefix();
	}

	@Override
	public Node2 asIndirectObject() {
		return ValueConverter.coerceTo( this, Node2.class);
	}

	@Override
	public PdfDictionary asDictionary() {
		return ValueConverter.coerceTo( this, PdfDictionary.class);
	}

	@Override
	public void setParent(Node2 value) {
		parent = value;
	}

	@Override
	public SeekableStream getStream() {
		// The writer is disposed even if writing fails, and the stream is rewound to offset 0 so
		// callers read from its first byte.
		var memoryStream = new MemoryStream();

		var serializer = PdfObjectFactory.createObjectSerializer();
		var tokenWriter = PdfObjectFactory.createPdfStreamSource( memoryStream );

		try {
			serializer.writeObject( tokenWriter, this );
		} finally {
			tokenWriter.dispose();
		}
		memoryStream.seek( 0L, 0 );

		return memoryStream;
	}

	@Override
	public Named asNamed() {
		return ValueConverter.coerceTo( this, Named.class );
	}
}
