package a.a.a.x5.b.a.cipher;

import vendor.shared.toolkit.runtime.ported.platform.collections.ObjectCollection;
import crypto.dsa.KeyParameter;
import vendor.shared.toolkit.runtime.ported.platform.crypto.ParameterSet;
import vendor.shared.toolkit.runtime.ported.platform.keys.HashAlgorithm;
import a.a.a.x5.b.a.asn1.SignatureVerifier;
import app.security.crypto.KeyParameters;

/**
 * Per-handshake options and the verifier key derived from the hash algorithm collection.
 */
public class HandshakeContext {
    private HashAlgorithm hashAlgorithm;
    private KeyParameter key;
    private byte[] sessionId;
    private String[] protocols;
    private boolean needsClientAuth;
    private boolean connected;
    private int[] suiteIds;
    private ParameterSet buffer = new ParameterSet();
    /** The RSA parameters of the server key exchange message, kept for the client key exchange. */
    private KeyParameters parameters;

    public void setParameters(KeyParameters parameters) {
        this.parameters = parameters;
    }

    public KeyParameters getParameters() {
        return this.parameters;
    }

    /**
     * Appends this context's buffer to the target. This context's buffer itself is not changed.
     */
    public void writeBufferTo(ParameterSet parameterSet) {
        parameterSet.append(this.buffer);
    }

    public void setHashAlgorithm(HashAlgorithm hashAlgorithm) {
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

    public HashAlgorithm getHashAlgorithm() {
        return this.hashAlgorithm;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public KeyParameter getKey() {
        return this.key;
    }

    public ParameterSet getBuffer() {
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
        ObjectCollection collection = this.hashAlgorithm;
        if (collection == null || collection.size() == 0) {
            this.key = null;
            return;
        }
        SignatureVerifier signatureVerifier = new SignatureVerifier(this.hashAlgorithm.getItem(0).getSpec().getKeyLength());
        this.key = signatureVerifier;
        signatureVerifier.init(this.hashAlgorithm.getItem(0).getSpec().withFormat(false).build());
    }
}
