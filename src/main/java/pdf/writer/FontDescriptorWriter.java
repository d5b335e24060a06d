/*
 * Writes a font descriptor dictionary for one PdfFont, followed by its embedded font program and,
 * when the writer is compressed, a CID set stream. The constructor picks the font program object
 * from the font type, and writeTo first writes the dictionary referencing those streams, then
 * fills and writes them.
 */
package pdf.writer;
import app.convert.InvalidStateException;
import a.a.a.x5.b.a.array.StringUtils;

/**
 * Font descriptor writer
 */
final class FontDescriptorWriter extends PdfObjectBase
{
    private PdfFont font;
    private CidFont fontProgram;
    private PdfContentStream cidSet;

    /**
     * Initializes new instance of the FontDescriptorWriter class.
     */
    FontDescriptorWriter(PdfContext context, PdfFont font)
    {
        super(context);
        this.font = font;

        // Types 0 and 1 share a stream tagged /CIDFontType0C, type 2 gets a TrueType file stream,
        // and any value above 3 or below 0 throws.
        switch (font.getFontType())
        {
        case 0:
        case 1:
            fontProgram = new FontFileStream(context, "/CIDFontType0C");
            break;

        case 2:
            fontProgram = new TrueTypeFontFile(context);
            break;

        case 3:
            // Type 3 leaves fontProgram null, so neither the font file key nor a font file stream
            // is written.
            break;

        default:
            throw new app.convert.InvalidStateException("Unexpected font type.");
        }

        // cidSet exists only when compressed; writeTo tests the same flag before using it, so the
        // two checks must stay in step.
        if (writer.isCompressed())
            cidSet = new PdfContentStream(context);
    }

    /**
     * Write object data to writer specified.
     * 
     * @param writer
     *            The object writer.
     */
    public final void writeTo(XrefWriter writer)
    {
        writer.beginObject(this);
        writer.beginDict();
        writer.writeNameValue("/Type", "/FontDescriptor");
        writer.writeNameValue("/FontName", app.core.lib.runtime.compat.system.array.StringUtil.formatMessage("/{0}", font.getBaseFont()));
        writer.writeNameInt("/StemV", 80);
        writer.writeNameInt("/Descent", font.getDescent());
        writer.writeNameInt("/Ascent", font.getAscent());
        writer.writeNameInt("/CapHeight", font.getCapHeight());
        writer.writeNameInt("/Flags", font.getFlags());
        writer.writeNameFloat("/ItalicAngle", font.getItalicAngle());
        writer.writeNameRect("/FontBBox", font.getFontBBox());
        if (this.writer.isCompressed())
            writer.writeNameValue("/CIDSet", cidSet.getReference());
        if (fontProgram != null)
            writer.writeNameValue(fontProgram.getSubtype(), fontProgram.getReference());
        writer.endDict();
        writer.endObject();
        if (fontProgram != null)
        {
            // Font data is copied into the stream buffer only now, after the descriptor is closed
            // and before the stream object is written.
            font.writeFontFile(fontProgram.getContentBuffer());
            fontProgram.writeTo(writer);
        }

        if (this.writer.isCompressed())
        {
            // The CID set stream gets a single byte before it is written.
            cidSet.writeByte((byte) -128);
            cidSet.writeTo(writer);
        }
    }

}
