package a.a.a.x5.b.a.bitmap;

import a.a.a.x5.b.a.array.Action;
import app.session.SessionContext;

/**
 * Adapts BitmapIndexDecoder.walkOffsetTable (key 2, pages) to the Action interface, passing the session unchanged.
 */
final class ChunkStartHandler extends Action<SessionContext>
{
    private BitmapIndexDecoder decoder;

    ChunkStartHandler(BitmapIndexDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public final void onValueChanged(SessionContext session) {
        BitmapIndexDecoder.walkOffsetTable(this.decoder, session);
    }
}
