/*
 * Supplies code points from a stack of input frames: the document's own reader and one frame per
 * entity pushed with pushEntity. readChar draws from the current frame and, when it is used up,
 * resumes the saved frame below, so entity text is read in place. peekCodePoint caches one code
 * point, joining surrogate pairs, and nextCodePoint consumes that cache. Line, column and system
 * id describe the current frame, so inside an entity they count from the entity's own start.
 */
package xml.schema.model;

import app.collections3.Stack2;
import app.io.AbstractReader;
import app.io.StringReader;

final class CharInput {
    private Stack2 frames = new Stack2();
    private InputFrame currentFrame;
    private int peekedChar;
    private boolean peeked;
    private boolean normalizeNewlines = true;

    public CharInput(AbstractReader reader, String systemId) {
        this(reader, systemId, 1, 0);
    }

    public CharInput(AbstractReader reader, String systemId, int line, int column) {
        currentFrame = new InputFrame(reader, systemId, false, line, column);
    }

    /**
     * Loops because a resumed outer frame may itself be used up; a negative result comes back only
     * when the current frame is empty and no frames remain.
     */
    private int readChar() {
        int result;
        for (InputFrame frame = currentFrame;;) {
            result = frame.readNext();
            if (result >= 0 || frames.size() <= 0)
                break;
            Object pending = frames.pop();
            frame = pending instanceof InputFrame ? (InputFrame) pending : null;
            currentFrame = frame;
        }
        return result;
    }

    public final void close() {
        while (frames.size() > 0)
            ((InputFrame) frames.pop()).reader.close();
        currentFrame.reader.close();
    }

    public final String getSystemId() {
        return currentFrame.systemId;
    }

    public final int getLine() {
        return currentFrame.getLine();
    }

    public final int getColumn() {
        return currentFrame.getColumn();
    }

    public final void pushEntity(EntityExpander e) {
        frames.push(currentFrame);
        currentFrame = new InputFrame(new StringReader(e.getValue()),
                e.getSystemId(), true, 1, 0);
    }

    public final void stopNormalizing(boolean b) {
        normalizeNewlines = false;
    }

    public final int nextCodePoint() {
        int result = peekCodePoint();
        peeked = false;
        return result;
    }

    public final boolean hasPendingFrames() {
        return frames.size() > 0;
    }

    public final boolean isNormalizing() {
        return normalizeNewlines;
    }

    /**
     * Example: a high surrogate 0xd83d gives (0x3d << 10) + 0x10000 = 0x1f400, and a following low
     * surrogate 0xde00 adds 0x200, giving 0x1f600.
     */
    public final int peekCodePoint() {
        if (peeked)
            return peekedChar;

        int result = readChar();

        // Combine a high surrogate with the following low surrogate
        // into one code point.

        peekedChar = result;
        if (result >= 0xd800 && result <= 0xdbff) {
            int cursor = (result - 0xd800) << 10;
            peekedChar = 0x00010000 + cursor;

            int trailing = readChar();
            if (trailing >= 0xdc00 && trailing <= 0xdfff)
                peekedChar += trailing - 0xdc00;
        }
        peeked = true;
        return peekedChar;
    }

    static final class InputFrame {
        private boolean isEntity;
        public String systemId;
        AbstractReader reader;
        private int column;
        private int line;
        private int state;

        public InputFrame(AbstractReader reader, String id, boolean isEntity,
                int line, int column) {
            this.systemId = id;
            this.reader = reader;
            this.isEntity = isEntity;
            this.line = line;
            this.column = column;
        }

        public final int getLine() {
            return line;
        }

        public final int getColumn() {
            return column;
        }

        /**
         * state is 0 before any output, 1 once an entity's leading space is returned and 2 after
         * its trailing space; only entity frames leave state 0. Column is bumped before a
         * character is returned and reset to 1 on a newline.
         */
        public final int readNext() {
            if (state == 2)
                return -1;
            // Entity text is surrounded by a leading and a trailing space
            if (isEntity && state == 0) {
                state = 1;
                return 32;
            }

            int result = reader.read();
            if (result == '\n') {
                line++;
                column = 1;
            } else if (result >= 0)
                column++;
            if (result < 0 && state == 1) {
                state = 2;
                return 32;
            }
            return result;
        }
    }
}
