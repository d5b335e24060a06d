package app.render2;

import app.layer.Layer;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import a.a.a.x5.b.a.paint2.GraphicsState;
import a.a.a.x5.b.a.paint2.ValueHolder;

import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.Map;

public class LayerContext extends AbstractRenderer {
    private Map<Integer, Layer> layers = new HashMap<>();
    /**
     * The transform EMF+ drawing maps through after the world transform: identity in user space,
     * the base transform in device space.
     */
    private AffineTransform pageTransform = new AffineTransform();

    public LayerContext(GraphicsContext graphics,
                        AffineMatrix baseTransform) {
        super(graphics, baseTransform);
    }

    public Layer getLayer(int index) {
        return layers.get(index);
    }

    /**
     * User space puts the base transform on the clip side and leaves the page transform as
     * identity. Repeated calls do nothing.
     */
    public void enterUserSpace() {
        if (mode != 1) {
            this.clipTransform = new AffineTransform(baseTransform);
            this.pageTransform = new AffineTransform();
            reapplyTransform();
            this.mode = 1;
        }
    }

    /**
     * Device space swaps the roles: the page transform carries the base transform and the current
     * transform becomes identity.
     */
    public void enterDeviceSpace() {
        if (mode != 2) {
            this.clipTransform = new AffineTransform();
            this.pageTransform = new AffineTransform(baseTransform);
            context.setCurrentTransform(AffineMatrix.IDENTITY.copy());
            this.mode = 2;
        }
    }

    public void defineHandle(int handle,
                             FloatRect firstRect,
                             FloatRect secondRect,
                             int flags) {
        ValueHolder sourceHolder =
                context.beginContainer(firstRect,
                        secondRect, flags);
        handles.put(handle, sourceHolder);
        resetTransform();
    }

    public void putLayer(int index, Layer layer) {
        layers.put(index, layer);
    }

    /** The record being drawn, or null outside a drawing record. */
    private app.element.ElementRef currentElement;

    /** The index of the element being drawn; -1 when none is. */
    private int elementIndex = -1;

    public void setCurrentElement(app.element.ElementRef element) {
        this.currentElement = element;
    }

    public app.element.ElementRef getCurrentElement() {
        return this.currentElement;
    }

    /** Sets the element index; -1 also clears the current element. */
    public void setElementIndex(int index) {
        this.elementIndex = index;
        if (index == -1) {
            this.currentElement = null;
        }
    }

    public int getElementIndex() {
        return this.elementIndex;
    }

    /** Draws the image through the transform (image space to the current user space). */
    public void drawImage(java.awt.image.BufferedImage image, java.awt.geom.AffineTransform transform) {
        if (image != null) {
            this.graphics.drawImage(image, transform, null);
        }
    }

    /** Whether world-transform records are skipped; nothing sets it, so they always apply. */
    private boolean transformLocked;

    public boolean isTransformLocked() {
        return transformLocked;
    }

    /** Stores a GDI object (pen, brush, font, region) in the object table; see setObjectAt. */
    public void put(int index, Object value) {
        setObjectAt(index, value);
    }

    /**
     * One map serves defineHandle, captureHandle and createHandle. Reusing a number overwrites the
     * earlier entry.
     */
    private Map<Integer, ValueHolder> handles = new HashMap<>();

    /**
     * Mutates the matrix passed in by concatenating the page transform into it before installing
     * it.
     */
    public void applyState(AffineMatrix stateTransform) {
        stateTransform.concatenateWithOrder(
                AffineMatrix.wrap(pageTransform), 1);
        this.context.setTransform(stateTransform);
    }

    public void captureHandle(int action) {
        ValueHolder sourceHolder = context.beginContainer();
        handles.put(action, sourceHolder);
        resetTransform();
    }
    /**
     * Resets the canvas to identity, so the graphics matrix ends up derived from the page
     * transform alone.
     */
    public void resetTransform() {
        graphics.setTransform(new AffineTransform());
        applyState(AffineMatrix.IDENTITY.copy());
    }

    /**
     * Restores the stored paint style and drops the entry. An unknown handle is ignored.
     */
    public void releaseHandle(int action) {
        ValueHolder sourceHolder = handles.get(action);

        if (sourceHolder != null) {
            context.endContainer(sourceHolder);
            handles.remove(action);
        }
    }

    public void createHandle(int action) {
        GraphicsState sourceHolder = context.save();
        handles.put(action, new ValueHolder(sourceHolder));
    }

    /**
     * Restores the stored state value and drops the entry. An unknown handle is ignored.
     */
    public void destroyHandle(int action) {
        ValueHolder sourceHolder = handles.get(action);

        if (sourceHolder != null) {
            context.restore(sourceHolder.getValue());
            handles.remove(action);
        }
    }
    /**
     * Starts at 0, so the first call to either enter method always applies its transforms.
     */
    private int mode;
}
