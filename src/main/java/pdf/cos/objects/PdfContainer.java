/*
 * Base for every tree node that owns children. Children are kept in a list, and each one is given
 * this container as its parent and this container's current document as it is attached. The
 * container also remembers the most recent child that is itself a container. disposeUnmanaged
 * takes the subtree down by closing each child and cutting its links before the list is cleared.
 * The open flag is only stored and returned here.
 */
package pdf.cos.objects;

import a.a.a.x5.collections.GrowableList;

/**
 * Представляет собой контейнер.
 * 
 */
public abstract class PdfContainer extends PdfNode
{
    private final GrowableList<PdfNode> children;
    /**
     * Both addChild and insertChild update this whenever the new child is a PdfContainer, even
     * when insertChild puts it at the front. It therefore tracks the latest attached container,
     * not the last list entry.
     */
    private PdfContainer lastChild;
    private boolean open;
    
    /**
     * Конструктор
     */
    public PdfContainer()
    {
        this.children = new GrowableList<PdfNode>();
    }
    
    public final void setLastChild(PdfContainer value) 
    {
        this.lastChild = value;
    }
    
    public final void setOpen(boolean value) 
    { 
        this.open = value;
    }
    
    public final void addChild(PdfNode child)
    {
        child.setParent(this);
        // The child receives whatever document this container holds at call time. If this
        // container gets its document later, children attached before that keep the earlier value.
        child.setDocument(this.getDocument());
        if (child instanceof PdfContainer)
        {
            this.lastChild = (PdfContainer)child;
        }
        children.add(child);
    }
    
    public final GrowableList<PdfNode> getChildren() 
    { 
        return this.children; 
    }
    
    public final boolean isOpen() 
    { 
        return this.open;
    }
    
    public final PdfContainer getLastChild() 
    { 
        return this.lastChild; 
    }
    
    public final void insertChild(PdfNode child)
    {
        // The expression is 0 when the list has children and -1 when it is empty. A non-empty list
        // gets the child at index 0; an empty one falls back to addChild, which gives the same
        // single-entry result.
        if ((children.size() > 0 ? 0 : -1) >= 0)
        {
            child.setParent(this);
            child.setDocument(this.getDocument());
            if (child instanceof PdfContainer)
            {
                this.lastChild = (PdfContainer)child;
            }
            children.insert(0, child);
        }
        else
        {
            addChild(child);
        }
    }
    
    @Override
    protected void disposeUnmanaged() 
    {
        int n = children.size();

        for (int i = 0; i < n; ++i)
        {
            PdfNode child = children.get(i);
            if (child != null)
            {
                // Each child is closed before its parent and document links are cleared. Its list
                // slot is then set to null in place, and the whole list is emptied after the loop.
                child.close();
                child.setParent(null);
                child.setDocument(null);
            }
            children.set(i, null);
        }
        
        this.lastChild = null;
        this.setDocument(null);
        this.setParent(null);
        children.clear();
        super.disposeUnmanaged();
    }
}
