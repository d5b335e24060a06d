/*
 * Base of every tree node, holding back-links to the owning container and document. PdfContainer
 * sets both links when a node is attached and clears them on teardown, and PdfDocument points its
 * own document link at itself.
 */
package pdf.cos.objects;

import app.imaging.DisposableBase;

/**
 * Представляет узел PDF, или часть PDF, представляющую PDF объект.
 * 
 */
public abstract class PdfNode extends DisposableBase 
{
    private PdfContainer parent;
    private PdfDocument document;
    
    public final PdfDocument getDocument()
    { 
        return this.document;
    }
    
    public final PdfContainer getParent() 
    { 
        return this.parent;
    }
    
    public final void setDocument(PdfDocument value) 
    { 
        this.document = value;
    }
    
    public final void setParent(PdfContainer value) 
    { 
        this.parent = value;
    }
}
