/*
 * Stream object whose dictionary methods all forward to the params dictionary of its current
 * Stream accessor. It either wraps another PdfStream held in source, and then accessor, value and
 * parent calls go to that stream, or it owns an accessor whose FilteredStream observers hold a
 * listener that calls notifyParent. The nested StreamWriter parses a dictionary plus body into a
 * RangeStream over the reader's stream and decrypts it unless it is a cross-reference stream. It
 * writes the dictionary with an updated Length, then the bytes and the end keyword.
 */
package a.a.a.v5.pdfobject;

import app.document.engine.pdf.parser.ByteMatch;
import pdf.structure.RangeStream;
import pdf.syntax.ObjectReader;
import pdf.syntax.ObjectWriter;
import pdf.syntax.SerializationException;
import app.stream.filter.TokenReader;
import app.stream.filter.TokenWriter;
import app.pdf.stream.FilteredStream;
import app.pdf.stream.Observer2;
import app.pdf.stream.Stream;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ClassType;
import app.convert.SystemException2;
import app.collections3.ElementCollection;
import app.collections3.ElementEnumerator;
import app.io4.SeekableStream;
import app.value.ValueConverter;
import app.pdf.objects2.PdfObjectFactory;
import app.filter.FilterChain;

import java.util.Iterator;

public class PdfLazyStream extends PdfBaseObject implements PdfStream, ObjectReader {
	/**
	 * Shared dictionary consulted only by matches, so a stream is recognised by the same opening
	 * test a dictionary uses.
	 */
	private static PdfObject placeholder = PdfObjectFactory.createObject( 7 /* PdfObjectType.Dictionary */, new ObjectContext() );
	private static ClassType streamClass = ValueConverter.typeOf( StreamWriter.class );
	/**
	 * When non-null, accessor, value and parent calls go to this stream; both StreamWriter parse
	 * paths clear it so parsed data lands in this object.
	 */
	private PdfStream source;
	/**
	 * Sits in the accessor's FilteredStream observers so data changes mark the parent dirty;
	 * replaced on each setValue and cleared by closeAccessor.
	 */
	private Observer2 listener;
	private Stream accessor;

	/**
	 * The delegated constructor first installs an empty own stream; source is assigned afterwards,
	 * so from then on value and parent calls go to the wrapped stream.
	 */
	public PdfLazyStream(PdfStream stream) {
		this( (Context2) stream );

		source = stream;
	}

	public PdfLazyStream(Context2 pdfObject) {
		super( pdfObject );

		var self = this;
		listener = new Observer2() {
			@Override
			public final void notifyObservers() {
				self.notifyParent( true );
			}
		};

		// An empty byte stream under filter code 0 with a fresh dictionary gives the dictionary
		// methods params to forward to; the parent is still null here, so setValue marks nothing
		// dirty.
		setValue( PdfObjectFactory.createStreamFromBytes( FilterChain.byCode( 0 ), PdfObjectFactory.createDictionary( pdfObject ), new byte[0] ) );
	}

	public PdfLazyStream(Context2 pdfObject, Stream accessor) {
		this( pdfObject );

		if ( accessor == null ) throw new ArgumentNullException( "accessor" );

		this.accessor = accessor;
		// The accessor must convert to FilteredStream, since the listener is added to its observer
		// list.
		ValueConverter.coerceTo( accessor, FilteredStream.class ).observers.add( listener );
	}

	private PdfDictionary getStreamDelegate() {
		return getAccessor().getParams();
	}

	private boolean hasAccessor() {
		return source != null;
	}

	@Override
	public void setEntry(Named name, PdfObject value) {
		getStreamDelegate().setEntry( name, value );
	}

	@Override
	public PdfObject getEntry(Named name) {
		// Lookup goes through the key's string form, so both overloads reach the same params
		// entry.
		return getEntryByName( name.getName() );
	}

