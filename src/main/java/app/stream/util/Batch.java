/*
 * Defers clearing font caches while a batch is open. begin and end nest through a depth counter.
 * submit queues a font while depth is above zero and clears its cache at once otherwise. The end
 * call that brings depth back to zero clears every queued font's cache and empties the queue.
 * forBuffer keeps one instance per ParseContext in that context's source slot.
 */
package app.stream.util;

import a.a.a.v5.pdfobject.ParseContext;
import a.a.a.v5.pdfobject.ParseSession;
import app.collections4.HashDictionary;
import app.font.cid.PdfFont;

import java.util.Iterator;

public final class Batch {
    private HashDictionary<PdfFont, PdfFont> pending = new HashDictionary<>();
    /**
     * Fonts whose state has no cache are left as they are.
     */
    private static void releaseFont(PdfFont font)
    {
        if (font.getState().getCache() != null) {
            font.getState().getCache().clear();
        }
    }
    private int depth = 0;

    private Batch(ParseContext context) {

    }

    public static Batch forBuffer(ParseContext context) {
        if (context.getSource() == null) {
            context.setSource(new Batch(context));
        }
        return context.getSource();
    }

    public final void submit(PdfFont font) {
            if (isActive())
            {
                pending.set(font, font);
                return;
            }
            releaseFont(font);
    }

    public final void begin() {
        ++depth;
        new ParseSession();
    }

    public final void end() {
        // Nested begin and end pairs only adjust the counter; only the outermost end flushes the
        // queue.
        if (--depth == 0)
        {
            Iterator<PdfFont> iterator = pending.getKeys().iterator();
            while (iterator.hasNext())
            {
                releaseFont(iterator.next());
            }
            pending.clear();
        }
    }

    public final boolean isActive()
    {
            return depth > 0;
    }
}
