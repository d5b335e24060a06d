/*
 * Creates an ArithDecoder with its tables initialized and a context array of 19 empty slots,
 * leaving initMachine and init to the caller.
 */
package app.codec.block;

/**
 * Makes the MQ coder (ITU-T T.800 Annex C) that the tier-1 code-block coder writes its
 * coding passes with: the state table built and room for the 19 contexts of Annex D.
 */
public final class ArithDecoderFactory {
    /** The number of contexts the code-block coder uses (Table D.7). */
    private static final int CONTEXTS = 19;

    private ArithDecoderFactory() {
    }

    /** A coder with its state table and its contexts, ready for initMachine and init. */
    public static ArithDecoder create() {
        ArithDecoder coder = new ArithDecoder();
        coder.initTables();
        coder.setContexts(new Node2[CONTEXTS]);
        return coder;
    }
}
