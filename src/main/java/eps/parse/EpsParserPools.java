package eps.parse;

import app.collect.util.ArrayDeque2;

/**
 * Pooled EPS parser objects storage
 */
public final class EpsParserPools {
    public static final ArrayDeque2<BinaryEpsParser> binaryPool = new ArrayDeque2<>();
    public static final ArrayDeque2<PreviewEpsParser> previewPool = new ArrayDeque2<>();
    public static final Object binaryLock = new Object();
    public static final Object previewLock = new Object();

    public static BinaryEpsParser obtainBinaryParser() {
        BinaryEpsParser retVal;

        synchronized (binaryLock) {
            if(binaryPool.size() > 0) {
                retVal = binaryPool.pollFirst();
            } else {
                retVal = new BinaryEpsParser();
            }
        }

        return retVal;
    }

    public static void releaseBinaryParser(BinaryEpsParser parser) {
        synchronized (binaryLock) {
            parser.reset();
            binaryPool.addLast(parser);
        }
    }

    public static PreviewEpsParser obtainPreviewParser() {
        PreviewEpsParser retVal;

        synchronized (previewLock) {
            if(previewPool.size() > 0) {
                retVal = previewPool.pollFirst();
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
