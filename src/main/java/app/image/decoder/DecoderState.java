/*
 * Abstract holder of per-decode state for its subclasses: render settings, an integer index and a
 * ScanState context. The context is protected, so subclasses read and write it directly, and the
 * setters store values without checks.
 */
package app.image.decoder;

import app.codec.image.ScanState;
import app.imaging.RenderSettings;

public abstract class DecoderState
{
    private RenderSettings header;
    private int index;
    protected ScanState context;
    
    public void setHeader(final RenderSettings header) {
        this.header = header;
    }
    
    public ScanState getContext() {
        return this.context;
    }
    
    public int getIndex() {
        return this.index;
    }
    
    public void setContext(final ScanState context) {
        this.context = context;
    }
    
    public void setIndex(final int index) {
        this.index = index;
    }
    
    public RenderSettings getHeader() {
        return this.header;
    }
}
