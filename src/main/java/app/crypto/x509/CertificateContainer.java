package app.crypto.x509;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * The certificates a container holds: a PKCS #7 message, or with a password a PKCS #12 store.
 */
public class CertificateContainer
{
    private final List<CertificateStructure> certificates = new ArrayList<CertificateStructure>();

    /**
     * Reads the certificates of a PKCS #7 message.
     */
    public CertificateContainer(byte[] rawData)
    {
        try
        {
            for (Certificate certificate : CertificateFactory.getInstance("X.509").generateCertPath(new ByteArrayInputStream(rawData), "PKCS7").getCertificates())
            {
                add(certificate);
            }
        }
        catch (Exception ex)
        {
            throw new X509ParseException("Unable to decode the PKCS #7 data.", ex);
        }
    }

    /**
     * Reads the certificates of a PKCS #12 store opened with password, in alias order.
     */
    public CertificateContainer(byte[] rawData, String password)
    {
        KeyStore store;
        try
        {
            store = KeyStore.getInstance("PKCS12");
            store.load(new ByteArrayInputStream(rawData), password.toCharArray());
            Enumeration<String> aliases = store.aliases();
            while (aliases.hasMoreElements())
            {
                add(store.getCertificate(aliases.nextElement()));
            }
        }
        catch (java.io.IOException ex)
        {
            // A wrong password is a parse error of the store; other data is not a PKCS #12 store.
            if (ex.getCause() instanceof java.security.UnrecoverableKeyException)
            {
                throw new X509ParseException("The password of the PKCS #12 data is wrong.", ex);
            }
            throw new IllegalArgumentException("The data is not a PKCS #12 store.", ex);
        }
        catch (java.security.GeneralSecurityException ex)
        {
            throw new X509ParseException("Unable to decode the PKCS #12 data.", ex);
        }
    }

    private void add(Certificate certificate)
    {
        if (certificate instanceof X509Certificate)
        {
            this.certificates.add(CertificateStructure.fromCertificate((X509Certificate) certificate));
        }
    }

    public final List<CertificateStructure> getCertificates()
    {
        return this.certificates;
    }
}
