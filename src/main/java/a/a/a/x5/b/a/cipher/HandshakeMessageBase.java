/*
 * Sits between the raw stream and the handshake logic. Outgoing data is cut into fragments,
 * protected with the current write keys when there are any, and framed with a 5-byte header.
 * Incoming records are read, length-checked, decrypted with the current read keys and routed by
 * content type. Handshake messages may span records, so partial bytes are buffered until whole
 * messages can go to processServerMessage. receiveRecord and the
 * beginReceiveRecord/endReceiveRecord pair share processRecord; the pair passes its result across
 * threads through fields guarded by a reset event, so only one asynchronous receive may be
 * running.
 */
package a.a.a.x5.b.a.cipher;

import app.fax.tasks.Result;
import app.io.files.Stream;
import app.util.thread.ManualResetEvent;
import tls.handshake.base.HandshakeMessage;

/**
 * The TLS record protocol of one connection (RFC 2246, section 6): it frames outgoing data in
 * records of at most 2^14 bytes, protects them with the current write state once a
 * ChangeCipherSpec has been sent, and reads, checks and dispatches incoming records (alerts,
 * ChangeCipherSpec, handshake messages, application data). A subclass handles the handshake
 * messages of its side.
 */
public abstract class HandshakeMessageBase {
    /** Content types of the record layer (RFC 2246, 6.2.1). */
    static final byte CHANGE_CIPHER_SPEC = 20;
    static final byte ALERT = 21;
    static final byte HANDSHAKE = 22;
    static final byte APPLICATION_DATA = 23;

    /** Largest plaintext fragment, and the largest protected one (RFC 2246, 6.2.1 and 6.2.3). */
    private static final int MAX_FRAGMENT = 16384;
    /**
     * 16384 + 2048 = 18432, the largest protected fragment accepted before a record is rejected.
     */
    private static final int MAX_PROTECTED_FRAGMENT = MAX_FRAGMENT + 2048;

    protected Stream innerStream;
    protected ProtocolState connection;

    /** Handshake bytes of a message that continues in the next record. */
    private byte[] partialMessage;
    /** The header of the record an asynchronous receive is reading. */
    private byte[] pendingHeader;
    private byte[] receivedData;
    private RuntimeException receiveError;
    /**
     * Signalled once an asynchronous receive has stored either receivedData or receiveError.
     */
    private ManualResetEvent received;
    /**
     * True after a read found no header bytes at all; callers read it to tell the end of the
     * stream from a record that carried no data.
     */
    private boolean endOfStream;

    public HandshakeMessageBase(Stream innerStream, ProtocolState context) {
        this.innerStream = innerStream;
        this.connection = context;
        // Registers this record layer with the connection state before any record is sent.
        context.setKeySchedule(this);
    }

    /** The state of the connection this record protocol serves. */
    public ProtocolState getHandshake() {
        return this.connection;
    }

    /** Reads and handles one handshake message (type, 24-bit length, body) from message. */
    protected abstract void processServerMessage(HandshakeStream message);

    /** The handshake message of the given type that this side sends. */
    public abstract HandshakeMessage createClientMessage(byte messageType);

    /**
     * Reads one record from record and handles it. Returns the data of an application data
     * record, else null (also at the end of the stream).
     */
    public byte[] receiveRecord(Stream record) {
        byte[] header = new byte[5];
        // A return of 0 means the stream ended before the header, and fewer than 5 means a
        // truncated header.
        int n = readFully(record, header, 0, 5);
        return processRecord(record, header, n);
    }

    /**
     * Starts reading the next record; the callback (process) reads the rest of it and handles it
     * once the header has arrived, and endReceiveRecord gives its application data.
     */
    public Result beginReceiveRecord() {
        // Fresh fields for every receive; starting a second one before endReceiveRecord would
        // overwrite the first one's buffer and event.
        this.pendingHeader = new byte[5];
        this.receivedData = null;
        this.receiveError = null;
        this.received = new ManualResetEvent(false);
        return this.innerStream.beginRead(this.pendingHeader, 0, 5, new ConnectionListener(this), null);
    }

