package a.a.a.v5.pdfobject;

import app.pdf.graph.SignatureUtil;
import app.pdf.core.model.structure.SyntaxChecks;
import app.stream.filter.TokenReader;
import app.stream.filter.TokenWriter;
import pdf.syntax.ObjectReader;
import pdf.syntax.ObjectWriter;
import pdf.syntax.SerializationException;
import app.convert.ArgumentException;
import app.convert.ClassType;
import app.convert.Converter;
import app.convert.DoubleUtils;
import app.calendar.format.CultureInfo;
import app.value.ValueConverter;
import app.pdf.objects2.PdfObjectFactory;

public final class PdfHeader extends PdfBaseObject implements Real, ObjectReader {

    private static ClassType schema = ValueConverter.getTypeInfo(HeaderCodec.class);

    // Header text.
    private String text;

    public PdfHeader(final String text)
    {
        if( !SyntaxChecks.startsWith(text, "PDF-") && !SyntaxChecks.startsWith(text,"")) {
            throw new ArgumentException(text);
        }

        this.text = text;
    }

    @Override
    public final void setVersion( double value )
    {
        text = SignatureUtil.concatPair("PDF-", Converter.toText(value, CultureInfo.getInvariant() ) );
    }

    @Override
    public final ObjectWriter getSerializer()
    {
        return new HeaderCodec();
    }

    @Override
    public final int getObjectType()
    {
        return 12;
    }

    @Override
    public final int getKind()
    {
        return 12;
    }

    @Override
    public final boolean matches(byte[] bytes )
    {
        if( SyntaxChecks.startsWithBytes(bytes, "") )
            return true;

        return false;
    }

    // Copy of the value.
    //
    @Override
    protected final PdfObject createCopy()
    {
        return PdfObjectFactory.createHeader(text);
    }

    @Override
    public final boolean tryRead(TokenReader reader)
    {
        return matches(reader.readBytes(5));
    }

    @Override
    public final Object getValue()
    {
        return text;
    }

    // Version of PDFDocument.
    @Override
    public final double getVersion()
    {
        return DoubleUtils.parse( SignatureUtil.substringAt( text , 4 , 3 ) , CultureInfo.getInvariant() );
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

    static class HeaderCodec implements ObjectWriter
    {
        private HeaderCodec() {}

        private static void writeHeader( TokenWriter writer , PdfObject p , boolean isStream , long[] outPosition)
        {
            // Retrieve the object.
            //
            try
            {
                final PdfHeader header = ( PdfHeader ) p;

                // Write to stream.
                //
                if( isStream )
                {
                    outPosition[ 0 ] = writer.getPosition();
                }


                writer.writeString( SignatureUtil.concatValue( SignatureUtil.repeatChar('%',1) , header.getValue() , '\r' ) );

                writer.write( new byte[]{} );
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
            writeHeader( w , value , false  , new long[1]);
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
            // Read the header line.
            //
            try
            {
                final PdfHeader header = (PdfHeader)value[0];

                header.text = r.readBetween( new String[]{SignatureUtil.repeatChar('%',1)} , new String[]{ "\r\n" , SignatureUtil.repeatChar('\r',1) , SignatureUtil.repeatChar('\n',1) } , false );

                // Restore the "PDF" prefix if it is missing.
                //
                if( (header.text.length() > 3) && !header.text.startsWith("PDF") )
                {
                    header.text = SignatureUtil.concatPair("PDF", header.text);
                }

                r.skipWhitespace();

                // Skip a comment on the next line, if any.
                //
                if( r.getBufferHolder().readType() == 4 )
                {
                    r.readBetween( new String[]{SignatureUtil.repeatChar('%',1)} , new String[]{ "\r\n" , SignatureUtil.repeatChar('\r',1) , SignatureUtil.repeatChar('\n',1) } , false );
                }

                r.skipWhitespace();
            }

            // Some form of serialization error.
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

            writeHeader( w , value , true , outPosition );
        }
    }
}
