/*
 * Derives record keys for one connection and runs record data through its ciphers. reset expands
 * the owner's master secret into a key block and slices it into two digest-length buffers, the
 * client and server write keys and, where configured, the write IVs. It stores them on the owner
 * before restoring cached session data. processBlock turns a given secret into the owner's 48-byte
 * master secret, which reset needs, so processBlock must run first. transform and decrypt build a
 * 13-byte header from a sequence number, content type, version and data length, then run header
 * and data through a cipher and return its final output.
 */
package a.a.a.x5.b.a.cipher;

import crypto.dsa.BlockCipher;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.array.ArrayHelper;
import a.a.a.x5.b.a.array.SystemArray;

final class TlsBlockCipher extends ParseContext {
    /**
     * The 13-byte header is shared by transform and decrypt; lock serializes them so one call
     * cannot overwrite another's header.
     */
    private byte[] seqBuffer;
    private final Object lock = new Object();

    public TlsBlockCipher(short code, String name, int firstType, int secondType, int thirdType, boolean firstFlag, boolean secondFlag, byte firstSize, byte secondSize, short bitCount, byte thirdSize, byte fourthSize) {
        super(code, name, firstType, secondType, thirdType, firstFlag, secondFlag, firstSize, secondSize, bitCount, thirdSize, fourthSize);
    }

    @Override
    public final void reset() {
        // getComputedLength() sizes the key block, and the reads below must fit within it or
        // readBytes throws TlsException. Example: digest length 20, getPrefix() 16 and
        // getPadLength() 8 consume 20+20+16+16+8+8 = 88 bytes.
        byte[] keyBlock = deriveKeyMaterial(getOwner().getMasterSecret(), "key expansion", getOwner().getServerClientRandom(), getComputedLength());
        HandshakeStream handshakeStream = new HandshakeStream(keyBlock);
        // The slice order is fixed: two digest-length blocks, then the client and server keys,
        // then the IVs. Changing it moves every later slice onto different bytes.
        getOwner().getPendingWrite().setWriteBuffer(handshakeStream.readBytes(getDigestLength()));
        getOwner().getPendingWrite().setReadBuffer(handshakeStream.readBytes(getDigestLength()));
        getOwner().setClientWriteKey(handshakeStream.readBytes(ValueConverter.toIntByType(getPrefix(), 6)));
        getOwner().setServerWriteKey(handshakeStream.readBytes(ValueConverter.toIntByType(getPrefix(), 6)));
        // When isShortened() is false, every key and IV comes straight from the key block. When it
        // is true, the write keys and IVs are derived again from the client and server randoms.
        if (!isShortened()) {
            if (ValueConverter.toIntByType(Byte.valueOf(getPadLength()), 6) != 0) {
                getOwner().setClientWriteIv(handshakeStream.readBytes(ValueConverter.toIntByType(getPadLength(), 6)));
                getOwner().setServerWriteIv(handshakeStream.readBytes(ValueConverter.toIntByType(getPadLength(), 6)));
            } else {
                getOwner().setClientWriteIv(ParseContext.emptyBytes);
                getOwner().setServerWriteIv(ParseContext.emptyBytes);
            }
        } else {
            // Each key read from the block is derived again with its own label and the
            // client-server random to getTagLength() bytes, replacing the value read from the
            // block.
            byte[] clientWriteKey = deriveKeyMaterial(getOwner().getClientWriteKey(), "client write key", getOwner().getClientServerRandom(), ValueConverter.toIntByType(getTagLength(), 6));
            byte[] serverWriteKey = deriveKeyMaterial(getOwner().getServerWriteKey(), "server write key", getOwner().getClientServerRandom(), ValueConverter.toIntByType(getTagLength(), 6));
            getOwner().setClientWriteKey(clientWriteKey);
            getOwner().setServerWriteKey(serverWriteKey);
            // The IV block is twice the pad length and is split in half. Example: a pad length of
            // 8 derives 16 bytes; bytes 0-7 go to the client write IV and bytes 8-15 go to the server
            // write IV.
            if (ValueConverter.toIntByType(getPadLength(), 6) > 0) {
                // The IV block is derived from an empty secret, so it depends only on the label
                // and the client-server random.
                byte[] ivBlock = deriveKeyMaterial(ParseContext.emptyBytes, "IV block", getOwner().getClientServerRandom(), ValueConverter.toIntByType(getPadLength(), 6) << 1);
                getOwner().setClientWriteIv(new byte[getPadLength()]);
                ArrayHelper.copyElements(SystemArray.wrapVector(ivBlock), 0, SystemArray.wrapVector(getOwner().getClientWriteIv()), 0, getOwner().getClientWriteIv().length);
                getOwner().setServerWriteIv(new byte[getPadLength()]);
                ArrayHelper.copyElements(SystemArray.wrapVector(ivBlock), ValueConverter.toIntByType(getPadLength(), 6), SystemArray.wrapVector(getOwner().getServerWriteIv()), 0, getOwner().getServerWriteIv().length);
            } else {
                getOwner().setClientWriteIv(ParseContext.emptyBytes);
                getOwner().setServerWriteIv(ParseContext.emptyBytes);
            }
        }
        // Runs only after all keys and IVs are set on the owner.
        SessionCache.restoreSession(getOwner());
        // Empties the temporary stream once slicing is done; the keys already taken are separate
        // arrays returned by readBytes.
        handshakeStream.resetLimits();
    }

