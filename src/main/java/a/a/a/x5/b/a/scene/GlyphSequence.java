/*
 * Holds the per-character glyph layout of a text run as an ordered list of immutable entries. The
 * Builder appends entries straight into the sequence that build returns. load and writeTo use the
 * same binary form, 4 bytes of count and 16 bytes per entry, where a null glyph index is written
 * as -1.
 */
package a.a.a.x5.b.a.scene;

import app.io.files.Stream;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The per-glyph layout of a text run: for each character an optional glyph index, the advance
 * and the x/y offset. Stored as a count followed by the entries (big-endian).
 */
public class GlyphSequence {
    private final List<Entry> entries = new ArrayList<>();

    /** One glyph: its index in the font (null = taken from the character) and its placement. */
    public static final class Entry {
        public final Integer glyphIndex;
        public final float advance;
        public final float offsetX;
        public final float offsetY;

        public Entry(Integer glyphIndex, float advance, float offsetX, float offsetY) {
            this.glyphIndex = glyphIndex;
            this.advance = advance;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }
    }

    /** Collects entries in order and makes the sequence. */
    public static final class Builder {
        /**
         * build hands out this same object without copying, so entries added after build still
         * appear in the sequence already built.
         */
        private final GlyphSequence sequence = new GlyphSequence();

        public Builder add(Integer glyphIndex, float advance, float offsetX, float offsetY) {
            sequence.entries.add(new Entry(glyphIndex, advance, offsetX, offsetY));
            return this;
        }

        public GlyphSequence build() {
            return sequence;
        }
    }

    public int size() {
        return entries.size();
    }

    public Entry get(int index) {
        return entries.get(index);
    }

    /** The total advance of the glyphs. */
    public float getAdvance() {
        float total = 0f;
        // Sums the advances in order; an empty sequence gives 0.
        for (int i = 0; i < size(); i++) {
            total += get(i).advance;
        }
        return total;
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    /** Replaces the entries with those read from the stream. */
    public void load(Stream stream) {
        // Old entries go first, so a read that fails leaves the sequence empty rather than partly
        // filled or still holding its old content.
        entries.clear();
        try {
            DataInputStream in = new DataInputStream(stream.asInputStream());
            // A count of zero or less reads no entries and leaves the sequence empty.
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                int index = in.readInt();
                // Any negative index, not only -1, is read back as null; the three floats are read
                // in order advance, offsetX, offsetY, matching writeTo.
                entries.add(new Entry(index < 0 ? null : index, in.readFloat(), in.readFloat(), in.readFloat()));
            }
        } catch (IOException e) {
            // A short or broken stream, end of data included, leaves no partial entries behind.
            entries.clear();
        }
    }

    public void writeTo(Stream stream) {
        try {
            // The DataOutputStream is flushed but not closed, so the underlying stream stays open
            // for the caller.
            DataOutputStream out = new DataOutputStream(stream.asOutputStream());
            out.writeInt(entries.size());
            for (Entry e : entries) {
                // Example: a sequence holding one entry with a null index and advance 6 is written
                // as count 1, index -1, then 6, 0, 0, 20 bytes in all.
                out.writeInt(e.glyphIndex == null ? -1 : e.glyphIndex);
                out.writeFloat(e.advance);
                out.writeFloat(e.offsetX);
                out.writeFloat(e.offsetY);
            }
            out.flush();
        } catch (IOException e) {
            // A write failure is rethrown unchecked, unlike load, which swallows read failures.
            throw new IllegalStateException(e);
        }
    }
}
