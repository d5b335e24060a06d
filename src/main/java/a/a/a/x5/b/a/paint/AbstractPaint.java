/*
 * An abstract java.awt.Paint whose createContext and getTransparency build a fresh platform paint
 * from the subclass's createPaint on every call. It also keeps a geometric AffineMatrix, which
 * subclasses change by translating, scaling or concatenating, and which callers only ever receive
 * as a copy. copy gives the shallow clone its own matrix. dispose runs the checkMutable hook,
 * which is empty here and which subclasses override to refuse changes or record them.
 */
package a.a.a.x5.b.a.paint;

import a.a.a.x5.b.a.array.Copyable;
import app.convert.Disposable2;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.paint2.AffineMatrix;

import java.awt.Paint;

public abstract class AbstractPaint implements Copyable, Disposable2, Paint, Cloneable {

    /**
     * Turns the checked CloneNotSupportedException into an unchecked one, so copy needs no throws
     * clause.
     */
    private Object cloneObject() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
    
    @Override
    public void dispose() {
        checkMutable(true);
    }
    
    /**
     * Creates a new paint used by the client to paint.
     * @return A new paint.
     */
    /** Paints through the platform paint that createPaint builds. */
    @Override
    public java.awt.PaintContext createContext(java.awt.image.ColorModel cm, java.awt.Rectangle deviceBounds,
            java.awt.geom.Rectangle2D userBounds, java.awt.geom.AffineTransform xform, java.awt.RenderingHints hints) {
        return createPaint().createContext(cm, deviceBounds, userBounds, xform, hints);
    }

    @Override
    public int getTransparency() {
        return createPaint().getTransparency();
    }

    protected abstract Paint createPaint();
    
    /**
     * Gets a copy of the geometric transform matrix.
     */
    public AffineMatrix getMatrix() {
        // Returns a copy, so changing it leaves this paint's matrix alone.
        return matrix.copy();
    }
    
    /**
     * Sets the geometric transform matrix by copying the given one into it.
     */
    public void transform(AffineMatrix e1) {
        if (e1 == null) throw new NullArgumentException("Value cannot be null");
        if (!e1.isInvertible()) throw new ArgumentException("Value is not valid");
        e1.copyTransformTo(matrix);
    }

    protected final void concatMatrix(AffineMatrix e1, int e2) {
        if (e1 == null) throw new NullArgumentException("Value of 'matrix' cannot be null");
        if (!e1.isInvertible()) throw new ArgumentException("Value of 'matrix' is invalid");
        AffineMatrix e3;
        // The copy keeps the caller's matrix unchanged by the concatenate in the order-0 branch.
        e3 = e1.copy();
        // Order 0 applies e1 after the current transform, and any other order applies it before.
        // With current translate(10,0) and e1 scale 2, point (1,0) becomes (22,0) for order 0 and
        // (12,0) otherwise.
        if (e2 == 0) {
            e3.getTransform().concatenate(this.matrix.getTransform());
            this.matrix.getTransform().setTransform(e3.getTransform());
        } else {
            this.matrix.getTransform().concatenate(e3.getTransform());
        }
    }
    
    protected void checkMutable(boolean e1) {
    }
    
    protected final void translate(float e1, float e2) {
        matrix.translateWithOrder(e1,e2,0);
    }

    protected final void scaleOrdered(float e1, float e2, int e3) {
        matrix.scaleWithOrder(e1,e2,e3);
    }
    
    protected final void multiplyTransform(AffineMatrix e1) {
        concatMatrix(e1,0);
    }

    protected final void markModified() {
        modified = true;
    }

    public final AbstractPaint copy() {
        AbstractPaint result = (AbstractPaint)cloneObject();
        // clone shares the matrix reference, so it is replaced with a copy, while the modified
        // flag carries over as it is.
        result.matrix = matrix.copy();
        return result;
    }

    protected final boolean isModified() {
        return modified;
    }

    @Override
    public abstract Object deepClone();
    
    private boolean modified = false;
    private AffineMatrix matrix = new AffineMatrix();
    
}
