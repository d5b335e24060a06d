/*
 * Wraps an inner stream in a TLS client. The context holds the handshake and key state, and the
 * dispatcher frames, protects and parses records on the inner stream. negotiate runs the handshake
 * once under negotiationLock; read and writeBlock both call it first, so whichever comes first
 * triggers it, and a failure is remembered and rethrown by every later call. Application data that
 * arrives during or after the handshake goes into input, which read drains. The handshake reaches
 * the callback fields through validateServerCertificate, selectClientCertificate and
 * selectPrivateKey.
 */
package a.a.a.x5.b.a.cipher;

import app.convert.UnsupportedFormatException;
import app.fax.tasks.Result;
import app.io.files.Stream;
import app.security.cert.CertificateList;
import app.security.cert.CertificateWrapper;
import crypto.dsa.DsaKeyBase;
import tls.kdf.CertificateHandler;

/**
 * The client end of a TLS connection over an inner stream (RFC 2246): the first read or write runs
 * the handshake (ClientHello up to the server's Finished, or the short form when the server
 * resumes a cached session); then reads give the server's application data and writes send
 * application data, both protected with the negotiated cipher suite. Closing sends close_notify
 * and closes the inner stream.
 */
public class Connection extends Stream {
    /** Chooses the client certificate when the server asks for one. */
    KeyProvider keyProvider;
    /** Gives the private key of the chosen client certificate. */
    public CertificateLookupBase keyLookup;
    /** Judges the server's certificate; without one, only a certificate without errors passes. */
    public CipherSuiteFilter certificateCheck;
    /**
     * Judges the server's whole certificate chain (the second validation callback); none by
     * default, and the handshake here decides through certificateCheck.
     */
    public CertificateHandler certificateHandler;

    private final Stream innerStream;
    private final ClientConnectionState context;
    private final HandshakeDispatcher protocol;
    private final Object negotiationLock = new Object();
    private boolean negotiated;
    private RuntimeException failure;
    private byte[] input;
    private int inputOffset;

    /**
     * A connection to targetHost over innerStream. securityProtocol is 192 (TLS 1.0), 48 (SSL 3.0)
     * or -1073741824 (the default, TLS 1.0); clientCertificates are offered when the server asks
     * for a certificate (may be empty).
     */
    public Connection(Stream innerStream, String targetHost, int securityProtocol, CertificateList clientCertificates) {
        this.innerStream = innerStream;
        this.context = new ClientConnectionState(this, securityProtocol, targetHost,
                clientCertificates != null ? clientCertificates : new CertificateList());
        this.protocol = new HandshakeDispatcher(innerStream, this.context);
    }

    /**
     * The worker of a negotiation that runs as a task: result is the task; it runs the handshake
     * to its end (or records why it failed).
     */
    static void dispatch(Connection owner, Result result) {
        try {
            owner.negotiate();
        } catch (RuntimeException e) {
            // negotiate has recorded the failure; handleResult rethrows it.
        }
    }

    /**
     * Ends a negotiation that ran as a task: waits for the task result and rethrows the failure
     * the handshake recorded.
     */
    static void handleResult(Connection connection, Result result) {
        if (result != null && !result.isCompleted()) {
            // Blocks with a -1 timeout until the task completes; a null or already completed
            // result skips the wait.
            result.getWaitHandle().waitOne(-1);
        }
        synchronized (connection.negotiationLock) {
            // Read under the same lock that negotiate holds while it sets failure, so this sees
            // the recorded outcome.
            if (connection.failure != null) {
                throw connection.failure;
            }
        }
    }

    /** Runs the handshake once; later calls return at once (or rethrow its failure). */
    public void negotiate() {
        synchronized (this.negotiationLock) {
            // A failure sticks: every later call rethrows the same exception without retrying the
            // handshake.
            if (this.failure != null) {
                throw this.failure;
            }
            if (this.negotiated) {
                return;
            }
            try {
                runHandshake();
                this.negotiated = true;
            } catch (RuntimeException e) {
                this.failure = e;
                try {
                    // Tries to tell the server, using the alert the exception carries, or a fatal
                    // internal_error for other exceptions.
                    this.protocol.sendAlert(e);
                } catch (RuntimeException alertFailure) {
                    // The alert is a courtesy; the handshake failure is what the caller sees.
                }
                throw e;
            }
        }
    }

