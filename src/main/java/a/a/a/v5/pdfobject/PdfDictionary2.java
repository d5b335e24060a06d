/*
 * Holds a PDF dictionary as a map from key strings to PdfObject values, and reads and writes it in
 * << >> syntax through the nested DictionaryCodec. When a delegate dictionary is set by the first
 * constructor, most accessors and mutators forward to it and the local map is bypassed. The
 * codec's reader clears the delegate so that parsed entries land in the local map. Mutations give
 * each direct value this dictionary's parent and call notifyParent(true). Parsing sets the
 * serializing flag so entries can be stored even when the dictionary is read-only. If the stream
 * keyword follows the dictionary, the parsed result is replaced by a stream object built around
 * it.
 */
package a.a.a.v5.pdfobject;

import app.pdf.stream.Dictionary;
import app.pdf.core.model.structure.SyntaxChecks;
import app.stream.filter.TokenReader;
import app.stream.filter.TokenWriter;
import pdf.syntax.ObjectReader;
import pdf.syntax.ObjectWriter;
import pdf.syntax.Operand;
import pdf.syntax.SerializationException;
import app.convert.ArgumentNullException;
import app.convert.ClassType;
import app.collections3.DictionaryEntry;
import app.collections3.ElementCollection;
import app.collections3.ElementEnumerator;
import app.value.ValueConverter;
import app.pdf.objects2.PdfObjectFactory;

import java.util.Iterator;

/**
 *          PDF dictionary object. Calls are passed on to a delegate dictionary if one is set.
 */
public class PdfDictionary2 extends PdfBaseObject implements PdfDictionary, ObjectReader {

    // Values
    private Dictionary    entries;
    /**
     * Only putEntry checks this flag, and it is ignored while the codec is serializing.
     */
    private boolean       readOnly;

    /**
     * When this is non-null, calls forward here instead of using entries; it is set by the
     * delegating constructor and cleared by DictionaryCodec.writeArray.
     */
    private PdfDictionary delegate2;

    /**
     * Type info for DictionaryCodec, returned by getDecoder for every instance.
     */
    private static ClassType schema;

    static {
        new PdfLazyStream.StreamWriter();
        schema = ValueConverter.getTypeInfo( DictionaryCodec.class );
    }

    public PdfDictionary2(final PdfDictionary delegate)
    {
        // The cast requires the delegate to also be a Context2; otherwise a ClassCastException is
        // thrown before any field is set.
        this( (Context2) delegate );

        // Assigned after the chained constructor, so the null check and the new map are in place
        // first; the local map stays empty while the delegate is set.
        delegate2 = delegate;

        // Because delegate2 is already set, this forwards to the delegate, which receives its own
        // current parent again.
        setParent(delegate.getParent());
    }

    public PdfDictionary2( Context2 parent )
    {
        super(parent);

        // A null parent is rejected before the entries map is allocated.
        if( parent == null )
            throw new ArgumentNullException("trailerable");

        entries = new Dictionary();
    }

    public PdfDictionary2( Context2 trailerable , boolean readOnly ){
        this( trailerable );

        this.readOnly = readOnly;
    }

    private boolean hasDelegate() { return delegate2 != null; }

    @Override
    public void setEntry(Named key, PdfObject value) {
        // Goes through putEntry, so the read-only check and stream reference wrapping both apply.
        putEntry(key.getName(), value);
    }

    @Override
    public PdfObject getEntry(Named key) {
        return getEntryByName(key.getName());
    }

    @Override
    public void replaceEntry( String key , PdfObject value )
    {
        // Unlike putEntry, this path skips the read-only check and does not wrap stream values in
        // references.
        if( hasDelegate() )
        {
            delegate2.replaceEntry(key,value);

            return;
        }

        entries.remove(key);

        entries.put( key , value );

        // Direct values adopt this dictionary's parent, while indirect objects keep their own.
        if( value.asIndirectObject() == null )
        {
            value.setParent( this.getParent() );
        }

        // If the value's base context is an ObjectContext, this dictionary is passed to the
        // value's setDelegate.
        if( ValueConverter.coerceTo(value, PdfBaseObject.class ).getBaseContext() instanceof ObjectContext )
            ValueConverter.coerceTo(value, PdfBaseObject.class ).setDelegate(this);

        notifyParent(true);
    }

    @Override
    public boolean hasEntry(Named key) {
        return hasName(key.getName());
    }

    @Override
    public ObjectWriter getSerializer()
    {
        return new DictionaryCodec();
    }

    @Override
    public boolean hasName( String name )
    {
        if(hasDelegate()) return delegate2.hasName(name);

        return entries.containsKey(name);
    }

