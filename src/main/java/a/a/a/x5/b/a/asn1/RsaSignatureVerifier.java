package a.a.a.x5.b.a.asn1;

import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.convert.InvalidStateException;
import crypto.dsa.BlockCipher;
import tls.crypto.SignatureHash;
import crypto.dsa.DsaKeyBase;
import app.security.crypto.KeyPair;
import crypto.dsa.MatchWindow;

/// Enables you to verify signatures created using the RSA algorithm.
/** <summary>
    <para>To verify signatures using the RSA algorithm, you must set the</para>
    <para><see cref="setKey(DsaKeyBase)"/> property to the signer's public RSA key, 
the <see cref="setHashAlgorithm(String)"/> property to
    the expected hash algorithm, and
    then call the <see cref="verifySignature(byte[],byte[])"/> method to verify the signature.
    </para>
    </summary>
*/
public class RsaSignatureVerifier extends MatchWindow{
  private static final StringIndexMap algorithms = new StringIndexMap("MD5SHA1");
  
  /// Create an RSA signature verifier.
  public RsaSignatureVerifier(DsaKeyBase s) {
    // Goes through setKey, so a key that is not a KeyPair is rejected here as well.
    setKey(s);
  }


  /// Set the public key to be used for the RSA algorithm.
  public void setKey(DsaKeyBase keyData) {
    // make sure it can be cast down to a KeyPair object
    if (!ValueConverter.isInstanceOfType(keyData, KeyPair.class)) {
      // When this throws, the previously set key stays in place.
      throw new ArgumentException("Specfied key is not an RSA key");
    }

    // This will always succeed, because we've checked it first
    rsaKey = ValueConverter.coerce(keyData, KeyPair.class);
  }

  /// Set the hash algorithm to be used for the RSA algorithm.
  public void setHashAlgorithm(String strHash) {
    // An index of 0 selects IdentityDigest. Every other name goes to BlockCipher.forName, and its
    // result is stored as returned.
    if(algorithms.indexOf(strHash) == 0) {
      hashAlgorithm = new SignatureHash();
    } else {
      hashAlgorithm = BlockCipher.forName(strHash); 
    }
  }

  /// Verify the RSA signature.
  /// <summary>
  ///     <para>Your implementation of the <b>verifySignature</b> method uses the RSA algorithm to verify whether the specified signature matches the specified hash. </para>
  /// </summary>
  /// <param name="rgbHash">The computed hash of the data.</param>
  /// <param name="rgbSignature">The RSA signature for the data.</param>
  /// <returns>Returns true if the digital signature is valid.</returns>
  public boolean verifySignature(byte[] rgbHash, byte[] rgbSignature) {
    // The checks run in this order: key, hash algorithm, then hash. rgbSignature is not checked
    // here and reaches RsaVerifier as given, null included.
    if (rsaKey == null)
      throw new InvalidStateException("The key is a null reference");

    if (hashAlgorithm == null)
      throw new InvalidStateException("The hash algorithm is a null reference.");

    if (rgbHash == null)
      throw new NullArgumentException("The rgbHash parameter is a null reference.");

    return (RsaSignatureUtil.verify(rsaKey, hashAlgorithm, rgbHash, rgbSignature));
  }

  private KeyPair rsaKey;
  private BlockCipher hashAlgorithm;
}
