/*
 * Reads DER-encoded private keys. The constructor unpacks a PKCS#8 PrivateKeyInfo into its
 * version, algorithm OID, inner key bytes and optional attributes. The static helpers turn inner
 * key bytes into usable key objects: parsePrivateKey for a PKCS#1 RSA key, createSigner for a bare
 * DSA private value. Both helpers pass integers through toFixedLength so each field has the byte
 * width the key object expects.
 */
package a.a.a.x5.b.a.asn1;

import a.a.a.x5.b.a.array.ArrayHelper;
import a.a.a.x5.b.a.array.SystemArray;
import app.collections.ObjectArrayList;
import app.convert.ParseException;
import crypto.dsa.DsaKey;
import crypto.dsa.DsaParameters;
import crypto.dsa.KeyBuilder;
import app.security.RsaKey;
import app.security.crypto.KeyPair;
import app.security.crypto.KeyParameters;

public class RsaKeyParser {
  public RsaKeyParser() {
    version = 0;
    attributes = new ObjectArrayList();
  }

  public RsaKeyParser(byte[] keyInfo) {
    this();
    Asn1Object pki = new Asn1Object(keyInfo);
    // 0x30 is the DER SEQUENCE tag that opens PrivateKeyInfo; 0x02 below is INTEGER and 0x06 is
    // OBJECT IDENTIFIER.
    if(pki.getTag() != 0x30) {
      throw new ParseException("invalid PrivateKeyInfo");
    }
    // Version
    int index = 0;
    Asn1Object child = pki.getChild(index++);
    if(child.getTag() != 0x02) {
      throw new ParseException("invalid version");
    }
    // Only the first content byte is read, which covers the small version numbers this structure
    // uses.
    version = child.getContent()[0] & 0xff;
    // Algorithm
    child = pki.getChild(index++);
    if(child.getTag() != 0x30) {
      throw new ParseException("invalid algorithm");
    }
    Asn1Object algorithm = child.getChild(0);
    if(algorithm.getTag() != 0x06) {
      throw new ParseException("missing algorithm OID");
    }
    algorithmOid = Asn1Converter.toOid(algorithm);
    // The third element's content is kept as raw key bytes without a tag check; getPrivateKeyData
    // hands out copies of it.
    privateKeyData = pki.getChild(index++).getContent();

    // optional attributes
    if(pki.size() > index) {
      child = pki.getChild(index++);
      // Each child of the fourth element is kept as one attribute, in encoded order.
      for (int i = 0; i < child.size(); i++) {
        Asn1Object attribute = child.getChild(i);
        attributes.addItem(attribute);
      }
    }
  }

  public static DsaKey createSigner(byte[] keyData, DsaParameters dsaParams) {
    Asn1Object keyObj = new Asn1Object(keyData);
    if(keyObj.getTag() != 0x02) {
      throw new ParseException("invalid private key format");
    }
    // 160 >> 3 is 20, so the private value x is normalised to 20 bytes, the size of a 160-bit DSA
    // key.
    byte[] privateKey = toFixedLength(keyObj.getContent(), 160 >> 3);
    // This writes x into the caller's parameter object, and the key then receives a copy of the
    // updated parameters.
    dsaParams.x = privateKey;
    DsaKey signer = DsaKey.getDefaultInstance();
    signer.setKeyParams(dsaParams.copy());
    return signer;
  }

  /**
   * Example with length 20: 20 bytes come back unchanged, 21 bytes starting with 0x00 lose that
   * byte, and 19 bytes are copied to offset 1 of a new 20-byte array, leaving one leading zero.
   */
  private static byte[] toFixedLength(byte[] value, int length) {
    if(value.length == length) {
      return value;
    } else if(value.length > length) {
      return stripLeadingZero(value);
    }
    // left-pad with zeros
    byte[] newValue = new byte[length];
    ArrayHelper.blockCopy(SystemArray.wrapVector(value), 0, SystemArray.wrapVector(newValue),
        length - value.length, value.length);
    return newValue;
  }

  private static byte[] stripLeadingZero(byte[] value) {
    int offset = 0;
    int length = value.length;
    // DER prefixes a zero byte to a positive integer whose top bit is set; at most one such byte
    // is removed here.
    if(value[0] == 0x00) {
      offset = 1;
      --length;
    }
    byte[] newValue = new byte[length];
    ArrayHelper.blockCopy(SystemArray.wrapVector(value), offset,
                          SystemArray.wrapVector(newValue), 0, newValue.length);
    return newValue;
  }

  public static KeyPair parsePrivateKey(byte[] keyData) {
    Asn1Object keyObj = new Asn1Object(keyData);
    if(keyObj.getTag() != 0x30) {
      throw new ParseException("invalid private key format");
    }
    if(keyObj.getChild(0).getTag() != 0x02) {
      throw new ParseException("missing version");
    } else if(keyObj.size()<9) {
      throw new ParseException("not enough key parameters");
    }
    KeyParameters fields = new KeyParameters();
    fields.modulus = stripLeadingZero(keyObj.getChild(1).getContent());
    // Each CRT value (p, q, dp, dq, inverseQ) is sized to half the modulus, e.g. a 256-byte
    // modulus gives 128 bytes; d gets the full modulus width.
    int prim_len = (fields.modulus.length) >> 1;
    fields.d = toFixedLength(keyObj.getChild(3).getContent(), fields.modulus.length);
    fields.dp = toFixedLength(keyObj.getChild(6).getContent(), prim_len);
    fields.dq = toFixedLength(keyObj.getChild(7).getContent(), prim_len);
    // The public exponent is only stripped, not padded, so it keeps its natural short length.
    fields.exponent = stripLeadingZero(keyObj.getChild(2).getContent());
    fields.inverseQ = toFixedLength(keyObj.getChild(8).getContent(), prim_len);
    fields.p = toFixedLength(keyObj.getChild(4).getContent(), prim_len);
    fields.q =toFixedLength(keyObj.getChild(5).getContent(), prim_len);
    try {
      KeyPair signer = KeyPair.create();
      signer.importParameters(fields.copy());
      return signer;
    }catch (ParseException e){
      KeyBuilder builder = new KeyBuilder();
      builder.setMode(1);
      RsaKey key = new RsaKey(builder);
      key.importParameters(fields.copy());
      return key;
    }


  }

  public byte[] getPrivateKeyData() {
    // The accessor returns a clone, so callers cannot alter the stored bytes; before parsing it
    // yields null.
    if(privateKeyData == null) {
      return null;
    }
    return privateKeyData.clone();
  }

  private int version;
  private String algorithmOid;
  private byte[] privateKeyData;
  private ObjectArrayList attributes;
}