    @Override
    public void putEntry( String key , PdfObject value )
    {
        // Read-only is taken from the delegate when one is set; puts are refused unless the codec
        // is filling the dictionary.
        if( isReadOnly() && !isSerializing() )
        {
            throw new PdfParseException("This object is read only.");
        }

        if(hasDelegate())
        {
            delegate2.putEntry(key, value);

            return;
        }

        if( !value.isIndirectObject())
            value.setParent(getParent());

        // A stream is stored through its parent node rather than directly. If the stream has no
        // parent, a new reference is built around it with an id taken from
        // getXRefTable().allocateId().
        if(value.isStream())
        {
            Node2  p = value.getParent();

            if(p == null)
                p = PdfObjectFactory.createReferenceFromValue(this,getXRefTable().allocateId(),0,value);

            entries.put(key, p);
        } else {
            entries.put(key, value);
        }

        this.notifyParent(true);
    }

    @Override
    public int getObjectType()
    {
        // The codec pushes an operand created with this same value in both writeDictionary and
        // writeArray.
        return 7;
    }

    @Override
    public int getKind()
    {
        return 7;
    }

    @Override
    public boolean matches( byte[] bytes )
    {
        // Only the first two bytes must be '<<'; tryRead supplies exactly two.
        if( SyntaxChecks.startsWithBytes(bytes, "<<") )
            return true;

        return false;
    }

    @Override
    protected final PdfObject createCopy()
    {
        return PdfObjectFactory.createDictionary(this);
    }

    @Override
    public boolean tryRead(TokenReader reader)
    {
        // Passes the next two bytes from the reader to matches.
        return matches(reader.readBytes(2));
    }

    /**
     * Set the state of read only.
     *
     * @param readOnly True if read only.
     */
    final void setReadOnly( boolean readOnly )
    {
        this.readOnly = readOnly;
    }

    @Override
    public PdfStream getMetadata()
    {
        if(hasDelegate()) return delegate2.getMetadata();

        // Returns null when there is no Metadata key; otherwise the entry is converted with
        // asStream.
        if(hasName("Metadata"))
        {
            return getEntryByName("Metadata").asStream();
        }

        return null;
    }

    @Override
    public Node2 getParent()
    {
        if(hasDelegate()) return delegate2.getParent();

        return super.getParent();
    }

    @Override
    public Object getValue()
    {
        if(hasDelegate()) return delegate2.getValue();

        // Returns the entries field itself, so changes through it skip notifyParent.
        return entries;
    }

    @Override
    public boolean isReadOnly()
    {
        if(hasDelegate()) return delegate2.isReadOnly();

        return readOnly;
    }

    @Override
    public ElementEnumerator elementIterator()
    {
        if(hasDelegate()) return delegate2.elementIterator();

        return entries.elementIterator();
    }

    @Override
    public Iterator iterator()
    {
        // This is the same enumerator as elementIterator; setParent casts this to
        // Iterable<DictionaryEntry>, which depends on it.
        return elementIterator();
    }

    @Override
    public ClassType getDecoder()
    {
        return schema;
    }

    @Override
    public PdfObject getEntryByName( String key )
    {
        if(hasDelegate()) return delegate2.getEntryByName(key);

        return entries.get(key);
    }

    @Override
    public PdfObject getItem( String key )
    {
        return getEntryByName(key);
    }

    @Override
    public ElementCollection getKeys()
    {
        if(hasDelegate()) return delegate2.getKeys();

        return entries.getKeys();
    }

    @Override
    public void remove( String key )
    {
        if(hasDelegate())
        {
            delegate2.remove(key);

            return;
        }

        // The null check comes after the delegate branch, so a null key is rejected here only when
        // there is no delegate.
        if(key == null)
        {
            throw new ArgumentNullException("key");
        }

        entries.remove(key);

        this.notifyParent(true);
    }

    @Override
    public ElementCollection getValues()
    {
        if(hasDelegate())
            return delegate2.getValues();

        return entries.getValues();
    }

    @Override
    public void setValue( Object value )
    {
        if(hasDelegate()) {
            delegate2.setValue(value);

            return;
        }

        // A value that coerces to null is rejected. Otherwise the map replaces entries wholesale,
        // and its values are not given this dictionary's parent.
        Dictionary       temp = ValueConverter.coerceTo( value, Dictionary.class );

        if( temp == null )
        {
            throw new ArgumentNullException( "value" );
        }

        entries = temp;

        this.notifyParent(true);
    }

