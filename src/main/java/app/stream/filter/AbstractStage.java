package app.stream.filter;

import pdf.syntax.ObjectReader;
import app.convert.ArgumentNullException;

/**
 * <p>The <code>AbstractStage</code> abstract class
 * manages the common properties of a pipeline step
 * as well as the buffer shared along the pipeline.</p>
 */
abstract class AbstractStage
  implements ParserHook {

    private ObjectReader params;
    private ParserHook next;
    protected byte[] buffer;
    private ParserHook parent;
    private boolean leaf;

    /**
     * <p>The default constructor receives the serializable
     * object associated with this step.</p>
     *
     * @param serializable
     *    the object entity associated to this step.
     */
    protected AbstractStage(final ObjectReader serializable) {
        // ensure the argument is not corrupted
        if (serializable == null) {
            throw new ArgumentNullException("serializable");
        }
        // the step keeps its own buffer
        // until it is made a successor.
        leaf = true;
        // the parent is the step itself,
        // to be changed later.
        parent = this;
        // A new step is its own parent. It must stay a leaf until attachHook gives it another
        // parent, or getBuffer and setBuffer would call themselves forever.
        this.params = serializable;
    }

    /**
     * <p>Releases the resources used by the instance of
     * this class.</p>
     */
    @Override
    public void dispose() {
        // set the reference to null
        if (buffer != null) {
            buffer = null;
        }
        // each reference is cleared before it is disposed,
        // since the parent may be this step itself
        if (next != null) {
            // Every successor's parent is the head, so disposing any step also disposes the head
            // and through it the whole chain. The calls that loop back end because each field is
            // cleared before its dispose call.
            ParserHook hook = next;
            next = null;
            hook.dispose();
        }
        if (parent != null) {
            ParserHook hook = parent;
            parent = null;
            hook.dispose();
        }
    }

    /**
     * <p>Gets the next step associated with this step.</p>
     *
     * @return the next step or <code>null</code> if this
     * is the last one.
     */
    public final ParserHook getNext() {
        // we get the next step
        return next;
    }

    /**
     * <p>Sets the next step that is asked when this
     * step does not match.</p>
     *
     * @param successor
     *    the successor in the pipeline chain.
     * @return this step.
     */
    public final ParserHook setNext(final ParserHook successor) {
        // set the next step in the chain
        if (successor == null) {
            throw new ArgumentNullException("successor");
        }
        this.next = successor;
        // The successor gets this step's parent, not this step. A.setNext(B) makes B's parent A,
        // and B.setNext(C) then makes C's parent A too, so every step shares the head's buffer.
        this.next.attachHook(parent);
        // The parent is attached before sharing is switched on, so the successor never delegates
        // to itself.
        this.next.setStrict(false);
        return this;
    }

    /**
     * <p>Gets whether this step keeps its own buffer.</p>
     *
     * @return <code>true</code> if the step keeps its
     * own buffer.
     */
    public final boolean isLeaf() {
        return leaf;
    }

    /**
     * <p>Sets whether this step keeps its own buffer
     * or uses the buffer of its parent.</p>
     *
     * @param value    a boolean value.
     */
    @Override
    public final void setStrict(final boolean value) {
        leaf = value;
    }

    /**
     * <p>Sets the byte buffer to be checked by this step.</p>
     *
     * @param data
     *    the byte buffer of the step.
     */
    @Override
    public void setBuffer(final byte[] data) {
        // if the buffer is shared,
        // just pass the request upstream;
        // otherwise, set the current buffer;
        if (leaf) {
            buffer = data;
        }
        else {
            // A non-leaf step writes the parent's buffer and never its own field.
            parent.setBuffer(data);
        }
    }

    /**
     * <p>Gets the byte buffer managed by this step.</p>
     *
     * @return the buffer managed by this step or
     * <code>null</code>.
     */
    @Override
    public byte[] getBuffer() {
        // return our own buffer
        // if we keep one, otherwise
        // the buffer of our parent
        if (leaf) {
            return buffer;
        }
        return parent.getBuffer();
    }

    /**
     * <p>Gets the serializable object.</p>
     *
     * @return the object with which this step was
     * created.
     */
    public final ObjectReader getParams() {
        // return the serializable object that
        // was used for this instantiation
        return params;
    }

    /**
     * <p>Sets the parent step of this pipeline step.</p>
     *
     * @param hook the parent step.
     */
    @Override
    public final void attachHook(final ParserHook hook) {
        this.parent = hook;
    }
}
