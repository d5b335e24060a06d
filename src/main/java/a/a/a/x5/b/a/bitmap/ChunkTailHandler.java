package a.a.a.x5.b.a.bitmap;

import a.a.a.x5.b.a.array.Action;
import app.session.SessionContext;

/**
 * Adapts BitmapIndexDecoder.decodeIntLists (key 20, dot-dash) to the Action interface, passing the session unchanged.
 */
final class ChunkTailHandler extends Action<SessionContext>
{
    private BitmapIndexDecoder decoder;

    ChunkTailHandler(BitmapIndexDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public final void onValueChanged(SessionContext session) {
        BitmapIndexDecoder.decodeIntLists(this.decoder, session);
    }
}
