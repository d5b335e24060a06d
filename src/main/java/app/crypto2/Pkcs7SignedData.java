/*
 * Parses a signed-data structure from a string whose chars are bytes and checks that the
 * encapsulated content type is data. It then reads the optional certificates and the signer infos
 * by fixed paths under /1/0. The positions after the content info shift by the tag class
 * getTagClass reports for child 3 and child 4. getType picks the filter name from the detached
 * flag.
 */
package app.crypto2;

import app.collections3.GrowableArrayList;
import app.convert.SystemException2;
import app.crypto.FilterType;
import app.security.cert.CertificateList;
import app.security.cert.CertificateWrapper;

public final class Pkcs7SignedData extends Asn1Object implements FilterType
{
	private AlgorithmId contentInfo;
	private boolean detached;
   private CertificateList certificates;
   private Asn1Object certificatesNode;
   private GrowableArrayList signerInfos;

	public Pkcs7SignedData(String upperPart, boolean detached)
	{
		// Each char of upperPart is taken as one byte.
		super.parse(Asn1Object.toBytes(upperPart));
		getByPath("/1/0/0").getContent();
		Asn1Collection digestAlgos = new Asn1Collection(getByPath("/1/0/1"));
		contentInfo = new AlgorithmId(getByPath("/1/0/2"));
		
		// Only the PKCS#7 data content type is accepted.
		if (!"1.2.840.113549.1.7.1".equals(contentInfo.getOid2()))
			throw new SystemException2("Unknown (or not supported) ContentType in EncapsulatedContentInfo");
		
		Asn1Object certs = getByPath("/1/0/3");
		// Class 0 means a certificate set is present at 3. Class 1 means no certificates but a
		// class-1 node at 3. Any other value, such as 17 for a set, means the signer infos sit at
		// 3.
		switch (certs.getTagClass())
		{
		case 0:
			{
			if (!certs.isConstructed())
				throw new SystemException2("Invalid certificates collection, must be set");
			
			certificates = new CertificateList();
			// Each child's content octets, without its own tag and length, are handed to
			// CertificateWrapper.
			for (int i = 0; i < certs.getChildCount(); i++)
				certificates.add(new CertificateWrapper(certs.getChild(i).getContent()));
			
			// The node after the certificates may be a class-1 node, in which case the signer
			// infos are at index 5.
			certificatesNode = getByPath("/1/0/4");
			signerInfos = buildSignerInfos(getByPath("/1/0/5"));
		}
		
		break;
		case 1:
		{
			certificates = null;
			certificatesNode = certs;
			signerInfos = buildSignerInfos(getByPath("/1/0/4"));
		}
		
		break;
		default:
		{
			certificates = null;
			certificatesNode = null;
			signerInfos = buildSignerInfos(getByPath("/1/0/3"));
		}
		
		break;
		}
		
		// Only case 0 can reach here with a node whose class is not 1, since case 1 stores a
		// class-1 node and the default stores null. The list built from index 5 is then replaced.
		if (certificatesNode != null && certificatesNode.getTagClass() != 1)
		{
			// not a tag class 1 node: the signer infos sit at index 4
			certificatesNode = null;
			signerInfos = buildSignerInfos(getByPath("/1/0/4"));
		}
		
		this.detached = detached;
	}

	/**
	 * Null input gives null. Each child becomes a ContentNode, which parses its own copy of that
	 * child.
	 */
	private static GrowableArrayList buildSignerInfos(Asn1Object signerInfos)
	{
		if (signerInfos == null)
			return null;
		
		if (!signerInfos.isConstructed())
			throw new SystemException2("Invalid signerInfos collection, must be set");
		
		GrowableArrayList result = new GrowableArrayList();
		for (int i = 0; i < signerInfos.getChildCount(); i++)
			result.appendItem(new ContentNode(signerInfos.getChild(i)));
		
		return result;
	}

	@Override
	public final String getType()
	{
		// The detached flag given to the constructor alone picks between the two filter names.
		return detached ? "adbe.pkcs7.detached" : "adbe.pkcs7.sha1";
	}
}
