package a.a.a.x5.b.a.cipher;

import app.fax.tasks.Node2;
import vendor.shared.toolkit.runtime.ported.platform.keys.HashAlgorithm;

/**
 * Maps a hash algorithm collection to protocol constants.
 */
public abstract class SessionResolver extends Node2 {
    public abstract TlsProtocolConstants resolveSession(HashAlgorithm hashAlgorithm);
}
