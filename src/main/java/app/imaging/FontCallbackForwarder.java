/*
 * Fans a long-array callback out to every processor held by its registrar, calling each in list
 * order with the same arguments and stream.
 */
package app.imaging;

import app.geometry.util.LongPixelProcessor;
import app.io.files.Stream;

final class FontCallbackForwarder extends LongPixelProcessor {

    private FontCallbackRegistrar owner;

    FontCallbackForwarder(FontCallbackRegistrar owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void process(long[] args, Stream stream) {
        for (Object notifier : this.owner.items) {
            LongPixelProcessor notif = (LongPixelProcessor) notifier;
            notif.process(args, stream);
        }
    }
}