	@Override
	public void replaceEntry(String name, PdfObject value) {
		getStreamDelegate().replaceEntry( name, value );
	}

	@Override
	public boolean hasEntry(Named nullableName) {
		return getStreamDelegate().hasEntry( nullableName );
	}

	@Override
	public ObjectWriter getSerializer() {
		return new StreamWriter();
	}

	@Override
	public boolean hasName(String name) {
		return getStreamDelegate().hasName( name );
	}

	@Override
	public void putEntry(String key, PdfObject value) {
		getStreamDelegate().putEntry( key, value );
	}

	@Override
	public int getObjectType() {
		// 9 is the Stream code in PdfObjectType; getKind returns the same value.
		return 9;
	}

	@Override
	public int getKind() {
		return 9;
	}

	@Override
	public boolean matches(byte[] bytes) {
		return
			((ObjectReader) placeholder).matches( bytes ) ||
			ByteMatch.startsWith( bytes, "stream" );
	}

	@Override
	protected final PdfObject createCopy() {
		return PdfObjectFactory.copyStream( this );
	}

	@Override
	public Stream getAccessor() {
		if ( hasAccessor() ) return source.getAccessor();
		return accessor;
	}

	/**
	 * Reads a dictionary built with this object as its argument. If that works, it remembers the
	 * position, parses the full dictionary, skips whitespace, checks that the next six characters
	 * are stream, and seeks back to the remembered position. So << /Length 3 >> stream gives true
	 * and << /A 1 >> endobj gives false.
	 */
	@Override
	public boolean tryRead(TokenReader reader) {
		var args = new Object[1];
		var result = false;
		args[0] = this;
		var dictionary = PdfObjectFactory.createObject( 7 /* PdfObjectType.Dictionary */, args );

		if ( ((ObjectReader) dictionary).tryRead( reader ) ) {
			var position = reader.getPosition();

			var objects = new PdfObject[1];
			objects[0] = dictionary;

			var serializer = PdfObjectFactory.createObjectSerializer();
			serializer.writeArray( reader, objects );

			reader.skipWhitespace();

			result = "stream".equals( reader.readString( 6 ) );
			reader.seek( position, 0 );
		}

		return result;
	}

	/**
	 * The listener is removed before the accessor is disposed; afterwards getAccessor and getValue
	 * return null because source is cleared too.
	 */
	public void closeAccessor() {
		if ( accessor != null ) {
			ValueConverter.coerceTo( accessor, FilteredStream.class ).observers.remove( listener );
			accessor.dispose();
		}

		accessor = null;
		source = null;
		listener = null;
	}

	@Override
	public PdfStream getMetadata() {
		return getStreamDelegate().getMetadata();
	}

	@Override
	public Node2 getParent() {
		if ( hasAccessor() ) return source.getParent();
		return super.getParent();
	}

	@Override
	public Object getValue() {
		if ( hasAccessor() ) return source.getValue();
		return accessor;
	}

	@Override
	public boolean isReadOnly() {
		return getStreamDelegate().isReadOnly();
	}

	@Override
	public ElementEnumerator getEnumerator() {
		return getStreamDelegate().getEnumerator();
	}

	@Override
	public Iterator iterator() {
		return getEnumerator();
	}

	@Override
	public ClassType getDecoder() {
		return streamClass;
	}

	@Override
	public PdfObject getEntryByName(String key) {
		return getStreamDelegate().getEntryByName( key );
	}

	@Override
	public PdfObject getItem(String key) {
		return getStreamDelegate().getItem( key );
	}

	@Override
	public ElementCollection getKeys() {
		return getStreamDelegate().getKeys();
	}

	@Override
	public PdfObject deepCopy() {
		// The serialized copy is registered through the factory under an object id newly allocated
		// from the cross-reference table.
		var copy = super.deepCopy().asStream();
		PdfObjectFactory.createReferenceFromValue( this, getXRefTable().allocateId(), 0, copy );

		return copy;
	}

