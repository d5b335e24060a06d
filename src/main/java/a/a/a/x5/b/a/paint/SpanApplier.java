/*
 * Passes every record it receives to the owning image for rendering by its record type, and
 * reports each one as accepted.
 */
package a.a.a.x5.b.a.paint;

import app.pdf.graphics.MetafileImage;
import app.metafile.render.MetafileRecord;

final class SpanApplier extends GraphicsContext.DrawFilter {

    SpanApplier(ImageDrawer drawer) {
    }

    @Override public final boolean accepts(MetafileImage owner, MetafileRecord record, GraphicsContext e, MetafileRendererController hint) {
        owner.renderRecord(record.getRecordType(), record, e);
        return true;
    }
}
