/*
 * Parses an ASN.1 object from a string of byte-valued chars and keeps a second string's chars as
 * signature bytes. The no-argument form skips parsing and leaves signature null.
 */
package app.crypto2;

import app.crypto.FilterType;

public final class X509RsaSha1 extends Asn1Object implements FilterType
{
   private byte[] signature;

   public X509RsaSha1()
   {
   }

   public X509RsaSha1(String adbe_x509_with_sha1fingerprint, String namePrefix)
   {
      super(toBytes(adbe_x509_with_sha1fingerprint));
      this.signature = Asn1Object.toBytes(namePrefix);
   }

   @Override
   public final String getType()
   {
      return "adbe.x509.rsa_sha1";
   }
}
