package a.a.a.x5.b.a.bitmap;

import a.a.a.x5.b.a.array.Action;
import app.session.SessionContext;

/**
 * Adapts BitmapIndexDecoder.decodePointRecords (key 19, pens) to the Action interface, passing the session unchanged.
 */
final class ChunkSkipHandler extends Action<SessionContext>
{
    private BitmapIndexDecoder decoder;

    ChunkSkipHandler(BitmapIndexDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public final void onValueChanged(SessionContext session) {
        BitmapIndexDecoder.decodePointRecords(this.decoder, session);
    }
}