    @Override
    public void setParent( Node2 trailerable )
    {
        if(hasDelegate()) {
            delegate2.setParent( trailerable );

            return;
        }

        //  Go through entries and update parents of them.
        //
        for( DictionaryEntry pair: (Iterable<DictionaryEntry>) this )
        {
            // Walks the local entries through iterator(). Only direct PdfObject values other than
            // this dictionary get the new parent, which keeps the call from recursing into itself.
            if(pair.getValue() instanceof PdfObject)
            {

                final PdfObject temp = ValueConverter.coerceTo(pair.getValue(),PdfObject.class);

                if(temp.isIndirectObject()) continue;

                if(temp != this) temp.setParent( trailerable );
            }
        }

        // Runs after the children are updated, on the no-delegate path only.
        super.setParent( trailerable );
    }

    static class DictionaryCodec implements ObjectWriter
    {
        private DictionaryCodec() {}

        private static void writeDictionary( TokenWriter writer , PdfObject dict , boolean forStream , long[] outPosition)
        {
            // The finally block pops the writer context only while pop is true. It is cleared on
            // the delegate path, which returns before pushing anything.
            boolean           pop = true;

            // Retrieve.
            //
            try
            {
                ObjectWriter codec = PdfObjectFactory.createObjectSerializer();
                // A non-PdfDictionary2 argument throws ClassCastException, which is turned into a
                // SerializationException below.
                final PdfDictionary2 dictionary = (PdfDictionary2) dict;

                if(dictionary.hasDelegate()) {
                    // The delegate is written instead; no context was pushed.
                    pop = false;

                    if(forStream)
                    {
                        // A delegating dictionary writes its delegate in its place, and the output
                        // position is recorded by the delegate's codec.
                        codec.writeStream(writer,dictionary.delegate2,outPosition);
                    } else {
                        codec.writeObject(writer,dictionary.delegate2);
                    }

                    return;
                }

                // This operand stays on top of the writer context while the entries are written;
                // its label is set to each key just before that key's value is written.
                Operand p = PdfObjectFactory.createOperand( 7 );
                writer.getContext().push( p );

                // Write to stream.
                //
                if( forStream )
                {
                    // Stream writes record the offset where '<<' begins.
                    outPosition[ 0 ] = writer.getPosition();
                }

                writer.writeString("<<");

                for( DictionaryEntry entry : (Iterable<DictionaryEntry>) dictionary.entries )
                {
                    // Each key is written as a name object created from the key's string form,
                    // followed by its value cast to PdfObject.
                    codec.writeObject( writer , PdfObjectFactory.createNameFrom( entry.getKey().toString() ));

                    p.setLabel( entry.getKey().toString());

                    codec.writeObject( writer , ( PdfObject ) entry.getValue() );
                }

                writer.writeString(">>");
            }

            catch( ClassCastException e1 )
            {
                throw new SerializationException();
            }

            finally
            {
                if( pop )
                {
                    writer.getContext().pop();
                }
            }
        }

        @Override
        public void writeObject( TokenWriter writer , PdfObject object )
        {
            // The helper requires a position array, but the position is discarded for plain object
            // writes.
            writeDictionary( writer , object , false , new long[1] );
        }