    private void runHandshake() {
        ClientConnectionState ctx = this.context;
        // A nonzero handshake state means an earlier handshake ran on this context, so the context
        // is reset before starting again.
        if (ctx.getRecordSize() != 0) {
            ctx.reset();
        }
        ctx.setSessionInfo(VersionFactory.create(false, ctx.getProtocolVersion()));
        // Handshake state 1: started.
        ctx.setRecordSize(1);

        // Sends ClientHello (handshake type 1) before anything is read.
        this.protocol.sendRecord((byte) 1);
        // Up to ServerHelloDone (14), or ServerHello (2) when the server resumes the session.
        do {
            // Each receive handles one record, which may hold several handshake messages; only the
            // type of the last one is tested.
            receive();
        } while (ctx.getLastMessageType() != 14 && !(ctx.isExtendedMaster() && ctx.getLastMessageType() == 2));

        // The pending write state's keys are taken before the branch. Both paths set up its
        // engines before ChangeCipherSpec, so the records that follow can be protected.
        ParseContext cipher = ctx.getPendingWrite().getKeys();
        if (ctx.isExtendedMaster()) {
            // Resumed session: the cached master secret gives the keys; the server finishes first.
            SessionCache.resumeSession(ctx);
            cipher.reset();
            cipher.initEngines();
            // On resumption the client switches its write state first, then waits for handshake
            // state 2, and only then sends its Finished (type 20) under the new state.
            this.protocol.sendChangeCipherSpec();
            while (ctx.getRecordSize() != 2) {
                receive();
            }
            this.protocol.sendRecord((byte) 20);
        } else {
            boolean certificateRequested = ctx.getParameters().isNeedsClientAuth();
            if (certificateRequested) {
                // Certificate (type 11) goes out whenever the server asked for one, even if no
                // client certificate was chosen.
                this.protocol.sendRecord((byte) 11);
            }
            this.protocol.sendRecord((byte) 16);
            // The engines are set up only after ClientKeyExchange (type 16) has been built and
            // sent.
            cipher.initEngines();
            if (certificateRequested && ctx.getHandshake().getCertificate() != null) {
                // CertificateVerify (type 15) is sent only when a client certificate was actually
                // chosen.
                this.protocol.sendRecord((byte) 15);
            }
            this.protocol.sendChangeCipherSpec();
            // Finished follows ChangeCipherSpec, so it is the first record protected with the new
            // write state.
            this.protocol.sendRecord((byte) 20);
            // Up to the server's Finished (handshake state 2).
            while (ctx.getRecordSize() != 2) {
                receive();
            }
        }
        ctx.getTranscript().resetLimits();
        // Secrets are wiped only after the server's Finished has arrived; on a failure the
        // exception leaves before this line.
        ctx.wipeSecrets();
    }

    /** Reads one record; application data before the handshake has ended is kept for read. */
    private void receive() {
        byte[] data = this.protocol.receiveRecord(this.innerStream);
        if (data != null) {
            appendInput(data);
        } else if (this.protocol.isEndOfStream() || this.context.isReceivedConnectionEnd()) {
            // A null record that is not the end of the stream was a handshake, alert or
            // ChangeCipherSpec record, and the loop goes on. The end of the stream or a received
            // close_notify ends the handshake with a fatal-alert exception (description 40).
            throw new TlsException((byte) 40, "The server closed the connection during the handshake.");
        }
    }

    private void appendInput(byte[] data) {
        // When nothing unread is left, the new record simply replaces the buffer without a copy.
        if (this.input == null || this.inputOffset >= this.input.length) {
            this.input = data;
            this.inputOffset = 0;
            return;
        }
        // Otherwise the unread bytes keep their order ahead of the new data: 10 bytes at offset 6
        // plus 3 new bytes give a 7-byte buffer at offset 0.
        byte[] joined = new byte[this.input.length - this.inputOffset + data.length];
        System.arraycopy(this.input, this.inputOffset, joined, 0, this.input.length - this.inputOffset);
        System.arraycopy(data, 0, joined, this.input.length - this.inputOffset, data.length);
        this.input = joined;
        this.inputOffset = 0;
    }

