package a.a.a.v5.pdfobject;

import app.pdf.core.model.structure.SyntaxChecks;
import app.stream.filter.TokenReader;
import app.stream.filter.TokenWriter;
import pdf.syntax.ObjectReader;
import pdf.syntax.ObjectWriter;
import pdf.syntax.SerializationException;
import app.convert.ClassType;
import app.value.ValueConverter;
import app.pdf.objects2.PdfObjectFactory;

public final class PdfNull extends PdfBaseObject implements Token , ObjectReader
{
    private static ClassType schema;

    static
    {
        schema = ValueConverter.getTypeInfo( NullCodec.class );
    }

    @Override
    public final ObjectWriter getSerializer()
    {
        return new NullCodec();
    }

    @Override
    public final int getObjectType()
    {
        return 1;
    }

    @Override
    public final int getKind()
    {
        return 1;
    }

    @Override
    public final boolean matches(byte[] bytes )
    {
        if( SyntaxChecks.startsWithBytes(bytes, "null") )
            return true;

        return false;
    }

    // Copy of the value.
    @Override
    protected final PdfObject createCopy()
    {
        return PdfObjectFactory.createEmptyObject();
    }

    @Override
    public final boolean tryRead(TokenReader reader)
    {
        return matches(reader.readBytes(4));
    }

    @Override
    public final Object getValue()
    {
        return null;
    }

    @Override
    public final ClassType getDecoder()
    {
        return schema;
    }

    @Override
    public final void setValue( Object value )
    {
    }

    /**
     * Provider for serializing Pdf Null object.
     */

    static class NullCodec implements ObjectWriter
    {
        private NullCodec() {}

        private static void writeNull( TokenWriter writer , boolean isStream , long[] outPosition )
        {
            if( isStream )
            {
                outPosition[ 0 ] = writer.getPosition();
            }


            writer.writeString( "null" );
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
            writeNull( w , false , new long[1] );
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
            if( !"null".equals(r.readString(4)))
            {
                throw new SerializationException();
            }

            r.readChars(new char[4],0,4);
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

            writeNull( w , true , outPosition );
        }
    }

}
