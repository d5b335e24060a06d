package app.crypto.x509;

import a.a.a.x5.b.a.array.DateTime;
import app.security.crypto.KeyPair;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * One X.509 certificate, read from its DER (or PEM) encoding.
 */
public class CertificateStructure
{
    private final X509Certificate certificate;
    private final byte[] rawData;
    private KeyPair key;

    /**
     * Reads one certificate; data that holds none throws X509ParseException.
     */
    public CertificateStructure(byte[] rawData)
    {
        this(read(rawData));
    }

    private CertificateStructure(X509Certificate certificate)
    {
        this.certificate = certificate;
        try
        {
            this.rawData = certificate.getEncoded();
        }
        catch (java.security.cert.CertificateEncodingException ex)
        {
            throw new X509ParseException(ex.getMessage(), ex);
        }
    }

    public static CertificateStructure fromCertificate(X509Certificate certificate)
    {
        return new CertificateStructure(certificate);
    }

    private static X509Certificate read(byte[] rawData)
    {
        if (rawData == null || rawData.length == 0)
        {
            throw new X509ParseException("The certificate data is empty.");
        }
        try
        {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(rawData));
        }
        catch (Exception ex)
        {
            throw new X509ParseException("Unable to decode certificate.", ex);
        }
    }

    /** The key that goes with the certificate, when it was read with its private key. */
    public final void setKey(KeyPair value)
    {
        this.key = value;
    }

    /**
     * The key set with setKey; without one, the certificate's own RSA public key (null when the
     * certificate's key is not an RSA key).
     */
    public final KeyPair getKey()
    {
        if (this.key == null && this.certificate.getPublicKey() instanceof java.security.interfaces.RSAPublicKey)
        {
            java.security.interfaces.RSAPublicKey publicKey = (java.security.interfaces.RSAPublicKey) this.certificate.getPublicKey();
            app.security.crypto.KeyParameters parameters = new app.security.crypto.KeyParameters();
            parameters.modulus = a.a.a.x5.b.a.asn1.BigIntegerUtils.toUnsignedBytes(publicKey.getModulus());
            parameters.exponent = a.a.a.x5.b.a.asn1.BigIntegerUtils.toUnsignedBytes(publicKey.getPublicExponent());
            app.security.RsaKey rsa = new app.security.RsaKey();
            rsa.importParameters(parameters);
            this.key = rsa;
        }
        return this.key;
    }

    /** The certificate as the Java platform reads it. */
    public final X509Certificate toX509()
    {
        return this.certificate;
    }

    /** The DER encoding of the certificate. */
    public final byte[] getRawData()
    {
        return this.rawData;
    }

    public final Validity getNotBefore()
    {
        return new Validity(this.certificate.getNotBefore());
    }

    public final Validity getNotAfter()
    {
        return new Validity(this.certificate.getNotAfter());
    }

    /** The DER encoding of the issuer's distinguished name. */
    public final byte[] getIssuerName()
    {
        return this.certificate.getIssuerX500Principal().getEncoded();
    }

    /** The DER encoding of the subject's distinguished name. */
    public final byte[] getSubjectName()
    {
        return this.certificate.getSubjectX500Principal().getEncoded();
    }

    /** The name of the signature algorithm, for example SHA256withRSA. */
    public final String getSignatureAlgorithm()
    {
        return this.certificate.getSigAlgName();
    }

    /** The object identifier of the signature algorithm, for example 1.2.840.113549.1.1.11. */
    public final String getSignatureAlgorithmOid()
    {
        return this.certificate.getSigAlgOID();
    }

    public final byte[] getSignature()
    {
        return this.certificate.getSignature();
    }

    /**
     * One end of the validity period.
     */
    public static final class Validity
    {
        private final Date date;

        Validity(Date date)
        {
            this.date = date;
        }

        /** The moment as a UTC DateTime (ticks count 100 ns from 0001-01-01). */
        public final DateTime toDateTime()
        {
            return new DateTime(this.date.getTime() * 10000L + 621355968000000000L, 1);
        }
    }
}
