/*
 * Checks the encryption dictionary of a file that uses the public-key security handler. initialize
 * reads the SubFilter name and matches it against three supported values. For each match it checks
 * that the required entries are present and consistent, throwing UnsupportedOperationException
 * with a short label at the first failure. For the third value it also sets the context's crypt
 * mode from the crypt filter method.
 */
package pdf.security.pubkey;

import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfDictionary;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.IntegerOps;
import app.convert.NotImplementedException;
import app.value.StringIndex;
import a.a.a.x5.b.a.convert.ValueConverter;
import pdf.encryption2.BaseSecurityHandler;
import pdf.encryption2.SecurityParams;

public final class PublicKeySecurityHandler extends BaseSecurityHandler
{
    /**
     * The position of each name is what the switch in initialize uses: 0 and 1 for the first two,
     * 2 for the third. Reordering the names would change which checks apply.
     */
    private static final StringIndex subFilterNames = new StringIndex("adbe.pkcs7.s3", "adbe.pkcs7.s4", "adbe.pkcs7.s5");
    
    public PublicKeySecurityHandler(SecurityParams params)
    {
        super(params);
    }
    
    @Override
    public final void initialize()
    {
        // Precondition: the context's trailer must already carry an encrypt dictionary before
        // initialize runs.
        PdfDictionary encryptDict = super.getContext().getTrailer().getEncryptDictionary();
        String subFilterName = encryptDict.getEntryByName("SubFilter").toString();
        // Any result other than 0, 1 or 2 reaches the default branch.
        int n = subFilterNames.indexOf(subFilterName);
        switch (n)
        {
            // adbe.pkcs7.s3
            // adbe.pkcs7.s4
            case 0:
            // The first two subfilters share one check: the encrypt dictionary itself must hold a
            // non-empty Recipients tree.
            case 1:
                {
                    // A null result and a count of zero both fail with the same message.
                    ObjectTree recipients = ValueConverter.<ObjectTree>coerceTo(encryptDict.getEntryByName("Recipients"), ObjectTree.class);
                    if (recipients == null || recipients.getCount() == 0)
                        throw new UnsupportedOperationException("Recipients list");
                }
                break;
            
            // adbe.pkcs7.s5
            case 2:
                {
                    //  Version
                    if (encryptDict.getEntryByName("V").asNumber().getIntValue() != 4)
                        throw new UnsupportedOperationException("Version");
                    
                    //  Streams are crypted by filter
                    Named streamCryptFilterName = encryptDict.getEntryByName("StmF").asNamed();
                    if (streamCryptFilterName == null)
                        throw new UnsupportedOperationException("The name of crypt filter to decrypt streams");
                
                    //  Strings are crypted by filter
                    Named strCryptFilterName = encryptDict.getEntryByName("StrF").asNamed();
                    if (strCryptFilterName == null)
                        throw new UnsupportedOperationException("The name of crypt filter to decrypt strings");
                    
                    //  Names for decryption of streams and string should be equal
                    if (!StringUtil.areEqual(streamCryptFilterName.toString(), strCryptFilterName.toString()))
                        throw new UnsupportedOperationException("Names for decryption of streams and string are not equal");
                
                    // Either name would do here, because the check above made the two equal as
                    // strings.
                    String cryptFilterName = strCryptFilterName.toString();
                    
                    //  Information about crypt filters
                    PdfDictionary cryptFilters = encryptDict.getEntryByName("CF").asDictionary();
                    // A missing or empty CF dictionary fails before the named filter is looked up.
                    if (cryptFilters == null || cryptFilters.getKeys().size() == 0)
                        throw new UnsupportedOperationException("Crypt filter dictionary");
                    
                    if (cryptFilters.getEntryByName(cryptFilterName) == null)
                        throw new UnsupportedOperationException("Crypt filter name");
                    
                    // The entry was already tested for presence. A present entry that does not
                    // coerce to a dictionary fails with the same message as an empty CF.
                    PdfDictionary security = ValueConverter.<PdfDictionary>coerceTo(cryptFilters.getEntryByName(cryptFilterName), PdfDictionary.class);
                    if (security == null)
                        throw new UnsupportedOperationException("Crypt filter dictionary");
                    
                    //  Crypt filter method
                    if ("V2".equals(security.getEntryByName("CFM").getValue().toString()))
                    {
                        // V2 selects mode 1 and AESV2 selects mode 2. The mode is written before
                        // the Length, Type and Recipients checks below, so a later failure still
                        // leaves it set on the context.
                        super.getContext().setCryptMode(1);
                    }
                    else if ("AESV2".equals(security.getEntryByName("CFM").getValue().toString()))
                    {
                        super.getContext().setCryptMode(2);
                    }
                    else
                    {
                        // Any other CFM value is rejected; the comparisons use String.equals, so
                        // they are case-sensitive.
                        throw new UnsupportedOperationException("CryptoMode");
                    }

                    //  Length must be a multiple of 8
                    if (security.hasName("Length"))
                    {
                        // Checked only when Length is present. For example, 128 passes because 128
                        // % 8 is 0, while 130 fails with remainder 2.
                        if (IntegerOps.parseInt(security.getEntryByName("Length").getValue().toString()) % 8 > 0)
                            throw new UnsupportedOperationException("Length");
                    }
                    
                    //  Type must be CryptFilter
                    if (security.hasName("Type"))
                    {
                        // Type is optional, but when present its value must be exactly
                        // CryptFilter.
                        if (!"CryptFilter".equals(security.getEntryByName("Type").getValue().toString()))
                        {
                            throw new UnsupportedOperationException("Crypt filter type");
                        }
                    }

                    //  Recipients
                    ObjectTree recipients = ValueConverter.<ObjectTree>coerceTo(security.getEntryByName("Recipients"), ObjectTree.class);
                    // Unlike the first two subfilters, this one reads Recipients from the selected
                    // crypt filter dictionary, not from the encrypt dictionary.
                    if (recipients == null || recipients.getCount() == 0)
                        throw new UnsupportedOperationException("Recipients list");
                }
                break;
                
            default:
                // The message ends with the unmatched name, so the value that was read shows in
                // the exception.
                throw new UnsupportedOperationException(StringUtil.concat("SubFilter type ", subFilterName));
        }
    }
    
    @Override
    public final byte[] encrypt(byte[] data, int obj, int gen)
    {
        throw new NotImplementedException();
    }
    
    @Override
    public final byte[] decrypt(byte[] data, int obj, int gen)
    {
        throw new NotImplementedException();
    }
    
    @Override
    public final PdfDictionary getEncryptDictionary()
    {
        throw new NotImplementedException();
    }
}
