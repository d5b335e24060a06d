/*
 * Holds state for processing a content stream span from startOffset to endOffset. That state
 * includes a code byte starting at 6, a ContentBuffer, a duplicate-free list of names, flags, a
 * nesting depth starting at 1 and an output stream.
 */
package app.forms;

import app.collections4.ObjectList;
import java.io.OutputStream;

public class StreamContext
{
    private byte code;

    private boolean finished;

    private StateFlag flag;

    private ContentBuffer buffer;

    private ObjectList<String> names;

    private int startOffset;

    private int endOffset;


    /**
     * An inner, non-static class, so each instance needs an enclosing StreamContext; new flags
     * start false.
     */
    public class StateFlag
    {
        private boolean value;

        public StateFlag() {
            this.setValue(false);
        }

        public void setValue(boolean value) {
            this.value = value;
        }
    }

    public StreamContext(int indexStart, int indexEnd)
    {
        this.output = null;
        this.depth = 1;
        this.finished = false;
        this.sealed = false;
        this.flag = new StateFlag();
        this.buffer = new ContentBuffer();
        this.names = new ObjectList<String>();
        this.startOffset = indexStart;
        this.endOffset = indexEnd;

        this.setCode((byte) 6);
    }

    public byte getCode() {
        return code;
    }

    public ContentBuffer getBuffer() {
        return buffer;
    }

    public boolean isSealed() {
        return sealed;
    }

    /**
     * Keeps first-insertion order and ignores repeats; for example, adding Tf, Tj, Tf leaves [Tf,
     * Tj]. The check is a linear scan.
     */
    final void addName(String op)
    {
        if (!names.containsElement(op))
        {
            names.add2(op);
        }
    }

    public void setCode(byte code) {
        this.code = code;
    }

    private OutputStream output;

    private int depth;

    private boolean sealed;
}
