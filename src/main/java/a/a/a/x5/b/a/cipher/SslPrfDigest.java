/*
 * A two-digest hash that runs MD5 and SHA-1 side by side over the same input. On finish it mixes
 * in a stored secret with fixed inner and outer pads and builds a 36-byte result of 16 MD5 bytes
 * followed by 20 SHA-1 bytes. hmacMd5Sha1 passes that result to an RSA signer set to the combined
 * MD5SHA1 hash. reset clears both digests and rebuilds the pads, and the constructor calls it so
 * the pads exist before any input arrives.
 */
package a.a.a.x5.b.a.cipher;

import crypto.dsa.BlockCipher;
import app.security.crypto.KeyPair;
import crypto.dsa.Md5Digest;
import crypto.dsa.Sha1Digest;
import app.convert.ArgumentNullException;
import a.a.a.x5.b.a.asn1.RsaSigner;
import a.a.a.x5.b.a.array.ArrayHelper;
import a.a.a.x5.b.a.array.SystemArray;

public class SslPrfDigest extends BlockCipher {
    private boolean started;
    private byte[] innerPad;
    private byte[] innerPadSha;
    private BlockCipher md5Digest = Md5Digest.create();
    private BlockCipher sha1Digest = Sha1Digest.create();
    private byte[] outerPad;
    private byte[] outerPadSha;
    private byte[] secret;

    public SslPrfDigest(byte[] secret) {
        // The advertised size is the sum of both digest sizes, 16 + 20 = 36, matching the array
        // built in finalizeDigest.
        this.digestSize = this.md5Digest.getDigestSize() + this.sha1Digest.getDigestSize();
        this.secret = secret;
        reset();
    }

    @Override
    protected final void updateBlock(byte[] buffer, int offset, int count) {
        if (!this.started) {
            this.started = true;
        }
        BlockCipher blockCipher = this.md5Digest;
        // Each chunk goes to both digests in the same order, so they hash identical data.
        blockCipher.processBytes(buffer, offset, count, buffer, offset);
        BlockCipher blockCipher2 = this.sha1Digest;
        blockCipher2.processBytes(buffer, offset, count, buffer, offset);
    }

    @Override
    protected final byte[] finalizeDigest() {
        if (!this.started) {
            this.started = true;
        }
        BlockCipher blockCipher = this.md5Digest;
        byte[] secretBytes = this.secret;
        // For each digest, the inner step feeds the secret and the inner pad and then finishes;
        // the digest is then reset and fed the secret, the outer pad and that inner result.
        blockCipher.processBytes(secretBytes, 0, secretBytes.length, secretBytes, 0);
        this.md5Digest.update(this.innerPad, 0, this.innerPad.length);
        byte[] innerMd5 = this.md5Digest.finish();
        this.md5Digest.reset();
        BlockCipher blockCipher2 = this.md5Digest;
        byte[] secretBytes2 = this.secret;
        blockCipher2.processBytes(secretBytes2, 0, secretBytes2.length, secretBytes2, 0);
        BlockCipher blockCipher3 = this.md5Digest;
        byte[] md5OuterPad = this.outerPad;
        blockCipher3.processBytes(md5OuterPad, 0, md5OuterPad.length, md5OuterPad, 0);
        this.md5Digest.update(innerMd5, 0, innerMd5.length);
        BlockCipher blockCipher4 = this.sha1Digest;
        byte[] secretBytes3 = this.secret;
        blockCipher4.processBytes(secretBytes3, 0, secretBytes3.length, secretBytes3, 0);
        this.sha1Digest.update(this.innerPadSha, 0, this.innerPadSha.length);
        byte[] innerSha1 = this.sha1Digest.finish();
        this.sha1Digest.reset();
        BlockCipher blockCipher5 = this.sha1Digest;
        byte[] secretBytes4 = this.secret;
        blockCipher5.processBytes(secretBytes4, 0, secretBytes4.length, secretBytes4, 0);
        BlockCipher blockCipher6 = this.sha1Digest;
        byte[] shaOuterPad = this.outerPadSha;
        blockCipher6.processBytes(shaOuterPad, 0, shaOuterPad.length, shaOuterPad, 0);
        this.sha1Digest.update(innerSha1, 0, innerSha1.length);
        reset();
        // MD5 output fills indices 0 to 15 and SHA-1 output fills indices 16 to 35.
        byte[] result = new byte[36];
        ArrayHelper.copyElements(SystemArray.wrapVector(this.md5Digest.finish()), 0, SystemArray.wrapVector(result), 0, 16);
        ArrayHelper.copyElements(SystemArray.wrapVector(this.sha1Digest.finish()), 0, SystemArray.wrapVector(result), 16, 20);
        return result;
    }

    @Override
    public void reset() {
        this.md5Digest.reset();
        this.sha1Digest.reset();
        // The pads are rebuilt on every reset: 48 bytes per pad for MD5 and 40 bytes per pad for
        // SHA-1.
        this.innerPad = new byte[48];
        this.outerPad = new byte[48];
        int index = 0;
        while (index < 48) {
            this.innerPad[index] = 54;
            this.outerPad[index] = 92;
            index++;
        }
        this.innerPadSha = new byte[40];
        this.outerPadSha = new byte[40];
        for (int shaIndex = 0; shaIndex < 40; shaIndex++) {
            this.innerPadSha[shaIndex] = 54;
            this.outerPadSha[shaIndex] = 92;
        }
        this.started = false;
    }

    public byte[] hmacMd5Sha1(KeyPair keyParameter) {
        // A null key fails before finish() is called, so the digest state is left untouched.
        if (keyParameter == null) {
            throw new ArgumentNullException("missing key");
        }
        RsaSigner rsaSigner = new RsaSigner(keyParameter);
        rsaSigner.setHashAlgorithm("MD5SHA1");
        // Signs the output of finish() with the RSA key, using the combined MD5SHA1 hash setting.
        return rsaSigner.sign(finish());
    }
}
