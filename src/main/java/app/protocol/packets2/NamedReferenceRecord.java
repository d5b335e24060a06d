/*
 * Uses the text that RdfDocument.build produces, encoded by Encoding.getInstance(), as the
 * resource body. setSource stores the encoded byte count for getDataLength.
 */
package app.protocol.packets2;

import app.text.buffer.Encoding;
import app.psd.document.ImageResource;
import app.rdf.RdfDocument;

public final class NamedReferenceRecord extends ImageResource
{
    private RdfDocument source;
    private int length;
    public NamedReferenceRecord() {
        setResourceId((short)1060);
    }

    @Override
    public final int getDataLength() {
        return length;
    }

    @Override
    protected final void writeData(app.imaging.SeekableStream stream)
    {   
        if (this.source != null)
        {
            String buildValue = this.source.build();
            stream.writeBytes(Encoding.getInstance().getBytes(buildValue));
        }
    }

    public final RdfDocument getSource() {
        return source;
    }

    public final void setSource(RdfDocument value) {
        source = value;
        // A null source leaves length at 0, and writeData then writes nothing. Otherwise writeData
        // calls build again, so it must yield the same text that was measured here.
        length = 0;
        if (value != null)
        {
            String buildValue = value.build();
            byte[] bytes = Encoding.getInstance().getBytes(buildValue);
            length = bytes.length;
        }
    }
}
