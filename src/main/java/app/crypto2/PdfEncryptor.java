/*
 * Builds one security handler in the constructor from the trailer context, a key, and either a
 * crypt mode or a revision and filter. Every later call goes to that same handler: encrypt and
 * decrypt are passed straight through, and newEncryption fills the handler's context and returns
 * its encryption dictionary.
 */
package app.crypto2;

import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.PdfDictionary;
import app.convert.ArgumentNullException;
import app.value.StringIndex;
import pdf.encryption2.BaseSecurityHandler;
import pdf.encryption2.SecurityParams;

public final class PdfEncryptor
{
	private final BaseSecurityHandler cipher;
	
	static 
	{
		new StringIndex("Adobe.APS", "Standard", "Adobe.PubSec");
	}

	public PdfEncryptor(Context2 trailerable, byte[] key, int cryptMode)
	{
		if (trailerable == null)
			throw new ArgumentNullException("trailerable");
		
		SecurityParams params = new SecurityParams();
		params.setTrailer(trailerable);
		params.setKey(key);
		params.setCryptMode(cryptMode);
		
		cipher = BaseSecurityHandler.create(params);
	}

	/**
	 * This form needs the trailer to already carry an encryption dictionary; without one it throws
	 * ArgumentNullException.
	 */
	public PdfEncryptor(Context2 trailerable, byte[] key, int revision, String filterName)
	{
		if (trailerable == null)
			throw new ArgumentNullException("trailerable");

		if (trailerable.getEncryptDictionary() == null)
			throw new ArgumentNullException("Document doesn\'t have encryption dictionary.");
		
		SecurityParams params = new SecurityParams();
		params.setKey(key);
		params.setTrailer(trailerable);
		params.setFilter(filterName);
		params.setRevision(revision);
		
		cipher = BaseSecurityHandler.create(params);
	}

	/**
	 * Arguments map onto the context by position, not by name: filterName sets the sub-filter,
	 * subFilterName the cipher name, and length the version.
	 */
	public final PdfDictionary newEncryption(String filterName, String subFilterName, int length, boolean encryptMetadata)
	{
		cipher.getContext().setSubFilter(filterName);
		cipher.getContext().setCipherName(subFilterName);
		cipher.getContext().setVersion(length);
		cipher.getContext().setEncryptMetadata(encryptMetadata);
		return cipher.getEncryptDictionary();
	}
	
	public final byte[] encrypt(byte[] block, int offset, int cryptMode)
	{
		return cipher.encrypt(block, offset, cryptMode);
	}
	
	public final byte[] decrypt(byte[] block, int offset, int cryptMode)
	{
		return cipher.decrypt(block, offset, cryptMode);
	}
}
