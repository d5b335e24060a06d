/*
 * Takes the 36 bytes at offsets 60 to 95 of data, so data needs at least 96 bytes, and passes them
 * to KeyBlock as three consecutive 12-byte blocks.
 */
package a.a.a.x5.trailer;

public final class KeyBlockSet {
    public KeyBlockSet(byte[] data) {
        byte[] keyData = new byte[36];
        System.arraycopy(data, 60, keyData, 0, 36);
        byte[] block = new byte[12];
        System.arraycopy(keyData, 0, block, 0, block.length);
        new KeyBlock(block);
        System.arraycopy(keyData, 12, block, 0, block.length);
        new KeyBlock(block);
        System.arraycopy(keyData, 24, block, 0, block.length);
        new KeyBlock(block);
    }
}
