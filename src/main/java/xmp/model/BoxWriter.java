/*
 * Fills a BoxHeader from the payload buffer array: writeBox sets length, size 32, extraLength and
 * type 1, and needs a header set beforehand.
 */
package xmp.model;

import app.imaging.IntRect;

public final class BoxWriter extends BaseItem
{
    private BoxHeader boxHeader;
    private IntRect[] payloadBuffers;

    /**
     * Two payload buffers with a non-empty header buffer give length 2.
     */
    public final void writeBox() {
        // Dizi yoksa veya başlık tamponu boşsa uzunluk 0 olur.
        this.boxHeader.setLength(this.payloadBuffers != null && !this.boxHeader.getBuffer().isEmpty() ? this.payloadBuffers.length : 0);
        
        this.boxHeader.setSize(32);
        
        if (this.payloadBuffers != null) {
            // Three buffers give 48; with a null array extraLength keeps its earlier value.
            this.boxHeader.setExtraLength(this.payloadBuffers.length << 4); // Length * 16
        }
        
        this.boxHeader.setType(1);
    }

    // Setters
    public final void setBoxHeader(BoxHeader value) { this.boxHeader = value; }
    public final void setPayloadBuffers(IntRect[] value) { this.payloadBuffers = value; }

    // Getters
    public final BoxHeader getBoxHeader() { return this.boxHeader; }
    public final IntRect[] getPayloadBuffers() { return this.payloadBuffers; }
}