        @Override
        public void writeArray( TokenReader reader , PdfObject[] values )
        {
            PdfObject           key;

            // Push the dictionary context.
            //
            try
            {
                // Parses a dictionary into values[0], which must be a PdfDictionary2; when a
                // stream follows, values[0] is replaced with the stream object.
                Operand p = PdfObjectFactory.createOperand( 7 );

                reader.getContext().push( p );

                // Skip the starting token.
                //
                reader.skipWhitespace();

                // Consumes the two opening characters; the '<<' check itself happens in matches.
                reader.readChars(new char[2],0,2);

                // Read until end of dictionary is found.
                //
                PdfDictionary2 dictionary = ( PdfDictionary2 ) values[ 0 ];

                // Drops any delegate and earlier entries so that parsed pairs go into this
                // instance's own map.
                dictionary.delegate2 = null;
                dictionary.entries.clear();

                ObjectWriter codec = PdfObjectFactory.createObjectSerializer();

                boolean isEnd = false;

                reader.skipWhitespace();

                try
                {
                    // Lets setEntry store entries in a read-only dictionary during parsing; the
                    // finally block clears the flag even if reading throws.
                    dictionary.setSerializing( true );

                    while( !isEnd )
                    {
                        // The loop ends when the next two characters are '>>'.
                        if( ">>".equals(reader.readString(2)))
                        {
                            isEnd = true;
                        }

                        else
                        {
                            // Kind 4 is parsed and discarded. Kind 3 begins a key, the kind
                            // PdfName reports. Kind 0 ends parsing. Any other kind is parsed as a
                            // value and thrown away.
                            int tokenKind = reader.getBufferHolder().readType();

                            if( 4 == tokenKind )
                            {
                                codec.writeArray( reader , new PdfObject[]{ PdfObjectFactory.createObject( 4 )} );
                            } else if( 3 == tokenKind || 0 == tokenKind )
                            {
                                // End of input: stop reading.
                                //
                                if( 3 != tokenKind )
                                {
                                    // Returning here skips the closing-character read and the
                                    // stream check, though both finally blocks still reset
                                    // serializing and pop the context.
                                    return;
                                }

                                // Name / Value is encountered. Read key.
                                //
                                reader.skipWhitespace();

                                key = PdfObjectFactory.createObject( 3 );

                                PdfObject[] keyValues = new PdfObject[]{ key };

                                // The key is parsed through a one-element array so the codec can
                                // substitute the instance, and the result is read back from index
                                // 0.
                                codec.writeArray( reader , keyValues );

                                key = keyValues[ 0 ];

                                while( true )
                                {
                                    // Skip over comments.
                                    //
                                    reader.skipWhitespace();

                                    // After this loop, tokenKind holds the kind of the first token
                                    // that is not kind 4.
                                    tokenKind = reader.getBufferHolder().readType();

                                    if( 4 == tokenKind )
                                    {
                                        codec.writeArray( reader , new PdfObject[]{ PdfObjectFactory.createObject( 4 )} );
                                    }

                                    else
                                    {
                                        break;
                                    }
                                }

                                PdfObject temp;

                                // If kind 0 follows a key, the key is still stored, with a PdfNull
                                // value.
                                if( 0 != tokenKind )
                                {
                                    tokenKind = reader.getBufferHolder().readType();

                                    // The value object is created for the token kind, with this
                                    // dictionary as its context.
                                    temp = PdfObjectFactory.createPdfObject( tokenKind , ValueConverter.coerceTo( dictionary , Context2.class ));

                                    if( !temp.isIndirectObject() )
                                    {
                                        temp.setParent( dictionary.getParent() );
                                    }

                                    // The label is set before the value is parsed, so the key is
                                    // on the context top while nested content is read.
                                    p.setLabel( key.toString() );

                                    PdfObject[] tempValues = new PdfObject[]{ temp };

                                    codec.writeArray( reader , tempValues );

                                    temp = tempValues[ 0 ];
                                }

                                else
                                {
                                    temp = new PdfNull();
                                }

                                // The cast relies on the kind-3 key object implementing Named, as
                                // PdfName does; storing goes through putEntry, so stream values
                                // are wrapped in references.
                                dictionary.setEntry( ( Named ) key , temp );
                            }

                            // Unknown token kind.
                            //
                            else
                            {
                                // Read the value and discard it.
                                //
                                reader.skipWhitespace();

                                // The value of an unrecognized token is still parsed so the reader
                                // moves past it.
                                codec.writeArray( reader , new PdfObject[]{ PdfObjectFactory.createPdfObject( tokenKind , ValueConverter.coerceTo( dictionary , Context2.class ))} );
                            }
                        }

                        reader.skipWhitespace();
                    }
                }

                finally
                {
                    dictionary.setSerializing( false );
                }

                // Reads past the two closing characters once the loop ends.
                reader.readChars(new char[2],0, 2);

                reader.skipWhitespace();

                // See if stream follows.
                //
                if( "stream".equals( reader.readString(6) ) )
                {
                    // Create blank dictionary and deserialize old content in to it.
                    //
                    PdfObject sDict = PdfObjectFactory.createPdfObject( 9 , ValueConverter.coerceTo( dictionary , Context2.class ));

                    sDict.setParent( dictionary.getParent() );

                    PdfObject[] streamDict = {sDict};
                    new PdfLazyStream.StreamWriter();
                    PdfLazyStream.StreamWriter.readStream(reader, streamDict, dictionary);
                    final PdfObject obim = streamDict[0];
                    obim.setParent( dictionary.getParent() );
                    // The caller receives the stream object in place of the dictionary, and it
                    // carries the dictionary's parent.
                    values[0] = obim ;
                }
            }

            // Class cast failure.
            //
            catch( ClassCastException e1 )
            {
                // Cast failures, such as a values[0] that is not a PdfDictionary2, are reported as
                // SerializationException with the cast message.
                throw new SerializationException( e1.getMessage() );
            }

            finally
            {
                //  Pop the dictionary context.
                //
                reader.getContext().pop();
            }
        }

        @Override
        public void writeStream( TokenWriter writer , PdfObject object , long[] outPosition )
        {
            // Zeroed first, so it remains 0 if writeDictionary throws before recording a position.
            outPosition[ 0 ] = 0;

            writeDictionary( writer , object , true , outPosition );
        }
    }
}
