/*
 * Holds a link annotation's rectangle and optional action. paint resolves page or named
 * destinations against the given collections and then writes the annotation dictionary through
 * writeTo.
 */
package pdf.writer;

import app.collections.KeyedCollection;
import a.a.a.x5.b.a.paint.FloatRect;
import org.pelveno.action.DestinationAction;
import org.pelveno.action.NamedDestinationAction;
import org.pelveno.action.PageDestinationAction;
import org.pelveno.action.PdfAction;
import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Represents the link information.
 */
final class LinkAnnotation extends PdfObjectBase implements Painter {
    /**
     * Content rectangle.
     */
    private final FloatRect rect;

    /**
     * Content target.
     */
    private final PdfAction action;

    /**
     * Creates new annotation instance.
     *
     * @param context PDF compilation context
     * @param rect    Page rectangle
     * @param action  Attached action
     */
    LinkAnnotation(PdfContext context, FloatRect rect, PdfAction action) {
        super(context);
        // The stored rectangle is a separate instance filled from the argument through copyTo.
        this.rect = FloatRect.EMPTY.copy();
        //noinspection ConstantConditions
        rect.copyTo(this.rect);
        this.action = action;
    }

    /**
     * <inheritdoc/>
     */
    @Override
    public final void paint(XrefWriter archive, KeyedCollection dests, KeyedCollection pages) {
        if (this.action != null) {
            /* Resolve internal document destinations. */
            DestinationAction pageDestination = ValueConverter.coerce(this.action, PageDestinationAction.class);
            if (pageDestination != null)
                pageDestination.resolve(pages);

            DestinationAction destinationAction = ValueConverter.coerce(this.action, NamedDestinationAction.class);
            if (destinationAction != null)
                destinationAction.resolve(dests);
        }

        this.writeTo(archive);
    }

    /**
     * <inheritdoc/>
     */
    @Override
    public final void writeTo(final XrefWriter out) {
        out.beginObject(this);
        out.beginDict();

        out.writeNameValue("/Type", "/Annot");
        out.writeNameValue("/Subtype", "/Link");
        if (this.writer.isCompressed()) {
            /* Annotation flags required in PDF/A mode. */
            out.writeNameInt("/F", (1 << 2) | (1 << 3) | (1 << 4));
        }

        out.writeNameRect("/Rect", this.rect.copy());

        // A zero-width solid border is written only when the linearized setting is off.
        if (!this.writer.getSettings().isLinearized()) {
            out.writeNameValue("/BS", "<</Type/Border/S/S/W 0>>");
        }

        if (this.action != null) {
            this.action.write(out);
        }

        out.endDict();
        out.endObject();
    }
}
