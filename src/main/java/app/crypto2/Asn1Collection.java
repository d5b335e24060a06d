/*
 * Copies an ASN.1 node and throws unless the node's tag carries the constructed bit, as sequences
 * and sets do.
 */
package app.crypto2;

import app.convert.SystemException2;

final class Asn1Collection extends Asn1Object
{
	public Asn1Collection(Asn1Object digestAlgos)
	{
		super(digestAlgos);
		
		if (!digestAlgos.isConstructed())
			throw new SystemException2("Invalid ASN1 collection, must be sequence or set");
	}
}
