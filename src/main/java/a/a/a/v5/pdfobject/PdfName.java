package a.a.a.v5.pdfobject;

import app.pdf.graph.SignatureUtil;
import app.pdf.core.model.structure.SyntaxChecks;
import app.stream.filter.ContentReader;
import app.stream.filter.TokenReader;
import app.stream.filter.TokenWriter;
import pdf.syntax.ObjectReader;
import pdf.syntax.ObjectWriter;
import pdf.syntax.SerializationException;
import app.convert.ArgumentNullException;
import app.convert.CharCategories;
import app.convert.ClassType;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.ValueConverter;
import app.pdf.objects2.PdfObjectFactory;

/**
 *          PDF name object. It is decoded so that name with spaces etc can be searched.
 */
public final class PdfName extends PdfBaseObject implements Named , ObjectReader
{
    private static ClassType schema = ValueConverter.getTypeInfo( NameCodec.class );

    // Values.
    private String              text;

    public PdfName()
    {
        this( "noname" );
    }

    public PdfName( String name )
    {
        if( name == null )
        {
            throw new ArgumentNullException( "name" );
        }

        text = name;
    }

    public static String encodeName(PdfName name)
    {
        return NameCodec.escapeName(name.text);
    }

    @Override
    public final ObjectWriter getSerializer()
    {
        return new NameCodec();
    }

    @Override
    public final int getObjectType()
    {
        return 3;
    }

    @Override
    public final int getKind()
    {
        return 3;
    }

    @Override
    public final boolean matches(byte[] bytes )
    {
        return ( bytes[ 0 ] & 0xFF ) == '/';
    }

    @Override
    protected final PdfObject createCopy()
    {
        return PdfObjectFactory.createNameFrom( text );
    }

    @Override
    public final boolean tryRead(TokenReader reader)
    {
        return matches(new byte[]{reader.readByteOrEof()});
    }

    @Override
    public final String getName()
    {
        return ( String ) getValue();
    }

    @Override
    public final Object getValue()
    {
        return text;
    }

    @Override
    public final ClassType getDecoder()
    {
        return schema;
    }

    @Override
    public final void setValue( Object value )
    {
        text = ( String ) value;

        this.notifyParent(true);
    }

    /**
     * Provider for serializing Pdf Name object.
     */

    static class NameCodec implements ObjectWriter
    {
        private NameCodec() {}

        /**
         * Encodes the pdf name from unicode text, escaping characters as '#' and hex.
         *
         * @param s String to process.
         */
        public static String escapeName( String s )
        {
            StringBuilder   bufB = new StringBuilder();

            bufB.append('/');

            for( int i = 0; i < s.length(); i++ )
            {
                char letterChar = s.charAt( i );

                boolean isSafeChar = letterChar != '#' && !SyntaxChecks.isDelimiter( letterChar ) && ((letterChar >= '!' && letterChar <= '~') || !CharCategories.isWhiteSpace( letterChar ));

                // Write char through.
                //
                if( isSafeChar && (letterChar <= 127) )
                {
                    bufB.append( letterChar );
                }

                // Write encode entity.
                //
                else
                {
                    bufB.append(  SignatureUtil.concatPair("#",SyntaxChecks.toHex(letterChar)));
                }
            }

            return bufB.toString();
        }

        private static void writeName( TokenWriter writer , PdfObject value  , boolean isStream , long[] outPosition)
        {
            // Try to retrieve.
            //
            try
            {
                PdfName name = ( PdfName ) value;

                if( isStream )
                {
                    outPosition[ 0 ] = writer.getPosition();
                }

                writer.writeString(escapeName(name.text));
            }

            catch( ClassCastException e1 )
            {
                throw new SerializationException( e1.getMessage() );
            }
        }
        /**
         * Write object to {@link TokenWriter}.
         *
         * @param w      Writes string of the object.
         * @param value Value to write.
         */

        @Override
        public void writeObject( TokenWriter w , PdfObject value)
        {
            writeName( w , value , false , new long[1] );
        }

        /**
         * Read array of objects from the stream.
         *
         * @param r     Read array of objects from the stream.
         * @param value Array of objects to fill in content.
         */

        @Override
        public void writeArray( TokenReader r , PdfObject[] value)
        {
            try
            {
                // Read name. Skip the name starting char.
                //
                if( r.readChar() != '/' )
                {
                    throw new SerializationException( "Wrong format" );
                }

                ContentReader r2= (ContentReader)r;

                final String nameValue = r2.readNameToken();

                // Decode the name by un-escaping it (in character level, not in PdfObject level as within strings).
                //
                PdfName name = ( PdfName ) value[ 0 ];

                String nameText = StringUtil.stripChar(nameValue, '/');

                SignatureUtil.charsToString(new char[]{});

                StringBuilder sb = new StringBuilder();

                int i1 = 0;

                while (i1 < nameText.length()) {
                    char c = nameText.charAt(i1);

                    if (c == '#') {
                        int first = i1 + 1;
                        int second = first + 1;

                        // Escape is decoded only if two hex digits follow.
                        //
                        boolean readHex = nameText.length() > second
                                && SyntaxChecks.isHexDigit(Character.toUpperCase(nameText.charAt(first)))
                                && SyntaxChecks.isHexDigit(Character.toUpperCase(nameText.charAt(second)));

                        if (readHex) {
                            int ins = 0;

                            int blobhex = 0;

                            i1 = first;

                            // Calculates the value from set of read digits.
                            //
                            while (ins < 2 && i1 < nameText.length())
                            {
                                char digit = Character.toUpperCase(nameText.charAt(i1));

                                if (!SyntaxChecks.isHexDigit(digit)) break;

                                ins++;

                                i1++;

                                int digitValue;

                                if( digit >= 'A' )
                                {
                                    digitValue = ( ( byte ) ( digit - 'A' ) & 0xFF ) + 10;
                                }

                                else
                                {
                                    digitValue = ( byte ) ( digit - '0' ) & 0xFF;
                                }

                                blobhex = ( blobhex << 4 ) + digitValue;
                            }

                            sb.append( ( char ) blobhex );

                            continue;
                        }
                    }

                    // Ordinary read char.
                    //
                    sb.append( c );

                    i1++;
                }

                name.text = sb.toString();
            }

            // Something is not according to expectances.
            //
            catch( ClassCastException e)
            {
                throw new SerializationException( e.getMessage() );
            }
        }

        /**
         * Write the body of object stream in the writer.
         *
         * @param w    Post appended object content to stream.
         * @param value Value to write
         */

        @Override
        public void writeStream( TokenWriter w , PdfObject value , long[] outPosition)
        {
            outPosition[ 0 ] = 0;

            writeName( w , value , true , outPosition );
        }
    }
}
