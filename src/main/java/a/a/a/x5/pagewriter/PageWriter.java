/*
 * Writes one page. The constructor sets up the base writer with a page stream for the given media
 * box and page number. finish flushes that stream and returns its document, tagged with the
 * writer's user data. A writer can be finished once only.
 */
package a.a.a.x5.pagewriter;

import app.convert.InvalidStateException;
import pdf.toolkit.core.engine.common.lang.streams.PageState;
import pdf.toolkit.core.engine.common.lang.streams.PageStream;
import app.document.Document;
import app.imaging.IntRect;
import document.render.DocumentBase;
import app.stream2.BaseStreamWriter;

public final class PageWriter extends BaseStreamWriter
{

    private boolean ended = false;

    public PageWriter(final IntRect mediabox, final int pageNumber)
    {
        super.init(new PageStream(mediabox, pageNumber), new PageState());
        super.setMode(1);
    }

    @Override
    public final DocumentBase finish()
    {
        // A second call, through finish or finishPage, throws InvalidStateException.
        if (this.ended)
        {
            throw new InvalidStateException("The current instance was ended.");
        }
        final PageStream stream = (PageStream) super.getWriter();
        // The flush comes before ended is set, so a flush that throws leaves the writer
        // unfinished.
        stream.flush();
        this.ended = true;
        final Document doc = stream.getDocument();
        doc.setTag(super.getUserData());
        return doc;
    }

    public final Document finishPage()
    {
        // The cast holds because finish returns the stream's Document.
        return (Document) this.finish();
    }
}