    /** Waits for the receive that beginReceiveRecord started and returns its application data. */
    public byte[] endReceiveRecord(Result result) {
        // Passes -1 as the timeout. The error is cleared once it is thrown, so it is thrown only
        // once.
        this.received.waitOne(-1);
        if (this.receiveError != null) {
            RuntimeException error = this.receiveError;
            this.receiveError = null;
            throw error;
        }
        return this.receivedData;
    }

    /**
     * The callback of an asynchronous record read: result is the read of the record header; the
     * rest of the record is read and handled as receiveRecord does.
     */
    static void process(HandshakeMessageBase owner, Result result) {
        try {
            int n = owner.innerStream.endRead(result);
            // The first read may return only part of the 5-byte header; the rest is read
            // synchronously.
            if (n > 0 && n < 5) {
                n += readFully(owner.innerStream, owner.pendingHeader, n, 5 - n);
            }
            owner.receivedData = owner.processRecord(owner.innerStream, owner.pendingHeader, n);
        } catch (RuntimeException e) {
            owner.receiveError = e;
        } finally {
            // Signalled in finally so that endReceiveRecord wakes even when reading or handling
            // failed.
            owner.received.signal();
        }
    }

    /** Whether the last record read met the end of the inner stream instead of a record. */
    public boolean isEndOfStream() {
        return this.endOfStream;
    }

    private byte[] processRecord(Stream record, byte[] header, int headerLength) {
        // Set again on every record, so isEndOfStream reflects the latest read.
        this.endOfStream = headerLength == 0;
        if (headerLength == 0) {
            return null;
        }
        if (headerLength < 5) {
            throw new TlsException((byte) 50, "The record header is incomplete.");
        }
        if (this.connection.isReceivedConnectionEnd()) {
            throw new TlsException("The connection was already closed by the peer.");
        }
        byte contentType = header[0];
        // Header bytes 1-2 hold the version and bytes 3-4 the length, big-endian: 0x17 0x03 0x01
        // 0x00 0x20 means application data, version 0x0301, 32 bytes.
        short version = (short) (((header[1] & 0xff) << 8) | (header[2] & 0xff));
        int length = ((header[3] & 0xff) << 8) | (header[4] & 0xff);
        // isClosed is set once ServerHello has fixed the protocol version.
        if (this.connection.isClosed() && version != this.connection.getPreferredVersion()) {
            throw new TlsException((byte) 70, "Invalid protocol version on message received");
        }
        if (length > MAX_PROTECTED_FRAGMENT) {
            throw new TlsException((byte) 22, "Record too long");
        }
        byte[] fragment = new byte[length];
        // A short read means the stream ended inside the record.
        if (readFully(record, fragment, 0, length) != length) {
            throw new TlsException((byte) 50, "Received record data length mismatch");
        }
        KeyBuffers read = this.connection.getCurrentRead();
        if (read != null && read.getKeys() != null) {
            // Records are decrypted only when the current read state has keys; advanceStates in
            // processChangeCipherSpec changes that state.
            fragment = decryptRecordFragment(read.getKeys(), contentType, fragment);
        }
        switch (contentType) {
            case ALERT:
                // Alerts are taken two bytes at a time (level, description); an odd last byte is
                // ignored.
                for (int i = 0; i + 1 < fragment.length; i += 2) {
                    processAlert(fragment[i], fragment[i + 1]);
                }
                return null;
            case CHANGE_CIPHER_SPEC:
                processChangeCipherSpec();
                return null;
            case HANDSHAKE:
                processHandshakeFragment(fragment);
                return null;
            case APPLICATION_DATA:
                return fragment;
            default:
                throw new TlsException((byte) 10, "Unknown record received from server.");
        }
    }

