/*
 * Mutable holder tying a field name to a Box binding, a FontDescriptor schema, a Transform2D
 * source and a FloatPoint array of options. Each setter stores the given reference and each getter
 * returns it unchanged, with no checks or copies.
 */
package xfa.geometry;

import app.imaging.FloatPoint;
import app.imaging.FontDescriptor;
import app.imaging.Transform2D;
import app.model.Box;

public class FieldInfo implements  Marker {

    /**
     * Box here is the imported app.model type, which shadows this package's own Box class within
     * this file.
     */
    private Box binding;
    private FontDescriptor schema;
    private Transform2D source;
    private String name;
    /**
     * Shared with callers: getOptions returns the stored array, so edits to it change this object.
     */
    private FloatPoint[] options;

    /**
     * Gets the schema.
     */
    public final FontDescriptor getSchema() {
        return this.schema;
    }

    /**
     * Gets the name.
     */
    public final String getName() {
        return this.name;
    }

    /**
     * Sets the binding.
     */
    public final void setBinding(Box binding) {
        this.binding = binding;
    }

    /**
     * Gets the source.
     */
    public final Transform2D getSource() {
        return this.source;
    }

    /**
     * Gets the binding.
     */
    public final Box getBinding() {
        return this.binding;
    }

    /**
     * Gets the options.
     */
    public final FloatPoint[] getOptions() {
        return this.options;
    }

    /**
     * Sets the schema.
     */
    public final void setSchema(FontDescriptor schema) {
        this.schema = schema;
    }

    /**
     * Sets the options.
     */
    public final void setOptions(FloatPoint[] options) {
        this.options = options;
    }

    /**
     * Sets the source.
     */
    public final void setSource(Transform2D source) {
        this.source = source;
    }

    public final void setName(String name) {
        this.name = name;
    }

}
