/*
 * Wraps one javax.crypto Cipher set up from the AES mode and padding codes, and turns its checked
 * exceptions into InvalidStateException. update can return fewer bytes than it was given, holding
 * back a partial block until more input or doFinal arrives.
 */
package app.pdf.core.engine.system.util.security.crypto;

import app.convert.InvalidStateException;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * One AES encryption or decryption run: update passes whole blocks through, doFinal ends the run
 * with the padding of the settings it was made with.
 */
public class CryptoTransform {
    private final Cipher cipher;

    CryptoTransform(final boolean encrypt, final int mode, final int padding, final byte[] key, final byte[] iv) {
        // Mode 2 picks ECB and any other code picks CBC; padding 1 picks no padding and any other
        // code picks PKCS5Padding, which for AES's 16-byte blocks pads as PKCS#7.
        final String name = "AES/" + (mode == 2 ? "ECB" : "CBC") + (padding == 1 ? "/NoPadding" : "/PKCS5Padding");
        try {
            cipher = Cipher.getInstance(name);
            final SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            final int opmode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
            // ECB takes no IV, so iv is only used in CBC.
            if (mode == 2) {
                cipher.init(opmode, keySpec);
            }
            else {
                cipher.init(opmode, keySpec, new IvParameterSpec(iv));
            }
        }
        catch (GeneralSecurityException ex) {
            throw new InvalidStateException(ex.getMessage());
        }
    }

    public byte[] update(final byte[] buffer, final int offset, final int count) {
        final byte[] out = cipher.update(buffer, offset, count);
        // Cipher.update returns null when it holds back all its input, e.g. 10 bytes in CBC before
        // a block is full; an empty array spares callers a null check.
        return out == null ? new byte[0] : out;
    }

    public byte[] doFinal() {
        try {
            return cipher.doFinal();
        }
        catch (GeneralSecurityException ex) {
            throw new InvalidStateException(ex.getMessage());
        }
    }

    public void dispose() {
    }
}