    /**
     * Handles every complete handshake message of fragment; a message that goes on in the next
     * record (RFC 2246, 6.2.1) waits for it.
     */
    private void processHandshakeFragment(byte[] fragment) {
        // Bytes kept from the previous record are put in front of the new fragment.
        byte[] data = fragment;
        if (this.partialMessage != null) {
            data = new byte[this.partialMessage.length + fragment.length];
            System.arraycopy(this.partialMessage, 0, data, 0, this.partialMessage.length);
            System.arraycopy(fragment, 0, data, this.partialMessage.length, fragment.length);
            this.partialMessage = null;
        }
        int complete = 0;
        // Each message has a 4-byte header whose last three bytes give the body length. With 10
        // bytes whose first header says 2, complete becomes 6; if the next header says 5, the 4
        // remaining bytes are not enough and the loop stops.
        while (data.length - complete >= 4) {
            int bodyLength = ((data[complete + 1] & 0xff) << 16) | ((data[complete + 2] & 0xff) << 8) | (data[complete + 3] & 0xff);
            if (data.length - complete - 4 < bodyLength) {
                break;
            }
            complete += 4 + bodyLength;
        }
        if (complete < data.length) {
            // Incomplete trailing bytes, including a header of fewer than 4 bytes, wait here for
            // the next record.
            this.partialMessage = new byte[data.length - complete];
            System.arraycopy(data, complete, this.partialMessage, 0, this.partialMessage.length);
        }
        if (complete == 0) {
            return;
        }
        byte[] messages = data;
        if (complete < data.length) {
            messages = new byte[complete];
            System.arraycopy(data, 0, messages, 0, complete);
        }
        HandshakeStream message = new HandshakeStream(messages);
        // Relies on each processServerMessage call consuming exactly one message, so the loop ends
        // after the last complete one.
        while (!message.isAtEnd()) {
            processServerMessage(message);
        }
    }

    /** A fatal alert ends the connection with a TlsException; close_notify marks its end. */
    private void processAlert(byte level, byte description) {
        if (level == 2) {
            // Any fatal alert ends the connection, whatever its description; warnings other than
            // close_notify are ignored.
            throw new TlsException(level, description);
        }
        if (description == 0) {
            this.connection.setReceivedConnectionEnd(true);
        }
    }

    /** The peer protects its records from here on: the read state changes (RFC 2246, 7.1). */
    protected void processChangeCipherSpec() {
        // Resets the counter that decryptRecordFragment increments for each incoming record.
        this.connection.setTimestamp(0L);
        this.connection.advanceStates(true);
    }

    /** Sends an alert of the given level (1 warning, 2 fatal) and description. */
    public void sendAlert(byte level, byte description) {
        // Sent through encodeRecord, so an alert sent after close_notify has gone out throws.
        sendRecord(ALERT, new byte[] {level, description});
        if (description == 0) {
            // The end is marked only after the record was written, so a failed write leaves the
            // connection open.
            this.connection.setSentConnectionEnd(true);
        }
    }

    /** Sends the alert that error carries (internal_error when it carries none). */
    public void sendAlert(RuntimeException error) {
        TlsAlertDetails details = error instanceof TlsException ? ((TlsException) error).getDetails() : null;
        if (details != null) {
            sendAlert(details.getLevel(), details.getDescription());
        } else {
            // Any other exception becomes a fatal alert with description 80.
            sendAlert((byte) 2, (byte) 80);
        }
    }

    /**
     * Sends ChangeCipherSpec; the records that follow are protected with the negotiated write
     * state.
     */
    public void sendChangeCipherSpec() {
        // ChangeCipherSpec itself goes out under the old write state; only afterwards does the
        // sequence restart at 0 and the new state take over.
        sendRecord(CHANGE_CIPHER_SPEC, new byte[] {1});
        this.connection.setSequence(0L);
        this.connection.rotateStates(true);
    }

    /** Builds, sends and records the handshake message of the given type. */
    public void sendRecord(byte handshakeType) {
        HandshakeMessage message = createClientMessage(handshakeType);
        // dispatch runs before serialize, and writeMessage runs only after the record was sent;
        // the content type comes from getFlags.
        message.dispatch();
        sendRecord(message.getFlags(), message.serialize());
        message.writeMessage();
    }

