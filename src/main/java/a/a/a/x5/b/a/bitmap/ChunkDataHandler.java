package a.a.a.x5.b.a.bitmap;

import a.a.a.x5.b.a.array.Action;
import app.session.SessionContext;

/**
 * Adapts BitmapIndexDecoder.handleData to the Action interface, passing the session unchanged.
 */
final class ChunkDataHandler extends Action<SessionContext>
{
    private BitmapIndexDecoder decoder;

    ChunkDataHandler(BitmapIndexDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public final void accept(SessionContext session) {
        BitmapIndexDecoder.handleData(this.decoder, session);
    }
}
