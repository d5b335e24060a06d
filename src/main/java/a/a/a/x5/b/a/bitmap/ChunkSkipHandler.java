package a.a.a.x5.b.a.bitmap;

import a.a.a.x5.b.a.array.Action;
import app.session.SessionContext;

/**
 * Adapts BitmapIndexDecoder.handleSkip to the Action interface, passing the session unchanged.
 */
final class ChunkSkipHandler extends Action<SessionContext>
{
    private BitmapIndexDecoder decoder;

    ChunkSkipHandler(BitmapIndexDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public final void accept(SessionContext session) {
        BitmapIndexDecoder.handleSkip(this.decoder, session);
    }
}