    /**
     * Asks the certificate check about the server's certificate; without a check, a certificate
     * passes when errors is empty.
     */
    public boolean validateServerCertificate(CertificateWrapper certificate, int[] errors) {
        if (this.certificateCheck != null) {
            return this.certificateCheck.acceptCipherSuite(certificate, errors);
        }
        // A null errors array counts as no errors.
        return errors == null || errors.length == 0;
    }

    /** The client certificate to present: the key provider's choice, or none without one. */
    public CertificateWrapper selectClientCertificate(CertificateList clientCertificates, CertificateWrapper serverCertificate,
            String targetHost, CertificateList serverRequestedCertificates) {
        if (this.keyProvider == null) {
            return null;
        }
        return this.keyProvider.selectCertificate(clientCertificates, serverCertificate, targetHost, serverRequestedCertificates);
    }

    /** The private key of the client certificate, as the key lookup gives it (or null). */
    public DsaKeyBase selectPrivateKey(CertificateWrapper certificate, String targetHost) {
        if (this.keyLookup == null) {
            return null;
        }
        return this.keyLookup.findKey(certificate, targetHost);
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        negotiate();
        // Loops because records such as alerts or handshake messages yield no data; a received
        // close_notify or the end of the inner stream returns 0.
        while (this.input == null || this.inputOffset >= this.input.length) {
            if (this.context.isReceivedConnectionEnd()) {
                return 0;
            }
            byte[] data = this.protocol.receiveRecord(this.innerStream);
            if (data != null) {
                appendInput(data);
            } else if (this.protocol.isEndOfStream()) {
                return 0;
            }
        }
        // Gives at most count bytes: with 30 unread and count 100 it returns 30, and the next call
        // has to read a new record.
        int n = Math.min(count, this.input.length - this.inputOffset);
        System.arraycopy(this.input, this.inputOffset, buffer, offset, n);
        this.inputOffset += n;
        return n;
    }

    @Override
    public void writeBlock(byte[] buffer, int offset, int count) {
        negotiate();
        // encodeRecord splits large writes into records of at most 16384 plaintext bytes, so 40000
        // bytes give three records. Unlike sendRecord, nothing is flushed here.
        byte[] record = this.protocol.encodeRecord(HandshakeMessageBase.APPLICATION_DATA, buffer, offset, count);
        this.innerStream.write(record, 0, record.length);
    }

    @Override
    public void flush() {
        this.innerStream.flush();
    }

    @Override
    protected void disposeCore(boolean disposing) {
        if (disposing) {
            try {
                // close_notify (warning level 1, description 0) is sent only after a finished
                // handshake and only once, since sendAlert marks the end as sent.
                if (this.negotiated && !this.context.isSentConnectionEnd()) {
                    this.protocol.sendAlert((byte) 1, (byte) 0);
                }
            } catch (RuntimeException e) {
                // The peer may already be gone; closing goes on.
            } finally {
                // The inner stream is closed even when the alert fails.
                this.innerStream.close();
            }
        }
        super.disposeCore(disposing);
    }

    @Override
    public boolean canRead() {
        return this.innerStream.canRead();
    }

    @Override
    public boolean canSeek() {
        // Seeking is unsupported; the position and length members below all throw.
        return false;
    }

    @Override
    public boolean canWrite() {
        return this.innerStream.canWrite();
    }

    @Override
    public long getLength() {
        throw new UnsupportedFormatException("This stream does not support seek operations");
    }

    @Override
    public long getPosition() {
        throw new UnsupportedFormatException("This stream does not support seek operations");
    }

    @Override
    public long seek(long offset, int origin) {
        throw new UnsupportedFormatException("This stream does not support seek operations");
    }

    @Override
    public void setLength(long value) {
        throw new UnsupportedFormatException("This stream does not support seek operations");
    }

    @Override
    public void setPosition(long value) {
        throw new UnsupportedFormatException("This stream does not support seek operations");
    }
}