    @Override
    public final void processBlock(byte[] secret) {
        getOwner().setMasterSecret(new byte[secret.length]);
        // The master secret is 48 bytes whatever the input length and is derived with the
        // client-server random, whereas key expansion in reset uses the server-client random.
        getOwner().setMasterSecret(deriveKeyMaterial(secret, "master secret", getOwner().getClientServerRandom(), 48));
    }

    @Override
    public final byte[] transform(byte contentType, byte[] data) {
        long sequenceNumber;
        synchronized (this.lock) {
            if (this.seqBuffer == null) {
                this.seqBuffer = new byte[13];
            }
            // transform and decrypt pick opposite counters: for a ClientConnectionState, transform
            // uses getTimestamp and decrypt uses getSequence, and for other owners the reverse.
            if (ValueConverter.isInstanceOfType(getOwner(), ClientConnectionState.class)) {
                sequenceNumber = getOwner().getTimestamp();
            } else {
                sequenceNumber = getOwner().getSequence();
            }
            // Header layout: bytes 0 to 7 hold the sequence number, byte 8 the content type, bytes
            // 9 and 10 the version, and bytes 11 and 12 the data length. Example: 300 data bytes
            // put 300 into bytes 11 and 12.
            ParseContext.writeLong(this.seqBuffer, 0, sequenceNumber);
            byte[] buffer = this.seqBuffer;
            buffer[8] = contentType;
            ParseContext.writeShort(buffer, 9, getOwner().getPreferredVersion());
            ParseContext.writeShort(this.seqBuffer, 11, ValueConverter.toShortByType(data.length, 9));
            BlockCipher decryptCipher = getDecryptCipher();
            byte[] header = this.seqBuffer;
            decryptCipher.processBytes(header, 0, header.length, header, 0);
            decryptCipher.processBytes(data, 0, data.length, data, 0);
            // The header is processed before the data and an empty update precedes finish, so the
            // output depends on the header fields as well as the data.
            decryptCipher.update(ParseContext.emptyBytes, 0, 0);
            return decryptCipher.finish();
        }
    }

    @Override
    public final byte[] decrypt(byte contentType, byte[] data) {
        long sequenceNumber;
        synchronized (this.lock) {
            if (this.seqBuffer == null) {
                this.seqBuffer = new byte[13];
            }
            if (ValueConverter.isInstanceOfType(getOwner(), ClientConnectionState.class)) {
                sequenceNumber = getOwner().getSequence();
            } else {
                sequenceNumber = getOwner().getTimestamp();
            }
            ParseContext.writeLong(this.seqBuffer, 0, sequenceNumber);
            byte[] buffer = this.seqBuffer;
            buffer[8] = contentType;
            ParseContext.writeShort(buffer, 9, getOwner().getPreferredVersion());
            ParseContext.writeShort(this.seqBuffer, 11, ValueConverter.toShortByType(data.length, 9));
            BlockCipher encryptCipher = getEncryptCipher();
            byte[] header = this.seqBuffer;
            encryptCipher.processBytes(header, 0, header.length, header, 0);
            encryptCipher.processBytes(data, 0, data.length, data, 0);
            encryptCipher.update(ParseContext.emptyBytes, 0, 0);
            return encryptCipher.finish();
        }
    }
}
