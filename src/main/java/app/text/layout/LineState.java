/*
 * Mutable state shared by ParagraphLayout and its line breaker. The layout fills in text, font,
 * options, wrap limits and tab stops. The breaker then moves lineStart and lineEnd and queues the
 * spans of each line, and the layout drains that queue after every line.
 */
package app.text.layout;

import a.a.a.x5.b.a.paint.FontSpec;
import a.a.a.x5.b.a.paint.StringFormat;

import java.util.LinkedList;
import java.util.Queue;

public class LineState {
    public FontSpec font;
    String lineText;
    public boolean hasTabs;
    Queue<Span> pendingSpans = new LinkedList<>();
    public float[] tabStops;
    public StringFormat options;
    public float wrapWidth;
    public float maxHeight;
    public String text;
    public float indentWidth;
    public String separator;
    public int lineStart;
    public int lineEnd;
    public int lineCount;

    /**
     * Empty or reversed ranges are dropped, so every queued span covers at least one character.
     */
    public void addSpan(int start, int end, float width) {
        if (start < end) {
            this.pendingSpans.add(new LineState.Span(start, end, width));
        }
    }

    public static class Span {
        public int start;
        public int end;
        public float width;

        public Span(int start, int end, float width) {
            this.start = start;
            this.end = end;
            this.width = width;
        }
    }
}