    /** Sends data as records of the given content type. */
    public void sendRecord(byte contentType, byte[] data) {
        byte[] record = encodeRecord(contentType, data, 0, data.length);
        this.innerStream.write(record, 0, record.length);
        // Flushed each time, so handshake and alert records reach the peer at once.
        this.innerStream.flush();
    }

    /**
     * The records that carry count bytes of data: type, version and length before each fragment of
     * at most 2^14 bytes, each protected once a write state is in use.
     */
    public byte[] encodeRecord(byte contentType, byte[] data, int offset, int count) {
        if (this.connection.isSentConnectionEnd()) {
            // No data may be framed after this side has sent close_notify.
            throw new TlsException((byte) 80, "The session is finished and it's no longer valid.");
        }
        HandshakeStream record = new HandshakeStream();
        int position = offset;
        // Because this is a do-while loop, a count of 0 still yields one empty record; 40000 bytes
        // give fragments of 16384, 16384 and 7232.
        do {
            int fragmentLength = Math.min(MAX_FRAGMENT, offset + count - position);
            byte[] fragment = new byte[fragmentLength];
            System.arraycopy(data, position, fragment, 0, fragmentLength);
            // The write state is read again for each fragment, and each protected fragment
            // advances the sequence.
            KeyBuffers write = this.connection.getCurrentWrite();
            if (write != null && write.getKeys() != null) {
                fragment = encryptRecordFragment(write.getKeys(), contentType, fragment);
            }
            record.writeByte2(contentType);
            record.writeShort(this.connection.getPreferredVersion());
            // The length field holds the protected size, which may exceed 16384 once MAC and
            // padding are added.
            record.writeShort((short) fragment.length);
            record.writeBytes(fragment);
            position += fragmentLength;
        } while (position < offset + count);
        return record.toByteArray();
    }

    /** MAC, padding and encryption of one outgoing fragment (RFC 2246, 6.2.3). */
    private byte[] encryptRecordFragment(ParseContext cipher, byte contentType, byte[] fragment) {
        // The MAC is taken over the plaintext before padding and encryption, and the sequence
        // advances once per fragment afterwards.
        byte[] mac = cipher.decrypt(contentType, fragment);
        byte[] protectedFragment = cipher.padMessage(fragment, mac);
        this.connection.setSequence(this.connection.getSequence() + 1);
        return protectedFragment;
    }

    /** Decryption of one incoming fragment and the check of its MAC (RFC 2246, 6.2.3). */
    private byte[] decryptRecordFragment(ParseContext cipher, byte contentType, byte[] fragment) {
        byte[][] plain = new byte[1][];
        byte[][] mac = new byte[1][];
        try {
            cipher.splitCipherText(fragment, plain, mac);
        } catch (RuntimeException e) {
            // Any exception from splitting is replaced by a TlsException with description 21, and
            // the original is dropped.
            throw new TlsException((byte) 21, "Decryption failed");
        }
        byte[] expected = cipher.transform(contentType, plain[0]);
        // The MAC recomputed over the plaintext must equal the received one byte for byte; arrays
        // of different lengths never match.
        if (!java.security.MessageDigest.isEqual(expected, mac[0])) {
            throw new TlsException((byte) 20, "Bad record MAC");
        }
        // The counter advances only for records whose MAC checked out.
        this.connection.setTimestamp(this.connection.getTimestamp() + 1);
        return plain[0];
    }

    /** Reads until count bytes have come or the stream ends; returns the bytes read. */
    static int readFully(Stream stream, byte[] buffer, int offset, int count) {
        int total = 0;
        while (total < count) {
            int n = stream.read(buffer, offset + total, count - total);
            // A return of 0 or less is taken as the end of the stream, so the result may be below
            // count.
            if (n <= 0) {
                break;
            }
            total += n;
        }
        return total;
    }
}
