package a.a.a.x5.b.a.bitmap;

import a.a.a.x5.b.a.array.Action;
import app.session.SessionContext;

/**
 * Adapts BitmapIndexDecoder.decodeTableRecords (key 21, colours) to the Action interface, passing the session unchanged.
 */
final class ChunkEndHandler extends Action<SessionContext>
{
    private BitmapIndexDecoder decoder;

    ChunkEndHandler(BitmapIndexDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public final void onValueChanged(SessionContext session) {
        BitmapIndexDecoder.decodeTableRecords(this.decoder, session);
    }
}
