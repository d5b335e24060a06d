/*
 * Copies an ASN.1 node, reads its first child as an object identifier and keeps its second child
 * as the algorithm parameters.
 */
package app.crypto2;

class AlgorithmId extends Asn1Object
{
	private Asn1Object params;
	private String oid;

	public AlgorithmId(Asn1Object encryptionAlgorithmId)
	{
		super(encryptionAlgorithmId);
		this.oid = getChild(0).getOid();
		this.params = getChild(1);
	}

	public final String getOid2()
	{
		return oid;
	}
}
