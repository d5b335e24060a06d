/*
 * Keeps reusable binary and preview parsers in two queues, each guarded by its own lock. An obtain
 * call takes the oldest pooled parser or creates a new one. A release call resets the parser and
 * returns it to the queue, so the caller must not use it afterwards.
 */
package eps.parse;

import app.collect.util.ArrayQueue;

/**
 * Pooled EPS parser objects storage
 */
public final class EpsParserPools {
    public static final ArrayQueue<BinaryEpsParser> binaryPool = new ArrayQueue<>();
    public static final ArrayQueue<PreviewEpsParser> previewPool = new ArrayQueue<>();
    public static final Object binaryLock = new Object();
    public static final Object previewLock = new Object();

    public static BinaryEpsParser obtainBinaryParser() {
        BinaryEpsParser retVal;

        synchronized (binaryLock) {
            if(binaryPool.size() > 0) {
                retVal = (BinaryEpsParser) binaryPool.pollFirst();
            } else {
                retVal = new BinaryEpsParser();
            }
        }

        return retVal;
    }

    public static void releaseBinaryParser(BinaryEpsParser parser) {
        synchronized (binaryLock) {
            // The reset happens inside the lock, before the parser can be handed to another
            // caller.
            parser.reset();
            binaryPool.addLast(parser);
        }
    }

    public static PreviewEpsParser obtainPreviewParser() {
        PreviewEpsParser retVal;

        synchronized (previewLock) {
            if(previewPool.size() > 0) {
                retVal = (PreviewEpsParser) previewPool.pollFirst();
            } else {
                retVal = new PreviewEpsParser();
            }
        }

        return retVal;
    }

    public static void releasePreviewParser(PreviewEpsParser parser) {
        synchronized (previewLock) {
            parser.reset();
            previewPool.addLast(parser);
        }
    }
}
