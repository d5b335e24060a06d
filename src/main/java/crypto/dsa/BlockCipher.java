/*
 * An abstract hash base in which every public entry point ends in updateBlock and finalizeDigest.
 * Streaming callers feed bytes through processBlock or its five-argument aliases and close with
 * the three-argument update or doFinal, which store the result in hashValue; finish and its
 * aliases then return copies of it. computeHash, digestKey and sign do the whole feed-and-finish
 * in one call. Every finishing call runs reset() afterwards, so the object is ready for a new
 * hash; dispose makes every later feed or finishing call throw.
 */
package crypto.dsa;

/**
 * Base of the hash algorithms (HashAlgorithm): data goes in through processBlock/processBytes
 * (TransformBlock) and update (TransformFinalBlock), the result is read with finish (the hash
 * value); computeHash does both at once. A subclass hashes in updateBlock or processBytes(3) and
 * finishes in finalizeDigest or doFinal (each name leads to the next), and resets in reset().
 */
public abstract class BlockCipher {
    /** Size of the hash value (bytes). */
    protected int digestSize;
    /** Key size in bits, for the algorithms that have a key. */
    protected int keySize;
    /** Input block size in bytes (64 for MD5, SHA-1 and SHA-256). */
    protected int blockSize = 64;
    /**
     * Set only by a finishing call, so finish throws until one has run; reset does not clear it,
     * so finish still returns the last hash after a new hash has begun.
     */
    protected byte[] hashValue;
    /**
     * Once set, it cannot be cleared; checkDisposed guards processBlock, update and computeHash,
     * while finish does not check it.
     */
    private boolean disposed;

    protected BlockCipher() {
    }

    /** Creates the hash algorithm registered under name (CryptoConfig), or null. */
    public static BlockCipher forName(String name) {
        // An object registered under the name that is not a BlockCipher gives null, just like a
        // name that is not registered.
        Object algorithm = CryptoConfig.newInstance(name);
        return algorithm instanceof BlockCipher ? (BlockCipher) algorithm : null;
    }

    /** The hash step; the first of its two names. */
    protected void updateBlock(byte[] buffer, int offset, int count) {
        // Defaults to processBytes, so a subclass may override either name; if it overrides
        // neither, hashing throws.
        processBytes(buffer, offset, count);
    }

    protected void processBytes(byte[] buffer, int offset, int count) {
        throw new UnsupportedOperationException(getClass().getName() + " does not hash");
    }

    /** The final step, returning the hash value; the first of its two names. */
    protected byte[] finalizeDigest() {
        return doFinal();
    }

    protected byte[] doFinal() {
        throw new UnsupportedOperationException(getClass().getName() + " does not hash");
    }

    /** Starts a new hash. */
    public abstract void reset();

    /** Hashes count bytes of input and copies them to output (when output is another place). */
    public int processBlock(byte[] input, int inputOffset, int count, byte[] output, int outputOffset) {
        checkDisposed();
        updateBlock(input, inputOffset, count);
        // Nothing is copied when output is null or is the same region of the same array, since the
        // bytes are already there; the bytes are passed through unchanged.
        if (output != null && (input != output || inputOffset != outputOffset)) {
            System.arraycopy(input, inputOffset, output, outputOffset, count);
        }
        // Always the full count: this base class never buffers part of a block.
        return count;
    }

    public int processBytes(byte[] input, int inputOffset, int count, byte[] output, int outputOffset) {
        return processBlock(input, inputOffset, count, output, outputOffset);
    }

    /** processBlock under the name some callers use. */
    public int update(byte[] input, int inputOffset, int count, byte[] output, int outputOffset) {
        return processBlock(input, inputOffset, count, output, outputOffset);
    }

    /** update (the final block) under the name some callers use. */
    public byte[] doFinal(byte[] input, int inputOffset, int count) {
        // This three-argument doFinal finishes the hash, unlike the protected no-argument doFinal,
        // which is a subclass's final step.
        return update(input, inputOffset, count);
    }

    /** Hashes the last bytes, keeps the hash value (see finish) and returns a copy of the input. */
    public byte[] update(byte[] input, int inputOffset, int count) {
        checkDisposed();
        // The returned copy is the input as passed; update(data, 0, 0) finishes with no more input
        // and returns an empty array.
        byte[] copy = new byte[count];
        System.arraycopy(input, inputOffset, copy, 0, count);
        updateBlock(input, inputOffset, count);
        this.hashValue = finalizeDigest();
        // Reset runs after the value is stored, so the next processBlock starts a fresh hash while
        // finish still returns this one.
        reset();
        return copy;
    }

    /** The hash value of the last completed hash. */
    public byte[] finish() {
        if (this.hashValue == null) {
            throw new IllegalStateException("Hash must be finalized before the hash value is retrieved.");
        }
        // Cloned so callers cannot change the stored hash.
        return this.hashValue.clone();
    }

    /** The hash value (finish) under the other names of the callers. */
    public byte[] getHash() {
        return finish();
    }

    public byte[] getOutput() {
        return finish();
    }

    public byte[] computeHash(byte[] buffer, int offset, int count) {
        checkDisposed();
        updateBlock(buffer, offset, count);
        this.hashValue = finalizeDigest();
        reset();
        // The value is also stored in hashValue, so finish after computeHash returns the same
        // bytes.
        return this.hashValue.clone();
    }

    public byte[] computeHash(byte[] buffer) {
        return computeHash(buffer, 0, buffer.length);
    }

    /** The hash of a key (used to shorten keys longer than a block). */
    public byte[] digestKey(byte[] key) {
        return computeHash(key);
    }

    /** The keyed hash (signature) of data. */
    public byte[] sign(byte[] data) {
        return computeHash(data);
    }

    public int getDigestSize() {
        return this.digestSize;
    }

    /** Size of the hash value in bits. */
    public int getHashSize() {
        // For example, a digestSize of 20 gives 160.
        return this.digestSize * 8;
    }

    public int getBlockBits() {
        // Returns the hash size in bits, not blockSize.
        return getHashSize();
    }

    public int getBlockSize() {
        return this.blockSize;
    }

    public void dispose() {
        this.disposed = true;
    }

    private void checkDisposed() {
        if (this.disposed) {
            throw new IllegalStateException("The hash algorithm was disposed.");
        }
    }
}
