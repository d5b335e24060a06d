package crypto.dsa;

import app.convert.ArgumentException;
import app.convert.EncodingException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.ArrayHelper;
import a.a.a.x5.b.a.array.ArrayOps;
import a.a.a.x5.b.a.array.ByteConverter;
import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.array.SystemArray;

/**
 * A base type for DSA algorithm implementations.
 *
 */
public abstract class DsaKey extends DsaKeyBase {

    /**
     * Protected, so instances come only from subclasses or from getInstance.
     */
    protected DsaKey() {
    }

    /**
     * Creates an instance of the default implementation of the DSA algorithm.
     */
    public static DsaKey getDefaultInstance() {
        // Which class is returned depends entirely on what CryptoConfig maps this name to.
        return DsaKey.getInstance("System.Security.Cryptography.DSA");
    }

    /**
     * Creates an instance of a specified implementation of the DSA algorithm.
     */
    public static DsaKey getInstance(String algoName) {
        // The cast throws ClassCastException if the registered object is not a DsaKey.
        return (DsaKey) CryptoConfig.newInstance(algoName);
    }

    /**
     * Returns the DSA key parameters.
     * 
     * @param includePrivate true to include the private key values
     * @return DsaParameters public or public/private key information
     */
    public abstract DsaParameters getKeyParams(boolean includePrivate);

    /**
     * Verifies a signature with the key data of this object.
     * 
     * @param message the signed data
     * @param signature DSA signature
     * @return true if signature is verified correctly, false otherwise
     */
    public abstract boolean verifySignature(byte[] message, byte[] signature);

    /**
     * Returns an XML string containing the public key values of this algorithm object and, if
     * includePrivate is true, the private values.
     * 
     * @param includePrivate a boolean parameter, true if private key values included
     * @return an XML string containing the public key values and optionally private values of this
     *         algorithm object
     * @exception ArgumentException if includePrivate is true and the private value X is missing
     */
    public String toXmlString(boolean includePrivate) {
        StringBuilder sb = new StringBuilder();
        // The XML is built from a copy of the parameters, not from the object getKeyParams
        // returned.
        DsaParameters dsaParams = getKeyParams(includePrivate).copy();
        try {
            sb.append("<DSAKeyValue>");
            // P values
            sb.append("<P>");
            sb.append(ConvertUtil.toBase64String(dsaParams.p));
            sb.append("</P>");
            // Q values
            sb.append("<Q>");
            sb.append(ConvertUtil.toBase64String(dsaParams.q));
            sb.append("</Q>");
            // G values
            sb.append("<G>");
            sb.append(ConvertUtil.toBase64String(dsaParams.g));
            sb.append("</G>");
            // Y values
            sb.append("<Y>");
            sb.append(ConvertUtil.toBase64String(dsaParams.y));
            sb.append("</Y>");
            // J values
            if (dsaParams.j != null) {
                sb.append("<J>");
                sb.append(ConvertUtil.toBase64String(dsaParams.j));
                sb.append("</J>");
            }
            // Seed, PgenCounter values
            if (dsaParams.seed != null) {
                sb.append("<Seed>");
                sb.append(ConvertUtil.toBase64String(dsaParams.seed));
                sb.append("</Seed>");
                sb.append("<PgenCounter>");
                // A zero counter needs its own branch. The loop below would strip every byte and
                // then read longBytes[-1]. "AA==" is the Base64 form of one zero byte.
                if (dsaParams.pgenCounter != 0) {
                    byte[] longBytes = ByteConverter.intToBytes(dsaParams.pgenCounter);
                    int len = longBytes.length;
                    // drop trailing zero bytes
                    while (longBytes[len - 1] == 0) {
                        len--;
                    }
                    sb.append(ConvertUtil.toBase64String(longBytes, 0, len));
                } else {
                    sb.append("AA==");
                }
                sb.append("</PgenCounter>");
            }
            // X values
            if (dsaParams.x != null) {
                sb.append("<X>");
                sb.append(ConvertUtil.toBase64String(dsaParams.x));
                sb.append("</X>");
            } else if (includePrivate) {
                // This check comes after P, Q, G, Y and the optional fields are written. The
                // partial builder is discarded when it throws.
                throw new ArgumentException("X");
            }
            sb.append("</DSAKeyValue>");
        } catch (RuntimeException ex) {
            // Only RuntimeExceptions reach this cleanup. X is cleared before the exception is
            // rethrown.
            zeroizeKeyParams(dsaParams.copy());
            throw ex;
        }
        return sb.toString();
    }

    /**
     * Sets the key data of this algorithm object.
     * 
     * @param parameters DSA public or public/private key information
     */
    public abstract void setKeyParams(DsaParameters parameters);

    /**
     * Sets the key data of this algorithm object from an XML string
     * 
     * @param xmlString DSA private/public key information in .NET XML format
     * @exception NullArgumentException if xmlString is null
     */
    public void fromXmlString(String xmlString) {
        // A null argument is rejected before any parsing or parameter allocation.
        if (xmlString == null) {
            throw new NullArgumentException("xmlString");
        }

        DsaParameters dsaParams = new DsaParameters();
        try {
            dsaParams.p = extractField(xmlString, "P");
            dsaParams.q = extractField(xmlString, "Q");
            dsaParams.g = extractField(xmlString, "G");
            dsaParams.j = extractField(xmlString, "J");
            dsaParams.y = extractField(xmlString, "Y");
            dsaParams.x = extractField(xmlString, "X");
            dsaParams.seed = extractField(xmlString, "Seed");

            byte[] pgenCounterField = extractField(xmlString, "PgenCounter");
            if (pgenCounterField != null) {
                // The counter is read as exactly 4 bytes. A shorter field, such as one written by
                // toXmlString with trailing zeros removed, leaves the remaining positions zero.
                byte[] neededLenArr = new byte[4];
                ArrayHelper.copyElements(SystemArray.wrapVector(pgenCounterField), 0,
                        SystemArray.wrapVector(neededLenArr), 0, pgenCounterField.length);
                dsaParams.pgenCounter = ByteConverter.intFromBytesAlt(neededLenArr, 0);
            }

            // setKeyParams receives a copy, because dsaParams itself is cleared in finally.
            setKeyParams(dsaParams.copy());
        } catch (EncodingException ex) {
            zeroizeKeyParams(dsaParams.copy());
            throw ex;
        } finally {
            // This runs on success and on every exception type, not only EncodingException.
            zeroizeKeyParams(dsaParams.copy());
        }
    }

    /**
     * Zeroes the private key value X
     * 
     * @param dsaParams DSA private/public key information
     */
    private static void zeroizeKeyParams(DsaParameters dsaParams) {
        // Only X is treated as secret and overwritten; P, Q, G, Y, J and the seed are left as they
        // are.
        byte[] x = dsaParams.x;
        if (x != null) {
            ArrayOps.clearBytes(x, 0, x.length);
        }
    }
}
