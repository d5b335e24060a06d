/*
 * Decodes every certificate in the bytes with the platform's X.509 factory and wraps each X.509
 * one as a CertificateStructure.
 */
package app.crypto.x509;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Reads every certificate of a sequence of DER or PEM certificates.
 */
public final class CertificateParser
{
    private CertificateParser()
    {
    }

    public static CertificateStructure[] parseAll(byte[] rawData)
    {
        Collection<? extends Certificate> certificates;
        try
        {
            certificates = CertificateFactory.getInstance("X.509").generateCertificates(new ByteArrayInputStream(rawData));
        }
        catch (Exception ex)
        {
            // Any failure, including null data, becomes an X509ParseException that keeps the
            // cause.
            throw new X509ParseException("Unable to decode certificates.", ex);
        }
        List<CertificateStructure> result = new ArrayList<CertificateStructure>();
        for (Certificate certificate : certificates)
        {
            // Other certificate types are skipped, so the result may be shorter than the input.
            if (certificate instanceof X509Certificate)
            {
                result.add(CertificateStructure.fromCertificate((X509Certificate) certificate));
            }
        }
        // The array keeps the certificates in the order the factory returned them.
        return result.toArray(new CertificateStructure[result.size()]);
    }
}