	@Override
	public void remove(String key) {
		getStreamDelegate().remove( key );
	}

	@Override
	public ElementCollection getValues() {
		return getStreamDelegate().getValues();
	}

	/**
	 * Forwards when wrapping. Otherwise the value must convert to Stream or ArgumentException is
	 * thrown. The old accessor loses this object's listener before it is disposed, and a fresh
	 * listener is attached to the new stream. The parent notification does nothing while
	 * serializing is on.
	 */
	@Override
	public void setValue(Object value) {
		if ( hasAccessor() ) {
			source.setValue( value );
			return;
		}

		var stream = ValueConverter.coerceTo( value, Stream.class );
		if ( stream == null ) throw new ArgumentException();

		if ( accessor != null ) {
			ValueConverter.coerceTo( accessor, FilteredStream.class ).observers.remove( listener );
			accessor.dispose();
		}

		var self = this;
		listener = new Observer2() {
			@Override
			public final void notifyObservers() {
				self.notifyParent( true );
			}
		};

		accessor = stream;
		ValueConverter.coerceTo( stream, FilteredStream.class ).observers.add( listener );

		notifyParent( true );
	}

	@Override
	public void setParent(Node2 value) {
		if ( hasAccessor() ) {
			source.setParent( value );
			return;
		}

		super.setParent( value );
	}

	/**
	 * Parses a body after its dictionary in writeArray and readStream, and emits one in
	 * writeObject and writeStream; writeStream also reports the offset where the dictionary
	 * starts.
	 */
	static class StreamWriter implements ObjectWriter {
		/**
		 * Parses the body for a dictionary that was already read: the top entry of the reader
		 * context is replaced by a stream operand, which stays on the context after return.
		 */
		public static void readStream(TokenReader reader, PdfObject[] objects, PdfDictionary2 dict) {
			try {
				var entry = PdfObjectFactory.createOperand( 9 /* PdfObjectType.Stream */ );

				reader.getContext().pop();
				reader.getContext().push( entry );

				var stream = (PdfLazyStream) objects[0];
				stream.source = null;

				PdfObjectFactory.createObjectSerializer();

				// With serializing on, the setValue below does not mark the parent dirty.
				stream.setSerializing( true );
				stream.setParent( dict.getParent() );
				ValueConverter.coerceTo( dict, PdfDictionary2.class).setSerializing( true );

				try {
					var filterEntry = dict.getEntryByName( "Filter" );
					var filter = filterEntry == null ? FilterChain.byCode( 0 ) : FilterChain.fromObject( filterEntry );

					var lengthEntry = dict.getEntryByName( "Length" );
					var length = 0.0d;

					// An indirect Length uses the number it refers to, a direct number is used as
					// is, and anything else leaves 0.
					if ( lengthEntry instanceof Node2 && lengthEntry.getValue() != null ) {
						length = ((NumberObject) lengthEntry.getValue()).getIntValue();
					} else if ( lengthEntry instanceof NumberObject ) {
						length = ((NumberObject) lengthEntry).getIntValue();
					}

					reader.skipWhitespace();
					// Skips the six-byte stream keyword and the line end after it, so start is the
					// first data byte.
					reader.seek( 6, 1 );
					reader.skipLineEnd();

					var start = reader.getPosition();
					var range = new RangeStream( reader.getStream(), (long) length );
					var source = ((SeekableStream) range);

					reader.skipWhitespace();

					// the declared length is wrong: scan for the end keyword instead
					if ( ! "endstream".equals( reader.readString( 9 ) ) ) {
						reader.seek( start, 0 );

						// The scan moves one byte at a time from start; if endstream begins three
						// bytes after start, the range length becomes 3.
						while ( ! "endstream".equals( reader.readString( 9 ) ) ) {
							reader.readByte();
						}

						range.setLength( reader.getPosition() - start );
					}

					reader.seek( 9, 1 );

					try {
						var decrypt = true;

						// cross-reference streams are never encrypted
						if ( dict.asDictionary().hasName( "Type" ) && "XRef".equals( dict.asDictionary().getEntryByName( "Type" ).toString() ) )
							decrypt = false;

						// Decryption also needs ObjectHelper.isUsable to accept the reader
						// context; otherwise the undecrypted range becomes the data.
						if ( ObjectHelper.isUsable( reader.getContext() ) && decrypt )
							source = stream.getCryptContext().decryptStream( range, stream );

						stream.setValue( PdfObjectFactory.createStreamWithCodec( filter, dict, source ) );
					} catch (SystemException2 e) {
						throw new PdfParseException( "Can't initialize IPdfStreamAccessor", e );
					}
				} finally {
					// Both flags are reset even when reading or decryption throws.
					stream.setSerializing( false );
					ValueConverter.coerceTo( dict, PdfDictionary2.class).setSerializing( false );
				}
			} catch (ClassCastException e) {
				throw new SerializationException( new SystemException2( e ) );
			}
		}

