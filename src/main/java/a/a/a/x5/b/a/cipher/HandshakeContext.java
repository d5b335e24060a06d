package a.a.a.x5.b.a.cipher;

import app.collections3.CollectionBase;
import app.security.crypto.KeyPair;
import tls.crypto.ManagedKeyPair;
import tls.crypto.x509.CertificateChain;
import app.security.crypto.KeyParameters;

/**
 * The server side of one handshake (server settings): its certificate chain and the RSA key taken
 * from the first certificate, the key exchange parameters and the client certificate request.
 */
public class HandshakeContext {
    private CertificateChain hashAlgorithm;
    private KeyPair key;
    private byte[] sessionId;
    private String[] protocols;
    private boolean needsClientAuth;
    private boolean connected;
    private int[] suiteIds;
    private KeyParameters buffer = new KeyParameters();
    /** The RSA parameters of the server key exchange message, kept for the client key exchange. */
    private KeyParameters parameters;

    public void setParameters(KeyParameters parameters) {
        this.parameters = parameters;
    }

    public KeyParameters getParameters() {
        return this.parameters;
    }

    /**
     * Copies this context's buffer into the target. This context's buffer itself is not changed.
     */
    public void writeBufferTo(KeyParameters parameterSet) {
        this.buffer.copyTo(parameterSet);
    }

    public void setHashAlgorithm(CertificateChain hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
    }

    public void setNeedsClientAuth(boolean needsClientAuth) {
        this.needsClientAuth = needsClientAuth;
    }

    public void setSessionId(byte[] sessionId) {
        this.sessionId = sessionId;
    }

    public void setSuiteIds(int[] suiteIds) {
        this.suiteIds = suiteIds;
    }

    public void setProtocols(String[] protocols) {
        this.protocols = protocols;
    }

    public boolean isNeedsClientAuth() {
        return this.needsClientAuth;
    }

    public CertificateChain getHashAlgorithm() {
        return this.hashAlgorithm;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public KeyPair getKey() {
        return this.key;
    }

    public KeyParameters getBuffer() {
        return this.buffer;
    }

    public boolean isConnected() {
        return this.connected;
    }

    /**
     * Only the first item of the collection is used. A null or empty collection leaves the key
     * null.
     */
    public void initKey() {
        CollectionBase collection = this.hashAlgorithm;
        if (collection == null || collection.size() == 0) {
            this.key = null;
            return;
        }
        ManagedKeyPair signatureVerifier = new ManagedKeyPair(this.hashAlgorithm.getItem(0).getKey().getKeySize());
        this.key = signatureVerifier;
        signatureVerifier.importParameters(this.hashAlgorithm.getItem(0).getKey().exportParameters(false).copy());
    }
}
