package app.crypto.aes;

import app.io4.MemoryStream;
import app.pdf.core.engine.system.util.security.crypto.AesAlgorithm;
import app.pdf.core.engine.system.util.security.crypto.CryptoTransform;

/**
 * AES in CBC mode with PKCS#7 padding, the settings an AES algorithm starts with. The key size
 * is kept as set; the cipher takes its size from the key itself.
 */
public final class AesCbcEncryptor
{
    private int keySize = 256;
    private byte[] key;
    private byte[] iv = new byte[16];

    public final void setKeySize(int value)
    {
        this.keySize = value;
    }

    public final void setKey(byte[] value)
    {
        this.key = value;
    }

    public final void setIv(byte[] value)
    {
        this.iv = value;
    }

    /**
     * Encrypts the bytes of the stream from its position to its end.
     */
    public final byte[] encrypt(MemoryStream stream)
    {
        int count = (int) (stream.getLength() - stream.getPosition());
        byte[] data = new byte[count];
        int read = 0;
        while (read < count)
        {
            int n = stream.read(data, read, count - read);
            if (n <= 0)
            {
                break;
            }
            read += n;
        }
        AesAlgorithm aes = new AesAlgorithm();
        aes.setMode(1);
        aes.setKeySize(this.keySize);
        CryptoTransform encryptor = aes.createEncryptor(this.key, this.iv);
        byte[] head = encryptor.update(data, 0, read);
        byte[] tail = encryptor.doFinal();
        encryptor.dispose();
        int headLength = head == null ? 0 : head.length;
        int tailLength = tail == null ? 0 : tail.length;
        byte[] result = new byte[headLength + tailLength];
        if (headLength > 0)
        {
            System.arraycopy(head, 0, result, 0, headLength);
        }
        if (tailLength > 0)
        {
            System.arraycopy(tail, 0, result, headLength, tailLength);
        }
        return result;
    }
}