		/**
		 * Writes the own accessor's data or delegates to the wrapped source. Length is set to the
		 * byte count after encryption and before the dictionary is serialized, so the written
		 * dictionary matches the body.
		 */
		private static void writeContent(TokenWriter writer, PdfObject stream0, boolean trackOffset, long[] base) {
			// a wrapped stream is written through its source, without an own context entry
			var delegated = false;

			try {
				var serializer = PdfObjectFactory.createObjectSerializer();
				var stream = (PdfLazyStream) stream0;

				if ( ! stream.hasAccessor() ) {
					var entry = PdfObjectFactory.createOperand( 9 /* PdfObjectType.Stream */ );
					writer.getContext().push( entry );

					var data = stream.getAccessor().getRawData();

					if ( ObjectHelper.isUsable( writer.getContext() ) )
						data = stream.getCryptContext().encryptStream( data, stream );

					var length = stream.getAccessor().getParams().getEntryByName( "Length" );

					// A missing Length is added as a new number entry, with the params made
					// writable for the put and read-only again even if it throws.
					if ( length == null) {
						PdfObject lengthObject = PdfObjectFactory.createObject( 10 /* PdfObjectType.Number */, (double) data.getLength() );

						try {
							((PdfDictionary2) stream.getAccessor().getParams()).setReadOnly( false );
							stream.getAccessor().getParams().putEntry( "Length", lengthObject );
						} finally {
							((PdfDictionary2) stream.getAccessor().getParams()).setReadOnly( true );
						}
					} else {
						length.asNumber().setValue( (double) data.getLength() );
					}

					// The recorded offset is where the dictionary begins, not the data.
					if ( trackOffset ) base[0] = writer.getPosition();

					serializer.writeObject( writer, stream.accessor.getParams() );

					writer.writeString( "stream" );
					writer.writeChar( '\r' );
					writer.writeChar( '\n' );

					// Data is copied from offset 0 in 1024-byte chunks; 2500 bytes go out as 1024,
					// 1024 and 452.
					var buffer = new byte[1024];
					int read;

					data.seek( 0L, 0 );

					while ( ( read = data.read( buffer, 0, 1024 ) ) > 0 ) {
						writer.write( buffer, 0, read );
					}

					writer.writeChar( '\r' );
					writer.writeChar( '\n' );
					writer.writeString( "endstream" );
				} else {
					delegated = true;

					if ( trackOffset ) serializer.writeStream( writer, stream.source, base );
					else serializer.writeObject( writer, stream.source );
				}
			} catch (ClassCastException e) {
				throw new SerializationException();
			} finally {
				// Pops the stream operand pushed above; the delegated path pushed none here.
				if ( ! delegated ) writer.getContext().pop();
			}
		}

