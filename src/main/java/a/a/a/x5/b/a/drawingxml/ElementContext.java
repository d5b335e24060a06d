/*
 * Holds the output stream for one serialization pass and creates the ObjectWriter lazily on the
 * first openElement. That one writer is reused for every later element. getWriter returns null
 * until openElement has been called at least once.
 */
package a.a.a.x5.b.a.drawingxml;

import app.io.files.Stream;

public class ElementContext extends SerializationContext {
    private boolean flag = false;
    private ObjectWriter writer;
    private Stream stream;

    public ElementContext(Stream stream) {
        this.stream = stream;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    public ObjectWriter getWriter() {
        return writer;
    }

    public ElementWriter openElement() {
        if (writer == null) {
            writer = new ObjectWriter(this, stream);
        }
        // Each call returns a new ElementWriter, but all of them share the single ObjectWriter.
        return new ElementWriter(this);
    }
}