		@Override
		public void writeObject(TokenWriter writer, PdfObject obj) {
			writeContent( writer, obj, false, new long[] { 0 } );
		}

		@Override
		public void writeArray(TokenReader reader, PdfObject[] objects) {
			try {
				var entry = PdfObjectFactory.createOperand( 9 /* PdfObjectType.Stream */ );
				reader.getContext().push( entry );

				var stream = ((PdfLazyStream) objects[0]);
				stream.source = null;

				var serializer = PdfObjectFactory.createObjectSerializer();

				var dictionary = PdfObjectFactory.createObject( 7 /* PdfObjectType.Dictionary */, ValueConverter.coerceTo( stream, Context2.class ) );
				stream.setSerializing( true );
				dictionary.setParent( stream.getParent() );

				var parsed = new PdfObject[1];
				parsed[0] = dictionary;
				serializer.writeArray( reader, parsed );

				var parsedObject = parsed[0];

				// If parsing already produced a PdfLazyStream, it is handed back in objects[0] and
				// no body is read here.
				if ( parsedObject instanceof PdfLazyStream ) {
					objects[0] = parsedObject;
					return;
				}

				// From here the body is read as in readStream, with the parsed dictionary as the
				// stream's params.
				ValueConverter.coerceTo( parsedObject, PdfDictionary2.class).setSerializing( true );

				try {
					var filterEntry = ((PdfDictionary) parsedObject).getEntryByName( "Filter" );
					var filter = filterEntry == null ? FilterChain.byCode( 0 ) : FilterChain.fromObject( filterEntry );

					var lengthEntry = ((PdfDictionary) parsedObject).getEntryByName( "Length" );
					var length = 0.0d;

					if ( lengthEntry instanceof Node2 && lengthEntry.getValue() != null ) {
						length = ((NumberObject) lengthEntry.getValue()).getIntValue();
					} else if ( lengthEntry instanceof NumberObject ) {
						length = ((NumberObject) lengthEntry).getIntValue();
					}

					reader.skipWhitespace();
					reader.seek( 6, 1 );
					reader.skipLineEnd();

					var start = reader.getPosition();
					var range = new RangeStream( reader.getStream(), (long) length );
					var source = ((SeekableStream) range);

					reader.skipWhitespace();

					// the declared length is wrong: scan for the end keyword instead
					if ( ! "endstream".equals( reader.readString( 9 ) ) ) {
						reader.seek( start, 0 );

						while ( ! "endstream".equals( reader.readString( 9 ) ) ) {
							reader.readByte();
						}

						range.setLength( reader.getPosition() - start );
					}

					reader.seek( 9, 1 );

					try {
						var decrypt = true;

						// cross-reference streams are never encrypted
						if ( parsedObject.asDictionary().hasName( "Type" ) && "XRef".equals( parsedObject.asDictionary().getEntryByName( "Type" ).toString() ) )
							decrypt = false;

						if ( ObjectHelper.isUsable( reader.getContext() ) && decrypt )
							source = stream.getCryptContext().decryptStream( range, stream );

						stream.setValue( PdfObjectFactory.createStreamWithCodec( filter, ((PdfDictionary) parsedObject), source ) );
					} catch (SystemException2 e) {
						throw new PdfParseException( "Can't initialize IPdfStreamAccessor", e );
					}
				} finally {
					stream.setSerializing( false );
					ValueConverter.coerceTo( parsedObject, PdfDictionary2.class).setSerializing( false );
				}
			} catch (ClassCastException e) {
				throw new SerializationException( new SystemException2( e ) );
			} finally {
				reader.getContext().pop();
			}
		}

		@Override
		public void writeStream(TokenWriter writer1, PdfObject obj, long[] baseOffset) {
			// Resets the offset slot to 0 before writeContent records where the dictionary starts.
			baseOffset[0] = 0;
			writeContent( writer1, obj, true, baseOffset );
		}
	}
}
